package com.talletia.bee2c.view.indicator;

/**
 * Provides an icon resource id for each page. The custom
 * {@link PageIndicator} widgets may use the results of
 * {@link #getIconResId(int)} while drawing the page numbers.
 */
public interface IconPagerAdapter
{
	/**
	 * Called with a page index from zero up to getCount() minus one.
	 */
	public int getIconResId(int index);

	public int getCount();
}
