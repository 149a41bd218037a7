/*
 * Builds in code a single-row form field: a gray title on the left, a single-line, transparent
 * EditText with right-aligned text filling the space to its right, and an optional one-pixel
 * divider along the bottom. Only the constructors that take a title call init; the plain and XML
 * constructors leave tvTitle and etContent null and add no children. The setters and getters write
 * through to those two child views, and the getters return trimmed text.
 */
package com.talletia.bee2c.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DensityUtil;
import com.talletia.bee2c.util.DimenUtils;

public class CustomInputLayout extends RelativeLayout {
    /**
     * Starts as a dp value; init overwrites it in place with the result of DensityUtil.dip2px, and
     * that pixel value sizes both the row and its children.
     */
    private int itemHeight = 45;
    private int textInfoColor;
    private int textContentColor;
    private TextView tvTitle;
    private EditText etContent;
    /**
     * Passed to TextView.setTextSize, which treats the number as sp.
     */
    private float textSize = 14;
    private int margin = 12;

    public CustomInputLayout(Context context) {
        super(context);
    }

    public CustomInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public CustomInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomInputLayout(Context context, String title, String defaultNotice) {
        this(context);
        // Integer.MAX_VALUE stands for no divider, so a divider in that exact colour value cannot
        // be requested.
        init(context, title, defaultNotice, Integer.MAX_VALUE);
    }

    public CustomInputLayout(Context context, String title, String defaultNotice, int lineColor) {
        this(context);
        init(context, title, defaultNotice, lineColor);
    }

    private void init(Context context, String title, String defaultNotice, int lineColor) {
        setGravity(Gravity.CENTER_VERTICAL);
        itemHeight = DensityUtil.dip2px(context, itemHeight);
        // The row fills its parent's width at the fixed item height. It uses RelativeLayout params
        // set on itself, so they suit a RelativeLayout parent.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        this.setLayoutParams(params);

        textInfoColor = context.getResources().getColor(R.color.gray);
        textContentColor = Color.BLACK;

        margin = DimenUtils.dip2px(context, margin);
        tvTitle = new TextView(context);
        // The fixed id lets the EditText and divider rules refer to the title; it only has to be
        // distinct among this layout's children.
        int id = 0x111;
        tvTitle.setId(id);
        tvTitle.setTextColor(textInfoColor);
        tvTitle.setTextSize(textSize);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, itemHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvTitle.setLayoutParams(layoutParams);
        tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tvTitle.setText(title);
        addView(tvTitle, 0);

        etContent = new EditText(context);
        etContent.setTextColor(textContentColor);
        etContent.setTextSize(textSize);
        LayoutParams paramsContent = new LayoutParams
                (LayoutParams.WRAP_CONTENT, itemHeight);
        // Anchored both right of the title and to the parent's right edge, RelativeLayout
        // stretches the field across the remaining width, inset by margin on each side.
        paramsContent.addRule(RelativeLayout.RIGHT_OF, tvTitle.getId());
        paramsContent.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsContent.leftMargin = margin;
        paramsContent.rightMargin = margin;
        etContent.setLayoutParams(paramsContent);
        etContent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        etContent.setSingleLine(true);
        etContent.setBackgroundColor(Color.TRANSPARENT);
        etContent.setHint(defaultNotice);
        addView(etContent, 1);

        // The divider is one pixel tall and bottom-aligned with the title, which is as tall as the
        // row, so it sits on the row's bottom edge.
        if (lineColor != Integer.MAX_VALUE) {
            View v = new View(context);
            v.setBackgroundColor(lineColor);
            LayoutParams paramsV = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            paramsV.addRule(RelativeLayout.ALIGN_BOTTOM, tvTitle.getId());
            v.setLayoutParams(paramsV);
            addView(v, 2);
        }

    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setContentColor(int color) {
        etContent.setTextColor(color);
    }

    /**
     * Both children get the same size. The stored textSize field is not read again after init.
     */
    public void setTextSize(int size) {
        textSize = size;
        tvTitle.setTextSize(size);
        etContent.setTextSize(size);
    }

    /**
     * Null is ignored and keeps the current text, while an empty string clears it.
     */
    public void setTitleInfo(String info) {
        if (info != null) {
            tvTitle.setText(info);
        }
    }

    public void setContent(String content) {
        if (content != null) {
            etContent.setText(content);
        }
    }

    /**
     * Leading and trailing whitespace are trimmed, so input made only of spaces reads as an empty
     * string.
     */
    public String getContent() {
        return etContent.getText().toString().trim();
    }

    public String getTitle() {
        return tvTitle.getText().toString().trim();
    }

}
