/*
 * Reports whether the device's API level is at least 19.
 */
package com.dalralia.plug.utils;

import android.os.Build;

public class SdkUtils {

    public static final int MIN_SDK = 19;

    public static boolean isMinSdkSupported() {
        return Build.VERSION.SDK_INT >= MIN_SDK;
    }
}
