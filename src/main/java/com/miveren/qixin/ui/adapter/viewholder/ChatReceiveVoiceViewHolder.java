/*
 * Binds a received voice message into a chat row. After the base holder binds the shared parts, it
 * shows the duration text, sizes the bubble from that duration, toggles the unread dot and wires
 * the click handlers. The file path and the play ImageView travel as view tags: the path sits on
 * the ImageView and the ImageView sits on the bubble layout. A handler that receives the clicked
 * bubble can therefore reach the ImageView and then its path. The bubble width comes from
 * calculateWidth, which maps seconds onto a width between 90dp and 210dp.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.FileContent;
import com.miveren.qixin.ui.listener.OnIMImgClickListener;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;
import com.miveren.qixin.ui.widget.avatar.PersonAvatarView;
import com.miveren.qixin.utils.UIUtils;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class ChatReceiveVoiceViewHolder extends RuixinChatReceivedViewHolder {

    private LinearLayout chatMsgContentContainer;           // 对应的带有选择按钮的父布局
    private RelativeLayout chatMsgContentLayout;            // 对应的发送或者接收的父布局
    private ImageView chatMsgContentVoice;                  // 对应的播放按钮，用来持有播放地址
    private TextView chatMsgContentVoiceDuration;           // 对应的语音时间
    private ImageView chatMsgContentVoiceIsread;            // 对应的是否播放过
    /**
     * Public, unlike the other views. It receives the avatar click and long-click handlers in
     * setData.
     */
    public PersonAvatarView chatMsgImgContentLayout;

    /**
     * Looks up every view once from the inflated layout, so setData only rebinds values; layoutId
     * lets the caller choose the row layout.
     */
    public ChatReceiveVoiceViewHolder(int layoutId, ViewGroup viewGroup, List<Map<String, SoftReference<String>>> nameMap, OnRecycleItemClickListener itemClickListener, OnIMImgClickListener imgClickListener) {
        super(layoutId, viewGroup, nameMap, itemClickListener, imgClickListener);
        chatMsgContentContainer = (LinearLayout) getView(R.id.chat_msg_content_container);
        chatMsgContentLayout = (RelativeLayout) getView(R.id.chat_msg_content_layout);
        chatMsgContentVoice = (ImageView) getView(R.id.chat_msg_content_voice);
        chatMsgContentVoiceDuration = (TextView) getView(R.id.chat_msg_content_voice_duration);
        chatMsgContentVoiceIsread = (ImageView) getView(R.id.chat_msg_content_voice_isread);
        chatMsgImgContentLayout = (PersonAvatarView) getView(R.id.chat_msg_userhead_img);
    }

    @Override
    public void setData(BaseChatMessage baseChatMessage, int position, AsyncCallBack callBack) {
        // The base binding runs first. If the message or its file content is null, nothing below
        // runs and these views keep whatever an earlier bind left.
        super.setData(baseChatMessage, position, callBack);
        if (baseChatMessage != null && baseChatMessage.getFileMsgContent() != null) {
            FileContent fileMsgContent = baseChatMessage.getFileMsgContent();

            // The duration is read from the file-size field and shown with a trailing double quote
            // as the seconds mark, so "12" is shown as 12".
            String duration = fileMsgContent.getFileSize();
            if (!TextUtils.isEmpty(duration)) {
                chatMsgContentVoiceDuration.setText(duration + "\"");
                // 20 is the fallback when the text is not a plain integer. 20 falls in the
                // shortest band, so such a bubble gets the 90dp width.
                int durationInt = 20;
                try {
                    durationInt = Integer.parseInt(duration);
                } catch (Exception e) {

                }
                // 设置宽度
                ViewGroup.LayoutParams layoutParams = chatMsgContentLayout.getLayoutParams();
                layoutParams.width = calculateWidth(durationInt);
                chatMsgContentLayout.setLayoutParams(layoutParams);
            } else {
                // An empty duration clears the text, so a recycled row does not show an older
                // duration, and the bubble gets the same minimum width.
                chatMsgContentVoiceDuration.setText("");
                ViewGroup.LayoutParams layoutParams = chatMsgContentLayout.getLayoutParams();
                layoutParams.width = calculateWidth(20);
                chatMsgContentLayout.setLayoutParams(layoutParams);
            }

            // 是否已读
            if (fileMsgContent.getIsRead()) {
                // INVISIBLE keeps the dot's space in the layout, so hiding it does not move the
                // other views in the row.
                chatMsgContentVoiceIsread.setVisibility(View.INVISIBLE);
            } else {
                chatMsgContentVoiceIsread.setVisibility(View.VISIBLE);
            }

            // 设置播放路径
            chatMsgContentVoice.setTag(fileMsgContent.getFilePath());
            // 复用layout把ImageView注册进去
            chatMsgContentLayout.setTag(chatMsgContentVoice);

            chatMsgContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the unread dot at once, without waiting for the list to rebind, then
                    // forwards the click with the bound position; a null listener only hides the
                    // dot.
                    chatMsgContentVoiceIsread.setVisibility(View.INVISIBLE);
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, position);
                    }
                }
            });

            chatMsgContentLayout.setOnLongClickListener(obtainLongClickListener(position));
            chatMsgImgContentLayout.setOnLongClickListener(setIMImgLongClickListener(position));
            chatMsgImgContentLayout.setOnClickListener(setIMImgClickListener(position));
        }
    }

    /**
     * Maps seconds to pixels. Up to 25 seconds gives 90dp and anything above 60 gives 210dp. In
     * between, the width grows at 210/60 = 3.5dp per second with integer division, so 26 gives
     * 5460/60 = 91dp and 40 gives 140dp.
     */
    private int calculateWidth(int duration) {
        int width;
        if (duration <= 25) {
            width = UIUtils.dip2px(getContext(), 90);
        } else if (duration > 60) {
            width = UIUtils.dip2px(getContext(), 210);
        } else {
            width = UIUtils.dip2px(getContext(), (duration) * 210 / 60);
        }
        return width;
    }
}
