/*
 * Posted to the Handler to report a failed check or download step to the download listener. It
 * then ends the process, clearing both listeners, so no further callbacks reach them.
 */
package com.dalralia.plug.update;

import com.dalralia.plug.api.ZYReaderPluginApi;

class ErrorTask implements Runnable {
    final VersionManager manager;
    final int errorCode;
    final String errorMsg;

    ErrorTask(VersionManager manager, int errorCode, String errorMsg) {
        this.manager = manager;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        if (ZYReaderPluginApi.mPluginDownloadListener != null) {
            ZYReaderPluginApi.mPluginDownloadListener.onError(errorCode, errorMsg);
        }
        manager.setPluginProcessFlagDone(true);
    }
}
