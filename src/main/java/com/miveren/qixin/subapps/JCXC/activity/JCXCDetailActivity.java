/*
 * Shows a screen titled with the subAppName extra, with the topicId extra as body text;
 * getStringExtra gives null for a missing extra.
 */
package com.miveren.qixin.subapps.JCXC.activity;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 质检巡查详情：显示分享链接带来的主题 id
 */
public class JCXCDetailActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getIntent().getStringExtra("subAppName"));
        setContentText(getIntent().getStringExtra("topicId"));
    }
}
