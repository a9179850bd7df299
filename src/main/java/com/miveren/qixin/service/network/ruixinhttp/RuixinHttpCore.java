package com.miveren.qixin.service.network.ruixinhttp;

import com.miveren.qixin.service.network.httpprotocol.RequestMethodRouter;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts one action with its request_data (and the session token) as a form to the address
 * RequestMethodRouter gives for the action, and reads the answer as a RuixinResponse.
 */
public class RuixinHttpCore {
    private static final String TAG = "RuixinHttpCore";

    private final OkHttpClient client;
    private volatile String token = "";

    public RuixinHttpCore(OkHttpClient client) {
        this.client = client;
    }

    /**
     * The login token sent with every request; empty before login and after logout.
     */
    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    public String getToken() {
        return token;
    }

    public RequestBuilder requestCreate() {
        return new RequestBuilder();
    }

    /**
     * Cancels the queued and running requests made with this tag.
     */
    public void cancel(String tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public class RequestBuilder {
        private String action;
        private String requestData = "{}";
        private String tag;

        public RequestBuilder withAction(String action) {
            this.action = action;
            return this;
        }

        public RequestBuilder withRequest_data(String requestData) {
            this.requestData = requestData;
            return this;
        }

        public RequestBuilder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public RuixinRequest build() {
            FormBody body = new FormBody.Builder()
                    .add("action", action)
                    .add("request_data", requestData == null ? "{}" : requestData)
                    .add("token", token)
                    .build();
            Request request = new Request.Builder()
                    .url(RequestMethodRouter.getUrl(action))
                    .tag(tag)
                    .post(body)
                    .build();
            return new RuixinRequest(action, request);
        }
    }

    public class RuixinRequest {
        private final String action;
        private final Request request;

        RuixinRequest(String action, Request request) {
            this.action = action;
            this.request = request;
        }

        /**
         * Blocking; a network failure, an HTTP error or an unreadable body is thrown.
         */
        public RuixinResponse execute() throws IOException {
            try (Response response = client.newCall(request).execute()) {
                return read(response);
            }
        }

        /**
         * Blocking; returns null when the request fails before the server answers.
         */
        public RuixinResponse post() {
            try {
                return execute();
            } catch (IOException e) {
                LogUtils.e(TAG, action + " failed", e);
                return null;
            }
        }

        /**
         * Asynchronous. Every answer of the server reaches onResult, also one it marks as failed;
         * only a failed request reaches onError. Called on OkHttp's thread.
         */
        public void post(final IResultCallback<RuixinResponse> callback) {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.e(TAG, action + " failed", e);
                    if (callback != null) {
                        callback.onError(-1, e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    RuixinResponse result;
                    try {
                        result = read(response);
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    } finally {
                        response.close();
                    }
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            });
        }

        private RuixinResponse read(Response response) throws IOException {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + action);
            }
            String body = response.body().string();
            try {
                return RuixinResponse.parse(body);
            } catch (RuntimeException e) {
                throw new IOException("bad answer for " + action, e);
            }
        }
    }
}
