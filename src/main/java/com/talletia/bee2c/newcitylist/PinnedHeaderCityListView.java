/*
 * Adds only constructors to PinnedHeaderListView, so it measures, places and draws the pinned
 * header exactly as that class does. The adapter it is given must implement PinnedHeaderAdapter
 * for the header to appear.
 */
package com.talletia.bee2c.newcitylist;

import android.content.Context;
import android.util.AttributeSet;

import com.talletia.bee2c.newcalendar.PinnedHeaderListView;

/**
 * 城市列表：顶部固定当前分组（当前、历史、热门、字母）的标题，同PinnedHeaderListView
 */
public class PinnedHeaderCityListView extends PinnedHeaderListView {

	public PinnedHeaderCityListView(Context context) {
		super(context);
	}

	public PinnedHeaderCityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderCityListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
