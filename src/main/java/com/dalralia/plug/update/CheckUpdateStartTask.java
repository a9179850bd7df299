/*
 * Runnable posted to the check-update Handler that tells the registered download listener, if one
 * is set, that an update check is starting; it changes no state.
 */
package com.dalralia.plug.update;

import com.dalralia.plug.api.ZYReaderPluginApi;

class CheckUpdateStartTask implements Runnable {
    final VersionManager manager;

    CheckUpdateStartTask(VersionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (ZYReaderPluginApi.mPluginDownloadListener != null) {
            ZYReaderPluginApi.mPluginDownloadListener.onCheckUpdateStart();
        }
    }
}
