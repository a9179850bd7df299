/*
 * Shows the comments of one topic. onCreate sets the title and attaches a ListView backed by the
 * replies list. It then starts a worker thread that posts getTopicReplyList with the access token,
 * the topic id and subAppId. The worker turns the response's result array into HseReply items and
 * hands them to the UI thread, which appends them and refreshes the adapter. When the call failed,
 * the UI thread also shows the server's error message as body text.
 */
package com.miveren.qixin.subapps.JYZJL.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.JYZJL.adapter.JYZJLCommentAdapter;
import com.miveren.qixin.subapps.hse.engine.HseMiddleWhatHttpResponse;
import com.miveren.qixin.subapps.hse.engine.HseMiddleWhatServiceHttpPost;
import com.miveren.qixin.subapps.hse.model.HseReply;
import com.miveren.qixin.ui.base.BaseTitleActivity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子详情：标题为子应用名，列出帖子(topicId)的评论
 */
public class JYZJLDetailActivity extends BaseTitleActivity {

    /**
     * 最近打开的详情所属的子应用，评论人的个人栏目沿用它
     */
    public static String subAppId;

    /**
     * The adapter shares this list, so it is changed only on the UI thread and always followed by
     * notifyDataSetChanged.
     */
    private final List<HseReply> replies = new ArrayList<>();
    private JYZJLCommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each opening overwrites the static field before the worker starts, and loadReplies reads
        // it from the worker thread.
        subAppId = getIntent().getStringExtra("subAppId");
        setTitleText(getIntent().getStringExtra("subAppName"));
        ListView listView = new ListView(this);
        adapter = new JYZJLCommentAdapter(this, replies);
        listView.setAdapter(adapter);
        bodyLayout.addView(listView);
        final String topicId = getIntent().getStringExtra("topicId");
        // The token is read on the main thread before the worker starts.
        final String token = RuixinInstance.getInstance().getRuixinAccount().token();
        new Thread(() -> loadReplies(topicId, token)).start();
    }

    private void loadReplies(String topicId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("topicID", topicId);
        params.put("subAppId", subAppId);
        HseMiddleWhatHttpResponse response = HseMiddleWhatServiceHttpPost.sendRequest("getTopicReplyList", params, "hse", true);
        final List<HseReply> list = new ArrayList<>();
        // If the information object or the result array is missing, the list stays empty instead
        // of throwing.
        JSONArray result = response.getInformation() == null ? null : response.getInformation().optJSONArray("result");
        for (int i = 0; result != null && i < result.length(); i++) {
            list.add(new HseReply(result.optJSONObject(i)));
        }
        // Parsing stays on the worker thread, and only the list and adapter changes run on the UI
        // thread.
        runOnUiThread(() -> {
            if (!response.isSuccess()) {
                setContentText(response.getErrMessage());
            }
            replies.addAll(list);
            adapter.notifyDataSetChanged();
        });
    }
}
