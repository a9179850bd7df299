/*
 * Sets only a fixed title on the base titled screen and adds nothing else.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 常见问题
 */
public class QAActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("常见问题");
    }
}
