/*
 * Main list of missions for the current user. Every onResume first shows the locally stored
 * missions, then asks the server for the list, stores the result, and re-shows from the database.
 * Tapping a row opens the detail screen with that mission's id, and the new button opens the
 * create screen.
 */
package com.miveren.qixin.subapps.TODO.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.TODO.db.MissionDBManager;
import com.miveren.qixin.subapps.TODO.db.MissionEntity;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办子应用主界面：从服务器取任务列表存入本地库，显示本地库中当前账号的任务
 */
public class TODOMainActivityV2 extends Activity {

    private static final String TAG = "TODOMainActivityV2";
    private String userId;
    /**
     * Replaced on every showLocal; list rows are built from it in the same order, so a tapped row
     * position indexes into it directly.
     */
    private List<MissionEntity> missions = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.todo_activity_main_v2);
        userId = RuixinInstance.getInstance().getRuixinAccount().userId();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView listView = findViewById(R.id.todo_v2_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, MissionDetailActivity.class)
                .putExtra("task_mission_id", missions.get(position).getTask_id())));
        findViewById(R.id.todo_v2_new_btn).setOnClickListener(v -> startActivity(new Intent(this, MissionCreateActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLocal();
        RuixinInstance.getInstance().getRestfulApi().getMissionApi().getMissionList(userId, new IResultCallback<List<MissionEntity>>() {
            @Override
            public void onResult(List<MissionEntity> result) {
                // Stored off the UI thread inside the callback; only the redraw is posted back to
                // the UI thread.
                MissionDBManager.getInstance(TODOMainActivityV2.this).insertMissions(userId, result);
                runOnUiThread(() -> showLocal());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On failure the locally stored list stays on screen.
                LogUtils.e(TAG, "getMissionList " + errorCode + " " + errorMsg);
            }
        });
    }

    private void showLocal() {
        missions = MissionDBManager.getInstance(this).queryMissions(userId);
        adapter.clear();
        for (MissionEntity mission : missions) {
            adapter.add(mission.getSubject());
        }
    }
}
