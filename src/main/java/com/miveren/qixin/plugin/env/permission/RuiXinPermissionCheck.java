/*
 * Checks runtime permissions against the stored context using ContextCompat.
 */
package com.miveren.qixin.plugin.env.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class RuiXinPermissionCheck implements RuiXinPermissionCheckInterface {
    private RuiXinPermissionCheck mPermission;
    private Context mContext;

    public RuiXinPermissionCheck(Context context) {
        mContext = context;
        mPermission = this;
    }

    @Override
    public boolean hasPermission(String permissionName) {
        // Anything other than PERMISSION_DENIED counts as granted: GRANTED (0) returns true and
        // DENIED (-1) returns false.
        return (ContextCompat.checkSelfPermission(mContext, permissionName) != PackageManager.PERMISSION_DENIED);
    }
}
