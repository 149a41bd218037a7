/*
 * A Button that draws a filled circle spreading from the touch point beneath its own text and
 * background drawing. ACTION_DOWN starts a runnable on a Handler that reposts itself every 5 ms.
 * While the finger is down, the radius grows with elapsed time; after ACTION_UP it grows by a
 * doubling step. When the circle reaches the farthest corner, the runnable clears it and stops.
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

public class ButtonPressView extends Button {
	private Handler handler;
	/**
	 * Updated on every touch event, so the circle's centre follows the finger while it moves.
	 */
	private float x,y;//圆心坐标
	private Paint paint;//画笔
	private long startTime;
	private long currentTime;
	private int radius;
	private boolean isUp = true;
	private boolean isShowing = false;
	/**
	 * Step added to the radius per tick after release, doubled before each use and reset to 20 on
	 * ACTION_UP; ticks add 40, 80, 160, so the radius gains 40, 120, then 280 dp in total.
	 */
	private int speed = 20;
	
	public ButtonPressView(Context context) {
		super(context);
		init();
	}
	public ButtonPressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		getAttrs(context, attrs);
	}
	
	public ButtonPressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Reads index 0 as an int colour and index 1 as alpha; it uses paint, so it must run after
	 * init.
	 */
	private void getAttrs(Context context, AttributeSet attrs) {
		TypedArray typeArr = context.obtainStyledAttributes(attrs, R.styleable.myClickButtonPro);
		int color = typeArr.getInt(0, 0);
		int alpha = typeArr.getColor(1, 0);
		paint.setColor(color);
		paint.setAlpha(alpha);
		typeArr.recycle();//回收
		
	}
	private void init(){
		paint = new Paint();  //创建画笔
		paint.setStyle(Paint.Style.FILL);//设置填充风格
		handler = new Handler();
	}
	public void setPaintColorAndAlpha(int color, int alpha){
		paint.setColor(color);
		paint.setAlpha(alpha);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if(isShowing){
			// Once the animation has started, the circle is drawn at least 10 dp wide in radius.
			if(radius<10&&startTime!=0){
				radius = 10;
			}
		}else{
			// Not showing resets the radius to 0, so the final invalidate draws nothing visible.
			radius = 0;
		}
		canvas.drawCircle(x,y,DensityUtil.dip2px(getContext(),radius),paint);
		super.onDraw(canvas);
	}
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if(isShowing){
				if(startTime == 0){
					startTime = System.currentTimeMillis();
				}
				currentTime = System.currentTimeMillis();
				if(!isUp){
					// While held, the radius in dp is elapsed milliseconds divided by 7; 700 ms
					// gives 100 dp.
					radius = (int) (currentTime - startTime)/7;
				}else{
					speed = 2*speed;
					radius = radius+speed;
				}
				float wx = getWidth()/2;
				float hy = getHeight()/2;
				int maxRadius = 0;
				// The limit is the distance from the touch point to the opposite corner, chosen by
				// quadrant; in a 200x100 view touched at (20,10), the distance to (200,100) is
				// sqrt(180² + 90²), about 201 px.
				if(x<=wx&&y<=hy){
					maxRadius = (int) Math.sqrt(Math.pow((getWidth()-x),2)+Math.pow((getHeight()-y),2));
				}else if(x<=wx&&y>=hy){
					maxRadius = (int) Math.sqrt(Math.pow((getWidth()-x),2)+Math.pow((y),2));
				}else if(x>=wx&&y<=hy){
					maxRadius = (int) Math.sqrt(Math.pow((x),2)+Math.pow((getHeight()-y),2));
				}else if(x>wx&&y>hy){
					maxRadius = (int) Math.sqrt(Math.pow((x),2)+Math.pow((y),2));
				}
				// radius is in dp and maxRadius in px, so radius is converted before the
				// comparison.
				if(DensityUtil.dip2px(getContext(),radius)<maxRadius){
					invalidate();
				}else{
					// Reaching the edge only clears the flag; the run still posted below takes the
					// else branch, redraws and stops posting.
					isShowing = false;
				}
				handler.postDelayed(this, 5);
			}else{
				invalidate();
				startTime = 0;
				handler.removeCallbacks(this);
			}
		}
	};
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		x = event.getX();
        y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_UP:
			isUp = true;
			speed = 20;
			break;
		case MotionEvent.ACTION_DOWN:
			isShowing = true;
			startTime = 0;
			isUp = false;
			// Drops any pending run so a new press never leaves two loops animating at once.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1);
			break;
		}
		// Returns the Button's own result, so normal click handling still happens.
		return super.onTouchEvent(event);
	}
}
