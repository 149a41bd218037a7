package com.talletia.bee2c.util;

import android.util.Log;

/**
 * 日志简写：i 走 LogUtil 的 info 输出，e 以 error 级别输出到同一个 tag。
 */
public class L extends LogUtil {

    private static final String TAG = "bee2c";

    public static void i(String msg) {
        logWithNoTag(msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
