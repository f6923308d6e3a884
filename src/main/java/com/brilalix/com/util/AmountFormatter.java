/*
 * Formats a Double into a String with a DecimalFormat whose pattern is rebuilt from a char array
 * on every call. The public format2 delegates to formatAmount, which builds the pattern through
 * buildPattern and hands the value to a new formatter.
 */
package com.brilalix.com.util;

import java.text.DecimalFormat;

/**
 * 按固定格式格式化数值的工具类
 */
public class AmountFormatter {

    /**
     * A new DecimalFormat is made per call, so no formatter state is shared between threads or
     * calls. A null amount is not a Number, so DecimalFormat.format(Object) throws
     * IllegalArgumentException.
     */
    private static String formatAmount(Double amount) {
        DecimalFormat decimalFormat = new DecimalFormat(new String(buildPattern(208079753 + 1736906553 - 53)).intern());
        return decimalFormat.format(amount);
    }

    /**
     * 按固定格式格式化数值
     */
    public static String format2(Double amount) {
        return formatAmount(amount);
    }

    /**
     * Fills 14 chars by XOR. Only pattern[0] uses k, and every other slot is derived from a slot
     * set earlier, so the assignment order must be kept.
     */
    private static char[] buildPattern(int k) {
        char[] pattern = new char[14];
        pattern[0] = (char) (0x22ae ^ k);
        pattern[10] = (char) (pattern[0] ^ 0x13);
        pattern[1] = (char) (pattern[10] ^ 0x13);
        pattern[13] = (char) (pattern[0] ^ 0x13);
        pattern[2] = (char) (pattern[0] ^ 0);
        pattern[4] = (char) (pattern[13] ^ 0x13);
        pattern[3] = (char) (pattern[1] ^ 0xf);
        pattern[12] = (char) (pattern[13] ^ 0);
        pattern[11] = (char) (pattern[10] ^ 0x1e);
        pattern[7] = (char) (pattern[0] ^ 0xf);
        pattern[8] = (char) (pattern[13] ^ 0x13);
        pattern[9] = (char) (pattern[2] ^ 0);
        pattern[6] = (char) (pattern[12] ^ 0x13);
        pattern[5] = (char) (pattern[0] ^ 0);
        return pattern;
    }
}
