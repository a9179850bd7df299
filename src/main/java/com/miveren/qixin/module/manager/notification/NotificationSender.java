/*
 * Posts system notifications whose sound and vibration follow three per-user switches (message,
 * voice, shock), read from SharedPreferences named after the user on login. init fetches the
 * system notification service and, on Android O and later, creates four channels, one for each
 * sound and vibration combination. The builder path picks one of those channels, while the path
 * for a ready-made Notification ORs default flags into it. Both paths limit audible or vibrating
 * alerts through isSendTime, which allows at most one such alert per 20-second window.
 * cancelNotification relies on init having set the system manager.
 */
package com.miveren.qixin.module.manager.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.miveren.qixin.R;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.rfutils.utils.LogUtils;

public class NotificationSender extends RuixinBaseModuleManager {

    private static final String TAG = NotificationSender.class.getCanonicalName();

    /**
     * The switches start true and keep those values until onLogin reads the stored preferences.
     */
    private boolean isMessage = true;
    private boolean isVoice = true;
    private boolean isShock = true;
    private android.app.NotificationManager notificationManager;
    private SharedPreferences sp;
    /**
     * Minimum gap in milliseconds (20 s) between alerts that may ring or vibrate.
     */
    private static final int BACK_PRESSED_INTERVAL = 20000;
    /**
     * Time of the last alert that was allowed to ring or vibrate; 0 lets the first check pass.
     */
    private long currentBackPressedTime = 0;
    /**
     * Overwritten on every built notification; it holds only the channel picked last.
     */
    private String channelId;

    public static final String CHANNEL_VOICE_AND_SHOCK = "channel_voice_shock";//响铃声加震动
    public static final String CHANNEL_VOICE = "channel_voice";//响铃声
    public static final String CHANNEL_SHOCK = "channel_shock";//震动
    public static final String CHANNEL_NON = "channel_non";//无声无震动

    @Override
    public void init(Context context, IRuixinIM ruixinIM) {
        super.init(context, ruixinIM);
        notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannels(context);
    }

    /**
     * 建立通知所用的四个渠道（Android 8 起没有渠道的通知不显示）
     */
    private void createChannels(Context context) {
        // Channels exist only from Android O; on older versions NotificationCompat ignores the
        // channel id given to the builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // All four channels share one display name and differ only in sound, vibration and
        // importance.
        String name = context.getString(R.string.notification_channel_message);
        createChannel(CHANNEL_VOICE_AND_SHOCK, name, true, true);
        createChannel(CHANNEL_VOICE, name, true, false);
        createChannel(CHANNEL_SHOCK, name, false, true);
        createChannel(CHANNEL_NON, name, false, false);
    }

    private void createChannel(String id, String name, boolean voice, boolean shock) {
        // HIGH importance when the channel rings or vibrates, LOW otherwise. For example,
        // CHANNEL_SHOCK (voice false, shock true) gets HIGH, no sound and vibration on.
        NotificationChannel channel = new NotificationChannel(id, name, voice || shock
                ? android.app.NotificationManager.IMPORTANCE_HIGH : android.app.NotificationManager.IMPORTANCE_LOW);
        if (!voice) {
            // Channels without voice have their sound cleared; voice channels keep the default
            // sound.
            channel.setSound(null, null);
        }
        channel.enableVibration(shock);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public void onLogin(String userName, String userPwd) {
        super.onLogin(userName, userPwd);
        // One preferences file per user name keeps each account's switches apart; a missing key
        // reads as true.
        sp = mContext.getSharedPreferences(userName, Context.MODE_MULTI_PROCESS);
        isMessage = sp.getBoolean("isMessage", true);
        isVoice = sp.getBoolean("isVoice", true);
        isShock = sp.getBoolean("isShock", true);
    }


    /**
     * 创建Notification通知
     *
     * @param notificationId id
     * @param shouldNotify   是否发送通知，适合通知权限
     * @param context        Context
     * @param title          title
     * @param content        content
     * @param icon           iconBitmap
     * @param smallIcon      smallIcon
     * @param when           when
     * @param autoCancel     点击后是否自动取消通知
     * @param pendingIntent  PendingIntent
     */
    public void createNotification(int notificationId, Boolean shouldNotify, Context context, String title, String content, Bitmap icon, int smallIcon, long when, Boolean autoCancel,
                                   PendingIntent pendingIntent) {
        // A null shouldNotify skips the permission check and always posts; false suppresses the
        // notification; true posts it.
        if (shouldNotify != null) {
            if (shouldNotify) {
                setNotification(notificationId, context, title, content, icon, smallIcon, when, autoCancel, pendingIntent);
            }
        } else {
            setNotification(notificationId, context, title, content, icon, smallIcon, when, autoCancel, pendingIntent);
        }
    }

    private void setNotification(int notificationId, Context context, String title, String content, Bitmap icon, int smallIcon, long when, Boolean autoCancel,
                                 PendingIntent pendingIntent) {
        // With the message switch off, nothing is posted at all.
        if (isMessage) {
            // The four conditions are mutually exclusive on isVoice and isShock, and &&
            // short-circuits, so isSendTime runs exactly once per notification. Inside the
            // 20-second window none of them matches, and the silent channel is used.
            channelId = CHANNEL_NON;
            if (isVoice && isShock && isSendTime()) {
                channelId = CHANNEL_VOICE_AND_SHOCK;
            }
            if (isVoice && !isShock && isSendTime()) {
                channelId = CHANNEL_VOICE;
            }
            if (!isVoice && isShock && isSendTime()) {
                channelId = CHANNEL_SHOCK;
            }
            if (!isVoice && !isShock && isSendTime()) {
                channelId = CHANNEL_NON;
            }
            Notification notification = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setLargeIcon(icon)
                    .setSmallIcon(smallIcon)
                    .setWhen(when)
                    .setAutoCancel(autoCancel)
                    .build();
            // The tap action is set on the built Notification, after the builder.
            notification.contentIntent = pendingIntent;
            // Falls back to fetching the system service when init has not set it.
            if (notificationManager == null) {
                notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            LogUtils.d(TAG, "notification.defaults = %x ", notification.defaults);
            notificationManager.notify(notificationId, notification);
        }
    }

    public void sendNotification(int notificationId, Boolean shouldNotify, Context context, Notification notification) {
        if (shouldNotify != null) {
            if (shouldNotify) {
                setNotification(notificationId, context, notification);
            }
        } else {
            setNotification(notificationId, context, notification);
        }
    }

    private void setNotification(int notificationId, Context context, Notification notification) {
        if (isMessage) {
            // The three cases exclude each other, so isSendTime runs at most once. With both
            // switches off, it is not called, and the throttle time does not move. Inside the
            // window, defaults stay as they are. The caller's Notification object is modified in
            // place.
            if (isVoice && isShock && isSendTime()) {
                notification.defaults |= Notification.DEFAULT_ALL;
            }
            if (isVoice && !isShock && isSendTime()) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            if (!isVoice && isShock && isSendTime()) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
            if (notificationManager == null) {
                notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            LogUtils.d(TAG, "notification.defaults = %x ", notification.defaults);
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * 关闭通知
     *
     * @param notificationId
     */
    public void cancelNotification(int notificationId) {
        // Uses the manager set in init, with no fallback lookup.
        notificationManager.cancel(notificationId);
    }


    public boolean isMessage() {
        if (sp != null) {
            // Reloads the stored value on each call, whereas isVoice and isShock return only the
            // in-memory fields.
            isMessage = sp.getBoolean("isMessage", true);
        }
        return isMessage;
    }

    public boolean isVoice() {
        return isVoice;
    }

    public boolean isShock() {
        return isShock;
    }

    /**
     * The field changes at once but is persisted only after onLogin has opened the preferences;
     * before that, the change stays in memory, and onLogin overwrites it with the stored value.
     */
    public void setMessage(boolean bMessage) {
        isMessage = bMessage;
        if (sp != null) {
            SharedPreferences.Editor editer = sp.edit();
            editer.putBoolean("isMessage", bMessage);
            editer.apply();
        }

    }

    public void setVoice(boolean bVoice) {
        isVoice = bVoice;
        if (sp != null) {
            SharedPreferences.Editor editer = sp.edit();
            editer.putBoolean("isVoice", bVoice);
            editer.apply();
        }

    }

    public void setShock(boolean bShock) {
        isShock = bShock;
        if (sp != null) {
            SharedPreferences.Editor editer = sp.edit();
            editer.putBoolean("isShock", bShock);
            editer.apply();
        }
    }

    // 距上次提醒超过间隔时才允许响铃/震动
    private boolean isSendTime() {
        // The timestamp moves only when an alert is allowed. For example, with the last alert at
        // 100000, a check at 110000 (gap 10000) fails, and one at 125000 (gap 25000) passes and
        // stores 125000.
        if (System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
            currentBackPressedTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }
}
