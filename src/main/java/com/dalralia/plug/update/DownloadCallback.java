/*
 * Relays the events of one plugin file download to the app's download listener and, at the end,
 * drives the manager. Success counts the download and starts the install thread; failure reports a
 * download error and ends the whole process. Each event checks the static listener for null,
 * because the manager clears it whenever a process finishes.
 */
package com.dalralia.plug.update;

import android.content.Context;

import com.dalralia.plug.api.ZYReaderPluginApi;
import com.dalralia.plug.tools.LOG;
import com.dalralia.plug.utils.DownloadRecord;
import com.dalralia.plug.utils.PlugMsg;

import http.DownloadException;
import http.DownloadListener;

class DownloadCallback extends DownloadListener<Void> {
    final VersionManager manager;
    final Context context;
    final String pluginName;
    final int version;
    final boolean diff;

    DownloadCallback(VersionManager manager, Context context, String pluginName, int version, boolean diff) {
        this.manager = manager;
        this.context = context;
        this.pluginName = pluginName;
        this.version = version;
        this.diff = diff;
    }

    @Override
    public void onStart() {
        if (ZYReaderPluginApi.mPluginDownloadListener != null) {
            ZYReaderPluginApi.mPluginDownloadListener.onDownloadStart();
        }
    }

    @Override
    public void onProgress(long downloadedBytes, long totalBytes) {
        if (ZYReaderPluginApi.mPluginDownloadListener != null) {
            ZYReaderPluginApi.mPluginDownloadListener.onProgressChange(downloadedBytes, totalBytes);
        }
    }

    @Override
    public void onSuccess(Void result) {
        DownloadRecord.onDownloaded();
        if (ZYReaderPluginApi.mPluginDownloadListener != null) {
            ZYReaderPluginApi.mPluginDownloadListener.onDownloadSuccess();
        }
        // Install work moves to a new thread, so this callback returns right after starting it.
        manager.handlePluginDownloadSuccess(context, pluginName, version, diff);
    }

    @Override
    public void onError(DownloadException ex) {
        ex.printStackTrace();
        LOG.e("plugin2", "downloadPlugin onError: " + ex.toString());
        if (ZYReaderPluginApi.mPluginDownloadListener != null) {
            ZYReaderPluginApi.mPluginDownloadListener.onError(PlugMsg.STATUS_PLUGIN_FILE_DOWNLOAD_ERROR, ex.toString());
        }
        // Passing true also clears the install-process listener, so after a failed download
        // neither listener stays registered.
        manager.setPluginProcessFlagDone(true);
    }

    @Override
    public void onCancel() {

    }
}
