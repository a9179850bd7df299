/*
 * Shows version history, titled for micro-apps when the TYPE extra equals "WEB" and for the client
 * otherwise.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 版本历史
 */
public class VersionHistoryActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("版本历史");
        // TYPE：APP 为客户端版本历史，WEB 为微应用版本历史
        String type = getIntent().getStringExtra("TYPE");
        // The constant is compared first, so a missing TYPE safely falls back to the client title
        // and replaces the title set above.
        setTitleText("WEB".equals(type) ? "微应用版本历史" : "版本历史");
    }
}
