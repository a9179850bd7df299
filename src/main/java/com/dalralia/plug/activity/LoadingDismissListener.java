/*
 * Used as the dismissal listener of the permission dialog. When that dialog closes, the activity's
 * dismissLoading runs and the activity ends.
 */
package com.dalralia.plug.activity;

import android.content.DialogInterface;

class LoadingDismissListener implements DialogInterface.OnDismissListener {
    final AbsZYReaderActivity activity;

    LoadingDismissListener(AbsZYReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.dismissLoading();
    }
}
