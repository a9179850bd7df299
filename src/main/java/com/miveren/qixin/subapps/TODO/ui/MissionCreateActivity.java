/*
 * Builds a new mission from a subject, weekday repeat toggles and single-reminder choices. The
 * caller can pass the subject, task type and view source as extras. onCreate fixes the start time
 * and builds both toggle lists. create packs them into a MissionEntity with the current user as
 * sole executor and sends it on an io thread. On success it fetches the stored mission, writes it
 * to the local database, and finishes with the new id. remind serialises the selected toggles.
 */
package com.miveren.qixin.subapps.TODO.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.TODO.adapter.RepeatWeekAdapter;
import com.miveren.qixin.subapps.TODO.adapter.SingleAlertAdapter;
import com.miveren.qixin.subapps.TODO.db.MissionDBManager;
import com.miveren.qixin.subapps.TODO.db.MissionEntity;
import com.miveren.qixin.subapps.TODO.db.RepeatAlertEntity;
import com.miveren.qixin.subapps.TODO.db.SingleAlertEntity;
import com.miveren.qixin.subapps.TODO.service.IMissionApi;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 新建任务(extras task_type、view_source、title)：主题、每周重复的提醒日、单次提醒；
 * 自己为执行人，从下一个整点开始一小时。建好后存入本地库，结果带回 task_mission_id
 */
public class MissionCreateActivity extends Activity {

    private static final String TAG = "MissionCreateActivity";
    /**
     * Offsets subtracted from the start time, by index, for the single-reminder names array (at
     * start, 15 minutes, 1 hour and 1 day before). The array must therefore have at most four
     * entries.
     */
    private static final long[] SINGLE_ALERT_OFFSETS = {0, 15 * 60 * 1000L, 60 * 60 * 1000L, 24 * 60 * 60 * 1000L};
    private final List<RepeatAlertEntity> repeatAlerts = new ArrayList<>();
    private final List<SingleAlertEntity> singleAlerts = new ArrayList<>();
    private EditText subjectET;
    /**
     * Mission start in epoch milliseconds, shared by the reminder instants and the entity's
     * stime/etime.
     */
    private long stime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mission_activity_create);
        subjectET = findViewById(R.id.mission_subject_et);
        subjectET.setText(getIntent().getStringExtra("title"));
        Calendar start = Calendar.getInstance();
        // Rounds to the next full hour: at 14:37, clearing minutes, seconds and milliseconds gives
        // 14:00 and adding one hour gives 15:00. At 23:37 the add rolls over to 00:00 the next
        // day.
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.add(Calendar.HOUR_OF_DAY, 1);
        stime = start.getTimeInMillis();

        // One entry per weekday 1 to 7, all starting with alert off, in the order the grid shows
        // them.
        for (int day = 1; day <= 7; day++) {
            RepeatAlertEntity repeat = new RepeatAlertEntity();
            repeat.setDay(day);
            repeatAlerts.add(repeat);
        }
        RepeatWeekAdapter repeatAdapter = new RepeatWeekAdapter(this, repeatAlerts);
        GridView repeatGrid = findViewById(R.id.mission_repeat_grid);
        repeatGrid.setAdapter(repeatAdapter);
        repeatGrid.setOnItemClickListener((parent, view, position, id) -> {
            repeatAlerts.get(position).setAlert(!repeatAlerts.get(position).isAlert());
            repeatAdapter.notifyDataSetChanged();
        });

        String[] names = getResources().getStringArray(R.array.mission_single_alerts);
        for (int i = 0; i < names.length; i++) {
            SingleAlertEntity single = new SingleAlertEntity();
            single.setAlert_name(names[i]);
            // With a 15:00 start, the second entry's instant is 14:45 and the fourth is 15:00 the
            // previous day.
            single.setAlert_time(stime - SINGLE_ALERT_OFFSETS[i]);
            singleAlerts.add(single);
        }
        SingleAlertAdapter singleAdapter = new SingleAlertAdapter(this, singleAlerts);
        // 回调给的是点击前保存的状态
        singleAdapter.setOnItemCheckedChangeListener((position, v, isChecked) -> singleAlerts.get(position).setIs_alert(!isChecked));
        ((ListView) findViewById(R.id.mission_single_alert_list)).setAdapter(singleAdapter);

        findViewById(R.id.mission_create_btn).setOnClickListener(v -> create());
    }

    private void create() {
        String subject = subjectET.getText().toString().trim();
        // A blank or whitespace-only subject is ignored silently and nothing is sent.
        if (TextUtils.isEmpty(subject)) {
            return;
        }
        String userId = RuixinInstance.getInstance().getRuixinAccount().userId();
        MissionEntity entity = new MissionEntity();
        entity.setSubject(subject);
        entity.setTask_type_alias(getIntent().getStringExtra("task_type"));
        entity.setView_source(getIntent().getStringExtra("view_source"));
        // The sole executor entry. Its keys match MissionMember, so the detail screen can parse it
        // back.
        JSONObject self = new JSONObject();
        self.put("login_id", userId);
        self.put("username", RuixinInstance.getInstance().getRuixinAccount().loginName());
        self.put("is_complete", "STATE_UNDONE");
        self.put("complete_time", -1L);
        JSONArray executors = new JSONArray();
        executors.add(self);
        entity.setExecute_members(executors.toJSONString());
        // No copied members: an empty JSON array rather than null.
        entity.setCc_members("[]");
        entity.setIs_allday(0);
        entity.setStime(stime);
        // A fixed one-hour span from the rounded start.
        entity.setEtime(stime + 60 * 60 * 1000L);
        entity.setRemind(remind());
        IMissionApi api = RuixinInstance.getInstance().getRestfulApi().getMissionApi();
        // The blocking createMission call runs on an io thread and its response is handled on the
        // main thread, where Toasts and finish are allowed.
        Observable.fromCallable(() -> api.createMission(userId, entity)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!response.isSuccess()) {
                        Toast.makeText(this, getString(R.string.mission_failed) + " " + response.getErrMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The server-assigned id, used both to fetch the full mission and as the
                    // result extra.
                    String taskId = response.getResultData().getString("task_id");
                    // Either outcome of the detail fetch finishes with RESULT_OK and
                    // task_mission_id, so the caller gets the id even if the local copy could not
                    // be stored. Callback work moves to the UI thread before setResult and finish.
                    api.getMissionDetail(userId, taskId, new IResultCallback<MissionEntity>() {
                        @Override
                        public void onResult(MissionEntity result) {
                            MissionDBManager.getInstance(MissionCreateActivity.this).insertMissions(userId, Collections.singletonList(result));
                            runOnUiThread(() -> {
                                setResult(RESULT_OK, new Intent().putExtra("task_mission_id", taskId));
                                finish();
                            });
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            LogUtils.e(TAG, "getMissionDetail " + errorCode + " " + errorMsg);
                            runOnUiThread(() -> {
                                setResult(RESULT_OK, new Intent().putExtra("task_mission_id", taskId));
                                finish();
                            });
                        }
                    });
                }, e -> Toast.makeText(this, R.string.mission_failed, Toast.LENGTH_SHORT).show());
    }

    /**
     * 提醒：{"repeat":[选中的星期几], "single":[选中的提醒时刻]}
     */
    private String remind() {
        // Weekdays are added in grid order. For example, with days 1 and 3 on and only the first
        // single row checked, the result is {"repeat":[1,3],"single":[stime]}.
        JSONArray repeat = new JSONArray();
        for (RepeatAlertEntity alert : repeatAlerts) {
            if (alert.isAlert()) {
                repeat.add(alert.getDay());
            }
        }
        JSONArray single = new JSONArray();
        for (SingleAlertEntity alert : singleAlerts) {
            if (alert.isIs_alert()) {
                single.add(alert.getAlert_time());
            }
        }
        JSONObject remind = new JSONObject();
        remind.put("repeat", repeat);
        remind.put("single", single);
        return remind.toJSONString();
    }
}
