/*
 * Binds group members into rows that show each member's real name and user name.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miveren.qixin.R;
import com.miveren.qixin.service.service.aidl.bean.GroupMember;

import java.util.List;

/**
 * @ 成员选择列表：每行显示成员姓名与账号
 */
public class MentionSelectAdapter extends BaseQuickAdapter<GroupMember, BaseViewHolder> {

    public MentionSelectAdapter(Context context, List<GroupMember> data) {
        super(R.layout.ui_mention_select_item, data);
    }

    /**
     * Both text views are looked up on every bind rather than held in the view holder.
     */
    @Override
    protected void convert(BaseViewHolder helper, GroupMember item) {
        ((TextView) helper.itemView.findViewById(R.id.mention_member_name)).setText(item.getRealname());
        ((TextView) helper.itemView.findViewById(R.id.mention_member_username)).setText(item.getUsername());
    }
}
