/*
 * Shows a fixed list of views in a ViewPager. instantiateItem attaches the view from the list and
 * returns that same view as the page key, so isViewFromObject compares by identity.
 */
package com.talletia.bee2c.flight.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器：每页为列表中的一个View
 */
public class MyPagerAdapter extends PagerAdapter {
	private List<View> mListViews;

	public MyPagerAdapter(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews == null ? 0 : mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaching is required because a view can have only one parent; the view is attached
		// again when the page comes back.
		container.removeView((View) object);
	}
}
