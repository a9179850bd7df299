/*
 * Reports the current connection type through one eagerly created instance, reading the active
 * network from ConnectivityManager on each call.
 */
package com.miveren.qixin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型。
 */
public class NetworkModule {

    private static final NetworkModule INSTANCE = new NetworkModule();

    public static NetworkModule getInstance() {
        return INSTANCE;
    }

    private NetworkModule() {
    }

    public NetworkState getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing manager, no active network or a network that is not connected all count as
        // NONE.
        if (info == null || !info.isConnected()) {
            return NetworkState.NONE;
        }
        // Any connected network other than Wi-Fi is reported as MOBILEDATA, not only cellular
        // ones.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.WIFI : NetworkState.MOBILEDATA;
    }
}
