/*
 * Base launcher for a sub-application. SubApplicationManager stores one per id and sets
 * applicationInfo at registration. Every method here is a no-op or returns null, so subclasses
 * supply the real entry behaviour.
 */
package com.miveren.qixin.subapps.api;

import android.content.Context;
import android.content.Intent;

import com.miveren.qixin.storage.db.entity.SubApplication;

/**
 * 子应用启动器基类：SubApplicationManager 按子应用 id 注册它，applicationInfo 为注册时的子应用信息。
 * 基类自身不打开任何界面，由子类决定进入方式。
 */
public class SubApplicationAdapter {

    /**
     * Set by SubApplicationManager.registerSubApplication and read there to group and order
     * sub-applications.
     */
    protected SubApplication applicationInfo;

    /**
     * 进入子应用的 Intent；基类没有界面，返回 null
     */
    public Intent getIntent(Context context, String type, String templateCode, int groupResId) {
        return null;
    }

    /**
     * 进入子应用
     */
    public void enterSubApplication(Context context) {
    }

    /**
     * 用户登出时子应用的清理
     */
    public void userLogout() {
    }
}
