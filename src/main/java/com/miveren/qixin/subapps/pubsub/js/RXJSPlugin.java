/*
 * Base class for web page plugins: a subclass handles a command and answers through one of two
 * helpers, each wrapping its payload in a JSON object with a success flag and handing it, with the
 * originating command, to the shared handler's sendResult.
 */
package com.miveren.qixin.subapps.pubsub.js;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页 JS 插件基类：子类中带 @PluginAnnotation 的方法可被网页调用，结果经 sendSuccessResoult/sendFailResult 回给网页。
 */
public class RXJSPlugin {

    protected final WebView webView;
    protected final RXJSHandler jsHandler;

    public RXJSPlugin(WebView webView, RXJSHandler jsHandler) {
        this.webView = webView;
        this.jsHandler = jsHandler;
    }

    protected void sendSuccessResoult(RXJSCommand command, JSONObject data) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("success", true);
        // A null payload becomes an empty object, so a success result always carries a data field.
        result.put("data", data == null ? new JSONObject() : data);
        jsHandler.sendResult(command, result);
    }

    protected void sendFailResult(RXJSCommand command, String msg) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("success", false);
        result.put("msg", msg);
        jsHandler.sendResult(command, result);
    }
}
