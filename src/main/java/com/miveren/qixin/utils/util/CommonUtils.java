/*
 * Tracks the last click time across the whole process to flag repeated taps within 800 ms.
 */
package com.miveren.qixin.utils.util;

import android.os.SystemClock;

/**
 * 通用工具。
 */
public class CommonUtils {

    private static final long FAST_CLICK_SPAN = 800;
    /**
     * Starting at -800 makes the first call return false, since elapsedRealtime is never negative.
     */
    private static long lastClickTime = -FAST_CLICK_SPAN;

    /**
     * 与上次点击相隔不足 800 毫秒时为 true(视为重复点击)。
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_SPAN;
        lastClickTime = now;
        return fast;
    }
}
