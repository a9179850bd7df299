/*
 * Tells the install-process listener, on the Handler's thread, that a newer local plugin is about
 * to be installed; no flags change.
 */
package com.dalralia.plug.update;

import com.dalralia.plug.api.ZYReaderPluginApi;

class HasUpdateTask implements Runnable {
    final VersionManager manager;

    HasUpdateTask(VersionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (ZYReaderPluginApi.mPluginInstallProcessListener != null) {
            ZYReaderPluginApi.mPluginInstallProcessListener.onHasUpdate();
        }
    }
}
