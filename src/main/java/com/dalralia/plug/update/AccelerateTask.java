/*
 * Runnable that calls ZYReaderPluginApi.acceleratePlugin with the context it was built with. It
 * also keeps the VersionManager it was created for.
 */
package com.dalralia.plug.update;

import android.content.Context;

import com.dalralia.plug.api.ZYReaderPluginApi;

class AccelerateTask implements Runnable {
    final VersionManager manager;
    final Context context;

    AccelerateTask(VersionManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        ZYReaderPluginApi.acceleratePlugin(context);
    }
}
