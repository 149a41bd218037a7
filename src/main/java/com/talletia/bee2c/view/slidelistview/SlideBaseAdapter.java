/*
 * Builds the rows a SlideListView slides. createConvertView stacks, in one FrameLayout, the left
 * and right back layouts that the position's slide mode allows, then the front layout on top. Each
 * layer gets a fixed id, and SlideListView finds the layers by those ids to move them.
 * SlideListView hands its own mode in through setSlideMode when the adapter is set.
 * getSlideModeInPosition returns that mode for every position unless a subclass overrides it.
 * Subclasses supply the three layout ids per position.
 */
package com.talletia.bee2c.view.slidelistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.fenretec.android.R;

/**
 * Adapter of a SlideListView. Each row is a front view laid over an optional left and right back
 * view (layouts given per position); getView builds new rows with createConvertView.
 */
public abstract class SlideBaseAdapter extends BaseAdapter {
    protected Context mContext;
    /**
     * Stays RIGHT until setSlideMode runs, which SlideListView does in setAdapter with its own
     * mode.
     */
    private SlideListView.SlideMode mSlideMode = SlideListView.SlideMode.RIGHT;

    public SlideBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list's slideMode, the default of getSlideModeInPosition.
     */
    void setSlideMode(SlideListView.SlideMode slideMode) {
        mSlideMode = slideMode;
    }

    /**
     * 该位置的滑动方式
     */
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        // Returns the same mode for every row; override it to vary the mode per row. For example,
        // returning NONE keeps a row still, because SlideListView only starts a drag when the
        // row's mode is not NONE.
        return mSlideMode;
    }

    /**
     * 前景布局
     */
    public abstract int getFrontViewId(int position);

    /**
     * 左侧背景布局，0为没有
     */
    public abstract int getLeftBackViewId(int position);

    /**
     * 右侧背景布局，0为没有
     */
    public abstract int getRightBackViewId(int position);

    /**
     * 创建一行：背景布局在下，前景布局在上
     */
    protected View createConvertView(int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        FrameLayout item = new FrameLayout(mContext);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The mode decides which back views exist at all: under RIGHT the left back layout is
        // never inflated, even when getLeftBackViewId returns a layout.
        SlideListView.SlideMode mode = getSlideModeInPosition(position);

        int leftBackId = getLeftBackViewId(position);
        if (leftBackId != 0 && (mode == SlideListView.SlideMode.LEFT || mode == SlideListView.SlideMode.BOTH)) {
            View leftBack = inflater.inflate(leftBackId, item, false);
            // SlideListView finds the layers only through these fixed ids, and a row without the
            // front id is never slid.
            leftBack.setId(R.id.slide_id_left_back_view);
            item.addView(leftBack, backParams(leftBack, Gravity.LEFT));
        }
        int rightBackId = getRightBackViewId(position);
        if (rightBackId != 0 && (mode == SlideListView.SlideMode.RIGHT || mode == SlideListView.SlideMode.BOTH)) {
            View rightBack = inflater.inflate(rightBackId, item, false);
            rightBack.setId(R.id.slide_id_right_back_view);
            item.addView(rightBack, backParams(rightBack, Gravity.RIGHT));
        }
        // The front is added last so it is drawn above both back views and hides them until it is
        // translated.
        View front = inflater.inflate(getFrontViewId(position), item, false);
        front.setId(R.id.slide_id_front_view);
        item.addView(front);
        return item;
    }

    /**
     * Back views fill the row's height, keep the width from their own layout (WRAP_CONTENT when
     * the view has no params) and sit against the given side. SlideListView uses their measured
     * width as the slide limit.
     */
    private FrameLayout.LayoutParams backParams(View back, int gravity) {
        ViewGroup.LayoutParams lp = back.getLayoutParams();
        int width = lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = gravity;
        return params;
    }
}
