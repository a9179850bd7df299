/*
 * Shows the guide screen with a start button that finishes it, and publishes the live instance
 * through a static field.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 功能介绍（引导页）。flag 为 true 时从“关于”进入，看完回到原页面。
 */
public class GuideActivity extends BaseTitleActivity {

    public static GuideActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setTitleText("功能介绍");
        addButton("开始使用", v -> finish());
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if a newer instance hasn't already replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
