/*
 * Converts dp to pixels using the system display metrics, decodes bytes into a Bitmap, and maps
 * ASCII characters to their full-width forms.
 */
package com.miveren.qixin.utils.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 单位与格式转换。
 */
public class ConvertUtils {

    public static int dp2px(float dpValue) {
        // Reads density from Resources.getSystem rather than from an app context; adding 0.5
        // before truncating rounds to the nearest pixel.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static Bitmap bytes2Bitmap(byte[] bytes) {
        return (bytes == null || bytes.length == 0) ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 半角转全角：空格转 \u3000，其余可见 ASCII 字符加 65248。
     */
    public static String ToSBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                // For example, 'A' (65) becomes 65313. Control characters and characters from 127
                // upward are left unchanged.
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }
}
