package com.talletia.bee2c.view.autoscrollview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the auto-scrolling banners; its pages come from a MyPagerAdapter.
 */
public class MyViewPager extends ViewPager {

    /**
     * 翻页监听
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
