/*
 * Replaces face names in text with their images, using Face's name-to-drawable map.
 */
package com.ellatro.in.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.ellatro.in.bean.Face;

import java.util.HashMap;
import java.util.Map;

/**
 * 易会模块的文本工具
 */
public class Utils {

    /**
     * 把文本中的表情名换成表情图片；null 按空文本处理
     */
    public static CharSequence formatImage(String content, Context context) {
        SpannableString text = new SpannableString(content == null ? "" : content);
        HashMap<String, Integer> faces = Face.getfaces(context);
        // Each face name is searched on its own. Where one name occurs inside another, both may
        // get spans over the same characters.
        for (Map.Entry<String, Integer> face : faces.entrySet()) {
            int start = text.toString().indexOf(face.getKey());
            while (start >= 0) {
                // A new drawable per match, so each span has its own bounds.
                Drawable drawable = context.getResources().getDrawable(face.getValue());
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                int end = start + face.getKey().length();
                text.setSpan(new ImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes at the end of the last match, so the matches do not overlap.
                // For example, a three-character name found at 0 and 5 gets spans 0 to 3 and 5 to
                // 8.
                start = text.toString().indexOf(face.getKey(), end);
            }
        }
        return text;
    }
}
