// Stand-in for the reader SDK's host helper: opens the reader home for the signed-in user.
package com.zhangyue.plugin;

import android.app.Activity;

import com.dalralia.plug.api.ZYReaderPluginApi;

public class ZYReaderSdkHelper {

    private static boolean initialized;
    private static String userId;

    public static void initSdk() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    static String getUserId() {
        return userId;
    }

    /** Installs the reader plug-in if needed, then opens its home page as userId. */
    public static void enterHome(Activity activity, String userId) {
        ZYReaderSdkHelper.userId = userId;
        ZYReaderPluginApi.installAndlaunchReader(activity, userId, "", activity.getPackageName());
    }
}
