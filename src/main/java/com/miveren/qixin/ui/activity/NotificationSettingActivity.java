/*
 * Shows the notification settings screen, a BaseTitleActivity that only sets its title text when
 * it is created.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 消息通知
 */
public class NotificationSettingActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("消息通知");
    }
}
