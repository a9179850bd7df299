/*
 * Supplies fixed Chinese (lang 0) or English (lang 1) text for the crontab resource ids, so
 * readable schedule text can be produced without an Android Context. Any other language code or
 * resource id gives an empty string or an empty array.
 */
package com.miveren.qixin.utils.crontab;

import com.miveren.qixin.R;

public class TestTextProvider implements TextProvider {

    /**
     * 0: 中文
     * 1: English
     */
    private int lang = 1;

    TestTextProvider(int lang){
        this.lang = lang;
    }

    @Override
    public String getString(int resid) {
        if(lang==0){
            if (resid == R.string.crontab_desc_every_month_day)
                return "每月";
            if (resid == R.string.crontab_desc_every_day)
                return "每日";
            if (resid == R.string.crontab_desc_every_week_day)
                return "每周";
            if (resid == R.string.crontab_desc_split_char)
                return "、";
        }else if(lang==1){
            if (resid == R.string.crontab_desc_every_month_day)
                return "Every ";
            if (resid == R.string.crontab_desc_every_day)
                return "Each Day's ";
            if (resid == R.string.crontab_desc_every_week_day)
                return "Every ";
            if (resid == R.string.crontab_desc_split_char)
                return ",";
        }
        return "";
    }

    @Override
    public String[] getStringArray(int resid) {
        if(lang==0){
            if (resid == R.array.crontab_week_abs)
                return new String[]{"日", "一", "二", "三", "四", "五", "六", "日"};
            if (resid == R.array.crontab_day_suffix)
                return new String[]{"号", "号", "号", "号", "号", "号", "号", "号", "号", "号"};
        }else if(lang==1){
            if (resid == R.array.crontab_week_abs)
                return new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
            // Nine English suffixes against ten Chinese ones; the builder picks one by day %
            // length, so the count decides which entry each day gets.
            if (resid == R.array.crontab_day_suffix)
                return new String[]{"st", "nd", "rd", "th", "th", "th", "th", "th", "th"};
        }
        return new String[]{};
    }
}
