package com.miveren.qixin.subapps.pubsub.js;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.miveren.qixin.subapps.backlog.umapp.plugin.PluginAnnotation;
import com.miveren.rfutils.utils.LogUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页与插件之间的桥：网页调用 exec(插件名, 方法名, 参数JSON, 回调id)，在主线程执行插件方法，
 * 结果通过 window.rxjsCallback(回调id, 结果) 回给网页。
 */
public class RXJSHandler {

    private static final String TAG = "RXJSHandler";
    protected final WebView webView;
    private final Map<String, RXJSPlugin> plugins = new HashMap<>();

    public RXJSHandler(WebView webView) {
        this.webView = webView;
    }

    /**
     * 以类名注册插件
     */
    public void registerPlugin(Class<? extends RXJSPlugin> pluginClass) {
        try {
            RXJSPlugin plugin = pluginClass.getConstructor(WebView.class, RXJSHandler.class).newInstance(webView, this);
            plugins.put(pluginClass.getSimpleName(), plugin);
        } catch (Exception e) {
            LogUtils.e(TAG, "registerPlugin " + pluginClass, e);
        }
    }

    @JavascriptInterface
    public void exec(final String pluginName, final String method, final String params, final String callbackId) {
        webView.post(() -> execute(pluginName, method, params, callbackId));
    }

    /**
     * 执行一次调用；找不到插件或方法时返回 false
     */
    public boolean execute(String pluginName, String method, String params, String callbackId) {
        RXJSPlugin plugin = plugins.get(pluginName);
        if (plugin == null) {
            LogUtils.e(TAG, "no plugin " + pluginName);
            return false;
        }
        try {
            Method m = plugin.getClass().getMethod(method, RXJSCommand.class);
            if (!m.isAnnotationPresent(PluginAnnotation.class)) {
                return false;
            }
            JSONObject param = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
            m.invoke(plugin, new RXJSCommand(pluginName, method, param, callbackId));
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "exec " + pluginName + "." + method, e);
            return false;
        }
    }

    public void sendResult(RXJSCommand command, JSONObject result) {
        final String js = "window.rxjsCallback && window.rxjsCallback(" + JSONObject.quote(command.getCallbackId()) + "," + result + ")";
        webView.post(() -> webView.evaluateJavascript(js, null));
    }
}
