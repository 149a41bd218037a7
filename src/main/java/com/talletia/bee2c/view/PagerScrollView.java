/*
 * A ScrollView that hands horizontal gestures on to its children and takes over a drag only once
 * it is clearly vertical. It records where each gesture starts on ACTION_DOWN and compares later
 * moves against that point and the system touch slop. Fading edges are turned off in every
 * constructor.
 */
package com.talletia.bee2c.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.talletia.bee2c.util.L;

public class PagerScrollView extends ScrollView {

	public PagerScrollView(Context context) {
		super(context);
		init();
	}

	public PagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PagerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setFadingEdgeLength(0);
	}

	private float gTouchStartX;
	private float gTouchStartY;
	/**
	 * Set by a field initializer, which runs after the super constructor and before init, so it is
	 * ready before any touch arrives.
	 */
	int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

	// Intercept only clearly vertical drags beyond the touch slop
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int nAction = ev.getAction();
		switch (nAction) {
		case MotionEvent.ACTION_DOWN: {

			gTouchStartX = ev.getX();
			gTouchStartY = ev.getY();
			// Feeding DOWN to the ScrollView's own handler lets it record the starting point, so
			// scrolling continues smoothly if a later MOVE is intercepted.
			super.onTouchEvent(ev);
			break;
		}
		case MotionEvent.ACTION_MOVE:
			float touchDistancesX = Math.abs(ev.getX() - gTouchStartX);
			float touchDistancesY = Math.abs(ev.getY() - gTouchStartY);

			// Example: with a slop of 24px, a move of dx 30 and dy 40 is intercepted, but dx 50
			// and dy 40 is not. Once this returns true, the rest of the gesture goes to this
			// view's onTouchEvent.
			if (touchDistancesY > touchDistancesX
					&& touchDistancesY > mTouchSlop) {

				return true;
			} else {
				return false;
			}
		case MotionEvent.ACTION_UP:
			super.onTouchEvent(ev);
			break;
		default:
			break;
		}

		return false;
	}

	private class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			L.e("YScrollDetector.onTouchEvent:"
					+ (Math.abs(distanceY) > Math.abs(distanceX)));
			// Treats a tie between the two distances as vertical.
			return Math.abs(distanceY) >= Math.abs(distanceX);
		}
	}

}
