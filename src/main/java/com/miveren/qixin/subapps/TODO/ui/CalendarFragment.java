/*
 * Renders one month page of a pager-backed calendar. onCreateView works out the page's month from
 * its position argument, fills a 42-day grid starting on a Monday, and wires cell taps. A tap
 * stores the selected date string, which redraws the highlight, and then reports to the listener
 * either as a date choice or, for an adjacent-month cell when clickOtherMonth is on, as a month
 * change.
 */
package com.miveren.qixin.subapps.TODO.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.miveren.qixin.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历的一页：一个月(6 行 7 列，周一开头，前后补上邻月的日期)。第 CENTER_PAGE 页为本月
 */
public class CalendarFragment extends Fragment {

    /**
     * Page index of the current month; page p shows the month p - 500 months from now, so page 499
     * is last month and page 501 is next month.
     */
    public static final int CENTER_PAGE = 500;
    private static final String DAY_FORMAT = "yyyy-MM-dd";

    private int position;
    /**
     * A yyyy-MM-dd string; any cell whose formatted date equals it gets the selected background.
     */
    private String selectDate;
    private boolean clickOtherMonth;
    private OnDateChooseListener listener;
    private final List<Calendar> days = new ArrayList<>();
    /**
     * Zero-based Calendar.MONTH of this page, the reference monthType compares each cell against.
     */
    private int month;
    private ArrayAdapter<Calendar> adapter;

    public interface OnDateChooseListener {
        /**
         * @param monthType -1 上月，0 本页月份，1 下月
         */
        void onDateChoose(int position, String choseDay, int monthType);

        /**
         * 点击邻月日期时切到 position 页
         */
        void onChangeMonth(int position, String chooseDay);
    }

    public static CalendarFragment newInstance(int pos) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putInt("position", pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        position = getArguments().getInt("position");
        Calendar first = Calendar.getInstance();
        // Moving to day 1 before adding months keeps the result on the first of the target month,
        // which the grid start is computed from.
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.add(Calendar.MONTH, position - CENTER_PAGE);
        month = first.get(Calendar.MONTH);
        View view = inflater.inflate(R.layout.todo_fragment_calendar, container, false);
        ((TextView) view.findViewById(R.id.todo_calendar_month_tv))
                .setText(DateFormat.format(getString(R.string.format_year_month), first));
        Calendar day = (Calendar) first.clone();
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so (dow+5)%7 counts days back to the previous
        // Monday: Monday gives 0 and Sunday gives 6. For a month starting on a Wednesday (4),
        // (4+5)%7=2, so the grid opens two days earlier.
        day.add(Calendar.DAY_OF_MONTH, -((first.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        days.clear();
        // 6 rows of 7 cells always covers a month, since at most 6 leading days plus 31 days fits
        // in 42.
        for (int i = 0; i < 42; i++) {
            days.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        adapter = new ArrayAdapter<Calendar>(getActivity(), android.R.layout.simple_list_item_1, days) {
            @Override
            public View getView(int index, View convertView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(index, convertView, parent);
                Calendar c = getItem(index);
                cell.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
                // Days of this page's month use the blue colour and the spill-over days from
                // neighbouring months use the other one.
                cell.setTextColor(getResources().getColor(monthType(c) == 0 ? R.color.shape_mission_level_blue : R.color.mission_left_text_color));
                cell.setBackgroundResource(format(c).equals(selectDate) ? R.color.todo_calendar_selected : android.R.color.transparent);
                return cell;
            }
        };
        GridView grid = view.findViewById(R.id.todo_calendar_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, v, index, id) -> {
            Calendar c = days.get(index);
            int monthType = monthType(c);
            // Updates the selection before the listener check so the highlight changes even with
            // no listener set.
            setSelectDate(format(c));
            if (listener == null) {
                return;
            }
            // An adjacent-month tap moves to page position±1 only when clickOtherMonth is on;
            // otherwise it is reported as a plain choice carrying its monthType.
            if (monthType != 0 && clickOtherMonth) {
                listener.onChangeMonth(position + monthType, selectDate);
            } else {
                listener.onDateChoose(position, selectDate, monthType);
            }
        });
        return view;
    }

    private int monthType(Calendar c) {
        // diff is 11 or -11 only across a year boundary. On a December page (11), a January cell
        // (0) gives -11, which is next month (1). On a January page, a December cell gives 11,
        // which is previous month (-1).
        int diff = c.get(Calendar.MONTH) - month;
        if (diff == 0) {
            return 0;
        }
        // 跨年时 1 月与 12 月相邻
        return (diff == 1 || diff == -11) ? 1 : -1;
    }

    private static String format(Calendar c) {
        return DateFormat.format(DAY_FORMAT, c).toString();
    }

    public void setOnDateChooseListener(OnDateChooseListener listener) {
        this.listener = listener;
    }

    public void setSelectDate(String select) {
        selectDate = select;
        // Before onCreateView runs, adapter is null, so the value is only stored and is picked up
        // when the grid is first drawn.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setClickOtherMonth(boolean clickOtherMonth) {
        this.clickOtherMonth = clickOtherMonth;
    }
}
