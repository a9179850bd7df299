/*
 * Provides the shared device-management actions: stopping the core and mail-poll services, posting
 * a fixed-id notification, and logging the user out. The context is reduced to the application
 * context on construction, so instances can outlive an Activity. closeServices and logout are
 * synchronized, so concurrent calls on one instance run one at a time.
 */
package com.miveren.qixin.plugin.mdm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.backlog.umapp.service.CoreService;
import com.miveren.qixin.subapps.itcommunity.http.ITCommunityEngine;
import com.miveren.qixin.subapps.rxmail.service.PollService;

final public class MdmOpt {
    Context mContext;

    public MdmOpt(Context context) {
        mContext = context.getApplicationContext();
    }

    // 关闭心跳 和 消息
    public synchronized void closeServices() {
        Intent core = new Intent(mContext, CoreService.class);
        mContext.stopService(core);

        Intent poll = new Intent(mContext, PollService.class);
        mContext.stopService(poll);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void showNotification(String title, String content) {
        // Posts on the channel id channel_voice_shock; on Android 8 and later the notification
        // appears only if that channel already exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext,"channel_voice_shock");
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.ic_launcher_small);
        builder.setTicker(title);
        Notification mNotification = builder.build();

        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tag mdm with id 0 means each new notification replaces the previous one posted here
        // instead of stacking.
        manager.notify("mdm", 0, mNotification);
    }

    protected void exitApp() {
        System.exit(0);
    }

    public synchronized void logout() {
        // 退出登录  清除内存中所有的登录信息
        RuixinApp.getInstance().setAddFriendMsg("");

        // 将所有的通知清除
        NotificationManager service = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        service.cancelAll();

        // IT社区用户注销登录
        ITCommunityEngine.getInstance().onUserLogout(RuixinApp.getInstance().getAccountName());
        // Clearing runs only after the IT community logout, which still reads the account name.
        RuixinApp.getInstance().clear();

        // 用以退出im登录
        RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
    }
}
