/*
 * A platform ProgressDialog subclass that adds nothing to the base constructor.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 白色进度框
 */
public class RFProgressDialog extends ProgressDialog {

    public RFProgressDialog(Context context) {
        super(context);
    }
}
