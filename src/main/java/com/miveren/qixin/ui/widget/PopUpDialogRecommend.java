/*
 * Shows a full-screen dialog with three entries for recommending by SMS, email or QR code. The
 * three setters only store a label and a click listener per entry. show() opens the dialog,
 * installs the layout and calls bind() once per entry to fill it from those fields. An entry with
 * no label gets its default string resource, and an entry with no listener closes the dialog when
 * tapped.
 */
package com.miveren.qixin.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.ui.widget.popupdialog.BaseDialogWindow;

/**
 * 推荐给好友：短信、邮件、二维码三个入口。文字为空时用默认文字。
 */
public class PopUpDialogRecommend extends BaseDialogWindow {

    /**
     * Each stays null until its setter runs; bind() treats null and empty the same and shows the
     * default text.
     */
    private String strSms, strEmail, strQRCode;
    private OnClickListener smsListener, emailListener, qrCodeListener;

    public PopUpDialogRecommend(Context context) {
        initWindow(context);
    }

    public PopUpDialogRecommend setSmsButton(String text, OnClickListener listener) {
        strSms = text;
        smsListener = listener;
        return this;
    }

    public PopUpDialogRecommend setEmailButton(String text, OnClickListener listener) {
        strEmail = text;
        emailListener = listener;
        return this;
    }

    public PopUpDialogRecommend setQRCodeButton(String text, OnClickListener listener) {
        strQRCode = text;
        qrCodeListener = listener;
        return this;
    }

    public void show() {
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        initWindow();
        window.setContentView(R.layout.popup_dialog_recommend);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bind(R.id.btnSms, R.id.txtSms, strSms, R.string.recommend_sms, smsListener);
        bind(R.id.btnEmail, R.id.txtEmail, strEmail, R.string.recommend_email, emailListener);
        bind(R.id.btnQRCode, R.id.txtQRCode, strQRCode, R.string.recommend_qrcode, qrCodeListener);
    }

    /**
     * Looks up the label and its button in the installed layout, so it only works after
     * setContentView in show(); each show() binds the entries again.
     */
    private void bind(int btnId, int txtId, String text, int defaultText, OnClickListener listener) {
        TextView tv = window.findViewById(txtId);
        if (TextUtils.isEmpty(text)) {
            tv.setText(defaultText);
        } else {
            tv.setText(text);
        }
        window.findViewById(btnId).setOnClickListener(listener != null ? listener : v -> close());
    }

    /**
     * cancel() dismisses the dialog and fires any cancel listener; dismiss() on an already
     * dismissed dialog does nothing.
     */
    public void close() {
        dlg.cancel();
        dlg.dismiss();
    }
}
