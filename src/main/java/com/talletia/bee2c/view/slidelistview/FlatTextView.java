/*
 * Draws a ripple behind a TextView's text. A touch starts a circle at the finger, and a
 * Handler-posted Runnable grows it every 5 ms while the finger is down, grows it faster after
 * release, and clears it once it covers the view. onTouchEvent records the touch point and flags,
 * the Runnable computes the radius in dp and calls invalidate, and onDraw paints the circle with
 * the shared Paint. Colour and alpha come from the myClickButtonPro styleable only in the
 * two-argument constructor.
 */
package com.talletia.bee2c.view.slidelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DensityUtil;

public class FlatTextView extends TextView {

    /**
     * Last touch point in view pixels, updated on every touch event, so the circle's centre
     * follows the finger.
     */
    private float x, y;

    private Paint paint;

    /**
     * Circle radius in dp; onDraw and the Runnable convert it to pixels with DensityUtil.dip2px.
     */
    private int radius;

    private boolean isUp = true;
    private boolean isShowing = false;

    /**
     * Growth step after release; reset to 20 on each ACTION_UP and doubled on each tick, so steps
     * run 40, 80, 160 dp.
     */
    private int speed = 20;

    private Handler handler;

    private long startTime;
    private long currentTime;

    public FlatTextView(Context context) {
        super(context);
        init();
    }

    public FlatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        getAttrs(context, attrs);
    }

    public FlatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 获取自定义属性
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.myClickButtonPro);
        int color = ta.getColor(0, 0);
        int alpha = ta.getInt(1, 0);
        paint.setColor(color);
        paint.setAlpha(alpha);
        ta.recycle();
    }

    /**
     * 初始化画笔属性
     */
    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        handler = new Handler();
    }

    /**
     * 绘制涟漪
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (isShowing) {
            // Once the animation has started, the circle is at least 10 dp, so even a very short
            // press shows it.
            if (radius < 10 && startTime != 0) {
                radius = 10;
            }
        } else {
            radius = 0;
        }
        // Painted before super.onDraw so the text lands on top of the circle.
        canvas.drawCircle(x, y, DensityUtil.dip2px(getContext(), radius), paint);
        super.onDraw(canvas);
    }

    /**
     * 根据按下、抬起动作不同处理增加、减少半径
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        x = event.getX();
        y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isShowing = true;
                startTime = 0;
                isUp = false;
                // Dropping any pending run keeps a single animation loop when touches come
                // quickly.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1);
                break;
            case MotionEvent.ACTION_UP:
                isUp = true;
                speed = 20;
                break;
        }
        return super.onTouchEvent(event);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing) {
                if (startTime == 0)
                    startTime = System.currentTimeMillis();
                currentTime = System.currentTimeMillis();
                if (!isUp) {
                    // While pressed, the radius is elapsed milliseconds divided by 7, e.g. 70 ms
                    // held gives 10 dp.
                    radius = (int) (currentTime - startTime) / 7;
                } else {
                    speed = speed * 2;
                    radius = radius + speed;
                }
                float tempX = getWidth() / 2;
                float tempY = getHeight() / 2;
                int maxRadius = 0;
                // maxRadius is the distance from the touch to the farthest corner, e.g. a 100x40
                // view touched at (20,10) gives sqrt(80²+30²) ≈ 85 px.
                if (x <= tempX && y <= tempY) {
                    maxRadius = (int) Math.sqrt(Math.pow(getWidth() - x, 2) + Math.pow(getHeight() - y, 2));
                } else if (x <= tempX && y >= tempY) {
                    maxRadius = (int) Math.sqrt(Math.pow(getWidth() - x, 2) + Math.pow(y, 2));
                } else if (x >= tempX && y <= tempY) {
                    maxRadius = (int) Math.sqrt(Math.pow(x, 2) + Math.pow(getHeight() - y, 2));
                } else if (x > tempX && y > tempY) {
                    maxRadius = (int) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
                }
                if (DensityUtil.dip2px(getContext(), radius) < maxRadius) {
                    invalidate();
                } else {
                    // After this the next tick repaints once with radius 0, resets startTime and
                    // stops reposting.
                    isShowing = false;
                }
                handler.postDelayed(this, 5);
            } else {
                invalidate();
                startTime = 0;
                handler.removeCallbacks(this);
            }
        }
    };

}
