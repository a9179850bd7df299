package com.miveren.qixin.subapps.backlog.umapp.activity.common;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 待办列表
 */
public class BacklogActivityV2 extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("待办列表");
        setContentText(getIntent().getStringExtra("ptcode"));
    }
}
