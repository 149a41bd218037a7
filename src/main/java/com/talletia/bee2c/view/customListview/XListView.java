/*
 * Extends ListView with pull-to-refresh at the top and pull-up or tap to load more at the bottom.
 * onTouchEvent follows vertical finger movement: at the top it grows the header's visible height,
 * and at the bottom it grows the footer's bottom margin, each at 1/OFFSET_RADIO of the finger
 * distance. On release it decides whether to call onRefresh or onLoadMore on the
 * IXListViewListener, then starts the Scroller, which computeScroll steps to shrink the header or
 * footer back. Callers end a round with stopRefresh or stopLoadMore. The list is its own scroll
 * listener so it can learn the total row count, and it forwards scroll events to any outside
 * listener.
 */
package com.talletia.bee2c.view.customListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.fenretec.android.R;

/**
 * 下拉刷新、上拉加载更多的列表。
 * The refresh header is the list's first row and the load-more footer its last row, so item
 * positions given to listeners count the header: data index = position - 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Tells computeScroll which view the shared Scroller is animating: the header's height or the
     * footer's bottom margin.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    /**
     * Milliseconds the header or footer takes to spring back.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Pulling up more than this many pixels past the last row starts loading more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * The header follows the finger at 1/1.8 of its distance.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Raw screen Y of the previous touch event; -1 means no gesture is being tracked, and
     * onTouchEvent then takes the current event as its starting point.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private XListViewHeader mHeaderView;
    private View mHeaderViewContent;
    /**
     * Full height of the header content, read after the first layout; pulling past it arms a
     * refresh, and while it is still 0 no refresh can start.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private XListViewFooter mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Set once the footer has been added, so later setAdapter calls do not add it a second time.
     */
    private boolean mIsFooterReady = false;

    /**
     * Row count including header and footer, copied from onScroll; the last visible position
     * equals mTotalItemCount - 1 only when the last row is on screen.
     */
    private int mTotalItemCount;
    private int mScrollBack;

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Registered on super directly because this class overrides setOnScrollListener to store
        // an outside listener instead, so that listener cannot replace this one.
        super.setOnScrollListener(this);

        mHeaderView = new XListViewHeader(context);
        mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        addHeaderView(mHeaderView);

        mFooterView = new XListViewFooter(context);

        // The header content's full height is known after the first layout.
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = mHeaderViewContent != null ? mHeaderViewContent.getHeight() : 0;
                if (height > 0) {
                    mHeaderViewHeight = height;
                    // The listener is removed once a real height is seen, so the value is read
                    // only once.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // The footer starts hidden and without a click listener until pull-to-load is enabled.
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the first adapter, so it stays the last row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    /**
     * 是否可以下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (mHeaderViewContent != null) {
            mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 是否可以上拉加载更多；关闭时隐藏加载更多的脚
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Enabling clears any loading flag, so the next pull or tap can start a load.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            // A tap on the footer loads more as well.
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * Same as setPullLoadEnable.
     */
    public void testPullLoadEnable(boolean enable) {
        setPullLoadEnable(enable);
    }

    /**
     * 隐藏加载更多的脚；传入true时重新显示
     */
    public void hideFooter(boolean show) {
        if (show) {
            mFooterView.show();
        } else {
            mFooterView.hide();
        }
    }

    /**
     * 结束刷新，收起头部
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * 结束加载更多
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * 设置上次刷新时间
     */
    public void setRefreshTime(String time) {
        mHeaderView.setTime(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void updateHeaderHeight(float delta) {
        // Adds the already scaled pull distance to the visible height; the header clamps a
        // negative result to 0.
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // Visible height beyond the full content height means releasing will refresh; e.g.
            // with a 60-pixel header, a visible height of 61 shows the ready state.
            if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                mHeaderView.setState(XListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list at its first row while the header changes height, so the header stays in
        // view.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, the header stays open at its full height.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        // E.g. refreshing with a visible height of 90 and a 60-pixel header scrolls by -30 to
        // settle at 60; not refreshing, it scrolls by -90 to close at 0.
        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Adds the scaled pull to the current margin; setBottomMargin ignores negative values, so
        // pushing back below 0 leaves the margin as it was.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // More than 50 pixels of stretch means releasing will load more.
            if (height > PULL_LOAD_MORE_DELTA) {
                mFooterView.setState(XListViewFooter.STATE_READY);
            } else {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // Only a stretched footer needs animating back to a margin of 0.
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Prevents a second onLoadMore while one is running; stopLoadMore clears the flag.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no gesture tracked yet, the current event becomes the starting point, so its own
        // delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive deltaY means the finger moved down since the previous event.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch also runs while the header is partly open, so moving the
                // finger up again shrinks it.
                if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // At the top: pulling down opens the header.
                    if (mEnablePullRefresh) {
                        // E.g. a 36-pixel finger move adds 36 / 1.8 = 20 pixels of header height.
                        updateHeaderHeight(deltaY / OFFSET_RADIO);
                    }
                } else if (getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // At the bottom: pulling up stretches the footer.
                    if (mEnablePullLoad) {
                        // Negated so that an upward move, which has a negative deltaY, grows the
                        // margin; e.g. -18 pixels of movement adds 10.
                        updateFooterHeight(-deltaY / OFFSET_RADIO);
                    }
                }
                break;
            default:
                // Any other action, such as UP or CANCEL, ends the gesture and resets the tracked
                // position.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisiableHeight() > mHeaderViewHeight && mHeaderViewHeight > 0) {
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Runs whether or not a refresh started: it holds the header at full height
                    // while refreshing, or closes it otherwise.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // Loading starts on release only if the footer was stretched past 50 pixels.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current value to the view chosen by mScrollBack;
        // postInvalidate requests another frame until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored for onTouchEvent, which compares it with the last visible position to tell
        // whether the bottom row is showing.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
