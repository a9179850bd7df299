/*
 * Runnable that lets a worker thread finish the plugin process on the Handler's thread, carrying
 * whether the install-process listener is cleared too.
 */
package com.dalralia.plug.update;

class FlagDoneTask implements Runnable {
    final VersionManager manager;
    final boolean needResetListener;

    FlagDoneTask(VersionManager manager, boolean needResetListener) {
        this.manager = manager;
        this.needResetListener = needResetListener;
    }

    @Override
    public void run() {
        manager.setPluginProcessFlagDoneInMain(needResetListener);
    }
}
