/*
 * Draws a pill-shaped on/off switch whose look comes from one float, progress, which runs from 0
 * (off) to 1 (on). A click calls toggle with the default animate flag. toggleOn/toggleOff act only
 * when the state differs, and setState then either runs a ValueAnimator from the current progress
 * to the target or jumps straight to it. onDraw blends the colours and places the spot from
 * progress. The boolean state changes at once and the listener is called right away, while
 * progress may still be moving.
 */
package com.talletia.bee2c.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fenretec.android.R;

/**
 * 开关按钮：点击切换开/关，状态改变时通过OnToggleChanged回调
 */
public class ToggleButton extends View {
    /**
     * Animation length in milliseconds.
     */
    private static final int ANIM_DURATION = 200;

    private int onColor = Color.parseColor("#4ebb7f");
    private int offBorderColor = Color.parseColor("#dadbda");
    private int offColor = Color.parseColor("#ffffff");
    private int spotColor = Color.parseColor("#ffffff");
    /**
     * Defaults to 2dp. It is also the gap between the spot and the track edge, since the spot's
     * radius is radius - borderWidth.
     */
    private int borderWidth;
    private boolean defaultAnimate = true;

    /**
     * The state as the API reports it. It is set before any animation starts.
     */
    private boolean toggleOn = false;
    /**
     * 0 is off, 1 is on; values between are drawn while the spot moves.
     */
    private float progress = 0;
    /**
     * At most one animation runs; setState cancels the previous one.
     */
    private ValueAnimator animator;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private OnToggleChanged listener;

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
        offBorderColor = ta.getColor(R.styleable.ToggleButton_offBorderColor, offBorderColor);
        onColor = ta.getColor(R.styleable.ToggleButton_onColor, onColor);
        spotColor = ta.getColor(R.styleable.ToggleButton_spotColor, spotColor);
        offColor = ta.getColor(R.styleable.ToggleButton_offColor, offColor);
        borderWidth = ta.getDimensionPixelSize(R.styleable.ToggleButton_borderWidth, borderWidth);
        defaultAnimate = ta.getBoolean(R.styleable.ToggleButton_animate, defaultAnimate);
        toggleOn = ta.getBoolean(R.styleable.ToggleButton_isDefaultOn, false);
        ta.recycle();
        // Progress matches the starting state, so the first frame needs no animation.
        progress = toggleOn ? 1 : 0;

        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(defaultAnimate);
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    public boolean getToggleState() {
        return toggleOn;
    }

    /**
     * Flips the state, animated only if animate is true.
     */
    public void toggle(boolean animate) {
        if (toggleOn) {
            toggleOff(animate);
        } else {
            toggleOn(animate);
        }
    }

    /**
     * Switches on. The listener hears it only when the state changes.
     */
    public void toggleOn() {
        toggleOn(defaultAnimate);
    }

    /**
     * Switches off. The listener hears it only when the state changes.
     */
    public void toggleOff() {
        toggleOff(defaultAnimate);
    }

    /**
     * The listener runs after setState, so getToggleState already returns the new value inside
     * onToggle.
     */
    private void toggleOn(boolean animate) {
        if (!toggleOn) {
            setState(true, animate);
            if (listener != null) {
                listener.onToggle(true);
            }
        }
    }

    private void toggleOff(boolean animate) {
        if (toggleOn) {
            setState(false, animate);
            if (listener != null) {
                listener.onToggle(false);
            }
        }
    }

    private void setState(boolean on, boolean animate) {
        toggleOn = on;
        if (animator != null) {
            // cancel leaves progress at its last animated value. So tapping again at 0.4 during an
            // on-animation animates from 0.4 back to 0 over the full 200ms.
            animator.cancel();
        }
        float target = on ? 1 : 0;
        // Without a window there is nothing to animate; the final state is drawn at once.
        if (animate && isShown()) {
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(ANIM_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animator was built with ofFloat, so the value is a boxed Float.
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a size from the layout the switch is 50dp x 30dp.
        float density = getResources().getDisplayMetrics().density;
        // resolveSize takes the exact size for EXACTLY, the smaller of the two for AT_MOST, and
        // the default for UNSPECIFIED.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Half the height, so the track's ends are semicircles.
        float radius = height / 2f;
        paint.setStyle(Paint.Style.FILL);

        // Track: the off border colour shrinks away as the on colour grows in.
        rect.set(0, 0, width, height);
        // Example: at progress 0.5 the red channel of #dadbda to #4ebb7f is 218 + (78 - 218) * 0.5
        // = 148.
        paint.setColor(blend(offBorderColor, onColor, progress));
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Example with height 30 and border 2 (radius 15): progress 0 gives inset 2, leaving a 2px
        // border around the off fill; 0.5 gives inset 8.5; 1 gives inset 15, so the fill is
        // skipped and the track shows only the on colour.
        float inset = borderWidth + (radius - borderWidth) * progress;
        // Skips the fill once it has shrunk to nothing.
        if (radius - inset > 0) {
            rect.set(inset, inset, width - inset, height - inset);
            paint.setColor(offColor);
            canvas.drawRoundRect(rect, radius - inset, radius - inset, paint);
        }

        // Spot: moves from the left end to the right end.
        float spotRadius = radius - borderWidth;
        // Moves from x = radius to x = width - radius. With width 50 and radius 15 that is 15 at
        // off and 35 at on.
        float cx = radius + (width - 2 * radius) * progress;
        paint.setColor(spotColor);
        canvas.drawCircle(cx, radius, spotRadius, paint);
        // A 1px outline in the track's current colour. The style is set back to FILL at the start
        // of the next onDraw.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(blend(offBorderColor, onColor, progress));
        canvas.drawCircle(cx, radius, spotRadius, paint);
    }

    /**
     * Blends each ARGB channel in a straight line and truncates to int. Fraction 0 returns from
     * and 1 returns to.
     */
    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }
}
