package com.miveren.qixin.subapps.backlog.umapp.activity.common;

import android.os.Bundle;
import android.webkit.WebView;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 跳转页面：显示 extras 中 url 指向的本地页面
 */
public class JumpActivity extends BaseTitleActivity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("待办");
        webView = new WebView(this);
        bodyLayout.addView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
