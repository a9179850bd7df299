/*
 * Supplies a device identifier by reading the Settings.Secure ANDROID_ID value through the stored
 * context's content resolver.
 */
package com.miveren.qixin.plugin.env.device;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.RequiresPermission;

public class AndroidId implements UniqueID {
    Context mContext;

    public AndroidId(Context context) {
        mContext = context;
    }
    @Override
    @RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
    public String getUniqueID() {
        // The value is queried again on every call, since nothing is cached.
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
