package com.miveren.qixin.module.interactive.utils;

import com.miveren.rfutils.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    private static final String RANDOM_STRING_CONTENT = "abcdefghigklmnopkrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ";
    private static final Random random = new Random();

    /**
     * Chars up to 256 pass through unchanged, and others become decimal entities: "中" becomes
     * "&#20013;". A surrogate pair becomes two entities. A null argument throws.
     */
    public static String stringToUnicode(String s) {

        char[] utfBytes = s.toCharArray();

        String unicodeBytes = "";
        for (int i = 0; i < utfBytes.length; i++) {
            char utfByte = s.charAt(i);
            if (utfByte <= 256) {
                unicodeBytes += (char) utfByte; // 不大于256的字符直接连接
            } else {
                String hexB = "&#" + (int) utfByte + ";";  //将unicode编码转成可存储格式
                unicodeBytes += hexB;
            }
        }
        return unicodeBytes;
    }

    /**
     * 正则表达式：匹配 &#数字; 形式的字符编码
     */
    private static Pattern pattern = Pattern.compile("(&#(\\p{Digit}{1,5});)");

    /**
     * URL-decodes first, so "+" turns into a space and "%xx" sequences are decoded before entities
     * are expanded. "&#20013;" becomes "中".
     */
    public static String unicodeToString(String unicode) {

        String str = null;
        try {
            str = URLDecoder.decode(unicode, "utf-8");

        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e);
        }

        Matcher m = pattern.matcher(str);
        while (m.find()) {
            char ch = (char) (Integer.parseInt(m.group(2)));
            // Replaces every occurrence of this entity at once. The matcher keeps scanning the
            // original string.
            str = str.replace(m.group(1), ch + "");

        }

        return str;
    }

    /**
     * 随机字符串
     *
     * @param len
     * @return
     */
    public static String getRandomString(int len) {
        // Uses letters only. A len of zero or less gives "".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            sb.append(RANDOM_STRING_CONTENT.charAt(random.nextInt(RANDOM_STRING_CONTENT.length())));
        }
        return sb.toString();
    }

    /**
     * 校验字符串是否为空
     *
     * @param string
     * @return
     */
    public static boolean isEmpty(String string) {
        // Treats whitespace-only strings as empty.
        return (null == string) || (string.trim().length() == 0);
    }

}
