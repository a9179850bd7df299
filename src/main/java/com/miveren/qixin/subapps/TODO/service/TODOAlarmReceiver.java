package com.miveren.qixin.subapps.TODO.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.miveren.qixin.R;
import com.miveren.qixin.subapps.TODO.ui.TODOMainActivity;
import com.miveren.rfutils.utils.LogUtils;

/**
 * 时间闹钟 广播接受器
 */
public class TODOAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "TODOAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d(TAG, "TODOAlarmReceiver success!!!!!!接收到信息了");
        String title = intent.getStringExtra("title");
        // A missing id falls back to 0, which is treated as invalid, and the method returns
        // without posting anything.
        int requestCode = intent.getIntExtra("id", 0);
        if (requestCode == 0) {
            return;
        }
        // The request code keeps the content intent of each reminder apart from the others.
        // FLAG_UPDATE_CURRENT reuses any matching PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, requestCode, new Intent(context, TODOMainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // DEFAULT_ALL turns on the default sound, vibration and lights. Auto-cancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_voice_shock")
                .setContentTitle("日程提醒")
                .setContentText(title)
                .setSmallIcon(R.drawable.todo_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.todo_notification))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pi);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(requestCode, builder.build());
    }
}
