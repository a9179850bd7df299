/*
 * Web-page plugin that answers a command with the logged-in user id. getUserId reads the id from
 * the account and answers the same command either with a failure message or with a JSON object.
 */
package com.miveren.partycloud.plugin;

import android.webkit.WebView;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.backlog.umapp.plugin.PluginAnnotation;
import com.miveren.qixin.subapps.pubsub.js.RXJSCommand;
import com.miveren.qixin.subapps.pubsub.js.RXJSHandler;
import com.miveren.qixin.subapps.pubsub.js.RXJSPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 党建云开放接口：网页取当前登录用户
 */
public class PCOpenApiPlugin extends RXJSPlugin {

    public PCOpenApiPlugin(WebView webView, RXJSHandler jsHandler) {
        super(webView, jsHandler);
    }

    @PluginAnnotation
    public void getUserId(RXJSCommand command) throws JSONException {
        // The id is read fresh on every call, so a login or logout that happens in between is
        // reflected.
        String userId = RuixinInstance.getInstance().getRuixinAccount().userId();
        if (userId == null) {
            sendFailResult(command, "未登录");
        } else {
            // The success payload has the form {"userId": id}.
            sendSuccessResoult(command, new JSONObject().put("userId", userId));
        }
    }
}
