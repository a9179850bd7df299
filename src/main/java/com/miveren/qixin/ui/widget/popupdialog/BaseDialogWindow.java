/*
 * Holds the AlertDialog and its Window shared by the dialogs in this package, plus the context
 * they were built with.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Window;

import com.miveren.qixin.R;

/**
 * 弹框基类：持有对话框 dlg 与其窗口 window。构造时 initWindow(Context) 创建对话框，
 * show() 中 dlg.show() 之后再调 initWindow() 取得窗口。
 */
public class BaseDialogWindow {

    public AlertDialog dlg;
    protected Window window;
    protected Context context;

    protected void initWindow(Context context) {
        this.context = context;
        // The dialog is only created here, not shown; window stays null until initWindow() runs.
        dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MiverenDialogStyle)).create();
    }

    protected void initWindow() {
        window = dlg.getWindow();
        // A fully transparent background, so only the layout the subclass installs is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public boolean isShowing() {
        // False when the dialog has not been created.
        return dlg != null && dlg.isShowing();
    }
}
