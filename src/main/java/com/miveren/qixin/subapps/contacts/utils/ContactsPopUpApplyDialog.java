/*
 * Builds a centered confirm dialog with an optional tip image, a text field and two buttons. The
 * setters only store values in fields. show() then inflates the layout and applies the stored
 * values, so image and button setters must be called before show(). getContent and setContent use
 * the EditText, which exists only after show() has run.
 */
package com.miveren.qixin.subapps.contacts.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miveren.qixin.R;

public class ContactsPopUpApplyDialog {
    private AlertDialog dlg;
    private Window window;

    private LinearLayout btnLeft, btnRight;
    private TextView txtLeft, txtRight;
    private EditText editText;
    private ImageView imageTip;

    /**
     * Zero means no resource has been set; a non-zero resource wins over a bitmap when both are
     * set.
     */
    private int iImageTipID = 0;
    private Bitmap bitmapImageTip = null;
    /**
     * These labels are used if setPositiveButton or setNegativeButton is never called; in that
     * case the button has no click listener.
     */
    private String strLeft = "确定";
    private String strRight = "取消";

    private View.OnClickListener onClickListenerLeft;
    private View.OnClickListener onClickListenerRight;


    public ContactsPopUpApplyDialog(Context context) {
        dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MiverenDialogStyle)).create();
    }

    /**
     * cancel() fires any cancel listener the dialog has; dismiss() then closes the window.
     */
    public void close() {
        dlg.cancel();
        dlg.dismiss();
    }

    /**
     * 显示window
     */
    public void show() {
        // The dialog must be shown first, because the window content set below replaces the
        // AlertDialog's own layout.
        dlg.show();
        dlg.setCanceledOnTouchOutside(false);
        window = dlg.getWindow();
        // AlertDialog sets this flag when its default content has no text field; it is cleared so
        // the EditText can bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); // 必填
        window.setContentView(R.layout.c_popup_apply_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        // Combined with FLAG_DIM_BEHIND, the dialog sits horizontally centered over a dimmed
        // screen.
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        editText = (EditText) window.findViewById(R.id.edTip);
        imageTip = (ImageView) window.findViewById(R.id.imageTip);
        btnLeft = (LinearLayout) window.findViewById(R.id.btnLeft);
        btnRight = (LinearLayout) window.findViewById(R.id.btnRight);
        txtLeft = (TextView) window.findViewById(R.id.txtLeft);
        txtRight = (TextView) window.findViewById(R.id.txtRight);
        // With no resource and no bitmap the image is hidden; otherwise the bitmap is used only
        // when the resource ID is zero.
        if (iImageTipID == 0 && bitmapImageTip == null)
            imageTip.setVisibility(View.GONE);
        else {
            if(iImageTipID == 0)
                imageTip.setImageBitmap(bitmapImageTip);
            else
                imageTip.setImageResource(iImageTipID);
        }
        txtLeft.setText(strLeft);
        btnLeft.setOnClickListener(onClickListenerLeft);
        txtRight.setText(strRight);
        btnRight.setOnClickListener(onClickListenerRight);
    }

    public ContactsPopUpApplyDialog setImageTip(int imageTipID) {
        this.iImageTipID = imageTipID;
        return this;
    }

    public ContactsPopUpApplyDialog setImageTip(Bitmap bitmap) {
        this.bitmapImageTip = bitmap;
        return this;
    }

    public String getContent(){
        return editText.getText().toString();
    }

    /**
     * Puts the cursor after the last character. A null content throws at content.length().
     */
    public void setContent(String content){
        editText.setText(content);
        editText.setSelection(content.length());
    }

    /**
     * Fills the left button. A null listener is replaced by one that just closes the dialog, and a
     * null text throws at toString().
     */
    public ContactsPopUpApplyDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        strLeft = text.toString();
        if (listener == null) {
            onClickListenerLeft = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            };
        } else
            this.onClickListenerLeft = listener;
        return this;
    }

    /**
     * Fills the right button, with the same null-listener default as the left one.
     */
    public ContactsPopUpApplyDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        strRight = text.toString();
        if (listener == null) {
            onClickListenerRight = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            };
        } else
            this.onClickListenerRight = listener;
        return this;
    }
}
