package com.miveren.qixin.subapps.TODO.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.storage.db.manager.RXDBTODOManager;
import com.miveren.qixin.subapps.TODO.adapter.CreateTODOAdapter;
import com.miveren.qixin.subapps.TODO.service.TODOAlarmService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新建日程：标题与若干提醒时间；完成后保存并交给 TODOAlarmService 设置闹钟
 */
public class TODOCreateActivity extends Activity {

    private EditText titleET;
    private View doneBtn;
    /**
     * Reminder times as longs; nothing in this class adds to it, so save sees whatever the adapter
     * has put there.
     */
    private final List<Long> notificationList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.todo_activity_create);
        titleET = findViewById(R.id.todo_create_title_et);
        doneBtn = findViewById(R.id.todo_create_done_btn);
        RecyclerView remindList = findViewById(R.id.todo_create_remind_list);
        remindList.setLayoutManager(new LinearLayoutManager(this));
        remindList.setAdapter(new CreateTODOAdapter(this, this, notificationList));
        doneBtn.setOnClickListener(v -> save());
    }

    /**
     * 有改动后显示完成按钮
     */
    public void setDisplayDoneBtn() {
        doneBtn.setVisibility(View.VISIBLE);
    }

    private void save() {
        String title = titleET.getText().toString().trim();
        // Both a title and at least one reminder are required; this also keeps Collections.min and
        // max from throwing on an empty list.
        if (TextUtils.isEmpty(title) || notificationList.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        ScheduleEntity entity = new ScheduleEntity();
        entity.setAccount(RuixinApp.getInstance().getAccountName());
        entity.setTitle(title);
        // The earliest and latest reminders bound the entry. For reminders [2000, 1000, 3000],
        // start is 1000, end is 3000, and the stored array is "2000,1000,3000" in list order.
        entity.setStartTime(Collections.min(notificationList));
        entity.setEndTime(Collections.max(notificationList));
        entity.setNotificationArray(TextUtils.join(",", notificationList));
        entity.setCreateTime(String.valueOf(now));
        new RXDBTODOManager(this).insertTODO(entity);
        // The service is started only after the row has been inserted.
        ContextCompat.startForegroundService(this, new Intent(this, TODOAlarmService.class));
        setResult(RESULT_OK);
        finish();
    }
}
