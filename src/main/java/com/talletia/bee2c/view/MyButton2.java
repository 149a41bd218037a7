/*
 * A Button that draws a filled circle ripple from the touch point under its text. DOWN posts a
 * Runnable that repeats every 5 ms. While the finger is down, the radius grows with elapsed time
 * at one dp per 7 ms. After UP it grows by 20 dp per tick, and once its pixel size reaches a
 * corner distance the ripple stops and the circle is cleared. onDraw and the Runnable share
 * isShowing, radius and startTime, while x and y update on every touch event, so the circle's
 * centre follows the finger.
 */
package com.talletia.bee2c.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DensityUtil;

public class MyButton2 extends Button {
	
	private boolean isUp = true;
	private boolean isShowing = false;
	private Paint paint;
	private int radius;
    

	private Handler handler;
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			if (isShowing) {
				if (startTime == 0) {
					startTime = System.currentTimeMillis();
				}
				currentTime = System.currentTimeMillis();
				if (!isUp) {
					// Radius in dp from elapsed time; 140 ms after the first tick gives 20 dp.
					radius = (int) (currentTime - startTime) / 7;
				} else {
					radius += 20;
				}

				float tempX = getWidth() / 2;
				float tempY = getHeight() / 2;
				int maxRadius = 0;
				// The limit is a distance from the touch point to a corner. In this
				// top-left-quarter branch it is the bottom-right corner: a 200x100 button touched
				// at (50, 20) gives sqrt(150² + 80²) = 170 px.
				if (x <= tempX && y <= tempY) {
					maxRadius = (int) Math.sqrt(
							Math.pow((double) (getWidth() - x), 2)
									+ Math.pow((double) (getHeight() - y), 2));
				} else if (x <= tempX && y >= tempY) {
					maxRadius = (int) Math.sqrt(Math.pow(
							(double) (getWidth() - x), 2)
							+ Math.pow((double) y, 2));
				} else if (x >= tempX && y <= tempY) {
					maxRadius = (int) Math.sqrt(Math.pow((double) x, 2)
							+ Math.pow((double) (getHeight() - y), 2));
				} else if (x > tempX && y > tempY) {
					maxRadius = (int) Math.sqrt(Math.pow((double) x, 2)
							+ Math.pow((double) y, 2));
				}
				// radius is in dp and maxRadius in pixels, so radius is converted before
				// comparing.
				if (DensityUtil.dip2px(getContext(), radius) < maxRadius) {
					invalidate();
				} else {
					isShowing = false;
				}

				// Reschedules even on the tick that clears isShowing; the next tick then takes the
				// else branch, redraws without the circle, resets startTime and stops the loop.
				handler.postDelayed(this, 5);
			} else {
				invalidate();
				startTime = 0;
				handler.removeCallbacks(this);
			}
		}
	};
	private long startTime;
	private long currentTime;

	public MyButton2(Context context) {
		super(context);
		init();
	}

	public MyButton2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		getAttrs(context, attrs);
	}

	public MyButton2(Context context, AttributeSet attrs, int defStyle) {
		// This constructor skips getAttrs, so the paint keeps Paint's defaults until
		// setPaintColorAndAlpha is called.
		super(context, attrs, defStyle);
		init();
	}
	
	private void getAttrs(Context context, AttributeSet attrs){
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.myClickButtonPro);
		// Reads the styleable's first two entries, both defaulting to 0, which leaves the paint
		// fully transparent when neither is set.
		int color = ta.getInt(0, 0);
		int alpha = ta.getColor(1, 0);
		paint.setColor(color);
		paint.setAlpha(alpha);
		ta.recycle();
	}

	private void init() {
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		handler = new Handler();
	}
	
	/**
	 * setAlpha after setColor replaces the colour's own alpha byte, so the order matters.
	 */
	public void setPaintColorAndAlpha(int color, int alpha){
		paint.setColor(color);
		paint.setAlpha(alpha);
	}

	private float x;
	private float y;


	@Override
	protected void onDraw(Canvas canvas) {
		if (isShowing) {
			// Once the ripple has started it is never drawn smaller than 10 dp; when it is not
			// showing, radius is reset to 0 so no circle is visible.
			if (radius < 10 && startTime != 0) {
				radius = 10;
			}
		} else {
			radius = 0;
		}
		// Drawn before super.onDraw, so the button's text renders on top of the circle.
		canvas.drawCircle(x, y, DensityUtil.dip2px(getContext(), radius) , paint);
		super.onDraw(canvas);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		x = event.getX();
		y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Each DOWN restarts the ripple: startTime 0 makes the first tick record the start
			// time, and removing pending callbacks keeps two loops from running at once.
			isShowing = true;
			startTime = 0;
			isUp = false;
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			isUp = true;
			break;
		}
		// The Button's own handling still runs, so normal click listeners fire.
		return super.onTouchEvent(event);
	}
}
