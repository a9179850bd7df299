/*
 * Shows a screen titled with the subAppName extra, with the remarks extra as body text;
 * getStringExtra gives null when either is absent.
 */
package com.miveren.qixin.subapps.JCXC.activity;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 质检巡查列表：标题为子应用名，显示子应用的附加说明
 */
public class JCXCListActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getIntent().getStringExtra("subAppName"));
        setContentText(getIntent().getStringExtra("remarks"));
    }
}
