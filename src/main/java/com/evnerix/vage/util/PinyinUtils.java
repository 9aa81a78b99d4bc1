/*
 * Builds an uppercase, toneless pinyin key from a name one character at a time with pinyin4j.
 */
package com.evnerix.vage.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of a name, in capitals: "张三" gives "ZHANGSAN", "Amy" gives "AMY".
 */
public class PinyinUtils {

    /**
     * Shared, and configured once in the static block before any call.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as the letter V in the key.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** Each Chinese character becomes its first reading; any other character stays, in capitals. */
    public static String toPinyin(String text) {
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // Returns null for a character with no reading, such as a Latin letter or digit.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            // A character with several readings takes only the first; any other character is
            // uppercased, so "Amy" gives AMY.
            pinyin.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c).toUpperCase());
        }
        return pinyin.toString();
    }
}
