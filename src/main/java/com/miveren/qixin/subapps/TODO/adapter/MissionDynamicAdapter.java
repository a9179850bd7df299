/*
 * Binds a list of MissionMember records to rows of the mission dynamic list in an AdapterView.
 * getView inflates a row only when no recycled view is given and caches its child views in a
 * ViewHolder stored as the view's tag. It then fills in the info text and, when present, the
 * completion time.
 */
package com.miveren.qixin.subapps.TODO.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.subapps.TODO.db.MissionMember;

import java.util.List;

/**
 * 任务动态的adapter
 *
 */

public class MissionDynamicAdapter extends BaseAdapter {

    private Context context;
    private List<MissionMember> dynamicList;

    public MissionDynamicAdapter(Context context, List<com.miveren.qixin.subapps.TODO.db.MissionMember> dynamicList) {
        this.context = context;
        this.dynamicList = dynamicList;
    }

    @Override
    public int getCount() {
        return dynamicList.size();
    }

    @Override
    public Object getItem(int position) {
        return dynamicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.mission_detail_dynamic_list_item, null);
            holder = new ViewHolder();
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        }else{
            // Recycled rows reuse the ViewHolder set as their tag, avoiding repeated findViewById
            // calls.
            holder = (ViewHolder) convertView.getTag();
        }
        MissionMember dynamic = dynamicList.get(position);
        holder.tvInfo.setText(dynamic.getComplete_info());
        // A completion time of -1 means none; the time view is hidden rather than left showing a
        // recycled row's old value.
        if(dynamic.getComplete_time() != -1L ){
            // Formats the millisecond timestamp with the pattern from the
            // mission_format_year_month_day_hour_minute string resource.
            String task_begin_time = DateFormat.format(context.getResources().getString(R.string.mission_format_year_month_day_hour_minute), dynamic.getComplete_time()).toString();
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(task_begin_time);
        }else{
            holder.tvTime.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder{
        public TextView tvUserName;
        public TextView tvInfo;
        public TextView tvTime;
        public ImageView ivIcon;
    }
}
