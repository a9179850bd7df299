/*
 * Lists the followed public accounts fetched over HTTPS. On a tap it swaps the same ListView to
 * that account's article cards. Both network callbacks hand their view changes to a main-looper
 * handler. The list adapter, and the entities list it wraps, stay alive the whole time.
 * onBackPressed checks whether that adapter is attached to tell which of the two screens is
 * showing, and it restores the account list and its click listener before letting back close the
 * activity.
 */
package com.miveren.qixin.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubAttention;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.ui.adapter.PubSubListAdapter;
import com.miveren.qixin.ui.adapter.PubsubMessageChildAdapter;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 已关注的公众号列表；点击一个公众号列出它的文章卡片，点击卡片在浏览器中打开文章，返回键回到公众号列表
 */
public class PubSubListActivity extends Activity {

    /**
     * Callbacks may arrive off the main thread, so every view and entity-list change is posted
     * through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Backing list shared with listAdapter; a ListView position indexes straight into it.
     */
    private final List<PubSubEntity> entities = new ArrayList<>();
    private ListView listView;
    private TextView title;
    private PubSubListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_pubsub_list);
        title = findViewById(R.id.pubsub_list_title);
        listView = findViewById(R.id.pubsub_list);
        listAdapter = new PubSubListAdapter(this, entities);
        listView.setAdapter(listAdapter);
        // The same listener is set again in onBackPressed after the articles view removes it.
        listView.setOnItemClickListener((parent, view, position, id) -> showArticles(entities.get(position)));
        RuixinInstance.getInstance().getPubSubManager().getAttentionListByHttps(0, -1, new IResultCallback<List<PubSubAttention>>() {
            @Override
            public void onResult(List<PubSubAttention> attentions) {
                // The list is replaced rather than appended, so a repeated result does not
                // duplicate rows.
                handler.post(() -> {
                    entities.clear();
                    for (PubSubAttention attention : attentions) {
                        // Attentions without an entity are skipped, so every row maps to a real
                        // entity.
                        if (attention.getPubSubEntity() != null) {
                            entities.add(attention.getPubSubEntity());
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.e(errorMessage);
            }
        });
    }

    private void showArticles(final PubSubEntity entity) {
        RuixinInstance.getInstance().getPubSubManager().getHistoryInfoByHttps(entity.getNodeId(), 1, 20,
                new IResultCallback<List<BaseChatMessage>>() {
                    @Override
                    public void onResult(List<BaseChatMessage> messages) {
                        // Each message's article contents are flattened into one list, and
                        // messages with none add nothing. The list is built in the callback before
                        // anything is posted.
                        final List<PubSubItemContent> items = new ArrayList<>();
                        for (BaseChatMessage message : messages) {
                            if (message.getPubsubMsgContents() != null) {
                                items.addAll(message.getPubsubMsgContents());
                            }
                        }
                        handler.post(() -> {
                            title.setText(entity.getNodeName());
                            // Removed because article rows would otherwise call showArticles with
                            // article positions used as indexes into entities.
                            listView.setOnItemClickListener(null);
                            listView.setAdapter(new PubsubMessageChildAdapter(PubSubListActivity.this, items,
                                    entity.getNodeName(), entity.getAvatar(), entity.getNodeId()));
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        LogUtils.e(errorMessage);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Any adapter other than listAdapter means articles are showing. In that case back
        // restores the title, adapter and click listener instead of closing.
        if (listView.getAdapter() != listAdapter) {
            title.setText(R.string.gongzhonghao);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener((parent, view, position, id) -> showArticles(entities.get(position)));
        } else {
            super.onBackPressed();
        }
    }
}
