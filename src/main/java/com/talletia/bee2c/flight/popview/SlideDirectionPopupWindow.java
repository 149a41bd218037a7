/*
 * Shows a full-screen transparent overlay that plays a looping horizontal slide hint, in which a
 * text container scrolls and an arrow icon moves left by the same amount. showPop centers the
 * window on the activity's decor view, then after 500 ms places the hint row at the stored y
 * offset and starts the animation. The Handler and the ValueAnimator are the shared state, and
 * dismiss clears both so no delayed layout or animation runs after the window closes. Tapping the
 * outer layout closes it.
 */
package com.talletia.bee2c.flight.popview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fenretec.android.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.talletia.bee2c.util.DensityUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.ViewUtils;

@SuppressLint("ViewConstructor")
public class SlideDirectionPopupWindow extends PopupWindow implements View.OnClickListener {
	private View contentView;
	/**
	 * Target position of the hint row; only y is used for layout, while x is stored and logged.
	 */
	private int x, y;
	private RelativeLayout rl;
	private Activity context;

	public SlideDirectionPopupWindow( final Activity context, int x, int y) {
		super();
		this.context = context;
		this.x = x;
		this.y = y;
		contentView = LayoutInflater.from(context).inflate(R.layout.slide_direction_layout, null);
		int w = ScreenUtils.getScreenWidth(context);
		int h = ScreenUtils.getScreenHeight(context);

		// Largest scroll and translation distance, 120 dp converted to pixels.
		maxScrollX = DensityUtil.dip2px(context, 120);
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(w);
		// 设置弹出窗体的高
		this.setHeight(h);
		// 设置弹出窗体可点击
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		/* 设置外部可点击 */
		this.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// False lets the window handle outside touches itself.
				return false;
				/*
				 * 这里如果返回true的话，touch事件将被拦截 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无效
				 */
			}
		});
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		initView();
		initListener();
	}

	private void initListener() {
		rlOut.setOnClickListener(this);
	}

	public void showPop() {
		// The window is shown first so its views are attached before the delayed layout runs.
		showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		// loc[1] is later used as the height of the hint row.
		final int[] loc = ViewUtils.getUnShowViewWidthAndHeight(ivAnim);
		L.i("locx:" + loc[0] + ",locy:" + loc[1] + ",x:" + x + ",y:" + y);
		// Clears any pending run so repeated showPop calls post only one layout and animation
		// start.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Positions the row from y down to y plus loc[1] across the full screen width;
				// with y 300 and loc[1] 80, it spans 300 to 380.
				rl.layout(0, y, ScreenUtils.getScreenWidth(context), loc[1] + y);
				startAnimation2();
			}
		}, 500);
	}

	private RelativeLayout rlText,rlOut;
	private ImageView ivAnim;
	private int maxScrollX;
	private final Handler handler = new Handler();
	private ValueAnimator animator;

	private void startAnimation2() {
		// Cancels a running animator so that only one drives the views.
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(0, maxScrollX);
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(1500);
		// The value runs from 0 to maxScrollX in 1500 ms and back again, repeating until dismiss
		// cancels it.
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.REVERSE);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// At value 60, the text content is scrolled by 60 px and the arrow sits 60 px left
				// of its place.
				ViewHelper.setScrollX(rlText, (Integer) animation.getAnimatedValue()); // 控制textview水平滚动
				ViewHelper.setTranslationX(ivAnim, -(Integer) animation.getAnimatedValue()); // 控制箭头向左移动
			}
		});
		animator.start();
	}

	public void dismissSelf() {
		this.dismiss();
	}

	@Override
	public void dismiss() {
		// Drops the pending delayed start so it cannot lay out or animate after the window closes.
		handler.removeCallbacksAndMessages(null);
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		super.dismiss();
	}

	private void initView() {
		rl = (RelativeLayout) contentView.findViewById(R.id.slide_rl);
		rlText = (RelativeLayout) contentView.findViewById(R.id.frameLayout1);
		ivAnim = (ImageView) contentView.findViewById(R.id.slide_direction_iv_icon);
		rlOut = (RelativeLayout) contentView.findViewById(R.id.slide_rl_out);
	}

	@Override
	public void onClick(View v) {
		// Only rlOut registers this listener.
		dismissSelf();
	}

	/**
	 * Stores the new coordinates before showing, so the delayed layout uses them.
	 */
	public void showPop(int x, int y) {
		this.x = x;
		this.y = y;
		showPop();
	}
}
