package com.miveren.qixin.subapps.hse.engine;

import com.miveren.qixin.service.network.MiddleWhatHttpResponse;

import okhttp3.Response;

/**
 * hse 中间服务的应答，格式与 MiddleWhatHttpResponse 相同
 */
public class HseMiddleWhatHttpResponse extends MiddleWhatHttpResponse {

    public HseMiddleWhatHttpResponse() {
        super();
    }

    public HseMiddleWhatHttpResponse(Response response) {
        super(response);
    }
}
