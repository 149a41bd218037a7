/*
 * Wraps another pager adapter so a ViewPager can be swiped far in either direction. The page count
 * is the wrapped count times LOOP_TIMES, each position is mapped back to the wrapped adapter by
 * remainder, and every other PagerAdapter call is passed straight through unchanged. The wrapped
 * adapter therefore only sees positions 0 to realCount - 1.
 */
package com.talletia.bee2c.view.autoscrollview;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the pages of another adapter over and over: page p is the wrapped adapter's page
 * p % realCount, and there are realCount * LOOP_TIMES pages.
 */
public class InfiniteLoopViewPagerAdapter extends MyPagerAdapter {
    /**
     * How many times the wrapped pages repeat.
     */
    static final int LOOP_TIMES = 100000;

    private MyPagerAdapter adapter;

    public InfiniteLoopViewPagerAdapter(MyPagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 实际的页数
     */
    public int getRealCount() {
        return adapter.getCount();
    }

    /**
     * 实际的位置
     */
    public int getRealPosition(int position) {
        int realCount = getRealCount();
        // With 3 real pages, position 7 maps to 7 % 3 = 1; an empty wrapped adapter gives 0
        // instead of dividing by zero.
        return realCount == 0 ? 0 : position % realCount;
    }

    @Override
    public int getCount() {
        // With 3 real pages this reports 300000 pages; with an empty wrapped adapter it reports 0.
        return getRealCount() * LOOP_TIMES;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, getRealPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, getRealPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }
}
