/*
 * Binds a call record into a chat row. It reuses the sent-text layout but extends the
 * received-message holder, hides that layout's send-fail icon, status text and progress bar, and
 * shows the call's text with an audio or video icon. Both tap and long press on the bubble go to
 * the listeners for the current position.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.ui.listener.OnIMImgClickListener;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;
import com.miveren.qixin.ui.widget.emoji.EmojiconTextView;
import com.miveren.qixin.utils.CatnutUtils;
import com.miveren.qixin.utils.global.RuiXinEnum;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class ChatSendVoipViewHolder extends RuixinChatReceivedViewHolder {

    private EmojiconTextView chatMsgContentText;
    private RelativeLayout chatMsgContentLayout;

    public ChatSendVoipViewHolder(ViewGroup parent, List<Map<String, SoftReference<String>>> unameCacheHolder, OnRecycleItemClickListener cb, OnIMImgClickListener onIMImgClickListener) {
        super(R.layout.ui_chat_item_send_text, parent, unameCacheHolder, cb, onIMImgClickListener);
        chatMsgContentLayout = getView(R.id.chat_msg_content_layout);
        chatMsgContentLayout.setClickable(true);
        chatMsgContentText = getView(R.id.chat_msg_content_text);
        // INVISIBLE rather than GONE keeps the hidden views' space in the row layout.
        getView(R.id.chat_msg_sendFail).setVisibility(View.INVISIBLE);
        getView(R.id.show_message_textview).setVisibility(View.INVISIBLE);
        getView(R.id.chat_msg_progressbar).setVisibility(View.INVISIBLE);
        chatMsgContentLayout.setClickable(true);
    }

    @Override
    public void setData(BaseChatMessage messageRuixin, int position, AsyncCallBack asyncCallBack) {
        super.setData(messageRuixin, position, asyncCallBack);
        // Requires call content; a message without it would throw NullPointerException here.
        String text = messageRuixin.getRuiXinCallContent().getText();
        chatMsgContentText.setText(text);
        CatnutUtils.vividTweet(chatMsgContentText, null);
        Drawable drawable;
        // Only the audio media type picks the audio icon; every other value, not just video, gets
        // the video icon.
        if (messageRuixin.getRuiXinCallContent().getMediaType() == RuiXinEnum.MediaType.CALL_MEDIA_TYPE_AUDIO) {
            drawable = getContext().getResources().getDrawable(R.drawable.im_audio_right);
        } else {
            drawable = getContext().getResources().getDrawable(R.drawable.im_video_right);
        }

        // The icon goes in the left slot at its intrinsic size, replacing any compound drawables
        // left from a previous bind.
        chatMsgContentText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        chatMsgContentLayout.setOnLongClickListener(obtainLongClickListener(position));
        chatMsgContentLayout.setOnClickListener(obtainClickListener(position));
    }
}
