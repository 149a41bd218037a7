/*
 * A vertical picker that draws a list of strings as rows unitHeight tall, laid out around a middle
 * row and driven by one float, scrollPos. A drag moves scrollPos directly. On release, a fast
 * swipe starts an OverScroller fling; otherwise snap() scrolls to the nearest row. computeScroll
 * feeds the scroller's position into setScrollPos each frame. When the scroll ends,
 * onScrollFinished snaps if it was a fling, or records the row and calls endSelect if it was a
 * snap. setScrollPos keeps the position within the list and calls selecting whenever the middle
 * row changes.
 */
package com.talletia.bee2c.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.fenretec.android.R;

import java.util.ArrayList;

/**
 * 滚轮选择控件：上下拖动或滑动选择一项，停下时对齐到中间一行并回调endSelect
 */
public class WheelView extends View {
    /**
     * Snap animation length in milliseconds.
     */
    private static final int SNAP_DURATION = 200;

    /**
     * setData keeps the caller's list by reference; it is not copied.
     */
    private ArrayList<String> itemList = new ArrayList<String>();
    /**
     * Scroll position in pixels: item i sits in the middle row when scrollPos is i * unitHeight.
     */
    private float scrollPos = 0;
    /**
     * The last row settled on, set by setData, setDefault or the end of a snap. snap falls back to
     * it when the nearest row is blank.
     */
    private int selected = 0;
    /**
     * True from snap() until its scroll ends, so onScrollFinished reports the result instead of
     * snapping again.
     */
    private boolean snapping = false;
    /**
     * While a finger is down, a finished scroll does not start a snap.
     */
    private boolean isTouching = false;

    private int unitHeight;
    /**
     * Rows to show; used only for the height the view asks for.
     */
    private int itemNumber = 7;
    private int normalTextColor = Color.parseColor("#999999");
    private float normalTextSize;
    private int selectedTextColor = Color.BLACK;
    private float selectedTextSize;
    private int lineColor = Color.parseColor("#dddddd");
    private float lineHeight;
    private float maskHeight;
    /**
     * When true, a null or blank row cannot be settled on.
     */
    private boolean noEmpty = true;
    /**
     * When false, touches are taken and ignored.
     */
    private boolean isEnable = true;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();
    private Paint maskPaint = new Paint();
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * The finger's previous y, used for drag deltas.
     */
    private float lastY;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        /**
         * 滚动停止后选中的项
         */
        void endSelect(int id, String text);

        /**
         * 滚动中经过中间一行的项
         */
        void selecting(int id, String text);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults in pixels, which the styled attributes below may replace.
        unitHeight = (int) dp(40);
        normalTextSize = sp(14);
        selectedTextSize = sp(18);
        lineHeight = dp(1);
        maskHeight = dp(40);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
        unitHeight = ta.getDimensionPixelSize(R.styleable.WheelView_unitHeight, unitHeight);
        itemNumber = ta.getInt(R.styleable.WheelView_itemNumber, itemNumber);
        normalTextColor = ta.getColor(R.styleable.WheelView_normalTextColor, normalTextColor);
        normalTextSize = ta.getDimension(R.styleable.WheelView_normalTextSize, normalTextSize);
        selectedTextColor = ta.getColor(R.styleable.WheelView_selectedTextColor, selectedTextColor);
        selectedTextSize = ta.getDimension(R.styleable.WheelView_selectedTextSize, selectedTextSize);
        lineColor = ta.getColor(R.styleable.WheelView_lineColor, lineColor);
        lineHeight = ta.getDimension(R.styleable.WheelView_lineHeight, lineHeight);
        maskHeight = ta.getDimension(R.styleable.WheelView_maskHeight, maskHeight);
        noEmpty = ta.getBoolean(R.styleable.WheelView_noEmpty, noEmpty);
        isEnable = ta.getBoolean(R.styleable.WheelView_isEnable, isEnable);
        ta.recycle();

        // Centre alignment makes drawText's x the middle of each row.
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineHeight);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /**
     * 设置数据，选中第一项
     */
    public void setData(ArrayList<String> data) {
        // A null list becomes an empty one. The wheel goes back to the first row without calling
        // the listener.
        itemList = data == null ? new ArrayList<String>() : data;
        scroller.forceFinished(true);
        snapping = false;
        selected = 0;
        scrollPos = 0;
        invalidate();
    }

    /**
     * 更换数据并重绘
     */
    public void refreshData(ArrayList<String> data) {
        // It goes through setData, so the selection is also reset to the first row.
        setData(data);
    }

    /**
     * 选中第index项，不回调监听
     */
    public void setDefault(int index) {
        // An index outside the list, including any index on an empty list, is ignored.
        if (index < 0 || index >= itemList.size()) {
            return;
        }
        scroller.forceFinished(true);
        snapping = false;
        selected = index;
        // Example: index 3 with unitHeight 40 gives scrollPos 120. Setting it directly skips
        // setScrollPos, so selecting is not called.
        scrollPos = index * unitHeight;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is the spec size whatever its mode. The height asks for unitHeight *
        // itemNumber, for example 40 * 7 = 280.
        int height = resolveSize(unitHeight * itemNumber, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The highlight follows scrollPos, so it moves during a drag before any endSelect.
        int current = nearestIndex();
        for (int i = 0; i < itemList.size(); i++) {
            // Centre of row i. Example: centerY 140, unitHeight 40 and scrollPos 90 put row 2 at
            // 150 and row 3 at 190, and round(90 / 40) = 2 is highlighted.
            float y = centerY + i * unitHeight - scrollPos;
            // Rows more than one row height outside the view are not drawn.
            if (y < -unitHeight || y > getHeight() + unitHeight) {
                continue;
            }
            boolean isSelected = i == current;
            textPaint.setColor(isSelected ? selectedTextColor : normalTextColor);
            textPaint.setTextSize(isSelected ? selectedTextSize : normalTextSize);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Shifting by half of ascent + descent centres the glyphs on y.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            String text = itemList.get(i) == null ? "" : itemList.get(i);
            canvas.drawText(text, centerX, baseline, textPaint);
        }

        // Lines above and below the middle row.
        float top = centerY - unitHeight / 2f;
        float bottom = centerY + unitHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);

        // Masks fade the rows at the top and bottom edges.
        if (maskHeight > 0) {
            // White that is nearly opaque at each edge and fades to transparent over maskHeight.
            // New gradients are made on each draw.
            maskPaint.setShader(new LinearGradient(0, 0, 0, maskHeight, 0xf0ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), maskHeight, maskPaint);
            maskPaint.setShader(new LinearGradient(0, getHeight() - maskHeight, 0, getHeight(), 0x00ffffff, 0xf0ffffff,
                    Shader.TileMode.CLAMP));
            canvas.drawRect(0, getHeight() - maskHeight, getWidth(), getHeight(), maskPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true even when disabled or empty means the touch is taken here and goes no
        // further.
        if (!isEnable || itemList.isEmpty()) {
            return true;
        }
        if (velocityTracker == null) {
            // One tracker per gesture; it is recycled on UP or CANCEL.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                // A new touch stops any fling or snap. Clearing snapping means a cut-off snap is
                // not reported.
                scroller.forceFinished(true);
                snapping = false;
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // A finger moving down (y rising) lowers scrollPos, which brings earlier rows
                // toward the middle.
                setScrollPos(scrollPos - (y - lastY));
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // 1000 gives pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The velocity is negated because scrollPos moves opposite to the finger. The
                    // fling stays within 0..maxPos and may stop between rows; computeScroll then
                    // snaps.
                    scroller.fling(0, (int) scrollPos, 0, -velocity, 0, 0, 0, maxPos());
                    invalidate();
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs during each draw; it does something only while the scroller has a scroll in
        // progress.
        if (scroller.computeScrollOffset()) {
            setScrollPos(scroller.getCurrY());
            if (scroller.isFinished()) {
                onScrollFinished();
            } else {
                // Asks for the next frame so the scroll keeps going.
                postInvalidate();
            }
        }
    }

    private void onScrollFinished() {
        if (snapping) {
            snapping = false;
            notifyEndSelect();
        } else if (!isTouching) {
            snap();
        }
    }

    private void snap() {
        int target = nearestIndex();
        // Example: scrollPos 118 with unitHeight 40 gives row 3 at 120. If row 3 is blank and
        // noEmpty is set, the wheel goes back to selected.
        if (noEmpty && isEmptyItem(target)) {
            // An empty row cannot be chosen; the wheel goes back to the last choice.
            target = selected;
        }
        int targetPos = target * unitHeight;
        snapping = true;
        // Already lined up: endSelect is reported at once through onScrollFinished, since snapping
        // is now true.
        if ((int) scrollPos == targetPos) {
            scrollPos = targetPos;
            onScrollFinished();
            invalidate();
        } else {
            // scrollPos is truncated to int here, and the scroll covers the rest of the way in
            // SNAP_DURATION.
            scroller.startScroll(0, (int) scrollPos, 0, targetPos - (int) scrollPos, SNAP_DURATION);
            invalidate();
        }
    }

    private void notifyEndSelect() {
        selected = nearestIndex();
        // The bounds check fails only for an empty list, where nearestIndex returns 0.
        if (onSelectListener != null && selected < itemList.size()) {
            onSelectListener.endSelect(selected, itemList.get(selected));
        }
    }

    private void setScrollPos(float pos) {
        int before = nearestIndex();
        // Example: 5 rows of 40 give maxPos 160, so -30 becomes 0 and 200 becomes 160.
        scrollPos = Math.max(0, Math.min(pos, maxPos()));
        int after = nearestIndex();
        // Only the row now in the middle is reported, so rows passed between two frames are not.
        if (after != before && onSelectListener != null) {
            onSelectListener.selecting(after, itemList.get(after));
        }
        invalidate();
    }

    private int maxPos() {
        // An empty list gives 0, not a negative value.
        return Math.max(0, (itemList.size() - 1) * unitHeight);
    }

    private int nearestIndex() {
        // Also keeps the division below from dividing by zero.
        if (itemList.isEmpty() || unitHeight <= 0) {
            return 0;
        }
        // Example with unitHeight 40: scrollPos 59 gives 1.475, which rounds to 1, and 61 gives
        // 1.525, which rounds to 2.
        int index = Math.round(scrollPos / unitHeight);
        return Math.max(0, Math.min(index, itemList.size() - 1));
    }

    private boolean isEmptyItem(int index) {
        String text = itemList.get(index);
        // A null string, or one with only whitespace, counts as empty.
        return text == null || text.trim().length() == 0;
    }
}
