/*
 * Builds the load-more footer row for XListView from an inflated layout and lets the list drive
 * it. setState switches between the hint text and the progress bar. The content view's bottom
 * margin records how far the footer is pulled up, and its height switches between 0 and
 * wrap_content to hide or show it.
 */
package com.talletia.bee2c.view.customListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;

/**
 * XListView的加载更多脚：上拉时提示文字，加载时显示进度条
 */
public class XListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private View mContentView;
    private View mProgressBar;
    private TextView mHintView;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View moreView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mContentView = moreView.findViewById(R.id.xlistview_footer_content);
        mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    /**
     * Both views are made invisible first, and then the view for the new state is shown; any value
     * other than READY or LOADING is shown as NORMAL.
     */
    public void setState(int state) {
        mHintView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /**
     * 上拉距离，表现为内容的下边距
     */
    public void setBottomMargin(int height) {
        // Negative values are dropped and the margin keeps its old value, so a pull cannot make it
        // negative.
        if (height < 0) {
            return;
        }
        MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 隐藏：内容高度为0
     */
    public void hide() {
        MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
        // Only the content's height becomes 0; the footer row itself stays in the list, so the row
        // count and positions do not change.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    public void show() {
        MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }
}
