/*
 * Listener for the service bind started by logout: when the bind reports a connection with a
 * non-null manager, it sends the account-logout message through that manager; otherwise it only
 * logs.
 */
package com.dalralia.plug.api;

import com.dalralia.plug.book.IPCManager;
import com.dalralia.plug.tools.LOG;

/**
 * 绑定服务成功后通知插件登出
 */
final class LogoutServiceBindListener implements ZYReaderPluginApi.OnServiceBindListener {
    @Override
    public void onServiceBind(IPCManager ipcManager, boolean isConnect) {
        LOG.d("plugin2", "logout bindPluginService: " + isConnect);

        if (isConnect && ipcManager != null) {
            // 发送登出信息
            ipcManager.sendPlugAccountLogoutMsg();
        }

    }
}
