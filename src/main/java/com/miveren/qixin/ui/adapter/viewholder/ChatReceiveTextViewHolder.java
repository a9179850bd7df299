/*
 * Binds a received text message into a chat row. The message text goes into an emoji-capable text
 * view, which CatnutUtils then processes for highlighting. The bubble gets a long-click listener,
 * and the avatar gets click and long-click listeners.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.ui.listener.OnIMImgClickListener;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;
import com.miveren.qixin.ui.widget.avatar.PersonAvatarView;
import com.miveren.qixin.ui.widget.emoji.EmojiconTextView;
import com.miveren.qixin.utils.CatnutUtils;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * 文本消息 item
 */

public class ChatReceiveTextViewHolder extends RuixinChatReceivedViewHolder {

    private LinearLayout chatMsgContentContainer;
    private RelativeLayout chatMsgContentLayout;
    private EmojiconTextView chatMsgContentText; //文字
    private PersonAvatarView chatMsgImgContentLayout;

    public ChatReceiveTextViewHolder(@LayoutRes int layoutRes, ViewGroup parent, List<Map<String, SoftReference<String>>> avatarBeanList, OnRecycleItemClickListener onItemClickLisntenr, OnIMImgClickListener imgClickListener) {
        super(layoutRes, parent, avatarBeanList, onItemClickLisntenr, imgClickListener);
        chatMsgContentContainer = (LinearLayout) getView(R.id.chat_msg_content_container);
        chatMsgContentLayout = (RelativeLayout) getView(R.id.chat_msg_content_layout);
        chatMsgContentText = (EmojiconTextView) getView(R.id.chat_msg_content_text);
        chatMsgImgContentLayout = (PersonAvatarView) getView(R.id.chat_msg_userhead_img);
    }


    @Override
    public void setData(BaseChatMessage message, final int p, AsyncCallBack callBack) {
        // A null message or missing text content returns before super.setData, so the holder keeps
        // everything from its previous bind, including its listeners.
        if (message == null || message.getTextMsgContent() == null) {
            return;
        }
        super.setData(message, p, callBack);
        String dataString = message.getTextMsgContent().getMessageText();

        //设置文字的高亮显示
        chatMsgContentText.setText(dataString);
        // Runs after setText because it works on the text already in the view; the null second
        // argument is passed as given.
        CatnutUtils.vividTweet(chatMsgContentText, null);

        // The bubble gets only a long-click listener; no click listener is set on it here.
        chatMsgContentLayout.setOnLongClickListener(obtainLongClickListener(p));

        chatMsgImgContentLayout.setOnLongClickListener(setIMImgLongClickListener(p));
        chatMsgImgContentLayout.setOnClickListener(setIMImgClickListener(p));
    }
}
