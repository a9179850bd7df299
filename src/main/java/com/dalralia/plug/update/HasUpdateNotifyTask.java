/*
 * Posted when a newer remote version waits for the user's consent on mobile data. The listener
 * learns the version, and the process ends so that a later user-approved download may start.
 */
package com.dalralia.plug.update;

import com.dalralia.plug.api.ZYReaderPluginApi;

class HasUpdateNotifyTask implements Runnable {
    final VersionManager manager;
    final int version;

    HasUpdateNotifyTask(VersionManager manager, int version) {
        this.manager = manager;
        this.version = version;
    }

    @Override
    public void run() {
        if (ZYReaderPluginApi.mPluginDownloadListener != null) {
            ZYReaderPluginApi.mPluginDownloadListener.onHasUpdate(version);
        }
        manager.setPluginProcessFlagDone(true);
    }
}
