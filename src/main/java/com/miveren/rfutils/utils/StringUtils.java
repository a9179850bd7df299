/*
 * Null-tolerant character checks: emptiness, content equality across CharSequence types, and a
 * count of non-whitespace characters against a minimum.
 */
package com.miveren.rfutils.utils;

/**
 * 字符串工具。
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        // Different lengths end the comparison early; two Strings use String.equals, and any other
        // pair is compared character by character, so a String and a StringBuilder with the same
        // text are equal.
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        }
        for (int i = 0; i < a.length(); i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 去掉空白字符后的有效长度是否达到 minLength。
     */
    public static boolean matchMinEffectLength(String s, int minLength) {
        if (s == null) {
            return false;
        }
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                count++;
            }
        }
        // For example " a b " counts 2, so minLength 2 passes and 3 fails; a minLength of 0 or
        // less passes for any non-null string.
        return count >= minLength;
    }
}
