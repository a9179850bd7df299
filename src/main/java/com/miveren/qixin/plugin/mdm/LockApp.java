/*
 * Handles a device-management lock: it shows a lock notification and stops background services
 * through MdmOpt, then calls _lock.
 */
package com.miveren.qixin.plugin.mdm;

import android.content.Context;
import android.content.res.Resources;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.plugin.security.mdm.lock.LockDevice;
import com.miveren.rfutils.utils.EmptyUtils;

/**
 * LockApp:  锁定方案
 */

public class LockApp implements LockDevice {

    private MdmOpt mdmOpt;
    private Context mContext;

    public LockApp(Context context) {
        // A null or empty context falls back to the application-wide context from RuixinApp;
        // otherwise the application context is stored, so no Activity is held.
        if (EmptyUtils.isEmpty(context)) {
            mContext = RuixinApp.getContext();
        } else {
            mContext = context.getApplicationContext();
        }
        mdmOpt = new MdmOpt(mContext);
    }

    public LockApp(Context context, MdmOpt opt) {
        mContext = context;
        mdmOpt = opt;
    }

    @Override
    public void lock() {
        Resources resources = mContext.getResources();
        mdmOpt.showNotification(resources.getString(R.string.mdm_lock_title), resources.getString(R.string.mdm_lock_content));

        mdmOpt.closeServices();
        _lock();
    }

    private void _lock() {


    }
}
