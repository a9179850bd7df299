package com.miveren.qixin.subapps.backlog.umapp.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 同一时刻只显示一个的进度对话框
 */
public class CustomProgressDialog {

    private static ProgressDialog dialog;

    public static void showCustomProgressDialog(Context context, String title, String message, boolean cancelable) {
        dismissNowDialog();
        dialog = ProgressDialog.show(context, title, message, true, cancelable);
    }

    public static void dismissNowDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
