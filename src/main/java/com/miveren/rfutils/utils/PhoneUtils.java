/*
 * Reads an installed package's version name through PackageManager, returning an empty string when
 * the package is missing or declares no version name.
 */
package com.miveren.rfutils.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 设备与安装包信息。
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * 指定包的 versionName；包不存在时返回空串。
     */
    public static String getVersionName(String packageName, Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            // Two arguments with a leading string make PhoneUtils the tag, and the exception is
            // logged with its stack trace.
            LogUtils.e("PhoneUtils", e);
            return "";
        }
    }
}
