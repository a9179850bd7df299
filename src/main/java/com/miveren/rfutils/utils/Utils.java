/*
 * Holds the process-wide Application and tracks activities through lifecycle callbacks registered
 * on it. init switches to a new Application, unregistering the callbacks from the previous one and
 * resetting the tracked state. getApp falls back to ActivityThread.currentApplication through
 * reflection when init was never called. ACTIVITY_LIST is ordered by most recent creation or
 * resume, newest last, and startedCount counts activities started and not yet stopped.
 */
package com.miveren.rfutils.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * 工具库的应用上下文与 Activity 栈。init 由宿主在启动时调用；未调用时首次使用会自行取得当前 Application。
 */
public final class Utils {

    private static Application sApplication;

    static final LinkedList<Activity> ACTIVITY_LIST = new LinkedList<>();

    static int startedCount = 0;

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Removing before appending keeps each activity in the list at most once, with the
            // most recently created or resumed one at the tail.
            ACTIVITY_LIST.remove(activity);
            ACTIVITY_LIST.addLast(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ACTIVITY_LIST.remove(activity);
            ACTIVITY_LIST.addLast(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The guard keeps the counter at zero or above when a stop arrives for an activity
            // that started before the callbacks were registered.
            if (startedCount > 0) {
                startedCount--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITY_LIST.remove(activity);
        }
    };

    private Utils() {
    }

    public static synchronized void init(Application app) {
        // A null or unchanged Application is ignored, so repeated init calls do not register the
        // callbacks twice.
        if (app == null || sApplication == app) {
            return;
        }
        if (sApplication != null) {
            sApplication.unregisterActivityLifecycleCallbacks(CALLBACKS);
            ACTIVITY_LIST.clear();
            startedCount = 0;
        }
        sApplication = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    static boolean isInit() {
        return sApplication != null;
    }

    public static Application getApp() {
        if (sApplication == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                // If currentApplication yields null, init ignores it and getApp returns null;
                // reflective failures become IllegalStateException.
                init((Application) app);
            } catch (Exception e) {
                throw new IllegalStateException("Utils is not initialised", e);
            }
        }
        return sApplication;
    }
}
