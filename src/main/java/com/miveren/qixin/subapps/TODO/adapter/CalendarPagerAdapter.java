/*
 * Feeds a ViewPager with calendar pages and relays date events from the page in view to one
 * listener set by the host. setPrimaryItem records the current CalendarFragment and wires its
 * callbacks to mListener. setSelect and setClickOtherMonth then act on that fragment, so they need
 * setPrimaryItem to have run at least once.
 */
package com.miveren.qixin.subapps.TODO.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

import androidx.legacy.app.FragmentStatePagerAdapter;

import com.miveren.qixin.subapps.TODO.ui.CalendarFragment;

/**
 * 日历展示的viewpager的Adapter
 *
 */
public class CalendarPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "CalendarPagerAdapter";

    FragmentDateChooseListener mListener;//点击日期时候展开界面的监听
    /**
     * Assigned only in setPrimaryItem; stays null until the pager has chosen a primary page.
     */
    public CalendarFragment currentFragment;

    public CalendarPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // A fixed count of 1000 positions; each position index is handed to
        // CalendarFragment.newInstance.
        return 1000;
    }

    @Override
    public Fragment getItem(final int pos) {
        return CalendarFragment.newInstance(pos);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (CalendarFragment) object;
        // A fresh forwarding listener is set on each call, and it checks mListener when an event
        // fires, so a listener registered later still receives events.
        currentFragment.setOnDateChooseListener(new CalendarFragment.OnDateChooseListener() {
            @Override
            public void onDateChoose(int position, String choseDay, int monthType) {
                if (mListener != null) {
                    mListener.onFragmentDateChoose(position, choseDay, monthType);
                }
            }



            @Override
            public void onChangeMonth(int position, String chooseDay) {
                if (mListener != null) {
                    mListener.onChangeMonth(position, chooseDay);
                }
            }

        });
        super.setPrimaryItem(container, position, object);
    }


    public void setSelect(String select) {
        currentFragment.setSelectDate(select);
    }



    public void setClickOtherMonth(boolean clickOtherMonth) {
        currentFragment.setClickOtherMonth(clickOtherMonth);
    }

    /**
     * 设置碎片回调
     */
    public void setFragmentDateChooseListener(FragmentDateChooseListener listener) {
        this.mListener = listener;
    }

    /**
     * Activity中设置日期选中监听
     */
    public interface FragmentDateChooseListener {
        /**
         * Activity中设置选中监听
         */
        void onFragmentDateChoose(int position, String choseDay, int monthType);


        /**
         * 月份切换时通知
         */
        void onChangeMonth(int position, String chooseDay);
    }


}
