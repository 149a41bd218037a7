package com.talletia.bee2c.view.autoscrollview;

import android.support.v4.view.PagerAdapter;

/**
 * Adapter type of the auto-scrolling pagers (MyViewPager, InfiniteLoopViewPager): a PagerAdapter.
 */
public abstract class MyPagerAdapter extends PagerAdapter {
}
