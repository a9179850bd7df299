/*
 * Runs a one-to-one chat. It opens the chat for the username extra, loads its messages into
 * messageList, and reloads the whole list after each send and on every CommonChatEventBus event.
 * openChat, queryMessages, sendText and closeChat are the hooks a subclass overrides to back the
 * same screen with another conversation source. onCreate calls openChat before the first reload,
 * so queryMessages can rely on it. Item clicks open shared content or play voice clips, long
 * clicks copy text, and onDestroy unregisters, closes the chat and releases the player.
 */
package com.miveren.qixin.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.R;
import com.miveren.qixin.module.eventbus.CommonChatEventBus;
import com.miveren.qixin.module.manager.commonchat.IChat;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.ShareContent;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.subapps.api.model.SubAppJumpModel;
import com.miveren.qixin.ui.adapter.RuiXinChatAdapter;
import com.miveren.qixin.ui.base.BaseChatActivity;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.rfutils.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊界面：extras username（对方 id）、displayName（标题）。列出会话消息，发送文字。
 * 点击分享消息打开链接，点击语音播放，长按文字复制。
 */
public class RuiXinCommonChatActivity extends BaseChatActivity implements OnRecycleItemClickListener {

    /**
     * The conversation id from the username extra; subclasses read it as their own id.
     */
    protected String username;
    /**
     * The same list instance is handed to the adapter, so reload changes it in place and never
     * replaces it.
     */
    protected final List<BaseChatMessage> messageList = new ArrayList<>();
    protected RuiXinChatAdapter adapter;
    protected RecyclerView chatList;
    protected EditText chatInput;
    private IChat chat;
    /**
     * At most one player exists at a time; playVoice releases the old one before creating another.
     */
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_chat);
        username = getIntent().getStringExtra("username");
        ((TextView) findViewById(R.id.chat_title)).setText(getIntent().getStringExtra("displayName"));
        chatInput = findViewById(R.id.chat_input);
        chatList = findViewById(R.id.chat_list);
        chatList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RuiXinChatAdapter(this, messageList, this, null);
        chatList.setAdapter(adapter);
        findViewById(R.id.chat_send).setOnClickListener(v -> {
            String text = chatInput.getText().toString();
            // Whitespace-only input is ignored, but accepted text is sent untrimmed. The input is
            // then cleared and the list reloaded so the new message shows.
            if (!TextUtils.isEmpty(text.trim())) {
                sendText(text);
                chatInput.setText("");
                reload();
            }
        });
        // openChat has to run before reload because queryMessages uses the chat it sets up.
        openChat();
        reload();
        // Registered after the first load and unregistered first in onDestroy, so events only
        // reload while the chat is open.
        EventBus.getDefault().register(this);
    }

    protected void openChat() {
        chat = RuixinInstance.getInstance().getChatManager().getChat(username);
        chat.open(this);
    }

    protected List<BaseChatMessage> queryMessages() {
        return chat.queryMessagesByJid(username, false);
    }

    protected void sendText(String text) {
        chat.sendMessage(text);
    }

    protected void closeChat() {
        chat.close();
    }

    /**
     * 从库中重新读取本会话的消息并滚到最后一条
     */
    public void reload() {
        // A null result leaves the list empty. The scroll is skipped on an empty list, where size
        // minus one would be -1. With 12 messages it scrolls to position 11.
        List<BaseChatMessage> messages = queryMessages();
        messageList.clear();
        if (messages != null) {
            messageList.addAll(messages);
        }
        adapter.notifyDataSetChanged();
        if (!messageList.isEmpty()) {
            chatList.scrollToPosition(messageList.size() - 1);
        }
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so reload may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatEvent(CommonChatEventBus event) {
        reload();
    }

    @Override
    public void onClick(View v, int position) {
        BaseChatMessage message = messageList.get(position);
        // A share with null content falls through to the voice branch, whose type check fails, so
        // nothing happens.
        if (message.getMsgType() == RuixinMessage.MsgType.SHARE && message.getShareMsgContent() != null) {
            ShareContent share = message.getShareMsgContent();
            // 分享的是已注册的子应用时进入子应用，否则用浏览器打开链接
            if (!SubApplicationManager.getInstance().enterSubApplication(new SubAppJumpModel(share.getSubAppId(),
                    share.getSubAppEntityId(), share.getMediumType(), null), this)) {
                Bundle bundle = new Bundle();
                bundle.putString("path", share.getShareUrl());
                bundle.putString("subappTitle", share.getShareTitle());
                BrowserActivityIntentUtils.intent(this, bundle);
            }
        } else if (message.getMsgType() == RuixinMessage.MsgType.VOICE && v.getTag() instanceof View) {
            // The voice file path is the tag of the view stored as the clicked view's tag. If the
            // outer tag is not a View, playback is skipped.
            playVoice((String) ((View) v.getTag()).getTag());
        }
    }

    @Override
    public void onLongClick(View v, int position) {
        BaseChatMessage message = messageList.get(position);
        // Messages without text content are ignored on long press.
        if (message.getTextMsgContent() != null) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getTextMsgContent().getMessageText()));
        }
    }

    private void playVoice(String path) {
        // A null or empty path returns before the current player is touched.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            if (player != null) {
                player.release();
            }
            // The field is assigned before setup, so if setDataSource or prepare throws, a later
            // call or onDestroy still releases this instance.
            player = new MediaPlayer();
            player.setDataSource(path);
            // prepare is synchronous and blocks until the source is ready, then start begins
            // playback.
            player.prepare();
            player.start();
        } catch (Exception e) {
            // Any setup or playback failure is only logged.
            LogUtils.e(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before closing the chat so no event can reload a closed
        // conversation.
        EventBus.getDefault().unregister(this);
        closeChat();
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
