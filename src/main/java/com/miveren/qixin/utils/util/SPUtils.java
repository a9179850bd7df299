/*
 * Caches one wrapper per preferences file name for the life of the process; each wrapper opens its
 * file in private mode through the application context.
 */
package com.miveren.qixin.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.miveren.rfutils.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 按文件名取得的 SharedPreferences 封装。
 */
public final class SPUtils {

    private static final Map<String, SPUtils> SP_MAP = new HashMap<>();

    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = Utils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(String spName) {
        SPUtils spUtils = SP_MAP.get(spName);
        if (spUtils == null) {
            spUtils = new SPUtils(spName);
            SP_MAP.put(spName, spUtils);
        }
        return spUtils;
    }

    /**
     * 不存在时返回空串。
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getString sees the new value.
        sp.edit().putString(key, value).apply();
    }
}
