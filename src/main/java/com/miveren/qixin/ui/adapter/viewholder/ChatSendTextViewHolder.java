/*
 * Binds a sent plain-text chat message: the parent holder binds the common sent-message parts,
 * then the message text is set on the emoji-aware text view and the bubble gets a long-click
 * listener for the current position.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.ui.listener.OnIMImgClickListener;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;
import com.miveren.qixin.ui.widget.emoji.EmojiconTextView;
import com.miveren.qixin.utils.CatnutUtils;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class ChatSendTextViewHolder extends RuixinChatSendViewHolder {
    public LinearLayout chatMsgContentContainer;
    public LinearLayout chatMsgContentView;
    public RelativeLayout chatMsgContentLayout;
    public EmojiconTextView chatMsgContentText;

    public ChatSendTextViewHolder(int layoutId, ViewGroup parent, List<Map<String, SoftReference<String>>> unameCacheHolder, OnRecycleItemClickListener cb, OnIMImgClickListener onIMImgClickListener) {
        super(layoutId, parent, unameCacheHolder, cb, onIMImgClickListener);
        chatMsgContentContainer = getView(R.id.chat_msg_content_container);
        chatMsgContentView = getView(R.id.chat_msg_content_view);
        chatMsgContentLayout = getView(R.id.chat_msg_content_layout);
        chatMsgContentText = getView(R.id.chat_msg_content_text);

    }

    /**
     * Requires text content on the message; a null from getTextMsgContent would throw
     * NullPointerException before any view is set.
     */
    public void setData(BaseChatMessage messageRuixin, int position, AsyncCallBack asyncCallBack) {
        super.setData(messageRuixin, position, asyncCallBack);
        String messageText = messageRuixin.getTextMsgContent().getMessageText();
        chatMsgContentText.setText(messageText);
        // vividTweet gets the view only after its text is set, so this call must stay after
        // setText.
        CatnutUtils.vividTweet(chatMsgContentText, null);
        // Only long-click is wired here; this holder gives a tap on the bubble no listener.
        chatMsgContentLayout.setOnLongClickListener(obtainLongClickListener(position));
    }
}
