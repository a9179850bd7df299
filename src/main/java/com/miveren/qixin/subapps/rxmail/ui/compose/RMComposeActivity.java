/*
 * Compose screen whose recipient list lives only in this activity's map. Every accepted message
 * merges into that map, and the whole list is then rewritten into one text view, so the view shows
 * every recipient received since this instance was created.
 */
package com.miveren.qixin.subapps.rxmail.ui.compose;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.UserInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 写邮件：联系人选择器经 handler 交来收件人（what 1，obj 为 用户名→UserInfo，arg1 为 flag），界面列出收件人
 */
public class RMComposeActivity extends Activity {

    /**
     * Static so other components can post to it without a reference to the activity; it is null
     * before onCreate and after onDestroy, so senders must check it.
     */
    public static Handler handler;
    /**
     * Insertion-ordered and keyed by user name: a name sent twice replaces the earlier UserInfo
     * but keeps its first position, so sending {a, b} and then {b} still shows "a; b".
     */
    private final Map<String, UserInfo> recipients = new LinkedHashMap<>();
    private TextView recipientsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rm_activity_compose);
        recipientsView = findViewById(R.id.rm_compose_recipients);
        handler = new Handler(Looper.getMainLooper(), msg -> {
            // A message with another what, or with a non-map obj, is consumed and ignored; arg1 is
            // not read.
            if (msg.what == 1 && msg.obj instanceof Map) {
                recipients.putAll((Map<String, UserInfo>) msg.obj);
                showRecipients();
            }
            return true;
        });
    }

    private void showRecipients() {
        StringBuilder names = new StringBuilder();
        for (UserInfo user : recipients.values()) {
            names.append(names.length() > 0 ? "; " : "").append(user.getRealName());
        }
        recipientsView.setText(names);
    }

    @Override
    protected void onDestroy() {
        // Cleared so that the static field neither reaches nor retains a destroyed activity.
        handler = null;
        super.onDestroy();
    }
}
