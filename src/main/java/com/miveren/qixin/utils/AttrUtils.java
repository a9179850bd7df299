/*
 * Reads a string value from the current theme by attribute id.
 */
package com.miveren.qixin.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 主题属性取值。
 */
public class AttrUtils {

    /**
     * 取当前主题中字符串属性的值；未定义时为空串。
     */
    public static String getStringByAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows references to the final value; a non-string attribute resolves
        // with value.string null and also gives the empty string.
        if (context.getTheme().resolveAttribute(attr, value, true) && value.string != null) {
            return value.string.toString();
        }
        return "";
    }
}
