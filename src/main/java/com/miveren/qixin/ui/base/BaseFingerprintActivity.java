/*
 * Base activity that asks for a fingerprint when the app returns from the background. onStop sets
 * an app-wide flag in RuixinApp when the whole app has left the foreground while an account is
 * logged in. The next onResume of any subclass clears that flag and, if FingerprintUtil.isFinger
 * accepts the device services, shows the fingerprint dialog. Because the flag is shared, only the
 * first activity to resume acts on it.
 */
package com.miveren.qixin.ui.base;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.plugin.env.permission.PermissionManage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.utils.fingerprint.FingerprintUtil;
import com.miveren.qixin.utils.fingerprint.SafetyCertificationManager;
import com.miveren.rfutils.utils.AppUtils;

/**
 * 应用从后台回到前台时，若用户开启了指纹登录，先弹出指纹验证框。
 */
public class BaseFingerprintActivity extends FragmentActivity {

    protected PermissionManage permissionManage;
    protected Context context;
    /**
     * new Handler() binds to the looper of the thread that constructs the activity.
     */
    protected Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        permissionManage = new PermissionManage(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RuixinApp.getInstance().isAppBack2Top()) {
            // Clearing the flag before showing means the dialog appears once per return, not on
            // every later resume.
            RuixinApp.getInstance().setIsAppBack2Top(false);
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (FingerprintUtil.isFinger(this, fingerprintManager, keyguardManager)) {
                new SafetyCertificationManager(this).getFingeroprintDialog().show();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 已登录且整个应用退到后台，回到前台时需要验证指纹
        if (!AppUtils.isAppForeground() && RuixinInstance.getInstance().getRuixinAccountManager().isLogined()) {
            RuixinApp.getInstance().setIsAppBack2Top(true);
        }
    }
}
