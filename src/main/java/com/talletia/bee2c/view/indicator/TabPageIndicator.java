/*
 * Shows one clickable tab per page of a bound ViewPager inside a horizontal scroller and keeps the
 * selected tab and the pager's page in step. setViewPager registers the indicator as a page
 * listener and builds the tabs through notifyDataSetChanged. Swipes and tab clicks both end in
 * setCurrentItem, which marks the selected tab and posts a Runnable that scrolls the tab to the
 * centre. Page events are passed on to the single listener given to setOnPageChangeListener.
 * setViewPager must be called before setCurrentItem or notifyDataSetChanged.
 */
package com.talletia.bee2c.view.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;

/**
 * 标签页指示器：每页一个标签，文字取自adapter的getPageTitle，选中页的标签为选中状态；
 * 点击标签切换到该页。标签放不下时可横向滚动，选中的标签滚到中间。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator
{
	private static final CharSequence EMPTY_TITLE = "";

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private OnPageChangeListener mListener;
	private int mSelectedTabIndex;
	private Runnable mTabSelector;

	private final OnClickListener mTabClickListener = new OnClickListener()
	{
		public void onClick(View view)
		{
			TabView tabView = (TabView) view;
			mViewPager.setCurrentItem(tabView.getIndex());
		}
	};

	public TabPageIndicator(Context context)
	{
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Tabs share the width when they fit; otherwise they keep their own widths and scroll.
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An EXACTLY width means the parent fixed the width, and fillViewport then stretches the
		// tab row to it.
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		setFillViewport(lockedExpanded);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (lockedExpanded)
		{
			// Centres the selected tab again after each exact measure, because tab positions may
			// have changed.
			animateToTab(mSelectedTabIndex);
		}
	}

	private void animateToTab(final int position)
	{
		final View tabView = mTabLayout.getChildAt(position);
		if (tabView == null)
		{
			return;
		}
		// Only one pending scroll is kept: a newer request cancels the older one.
		if (mTabSelector != null)
		{
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable()
		{
			public void run()
			{
				// E.g. a tab at left 500 that is 100 wide, in a scroller 400 wide, gives 500 -
				// (400 - 100) / 2 = 350.
				final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
				smoothScrollTo(scrollPos, 0);
				// Cleared once it has run, so attach and detach only repost or remove a scroll
				// that has not happened yet.
				mTabSelector = null;
			}
		};
		post(mTabSelector);
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (mTabSelector != null)
		{
			// A pending scroll removed on detach is posted again here.
			post(mTabSelector);
		}
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (mTabSelector != null)
		{
			removeCallbacks(mTabSelector);
		}
	}

	private void addTab(int index, CharSequence text, int iconResId)
	{
		final TabView tabView = new TabView(getContext());
		tabView.mIndex = index;
		tabView.setFocusable(true);
		tabView.setOnClickListener(mTabClickListener);
		tabView.setText(text);
		if (iconResId != 0)
		{
			tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		}
		// Width 0 with weight 1 gives every tab an equal share of the row when the row is
		// stretched.
		mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		if (mListener != null)
		{
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		if (mListener != null)
		{
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		// Swipes arrive here and keep the selected tab in step with the page.
		setCurrentItem(position);
		if (mListener != null)
		{
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void setViewPager(ViewPager view)
	{
		// Binding the same pager again does nothing; a previous, different pager has this listener
		// removed first.
		if (mViewPager == view)
		{
			return;
		}
		if (mViewPager != null)
		{
			mViewPager.removeOnPageChangeListener(this);
		}
		final PagerAdapter adapter = view.getAdapter();
		if (adapter == null)
		{
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		view.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged()
	{
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		IconPagerAdapter iconAdapter = null;
		if (adapter instanceof IconPagerAdapter)
		{
			iconAdapter = (IconPagerAdapter) adapter;
		}
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++)
		{
			CharSequence title = adapter.getPageTitle(i);
			if (title == null)
			{
				title = EMPTY_TITLE;
			}
			int iconResId = 0;
			if (iconAdapter != null)
			{
				iconResId = iconAdapter.getIconResId(i);
			}
			addTab(i, title, iconResId);
		}
		// Keeps the selection inside the new tab range; e.g. a selection of 5 with 3 tabs becomes
		// 2, and with 0 tabs it becomes 0.
		if (mSelectedTabIndex >= count)
		{
			mSelectedTabIndex = Math.max(count - 1, 0);
		}
		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition)
	{
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item)
	{
		if (mViewPager == null)
		{
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mSelectedTabIndex = item;
		// This also moves the pager, so a call from outside changes the page as well.
		mViewPager.setCurrentItem(item);

		final int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++)
		{
			final View child = mTabLayout.getChildAt(i);
			final boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected)
			{
				animateToTab(item);
			}
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener)
	{
		mListener = listener;
	}

	/**
	 * One tab, styled by Widget.TabPageIndicator.
	 */
	private class TabView extends TextView
	{
		private int mIndex;

		public TabView(Context context)
		{
			// The four-argument TextView constructor applies this style as the default style
			// resource.
			super(context, null, 0, R.style.Widget_TabPageIndicator);
			setGravity(Gravity.CENTER);
		}

		public int getIndex()
		{
			// The page this tab was created for, set in addTab; a click on the tab moves the pager
			// to this page.
			return mIndex;
		}
	}
}
