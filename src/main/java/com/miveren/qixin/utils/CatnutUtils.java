/*
 * Makes web URLs, email addresses and phone numbers in a TextView clickable.
 */
package com.miveren.qixin.utils;

import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * 文本美化：网址、邮箱、电话变为可点击链接。
 */
public class CatnutUtils {

    /**
     * @param text 要显示的文本；为 null 时处理控件中已有的文本
     */
    public static void vividTweet(TextView textView, CharSequence text) {
        if (text != null) {
            textView.setText(text);
        }
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        // Linkify only adds link spans; without LinkMovementMethod, taps on them would do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
