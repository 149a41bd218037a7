/*
 * String checks for empty, blank and all-digit text, plus a UTF-8 re-encode.
 */
package com.talletia.bee2c.util;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class StringU {

    /**
     * ASCII 0 to 9 only, at least one digit, so "" and "12a" fail.
     */
    private static final Pattern NUMBER = Pattern.compile("[0-9]+");

    /**
     * null 或 ""
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null、"" 或只含空白
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 非空且只由数字组成
     */
    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str).matches();
    }

    /**
     * 按 UTF-8 重新编码字符串
     */
    public static String getUTF8String(String str) {
        if (str == null) {
            return null;
        }
        try {
            // Encodes to UTF-8 bytes and decodes them with the same charset; null gives null, and
            // the input comes back unchanged if the charset is missing.
            return new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }
}
