/*
 * Lazily created, process-wide holder of one file downloader that queues plugin downloads into
 * storage paths chosen for the plugin. Only the tag "plugin_ireader" is accepted. Any other tag,
 * or an empty URL, yields null and queues nothing.
 */
package com.dalralia.plug.update;

import android.text.TextUtils;

import com.dalralia.plug.tools.LOG;

import download.FileDownloader;
import http.DownloadListener;
import http.HttpClient;
import http.HttpClients;
import install.StorageUtils2;

public class PluginDownloadManager {

    private FileDownloader downloader;
    private static PluginDownloadManager instance;

    private PluginDownloadManager() {
        init();
    }

    public static PluginDownloadManager getInstance() {
        // Locking on every call keeps two threads from each building their own downloader.
        synchronized (PluginDownloadManager.class) {
            if (instance == null) {
                instance = new PluginDownloadManager();
            }
        }
        return instance;
    }

    private void init() {
        HttpClient client = HttpClients.getClient();
        downloader = new PluginFileDownloader(this, client, 1);
    }

    public FileDownloader.Task addDownload(String tag, String url, boolean isFile, DownloadListener<Void> callback) {
        LOG.d("plugin2 FileDownloadHelper add " + "pluginName: " + tag + " downloadUrl: " + url);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        FileDownloader.Task task = null;
        if (TextUtils.equals("plugin_ireader", tag)) {
            // isFile picks between two download paths; VersionManager passes true for a diff
            // download and false for a full one.
            String filePath = StorageUtils2.getDownloadPath(tag, isFile);
            task = downloader.add(filePath, url, callback);
        }
        return task;
    }
}
