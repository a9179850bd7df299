/*
 * The three connection states returned by NetworkModule.getConnectivityStatus.
 */
package com.miveren.qixin.utils;

/**
 * 网络连接状态
 */
public enum NetworkState {
    WIFI, MOBILEDATA, NONE
}
