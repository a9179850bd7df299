/*
 * Shows the feedback screen, a BaseTitleActivity that only sets its title text when it is created.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("意见反馈");
    }
}
