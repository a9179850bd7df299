/*
 * Shows the account safety screen, a BaseTitleActivity that only sets its title text when it is
 * created.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 账户安全
 */
public class PBAccountSafetyActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("账户安全");
    }
}
