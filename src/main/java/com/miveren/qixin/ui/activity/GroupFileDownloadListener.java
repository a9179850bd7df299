/*
 * Shows the progress and outcome of a group-chat file download. Progress callbacks are scheduled
 * on the Android main thread and set the bar's maximum and value. Success and failure are each
 * posted through the activity's mHandler, where each shows a short toast, logs the same text, and
 * makes the passed view clickable again.
 */
package com.miveren.qixin.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.miveren.qixin.R;
import com.miveren.qixin.ui.widget.roundcornerprogressbar.RoundCornerProgressBar;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

class GroupFileDownloadListener implements IProcessListener<File> {
    final RuiXinGroupChatActivity activity;
    final RoundCornerProgressBar progressBar;
    final View view;

    GroupFileDownloadListener(RuiXinGroupChatActivity activity, RoundCornerProgressBar progressBar, View view) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.view = view;
    }

    @Override
    public void onProgress(long sent, long total, boolean pullOrPush) {
        // Each update creates a new main-thread worker and schedules one task on it. total becomes
        // the bar maximum and sent the current value; pullOrPush is ignored.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            progressBar.setMax(total);
            progressBar.setProgress(sent);
        });
    }

    @Override
    public void onResult(File result) {
        activity.mHandler.post(() -> {
            Toast.makeText(activity.mContext.getApplicationContext(), activity.mContext.getResources().getString(R.string.xiazaichenggong), Toast.LENGTH_SHORT).show();
            LogUtils.e(activity.mContext.getResources().getString(R.string.xiazaichenggong));
            // Re-enabling the view lets the user tap it again once the download has finished, and
            // onError does the same after a failure.
            view.setClickable(true);
        });
    }

    @Override
    public void onError(int errCode, String errMsg) {
        activity.mHandler.post(() -> {
            Toast.makeText(activity.mContext.getApplicationContext(), activity.mContext.getResources().getString(R.string.xiazaishibai), Toast.LENGTH_SHORT).show();
            LogUtils.e(activity.mContext.getResources().getString(R.string.xiazaishibai));
            view.setClickable(true);
        });
    }
}
