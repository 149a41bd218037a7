/*
 * Example: a String or StringBuilder holding only spaces counts as empty, while an Integer 0 or an
 * empty list does not.
 */
package com.talletia.bee2c.util;

/**
 * 空值判断。字符串为 null 或去掉首尾空白后为空时算作空；其他对象只有 null 算作空。
 */
public class NullU {

    public static boolean isNull(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return obj.toString().trim().length() == 0;
        }
        return false;
    }

    public static boolean isNotNull(Object obj) {
        return !isNull(obj);
    }
}
