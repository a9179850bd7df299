/*
 * Pins PinYinUtil's formats: pinyin in lower case with no separators, sort keys in upper case with
 * a space between syllables, one upper-case initial, and '#' for a leading digit or empty input.
 */
package com.miveren.qixin.utils.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Names in pinyin for sorting and search. */
public class PinYinUtilTest {

    @Test
    public void chineseAndLatinNames() {
        assertEquals("zhangsan", PinYinUtil.getPinYin("张三"));
        assertEquals("ZHANG SAN", PinYinUtil.getSortKey("张三"));
        assertEquals("Z", PinYinUtil.getAlpha("张三"));
        assertEquals("Z", PinYinUtil.getAlpha(PinYinUtil.getPinYin("张三")));
        // The vowel ü is spelled v.
        assertEquals("lv", PinYinUtil.getPinYin("吕"));

        // Latin words are lower-cased, and the space in the input is kept.
        assertEquals("tom li", PinYinUtil.getPinYin("Tom 李"));
        assertEquals("TOM LI", PinYinUtil.getSortKey("Tom 李"));
        assertEquals("T", PinYinUtil.parseZhongWen2Alpha("tom"));
        assertEquals("#", PinYinUtil.getAlpha("1号"));
        assertEquals("#", PinYinUtil.getAlpha(""));
    }
}
