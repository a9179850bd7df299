/*
 * Lists single alerts as rows of name, formatted time and a checkbox that mirrors the entity's
 * is_alert flag. Checkbox clicks are handed, with their position, to the listener registered
 * through setOnItemCheckedChangeListener. The adapter reads the caller's list directly and never
 * writes to it, so any change of state after a click is up to the listener.
 */
package com.miveren.qixin.subapps.TODO.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.subapps.TODO.db.SingleAlertEntity;

import java.util.List;

public class SingleAlertAdapter extends BaseAdapter {

    private List<SingleAlertEntity> alertList;
    private Context context;
    private OnItemCheckedChangeListener listener;

    public SingleAlertAdapter(Context context, List<SingleAlertEntity> alertList){
        this.context=context;
        this.alertList=alertList;
    }

    @Override
    public int getCount() {
        return alertList.size();
    }

    @Override
    public Object getItem(int position) {
        return alertList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated only when none is recycled; the three child views are cached in a
        // ViewHolder kept in the tag.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.mission_single_alert_list_item,null);
            holder = new ViewHolder();
            holder.tvSingleAlertName = (TextView) convertView.findViewById(R.id.tv_single_name);
            holder.tvSingleAlertTime = (TextView) convertView.findViewById(R.id.tv_single_time);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_single_is_alert);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        SingleAlertEntity alert = alertList.get(position);
        // The checked state is set on every bind, since a recycled row still shows the previous
        // item's state.
        holder.checkBox.setChecked(alert.isIs_alert());
        holder.tvSingleAlertName.setText(alert.getAlert_name());

        // alert_time is formatted with Android's DateFormat using a pattern from string resources,
        // so the shown layout follows that resource.
        CharSequence time = DateFormat.format(context.getResources().getString(R.string.mission_format_year_month_day_hour_minute), alert.getAlert_time());
        holder.tvSingleAlertTime.setText(time.toString());

        // A new click listener replaces the old one on each bind, so a recycled checkbox reports
        // its current position. It passes the stored is_alert value, not the box's new state. A
        // listener must be registered before the first click, as the field is called without a
        // null check.
        holder.checkBox.setOnClickListener(v -> {
            listener.onItemCheckChanged(position,v,alertList.get(position).isIs_alert());
        });
        return convertView;
    }

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener listener){
        this.listener=listener;
    }

    /**
     * Callback for checkbox clicks: the row position, the clicked view, and the item's is_alert
     * value as stored in the list.
     */
    public interface OnItemCheckedChangeListener{
        void onItemCheckChanged(int position,View v,boolean isChecked);
    }
    public class ViewHolder {
        public TextView tvSingleAlertName,tvSingleAlertTime;
        public CheckBox checkBox;
    }
}
