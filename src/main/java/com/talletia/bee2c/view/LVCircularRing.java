/*
 * Draws a loading indicator: a translucent full circle with an opaque arc of ARC_SWEEP degrees on
 * top of it, whose start angle turns continuously. startAnim creates a linear 0-to-1 animator
 * lasting TURN_DURATION that repeats. Each update maps its value to 0–360 degrees in startAngle
 * and requests a redraw, and onDraw reads that field. stopAnim drops the animator and resets the
 * angle to 0. startAnim calls stopAnim first, so at most one animator drives the view. Measuring
 * forces a square, so the circle and the arc's rectangle share one size.
 */
package com.talletia.bee2c.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载中的圆环：浅色底环上一段彩色圆弧循环转动
 */
public class LVCircularRing extends View {
    /**
     * Length of the turning arc in degrees.
     */
    private static final float ARC_SWEEP = 100f;
    /**
     * Time in milliseconds for one full turn.
     */
    private static final long TURN_DURATION = 1000;

    private Paint mPaint;
    private RectF rectF = new RectF();
    /**
     * White at alpha 100 of 255, so the base ring is partly see-through.
     */
    private int backColor = Color.argb(100, 255, 255, 255);
    private int ringColor = Color.WHITE;
    private float startAngle = 0;
    private ValueAnimator valueAnimator;

    public LVCircularRing(Context context) {
        this(context, null);
    }

    public LVCircularRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LVCircularRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The ring is drawn in a square, the smaller of the two sides.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getMeasuredWidth();
        // The stroke is a tenth of the side. Example: a 100 px view gets a 10 px stroke, an arc
        // rectangle from 10 to 90, and a circle of radius 40 centered at 50.
        float stroke = width / 10f;
        float padding = stroke;
        mPaint.setStrokeWidth(stroke);
        rectF.set(padding, padding, width - padding, width - padding);

        mPaint.setColor(backColor);
        // The radius equals half the rectangle's width, so the arc lies exactly on the base
        // circle.
        canvas.drawCircle(width / 2, width / 2, width / 2 - padding, mPaint);

        mPaint.setColor(ringColor);
        // Angles run clockwise from the 3 o'clock position. useCenter false draws an open arc with
        // no wedge to the center.
        canvas.drawArc(rectF, startAngle, ARC_SWEEP, false, mPaint);
    }

    /**
     * 设置转动圆弧的颜色
     */
    public void setRingColor(int color) {
        ringColor = color;
        invalidate();
    }

    public void startAnim() {
        stopAnim();
        valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(TURN_DURATION);
        valueAnimator.setInterpolator(new LinearInterpolator());
        // INFINITE with RESTART repeats 0 to 1 until stopAnim cancels it, giving steady rotation
        // without a jump, since 0 and 360 degrees coincide.
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: an animated value of 0.25 puts the arc's start at 90 degrees, straight
                // down.
                startAngle = 360f * (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
    }

    public void stopAnim() {
        if (valueAnimator != null) {
            // Listeners are removed before cancel so no later update writes startAngle after it is
            // reset below.
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.cancel();
            valueAnimator = null;
            startAngle = 0;
            invalidate();
        }
    }
}
