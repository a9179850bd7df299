/*
 * Shows the favourites screen, a BaseTitleActivity that only sets its title text when it is
 * created.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;

import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 我的收藏
 */
public class MyFavouriteActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("我的收藏");
    }
}
