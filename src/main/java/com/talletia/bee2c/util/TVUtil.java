/*
 * Sets a compound drawable on one side of a TextView, builds multi-colored text and makes text
 * bold. The drawable setters load a resource through one helper that gives it its intrinsic size
 * before it is attached.
 */
package com.talletia.bee2c.util;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * TextView 的图标、分色文字和粗体
 */
public class TVUtil {

    public static void setTextViewDrawbleLeft(TextView tv, int drawableId, Context context) {
        // setCompoundDrawables replaces all four sides, so the other three are cleared; the top
        // and right variants do the same.
        tv.setCompoundDrawables(getBoundedDrawable(drawableId, context), null, null, null);
    }

    public static void setTextViewDrawbleTop(TextView tv, int drawableId, Context context) {
        tv.setCompoundDrawables(null, getBoundedDrawable(drawableId, context), null, null);
    }

    public static void setTextViewDrawbleRight(TextView tv, int drawableId, Context context) {
        tv.setCompoundDrawables(null, null, getBoundedDrawable(drawableId, context), null);
    }

    /**
     * strs 依次拼接，第 i 段用 colors[i] 着色；colors 不够时其余段保持原色
     */
    public static void setColorText(TextView tv, String[] strs, int[] colors) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // strs must not be null, but null entries become "". Example: strs {"A", "BC"} with one
        // color colors "A" and leaves "BC" in the view's text color.
        for (int i = 0; i < strs.length; i++) {
            String s = strs[i] == null ? "" : strs[i];
            int start = builder.length();
            builder.append(s);
            if (colors != null && i < colors.length) {
                // Exclusive at both ends, so text inserted next to a span doesn't take its color.
                builder.setSpan(new ForegroundColorSpan(colors[i]), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(builder);
    }

    public static void setBoldTv(TextView tv) {
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Fake bold is set as well, which draws the text bold even when the typeface has no bold
        // face.
        tv.getPaint().setFakeBoldText(true);
    }

    private static Drawable getBoundedDrawable(int drawableId, Context context) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // 必须设置图片大小，否则不显示
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
