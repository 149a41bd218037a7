/*
 * Converts dp and sp values to whole pixels using the display density and the font-scaled density.
 */
package com.talletia.bee2c.util;

import android.content.Context;

/**
 * dp/sp 与 px 换算
 */
public class DimenUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values: 3 dp at density 1.5 gives 4.5 + 0.5
        // = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
