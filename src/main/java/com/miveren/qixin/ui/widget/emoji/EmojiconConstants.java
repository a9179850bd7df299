package com.miveren.qixin.ui.widget.emoji;

/**
 * 表情相关常量
 */
public class EmojiconConstants {
    /**
     * 登录后首次进入表情面板
     */
    public static boolean IS_FIRST = false;
}
