/*
 * Answers whether a given activity class is on top of the most recent running task, by asking
 * ActivityManager for one task and comparing its top activity's class name.
 */
package com.talletia.bee2c.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

import java.util.List;

public class ActivityUtil {

    /**
     * 判断 className 这个页面当前是否在前台（本应用任务栈的栈顶）
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || StringU.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            // className must be the fully qualified name, since ComponentName.getClassName returns
            // the package-qualified class name.
            return className.equals(tasks.get(0).topActivity.getClassName());
        }
        return false;
    }
}
