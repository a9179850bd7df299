/*
 * Decides whether fingerprint unlock is turned on for the signed-in account. isFinger returns true
 * only when the fingerprint permission is granted, the hardware is detected, the lock screen is
 * secure, at least one fingerprint is enrolled, and the account's stored preference equals "open".
 * Each failed check returns false at once.
 */
package com.miveren.qixin.utils.fingerprint;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;

import com.miveren.qixin.RuixinApp;

public class FingerprintUtil {
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isFinger(Context context ,
            FingerprintManager fingerprintManager,
            KeyguardManager keyguardManager) {
        //判断是否申请到了指纹识别的权限
        if (ActivityCompat.checkSelfPermission(context , Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
            return false ;
        }
        //判断硬件是否支持指纹识别
        if (fingerprintManager != null && !fingerprintManager.isHardwareDetected()) {
            return false ;
        }
        //判断 是否开启锁屏密码
        if (!keyguardManager.isKeyguardSecure()) {
            return false ;
        }
        //判断是否有指纹录入
        if (fingerprintManager != null && !fingerprintManager.hasEnrolledFingerprints()){
            return false ;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference is keyed by account name, so each account has its own switch. A missing
        // entry reads as an empty string and returns false below.
        String fingerprint = preferences.getString(RuixinApp.getInstance().getAccountName(),"");
        if (fingerprint.isEmpty()) {
            return false;
        }

        if (fingerprint.equals("open")) {
            return true;
        }

        return false;
    }
}
