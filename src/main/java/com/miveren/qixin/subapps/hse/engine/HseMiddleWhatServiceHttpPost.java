package com.miveren.qixin.subapps.hse.engine;

import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.LogUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * hse 中间服务的同步请求：POST {service: 接口名, params: {...}} 到 /MiddleWhatService/服务名，不能在主线程调用
 */
public class HseMiddleWhatServiceHttpPost {

    private static final String TAG = "HseMiddleWhatServiceHttpPost";
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    /**
     * @param iface   接口名
     * @param service 中间服务名
     * @param https   true 时走 https 端口
     */
    public static HseMiddleWhatHttpResponse sendRequest(String iface, Map<String, String> params, String service, boolean https) {
        try {
            JSONObject request = new JSONObject();
            request.put("service", iface);
            request.put("params", new JSONObject(params));
            String url = UrlConfig.getTomcatUrl(https) + "/MiddleWhatService/" + service;
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toString());
            return new HseMiddleWhatHttpResponse(CLIENT.newCall(new Request.Builder().url(url).post(body).build()).execute());
        } catch (Exception e) {
            LogUtils.e(TAG, iface, e);
            return new HseMiddleWhatHttpResponse();
        }
    }
}
