package com.dalralia.plug.update;

import com.dalralia.plug.api.ZYReaderPluginApi;

class InstallDoneTask implements Runnable {
    final VersionManager manager;
    final int status;
    final String message;

    InstallDoneTask(VersionManager manager, int status, String message) {
        this.manager = manager;
        this.status = status;
        this.message = message;
    }

    @Override
    public void run() {
        ZYReaderPluginApi.mIsPluginInstalling = false;
        if (ZYReaderPluginApi.mPluginInstallProcessListener != null) {
            if (manager.isStatusOk(status)) {
                ZYReaderPluginApi.mPluginInstallProcessListener.onInstall(true);
            } else if (status == 202
                    || status == 209
                    || status == 220) {
                ZYReaderPluginApi.mPluginInstallProcessListener.onHasNoPluginFile();
            } else {
                ZYReaderPluginApi.mPluginInstallProcessListener.onError(status, message);
            }
        }
        boolean needResetListener = manager.mPluginInstallType == 301;
        manager.setPluginInstallDone(needResetListener);
    }
}
