/*
 * Sets the title from display_name. The content shows meetId, or the djySap account when meetId is
 * empty or missing.
 */
package com.ellatro.in;

import android.os.Bundle;
import android.text.TextUtils;

import com.ellatro.in.bean.GlobalVariable;
import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 易会(会议)主页面：标题为用户昵称，显示要进入的会议号，没有会议号时显示用户账号
 */
public class MainEventActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an intent carrying djySap replaces the stored user id. Otherwise the previous value
        // stays.
        if (getIntent().hasExtra("djySap")) {
            GlobalVariable.userID = getIntent().getStringExtra("djySap");
        }
        setTitleText(getIntent().getStringExtra("display_name"));
        String meetId = getIntent().getStringExtra("meetId");
        setContentText(TextUtils.isEmpty(meetId) ? getIntent().getStringExtra("djySap") : meetId);
    }
}
