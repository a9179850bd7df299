/*
 * Binds a sent link-share chat message into its row. The parent holder binds the shared
 * sent-message parts first, then the share's title, summary and image fill the link card, and the
 * card is wired to the click and long-click listeners for the current position. Views are looked
 * up once in the constructor and reused on every rebind, so each branch of setData sets the fields
 * it touches to avoid leftovers from a recycled row.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.ShareContent;
import com.miveren.qixin.ui.listener.OnIMImgClickListener;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.rfutils.utils.EmptyUtils;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class ChatSendShareViewHolder extends RuixinChatSendViewHolder {

    private LinearLayout chatMsgContentContainer;
    private LinearLayout chatMsgContentView;
    private LinearLayout sharelinkLayout;
    private TextView sharelinkTitleTv;
    private SimpleDraweeView sharelinkImageImg;
    private TextView sharelinkSummaryTv;

    /**
     * Only view lookup happens here; nothing is bound until setData is called with a message and
     * position.
     */
    public ChatSendShareViewHolder(int layoutId, ViewGroup parent, List<Map<String, SoftReference<String>>> unameCacheHolder, OnRecycleItemClickListener cb, OnIMImgClickListener onIMImgClickListener) {
        super(layoutId, parent, unameCacheHolder, cb, onIMImgClickListener);

        chatMsgContentContainer = getView(R.id.chat_msg_content_container);
        chatMsgContentView = getView(R.id.chat_msg_content_view);
        sharelinkLayout = getView(R.id.sharelink_layout);
        sharelinkTitleTv = getView(R.id.sharelink_title_tv);
        sharelinkImageImg = getView(R.id.sharelink_image_img);
        sharelinkSummaryTv = getView(R.id.sharelink_summary_tv);
    }

    /**
     * The base class binds the common sent-message parts first. When the share content is empty,
     * the link views are cleared and the default image is shown.
     */
    public void setData(BaseChatMessage messageRuixin, int position, AsyncCallBack asyncCallBack) {
        super.setData(messageRuixin, position, asyncCallBack);
        // A non-empty share fills the card from its fields and wires both listeners with the
        // current position, so a rebound row reports its new position and not the one it was
        // created for.
        if (EmptyUtils.isNotEmpty(messageRuixin.getShareMsgContent())) {
            ShareContent shareContent = messageRuixin.getShareMsgContent();
            sharelinkTitleTv.setText(shareContent.getShareTitle());
            sharelinkSummaryTv.setText(shareContent.getShareSummary());
            sharelinkImageImg.setImageURI(shareContent.getImageUrl());
            sharelinkLayout.setOnClickListener(obtainClickListener(position));
            sharelinkLayout.setOnLongClickListener(obtainLongClickListener(position));
        } else {
            // Clearing the click listener stops a recycled row from reacting with an older share's
            // handler. The default drawable goes through a resource URI because the image view is
            // given URIs in both branches.
            sharelinkLayout.setOnClickListener(null);
            sharelinkTitleTv.setText("");
            sharelinkSummaryTv.setText("");
            sharelinkImageImg.setImageURI(FileUtils.getResourceUri(R.drawable.common_sharelink_default_image));
        }
    }
}
