/*
 * Combines logout with an app lock: lock logs out through MdmOpt first, then delegates to LockApp
 * for the notification, the service stop and the lock step.
 */
package com.miveren.qixin.plugin.mdm;

import android.content.Context;

import com.miveren.qixin.plugin.security.mdm.lock.LockDevice;
import com.miveren.rfutils.utils.LogUtils;

/**
 * LogoutAndLock:   退出登录  锁定应用
 */

public class LogoutAndLock implements LockDevice {


    private MdmOpt mMdmOpt;
    private LockApp mLockApp;

    public LogoutAndLock(Context context) {
        mMdmOpt = new MdmOpt(context);
        // One MdmOpt is shared with LockApp, which stores the given context as passed rather than
        // its application context.
        mLockApp = new LockApp(context, mMdmOpt);
    }

    public LogoutAndLock(LockApp lockApp, MdmOpt mdmOpt) {
        mLockApp = lockApp;
        mMdmOpt = mdmOpt;
    }

    @Override
    public void lock() {
        LogUtils.d("---LogoutAndLock lock---");
        mMdmOpt.logout();
        mLockApp.lock();
    }
}
