/*
 * Decides what follows a successful update check. No update, or a remote version not newer than
 * the local plugin, ends the process as no update. A newer version downloads when the update is
 * forced or the device is on Wi-Fi, unless a download is already recorded. If mobile data is
 * disallowed and in use, the data is parked on the manager and the user is asked instead. Request
 * errors end the process with that error.
 */
package com.dalralia.plug.update;

import android.content.Context;

import com.dalralia.plug.api.ZYReaderPluginApi;
import com.dalralia.plug.tools.LOG;
import com.dalralia.plug.tools.NetUtils;
import com.dalralia.plug.utils.DownloadRecord;
import com.dalralia.plug.utils.PlugMsg;

import install.Plugin;
import install.PluginManager;
import net.RequestCallback;

class UpdateResponseCallback extends RequestCallback<UpdateInfo> {
    final VersionManager manager;
    final String pluginName;
    final Context context;

    UpdateResponseCallback(VersionManager manager, String pluginName, Context context) {
        this.manager = manager;
        this.pluginName = pluginName;
        this.context = context;
    }

    @Override
    public void onSuccess(UpdateInfo data) {
        if (!data.needUpdate) {
            manager.notifyHasNoUpdate();
        } else {
            //升级可用，下载更新包
            int newVersion = data.version;
            Plugin plugin = PluginManager.getPlugin(pluginName);
            // A missing plugin counts as having no newer version, so the check ends as if there
            // were no update.
            boolean isPresetHasUpdate = plugin != null && plugin.hasNewerVersion(newVersion);
            if (isPresetHasUpdate) {
                LOG.d("plugin2", "requestPlugUpdate data.mForcedUpdate: " + data.forced + " wifi: " + NetUtils.isWifi(context));
                if (data.forced || NetUtils.isWifi(context)) {
                    // WIFI 或 后台强制更新
                    if (DownloadRecord.isDownloading()) {
                        // When DownloadRecord reports a download, this process ends with an error
                        // instead of starting another one.
                        manager.notifyError(PlugMsg.STATUS_PLUGIN_DOWNLOAD_TIMES_OVER, PlugMsg.getMsg(PlugMsg.STATUS_PLUGIN_DOWNLOAD_TIMES_OVER));
                    } else {
                        //用户是否允许在移动网络更新
                        boolean isMobileNet = NetUtils.isMobile(context);
                        LOG.d("plugin2", "requestPlugUpdate mEnableUpdateInMobileNet: " + ZYReaderPluginApi.mEnableUpdateInMobileNet + " isMobile: " + isMobileNet);
                        if (!ZYReaderPluginApi.mEnableUpdateInMobileNet && isMobileNet) {//是否允许在移动网络下更新
                            // 提示用户是否更新
                            manager.mPluginData = data;
                            manager.mPluginName = pluginName;
                            LOG.d("plugin2", "requestPlugUpdate mPluginData： " + manager.mPluginData + " this: " + this.toString());
                            manager.notifyHasUpdate(data.version);
                        } else {
                            manager.downloadPluginInMainThread(context, pluginName, data);
                        }
                    }
                } else {
                    // Neither forced nor on Wi-Fi: nothing is downloaded, and the process ends
                    // with an error.
                    manager.notifyError(PlugMsg.STATUS_PLUGIN_MOBILE_NETWORK_AND_NOT_FORCE, PlugMsg.getMsg(PlugMsg.STATUS_PLUGIN_MOBILE_NETWORK_AND_NOT_FORCE));
                }
            } else {
                manager.notifyHasNoUpdate();
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        manager.notifyError(errorCode, errorMsg);
    }
}
