// Stand-in for the reader plug-in's entry screen: shows the account and page it was opened with.
package com.chaozh.iReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        text.setText("reader: uid=" + intent.getStringExtra("uid") + " platform=" + intent.getStringExtra("platform")
                + " page=" + intent.getData());
        setContentView(text);
    }
}
