/*
 * Turns varargs into one log line at a chosen priority; d, i and e all go through log, which picks
 * a tag, joins the remaining values with spaces and prints them through android.util.Log.
 */
package com.miveren.rfutils.utils;

import android.util.Log;

/**
 * 日志输出。多于一个参数且第一个为字符串时，第一个参数作 TAG，其余内容以空格连接；Throwable 输出堆栈。
 */
public final class LogUtils {

    private static final String DEFAULT_TAG = "RuixinLog";

    private LogUtils() {
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    private static void log(int priority, Object... contents) {
        // This case is reached when the varargs array itself is null, not when it contains null
        // elements.
        if (contents == null) {
            Log.println(priority, DEFAULT_TAG, "null");
            return;
        }
        String tag = DEFAULT_TAG;
        int start = 0;
        // A lone string is the message, not the tag: d("x") logs x under the default tag, while
        // d("T", "x") logs x under tag T.
        if (contents.length > 1 && contents[0] instanceof String) {
            tag = (String) contents[0];
            start = 1;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < contents.length; i++) {
            if (i > start) {
                sb.append(' ');
            }
            Object o = contents[i];
            // Throwables expand to their full stack trace, and null elements print as the text
            // null through String.valueOf.
            sb.append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o));
        }
        Log.println(priority, tag, sb.toString());
    }
}
