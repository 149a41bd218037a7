/*
 * Serves ViewPager pages from a fixed list of fragments. FragmentPagerAdapter keeps each created
 * fragment in the FragmentManager, so getItem is asked only for positions that have no fragment
 * yet.
 */
package com.talletia.bee2c.flight.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单查询页的ViewPager适配器：每页为列表中的一个Fragment
 */
public class FlightOrderticketSearchPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public FlightOrderticketSearchPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager.
		return fragments == null ? 0 : fragments.size();
	}
}
