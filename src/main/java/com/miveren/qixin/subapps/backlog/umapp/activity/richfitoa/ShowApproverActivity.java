package com.miveren.qixin.subapps.backlog.umapp.activity.richfitoa;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 审批人员
 */
public class ShowApproverActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("审批人员");
        setContentText(getIntent().getStringExtra("apprroverInfo"));
    }
}
