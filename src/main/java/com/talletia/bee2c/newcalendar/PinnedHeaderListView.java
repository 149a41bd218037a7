/*
 * Draws a header view over the top of the list without adding it as a child. onMeasure measures it
 * with the list's specs, onLayout places it at the top, and dispatchDraw draws it after the rows
 * so it covers them. configureHeaderView asks the adapter for the state of the first visible
 * position, fills the header, and shifts it up and fades it as a section ends. mHeaderViewVisible
 * is set there and read in dispatchDraw, and it decides whether the header is drawn at all.
 */
package com.talletia.bee2c.newcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶部固定分组标题的列表：标题由adapter按第一个可见行设置，下一分组到达时被向上推出。
 * The adapter must implement PinnedHeaderAdapter, and as the list's scroll listener call
 * configureHeaderView(firstVisibleItem).
 */
public class PinnedHeaderListView extends ListView {

    /**
     * 固定标题的adapter
     */
    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * 0: 隐藏, 1: 显示, 2: 被推上
         */
        int getPinnedHeaderState(int position);

        /**
         * 按位置设置标题内容，alpha为0～255
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int MAX_ALPHA = 255;

    /**
     * Null when the adapter does not implement PinnedHeaderAdapter, in which case
     * configureHeaderView returns at once and the header is never shown.
     */
    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    /**
     * The measured size is cached in onMeasure and reused for every layout of the header,
     * including the shifted layouts during push-up.
     */
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置固定在顶部的标题控件
     */
    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        // The header covers the top edge, so no fading edge is drawn under it.
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        // Requests a layout pass so onMeasure and onLayout size and place the new header.
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            // The header is re-fitted after each layout, not only when the list scrolls.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * 按第一个可见行更新固定标题
     */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        // No row there (an empty list), so no header either.
        if (position >= getCount()) {
            mHeaderViewVisible = false;
            return;
        }
        int state = mAdapter.getPinnedHeaderState(position);
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                mHeaderViewVisible = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                // Moves the header back to the top if an earlier push-up left it offset.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                // The last row of a section pushes the header up as its bottom passes it.
                View firstView = getChildAt(0);
                // With no row laid out yet, visibility and position stay as they were.
                if (firstView == null) {
                    break;
                }
                int bottom = firstView.getBottom();
                int headerHeight = mHeaderView.getHeight();
                int y;
                int alpha;
                // For example, with a 50px header and the first row's bottom at 30, y is -20 and
                // alpha is 255 * 30 / 50 = 153 in integer arithmetic. At bottom 0 the header is
                // fully above the list and transparent.
                if (bottom < headerHeight) {
                    y = bottom - headerHeight;
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }
                mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
        }
        // Redraws in every case so dispatchDraw picks up the new visibility and position.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible && mHeaderView != null) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
