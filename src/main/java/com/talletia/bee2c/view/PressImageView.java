/*
 * An ImageView that draws a filled circle spreading out from the touch point under its image. On
 * ACTION_DOWN, a Handler starts reposting a runnable every 5ms. While the finger is down, the
 * radius grows with elapsed time. After ACTION_UP it grows by a doubling step so the effect
 * finishes quickly. The runnable stops once the circle reaches the farthest corner, and the next
 * draw clears it by drawing a zero-radius circle.
 */
package com.talletia.bee2c.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fenretec.android.R;

/**
 * 带点击效果的图片（点击过程中，鼠标松开，动画快速执行完）
 */
public class PressImageView extends ImageView {

	// 是不是结尾部分
	private boolean isUp = true;
	// 半径
	private int radius;
	/**
	 * Created in init on the constructing thread, so the runnable and the invalidate calls run on
	 * that thread's looper.
	 */
	private Handler handler;

	/**
	 * Each tick updates radius (in dp), then checks whether the circle now covers the whole view.
	 * Once it does, it clears isShowing and the following tick stops the loop.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (isShowing){
				if (startTime==0){
					startTime = System.currentTimeMillis();
				}
				currentTime = System.currentTimeMillis();
                if (!isUp){
                    // Time-based growth while pressed: 700ms after the first tick the radius is
                    // 100dp.
                    radius = (int) (currentTime - startTime)/7;
                }else{
                    // After release, speed doubles before each step: 40, 80, 160dp, and so on,
                    // because ACTION_UP resets speed to 20.
                    speed = 2*speed;
                    radius += speed;
                }
                float tempX = getWidth()/2;
                float tempY = getHeight()/2;
                int maxRadius = 0;

                // Each branch picks the corner opposite the touch quadrant, so maxRadius is the
                // distance to the farthest corner. For example, a touch at (10,10) in a 100x50
                // view gives sqrt(90²+40²) ≈ 98px.
                if (x <= tempX && y <= tempY){
                    maxRadius = (int) Math.sqrt(Math.pow((getWidth()-x),2)+Math.pow((getHeight()-y),2));
                }else if (x <= tempX && y >= tempY){
                    maxRadius = (int) Math.sqrt(Math.pow((getWidth()-x),2)+Math.pow((y),2));
                }else if (x >= tempX && y <= tempY){
                    maxRadius = (int) Math.sqrt(Math.pow((x),2)+Math.pow((getHeight()-y),2));
                }else if (x > tempX && y > tempY){
                    maxRadius = (int) Math.sqrt(Math.pow((x),2)+Math.pow((y),2));
                }
				// radius is kept in dp, so it is converted before being compared with the pixel
				// distance.
				if (dip2px(getContext(), radius)<maxRadius){
					invalidate();
				}else{
					isShowing = false;
				}
				// Reposted even on the tick that clears isShowing, so one more run goes to the
				// else branch, redraws and resets startTime.
				handler.postDelayed(this,5);
			}else{
				// This redraw sees isShowing false, so onDraw sets radius to 0 and the circle
				// disappears.
				invalidate();
				startTime = 0;
				handler.removeCallbacks(runnable);
			}
		}
	};
	public PressImageView(Context context) {
		super(context);
		init();
	}
	public PressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		// Only this constructor reads the styled attributes; the others keep the Paint's default
		// color until setPaintColorAndAlpha is called.
		getAttrs(context, attrs);
	}

	public PressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	// 绘制圆形使用的画笔，跟踪绘制
	private Paint paint;
	// 设置颜色透明度
	private void getAttrs(Context context, AttributeSet attrs) {
		// Index 0 is read as the color and index 1 as the alpha, both defaulting to 0. setAlpha
		// runs after setColor, so it replaces the color's own alpha.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.myClickButtonPro);
		int color = ta.getColor(0, 0);
		int alpha = ta.getInt(1, 0);
		paint.setColor(color);
		paint.setAlpha(alpha);
		ta.recycle();
	}
	private void init() {
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		handler = new Handler();
	}
	public void setPaintColorAndAlpha(int color,int alpha){
		paint.setColor(color);
		paint.setAlpha(alpha);
	}
	
	private boolean isShowing=false;
	private float x, y;
	private long startTime;
	private long currentTime;
	// 增长的速率，使结束的时候时间短一些
	private int speed = 20;

	@Override
	protected void onDraw(Canvas canvas) {
		if (isShowing) {
			// Gives the circle a visible 10dp minimum as soon as the animation has started.
			if (radius<10&&startTime!=0){
				radius=10;
			}
		} else {
			radius=0;
		}
		canvas.drawCircle(x, y, dip2px(getContext(), radius), paint);
		// The circle is drawn before super.onDraw, so the image is painted on top of it.
		super.onDraw(canvas);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 to round to the nearest pixel: 10dp at density 3.0 gives 30.5, which becomes
		// 30.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		x = event.getX();
		y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			isShowing=true;
			startTime=0;
			isUp=false;
			// Cancels any loop still running so a new press restarts from radius 0, not from the
			// previous state.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			isUp = true;
			speed=20;
			break;
		}
		// MOVE and UP reach this method only if super consumes DOWN, for example when the view is
		// clickable.
		return super.onTouchEvent(event);
	}
	
}
