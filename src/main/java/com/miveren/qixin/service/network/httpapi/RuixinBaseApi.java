/*
 * Base for the API classes. It holds the shared RuixinHttpCore and offers two ways to send one
 * action with a JSON body: a blocking call and a callback call. data builds the body, call sends
 * it, and list or object turns the answer's data into beans.
 */
package com.miveren.qixin.service.network.httpapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the API implementations share: one action sent through RuixinHttpCore, blocking (a refused
 * request is thrown as ServiceErrorException) or with a callback (a refused request reaches
 * onError with the server's code).
 */
abstract class RuixinBaseApi {
    protected final RuixinHttpCore mProtocol;

    RuixinBaseApi(RuixinHttpCore httpCore) {
        mProtocol = httpCore;
    }

    /**
     * Lets a callback call turn a successful response into the result type; any exception it
     * throws becomes onError instead of escaping.
     */
    interface Parser<T> {
        T parse(RuixinResponse response) throws Exception;
    }

    protected RuixinResponse call(String tag, String action, JSONObject data) throws IOException, ServiceErrorException {
        // check() runs after execute(), so only a successful response is returned. The tag is set
        // even when null, which is what every caller here passes.
        return mProtocol.requestCreate().withAction(action).withRequest_data(data.toJSONString()).withTag(tag)
                .build().execute().check();
    }

    protected <T> void call(String tag, String action, JSONObject data, final IResultCallback<T> callback, final Parser<T> parser) {
        mProtocol.requestCreate().withAction(action).withRequest_data(data.toJSONString()).withTag(tag).build()
                .post(new IResultCallback<RuixinResponse>() {
                    @Override
                    public void onResult(RuixinResponse response) {
                        // A null callback still sends the request; the answer is simply dropped.
                        if (callback == null) {
                            return;
                        }
                        // Refusals reach the callback with the server's error code converted by
                        // ServiceErrorException.toInt, and the parser never runs on them.
                        if (!response.isSuccess()) {
                            callback.onError(ServiceErrorException.toInt(response.getErrCode()), response.getErrMsg());
                            return;
                        }
                        T result;
                        try {
                            // Parser failures, such as a missing field, become onError with code
                            // -1 and the exception's message.
                            result = parser.parse(response);
                        } catch (Exception e) {
                            LogUtils.e(e);
                            callback.onError(-1, "解析数据出错: " + e.getMessage());
                            return;
                        }
                        // onResult is called outside the try, so an exception thrown by the
                        // caller's own onResult is not reported back as a parse error.
                        callback.onResult(result);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }

    protected static JSONObject data(Object... keyValues) {
        JSONObject json = new JSONObject();
        // Reads the arguments in pairs, and i + 1 < length drops an odd trailing key, so data("a",
        // 1, "b") gives {"a":1}. Keys must be Strings or the cast throws, and a repeated key keeps
        // its last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        return json;
    }

    protected static <T> List<T> list(JSONArray array, Class<T> type) {
        // Null becomes a new empty list, so callers can loop without a null test.
        return array == null ? new ArrayList<T>() : array.toJavaList(type);
    }

    protected static <T> T object(RuixinResponse response, Class<T> type) {
        JSONObject json = response.getResultData();
        // An answer with no data object gives null, which callers such as ofUser pass on.
        return json == null ? null : json.toJavaObject(type);
    }
}
