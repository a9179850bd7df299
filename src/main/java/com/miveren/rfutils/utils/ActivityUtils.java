/*
 * Queries and finishes activities using Utils.ACTIVITY_LIST, and checks whether a component is
 * declared in a package.
 */
package com.miveren.rfutils.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈工具，栈由 Utils 的生命周期回调维护(最早的在前)。
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * 指定包内是否声明了该 Activity。
     */
    public static boolean isActivityExists(String packageName, String className) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        PackageManager pm = Utils.getApp().getPackageManager();
        return pm.resolveActivity(intent, 0) != null;
    }

    public static List<Activity> getActivityList() {
        Utils.getApp();
        // Returns a copy, so callers iterate a snapshot that later changes to the shared list do
        // not affect.
        return new ArrayList<>(Utils.ACTIVITY_LIST);
    }

    /**
     * 结束栈中所有该类的 Activity。
     */
    public static void finishActivity(Class<?> clz) {
        for (Activity activity : getActivityList()) {
            // Matches the exact class only, so subclasses of clz are not finished.
            if (activity.getClass().equals(clz)) {
                activity.finish();
            }
        }
    }
}
