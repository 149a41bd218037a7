/*
 * Shows a Toast whose whole view is an ImageView of the given resource, centred on screen. Each
 * call builds a new Toast.
 */
package com.talletia.bee2c.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * 以图片代替文字的Toast，显示在屏幕中央
 */
public class ToastWithPic {

    /**
     * @param resId    要显示的图片
     * @param duration Toast.LENGTH_SHORT（0）或 Toast.LENGTH_LONG（1）
     */
    public static void ToastWithPic(Context context, int resId, int duration) {
        // The view and the Toast use the application context, so they hold no reference to the
        // passed context.
        ImageView imageView = new ImageView(context.getApplicationContext());
        imageView.setImageResource(resId);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(imageView);
        // The value is handed to Toast unchanged.
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
