/*
 * Test page built on BaseTitleActivity that shows the package name and its version name.
 */
package com.miveren.qixin.ui.test;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 测试页：显示包名与版本
 */
public class AdminTestActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("AdminTest");
        // If the package info lookup fails, only the package name is shown.
        try {
            setContentText(getPackageName() + " v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            setContentText(getPackageName());
        }
    }
}
