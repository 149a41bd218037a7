/*
 * Shows a list of Tag objects as chips that flow from left to right and wrap to a new row. Callers
 * append with add() and then call drawTags() to rebuild the child views; add alone does not change
 * the screen. A tap on a chip's delete label removes that tag, rebuilds every chip and then calls
 * the listener. onMeasure and onLayout use the same wrap rule, with mTagMargin as the gap, so the
 * rows agree when the laid-out width equals the measured width.
 */
package com.talletia.bee2c.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenretec.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签云：标签从左到右排列，一行放不下时换行；可删除时每个标签带删除按钮
 */
public class TagCloudLinkView extends ViewGroup {
    /**
     * Delete label text used when no delete drawable is given.
     */
    private static final String DEFAULT_DELETABLE_STRING = "×";

    /**
     * The model. Children are rebuilt from it only in drawTags.
     */
    private List<Tag> mTags = new ArrayList<Tag>();
    private LayoutInflater mInflater;
    private OnTagDeleteListener mDeleteListener;

    private int mTagLayoutColor;
    private int mTagTextColor;
    private float mTagTextSize;
    private boolean mIsDeletable;
    private int mDeletableTextColor;
    private float mDeletableTextSize;
    /**
     * 0 means the attribute was not set, and the text label is used instead.
     */
    private int mDeleteDrawableRes;
    /**
     * Gap in pixels between tags and between rows.
     */
    private int mTagMargin;

    public interface OnTagDeleteListener {
        /**
         * @param position 被删除标签原来的位置
         */
        void onTagDeleted(Tag tag, int position);
    }

    public TagCloudLinkView(Context context) {
        this(context, null);
    }

    public TagCloudLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudLinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        // 14sp in pixels, the default size for both the tag text and the delete text.
        float sp14 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mTagMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // Defaults: a green background, white text, and delete labels shown. The TypedArray is
        // recycled once read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagCloudLinkView);
        mTagLayoutColor = ta.getColor(R.styleable.TagCloudLinkView_tagLayoutColor, Color.parseColor("#aadc6b"));
        mTagTextColor = ta.getColor(R.styleable.TagCloudLinkView_tagTextColor, Color.WHITE);
        mTagTextSize = ta.getDimension(R.styleable.TagCloudLinkView_tagTextSize, sp14);
        mIsDeletable = ta.getBoolean(R.styleable.TagCloudLinkView_isDeletable, true);
        mDeletableTextColor = ta.getColor(R.styleable.TagCloudLinkView_deletableTextColor, Color.WHITE);
        mDeletableTextSize = ta.getDimension(R.styleable.TagCloudLinkView_deletableTextSize, sp14);
        mDeleteDrawableRes = ta.getResourceId(R.styleable.TagCloudLinkView_deletDrawbleRes, 0);
        ta.recycle();
    }

    /**
     * Duplicates are allowed. Call drawTags afterwards to show the new tag.
     */
    public void add(Tag tag) {
        mTags.add(tag);
    }

    public void setOnTagDeleteListener(OnTagDeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }

    /**
     * 按当前标签重建子控件
     */
    public void drawTags() {
        // Every rebuild starts from nothing, so views never pile up across calls.
        removeAllViews();
        for (int i = 0; i < mTags.size(); i++) {
            final Tag item = mTags.get(i);
            // The index at build time. Each delete rebuilds all chips, so the indices held by the
            // click listeners stay in step with mTags.
            final int position = i;
            // Passing this as parent lets the chip's root layout size be read, and false leaves
            // the adding to addView below.
            View tagLayout = mInflater.inflate(R.layout.tag, this, false);
            tagLayout.setBackgroundColor(mTagLayoutColor);

            TextView tagView = (TextView) tagLayout.findViewById(R.id.tag_txt);
            tagView.setText(item.getText());
            tagView.setTextColor(mTagTextColor);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTagTextSize);

            TextView deletableView = (TextView) tagLayout.findViewById(R.id.delete_txt);
            if (mIsDeletable) {
                deletableView.setVisibility(View.VISIBLE);
                if (mDeleteDrawableRes != 0) {
                    deletableView.setText("");
                    deletableView.setBackgroundResource(mDeleteDrawableRes);
                } else {
                    deletableView.setText(DEFAULT_DELETABLE_STRING);
                    deletableView.setTextColor(mDeletableTextColor);
                    deletableView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDeletableTextSize);
                }
                deletableView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is removed and the chips rebuilt before the listener runs, so
                        // the listener sees the shortened list; position is the tag's old index.
                        remove(position);
                        if (mDeleteListener != null) {
                            mDeleteListener.onTagDeleted(item, position);
                        }
                    }
                });
            } else {
                // GONE so the hidden label takes no width.
                deletableView.setVisibility(View.GONE);
            }
            addView(tagLayout);
        }
    }

    private void remove(int position) {
        mTags.remove(position);
        drawTags();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width sets no limit, so all chips go on one row.
        int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Example: limit 200, gap 6, widths 80, 90 and 50. The row grows to 80, then 80+6+90 =
            // 176, then 176+6+50 = 232 > 200, so 50 starts a new row. The lineWidth > 0 check
            // keeps a chip wider than the limit on a row of its own instead of leaving an empty
            // row.
            if (lineWidth > 0 && lineWidth + mTagMargin + w > maxLine) {
                height += lineHeight + mTagMargin;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? mTagMargin : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row's height is added here. With no visible children the height is the padding
        // alone.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // Unless the width is EXACTLY, the view asks for its widest row plus padding, and
        // resolveSize keeps this within an AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Local coordinates: the right edge of the content area.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same rule as onMeasure: x already past the left padding plays the part of lineWidth
            // > 0, and x includes the gap after the previous chip.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mTagMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            // Adding the gap here means the next wrap check already counts it.
            x += w + mTagMargin;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
