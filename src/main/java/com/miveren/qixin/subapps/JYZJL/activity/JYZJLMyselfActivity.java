/*
 * Shows one user's topics in a pull-to-refresh list. initData copies the sub-app id, the user's
 * login id and real name, and optional remarks from the launching intent into fields, and takes
 * the token from the current account. startLoadData, the base list activity's load hook, rereads
 * those fields and posts a getPersonalTopicList request carrying the minId cursor. It converts
 * each JSON result into a JYZJLTopic and hands the batch to addData; the last topic's id becomes
 * the next cursor, and a batch shorter than 30 turns pull-to-load off. Tapping a row opens
 * JYZJLDetailActivity for that topic, the header opens the user's info screen, and the back area
 * finishes.
 */
package com.miveren.qixin.subapps.JYZJL.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.JYZJL.adapter.JYZJLListAdapter;
import com.miveren.qixin.subapps.JYZJL.bean.JYZJLTopic;
import com.miveren.qixin.subapps.JYZJL.utils.ModelConvertUtiles;
import com.miveren.qixin.subapps.hse.engine.HseMiddleWhatHttpResponse;
import com.miveren.qixin.subapps.hse.engine.HseMiddleWhatServiceHttpPost;
import com.miveren.qixin.subapps.itcommunity.activity.ITCommunityBaseListActivity;
import com.miveren.qixin.subapps.itcommunity.adapter.ITCommunityBaseAdapter;
import com.miveren.qixin.ui.controller.UserInfoPermissionDispatcher;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.RuixinException.RuixinExceptionManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 个人栏目
 */

public class JYZJLMyselfActivity extends ITCommunityBaseListActivity<JYZJLTopic> implements View.OnClickListener{
    /**
     * Static, so these values are shared by every instance of this activity, and whichever
     * instance last ran initData decides them for all.
     */
    public static String subAppId,subAppName,token;
    private String pageSize,userRealName,login_id,remarksString;
    /**
     * Set true when a fetched page holds fewer than 30 topics; if a response has no result array,
     * it keeps its previous value.
     */
    private Boolean noLoadMoreFlag = false;
    private TextView titleTextView;

    /**
     * Every message, whatever its what value, just closes the progress dialog; startLoadData sends
     * one after each load and also posts its error toast here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeProgressDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here and cleared in onResume, so it is true only between creation and the first
        // resume.
        alwaysNeedRefresh = true;
        initData();
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Puts the paging cursor back to "0" so that a load after returning to this screen does
        // not continue from the last topic fetched before.
        minId = "0";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.jyzjl_activity_myself_list);
    }

    @Override
    protected ITCommunityBaseAdapter<JYZJLTopic> createAdapter(List<JYZJLTopic> comments) {
        return new JYZJLListAdapter(this,comments);
    }

    private void initView(){
        titleTextView = findViewById(R.id.organization_title);
        findViewById(R.id.rl_jyzjl_userinfo).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        // The title is the user's real name when the intent carries a non-empty one, and otherwise
        // the sub-app name.
        if(userRealName != null && !TextUtils.isEmpty(userRealName)){
            titleTextView.setText(userRealName);
        }else {
            titleTextView.setText(subAppName);
        }
    }

    @Override
    protected void startLoadData(int startPosition, int loadCount) {
        // The intent and token are reread on every load, so each request uses the account's
        // current token.
        initData();
        LogUtils.i("JYZJLList-startLoadData");
        listView.setPullRefreshEnable(true);
        ArrayList<JYZJLTopic> list = new ArrayList();
        // This is the page size sent to the server. The short-page test below compares against the
        // literal 30, so the two must change together.
        pageSize ="30";
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("pageSize", pageSize);
        params.put("minID", minId);
        params.put("jid", RuixinApp.getInstance().getAccountName());
        params.put("subAppId", subAppId);
        params.put("userID", login_id);
        // The response comes back from this call directly, so the method waits for the request
        // before it builds the list.
        HseMiddleWhatHttpResponse respones = HseMiddleWhatServiceHttpPost.sendRequest("getPersonalTopicList", params, "" +
                "hse", true);
        if (respones.getInformation() != null) {
            JSONArray jsonArray = respones.getInformation().optJSONArray("result");
            if (jsonArray != null) {
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JYZJLTopic topic = ModelConvertUtiles.toJYZJLTopic(jsonArray.optJSONObject(i));
                    // Each topic overwrites minId, so after the loop it holds the last topic's id.
                    // For results with ids 90, 85, 80, the next request sends minID 80.
                    minId = topic.getTopicID()+ "";
                    list.add(topic);
                }
                noLoadMoreFlag = false;
                // A batch of 12 disables pull-to-load. A batch of exactly 30 keeps it enabled,
                // even if the following page turns out to be empty.
                if (size < 30) {  //不足一页，表示服务器端没有更多数据
                    noLoadMoreFlag = true;
                }
            }else {
                // Information without a result array shows the message for error code c00001,
                // posted so that it runs on the handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String errorMessage = RuixinExceptionManager.getInstance().errorCodeToMessage("c00001", null, JYZJLMyselfActivity.this);
                        if (errorMessage != null && !TextUtils.isEmpty(errorMessage)) {
                            RFToast.show(JYZJLMyselfActivity.this, errorMessage);
                        }
                    }
                });
            }
        }
        // On failure an empty list is still added, and the progress dialog is closed either way.
        addData(list);
        handler.sendEmptyMessage(1);
        if (noLoadMoreFlag) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setPullLoadEnable(false);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setPullLoadEnable(true);
                }
            });
        }
        // The listener is set again on every load. Row position i maps to beanList index i - 1, so
        // one leading row is counted before the data.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                JYZJLTopic bean = beanList.get(i - 1);
                Intent intent = new Intent(JYZJLMyselfActivity.this, JYZJLDetailActivity.class);
                intent.putExtra("topicId", bean.getTopicID() + "");
                intent.putExtra("subAppId", subAppId);
                if (subAppName != null) {
                    intent.putExtra("subAppName", subAppName);
                }
                intent.putExtra("mediumType", bean.getMediumType() + "");
                intent.putExtra("userId", beanList.get(i - 1).getUserID());
                intent.putExtra("createTime", beanList.get(i - 1).getTopicCreateTime());
                intent.putExtra("topicThumbnail", beanList.get(i - 1).getTopicThumbnail());
                // remarksString stays null unless the launching intent had a remarks extra.
                intent.putExtra("remarks", remarksString);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        Intent intent =getIntent();
        subAppId =intent.getStringExtra("subAppId");
        userRealName=intent.getStringExtra("realName");
        login_id=intent.getStringExtra("login_id");
        subAppName=intent.getStringExtra("subAppName");
        if(intent.hasExtra("remarks")){
            remarksString =intent.getStringExtra("remarks");
        }
        token = RuixinInstance.getInstance().getRuixinAccount().token();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.rl_back){
            finish();
        }else if(id == R.id.rl_jyzjl_userinfo){
            // Opens the info screen for the user whose topics are listed, identified by the login
            // id from the intent.
            UserInfoPermissionDispatcher.startActivity(this,login_id,null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From here on it stays false, so the flag is only true during the first creation pass.
        alwaysNeedRefresh = false;
    }
}
