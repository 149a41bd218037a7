/*
 * Adds swipe-to-reveal to list rows built by a SlideBaseAdapter. onInterceptTouchEvent records the
 * down point and the touched row, and startSliding decides when a mostly sideways drag takes over.
 * onTouchEvent then drags the front view within the limits from clamp, and on release settle
 * animates it fully open or back to closed. At most one row is open, held in mOpenedItem; a down
 * outside it, a data change or a new adapter closes it. With any other adapter type, touch
 * handling falls through to ListView unchanged.
 */
package com.talletia.bee2c.view.slidelistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenretec.android.R;

/**
 * 可侧滑的列表：用SlideBaseAdapter时，横向拖动一行露出它的背景按钮，松手后按拖动距离打开或收回；
 * 同时只打开一行，点其他地方时收回。其他adapter时同普通ListView。
 */
public class SlideListView extends ListView {

    /**
     * LEFT: the left back view can be shown (the front moves right); RIGHT: the right back view
     * (the front moves left); BOTH; NONE.
     */
    public enum SlideMode {
        LEFT, RIGHT, BOTH, NONE
    }

    /**
     * SCROLL: the back view slides in with the front; REVEAL: it stays and is uncovered.
     */
    public enum SlideAction {
        SCROLL, REVEAL
    }

    /**
     * Read from the slideMode attribute and passed to a SlideBaseAdapter in setAdapter. The
     * attribute's integer indexes SlideMode.values(), so it has to follow the enum's declaration
     * order.
     */
    private SlideMode mSlideMode = SlideMode.RIGHT;
    private SlideAction mSlideLeftAction = SlideAction.REVEAL;
    private SlideAction mSlideRightAction = SlideAction.REVEAL;
    /**
     * Length in milliseconds of the open and close animations; the slideAnimationTime attribute
     * replaces it.
     */
    private long mAnimationTime = 200;

    /**
     * Distance in pixels a finger must move before a drag can count as a slide, taken from the
     * platform's ViewConfiguration.
     */
    private int mTouchSlop;
    /**
     * Down position of the current gesture; startSliding and onTouchEvent measure every move from
     * it.
     */
    private float mDownX;
    private float mDownY;
    private boolean mSliding;
    /**
     * Set while a gesture that closed the open row runs; its events go nowhere else.
     */
    private boolean mConsumeGesture;
    /**
     * Row under the finger at the down. It is null when the down hit no adapter row or a row
     * without a front view, and then no slide can start.
     */
    private View mTouchItem;
    private SlideMode mTouchMode;
    /**
     * Front offset at the down, so dragging a row that is already open continues from its current
     * place instead of jumping back to zero.
     */
    private float mStartTranslation;
    private View mOpenedItem;

    /**
     * Any change or invalidation of the data snaps the open row shut with no animation.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            closeOpenedItem(false);
        }

        @Override
        public void onInvalidated() {
            closeOpenedItem(false);
        }
    };
    private ListAdapter mAdapter;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlideListView);
        // Attributes are stored as ordinals: 0 maps to LEFT, 1 to RIGHT, and so on in declaration
        // order.
        mSlideMode = SlideMode.values()[ta.getInt(R.styleable.SlideListView_slideMode, SlideMode.RIGHT.ordinal())];
        mSlideLeftAction = SlideAction.values()[ta.getInt(R.styleable.SlideListView_slideLeftAction,
                SlideAction.REVEAL.ordinal())];
        mSlideRightAction = SlideAction.values()[ta.getInt(R.styleable.SlideListView_slideRightAction,
                SlideAction.REVEAL.ordinal())];
        mAnimationTime = ta.getInt(R.styleable.SlideListView_slideAnimationTime, (int) mAnimationTime);
        ta.recycle();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the data being shown can
        // close a row.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        // The list's mode becomes the adapter's default per-row mode. It is handed over only here.
        if (adapter instanceof SlideBaseAdapter) {
            ((SlideBaseAdapter) adapter).setSlideMode(mSlideMode);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
        }
        // Closed before the new data is shown; otherwise mOpenedItem would still point at a row of
        // the old adapter.
        closeOpenedItem(false);
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only SlideBaseAdapter rows carry the front and back ids this code looks up.
        if (!(mAdapter instanceof SlideBaseAdapter)) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSliding = false;
                mTouchItem = null;
                // Maps the down point to an adapter position, then to a visible child. getChildAt
                // counts from the first visible row, so position 12 with first visible 10 is child
                // 2.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                // Covers a down on another row, or on empty space where child is null, while a row
                // is open. Returning true takes the whole gesture, and onTouchEvent swallows it
                // until up or cancel.
                if (mOpenedItem != null && child != mOpenedItem) {
                    // A touch anywhere else closes the open row and is used up by that.
                    closeOpenedItem(true);
                    mConsumeGesture = true;
                    return true;
                }
                // Only adapter items qualify: header rows come before them and footers after, so
                // position minus the header count must lie in 0..getCount()-1.
                if (child != null && child.findViewById(R.id.slide_id_front_view) != null
                        && position - getHeaderViewsCount() >= 0
                        && position - getHeaderViewsCount() < mAdapter.getCount()) {
                    mTouchItem = child;
                    mTouchMode = ((SlideBaseAdapter) mAdapter).getSlideModeInPosition(position - getHeaderViewsCount());
                    mStartTranslation = child.findViewById(R.id.slide_id_front_view).getTranslationX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes the move from a child row that got the down once the drag turns sideways;
                // the child then receives a cancel from ViewGroup.
                if (startSliding(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * A drag of the touched row that is more sideways than up or down starts sliding it.
     */
    private boolean startSliding(MotionEvent ev) {
        // Decided once per gesture: mSliding stays true until up or cancel. No slide starts
        // without a touched row or when its mode is NONE.
        if (mTouchItem != null && mTouchMode != SlideMode.NONE && !mSliding) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            // Both tests are needed. With a slop of 16, a move of dx 20 and dy 25 is still a
            // vertical scroll and stays with ListView.
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                mSliding = true;
                if (getParent() != null) {
                    // Keeps an enclosing parent from intercepting the rest of this horizontal
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!(mAdapter instanceof SlideBaseAdapter)) {
            return super.onTouchEvent(ev);
        }
        // Swallows every event of a gesture whose down only closed the open row, and clears the
        // flag at the gesture's end.
        if (mConsumeGesture) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mConsumeGesture = false;
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // When no row took the down, the moves come here without passing the intercept.
                if (!mSliding && startSliding(ev)) {
                    // ListView has already started handling this gesture as a tap or a scroll. A
                    // synthetic cancel ends that, so no click or list scroll follows the slide.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSliding && mTouchItem != null) {
                    // Offset is the start offset plus the finger's travel. For example, a row open
                    // at -200 dragged 50 to the right goes to -150 before clamping.
                    moveTo(mTouchItem, clamp(mTouchItem, mStartTranslation + ev.getX() - mDownX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSliding && mTouchItem != null) {
                    mSliding = false;
                    // On release the row opens or closes by distance, and the event is kept from
                    // ListView.
                    settle(mTouchItem);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Limits the front's offset to the widths of the back views the row's mode allows.
     */
    private float clamp(View item, float translation) {
        // Both limits start at 0, so a side whose back view is missing or not allowed by the mode
        // cannot move. With mode RIGHT and a 180 px right back view the range is -180..0.
        float max = 0;
        float min = 0;
        View left = item.findViewById(R.id.slide_id_left_back_view);
        View right = item.findViewById(R.id.slide_id_right_back_view);
        if (left != null && (mTouchMode == SlideMode.LEFT || mTouchMode == SlideMode.BOTH)) {
            max = left.getWidth();
        }
        if (right != null && (mTouchMode == SlideMode.RIGHT || mTouchMode == SlideMode.BOTH)) {
            min = -right.getWidth();
        }
        return Math.max(min, Math.min(max, translation));
    }

    /**
     * Runs on every drag move and every animation frame, so the back views always follow the
     * front.
     */
    private void moveTo(View item, float translation) {
        View front = item.findViewById(R.id.slide_id_front_view);
        front.setTranslationX(translation);
        placeBackViews(item, translation);
    }

    /**
     * With SCROLL a back view starts just outside the row and comes in with the front.
     */
    private void placeBackViews(View item, float translation) {
        View left = item.findViewById(R.id.slide_id_left_back_view);
        if (left != null) {
            // REVEAL keeps the back view still at 0 behind the front. Under SCROLL a 150 px left
            // back view sits at -150, fully outside, when the front is at 0, and at 0, fully in,
            // when the front is at 150.
            left.setTranslationX(mSlideLeftAction == SlideAction.SCROLL ? translation - left.getWidth() : 0);
        }
        View right = item.findViewById(R.id.slide_id_right_back_view);
        if (right != null) {
            // Mirrors the left side: with the front at -150, a 150 px right back view under SCROLL
            // sits at 0.
            right.setTranslationX(mSlideRightAction == SlideAction.SCROLL ? translation + right.getWidth() : 0);
        }
    }

    /**
     * Past half of the back view's width the row opens, else it closes.
     */
    private void settle(View item) {
        View front = item.findViewById(R.id.slide_id_front_view);
        float translation = front.getTranslationX();
        float target = 0;
        // The sign picks the side, and positive shows the left back view. A 200 px right back view
        // dragged to -120 opens to -200; dragged to -90 it closes to 0, since half is 100.
        if (translation > 0) {
            View left = item.findViewById(R.id.slide_id_left_back_view);
            if (left != null && translation > left.getWidth() / 2f) {
                target = left.getWidth();
            }
        } else if (translation < 0) {
            View right = item.findViewById(R.id.slide_id_right_back_view);
            if (right != null && -translation > right.getWidth() / 2f) {
                target = -right.getWidth();
            }
        }
        animateTo(item, target);
        // Recorded before the animation ends, so a down during it already sees the row as open or
        // closed.
        mOpenedItem = target != 0 ? item : null;
    }

    /**
     * Starts from the front's current offset, so it works from any drag position or partly
     * finished animation.
     */
    private void animateTo(final View item, float target) {
        View front = item.findViewById(R.id.slide_id_front_view);
        final float from = front.getTranslationX();
        final float to = target;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(mAnimationTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo(item, (Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * animate is true when a touch closes the row; data and adapter changes pass false and the row
     * snaps shut.
     */
    private void closeOpenedItem(boolean animate) {
        if (mOpenedItem == null) {
            return;
        }
        if (animate) {
            animateTo(mOpenedItem, 0);
        } else {
            moveTo(mOpenedItem, 0);
        }
        mOpenedItem = null;
    }
}
