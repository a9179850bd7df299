/*
 * Binds a received chat message row. The constructor passes the layout, cache list and both
 * listeners straight to the base holder, and setData shows only the sender, through the base
 * bindUser and the message's fromId.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.view.ViewGroup;

import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.ui.listener.OnIMImgClickListener;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * 接收方条目：显示发送人的头像
 */
public class RuixinChatReceivedViewHolder extends RuixinBaseViewHolder {

    public RuixinChatReceivedViewHolder(int layoutRes, ViewGroup parent, List<Map<String, SoftReference<String>>> cacheList,
                                        OnRecycleItemClickListener onItemClickListener, OnIMImgClickListener onIMImgClickListener) {
        super(layoutRes, parent, cacheList, onItemClickListener, onIMImgClickListener);
    }

    @Override
    public void setData(BaseChatMessage message, int p, AsyncCallBack callBack) {
        // fromId is the sender, which for a received row is the other party.
        bindUser(message.getFromId());
    }
}
