package com.miveren.qixin.subapps.backlog.utils;

import com.miveren.qixin.subapps.backlog.request.ServiceResponse;
import com.miveren.rfutils.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 待办服务的 HTTP 请求：同步 POST，应答为 {header:{status,desc},body:{...}}
 */
public class HttpConnent {

    private static final String TAG = "HttpConnent";
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    /**
     * 请求体为 JSON 文本
     */
    public ServiceResponse sendRequest(String url, String data) {
        return post(url, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
    }

    /**
     * 请求体为表单，JSON 文本放在 data 字段
     */
    public ServiceResponse sendRequest2(String url, String data) {
        return post(url, new FormBody.Builder().add("data", data).build());
    }

    private ServiceResponse post(String url, RequestBody body) {
        ServiceResponse response = new ServiceResponse();
        try (Response resp = CLIENT.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            if (resp.isSuccessful() && resp.body() != null) {
                response.setContent(resp.body().string());
            } else {
                response.setState("" + resp.code());
                response.setDesc_result("HTTP请求错误：" + resp.code());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, url, e);
            response.setState("500");
            response.setDesc_result("服务器连接超时");
        }
        return response;
    }
}
