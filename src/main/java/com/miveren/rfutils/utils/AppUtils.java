/*
 * Reports the package name, and whether the app is in the foreground.
 */
package com.miveren.rfutils.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 应用信息。
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    /**
     * 有已启动(可见)的 Activity 即在前台；无此记录时按进程重要度判断。
     */
    public static boolean isAppForeground() {
        Context app = Utils.getApp();
        // startedCount comes from Utils; when it is 0, the check falls back to the running-process
        // list.
        if (Utils.startedCount > 0) {
            return true;
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            // Only a process whose name equals the package name counts, so a process with a
            // suffixed name never makes this true. A null process list gives false.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && app.getPackageName().equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
