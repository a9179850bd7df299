/*
 * A permission checker that reports every permission as not granted, whatever name is passed.
 */
package com.miveren.qixin.plugin.env.permission;

public class DefaulPermissionCheck implements RuiXinPermissionCheckInterface {

    @Override
    public boolean hasPermission(String permissionName) {
        return false;
    }

}
