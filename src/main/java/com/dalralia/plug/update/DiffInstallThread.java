/*
 * Named worker thread that runs the post-download install decision off the thread that delivered
 * the download result, so installing a downloaded plugin file does not block that thread.
 */
package com.dalralia.plug.update;

import android.content.Context;

class DiffInstallThread extends Thread {
    final VersionManager manager;
    final Context context;
    final String pluginName;
    final int version;
    final boolean diff;

    DiffInstallThread(VersionManager manager, String threadName, Context context, String pluginName, int version,
                      boolean diff) {
        super(threadName);
        this.manager = manager;
        this.context = context;
        this.pluginName = pluginName;
        this.version = version;
        this.diff = diff;
    }

    @Override
    public void run() {
        // All fields pass through unchanged; the diff flag only matters when the plugin is already
        // installed, where the manager records it.
        manager.checkNeedInstallWhenDownloaded(context, pluginName, version, diff);
    }
}
