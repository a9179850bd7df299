/*
 * Shows one mission and lets the user edit its subject, change its completion status or delete it.
 * onCreate shows the local database row at once, then load fetches the mission from the server,
 * stores it, and re-shows it from the database. Each button goes through run, which performs the
 * server call on an io thread. After success, a delete removes the local row and closes the
 * screen, and any other change reloads. show is the only place that sets mission, which the save
 * and complete handlers read.
 */
package com.miveren.qixin.subapps.TODO.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.subapps.TODO.adapter.MissionDynamicAdapter;
import com.miveren.qixin.subapps.TODO.db.MissionDBManager;
import com.miveren.qixin.subapps.TODO.db.MissionEntity;
import com.miveren.qixin.subapps.TODO.db.MissionMember;
import com.miveren.qixin.subapps.TODO.service.IMissionApi;
import com.miveren.qixin.utils.JSONUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 任务详情(extra task_mission_id)：修改主题、完成或取消完成、删除；执行人的完成情况列表。改动后重新取详情存入本地库
 */
public class MissionDetailActivity extends Activity {

    private static final String TAG = "MissionDetailActivity";
    private String userId;
    private String taskId;
    /**
     * Null until show receives a non-null entity; the save and complete handlers send this object,
     * so they rely on a mission having been shown.
     */
    private MissionEntity mission;
    private EditText subjectET;
    private TextView stateTV;
    private final List<MissionMember> members = new ArrayList<>();
    private MissionDynamicAdapter dynamicAdapter;
    private IMissionApi api;
    private MissionDBManager db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mission_activity_detail);
        taskId = getIntent().getStringExtra("task_mission_id");
        userId = RuixinInstance.getInstance().getRuixinAccount().userId();
        api = RuixinInstance.getInstance().getRestfulApi().getMissionApi();
        db = MissionDBManager.getInstance(this);
        subjectET = findViewById(R.id.mission_detail_subject_et);
        stateTV = findViewById(R.id.mission_detail_state_tv);
        dynamicAdapter = new MissionDynamicAdapter(this, members);
        ((ListView) findViewById(R.id.mission_detail_dynamic_list)).setAdapter(dynamicAdapter);
        findViewById(R.id.mission_detail_save_btn).setOnClickListener(v -> {
            mission.setSubject(subjectET.getText().toString());
            run(() -> api.updateMission(userId, mission), false);
        });
        findViewById(R.id.mission_detail_complete_btn).setOnClickListener(v -> run(() -> api.updateMissionStatus(userId, mission), false));
        findViewById(R.id.mission_detail_delete_btn).setOnClickListener(v -> run(() -> api.deleteMission(userId, taskId), true));
        // Shows the locally stored copy first, so the screen is filled before the network answers.
        show(db.queryMission(userId, taskId));
        load();
    }

    private void load() {
        api.getMissionDetail(userId, taskId, new IResultCallback<MissionEntity>() {
            @Override
            public void onResult(MissionEntity result) {
                // Writes the fetched mission, then re-reads it from the database so the screen
                // shows the stored row rather than the raw response.
                db.insertMissions(userId, Collections.singletonList(result));
                runOnUiThread(() -> show(db.queryMission(userId, taskId)));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Failures are only logged; the screen keeps showing the local copy.
                LogUtils.e(TAG, "getMissionDetail " + errorCode + " " + errorMsg);
            }
        });
    }

    /**
     * Runs one blocking server call off the main thread. The delete flag decides what success
     * means: true removes the local row and finishes with RESULT_OK, while false refetches the
     * mission so the screen reflects the server state.
     */
    private void run(Callable<RuixinResponse> call, boolean delete) {
        Observable.fromCallable(call).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!response.isSuccess()) {
                        Toast.makeText(this, getString(R.string.mission_failed) + " " + response.getErrMsg(), Toast.LENGTH_SHORT).show();
                    } else if (delete) {
                        db.deleteEntity(userId, taskId);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        load();
                    }
                }, e -> Toast.makeText(this, R.string.mission_failed, Toast.LENGTH_SHORT).show());
    }

    private void show(MissionEntity entity) {
        if (entity == null) {
            return;
        }
        mission = entity;
        subjectET.setText(entity.getSubject());
        // Shown as "<task_state> / <is_complete>" using the raw stored values.
        stateTV.setText(entity.getTask_state() + " / " + entity.getIs_complete());
        members.clear();
        // Executors come from the execute_members JSON; if it does not parse to a list, the list
        // stays empty after the clear.
        List<MissionMember> list = JSONUtils.GsonToList(entity.getExecute_members(), MissionMember.class);
        if (list != null) {
            members.addAll(list);
        }
        dynamicAdapter.notifyDataSetChanged();
    }
}
