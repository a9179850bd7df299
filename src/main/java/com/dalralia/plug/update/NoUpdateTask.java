/*
 * Posted when nothing newer is found. The download listener hears onNoUpdate, and the process ends
 * with both listeners cleared.
 */
package com.dalralia.plug.update;

import com.dalralia.plug.api.ZYReaderPluginApi;

class NoUpdateTask implements Runnable {
    final VersionManager manager;

    NoUpdateTask(VersionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (ZYReaderPluginApi.mPluginDownloadListener != null) {
            ZYReaderPluginApi.mPluginDownloadListener.onNoUpdate();
        }
        manager.setPluginProcessFlagDone(true);
    }
}
