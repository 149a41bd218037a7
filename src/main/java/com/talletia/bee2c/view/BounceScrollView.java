package com.talletia.bee2c.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose content follows the finger past the top or bottom edge at half speed and
 * springs back when the finger lifts.
 */
public class BounceScrollView extends ScrollView {
    /**
     * Time in milliseconds the content takes to spring back.
     */
    private static final int BACK_DURATION = 200;
    private View inner;
    private float lastY;
    private boolean moving = false;

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            inner = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (inner == null && getChildCount() > 0) {
            inner = getChildAt(0);
        }
        if (inner != null) {
            bounce(ev);
        }
        return super.onTouchEvent(ev);
    }

    private void bounce(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                moving = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float nowY = ev.getY();
                // The first move after an intercepted down has no start point yet.
                float deltaY = moving ? lastY - nowY : 0;
                lastY = nowY;
                moving = true;
                if (isAtEdge()) {
                    inner.setTranslationY(inner.getTranslationY() - deltaY / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moving = false;
                if (inner.getTranslationY() != 0) {
                    inner.animate().translationY(0).setDuration(BACK_DURATION).start();
                }
                break;
        }
    }

    /**
     * True when the content is scrolled to its top or bottom, or is shorter than this view.
     */
    private boolean isAtEdge() {
        int offset = inner.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY >= offset;
    }
}
