/*
 * Thin wrappers over android.util.Log at info, debug and error level. The one-argument forms log
 * under the fixed tag FinLog, and the two-argument forms use the caller's tag.
 */
package com.belraren.blink.engine.binstack.util;

import android.util.Log;

/**
 * Engine log.
 */
public class FinLog {

    private static final String TAG = "FinLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
