/*
 * Answers whether any network is connected, using the application context and NetworkModule's
 * classification.
 */
package com.miveren.qixin.utils.util;

import com.miveren.qixin.utils.NetworkModule;
import com.miveren.qixin.utils.NetworkState;
import com.miveren.rfutils.utils.Utils;

/**
 * 网络可用性判断。
 */
public class NetworkUtils {

    /**
     * 有可用网络(WiFi 或移动数据)时为 true。
     */
    public static boolean networkConnection() {
        return NetworkModule.getInstance().getConnectivityStatus(Utils.getApp()) != NetworkState.NONE;
    }
}
