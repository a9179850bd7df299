/*
 * Gates logcat output behind the static DEBUG switch, which starts false, so nothing is logged
 * until a caller sets it; the one-argument forms use TAG.
 */
package com.dalralia.plug.tools;

import android.util.Log;

/**
 * 日志工具，DEBUG 为 true 时才输出
 */

public class LOG {
	public static boolean DEBUG;
	public static final String TAG = "plugin2";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}
	}
}
