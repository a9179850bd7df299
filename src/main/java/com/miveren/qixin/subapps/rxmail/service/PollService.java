/*
 * onBind returns null, so a client that binds receives no interface, and the service can only be
 * used by starting it.
 */
package com.miveren.qixin.subapps.rxmail.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 邮件轮询服务; MDM 锁定或清除时停止
 */
public class PollService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
