/*
 * Runnable that, when run, reports an install event by calling onInstall(false) on
 * ZYReaderPluginApi's static install-process listener, doing nothing while no listener is set.
 */
package com.dalralia.plug.update;

import com.dalralia.plug.api.ZYReaderPluginApi;

/**
 * 插件安装进度通知，回调 onInstall({@code false})
 */
class InstallProgressNotifier implements Runnable {

    InstallProgressNotifier(VersionManager versionManager) {
        this.versionManager = versionManager;
    }

    @Override
    public void run() {
        if (ZYReaderPluginApi.mPluginInstallProcessListener != null) {
            ZYReaderPluginApi.mPluginInstallProcessListener.onInstall(false);
        }
    }

    final VersionManager versionManager;
}
