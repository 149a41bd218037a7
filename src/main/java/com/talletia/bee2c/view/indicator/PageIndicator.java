package com.talletia.bee2c.view.indicator;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends OnPageChangeListener
{
	/**
	 * 绑定ViewPager到Indicator中
	 * 
	 * @param view
	 */
	void setViewPager(ViewPager view);

	/**
	 * 绑定ViewPager到Indicator中，并设置默认显示哪一页
	 * 
	 * @param view
	 * @param initialPosition
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * 当绑定的ViewPager内容发生变化时，需要强制更新，用到本方法
	 */
	void notifyDataSetChanged();

	/**
	 * 当ViewPager页发生改变时，手动调用本方法设置Indicator的当前页。
	 * 
	 * @param item
	 */
	void setCurrentItem(int item);

	/**
	 * 当ViewPager变化时，监听器得到监听事件
	 * 
	 * @param listener
	 */
	void setOnPageChangeListener(OnPageChangeListener listener);
}
