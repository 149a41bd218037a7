/*
 * A RelativeLayout that shrinks to 90% of its size while pressed and grows back when it is
 * released or the touch is cancelled, calling a registered listener on each release. init builds
 * two ObjectAnimators once, each animating scaleX and scaleY linearly over 200 ms. onTouchEvent
 * posts them to the view's Handler, ending the opposite animation before starting the new one.
 * Size and position captured in onSizeChanged feed the innerImageView hit test.
 */
package com.talletia.bee2c.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

public class ClickScaleLayout extends RelativeLayout {

	private int mHeight;
	private int mWidth;
	private float mX, mY;

	private ClickListener listener;

	private Handler mHandler = new Handler();
	private Animator shrinkAnim;
	private Animator restoreAnim;

	public ClickScaleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	@SuppressLint("NewApi") protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Content size excludes padding; for example, a 100 px tall view with 10 px top and bottom
		// padding gives mHeight 80.
		mHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
		mWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();

		// getX/getY are the view's position in its parent including translation, so innerImageView
		// expects parent coordinates.
		mX = getX();
		mY = getY();
		Log.i("tag", "x:" + mX + ",y:" + mY);
	}

	@SuppressLint("NewApi")
	private void init() {
		// Shrink and restore mirror each other (1.0 to 0.9 and back), and end() snaps a running
		// animation to its final value, so the next animation always starts from the value it
		// expects.
		PropertyValuesHolder scaleXShrink = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f);
		PropertyValuesHolder scaleYShrink = PropertyValuesHolder
				.ofFloat("scaleY", 1.0f, 0.9f);
		shrinkAnim = ObjectAnimator.ofPropertyValuesHolder(this, scaleXShrink,
				scaleYShrink);
		shrinkAnim.setDuration(200);
		shrinkAnim.setInterpolator(new LinearInterpolator());

		PropertyValuesHolder scaleXRestore = PropertyValuesHolder
				.ofFloat("scaleX", 0.9f, 1.0f);
		PropertyValuesHolder scaleYRestore = PropertyValuesHolder
				.ofFloat("scaleY", 0.9f, 1.0f);
		restoreAnim = ObjectAnimator.ofPropertyValuesHolder(this, scaleXRestore,
				scaleYRestore);
		restoreAnim.setDuration(200);
		restoreAnim.setInterpolator(new LinearInterpolator());
	}

	public void setClickListener(ClickListener clickListener) {
		listener = clickListener;
	}

	@SuppressLint("NewApi") @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Moves are ignored, and returning true for every action keeps this layout receiving the
		// rest of the gesture instead of letting it pass on.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The animation swap runs on a later pass of the handler's message queue rather
				// than inside the touch dispatch itself.
				mHandler.post(new Runnable() {
					public void run() {
						restoreAnim.end();
						shrinkAnim.start();
					}
				});
				break;
			case MotionEvent.ACTION_CANCEL:
				mHandler.post(new Runnable() {
					public void run() {
						shrinkAnim.end();
						restoreAnim.start();
					}
				});
				break;
			case MotionEvent.ACTION_UP:
				mHandler.post(new Runnable() {
					public void run() {
						shrinkAnim.end();
						restoreAnim.start();
					}
				});
				// The listener is called at once on every UP, before the posted restore animation
				// runs, wherever the finger is lifted.
				if (listener != null) {
					listener.onClick();
				}
				break;
		}
		return true;
	}

	/**
	 * Edges count as inside; before the first onSizeChanged all four values are zero, so only the
	 * point (0, 0) passes.
	 */
	protected boolean innerImageView(float x, float y) {
		if (x >= mX && x <= (mX + mWidth) && y >= mY && y <= (mY + mHeight)) {
			return true;
		}
		return false;
	}

	/**
	 * Same effect as setClickListener; both overwrite the single listener field.
	 */
	public void setScaleClick(ClickListener clickListener) {
		listener = clickListener;
	}

	public ClickListener getScaleClickListener() {
		return listener;
	}

	public interface ClickListener {
		public void onClick();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
