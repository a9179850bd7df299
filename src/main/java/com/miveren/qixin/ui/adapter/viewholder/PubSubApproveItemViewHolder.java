/*
 * Inflates the approval-item layout against the parent without attaching it, as a list row
 * requires, and keeps the time, layout, title and content views in public fields for an adapter to
 * fill.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.miveren.qixin.R;

public class PubSubApproveItemViewHolder extends BaseViewHolder {
    public TextView chatMsgTimeText;
    public RelativeLayout pubsubMsgApproveLayout;
    public TextView pubsubMsgApproveTitle;
    public TextView pubsubMsgApproveContentText;

    public PubSubApproveItemViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.ui_pubsub_im_approve_item, parent, false));
        chatMsgTimeText = itemView.findViewById(R.id.chat_msg_time_text);
        pubsubMsgApproveLayout = itemView.findViewById(R.id.pubsub_msg_approve_layout);
        pubsubMsgApproveTitle = itemView.findViewById(R.id.pubsub_msg_approve_title);
        pubsubMsgApproveContentText = itemView.findViewById(R.id.pubsub_msg_approve_content_text);
    }
}
