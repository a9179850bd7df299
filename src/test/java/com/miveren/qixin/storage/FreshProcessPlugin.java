package com.miveren.qixin.storage;

import com.miveren.qixin.module.manager.notification.NotificationManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric boots a new app, with a new data directory, for every test in one JVM, while the DB
 * managers (and the notification store that makes them) keep the context and database of the
 * test before, and each app's crash handler wraps the one before. Before each app is created they
 * are dropped, as in a new process, so the modules the app starts open the new test's database.
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {

    private static boolean started;
    private static Thread.UncaughtExceptionHandler processHandler;

    @Override
    public void onSetupApplicationState() {
        if (!started) {
            started = true;
            processHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(processHandler);
        StorageTestSupport.resetStorage();
        StorageTestSupport.resetSingletons(NotificationManager.class);
    }
}
