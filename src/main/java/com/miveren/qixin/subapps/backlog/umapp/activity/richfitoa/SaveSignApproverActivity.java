package com.miveren.qixin.subapps.backlog.umapp.activity.richfitoa;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 会签人员
 */
public class SaveSignApproverActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("会签人员");
        setContentText(getIntent().getStringExtra("apprroverInfo"));
    }
}
