/*
 * Parses and formats time strings and millisecond values. parse tries the server pattern, then two
 * shorter patterns, then epoch milliseconds. Its two public wrappers differ only in the fallback
 * they use, 0 or the current time. formatDateWithCompare decides whether a chat row shows a time,
 * and picks the pattern by comparing calendar days with the current moment.
 */
package com.miveren.qixin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。服务端时间串格式为 yyyy-MM-dd HH:mm:ss。
 */
public class TimeUtils {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Tried in this order. DateFormat.parse accepts a matching prefix, so a full server string is
     * read by the first pattern with its seconds kept; yyyy-MM-dd HH:mm would also accept it but
     * would drop the seconds.
     */
    private static final String[] PARSE_PATTERNS = {SERVER_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * 相邻两条消息间隔超过此值才显示时间
     */
    private static final long SHOW_TIME_SPAN = 5 * 60 * 1000L;

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    /**
     * 与当前时间的间隔，unit 为单位毫秒数(1 毫秒、1000 秒、60000 分...)。
     */
    public static long getTimeSpanByNow(long millis, int unit) {
        // Uses the absolute difference, so past and future times give the same span. For example,
        // a time 90000 ms before now with unit 60000 gives 1 after integer division. A unit of 0
        // throws ArithmeticException.
        return Math.abs(getNowMills() - millis) / unit;
    }

    /**
     * 订阅号消息的发布时间串。
     */
    public static String getPubSubTimeFormatFromMillis(Date date) {
        return new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault()).format(date);
    }

    /**
     * 服务端发布时间串转毫秒；无法解析时为 0。
     */
    public static long getPubSubUpdateTime(String published) {
        Date date = parse(published);
        return date == null ? 0L : date.getTime();
    }

    /**
     * 时间串(或毫秒数串)转 Date；无法解析时取当前时间。
     */
    public static Date parseTimeStringToDate(String time) {
        Date date = parse(time);
        return date == null ? new Date() : date;
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        for (String pattern : PARSE_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                // Non-lenient parsing makes out-of-range fields such as month 13 fail and move on
                // to the next pattern instead of rolling over.
                format.setLenient(false);
                return format.parse(time.trim());
            } catch (ParseException ignored) {
            }
        }
        try {
            // Text that matches no pattern is read as epoch milliseconds. Anything else gives
            // null, which the callers turn into 0 or the current time.
            return new Date(Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 聊天列表时间：首条或与上一条相隔超过 5 分钟时显示，否则返回空串。
     * 当天 HH:mm，昨天 "昨天 HH:mm"，当年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm。
     */
    public static String formatDateWithCompare(long curTime, long lastTime, boolean isFirst) {
        // The gap is absolute, so with the 300000 ms threshold a message 299999 ms before or after
        // the previous one gets an empty string, unless it is the first.
        if (!isFirst && Math.abs(curTime - lastTime) < SHOW_TIME_SPAN) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar cur = Calendar.getInstance();
        cur.setTimeInMillis(curTime);
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        boolean isYesterday = cur.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && cur.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);
        String pattern;
        // Yesterday is checked before the year, so a time just before the year changes still shows
        // as yesterday. The HH:mm branch can compare only the day of year because reaching it
        // means the year matches or the time is yesterday, and yesterday never has today's day of
        // year.
        if (!isYesterday && cur.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (cur.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (isYesterday) {
            pattern = "'昨天' HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(curTime));
    }
}
