/*
 * A full-screen dialog with a message and left and right buttons. Both buttons close the dialog by
 * default. The setters replace a label or listener, and each show() copies the stored values into
 * the popup_dialog_white layout.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.miveren.qixin.R;

/**
 * 内容加左右两个按钮的弹框。setter 只保存值，show() 时才应用。
 */
public class RFDialog extends BaseDialogWindow {

    private String strContent;
    private String strLeft = "确定";
    private String strRight = "取消";
    /**
     * Default click actions; a caller's listener replaces them entirely, so it must call close()
     * itself if the dialog should go away.
     */
    private OnClickListener onClickListenerLeft = v -> close();
    private OnClickListener onClickListenerRight = v -> close();

    public RFDialog(Context context) {
        initWindow(context);
    }

    public void close() {
        dlg.cancel();
        dlg.dismiss();
    }

    public void show() {
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        initWindow();
        window.setContentView(R.layout.popup_dialog_white);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The shared layout has a tip image that this dialog hides.
        window.findViewById(R.id.imageTip).setVisibility(View.GONE);
        ((TextView) window.findViewById(R.id.txtTip)).setText(strContent);
        ((TextView) window.findViewById(R.id.txtLeft)).setText(strLeft);
        ((TextView) window.findViewById(R.id.txtRight)).setText(strRight);
        window.findViewById(R.id.btnLeft).setOnClickListener(onClickListenerLeft);
        window.findViewById(R.id.btnRight).setOnClickListener(onClickListenerRight);
    }

    public RFDialog setContent(String strText) {
        strContent = strText;
        return this;
    }

    /**
     * listener 为空时按钮只关闭弹框
     */
    public RFDialog setLeftButton(CharSequence text, OnClickListener clickListener) {
        // text must not be null, since toString() on it would throw NullPointerException.
        strLeft = text.toString();
        onClickListenerLeft = clickListener != null ? clickListener : v -> close();
        return this;
    }

    public RFDialog setRightButton(CharSequence text, OnClickListener clickListener) {
        strRight = text.toString();
        onClickListenerRight = clickListener != null ? clickListener : v -> close();
        return this;
    }
}
