/*
 * Reports the result of one install attempt to the install-process listener on the Handler's
 * thread, then marks installing as finished.
 */
package com.dalralia.plug.update;

import com.dalralia.plug.api.ZYReaderPluginApi;
import com.dalralia.plug.utils.Constants;
import com.dalralia.plug.utils.PlugMsg;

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
        // Cleared before the listener runs, so listener code already sees installing as finished.
        ZYReaderPluginApi.mIsPluginInstalling = false;
        if (ZYReaderPluginApi.mPluginInstallProcessListener != null) {
            if (manager.isStatusOk(status)) {
                ZYReaderPluginApi.mPluginInstallProcessListener.onInstall(true);
            } else if (status == PlugMsg.STATUS_PLUGIN_DOWNLOAD_FILE_NOT_EXIST
                    || status == PlugMsg.STATUS_PLUGIN_COPLY_FILE_FAILED_FROM_ASSET
                    || status == PlugMsg.STATUS_PLUGIN_NO_DOWNLOAD_PLUGIN_AND_NO_PRESET) {
                // These three statuses mean no plugin file could be found or copied at all, so
                // they get their own callback instead of onError.
                ZYReaderPluginApi.mPluginInstallProcessListener.onHasNoPluginFile();
            } else {
                ZYReaderPluginApi.mPluginInstallProcessListener.onError(status, message);
            }
        }
        // Only an install-only run clears the listener unconditionally, because no update phase
        // follows it. Otherwise setPluginInstallDone clears it only once the plugin reports
        // installed.
        boolean needResetListener = manager.mPluginInstallType == Constants.TYPE_PLUGIN_INSTALL_ONLY;
        manager.setPluginInstallDone(needResetListener);
    }
}
