/*
 * Wraps the platform DatePicker and 24-hour TimePicker in one AlertDialog and reports the chosen
 * date and minute to a listener. The pickers are built once in the constructor and reused by every
 * show(). setTime preloads them, and the setters store options that show() reads when it builds
 * the dialog. Only the OK button calls the listener; cancel or back just closes.
 */
package com.miveren.qixin.ui.widget.pickerview;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择框：日期与时分，确定后回调所选时间(秒为 0)
 */
public class TimePickerView {

    public enum Type {
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Activity activity;
    private final LinearLayout layout;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    /**
     * Read when show() builds the dialog, so a change after show() applies to the next one.
     */
    private boolean cancelable = true;
    private OnTimeSelectListener listener;

    public TimePickerView(Activity activity, Type type) {
        this.activity = activity;
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(activity);
        timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        layout.addView(datePicker);
        layout.addView(timePicker);
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar months are zero-based like DatePicker's, so the value passes through unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * 系统的日期时间控件没有循环滚动，此设置不起作用
     */
    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // A view can have only one parent; without detaching it from the previous dialog, a second
        // show() would throw IllegalStateException.
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        Calendar calendar = Calendar.getInstance();
                        // Every field down to seconds is overwritten; e.g. picking 9:05 gives
                        // 09:05:00 on the chosen day.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getHour(), timePicker.getMinute(), 0);
                        // set(...) keeps the milliseconds that getInstance() took from the current
                        // time, so they are cleared to land on an exact minute.
                        calendar.set(Calendar.MILLISECOND, 0);
                        listener.onTimeSelect(calendar.getTime());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
