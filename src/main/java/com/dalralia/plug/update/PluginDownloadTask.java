/*
 * Runnable posted to the Handler so that a download approved by the server check starts on the
 * Handler's thread.
 */
package com.dalralia.plug.update;

import android.content.Context;

class PluginDownloadTask implements Runnable {
    final VersionManager manager;
    final UpdateInfo info;
    final Context context;
    final String pluginName;

    PluginDownloadTask(VersionManager manager, UpdateInfo info, Context context, String pluginName) {
        this.manager = manager;
        this.info = info;
        this.context = context;
        this.pluginName = pluginName;
    }

    @Override
    public void run() {
        //强制全量下载
        if (!info.updateType) {
            // A null patch URL makes downloadPlugin fall back to the full URL. This changes the
            // UpdateInfo passed in.
            info.diffDownloadUrl = null;
        }
        manager.downloadPlugin(context, pluginName, info.version, info.downloadUrl,
                info.diffDownloadUrl);
    }
}
