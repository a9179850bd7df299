/*
 * Formats a timestamp string for display: times more than three minutes old get Android's
 * relative-span text, and anything newer gets a fixed string resource.
 */
package com.miveren.qixin.subapps.JYZJL.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.miveren.qixin.R;
import com.miveren.qixin.utils.TimeUtils;

public class JYZJLTimeConvert {

    /**
     * Three minutes in milliseconds: 3 × 60 × 1000 = 180000.
     */
    private static final long justTime=3*60*1000;

    public static String timeConvert(String time, Context context){
        // A time 100000 ms ago is under 180000 and takes the resource branch; a future time gives
        // a negative difference and takes that branch too.
        if ((System.currentTimeMillis() - TimeUtils.parseTimeStringToDate(time).getTime()) > justTime) {
            return DateUtils.getRelativeTimeSpanString(TimeUtils.parseTimeStringToDate(time).getTime()).toString();
        }else{
            return context.getResources().getString(R.string.ganggang);
        }
    }
}
