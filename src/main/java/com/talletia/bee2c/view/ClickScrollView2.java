package com.talletia.bee2c.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ClickScrollView under the name the timetable popup uses: a tap reports through the
 * ClickInterface and dragging still scrolls.
 */
public class ClickScrollView2 extends ClickScrollView {

    public ClickScrollView2(Context context) {
        super(context);
    }

    public ClickScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
