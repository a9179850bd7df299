/*
 * Converts dp to pixels with the given context's density, and measures the status bar height.
 */
package com.miveren.qixin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

/**
 * 界面尺寸工具。
 */
public class UIUtils {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 状态栏高度：优先取窗口可见区域的顶部，取不到时读系统尺寸。
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // A top of 0 gives no answer, so the platform status_bar_height dimension is read instead;
        // if that resource is not found the result is 0.
        if (frame.top > 0) {
            return frame.top;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
