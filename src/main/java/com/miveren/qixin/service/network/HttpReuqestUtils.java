package com.miveren.qixin.service.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client used for HTTPS requests (the platform's trust store, the usual timeouts).
 */
public class HttpReuqestUtils {
    private static final int CONNECTION_TIMEOUT_TIME = 10 * 1000;
    private static final int SO_TIMEOUT_TIME = 30 * 1000;

    public static OkHttpClient initOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIMEOUT_TIME, TimeUnit.MILLISECONDS)
                .readTimeout(SO_TIMEOUT_TIME, TimeUnit.MILLISECONDS)
                .writeTimeout(SO_TIMEOUT_TIME, TimeUnit.MILLISECONDS)
                .build();
    }
}
