// Stand-in for the customer-service SDK's service screen (not served): shows the title, where it was opened from and the user's info; no conversation.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnicornServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addLine(layout, getIntent().getStringExtra("title"));
        addLine(layout, getIntent().getStringExtra("source"));
        addLine(layout, getIntent().getStringExtra("userId"));
        try {
            String data = getIntent().getStringExtra("userData");
            JSONArray items = new JSONArray(data == null ? "[]" : data);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                addLine(layout, item.optString("label", item.optString("key")) + ": " + item.optString("value"));
            }
        } catch (Exception e) {
            addLine(layout, e.getMessage());
        }
        setContentView(layout);
    }

    private void addLine(LinearLayout layout, String text) {
        TextView line = new TextView(this);
        line.setText(text);
        layout.addView(line);
    }
}
