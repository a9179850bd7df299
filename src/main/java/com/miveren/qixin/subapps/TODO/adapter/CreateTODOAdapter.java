package com.miveren.qixin.subapps.TODO.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.R;
import com.miveren.qixin.subapps.TODO.ui.TODOCreateActivity;
import com.miveren.qixin.ui.widget.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 新建待办通知适配器
 *
 */
public class CreateTODOAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final String TAG = "CreateTODOAdapter";
    private Context context;
    TODOCreateActivity activity;
    /**
     * The caller's list, stored without copying; every edit made here is visible to whoever holds
     * it.
     */
    private List<Long> notificationList;
    private InputMethodManager imm;
    SimpleDateFormat sdf;
    /**
     * Reused by each time row to preset the picker from that row's stored milliseconds.
     */
    Calendar calendar;
    //获取今天的时间
    Calendar todayCalendar;

    private final static int ADD_TODO_REMIND = 0;//提醒
    private final static int ADD_TODO_CONTENT = 1;//内容

    public CreateTODOAdapter(Context context, Activity activity, List<Long> notificationList) {
        this.context = context;
        this.activity = (TODOCreateActivity) activity;
        this.notificationList = notificationList;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
        //获取这个时间的日历
        calendar = Calendar.getInstance();
        //获取今天的时间的日历
        todayCalendar = Calendar.getInstance();
    }

    @Override
    public int getItemViewType(int position) {
        // The row at index size is the add row: with two stored times, rows 0 and 1 are time rows
        // and row 2 is the add row.
        if(position==notificationList.size()){
            return ADD_TODO_REMIND;
        }
        return ADD_TODO_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == ADD_TODO_CONTENT){
            viewHolder = new CreateTODOViewHolder(LayoutInflater.from(activity).inflate(R.layout.todo_item_date,parent,false));
        }else if(viewType == ADD_TODO_REMIND){
            viewHolder = new AddTODORemindViewHolder(LayoutInflater.from(activity).inflate(R.layout.todo_item_adddate_message,parent,false));
        }
        return viewHolder;
    }

    /**
     * 这个方法应该每次要根据记录的提醒日期的list来重新bind
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's exact class, matching the two types created in
        // onCreateViewHolder.
        if(holder.getClass().equals(CreateTODOViewHolder.class)){
            // position is captured by the click listener, so a later pick writes back to the slot
            // this row had when it was bound.
            final long alertTime = notificationList.get(position);
            String addReminderDate = DateFormat.format(context.getResources().getString(R.string.format_year_month_day), alertTime).toString();
            ((CreateTODOViewHolder) holder).todoCreateTime.setText(addReminderDate);
            ((CreateTODOViewHolder) holder).todoCreateTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimePickerView pwTime = new TimePickerView(activity, TimePickerView.Type.ALL);
                    calendar.setTimeInMillis(alertTime);
                    pwTime.setTime(calendar.getTime());
                    //是否循环滚动
                    pwTime.setCyclic(false);
                    //是否能点击外面 取消
                    pwTime.setCancelable(true);
                    if(imm.isActive()){
                        imm.hideSoftInputFromWindow(((CreateTODOViewHolder) holder).todoCreateTime.getWindowToken(),0);
                    }
                    pwTime.show();
                    //时间选择后回调
                    pwTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                        @Override
                        public void onTimeSelect(Date date) {
                            //设置完成按钮显示
                            activity.setDisplayDoneBtn();
                            // The done button is shown before validation, so even a rejected pick
                            // shows it.
                            long currentTime = date.getTime();
                            // todayCalendar was filled with the current instant in the constructor
                            // and never advanced, so the cutoff is the moment the adapter was
                            // created, not midnight; a pick one minute before that moment is
                            // dropped without a message.
                            long todayTime = todayCalendar.getTimeInMillis();
                            //不能与已选日期重复
                            if(notificationList.contains(currentTime)) {
                                //提示日期重复
                                Toast.makeText(context, context.getString(R.string.todo_time_duplicate_text), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //时间不能早于今天
                            if(currentTime<todayTime){

                                return;
                            }
                            //覆盖原来的通知提醒时间
                            notificationList.set(position, currentTime);
                            //通知刷新界面
                            notifyItemChanged(position);
                        }
                    });
                }
            });

        }else if(holder.getClass().equals(AddTODORemindViewHolder.class)){
            ((AddTODORemindViewHolder) holder).addDateRemind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    TimePickerView pwTime = new TimePickerView(activity, TimePickerView.Type.ALL);
                    // The add row presets the picker to the current time rather than to an
                    // existing entry.
                    pwTime.setTime(new Date());
                    //是否循环滚动
                    pwTime.setCyclic(false);
                    //是否能点击外面 取消
                    pwTime.setCancelable(true);
                    if(imm.isActive()){
                        imm.hideSoftInputFromWindow(((AddTODORemindViewHolder) holder).addDateRemind.getWindowToken(),0);
                    }
                    pwTime.show();
                    //时间选择后回调
                    pwTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                        @Override
                        public void onTimeSelect(Date date) {
                            //设置完成按钮显示
                            activity.setDisplayDoneBtn();
                            long currentTime = date.getTime();
                            long todayTime = todayCalendar.getTimeInMillis();
                            //不能与已选日期重复
                            if(notificationList.contains(currentTime)) {
                                //提示日期重复
                                Toast.makeText(context, context.getString(R.string.todo_time_duplicate_text), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //时间不能早于今天
                            if(currentTime<todayTime){

                                return;
                            }
                            // Appending at index size turns the add row's slot into the new time
                            // row.
                            notificationList.add(currentTime);
                            //通知刷新界面
                            notifyItemChanged(position);
                            // The add row was at position; after the append that row holds the new
                            // time, so it is refreshed and a new add row is reported inserted
                            // after it. For example, size 2 becomes 3 and the add row moves from 2
                            // to 3.
                            notifyItemInserted(position + 1);
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the add row; both branches equal size plus one.
        if(notificationList.size() == 0){
            return 1;
        }else{
            return notificationList.size()+1;
        }

    }

    /**
     * Returns the same list instance the adapter edits, not a copy.
     */
    public List<Long> getTODORemindDate(){
        return notificationList;
    }

    public void removeItem(int positon){
        // The int argument selects List.remove by index, not by Long value; the whole list is then
        // rebound so the remaining rows get fresh positions for their listeners.
        notificationList.remove(positon);
        notifyDataSetChanged();
    }



    /**
     * 显示已添加的通知提醒日期
     */
    class CreateTODOViewHolder extends RecyclerView.ViewHolder{
        TextView todoCreateTime;

        public CreateTODOViewHolder(View itemView) {
            super(itemView);
            todoCreateTime = (TextView) itemView.findViewById(R.id.todo_create_time);
        }
    }

    /**
     * 显示添加其他日期提醒
     */
    class AddTODORemindViewHolder extends RecyclerView.ViewHolder{
        TextView addDateRemind;

        public AddTODORemindViewHolder(View itemView) {
            super(itemView);
            addDateRemind = (TextView) itemView.findViewById(R.id.todo_create_add_date_remind);
        }
    }
}
