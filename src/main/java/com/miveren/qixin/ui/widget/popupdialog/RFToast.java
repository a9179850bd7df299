/*
 * Shows a short-lived message as a full-screen AlertDialog instead of a system toast.
 * show(context, text) waits 1000 ms. The three-argument form builds the dialog, swaps in the
 * toast_dialog_white layout, styles the window, fills txtTip and posts a delayed dismiss on a
 * Handler. Exceptions during setup are logged and the partly built dialog is closed, so setup
 * failures do not reach the caller.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.miveren.qixin.R;
import com.miveren.qixin.utils.util.ConvertUtils;
import com.miveren.rfutils.utils.LogUtils;

public class RFToast {

    public static void show(Context context, CharSequence text) {
        show(context, text, 1000);
    }

    /**
     * duration is in milliseconds and is passed straight to Handler.postDelayed.
     */
    public static void show(Context context, CharSequence text, int duration) {
        // Held outside the try so the catch block can still reach and dismiss a dialog that was
        // shown before a later step failed.
        AlertDialog created = null;
        try {
            final AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MiverenDialogStyle)).create();
            created = dlg;
            // show() comes before setContentView because AlertDialog installs its own layout when
            // it is first shown, which would replace a content view set earlier.
            dlg.show();
            dlg.setCanceledOnTouchOutside(false);

            final Window window = dlg.getWindow();
            window.setContentView(R.layout.toast_dialog_white);

            //设置窗口样式
            WindowManager.LayoutParams lp = window.getAttributes();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                //需要添加当Android系统版本大于4.4的代码
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

                //需要设置这个flag contentView才能延伸到状态栏
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                window.setStatusBarColor(ContextCompat.getColor(context,R.color.colorPrimary));
            }
            lp.alpha = 1.0f;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

            TextView txtTip = (TextView) window.findViewById(R.id.txtTip);

            final String str = text.toString();
            // Text made only of characters in U+4E00..U+9FA5, with no line break, goes through
            // ConvertUtils.ToSBC. Anything else, including mixed text such as "OK好", is shown
            // unchanged.
            if(!str.contains("\n") && str.matches("[\\u4e00-\\u9fa5]+")){
                txtTip.setText(ConvertUtils.ToSBC(str));
            } else {
                txtTip.setText(str);
            }

            // new Handler() binds to the calling thread's Looper, so show must run on a thread
            // that has one. Otherwise the constructor throws and the catch closes the dialog.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (dlg != null) {
                        try {
                            dlg.dismiss();
                        } catch (Exception e) {
                            LogUtils.e("Toast", e.getMessage(), e);
                        }
                    }
                }
            }, duration);
        } catch (Exception e) {
            LogUtils.e(e);
            if (created != null && created.isShowing()) {
                created.dismiss();
            }
        }
    }
}
