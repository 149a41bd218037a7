/*
 * Makes a ViewPager wrap around. It wraps the caller's adapter in LoopPagerAdapterWrapper, which
 * adds a copy of the last page in front and a copy of the first page at the end. The
 * position-facing methods convert between real outer positions and inner ones through the wrapper.
 * One internal listener, registered in init, forwards page events to the caller's listeners with
 * real positions. When scrolling goes idle on a copy, the pager jumps without animation to the
 * real page, so swiping can continue in either direction.
 */
package com.talletia.bee2c.view.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 首尾相接的ViewPager：最后一页之后是第一页。
 * Inside, the pages are wrapped with one copy of the last page before the first and one copy of
 * the first page after the last; when a swipe settles on a copy the pager jumps to the page it
 * copies. getAdapter, getCurrentItem, setCurrentItem and the page listeners all use the real
 * positions, and setCurrentItem(getAdapter().getCount()) turns on to the first page.
 */
public class LoopViewPager extends ViewPager {

    /**
     * The wrapper ViewPager actually holds; it is null until an adapter is set.
     */
    private LoopPagerAdapterWrapper mAdapter;
    /**
     * Caller listeners are kept here rather than in ViewPager, so they only ever receive real
     * positions.
     */
    private List<OnPageChangeListener> mOuterListeners;
    /**
     * Last real position reported to onPageSelected, used to drop repeated reports. -1 means none
     * yet, and setAdapter resets it.
     */
    private int mLastRealPosition = -1;

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Goes through super because this class's addOnPageChangeListener only stores into the
        // caller list.
        super.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // ViewPager sees only the wrapper; a null adapter passes through as null.
        mAdapter = adapter == null ? null : new LoopPagerAdapterWrapper(adapter);
        super.setAdapter(mAdapter);
        mLastRealPosition = -1;
        // Becomes inner 1 when looping, so the pager opens on the first real page rather than on
        // the copy of the last.
        setCurrentItem(0, false);
        final LoopPagerAdapterWrapper wrapper = mAdapter;
        if (wrapper != null) {
            wrapper.registerDataSetObserver(new DataSetObserver() {
                // Looping state as of the last change, used to notice when the count grows past
                // one page.
                private boolean mLooping = wrapper.isLooping();

                @Override
                public void onChanged() {
                    // Grown from one page or none to several: inner 0 is now the copy of the last page,
                    // so turn to the first page, as setAdapter does.
                    if (wrapper == mAdapter && !mLooping && wrapper.isLooping()) {
                        setCurrentItem(0, false);
                    }
                    mLooping = wrapper.isLooping();
                }
            });
        }
    }

    /**
     * 返回实际的adapter
     */
    @Override
    public PagerAdapter getAdapter() {
        // Hands back the caller's adapter, never the wrapper.
        return mAdapter != null ? mAdapter.getRealAdapter() : null;
    }

    @Override
    public int getCurrentItem() {
        // Returns 0 with no adapter. Otherwise inner 0 reads as the last real page and inner n+1
        // as the first.
        return mAdapter != null ? mAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        // With 3 looping pages, real 2 goes to inner 3. Real 3 goes to inner 4, the trailing copy,
        // which the idle handler then swaps for inner 1.
        super.setCurrentItem(mAdapter.toInnerPosition(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Does nothing when already on that real page; otherwise it always animates.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // The list is created on first use. Duplicates are kept, so a listener added twice is
        // called twice.
        if (mOuterListeners == null) {
            mOuterListeners = new ArrayList<OnPageChangeListener>();
        }
        mOuterListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        if (mOuterListeners != null) {
            mOuterListeners.remove(listener);
        }
    }

    private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (mAdapter == null) {
                return;
            }
            int realPosition = mAdapter.toRealPosition(position);
            // A copy page and the page it copies are the same page to the listeners.
            if (realPosition != mLastRealPosition) {
                mLastRealPosition = realPosition;
                if (mOuterListeners != null) {
                    // Looping over a copy lets a listener add or remove listeners inside the
                    // callback without breaking the loop.
                    for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(mOuterListeners)) {
                        l.onPageSelected(realPosition);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mAdapter == null) {
                return;
            }
            // Only the position is converted. With 3 pages, a swipe from inner 3 toward inner 4
            // reports page 2 with the offset growing toward page 0.
            int realPosition = mAdapter.toRealPosition(position);
            if (mOuterListeners != null) {
                for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(mOuterListeners)) {
                    l.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mAdapter != null && state == SCROLL_STATE_IDLE) {
                // Reads the raw inner position through super, since this class's getCurrentItem
                // returns the real one.
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = mAdapter.toRealPosition(position);
                // Settled on a copy: jump to the page it copies.
                if (mAdapter.getCount() > 1
                        && (position == 0 || position == mAdapter.getCount() - 1)) {
                    // setCurrentItem converts back. With 3 pages, idling on inner 4 gives real 0
                    // and a jump to inner 1; onPageSelected then sees real 0 again and reports
                    // nothing.
                    setCurrentItem(realPosition, false);
                }
            }
            if (mOuterListeners != null) {
                for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(mOuterListeners)) {
                    // Listeners get the state change after any jump has been made.
                    l.onPageScrollStateChanged(state);
                }
            }
        }
    };

    /**
     * Real pages 0..n-1 sit at inner positions 1..n; inner 0 copies n-1 and inner n+1 copies 0.
     * With fewer than two pages nothing is copied.
     */
    private static class LoopPagerAdapterWrapper extends PagerAdapter {
        private PagerAdapter mRealAdapter;

        LoopPagerAdapterWrapper(PagerAdapter adapter) {
            mRealAdapter = adapter;
            // Every change in the real adapter is passed on, which refreshes the inner count and
            // also runs the observer LoopViewPager registers.
            mRealAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        PagerAdapter getRealAdapter() {
            return mRealAdapter;
        }

        private int getRealCount() {
            return mRealAdapter.getCount();
        }

        private boolean isLooping() {
            return getRealCount() > 1;
        }

        /**
         * Shifts by one and wraps. With 3 pages, inner 0 gives (-1)%3 = -1, raised to 2, and inner
         * 4 gives 3%3 = 0. Java's % keeps the dividend's sign, hence the fix-up.
         */
        int toRealPosition(int position) {
            int realCount = getRealCount();
            // Without looping, inner and real positions are the same.
            if (!isLooping()) {
                return position;
            }
            int realPosition = (position - 1) % realCount;
            if (realPosition < 0) {
                realPosition += realCount;
            }
            return realPosition;
        }

        int toInnerPosition(int realPosition) {
            return isLooping() ? realPosition + 1 : realPosition;
        }

        @Override
        public int getCount() {
            // Adds two pages only when looping: 3 real pages give 5, 1 gives 1, and 0 gives 0.
            return isLooping() ? getRealCount() + 2 : getRealCount();
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when the real adapter changes its count.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A copy and its real page both ask the real adapter for the same real position. With
            // 3 pages, inner 0 and inner 3 both request page 2, so that position may be built
            // twice at once.
            return mRealAdapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mRealAdapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mRealAdapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mRealAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mRealAdapter.finishUpdate(container);
        }

        @Override
        public Parcelable saveState() {
            return mRealAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable bundle, ClassLoader classLoader) {
            mRealAdapter.restoreState(bundle, classLoader);
        }
    }
}
