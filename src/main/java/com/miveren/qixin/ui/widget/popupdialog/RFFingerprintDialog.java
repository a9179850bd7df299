/*
 * Shows a fingerprint prompt with a message, an optional image and two buttons, and listens to the
 * fingerprint sensor while it is open. show() builds the views and then starts authentication with
 * a CancellationSignal kept in a field. close() cancels that signal so the sensor stops. A
 * successful read closes the dialog and then runs the onAuthenticated callback. Back and outside
 * taps cannot cancel it, so the buttons or a successful read close it.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.rfutils.utils.LogUtils;

/**
 * 指纹验证弹框：显示时开始监听指纹，验证通过后关闭；左键取消，右键改用密码。
 */
public class RFFingerprintDialog extends BaseDialogWindow {

    private String strContent;
    /**
     * 0 means no image was set, and the layout's own image stays.
     */
    private int iImageTipID = 0;
    private String strNegative = "取消";
    private String strInputPwd = "输入密码";
    private OnClickListener onClickListenerNegative = v -> close();
    private OnClickListener onClickListenerInputPwd = v -> close();
    private Runnable onAuthenticated;
    /**
     * Non-null while a listening session may be running; close() and a successful read both clear
     * it.
     */
    private CancellationSignal cancellationSignal;

    public RFFingerprintDialog(Context context) {
        initWindow(context);
    }

    public void close() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        dlg.cancel();
        dlg.dismiss();
    }

    public void show() {
        dlg.show();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        initWindow();
        window.setContentView(R.layout.popup_dialog_fingerprint);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ((TextView) window.findViewById(R.id.txtTip)).setText(strContent);
        if (iImageTipID != 0) {
            ((ImageView) window.findViewById(R.id.imageTip)).setImageResource(iImageTipID);
        }
        ((TextView) window.findViewById(R.id.txtLeft)).setText(strNegative);
        ((TextView) window.findViewById(R.id.txtRight)).setText(strInputPwd);
        window.findViewById(R.id.btnLeft).setOnClickListener(onClickListenerNegative);
        window.findViewById(R.id.btnRight).setOnClickListener(onClickListenerInputPwd);
        // Runs after the views are set, since the failure callback writes to txtTip in the
        // installed layout.
        startListening();
    }

    private void startListening() {
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // Without the service no session starts, and the dialog works through its buttons only.
        if (manager == null) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        try {
            // No crypto object and flags 0, so the result only tells that an enrolled finger
            // matched.
            manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // Cleared before close() so close() does not cancel a session that has already
                    // finished.
                    cancellationSignal = null;
                    close();
                    // Runs after the dialog is gone.
                    if (onAuthenticated != null) {
                        onAuthenticated.run();
                    }
                }

                // A finger that does not match puts the tip text back; the session keeps
                // listening.
                @Override
                public void onAuthenticationFailed() {
                    ((TextView) window.findViewById(R.id.txtTip)).setText(strContent);
                }
            }, null);
        } catch (SecurityException e) {
            // Thrown when the fingerprint permission is missing; it is logged and the dialog stays
            // open with its buttons.
            LogUtils.e(e);
        }
    }

    public RFFingerprintDialog setContent(String strText) {
        strContent = strText;
        return this;
    }

    public RFFingerprintDialog setImageTip(int iImageID) {
        iImageTipID = iImageID;
        return this;
    }

    public RFFingerprintDialog setNegativeButton(CharSequence text, OnClickListener clickListener) {
        strNegative = text.toString();
        // A null listener restores the default close action; a custom listener replaces it and
        // must call close() to stop the sensor.
        onClickListenerNegative = clickListener != null ? clickListener : v -> close();
        return this;
    }

    public RFFingerprintDialog setInputPwdButton(CharSequence text, OnClickListener clickListener) {
        strInputPwd = text.toString();
        onClickListenerInputPwd = clickListener != null ? clickListener : v -> close();
        return this;
    }

    /**
     * 指纹验证通过后执行
     */
    public RFFingerprintDialog setOnAuthenticated(Runnable runnable) {
        onAuthenticated = runnable;
        return this;
    }
}
