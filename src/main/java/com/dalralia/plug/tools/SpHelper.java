/*
 * Saves and reads single string settings in the preferences that PreferenceUtils provides.
 */
package com.dalralia.plug.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 字符串设置，与 PreferenceUtils 共用同一个设置文件。
 */
public class SpHelper {

    private static final SpHelper instance = new SpHelper();

    public static SpHelper getInstance() {
        return instance;
    }

    public void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceUtils.getEditor(context);
        if (editor != null) {
            // commit writes synchronously. With no editor, nothing is saved.
            editor.putString(key, value).commit();
        }
    }

    public String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = PreferenceUtils.getPreferences(context);
        // With no preferences, defaultValue is returned.
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }
}
