/*
 * Wraps a full-width loading Dialog that shows either a GIF or an animated ring with optional
 * text. Each show variant does nothing while the dialog is already visible, so the look chosen by
 * the first caller stays until dismiss. dismiss stops the ring animation only when the ring is
 * visible. By default the key listener swallows every key, including back, unless
 * setOnbackPressReturn(true) is called.
 */
package com.talletia.bee2c;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.view.LVCircularRing;

import pl.droidsonroids.gif.GifImageView;

/**
 * 自定义的加载dialog
 *
 */
public class MyDialog {

    private Dialog dialog;
    private Context mContext;
    private GifImageView gifImageView;
    private RotateAnimation animation;
    private LVCircularRing mLVCircularRing;
    private LinearLayout llRing;
    private TextView tv;
    // 标记按键是否交给dialog处理，默认拦截按键，返回键不能关闭dialog
    private boolean isReturn = false;

    public MyDialog(Context context) {
        dialog = new Dialog(context, R.style.selectorDialog);
        this.mContext = context;
        init();
    }

    /**
     * Passing true lets keys reach the dialog's default handling, so back can then cancel it.
     */
    public void setOnbackPressReturn(boolean isReturn) {
        this.isReturn = isReturn;
    }

    private void init() {
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_progressbar_layout);

        // 设置dialog的宽度为屏幕宽度
        WindowManager.LayoutParams parmas = dialog.getWindow().getAttributes();
        // The width is read once, at construction, from the display in pixels, and the window is
        // set to that width.
        parmas.width = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setAttributes(parmas);
        // 设置dialog点击外部的时候不消除
        dialog.setCanceledOnTouchOutside(false);

        gifImageView = (GifImageView) dialog.findViewById(R.id.gif_iv);
        gifImageView.setImageResource(R.drawable.loading);
        llRing = (LinearLayout) dialog.findViewById(R.id.dialog_progressbar_layout_ll_ring);
        mLVCircularRing = (LVCircularRing) dialog.findViewById(R.id.dialog_progressbar_layout_ring);
        tv = (TextView) dialog.findViewById(R.id.dialog_progressbar_layout_tv);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true marks the key as handled, so while isReturn is false the dialog
                // never acts on back or any other key.
                return !isReturn;
            }
        });
    }

    public void show() {
        // GIF mode: shows the GIF and hides the ring layout, without starting any ring animation.
        if (!dialog.isShowing()) {
            dialog.show();
            gifImageView.setVisibility(View.VISIBLE);
            llRing.setVisibility(View.GONE);
        }
    }

    /**
     * Ring mode with the given colour; the animation starts and the GIF is hidden.
     */
    public void show(int color) {
        if (!dialog.isShowing()) {
            dialog.show();
            llRing.setVisibility(View.VISIBLE);
            mLVCircularRing.setRingColor(color);
            mLVCircularRing.startAnim();
            gifImageView.setVisibility(View.GONE);
        }
    }

    public void show(int color, String text) {
        if (!dialog.isShowing()) {
            dialog.show();
            llRing.setVisibility(View.VISIBLE);
            mLVCircularRing.setRingColor(color);
            mLVCircularRing.startAnim();
            gifImageView.setVisibility(View.GONE);
            tv.setText(text);
        }
    }

    /**
     * Leaves the ring's colour as it was last set and changes only the text.
     */
    public void show(String text) {
        if (!dialog.isShowing()) {
            dialog.show();
            llRing.setVisibility(View.VISIBLE);
            mLVCircularRing.startAnim();
            gifImageView.setVisibility(View.GONE);
            tv.setText(text);
        }
    }


    public boolean isShowing() {
        if (null != dialog && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Exceptions raised while dismissing are caught and printed, so callers can call this at any
     * time; the ring is stopped only when it is visible.
     */
    public void dismiss() {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
                if (mLVCircularRing.getVisibility() == View.VISIBLE) {
                    mLVCircularRing.stopAnim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
