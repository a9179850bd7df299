/*
 * Answers whether a named permission is currently granted.
 */
package com.miveren.qixin.plugin.env.permission;

/**
 * 权限检查
 */
public interface RuiXinPermissionCheckInterface {
    boolean hasPermission(String permissionName);
}
