/*
 * Binds the three row types of the other-organizations contact list: section headers (view type
 * 9), expandable group rows (10) and child rows (11). Headers always show the organization icon,
 * and show the right arrow only when the item is clickable. Group rows pick their arrow from the
 * item's expansion state and toggle it on tap. Child rows show the item text with the group-only
 * views hidden.
 */
package com.miveren.qixin.subapps.contacts.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.miveren.qixin.R;
import com.miveren.qixin.module.model.ContactMultipleItem;
import com.miveren.qixin.ui.adapter.BaseContactsAdapter;

import java.util.List;

public class OtherOrganizationAdapter extends BaseContactsAdapter {
    public OtherOrganizationAdapter(Context context, List<ContactMultipleItem> data) {
        super(context, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactMultipleItem item) {
        // Any other view type falls through with nothing bound, so recycled views keep whatever
        // the last bind set.
        switch (helper.getItemViewType()) {
            //常用联系人&其他组织 标题
            case 9:
                helper.setText(R.id.contact_fragment_section_content_tv, item.getContent());
                if(item.isClickable()){
                    helper.setImageResource(R.id.contact_fragment_section_cover_iv,R.drawable.organization)
                            .setImageResource(R.id.contact_fragment_section_arrow_iv, R.drawable.common_right_arrow)
                            .setVisible(R.id.contact_fragment_section_arrow_iv, true);
                }else{
                    // The arrow must be hidden explicitly here, since a recycled header may still
                    // show it from a clickable item.
                    helper.setImageResource(R.id.contact_fragment_section_cover_iv,R.drawable.organization)
                            .setVisible(R.id.contact_fragment_section_arrow_iv, false);
                }
                break;
            case 10:
                // In this library setGone(id, false) makes the view GONE and frees its space,
                // while setVisible(id, false) only makes it INVISIBLE and keeps the line's space.
                helper.setGone(R.id.multiply_org_dept_item_ll,false)
                        .setVisible(R.id.multiply_org_dept_btm_line,false);
                // The down arrow marks an expanded group and the up arrow a collapsed one.
                helper.setText(R.id.multiply_org_dept_title,item.getContent())
                        .setBackgroundRes(R.id.multiply_org_dept_arrow_iv,
                                item.isExpanded() ? R.drawable.common_down_arrow: R.drawable.common_top_arrow);
                // The row's position is read at the tap, since rows above may have expanded since.
                helper.itemView.setOnClickListener(v -> {
                    // The expansion state is read from the item at tap time, so a tap always
                    // toggles from its current state.
                    if (item.isExpanded()) {
                        collapse(helper.getAdapterPosition());
                    } else {
                        expand(helper.getAdapterPosition());
                    }
                });
                break;
            case 11:
                // Child rows reuse the group layout, so the group's container and icon are turned
                // off here.
                helper.setText(R.id.multiply_org_dept_item_name,item.getContent());
                helper.setGone(R.id.multiply_org_dept_ll,false)
                        .setVisible(R.id.multiply_org_dept_item_iv,false);
                break;
        }
    }
}
