/*
 * Answer-mode screen that joins the usernames extra with 、 into one text view, showing empty text
 * when the extra is missing.
 */
package com.miveren.qixin.subapps.voip.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.miveren.qixin.R;

/**
 * 语音通话：列出选中的通话方（extra usernames），选择接听方式
 */
public class VOIPSelectAnswerModeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voip_activity_select_answer_mode);
        // getCharSequenceArrayExtra returns null when the extra is absent or has another type.
        CharSequence[] usernames = getIntent().getCharSequenceArrayExtra("usernames");
        ((TextView) findViewById(R.id.voip_usernames)).setText(usernames == null ? "" : TextUtils.join("、", usernames));
    }
}
