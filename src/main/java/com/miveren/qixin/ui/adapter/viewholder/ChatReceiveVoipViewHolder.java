/*
 * Binds a received call-record message as a text bubble with a leading audio or video icon,
 * reusing the received-text row layout. Binding happens only when the message carries call
 * content; otherwise setData returns without calling the base binding either. Click and long-click
 * handlers for the bubble and the avatar come from the base holder's factory methods, keyed to the
 * bound position.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.ui.listener.OnIMImgClickListener;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;
import com.miveren.qixin.ui.widget.avatar.PersonAvatarView;
import com.miveren.qixin.ui.widget.emoji.EmojiconTextView;
import com.miveren.qixin.utils.CatnutUtils;
import com.miveren.qixin.utils.global.RuiXinEnum;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class ChatReceiveVoipViewHolder extends RuixinChatReceivedViewHolder {

    private RelativeLayout chatMsgContentLayout;
    private EmojiconTextView chatMsgContentText;
    private PersonAvatarView chatMsgImgContentLayout;

    public ChatReceiveVoipViewHolder(ViewGroup viewGroup, List<Map<String, SoftReference<String>>> nameMap, OnRecycleItemClickListener itemClickListener, OnIMImgClickListener imgClickListener) {
        // The layout is fixed to the received-text row, so only its bubble, text and avatar views
        // are looked up here.
        super(R.layout.ui_chat_item_receive_text, viewGroup, nameMap, itemClickListener, imgClickListener);
        chatMsgContentLayout = (RelativeLayout) getView(R.id.chat_msg_content_layout);
        chatMsgContentText = (EmojiconTextView) getView(R.id.chat_msg_content_text);
        chatMsgImgContentLayout = (PersonAvatarView) getView(R.id.chat_msg_userhead_img);
        chatMsgContentLayout.setClickable(true);
    }

    @Override
    public void setData(BaseChatMessage baseChatMessage, int position, AsyncCallBack callBack) {
        if (baseChatMessage != null && baseChatMessage.getRuiXinCallContent() != null) {
            // The base binding sits inside the null check, so a message without call content
            // leaves the whole row as the previous bind set it.
            super.setData(baseChatMessage, position, callBack);
            String callSummary = baseChatMessage.getRuiXinCallContent().getText();
            chatMsgContentText.setText(callSummary);
            CatnutUtils.vividTweet(chatMsgContentText, null);

            // Only the audio media type gets the audio icon; any other value gets the video icon.
            Drawable drawable = baseChatMessage.getRuiXinCallContent().getMediaType() == RuiXinEnum.MediaType.CALL_MEDIA_TYPE_AUDIO ?
                    getContext().getResources().getDrawable(R.drawable.im_audio_left) :
                    getContext().getResources().getDrawable(R.drawable.im_video_left);
            // The icon is drawn at its own intrinsic size on the left of the text; the three nulls
            // clear any top, right or bottom drawable.
            chatMsgContentText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            chatMsgContentLayout.setOnLongClickListener(obtainLongClickListener(position));
            chatMsgContentLayout.setOnClickListener(obtainClickListener(position));
            chatMsgImgContentLayout.setOnLongClickListener(setIMImgLongClickListener(position));
            chatMsgImgContentLayout.setOnClickListener(setIMImgClickListener(position));
        }
    }

}
