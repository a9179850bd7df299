/*
 * Shows one grid cell per RepeatAlertEntity: a weekday label picked from a string array by the
 * entity's day, colored by whether that day alerts. Count and items come straight from the
 * caller's list, so the adapter reads that list as it is at each call.
 */
package com.miveren.qixin.subapps.TODO.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.subapps.TODO.db.RepeatAlertEntity;

import java.util.List;

public class RepeatWeekAdapter extends BaseAdapter {

    private Context context;
    private List<RepeatAlertEntity> repeatAlertList;
    private SingleAlertAdapter.OnItemCheckedChangeListener listener;

    public RepeatWeekAdapter(Context context, List<RepeatAlertEntity> repeatAlertList){
        this.context=context;
        this.repeatAlertList=repeatAlertList;
    }

    @Override
    public int getCount() {
        return repeatAlertList.size();
    }

    @Override
    public Object getItem(int position) {
        return repeatAlertList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated only when there is no recycled view, and its TextView is cached
        // in the view's tag so later binds skip findViewById.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.mission_repeat_week_grid_item,null);
            holder = new ViewHolder();
            holder.tvRepeatWeek = (TextView) convertView.findViewById(R.id.tv_repeat_week);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // getDay() is read as 1-based: day 1 picks index 0 of week2, day 7 picks index 6. A day of
        // 0 or past the array's length throws ArrayIndexOutOfBoundsException.
        holder.tvRepeatWeek.setText(context.getResources().getStringArray(R.array.week2)[repeatAlertList.get(position).getDay()-1]);
        // Both branches set a color, because a recycled view would otherwise keep the color of the
        // item it showed before.
        if(repeatAlertList.get(position).isAlert()){
            holder.tvRepeatWeek.setTextColor(context.getResources().getColor(R.color.shape_mission_level_blue));
        }else{
            holder.tvRepeatWeek.setTextColor(context.getResources().getColor(R.color.mission_left_text_color));
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView tvRepeatWeek;
    }
}
