/*
 * Asks the MDM API for this account's device status and acts on it. "lock" calls the LockDevice,
 * "wipe" calls the CleanDevice, and any other or missing status does nothing. The boolean result
 * tells the caller whether one of those actions ran.
 */
package com.miveren.qixin.plugin.security.mdm;

import android.content.Context;

import com.miveren.qixin.plugin.security.mdm.lock.LockDevice;
import com.miveren.qixin.service.im.engine.interfaces.account.IRuixinAccount;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.rfutils.utils.LogUtils;

/**
 * MdmManager: 向服务器查询本设备的管理状态, 按状态锁定应用或清除数据
 */
public class MdmManager {

    private static final String TAG = "MDM";
    public static final String STATUS_LOCK = "lock";
    public static final String STATUS_WIPE = "wipe";

    private final Context mContext;
    private final LockDevice mLockDevice;
    private final CleanDevice mCleanDevice;

    public MdmManager(Context context, LockDevice lockDevice, CleanDevice cleanDevice) {
        mContext = context;
        mLockDevice = lockDevice;
        mCleanDevice = cleanDevice;
    }

    /**
     * 同步调用, 须在工作线程执行
     *
     * @return 设备被锁定或清除时为 true
     */
    public boolean checkAndLockOrClean() {
        IRuixinAccount account = RuixinInstance.getInstance().getRuixinAccount();
        // Blocking network call with the current user id. The cast pins the null second argument
        // to type String.
        DeviceStatus status = RuixinInstance.getInstance().getRestfulApi().getMdmApi()
                .GetDeviceStatus(account.userId(), (String) null);
        // No status means no action and false.
        if (status == null) {
            LogUtils.i(TAG, "no device status");
            return false;
        }
        LogUtils.i(TAG, "device status " + status.getStatus());
        // The constant comes first, so a null status string falls through to false without an
        // exception. Lock is checked before wipe.
        if (STATUS_LOCK.equals(status.getStatus())) {
            mLockDevice.lock();
            return true;
        }
        if (STATUS_WIPE.equals(status.getStatus())) {
            mCleanDevice.cleanDevice();
            return true;
        }
        return false;
    }
}
