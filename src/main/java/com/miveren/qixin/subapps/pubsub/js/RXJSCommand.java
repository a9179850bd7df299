package com.miveren.qixin.subapps.pubsub.js;

import org.json.JSONObject;

/**
 * 网页发来的一次调用：插件名、方法名、参数与回调 id
 */
public class RXJSCommand {

    private final String plugin;
    private final String method;
    private final JSONObject param;
    private final String callbackId;

    public RXJSCommand(String plugin, String method, JSONObject param, String callbackId) {
        this.plugin = plugin;
        this.method = method;
        this.param = param;
        this.callbackId = callbackId;
    }

    public String getPlugin() {
        return plugin;
    }

    public String getMethod() {
        return method;
    }

    public JSONObject getParam() {
        return param;
    }

    public String getCallbackId() {
        return callbackId;
    }
}
