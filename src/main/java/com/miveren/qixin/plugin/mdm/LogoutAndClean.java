/*
 * Combines logout with a data wipe: cleanDevice logs out through MdmOpt first, then delegates to
 * CleanApp to notify, stop services and delete files.
 */
package com.miveren.qixin.plugin.mdm;

import android.content.Context;

import com.miveren.qixin.plugin.security.mdm.CleanDevice;
import com.miveren.rfutils.utils.LogUtils;

/**
 * LogoutAndClean:   退出登录并清除缓存
 */

public class LogoutAndClean implements CleanDevice {

    private MdmOpt mMdmOpt;
    private CleanApp mClean;

    public LogoutAndClean(CleanApp clean, MdmOpt mdmOpt) {
        mClean = clean;
        mMdmOpt = mdmOpt;
    }

    public LogoutAndClean(Context context) {
        mMdmOpt = new MdmOpt(context);
        // The same MdmOpt is handed to CleanApp, so both steps share one instance.
        mClean = new CleanApp(context, mMdmOpt);
    }

    @Override
    public void cleanDevice() {
        LogUtils.d("---cleanDevice---");
        mMdmOpt.logout();
        mClean.cleanDevice();
    }
}
