/*
 * Stores one JSON record as a string in TempFileCache under a single key. Every method loads it,
 * changes or reads fields, and saves it back. The methods are static synchronized, so these
 * read-modify-write steps do not overlap within the process. The count/day fields and the
 * plugin/version/diff fields live in the same object, and each writer keeps the other's fields.
 */
package com.dalralia.plug.utils;

import com.dalralia.plug.api.ZYReaderPluginApi;
import com.dalralia.plug.tools.TempFileCache;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 插件下载记录：当天已下载次数（每天最多 ZYReaderPluginApi.mPluginDownloadMaxTimes 次），
 * 以及已下载、等下次启动时安装的更新包版本。
 */
public class DownloadRecord {

    private static final String KEY = "plugin_download_record";

    private static JSONObject load() {
        String text = TempFileCache.getInstance().load(KEY);
        try {
            // A missing, empty or unparsable record becomes an empty object, so every count reads
            // as 0 and every saved version as 0.
            return text == null || text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static String today() {
        // Locale.US keeps the digits ASCII, so the stored day compares equal across locales.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static int todayCount(JSONObject record) {
        // A record from another day counts as 0. The first download of a new day therefore stores
        // count 1.
        return today().equals(record.optString("day")) ? record.optInt("count") : 0;
    }

    /** 一次下载完成，计入当天次数 */
    public static synchronized void onDownloaded() {
        JSONObject record = load();
        try {
            record.put("count", todayCount(record) + 1);
            record.put("day", today());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TempFileCache.getInstance().save(KEY, record.toString());
    }

    /** 当天下载次数已达上限 */
    public static synchronized boolean isDownloading() {
        // Example: with a maximum of 3, this returns true after the third download of the day.
        return todayCount(load()) >= ZYReaderPluginApi.mPluginDownloadMaxTimes;
    }

    /** 记下已下载待安装的更新包；version 为 0 表示没有 */
    public static synchronized void save(String pluginName, int version, boolean isDiff) {
        JSONObject record = load();
        try {
            record.put("plugin", pluginName);
            record.put("version", version);
            record.put("diff", isDiff);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TempFileCache.getInstance().save(KEY, record.toString());
    }

    public static synchronized int getSavedVersion(String pluginName) {
        JSONObject record = load();
        // optInt gives 0 when the version is missing, the same as having nothing saved.
        return pluginName.equals(record.optString("plugin")) ? record.optInt("version") : 0;
    }
}
