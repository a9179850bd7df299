/*
 * Shows a titled screen with the sub-app name as title and its remarks as body, both read from
 * intent extras.
 */
package com.miveren.qixin.subapps.MMK.activity;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * MMK 列表：标题为子应用名，显示子应用的附加说明
 */
public class MMKListActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getIntent().getStringExtra("subAppName"));
        // Null when the launching intent carries no remarks.
        setContentText(getIntent().getStringExtra("remarks"));
    }
}
