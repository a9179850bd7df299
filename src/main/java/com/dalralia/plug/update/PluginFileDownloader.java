/*
 * FileDownloader subclass that passes the HTTP client and the task limit to its parent and keeps a
 * reference to its PluginDownloadManager.
 */
package com.dalralia.plug.update;

import download.FileDownloader;
import http.HttpClient;

/**
 * 插件下载器，属于 PluginDownloadManager。
 */
class PluginFileDownloader extends FileDownloader {
    final PluginDownloadManager manager;

    PluginFileDownloader(PluginDownloadManager manager, HttpClient client, int maxTasks) {
        super(client, maxTasks);
        this.manager = manager;
    }
}
