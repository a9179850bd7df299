package com.miveren.qixin.subapps.TODO.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.storage.db.manager.RXDBTODOManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.Calendar;
import java.util.List;

public class TODOAlarmService extends Service {
    private static final String TAG = "TODOAlarmService";
    /**
     * These fields are assigned in onStartCommand, not in the empty onCreate, and are reset on
     * every start.
     */
    private String jid;
    private Calendar calendar;
    private RXDBTODOManager mManager;
    private AlarmManager am;
    private PendingIntent pi;

    @Override
    public void onCreate() {
    }

    /**
     * 启动时去数据库查询今天起的日程，为尚未到时间的提醒设置闹钟，然后停止服务
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On Android O and later the service runs in the foreground for its short life, showing
        // notification id 1 on channel "channel_non".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new NotificationCompat.Builder(this, "channel_non")
                    .setContentTitle(getString(R.string.service_running))
                    .setSmallIcon(R.drawable.ic_launcher_small)
                    .build();
            startForeground(1, notification);
        }
        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        calendar = Calendar.getInstance();
        mManager = new RXDBTODOManager(this);
        // The current account name decides whose entries are queried.
        jid = RuixinApp.getInstance().getAccountName();
        List<ScheduleEntity> list = mManager.queryTODOFromToday(jid);
        for (int i = 0; i < list.size(); i++) {
            //遍历全部可能需要提醒的日程
            ScheduleEntity entity = list.get(i);
            String title = entity.getTitle();
            String notificationsArray = entity.getNotificationArray();
            // The field holds comma-separated epoch-millisecond times. Entries that do not parse as a
            // long are skipped.
            String[] notificationsNum = notificationsArray.split(",");
            for (int j = 0; j < notificationsNum.length; j++) {
                long notifyTime;
                try {
                    notifyTime = Long.parseLong(notificationsNum[j]);
                } catch (NumberFormatException e) {
                    continue;
                }
                //给这个时刻开启提醒 这个广播接收器，由其去发送通知
                int requestCode = entity.getCreateTime().hashCode() + notificationsNum[j].hashCode();
                // Times that are not later than now are skipped. The request code computed above
                // is the creation-time hash plus the time-string hash, wrapping on int overflow,
                // and it becomes both the alarm key and the receiver's notification id.
                if ((notifyTime - System.currentTimeMillis()) > 0) {
                    Intent alarmIntent = new Intent(getApplicationContext(), TODOAlarmReceiver.class);
                    alarmIntent.putExtra("title", title);
                    alarmIntent.putExtra("id", requestCode);
                    // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, so a
                    // rescheduled reminder carries the latest title.
                    pi = PendingIntent.getBroadcast(getApplicationContext(), requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    calendar.setTimeInMillis(notifyTime);
                    // RTC_WAKEUP fires at the wall-clock time and wakes the device. Since API 19,
                    // set() is inexact, so delivery may come somewhat late.
                    am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    LogUtils.d(TAG, "启动了第 " + (j + 1) * (i + 1) + " 个 TODOAlarmReceiver");
                }
            }
        }
        LogUtils.d(TAG, "AlarmService 从数据库获取到提醒数据并启动了 AlarmReceiver");
        // The service stops after this single pass, and the registered alarms stay with
        // AlarmManager after it has stopped.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
