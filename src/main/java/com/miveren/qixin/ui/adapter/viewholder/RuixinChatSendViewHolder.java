/*
 * Binds a sent chat message row. It shows the user by fromId, then sets two status views from the
 * message status: a progress view for SENDING and a failure view for SENDFAILED, each GONE for any
 * other status. The failure view gets a click listener from the base holder for position p.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.miveren.qixin.R;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.ui.listener.OnIMImgClickListener;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * 发送方条目：显示自己的头像与发送状态（发送中转圈，失败显示重发图标）
 */
public class RuixinChatSendViewHolder extends RuixinBaseViewHolder {

    protected int bindCount;
    private final View chatMsgSendFail;
    private final View chatMsgProgressbar;

    public RuixinChatSendViewHolder(int layoutRes, ViewGroup parent, List<Map<String, SoftReference<String>>> cacheList,
                                    OnRecycleItemClickListener onItemClickListener, OnIMImgClickListener onIMImgClickListener) {
        super(layoutRes, parent, cacheList, onItemClickListener, onIMImgClickListener);
        // Both status views are looked up once and reused each time setData binds a different
        // message to this holder.
        chatMsgSendFail = getView(R.id.chat_msg_sendFail);
        chatMsgProgressbar = getView(R.id.chat_msg_progressbar);
    }

    @Override
    public void setData(BaseChatMessage message, int p, AsyncCallBack callBack) {
        bindUser(message.getFromId());
        RuixinMessage.MsgStatus status = message.getMsgStatus();
        // Visibility is set both ways on every bind because holders are recycled, so a view left
        // VISIBLE by a sending message would otherwise show on a sent one.
        chatMsgProgressbar.setVisibility(status == RuixinMessage.MsgStatus.SENDING ? View.VISIBLE : View.GONE);
        chatMsgSendFail.setVisibility(status == RuixinMessage.MsgStatus.SENDFAILED ? View.VISIBLE : View.GONE);
        // The listener is replaced on each bind so that it carries the current position p, and it
        // is set even while the view is hidden.
        chatMsgSendFail.setOnClickListener(obtainClickListener(p));
    }
}
