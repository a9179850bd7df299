/*
 * Binds a received link-share message into a chat row: the title, the summary and a thumbnail URL
 * from the message's share content, with a bundled default image when there is no URL. Holders are
 * recycled, so the branch for a message without share content clears the texts, the image and the
 * click listener, leaving nothing from an earlier bind. Long click on the share layout and the
 * avatar listeners are set in both branches.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.ShareContent;
import com.miveren.qixin.ui.listener.OnIMImgClickListener;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;
import com.miveren.qixin.ui.widget.avatar.PersonAvatarView;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.JSONUtils;
import com.miveren.rfutils.utils.EmptyUtils;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * 图文消息 item 接收方
 */
public class ChatReceiveShareViewHolder extends RuixinChatReceivedViewHolder {
    private LinearLayout chatMsgContentContainer;
    private RelativeLayout chatMsgContentLayout;
    private LinearLayout sharelinkLayout;
    public PersonAvatarView chatMsgImgContentLayout;
    private TextView sharelinkTitleTv;  //标题内容
    private SimpleDraweeView sharelinkImageImg; // 图片
    private TextView sharelinkSummaryTv;    //摘要

    public ChatReceiveShareViewHolder(@LayoutRes int layoutRes, ViewGroup parent, List<Map<String, SoftReference<String>>> avatarBeanList, OnRecycleItemClickListener onItemClickLisntenr, OnIMImgClickListener imgClickListener) {
        super(layoutRes, parent, avatarBeanList, onItemClickLisntenr, imgClickListener);
        // messageTime is inherited from the receive base class and is pointed at this layout's
        // time stub.
        messageTime = (ViewStub) getView(R.id.message_time);
        chatMsgContentContainer = (LinearLayout) getView(R.id.chat_msg_content_container);
        chatMsgContentLayout = (RelativeLayout) getView(R.id.chat_msg_content_layout);
        sharelinkLayout = (LinearLayout) getView(R.id.sharelink_layout);
        sharelinkTitleTv = (TextView) getView(R.id.sharelink_title_tv);
        sharelinkImageImg = (SimpleDraweeView) getView(R.id.sharelink_image_img);
        sharelinkSummaryTv = (TextView) getView(R.id.sharelink_summary_tv);
        chatMsgImgContentLayout = (PersonAvatarView) getView(R.id.chat_msg_userhead_img);
    }


    @Override
    public void setData(BaseChatMessage message, final int p, AsyncCallBack callBack) {
        super.setData(message, p, callBack);
        //设置长按
        sharelinkLayout.setOnLongClickListener(obtainLongClickListener(p));
        if (EmptyUtils.isNotEmpty(message.getShareMsgContent())) {
            JSONUtils.parseStringToMap(message.getRemark());
            final ShareContent shareContent = message.getShareMsgContent();
            //设置点击
            sharelinkLayout.setOnClickListener(obtainClickListener(p));
            // A null title or summary is shown by TextView as empty text.
            sharelinkTitleTv.setText(shareContent.getShareTitle());
            sharelinkSummaryTv.setText(shareContent.getShareSummary());
            // Null and empty URLs both take the default drawable; any other string is handed to
            // the drawee as a URI as it stands.
            if (shareContent.getImageUrl() == null || shareContent.getImageUrl().isEmpty())
                sharelinkImageImg.setImageURI(FileUtils.getResourceUri(R.drawable.common_sharelink_default_image));
            else sharelinkImageImg.setImageURI(shareContent.getImageUrl());
        } else {
            // Null removes a click listener left from a previous bind of this holder.
            sharelinkLayout.setOnClickListener(null);
            sharelinkTitleTv.setText("");
            sharelinkSummaryTv.setText("");
            sharelinkImageImg.setImageURI(FileUtils.getResourceUri(R.drawable.common_sharelink_default_image));
        }
        chatMsgImgContentLayout.setOnLongClickListener(setIMImgLongClickListener(p));
        chatMsgImgContentLayout.setOnClickListener(setIMImgClickListener(p));

    }
}
