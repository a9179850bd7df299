// Stand-in for the HMS SDK's internal log class: writes to android.util.Log.
package com.huawei.hms.a.a;

import android.util.Log;

public class a_2 {

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
