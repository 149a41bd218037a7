/*
 * A plain View that draws a filled press circle spreading out from the touch point. A
 * Handler-driven runnable redraws every 5ms: the radius grows with press time while the finger is
 * down and by a doubling step after release. The loop stops when the circle covers the view's
 * farthest corner. Color and alpha come from styled attributes or from setPaintColorAndAlpha, and
 * dp-to-px conversion uses DensityUtil.
 */
package com.talletia.bee2c.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DensityUtil;

/**
 * 带点击效果的控件（点击过程中，鼠标松开，动画快速执行完）
 */
public class PressView extends View {

	// 是不是结尾部分
	private boolean isUp = true;
	// 半径
	private int radius;
	/**
	 * Bound to the thread that constructs the view, which is also where the runnable and its
	 * invalidate calls run.
	 */
	private Handler handler;

	/**
	 * State machine driven by isShowing: while true it grows radius and reposts itself; once false
	 * it triggers a final redraw and resets startTime so the next press starts counting again.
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
                    // Radius in dp equals press time in milliseconds divided by 7, so a 350ms hold
                    // gives 50dp.
                    radius = (int) (currentTime - startTime)/7;
                }else{
                    // Steps after release are 40, 80, 160dp and so on, since ACTION_UP sets speed
                    // back to 20.
                    speed = 2*speed;
                    radius += speed;
                }
                float tempX = getWidth()/2;
                float tempY = getHeight()/2;
                int maxRadius = 0;

                // Selects the corner farthest from the touch. A touch at (80,40) in a 100x50 view
                // falls in the last branch and gives sqrt(80²+40²) ≈ 89px.
                if (x <= tempX && y <= tempY){
                    maxRadius = (int) Math.sqrt(Math.pow((getWidth()-x),2)+Math.pow((getHeight()-y),2));
                }else if (x <= tempX && y >= tempY){
                    maxRadius = (int) Math.sqrt(Math.pow((getWidth()-x),2)+Math.pow((y),2));
                }else if (x >= tempX && y <= tempY){
                    maxRadius = (int) Math.sqrt(Math.pow((x),2)+Math.pow((getHeight()-y),2));
                }else if (x > tempX && y > tempY){
                    maxRadius = (int) Math.sqrt(Math.pow((x),2)+Math.pow((y),2));
                }
				// The dp radius is converted to pixels first, because maxRadius is measured in
				// pixels.
				if (DensityUtil.dip2px(getContext(), radius)<maxRadius){
					invalidate();
				}else{
					isShowing = false;
				}
				// Runs even when isShowing was just cleared, which schedules the single clean-up
				// tick in the else branch.
				handler.postDelayed(this,5);
			}else{
				invalidate();
				startTime = 0;
				handler.removeCallbacks(runnable);
			}
		}
	};
	public PressView(Context context) {
		super(context);
		init();
	}
	public PressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		// Styled attributes are read only on the XML path with no default style.
		getAttrs(context, attrs);
	}

	public PressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	// 绘制圆形使用的画笔，跟踪绘制
	private Paint paint;
	// 设置颜色透明度
	private void getAttrs(Context context, AttributeSet attrs) {
		// Reads the color from index 0 and the alpha from index 1; the alpha is applied
		// afterwards, so it overrides the color's own alpha.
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
			// Enforces a 10dp minimum once the first tick has stamped startTime.
			if (radius<10&&startTime!=0){
				radius=10;
			}
		} else {
			// Resetting to zero here is what erases the circle on the final redraw.
			radius=0;
		}
		canvas.drawCircle(x, y, DensityUtil.dip2px(getContext(), radius), paint);
		super.onDraw(canvas);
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
			// Removing any pending tick before posting keeps a single loop per press.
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
		return super.onTouchEvent(event);
	}
	
}
