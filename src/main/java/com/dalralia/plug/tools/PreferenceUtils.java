/*
 * Reads and writes int and boolean values in a single private SharedPreferences file named
 * PREFS_NAME. A null Context is tolerated by every method: getters then return the default and
 * setters do nothing.
 */
package com.dalralia.plug.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	public static final String PREFS_NAME = "com.zhangyue.iReaderPlugSdk";

	public static SharedPreferences.Editor getEditor(Context context) {
		SharedPreferences sp = openPreferences(context, false);
		if (sp == null) {
			return null;
		} else {
			return sp.edit();
		}
	}

	public static SharedPreferences getPreferences(Context context) {
		return openPreferences(context, false);
	}

	/**
	 * Returns null only for a null context; getPreferences and getEditor both route through here.
	 */
	public static SharedPreferences openPreferences(Context context, boolean isMultiProcess) {
		if (context == null) {
			return null;
		}

		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

	}

	public static int getInt(Context context, String key, int defaultValue) {
		SharedPreferences settings = getPreferences(context);
		// Also returns defaultValue when the key has never been stored.
		return (settings == null) ? defaultValue : settings.getInt(key, defaultValue);
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = getEditor(context);
		if (editor == null) {
			return;
		}
		editor.putInt(key, value);
		// commit writes synchronously on the calling thread, and its boolean result is discarded.
		editor.commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences settings = getPreferences(context);
		return (settings == null) ? defaultValue : settings.getBoolean(key, defaultValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getEditor(context);
		if (editor == null) {
			return;
		}
		editor.putBoolean(key, value);
		editor.commit();
	}

}
