/*
 * Adds a search icon as the left compound drawable of a ClearEditText, but only when the layout
 * supplies none. The top, right and bottom drawables are passed on unchanged, so what the
 * superclass placed there stays.
 */
package com.talletia.bee2c.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.fenretec.android.R;

/**
 * 搜索输入框：左侧为搜索图标，其余同ClearEditText（有内容时可一键清除）
 */
public class SearchEditText extends ClearEditText {

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        // The platform's editTextStyle is the default style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Drawable[] drawables = getCompoundDrawables();
        // A left drawable from the layout is kept.
        if (drawables[0] == null) {
            Drawable search = getResources().getDrawable(R.drawable.search_gray);
            // setCompoundDrawables draws nothing without bounds, so the icon's intrinsic size is
            // set first.
            search.setBounds(0, 0, search.getIntrinsicWidth(), search.getIntrinsicHeight());
            setCompoundDrawables(search, drawables[1], drawables[2], drawables[3]);
        }
    }
}
