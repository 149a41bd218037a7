/*
 * An ExpandableListView for use inside a scrolling parent. It measures itself tall enough to show
 * every row, and it intercepts a touch stream only when both the list's own intercept logic and a
 * gesture detector agree that the drag is more vertical than horizontal.
 */
package com.talletia.bee2c.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.talletia.bee2c.util.L;

public class ExpandListViewForScrollView extends ExpandableListView {
    private GestureDetector gesture;

    public ExpandListViewForScrollView(Context context) {
        super(context);
        init();
    }

    public ExpandListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandListViewForScrollView(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        gesture = new GestureDetector(getContext(), new MyExpandListViewGesture());
        setFadingEdgeLength(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The top two bits of a measure spec hold the mode, so Integer.MAX_VALUE >> 2 is the
        // largest size that fits. AT_MOST with it lets the list report the full height of all its
        // rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The non-short-circuit & means gesture.onTouchEvent sees every event even when the
        // parent's check is false, so the detector keeps the whole gesture's history.
        return super.onInterceptTouchEvent(ev) & gesture.onTouchEvent(ev);
    }

    class MyExpandListViewGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            L.e("gesture.onTouchEvent:" + (Math.abs(distanceY) > Math.abs(distanceX))
            );
            // True only for a scroll step whose vertical distance exceeds the horizontal one.
            return (Math.abs(distanceY) > Math.abs(distanceX));
        }
    }
}
