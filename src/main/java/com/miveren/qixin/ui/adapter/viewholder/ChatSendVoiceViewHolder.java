/*
 * Binds a sent voice message: the recorded length is shown as text and also sets the bubble's
 * width, and the bubble is tagged so a click can reach the audio file. The parent holder binds the
 * common parts first. Nothing voice-specific is bound when the message or its file content is
 * null.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.text.TextUtils;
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
import com.miveren.qixin.utils.UIUtils;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class ChatSendVoiceViewHolder extends RuixinChatSendViewHolder {

    private LinearLayout chatMsgContentContainer;
    private LinearLayout chatMsgContentView;
    private RelativeLayout chatMsgContentLayout;
    private ImageView chatMsgContentVoice;
    private TextView chatMsgContentVoiceDuration;

    public ChatSendVoiceViewHolder(int layoutId, ViewGroup parent, List<Map<String, SoftReference<String>>> unameCacheHolder, OnRecycleItemClickListener cb, OnIMImgClickListener onIMImgClickListener) {
        super(layoutId, parent, unameCacheHolder, cb, onIMImgClickListener);
        chatMsgContentContainer = getView(R.id.chat_msg_content_container);
        chatMsgContentView = getView(R.id.chat_msg_content_view);
        chatMsgContentLayout = getView(R.id.chat_msg_content_layout);
        chatMsgContentVoice = getView(R.id.chat_msg_content_voice);
        chatMsgContentVoiceDuration = getView(R.id.chat_msg_content_voice_duration);
    }

    public void setData(BaseChatMessage messageRuixin, int position, AsyncCallBack asyncCallBack) {
        super.setData(messageRuixin, position, asyncCallBack);
        if (messageRuixin != null && messageRuixin.getFileMsgContent() != null) {
            FileContent fileMsgContent = messageRuixin.getFileMsgContent();
            String fileSize = fileMsgContent.getFileSize();
            // The length is stored in the file-size field and shown with a trailing double-quote
            // mark. An empty value clears the text and gives the bubble its default width.
            if (!TextUtils.isEmpty(fileSize)) {
                chatMsgContentVoiceDuration.setText(fileSize + "\"");
                // 20 is the fallback when the text doesn't parse as an int. For example "12.5"
                // leaves 20, which calculateWidth maps to 80 dp, the same width as the empty case
                // below.
                int i = 20;
                try {
                    i = Integer.parseInt(fileSize);
                } catch (Exception e) {
                }
                ViewGroup.LayoutParams layoutParams = chatMsgContentLayout.getLayoutParams();
                layoutParams.width = calculateWidth(i);
                chatMsgContentLayout.setLayoutParams(layoutParams);
            } else {
                chatMsgContentVoiceDuration.setText("");
                ViewGroup.LayoutParams layoutParams = chatMsgContentLayout.getLayoutParams();
                layoutParams.width = calculateWidth(20);
                chatMsgContentLayout.setLayoutParams(layoutParams);
            }
            // The icon carries the file path and the bubble carries the icon, so code holding only
            // the bubble can reach both through the two tags.
            chatMsgContentVoice.setTag(fileMsgContent.getFilePath());
            chatMsgContentLayout.setTag(chatMsgContentVoice);
            chatMsgContentLayout.setOnClickListener(obtainClickListener(position));
            chatMsgContentLayout.setOnLongClickListener(obtainLongClickListener(position));
        }
    }

    /**
     * Maps a length to a width in pixels through UIUtils.dip2px. Up to 21 gives 80 dp, over 60
     * gives 230 dp, and between them the width is voiceLength*230/60 dp with integer division.
     * Example: 30 gives 6900/60 = 115 dp, 22 gives 5060/60 = 84 dp just above the 80 dp floor, and
     * 60 gives 230 dp, meeting the cap.
     */
    private int calculateWidth(int voiceLength) {
        if (voiceLength <= 21) {
            return UIUtils.dip2px(getContext(), 80);
        } else if (voiceLength > 60) {
            return UIUtils.dip2px(getContext(), 230);
        } else {
            return UIUtils.dip2px(getContext(), voiceLength * 230 / 60);
        }
    }
}
