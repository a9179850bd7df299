/*
 * Implements UniqueID by asking the telephony system service for the device id on each call.
 */
package com.miveren.qixin.plugin.env.device;

import android.content.Context;
import android.telephony.TelephonyManager;

public class IMEI implements UniqueID {
    private Context mContext;
    public IMEI(Context context) {
        mContext = context;
    }
    @Override
    public String getUniqueID() {
        String unique;
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The result is returned as is, so a null from the service reaches the caller unchanged.
        unique = telephonyManager.getDeviceId();
        return unique;
    }
}
