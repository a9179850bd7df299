/*
 * A TextView subclass adding no behaviour; each constructor just hands its arguments to TextView.
 */
package com.miveren.qixin.ui.widget.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示含表情的文字（表情为 Unicode 字符，系统字体即可显示）
 */
public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this form.
     */
    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
