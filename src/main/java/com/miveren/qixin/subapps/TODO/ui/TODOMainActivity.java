/*
 * Schedule home screen. It combines a month-paging calendar, a list of schedule titles from today
 * on, and an add button. The pager starts on CalendarFragment.CENTER_PAGE, the current month. Date
 * choices from the pages update the chosen-day label, and an adjacent-month choice moves the
 * pager. The schedule list is re-read from the database in every onResume, so entries added in the
 * create screen appear on return.
 */
package com.miveren.qixin.subapps.TODO.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.storage.db.manager.RXDBTODOManager;
import com.miveren.qixin.subapps.TODO.adapter.CalendarPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程主界面：按月翻页的日历，今天起的日程列表，新建日程
 */
public class TODOMainActivity extends Activity {

    private ViewPager pager;
    private CalendarPagerAdapter pagerAdapter;
    private TextView chooseDayTV;
    private ArrayAdapter<String> scheduleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.todo_activity_main);
        chooseDayTV = findViewById(R.id.todo_choose_day_tv);
        pager = findViewById(R.id.todo_calendar_pager);
        pagerAdapter = new CalendarPagerAdapter(getFragmentManager());
        pagerAdapter.setFragmentDateChooseListener(new CalendarPagerAdapter.FragmentDateChooseListener() {
            @Override
            public void onFragmentDateChoose(int position, String choseDay, int monthType) {
                chooseDayTV.setText(choseDay);
                // 点了邻月的日期：翻到那个月并选中它
                if (monthType != 0) {
                    // The tapped page's position plus monthType (-1 or 1) is the neighbouring
                    // month's page.
                    pager.setCurrentItem(position + monthType);
                    // The selection is applied after paging so the newly shown month highlights
                    // the tapped day.
                    pagerAdapter.setSelect(choseDay);
                }
            }

            @Override
            public void onChangeMonth(int position, String chooseDay) {
                chooseDayTV.setText(chooseDay);
                // Here position is already the target page computed by the fragment, so no offset
                // is added.
                pager.setCurrentItem(position);
            }
        });
        pager.setAdapter(pagerAdapter);
        // Opens on the current month; pages below it are earlier months and pages above it are
        // later ones.
        pager.setCurrentItem(CalendarFragment.CENTER_PAGE);
        scheduleAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.todo_schedule_list)).setAdapter(scheduleAdapter);
        findViewById(R.id.todo_add_btn).setOnClickListener(v -> startActivity(new Intent(this, TODOCreateActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queried on every resume because the create screen is started without a result
        // callback.
        List<ScheduleEntity> schedules = new RXDBTODOManager(this).queryTODOFromToday(RuixinApp.getInstance().getAccountName());
        scheduleAdapter.clear();
        for (ScheduleEntity schedule : schedules) {
            scheduleAdapter.add(schedule.getTitle());
        }
    }
}
