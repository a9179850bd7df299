package com.miveren.qixin.subapps.backlog.umapp.activity.common;

import android.os.Bundle;
import android.webkit.WebView;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 待办详情：显示 extras 中 url 指向的本地页面
 */
public class DetailActivity extends BaseTitleActivity {

    protected WebView webView;

    private boolean lifecycleStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getIntent().getStringExtra("backlogTitle"));
        webView = new WebView(this);
        bodyLayout.addView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
        lifecycleStart = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        lifecycleStart = true;
    }

    /**
     * UmappServiceHandler 收到 REFRESH_DETAIL 时调用，重新加载页面
     */
    @Override
    public void onStart() {
        super.onStart();
        if (lifecycleStart) {
            lifecycleStart = false;
        } else if (webView != null) {
            webView.reload();
        }
    }
}
