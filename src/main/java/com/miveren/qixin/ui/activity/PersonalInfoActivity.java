/*
 * Shows the personal info screen, a BaseTitleActivity that only sets its title text when it is
 * created.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("个人信息");
    }
}
