/*
 * In-app browser. onCreate wires the title, a WebView with JavaScript on and a JS bridge, and
 * loads the page last so the bridge is present from the first page. Subclasses extend it by
 * overriding initJSManager to add plugins and openZYReader to handle reader requests, and the
 * nested JSHandler moves the page's reader call onto the UI thread.
 */
package com.miveren.qixin.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ellatro.in.util.EventUtils;
import com.miveren.qixin.R;
import com.miveren.qixin.subapps.ehui.EhuiPlugin;
import com.miveren.qixin.subapps.pubsub.js.RXJSHandler;
import com.miveren.rfutils.utils.LogUtils;

/**
 * 内置浏览器：打开 extras 中 path 指向的网页，标题取 subappTitle；网页经 JS 桥调用已注册的插件。
 */
public class BrowserActivity extends Activity {

    private static final String TAG = "BrowserActivity";
    /**
     * 注册到 WebView 的 JS 对象名
     */
    public static final String JS_INTERFACE_NAME = "rxjs";
    /**
     * 易会会议入口，易会SDK初始化时设置(EHuiSubApplication.initEhuiSDK)
     */
    public static EventUtils EHUI_EVENT_UTILS;

    protected WebView webView;
    protected RXJSHandler jsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        webView = findViewById(R.id.browser_webview);
        TextView titleTV = findViewById(R.id.browser_title);
        findViewById(R.id.browser_back).setOnClickListener(v -> onBackPressed());

        // subappTitle wins over title whenever the extra exists, even if its value is null.
        String title = getIntent().hasExtra("subappTitle") ? getIntent().getStringExtra("subappTitle") : getIntent().getStringExtra("title");
        titleTV.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The page's own title is used only when the intent gave no title, and it is
                // reapplied after each page load, so navigation updates it.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(view.getTitle())) {
                    titleTV.setText(view.getTitle());
                }
            }
        });
        // The bridge must be in place before loadUrl, because an interface added later only
        // appears after the next page load.
        initJSManager(new JSHandler(webView));

        // path takes precedence over the TRANSITION extra; with neither, the WebView stays blank.
        String path = getIntent().hasExtra("path") ? getIntent().getStringExtra("path") : getIntent().getStringExtra("TRANSITION");
        if (!TextUtils.isEmpty(path)) {
            webView.loadUrl(path);
        }
    }

    /**
     * 建立 JS 桥；子类在此注册自己的插件
     */
    protected void initJSManager(JSHandler handler) {
        jsManager = handler;
        webView.addJavascriptInterface(handler, JS_INTERFACE_NAME);
        // EhuiPlugin is registered for every browser page, so a subclass overriding this should
        // call super to keep both it and the bridge.
        handler.registerPlugin(EhuiPlugin.class);
    }

    /**
     * 网页请求打开阅读器；由带阅读器的应用覆盖
     */
    protected void openZYReader(String filePath) {
        LogUtils.i(TAG, "openZYReader not supported " + filePath);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and closes the activity only from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 浏览器页的 JS 桥：插件调用之外，网页可请求打开阅读器
     */
    public class JSHandler extends RXJSHandler {

        public JSHandler(WebView webView) {
            super(webView);
        }

        @JavascriptInterface
        public void openZYReader(final String filePath) {
            // Methods marked @JavascriptInterface are called on a WebView background thread, so
            // the overridable handler is moved to the UI thread.
            runOnUiThread(() -> BrowserActivity.this.openZYReader(filePath));
        }
    }
}
