/*
 * A full-screen dialog with a message and one button that closes it by default. Setters store
 * values that show() applies. When a positive delay is set, show() also schedules an automatic
 * close after that many milliseconds.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.miveren.qixin.R;

/**
 * 内容加一个按钮的弹框。setContentDelay 给出的毫秒数过后弹框自动关闭。
 */
public class RFSingleButtonDialog extends BaseDialogWindow {

    private String strContent;
    private String strNegative = "确定";
    /**
     * 0 or negative means no automatic close.
     */
    private int delay = 0;
    private OnClickListener onClickListenerNegative = v -> close();

    public RFSingleButtonDialog(Context context) {
        initWindow(context);
    }

    public void close() {
        dlg.cancel();
        dlg.dismiss();
    }

    public void show() {
        dlg.show();
        dlg.setCanceledOnTouchOutside(false);
        initWindow();
        window.setContentView(R.layout.popup_dialog_single_button_white);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        window.findViewById(R.id.imageTip).setVisibility(View.GONE);
        ((TextView) window.findViewById(R.id.txtTip)).setText(strContent);
        ((TextView) window.findViewById(R.id.txtNegative)).setText(strNegative);
        window.findViewById(R.id.btnNegative).setOnClickListener(onClickListenerNegative);
        if (delay > 0) {
            // Handler() binds to the calling thread's Looper, so show() must run on a thread that
            // has one, such as the main thread.
            new Handler().postDelayed(() -> {
                // The user may already have closed it; e.g. with a 3000 ms delay and the button
                // tapped at 1000 ms, this check skips close().
                if (dlg.isShowing()) {
                    close();
                }
            }, delay);
        }
    }

    public RFSingleButtonDialog setContent(String strText) {
        strContent = strText;
        return this;
    }

    public RFSingleButtonDialog setContentDelay(String strText, int delayMillis) {
        strContent = strText;
        // Kept for later show() calls; setContent alone does not reset it.
        delay = delayMillis;
        return this;
    }

    /**
     * listener 为空时按钮只关闭弹框
     */
    public RFSingleButtonDialog setNegativeButton(CharSequence text, OnClickListener clickListener) {
        strNegative = text.toString();
        onClickListenerNegative = clickListener != null ? clickListener : v -> close();
        return this;
    }
}
