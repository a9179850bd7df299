/*
 * Recycler adapter for the footprint list. addList replaces the whole backing list and refreshes
 * everything, and each row shows an icon, a title, and the count joined to its unit. Icons load
 * through the Universal Image Loader, but only when that loader has been initialised.
 */
package com.miveren.partycloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miveren.partycloud.R;
import com.miveren.partycloud.bean.FootPrintBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的足迹列表。addList 传入的是最新的完整列表（先缓存后服务器），替换原有内容。
 */
public class PCFootPrintAdapter extends RecyclerView.Adapter<PCFootPrintAdapter.ViewHolder> {

    private final Context mContext;
    private final List<FootPrintBean> mList = new ArrayList<>();

    public PCFootPrintAdapter(Context context) {
        mContext = context;
    }

    public void addList(List<FootPrintBean> list) {
        // Clearing first makes every call a full replacement. Passing null leaves the list empty.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.pc_foot_print_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FootPrintBean bean = mList.get(position);
        holder.title.setText(bean.getTitle());
        // The count and unit are joined with no separator. For example, count "3" and unit "km"
        // show as "3km".
        holder.count.setText(bean.getCount() + bean.getUnit());
        // If the image loader is not initialised, the icon is left untouched, so a recycled row
        // keeps whatever image it already had.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(bean.getIconUrl(), holder.icon);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.pc_foot_print_icon);
            title = itemView.findViewById(R.id.pc_foot_print_title);
            count = itemView.findViewById(R.id.pc_foot_print_count);
        }
    }
}
