/*
 * Keeps the user on a screen titled for fingerprint checking until the fingerprint dialog reports
 * success, which clears the static flag and finishes the activity. The button opens the dialog. It
 * also opens on every resume while setNeedFingerPrint has left the flag true.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;
import com.miveren.qixin.utils.fingerprint.SafetyCertificationManager;

/**
 * 指纹验证页：取消指纹框后停在这里，直到指纹验证通过或改用密码登录。
 */
public class FingerprintValidateActivity extends BaseTitleActivity {

    /**
     * Static, so it is shared by every instance and keeps its value between launches until
     * authentication clears it.
     */
    private static boolean needFingerPrint = false;

    public static void setNeedFingerPrint(boolean need) {
        needFingerPrint = need;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("指纹验证");
        addButton("验证指纹", v -> showFingerprint());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needFingerPrint) {
            showFingerprint();
        }
    }

    private void showFingerprint() {
        new SafetyCertificationManager(this).getFingeroprintDialog().setOnAuthenticated(() -> {
            needFingerPrint = false;
            finish();
        }).show();
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background instead of finishing, so this screen can't
        // be dismissed without passing the check.
        moveTaskToBack(true);
    }
}
