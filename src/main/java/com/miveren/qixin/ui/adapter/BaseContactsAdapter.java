/*
 * Keeps a flat row list for a RecyclerView. A group row expands by splicing its sub-items into the
 * list right after itself, and collapses by cutting the same number of rows back out. View types
 * come from each item, and section rows get a layout of their own. expand and collapse both depend
 * on the expanded flag matching the list and on the group's sub-item list keeping its size between
 * the two calls.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miveren.qixin.R;
import com.miveren.qixin.module.model.ContactMultipleItem;

import java.util.List;

/**
 * 通讯录多类型列表：分区标题一种布局，分组与分组下的行共用一种布局；分组可展开、收起其下级行
 */
public abstract class BaseContactsAdapter extends BaseQuickAdapter<ContactMultipleItem, BaseViewHolder> {

    protected final Context mContext;

    public BaseContactsAdapter(Context context, List<ContactMultipleItem> data) {
        super(R.layout.contact_multiply_org_dept_item, data);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item reports its own type, so the same adapter mixes section and contact rows.
        return mData.get(position).getItemType();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Sections get the section layout; every other type uses the layout passed to the super
        // constructor.
        int layout = viewType == ContactMultipleItem.SECTION ? R.layout.contact_fragment_section_item : mLayoutResId;
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /**
     * 展开 position 处的分组：下级行插在它后面
     */
    public void expand(int position) {
        ContactMultipleItem group = mData.get(position);
        // Returning early when already expanded keeps sub-items from being inserted twice.
        if (group.isExpanded()) {
            return;
        }
        group.setExpanded(true);
        // Sub-items go directly after the group row, so a collapse at the same position removes
        // exactly those rows.
        mData.addAll(position + 1, group.getSubItems());
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, group.getSubItems().size());
    }

    /**
     * 收起 position 处的分组：移除其下级行
     */
    public void collapse(int position) {
        ContactMultipleItem group = mData.get(position);
        if (!group.isExpanded()) {
            return;
        }
        group.setExpanded(false);
        // Example: a group at position 3 with 4 sub-items removes rows 4 to 7, since subList's end
        // index 8 is exclusive. Clearing the view shrinks mData itself.
        mData.subList(position + 1, position + 1 + group.getSubItems().size()).clear();
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, group.getSubItems().size());
    }
}
