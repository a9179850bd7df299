/*
 * Checks one runtime permission for a single activity through RuiXinPermissionCheck, and asks the
 * user for it when it is missing.
 */
package com.miveren.qixin.plugin.env.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * 运行时权限：已授予时返回 true，否则向用户申请并返回 false，结果回到 activity 的 onRequestPermissionsResult。
 */
public class PermissionManage {

    private final Activity activity;
    private final RuiXinPermissionCheckInterface permissionCheck;

    public PermissionManage(Activity activity) {
        this.activity = activity;
        this.permissionCheck = new RuiXinPermissionCheck(activity);
    }

    public boolean checkSelfPermission(String permission, int requestCode) {
        if (permissionCheck.hasPermission(permission)) {
            return true;
        }
        // false means the request was only started; the answer comes later in
        // onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
