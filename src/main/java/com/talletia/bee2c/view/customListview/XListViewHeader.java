/*
 * Builds the pull-to-refresh header for XListView as an inflated container whose layout height is
 * the amount of header shown. setState moves between normal, ready and refreshing: it swaps the
 * arrow for the progress bar, rotates the arrow and changes the hint. It remembers the state so
 * that repeated calls with the same state do nothing. The list reads and writes the shown height
 * through setVisiableHeight and getVisiableHeight.
 */
package com.talletia.bee2c.view.customListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenretec.android.R;

/**
 * XListView的下拉刷新头：高度随下拉变化，显示提示文字、箭头或进度条和上次刷新时间
 */
public class XListViewHeader extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private static final int ROTATE_ANIM_DURATION = 180;

    private View mContainer;
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    private TextView mTimeTextView;
    private int mState = STATE_NORMAL;
    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The header starts with zero height; pulling the list down makes it visible.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        mContainer = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(mContainer, lp);
        setGravity(Gravity.BOTTOM);

        mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        mTimeTextView = (TextView) findViewById(R.id.xlistview_header_time);
        mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

        // Two half turns of 180 ms about the arrow's centre: the up turn flips the arrow when the
        // pull becomes ready, and the down turn restores it; fillAfter keeps the arrow turned
        // after the animation ends.
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);
    }

    public void setState(int state) {
        // Repeated calls with the current state return here, so the list setting the state on
        // every touch move does not restart the arrow animation.
        if (state == mState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            mArrowImageView.clearAnimation();
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mArrowImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                // Leaving the ready state turns the arrow back down.
                if (mState == STATE_READY) {
                    mArrowImageView.startAnimation(mRotateDownAnim);
                }
                if (mState == STATE_REFRESHING) {
                    mArrowImageView.clearAnimation();
                }
                mHintTextView.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                if (mState != STATE_READY) {
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(mRotateUpAnim);
                    mHintTextView.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case STATE_REFRESHING:
                mHintTextView.setText(R.string.xlistview_header_hint_loading);
                break;
        }
        mState = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights, e.g. from pushing the header back up past closed, are clamped to 0.
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the layout height set through setVisiableHeight, not the measured height; it
        // starts at 0 from initView.
        return mContainer.getLayoutParams().height;
    }

    /**
     * 显示上次刷新时间
     */
    public void setTime(String time) {
        // The given time string is appended to the localized label.
        mTimeTextView.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
    }
}
