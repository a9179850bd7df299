/*
 * Shows the password change screen with its title and the username extra as its content text.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 密码过于简单时的修改密码页，带入用户名与原密码
 */
public class SapModifyPasswordActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("修改密码");
        setContentText(getIntent().getStringExtra("username"));
    }
}
