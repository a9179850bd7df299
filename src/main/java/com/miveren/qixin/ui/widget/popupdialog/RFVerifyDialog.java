/*
 * Builds a password-entry confirmation dialog in builder style. The setters only record text,
 * image and listeners in fields. show() puts popup_verifypassword_dialog into the inherited window
 * and copies those fields onto its views. Setters therefore have to be called before show(); later
 * calls change nothing on screen until show() runs again.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miveren.qixin.R;

public class RFVerifyDialog extends BaseDialogWindow {

    /**
     * These public view references, including contentEd for reading the entered text, are assigned
     * only inside show(), so they are null before the dialog is first shown.
     */
    public TextView txtTip;
    public TextView txtContent;
    public EditText contentEd;
    private TextView txtLeft;
    private TextView txtRight;

    private ImageView imageTip;

    private LinearLayout btnLeft;
    private LinearLayout btnRight;

    private String strTip;
    private String strContent;
    private int iImageTipID = 0;
    private Bitmap bitmapImageTip = null;
    /**
     * Default button labels for when setPositiveButton or setNegativeButton is never called. In
     * that case the matching listener stays null and the button does nothing when tapped.
     */
    private String strLeft = "确定";
    private String strRight = "取消";
    private View.OnClickListener onClickListenerLeft;
    private View.OnClickListener onClickListenerRight;


    public RFVerifyDialog(Context context) {
        initWindow(context);
    }

    /**
     * Used by the default button listeners as well as by callers.
     */
    public void close() {
        dlg.cancel();
        dlg.dismiss();
    }

    public void show() {
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);

        initWindow();
        // Cleared so an input method can attach to this window and the keyboard can appear for the
        // password field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.popup_verifypassword_dialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        txtTip = (TextView) window.findViewById(R.id.txtTip);
        txtContent = (TextView) window.findViewById(R.id.txtContent);
        contentEd = (EditText) window.findViewById(R.id.password_ed);
        imageTip = (ImageView) window.findViewById(R.id.imageTip);

        btnLeft = (LinearLayout) window.findViewById(R.id.btnLeft);
        btnRight = (LinearLayout) window.findViewById(R.id.btnRight);
        txtLeft = (TextView) window.findViewById(R.id.txtLeft);
        txtRight = (TextView) window.findViewById(R.id.txtRight);
        // Content and tip are applied only when set, so otherwise the layout's own text stays
        // visible.
        if (strContent != null) {
            txtContent.setText(strContent);
        }
        if (strTip != null) {
            txtTip.setText(strTip);
        }
        // A resource id wins over a bitmap: with both an id of 5 and a bitmap set,
        // setImageResource(5) is used. With neither set, the image view is hidden with GONE.
        if (iImageTipID == 0 && bitmapImageTip == null)
            imageTip.setVisibility(View.GONE);
        else {
            if (iImageTipID == 0)
                imageTip.setImageBitmap(bitmapImageTip);
            else
                imageTip.setImageResource(iImageTipID);
        }

        txtLeft.setText(strLeft);
        btnLeft.setOnClickListener(onClickListenerLeft);
        txtRight.setText(strRight);
        btnRight.setOnClickListener(onClickListenerRight);
    }

    public RFVerifyDialog setImageTip(int iImageID) {
        iImageTipID = iImageID;
        return this;
    }

    public RFVerifyDialog setImageTip(Bitmap bitmap) {
        bitmapImageTip = bitmap;
        return this;
    }

    public RFVerifyDialog setTitle(String strTitle) {
        strTip = strTitle;
        return this;
    }

    public RFVerifyDialog setContent(String strText) {
        strContent = strText;
        return this;
    }

    public RFVerifyDialog setPositiveButton(CharSequence text,
                                            View.OnClickListener clickListener) {
        strLeft = text.toString();
        // A null listener is replaced by one that just closes the dialog, so passing null gives a
        // plain dismiss button. text must be non-null because toString() is called on it.
        if (clickListener == null) {
            onClickListenerLeft = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    close();
                }
            };
        } else
            onClickListenerLeft = clickListener;
        return this;
    }

    public RFVerifyDialog setNegativeButton(CharSequence text,
                                            View.OnClickListener clickListener) {
        strRight = text.toString();
        if (clickListener == null) {
            onClickListenerRight = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    close();
                }
            };
        } else
            onClickListenerRight = clickListener;
        return this;
    }

}
