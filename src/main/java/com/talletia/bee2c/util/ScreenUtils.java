/*
 * Reads the screen size in pixels and the status bar height, taken either from the system dimen
 * resource or from an activity window's visible frame.
 */
package com.talletia.bee2c.util;

import android.content.Context;
import android.graphics.Rect;
import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Values come from the current resources, so width and height swap with orientation.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 状态栏高度，取系统资源 status_bar_height，取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the resource doesn't exist, which leaves the result at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 状态栏高度，按窗口可见区域的顶部计算；窗口尚未布局时取系统资源的值
     */
    public static int getStatusHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame's top is 0 before the window is laid out, so the resource value is
        // used then.
        if (frame.top > 0) {
            return frame.top;
        }
        return getStatusBarHeight(activity);
    }
}
