/*
 * Adapts a Runnable to the plugin install listener: it runs the Runnable only when installation
 * reports success, and ignores the error, update and missing-file callbacks.
 */
package com.dalralia.plug.api;

import java.lang.ref.SoftReference;

/**
 * 插件安装成功后执行传入的 runnable
 */
final class InstallRunnableCallback implements ZYReaderPluginApi.OnPluginInstallListener {

    final SoftReference softReference;
    InstallRunnableCallback(SoftReference softReference) {
        this.softReference = softReference;
    }

    @Override
    public void onInstall(boolean isInstallSuccess) {
        if (!isInstallSuccess) {
            return;
        }
        // The Runnable is held softly and may already be cleared; a null reference and a cleared
        // one both skip the run.
        Object runnable = softReference == null ? null : softReference.get();
        if (runnable == null) {
            return;
        }
        ((Runnable) runnable).run();
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onHasUpdate() {
    }

    @Override
    public void onHasNoPluginFile() {
    }

}
