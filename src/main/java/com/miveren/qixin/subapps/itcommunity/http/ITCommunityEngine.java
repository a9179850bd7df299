package com.miveren.qixin.subapps.itcommunity.http;

import com.miveren.rfutils.utils.LogUtils;

/**
 * IT 社区子应用的接口引擎；本应用不含该子应用，退出登录时只记录日志
 */
public class ITCommunityEngine {

    private static final ITCommunityEngine INSTANCE = new ITCommunityEngine();

    private ITCommunityEngine() {
    }

    public static ITCommunityEngine getInstance() {
        return INSTANCE;
    }

    public void onUserLogout(String userId) {
        LogUtils.d("ITCommunityEngine", "onUserLogout " + userId);
    }
}
