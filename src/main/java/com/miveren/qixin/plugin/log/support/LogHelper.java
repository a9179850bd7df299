/*
 * Static wrappers that forward a tag and message to the matching android.util.Log level (debug,
 * info, warn or error), so every call logs.
 */
package com.miveren.qixin.plugin.log.support;

import android.util.Log;

public class LogHelper {
    private static final boolean DEBUG = true;

    public static final void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static final void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static final void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static final void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
