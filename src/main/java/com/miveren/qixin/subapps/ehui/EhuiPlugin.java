/*
 * A JavaScript bridge plugin that lets a web page join a meeting through the shared EventUtils. It
 * reports success or failure back to the page through the same command.
 */
package com.miveren.qixin.subapps.ehui;

import android.webkit.WebView;

import com.ellatro.in.util.EventUtils;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.backlog.umapp.plugin.PluginAnnotation;
import com.miveren.qixin.subapps.pubsub.js.RXJSCommand;
import com.miveren.qixin.subapps.pubsub.js.RXJSHandler;
import com.miveren.qixin.subapps.pubsub.js.RXJSPlugin;
import com.miveren.qixin.ui.activity.BrowserActivity;

import org.json.JSONException;

public class EhuiPlugin extends RXJSPlugin {

    private final static String TAG = "EHUI-PLUGIN";
    /**
     * This is copied once when the plugin is built. If initEhuiSDK has not run by then, it stays
     * null and both methods report failure.
     */
    private EventUtils eventUtils = BrowserActivity.EHUI_EVENT_UTILS;

    public EhuiPlugin(WebView webView, RXJSHandler jsHandler) {
        super(webView, jsHandler);
    }

    /**
     * A missing meetId becomes null, sipId and displayName fall back to the user ID, and videoType
     * and isOnline default to "0".
     */
    @PluginAnnotation
    public void toEhuiMeet(RXJSCommand rxjsCommand) throws JSONException {
        //会议号ID
        String meetId = rxjsCommand.getParam().optString("meetId", null);
        //易会用户id
        String sipId = rxjsCommand.getParam().optString("sipId", RuixinInstance.getInstance().getRuixinAccount().userId());
        //易会昵称
        String displayName = rxjsCommand.getParam().optString("displayName", RuixinInstance.getInstance().getRuixinAccount().userId());
        //是否开启视频
        String videoType = rxjsCommand.getParam().optString("videoType", "0");
        //是否接入在线状态用户
        String isOnline = rxjsCommand.getParam().optString("isOnline", "0");
        if (eventUtils != null) {
            eventUtils.eventDetail(meetId, sipId, displayName, videoType, isOnline);
            // Success is sent as soon as eventDetail returns, with no result data.
            sendSuccessResoult(rxjsCommand, null);
        } else {
            sendFailResult(rxjsCommand, "没有初始化易会SDK");
        }
    }

    /**
     * sipId and displayName fall back to the login name. A missing password becomes the empty
     * string, as optString does without a fallback.
     */
    @PluginAnnotation
    public void toXYLinkMeet(RXJSCommand rxjsCommand) throws JSONException {
        //会议号ID
        String meetId = rxjsCommand.getParam().optString("meetId", null);
        //小鱼用户id
        String sipId = rxjsCommand.getParam().optString("sipId", RuixinInstance.getInstance().getRuixinAccountManager().selfAccount().getLoginName());
        //小鱼昵称
        String displayName = rxjsCommand.getParam().optString("displayName", RuixinInstance.getInstance().getRuixinAccountManager().selfAccount().getLoginName());
        String password = rxjsCommand.getParam().optString("password");
        if (eventUtils != null) {
            // Reuses eventDetail with the password as the fourth argument and an empty fifth
            // argument.
            eventUtils.eventDetail(meetId, sipId, displayName, password, "");
            sendSuccessResoult(rxjsCommand, null);
        } else {
            sendFailResult(rxjsCommand, "没有初始化小鱼SDK");
        }
    }
}
