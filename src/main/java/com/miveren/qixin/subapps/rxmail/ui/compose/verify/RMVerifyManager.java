/*
 * Wraps an RMVerifyModel in a runnable that opens a mailto: compose screen with the model's
 * subject and body. getInstance builds a new manager on every call, so each manager is bound to
 * the model it was given.
 */
package com.miveren.qixin.subapps.rxmail.ui.compose.verify;

import android.content.Intent;
import android.net.Uri;

import com.miveren.qixin.subapps.rxmail.model.RMVerifyModel;
import com.miveren.rfutils.utils.LogUtils;

/**
 * 打开写信页，预填主题和正文。runnable 在工作线程执行。
 */
public class RMVerifyManager {

    private static final String TAG = "RMVerifyManager";
    private final RMVerifyModel model;

    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (model.getContext() == null) {
                LogUtils.e(TAG, "no context");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, model.getMailSubject());
            intent.putExtra(Intent.EXTRA_TEXT, model.getMailContent());
            // NEW_TASK lets the screen start even when the model's context is an application or
            // service context rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                model.getContext().startActivity(intent);
            } catch (Exception e) {
                LogUtils.e(TAG, "compose", e);
            }
        }
    };

    private RMVerifyManager(RMVerifyModel model) {
        this.model = model;
    }

    public static RMVerifyManager getInstance(RMVerifyModel model) {
        return new RMVerifyManager(model);
    }
}
