// Stand-in for the Baidu mobile analytics SDK (StatService): keeps the settings, sends nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static boolean debugOn;
    private static String appKey;
    private static boolean startType;
    private static Context tracedContext;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setStartType(boolean type) {
        startType = type;
    }

    public static void autoTrace(Context context) {
        // Stores only the application context and starts no page tracing, unlike the real
        // autoTrace.
        tracedContext = context.getApplicationContext();
        if (debugOn) {
            Log.d("StatService", "autoTrace appKey=" + appKey + " startType=" + startType);
        }
    }
}
