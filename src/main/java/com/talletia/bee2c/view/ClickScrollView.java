/*
 * A BounceScrollView that reports a tap through ClickInterface when a touch ends close to where it
 * began, while still passing every event to the parent class so scrolling behaves as before. DOWN
 * stores the start point in x and y; UP overwrites those fields with the absolute distance moved
 * and fires the callback if both are under the system touch slop.
 */
package com.talletia.bee2c.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.talletia.bee2c.util.L;

public class ClickScrollView extends BounceScrollView {
    ClickInterface clickInterface;
    /**
     * Device touch slop in pixels, read once when the view is built; distances strictly below it
     * count as a tap.
     */
    int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    float x , y;
    public ClickScrollView(Context context) {
        super(context);
    }

    public ClickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = ev.getX();
                y = ev.getY();
                L.e("scroll donw");
                break;
            case MotionEvent.ACTION_MOVE:
                L.e("scroll move");
                break;
            case MotionEvent.ACTION_UP:
                // x and y now hold distances, not a start point, until the next DOWN stores fresh
                // coordinates.
                x = Math.abs(ev.getX() - x);
                y = Math.abs(ev.getY() - y);

                if (x < mTouchSlop && y < mTouchSlop ) {
                    L.e("scroll click");
                    if (clickInterface != null) {
                        clickInterface.onClick();
                    }

                }
                L.e("scroll up");
                break;
        }

        return super.onTouchEvent(ev);
    }

    public ClickInterface getClickInterface() {
        return clickInterface;
    }

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        public void onClick();
    }
}
