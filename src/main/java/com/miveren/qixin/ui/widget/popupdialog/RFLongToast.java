/*
 * Shows text in a platform Toast with the long display duration.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.content.Context;
import android.widget.Toast;

/**
 * 长时间显示的吐司
 */
public class RFLongToast {

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
