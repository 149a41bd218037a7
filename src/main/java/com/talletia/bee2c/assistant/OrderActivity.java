/*
 * Shows the user's orders in a five-tab ViewPager (domestic flight, international flight, hotel,
 * train and tour) with a filter button in the title bar. OrderPageAdapter serves one cached
 * fragment per tab through getShowFragment and stores the fragments it instantiates in the same
 * fields. The filter button asks the current tab's fragment for its CommFilterBean and opens
 * CommFilterActivity for a result with a mode number. onActivityResult then hands the returned
 * bean back to the current tab. A static instance lets other code reach the live activity through
 * getInstance and call updateOrderList to refresh the visible tab.
 */
package com.talletia.bee2c.assistant;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseFragmentActivity;
import com.talletia.bee2c.common.activity.CommFilterActivity;
import com.talletia.bee2c.flight.activity.FlightOrderTicketSearchListActivity;
import com.talletia.bee2c.fragment.FlightOrderListFragment;
import com.talletia.bee2c.fragment.FlightOverseaOrderListFragment;
import com.talletia.bee2c.fragment.HotelOrderListFragment;
import com.talletia.bee2c.fragment.TourOrderListFragment;
import com.talletia.bee2c.fragment.TrainOrderListFragment;
import com.talletia.bee2c.hotel.activity.HotelOrderListActivity;
import com.talletia.bee2c.travel.activity.TourOrderListActivity;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.indicator.TabPageIndicator;
import com.talletia.etc.model.mobile.CommFilterBean;

/**
 * 订单界面
 */
public class OrderActivity extends Bee2cBaseFragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/** 国内(0)国际(1)酒店(2)火车(3)旅游(4) **/
	private static final String[] CONTENT = new String[] { "国内机票", "国际机票", "酒店",
			"火车票", "旅游" };

	/**
	 * Intent extra key for the tab index to open; 0 or an absent extra shows the first tab.
	 */
	public static final String DEFAULT_ID = "default";
	private int defaultShowFragmentId; // 默认显示界面Id

	private PressImageView backPress;
	private TextView tvTitle; // 标题
	private TextView tvFilter; // 过滤
	private Fragment showFragment;
	private TabPageIndicator indicator;

	private ViewPager pager;

	/** 火车(3) **/
	public static final int TRAIN = 3;

	/** 酒店(2) **/
	public static final int HOTEL = 2;

	/** 国内(0) **/
	public static final int FLIGHT_INLAND = 0;

	/** 国际(1) **/
	public static final int FLIGHT_OVERSEA = 1;

	/** 旅游(4) */
	public static final int TOUR = 4;

	/**
	 * Holds the last position passed to getShowFragment until getFilterBean replaces it with the
	 * mode number sent to CommFilterActivity; it starts at -1.
	 */
	private int filterMode = -1;


	private FlightOrderListFragment flightFragment;
	private FlightOverseaOrderListFragment flightOverseaFragment;
	private HotelOrderListFragment hotelFragment;
	private TrainOrderListFragment trainFragment;
	private TourOrderListFragment tourFragment;

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null when no OrderActivity
	 * exists. With two instances alive, the field points to the newer one, and destroying either
	 * one clears it.
	 */
	private static OrderActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_layout);
		instance = this;
		getData();
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// 接受传入的数据
		defaultShowFragmentId = getIntent().getIntExtra(DEFAULT_ID, 0);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// 后退按钮
		backPress = (PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);
		// 标题
		tvTitle = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv);
		tvTitle.setText("订单");

		// 筛选
		tvFilter = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv_right);
		tvFilter.setText("");
		// setCompoundDrawables draws only within the drawable's bounds, so the bounds are first
		// set to its intrinsic size.
		Drawable drawable = getResources().getDrawable(R.drawable.icon_shaixuan);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		tvFilter.setCompoundDrawables(drawable, null, null, null);
		tvFilter.setVisibility(View.VISIBLE);

		// The adapter's getCount is five, one page per CONTENT entry.
		OrderPageAdapter adapter = new OrderPageAdapter(
				getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.activity_order_layout_viewpager);
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator) findViewById(R.id.activity_order_layout_indicator);
		indicator.setViewPager(pager);
		
		// A non-zero index switches tabs after a 300 ms delay posted on the main thread. Index 0
		// needs no switch, since the pager starts on the first tab.
		if(defaultShowFragmentId!=0){
			// 切换
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pager.setCurrentItem(defaultShowFragmentId);
				}
			}, 300);
		}
	}

	/**
	 * 监听
	 */
	private void initListener() {
		backPress.setOnClickListener(this);
		tvFilter.setOnClickListener(this);

		// Only onPageSelected acts here: it hides the filter button on the tour tab, which has no
		// branch in filter.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 如果切换到旅游
				tvFilter.setVisibility(position == TOUR ? View.GONE
						: View.VISIBLE);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 获取需要显示的Fragment
	 * 
	 * @param position
	 * @return
	 */
	private Fragment getShowFragment(int position) {
		Fragment fragment = null;

		// Fragments are created lazily and cached in fields. A field stays null until the adapter has
		// instantiated its page. updateOrderList, getFilterBean and setFilterBeanToFragment assume the
		// current page's fragment exists.
		filterMode = position;

		// Positions follow the tab constants, from 0 for domestic flight to 4 for tour; any other
		// position returns null.
		switch (position) {
		case FLIGHT_INLAND:
			if (NullU.isNull(flightFragment))
				flightFragment = new FlightOrderListFragment();
			fragment = flightFragment;
			break;
		case FLIGHT_OVERSEA:
			if (NullU.isNull(flightOverseaFragment))
				flightOverseaFragment = new FlightOverseaOrderListFragment();
			fragment = flightOverseaFragment;
			break;
		case TRAIN:
			if (NullU.isNull(trainFragment)) {
				trainFragment = new TrainOrderListFragment();
			}
			fragment = trainFragment;
			break;
		case HOTEL:
			if (NullU.isNull(hotelFragment))
				hotelFragment = new HotelOrderListFragment();
			fragment = hotelFragment;
			break;
		case TOUR:
			if (NullU.isNull(tourFragment))
				tourFragment = new TourOrderListFragment();
			fragment = tourFragment;
			break;
		}
		return fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions here use their own order (0 flight, 1 hotel, 2 train, 3 tour), not the
		// tab constants.
		switch (position) {
		case 0:
			// 机票
			startFlightOrderListMode();
			break;
		case 1:
			// 酒店
			startHotelOrderListMode();
			break;
		case 2:
			// 火车
			startTrainOrderListMode();
			break;
		case 3:
			// 旅游
			startTourOrderListMode();
			break;
		}
	}

	/**
	 * 开启旅游订单显示
	 */
	private void startTourOrderListMode() {
		Intent intent = new Intent(this,TourOrderListActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 开启酒店订单显示
	 */
	private void startHotelOrderListMode() {
		Intent intent = new Intent(this, HotelOrderListActivity.class);
		// 携带是否为公司用户的信息
		boolean isCompany;
		// The company flag is read from MyApplication at click time and sent under the key
		// "iscompany".
		isCompany = MyApplication.isCompany;
		intent.putExtra("iscompany", isCompany);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 开启火车票订单显示
	 */
	private void startTrainOrderListMode() {
	}

	/**
	 * 开启机票订单显示
	 */
	private void startFlightOrderListMode() {
		
		Intent intent = new Intent(this, FlightOrderTicketSearchListActivity.class);
		// An empty Bundle is attached, so the list activity starts with no extras of its own.
		Bundle b = new Bundle();
		intent.putExtras(b);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_bar_layout_back_pressview:
			// 返回Activity
			finishActivity();
			break;

		case R.id.common_title_bar_layout_titlebar_tv_right:
			// 筛选按钮
			filter(v);
			break;
		}
	}

	/**
	 * Pages come from getShowFragment, and titles come from CONTENT in upper case.
	 */
	class OrderPageAdapter extends FragmentPagerAdapter {

		public OrderPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return getShowFragment(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A restored pager reuses existing fragments without calling getItem, so cache them here.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Each case casts to the class that getShowFragment creates for that position, so the
			// two switches must stay in step.
			switch (position) {
			case FLIGHT_INLAND:
				flightFragment = (FlightOrderListFragment) fragment;
				break;
			case FLIGHT_OVERSEA:
				flightOverseaFragment = (FlightOverseaOrderListFragment) fragment;
				break;
			case TRAIN:
				trainFragment = (TrainOrderListFragment) fragment;
				break;
			case HOTEL:
				hotelFragment = (HotelOrderListFragment) fragment;
				break;
			case TOUR:
				tourFragment = (TourOrderListFragment) fragment;
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// For positions 0 to 4 the modulo leaves the index unchanged; for example, position 2
			// maps to the hotel title.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

	}

	/**
	 * 筛选按钮
	 * 
	 * @param v
	 */
	public void filter(View v) {
		CommFilterBean fb;
		// Tour has no case, so the button does nothing there; the button is hidden on that tab.
		switch (pager.getCurrentItem()) {
		case FLIGHT_INLAND:
			fb = getFilterBean();
			startCommFilterActivity(fb);
			break;
		case FLIGHT_OVERSEA:
			fb = getFilterBean();
			startCommFilterActivity(fb);
			break;
		case HOTEL:
			fb = getFilterBean();
			startCommFilterActivity(fb);
			break;
		case TRAIN:
			fb = getFilterBean();
			startCommFilterActivity(fb);
			break;
		}
	}

	/**
	 * Returns null before the first onCreate and after onDestroy, so callers must check the
	 * result.
	 */
	public static OrderActivity getInstance() {
		return instance;
	}

	/**
	 * 更新事件
	 * @param updateId 更新ID
	 */
	public void updateOrderList(int updateId) {

		// Only the visible tab refreshes, and a call for any other tab is ignored. updateId uses
		// the tab constants, and that tab's fragment field must already be set, which holds once
		// the pager has built the page.
		if (pager.getCurrentItem() == updateId) {

			switch (updateId) {
			case FLIGHT_INLAND:
				flightFragment.updateData();
				break;
			case FLIGHT_OVERSEA:
				flightOverseaFragment.updateData();
				break;
			case TRAIN:
				trainFragment.updateData();
				break;
			case HOTEL:
				hotelFragment.updateData();
				break;
			case TOUR:
				tourFragment.updateData();
				break;
			}
		}
	}

	/**
	 * 获取筛选条件对象
	 * 
	 * @return
	 */
	private CommFilterBean getFilterBean() {

		int cFragment = pager.getCurrentItem();
		CommFilterBean bean = null;
		L.i("cFragment:" + cFragment);

		// Each tab maps to the mode number that CommFilterActivity receives: 1032 domestic, 1033
		// international, 1040 hotel, 1031 train. Tour has no case, so it returns null and leaves
		// filterMode as the last position built.
		switch (cFragment) {
		case FLIGHT_INLAND:
			bean = flightFragment.getFilterBean();
			filterMode = 1032;
			break;
		case FLIGHT_OVERSEA:
			bean = flightOverseaFragment.getFilterBean();
			filterMode = 1033;
			break;
		case HOTEL:
			bean = hotelFragment.getFilterBean();
			filterMode = 1040;
			break;
		case TRAIN:
			bean = trainFragment.getFilterBean();
			filterMode = 1031;
			break;
		}

		return bean;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the filter request is handled, and only on SUCCESS_CODE with a non-null bean. Any
		// other result leaves the fragment's filter unchanged.
		switch (requestCode) {
		case CommFilterActivity.REQUEST_CODE:
			// 筛选活动返回
			if (resultCode == CommFilterActivity.SUCCESS_CODE) {
				CommFilterBean bean = (CommFilterBean) data
						.getSerializableExtra("commfilterbean");

				if (NullU.isNotNull(bean)) {
					
					setFilterBeanToFragment(bean);
				}
			}
			break;
		}
	}
	
	/**
	 * 设置过滤对象到相关Fragment中
	 * @param bean
	 */
	private void setFilterBeanToFragment(CommFilterBean bean){

		// The bean goes to whichever tab is current when the result arrives, with the same
		// tab-to-fragment mapping as getFilterBean.
		int cFragment = pager.getCurrentItem();
		L.i("cFragment:" + cFragment);

		switch (cFragment) {
		case FLIGHT_INLAND:
			flightFragment.setFilterBean(bean);
			break;
		case FLIGHT_OVERSEA:
			flightOverseaFragment.setFilterBean(bean);
			break;
		case HOTEL:
			hotelFragment.setFilterBean(bean);
			break;
		case TRAIN:
			trainFragment.setFilterBean(bean);
			break;
		}
	}

	/**
	 * 开启筛选活动
	 * 
	 * @param fb
	 */
	private void startCommFilterActivity(CommFilterBean fb) {

		Intent intent = new Intent(this, CommFilterActivity.class);
		// filterMode must already hold the value set by getFilterBean, which is why filter calls
		// getFilterBean before this method.
		intent.putExtra("mode", filterMode);
		intent.putExtra("commfilterbean", fb);
		startActivityForResult(intent, CommFilterActivity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

}
