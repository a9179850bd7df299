/*
 * Turns Chinese text into pinyin strings for names. Each character goes through toPinyin, which
 * returns the first reading from pinyin4j, or null for characters it cannot convert. The results
 * are then combined into full pinyin, a spaced upper-case sort key, or a single A-Z group letter.
 */
package com.miveren.qixin.utils.util;

import com.miveren.rfutils.utils.LogUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * 汉字转拼音，用于排序与搜索。多音字取第一个读音，非汉字原样保留(字母转小写)。
 */
public class PinYinUtil {

    /**
     * Shared output format: lower case, no tone marks, and ü written as v.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private static String toPinyin(char c) {
        try {
            // pinyin4j gives null for characters without a reading, such as Latin letters and
            // digits, and callers treat that as non-Han.
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (pinyins != null && pinyins.length > 0) {
                return pinyins[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            LogUtils.e("PinYinUtil", e);
        }
        return null;
    }

    /**
     * 全拼，如 "张三" -> "zhangsan"，"Tom 张" -> "tom zhang"。null 为空串。
     */
    public static String getPinYin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String pinyin = toPinyin(c);
            // Non-Han characters, including spaces, are kept and lower-cased one at a time, and no
            // separator is added between syllables.
            sb.append(pinyin != null ? pinyin : String.valueOf(c).toLowerCase(Locale.ROOT));
        }
        return sb.toString();
    }

    /**
     * 排序键：每个汉字的大写拼音以空格分隔，其余字符大写原样连接，如 "张三" -> "ZHANG SAN"，
     * "Tom" -> "TOM"。
     */
    public static String getSortKey(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean lastWasHan = false;
        // Example with Tom中国: T, o and m are appended as they are. 中 adds a space before zhong
        // because the builder is not empty, and 国 adds another space before guo. Upper-casing then
        // gives TOM ZHONG GUO. Spaces from the input and spaces added here collapse into one.
        for (char c : text.trim().toCharArray()) {
            String pinyin = toPinyin(c);
            if (pinyin != null) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(pinyin);
                lastWasHan = true;
            } else {
                if (lastWasHan) {
                    sb.append(' ');
                }
                sb.append(c);
                lastWasHan = false;
            }
        }
        return sb.toString().replaceAll("\\s+", " ").toUpperCase(Locale.ROOT);
    }

    /**
     * 首字母(大写 A-Z)，首字符不是字母或汉字时为 "#"。
     */
    public static String getAlpha(String text) {
        if (text == null || text.trim().isEmpty()) {
            return "#";
        }
        char c = text.trim().charAt(0);
        String pinyin = toPinyin(c);
        // Takes the first letter of the first reading, or the character itself. For example, 中国
        // gives Z and abc gives A, while 3D or an accented letter outside A-Z gives #.
        char first = pinyin != null ? pinyin.charAt(0) : c;
        first = Character.toUpperCase(first);
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /**
     * 中文名称的分组字母，同 getAlpha。
     */
    public static String parseZhongWen2Alpha(String text) {
        return getAlpha(text);
    }
}
