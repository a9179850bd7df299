/*
 * Inflates the chat-text item layout against the parent without attaching it. It keeps the bubble,
 * text, status, progress, send-failure and avatar views in public fields so an adapter can fill
 * and toggle them on each bind.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.miveren.qixin.R;
import com.miveren.qixin.ui.widget.avatar.PersonAvatarView;
import com.miveren.qixin.ui.widget.emoji.EmojiconTextView;

public class PubSubChatTextItemViewHolder extends BaseViewHolder {

    public LinearLayout chatMsgContentContainer;
    public LinearLayout chatMsgContentView;
    public RelativeLayout chatMsgContentLayout;
    public EmojiconTextView chatMsgContentText;
    public RelativeLayout sendMessageReceived;
    public ProgressBar chatMsgProgressbar;
    public ImageView chatMsgSendFail;
    public PersonAvatarView chatMsgUserheadImg;
    /**
     * Starts false and is not changed in this holder; any meaning comes from the code that reads
     * it.
     */
    public boolean isInflate = false;

    public PubSubChatTextItemViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.ui_pubsub_im_chat_text_item, parent, false));
        chatMsgContentContainer = itemView.findViewById(R.id.chat_msg_content_container);
        chatMsgContentView = itemView.findViewById(R.id.chat_msg_content_view);
        chatMsgContentLayout = itemView.findViewById(R.id.chat_msg_content_layout);
        chatMsgContentText = itemView.findViewById(R.id.chat_msg_content_text);
        // The field named sendMessageReceived holds the view with id show_message_type.
        sendMessageReceived = itemView.findViewById(R.id.show_message_type);
        chatMsgSendFail = itemView.findViewById(R.id.chat_msg_sendFail);
        chatMsgProgressbar = itemView.findViewById(R.id.chat_msg_progressbar);
        chatMsgUserheadImg = itemView.findViewById(R.id.chat_msg_userhead_img);
    }
}
