/*
 * Writes info-level log lines, under a shared tag or a caller-given tag, only while isDebug is
 * true.
 */
package com.talletia.bee2c.util;

import android.util.Log;

public class LogUtil {

    private static boolean isDebug = true;
    private static String TAG = "bee2c";

    public static void logWithNoTag(String msg) {

        if (isDebug) {

            Log.i(TAG, msg);
        }
    }

    public static void logWithTag(String tag, String msg) {

        if (isDebug) {

            Log.i(tag, msg);
        }
    }

}
