/*
 * Builds a titled two-button dialog in builder style. Setters store the title, message, optional
 * image, and the left and right button text and listeners. show() displays dlg, replaces its
 * content with popup_dialog_with_title_white, sizes the window to fill the screen with dimming
 * behind, and then copies the stored values onto the looked-up views. Values set after show() are
 * not reflected until show() is called again.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miveren.qixin.R;

public class RFWithTitleDialog extends BaseDialogWindow {

    private TextView txtTitle;
    private TextView txtTip;
    private TextView txtLeft;
    private TextView txtRight;

    private ImageView imageTip;

    private LinearLayout btnLeft;
    private LinearLayout btnRight;

    private String strTitle;
    private String strTip;
    private int iImageTipID = 0;
    private Bitmap bitmapImageTip = null;
    /**
     * Default labels. The matching listener stays null until setLeftButton or setRightButton is
     * called, so a button left unconfigured shows its label but ignores taps.
     */
    private String strLeft = "确定";
    private String strRight = "取消";
    private OnClickListener onClickListenerLeft;
    private OnClickListener onClickListenerRight;


    public RFWithTitleDialog(Context context) {
        initWindow(context);
    }

    /**
     * cancel() fires any cancel listener set on dlg and dismisses it before the explicit
     * dismiss().
     */
    public void close() {
        dlg.cancel();
        dlg.dismiss();
    }

    public void show() {
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);

        initWindow();
        // Cleared so an input method can attach to this window even though the content is swapped
        // in after the dialog is shown.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.popup_dialog_with_title_white);
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        txtTitle = (TextView) window.findViewById(R.id.txtTitle);
        txtTip = (TextView) window.findViewById(R.id.txtTip);
        imageTip = (ImageView) window.findViewById(R.id.imageTip);

        btnLeft = (LinearLayout) window.findViewById(R.id.btnLeft);
        btnRight = (LinearLayout) window.findViewById(R.id.btnRight);
        txtLeft = (TextView) window.findViewById(R.id.txtLeft);
        txtRight = (TextView) window.findViewById(R.id.txtRight);

        // Title and message are set unconditionally, so one that was never set shows as empty text
        // rather than keeping the layout's own text.
        txtTitle.setText(strTitle);
        txtTip.setText(strTip);
        // With both a nonzero id such as 7 and a bitmap set, the id is used. With id 0 and no
        // bitmap, the image view is removed from the layout with GONE.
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

    public RFWithTitleDialog setImageTip(int iImageID) {
        iImageTipID = iImageID;
        return this;
    }

    public RFWithTitleDialog setImageTip(Bitmap bitmap) {
        bitmapImageTip = bitmap;
        return this;
    }

    public RFWithTitleDialog setTitle(String strTitle) {
        this.strTitle = strTitle;
        return this;
    }

    public RFWithTitleDialog setContent(String strText) {
        strTip = strText;
        return this;
    }

    public RFWithTitleDialog setLeftButton(CharSequence text,
                                           OnClickListener clickListener) {
        strLeft = text.toString();
        // Null means the button simply closes the dialog. A null text throws from toString()
        // before any listener is stored.
        if (clickListener == null) {
            onClickListenerLeft = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    close();
                }
            };
        } else
            onClickListenerLeft = clickListener;
        return this;
    }

    public RFWithTitleDialog setRightButton(CharSequence text,
                                            OnClickListener clickListener) {
        strRight = text.toString();
        if (clickListener == null) {
            onClickListenerRight = new OnClickListener() {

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
