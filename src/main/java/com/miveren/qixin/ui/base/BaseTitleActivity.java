/*
 * Base activity that inflates rf_plain_activity and keeps its title, content text and body
 * container. Subclasses call super.onCreate first, then fill the page through setTitleText,
 * setContentText and addButton, which write to the views found here.
 */
package com.miveren.qixin.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miveren.qixin.R;

/**
 * 标题栏加一段文字的简单页面，返回键关闭页面。
 */
public class BaseTitleActivity extends Activity {

    protected TextView titleTV;
    protected TextView contentTV;
    protected LinearLayout bodyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rf_plain_activity);
        titleTV = findViewById(R.id.plain_title);
        contentTV = findViewById(R.id.plain_content);
        bodyLayout = findViewById(R.id.plain_body);
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
    }

    protected void setTitleText(CharSequence title) {
        titleTV.setText(title);
    }

    protected void setContentText(CharSequence content) {
        contentTV.setText(content);
    }

    /**
     * Each call appends a new Button after the existing children of bodyLayout and returns it, so
     * the caller can adjust it further.
     */
    protected View addButton(CharSequence text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        bodyLayout.addView(button);
        return button;
    }
}
