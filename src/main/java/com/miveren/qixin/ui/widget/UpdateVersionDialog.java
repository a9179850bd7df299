/*
 * Shows a full-screen update prompt with a title, update notes, an update-now button and a later
 * button. setUpdateVersionButton and setCloseButton only store values that show() reads, so they
 * must be called before show(). When isForce is true the back key cannot cancel the dialog and the
 * later button is hidden, which leaves the update button as the way forward. Touching outside
 * never cancels it.
 */
package com.miveren.qixin.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.ui.widget.popupdialog.BaseDialogWindow;

/**
 * 版本更新弹框：标题、更新说明、立即更新；强制更新时没有关闭按钮，也不能返回取消。
 */
public class UpdateVersionDialog extends BaseDialogWindow {

    private String strTitle;
    private String strContent;
    private boolean isForce;
    private OnClickListener onUpdateListener;
    /**
     * Default action for the later button; setCloseButton replaces it only with a non-null
     * listener.
     */
    private OnClickListener onCloseListener = v -> close();

    public UpdateVersionDialog(Context context) {
        initWindow(context);
    }

    public UpdateVersionDialog setUpdateVersionButton(String msg, String title, boolean isForce, OnClickListener listener) {
        this.strContent = msg;
        this.strTitle = title;
        this.isForce = isForce;
        this.onUpdateListener = listener;
        return this;
    }

    public UpdateVersionDialog setCloseButton(OnClickListener listener) {
        if (listener != null) {
            onCloseListener = listener;
        }
        return this;
    }

    public void show() {
        dlg.show();
        dlg.setCanceledOnTouchOutside(false);
        // A forced update turns off back-key cancelling; a normal one allows it.
        dlg.setCancelable(!isForce);
        initWindow();
        window.setContentView(R.layout.popup_dialog_update_version);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ((TextView) window.findViewById(R.id.txtTitle)).setText(strTitle);
        ((TextView) window.findViewById(R.id.txtContent)).setText(strContent);
        ((TextView) window.findViewById(R.id.txtUpdate)).setText(R.string.update_version_now);
        ((TextView) window.findViewById(R.id.txtClose)).setText(R.string.update_version_later);
        window.findViewById(R.id.btnUpdate).setOnClickListener(onUpdateListener);
        View close = window.findViewById(R.id.btnClose);
        close.setOnClickListener(onCloseListener);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        close.setVisibility(isForce ? View.GONE : View.VISIBLE);
    }

    public void close() {
        dlg.cancel();
        dlg.dismiss();
    }
}
