/*
 * Index list view that builds a NewIndexScroller with a visible index container and white index
 * text, then hides or shows it by autoHide.
 */
package com.talletia.bee2c.citylist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 
 * 嵌入二级索引列表实现类
 */
public class NewContactListViewImpl extends NewContactListView {

	public NewContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void createScroller() {
		// Reads autoHide back unchanged, so it keeps whatever setHideScroller stored before this
		// runs.
		autoHide = getHideScroller();
		mScroller = new NewIndexScroller(getContext(), this);
		mScroller.setAutoHide(autoHide);
		mScroller.setShowIndexContainer(true);
		mScroller.setIndexPaintColor(Color.WHITE);
		if (autoHide) {
			mScroller.hide();
		} else {
			mScroller.show();
		}
	}

	/**
	 * 
	 * 设置是否自动隐藏二级菜单
	 */
	public void setHideScroller(boolean hideScroller) {
		// Only stores the flag; createScroller reads it when it builds the scroller.
		autoHide = hideScroller;
	}

	/**
	 * 
	 * 获取是否隐藏二级菜单
	 * 
	 * @return
	 */
	private boolean getHideScroller() {
		return autoHide;
	}

}
