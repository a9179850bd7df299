/*
 * Contacts screen that only sets its title on a BaseTitleActivity, using a literal string rather
 * than a string resource.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 我的通讯录
 */
public class BaseContactsActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("我的通讯录");
    }
}
