/*
 * Hosts five approval tabs in a ViewPager linked to a TabPageIndicator, and handles the title
 * bar's filter button for whichever tab is current. The pager adapter creates each tab's fragment
 * on demand and records the instance the FragmentManager returns, so the activity's fields point
 * at the live fragments. Tapping filter reads the current tab's CommFilterBean and a per-tab mode
 * number, then opens CommFilterActivity for a result. When the result comes back, the returned
 * bean is handed to the fragment of the tab that is current at that moment. The title bar text is
 * rewritten each time the adapter is asked for a page title.
 */
package com.talletia.bee2c.approve.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.CommCompanyBotLayoutFragmentActivity;
import com.talletia.bee2c.approve.fragment.PendingApprovalTravelFragment;
import com.talletia.bee2c.approve.fragment.PendingApproveFlightFragment;
import com.talletia.bee2c.approve.fragment.PendingApproveHistoryFragment;
import com.talletia.bee2c.approve.fragment.PendingApproveHotelFragment;
import com.talletia.bee2c.approve.fragment.PendingApproveTrainFragment;
import com.talletia.bee2c.common.activity.CommFilterActivity;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.indicator.TabPageIndicator;
import com.talletia.etc.model.mobile.CommFilterBean;

/**
 * 待处理审批
 */
public class ApproveMainActivity extends CommCompanyBotLayoutFragmentActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private PressImageView backPress;
	private TextView tvFilter;
	private TextView tvTitle;

	private ViewPager pager;

	/**
	 * Its length sets the tab count (5), and getPageTitle takes each tab's label from it by
	 * position.
	 */
	private static final String[] CONTENT = new String[] { "出差",
			"国内机票", "国际机票", "酒店", "火车票" };

	private PendingApprovalTravelFragment travelFragment;// 待审批出差Fragment
	private PendingApproveFlightFragment flightFragment;// 国内机票
	private Fragment showFragment;// 当前显示的Fragment
	private PendingApproveHistoryFragment historyFragment; // 待审批历史
	private PendingApproveHotelFragment hotelFragment;// 酒店Fragment
	private PendingApproveTrainFragment trainFragment;// 火车Fragment

	/**
	 * getFilterBean sets this for the current tab just before the filter screen opens; it stays -1
	 * until then.
	 */
	private int filterMode = -1;// 筛选模式

	private static final String APPROVE_FLIGHT = "机票审批";
	private static final String APPROVE_TRAVEL = "出差审批";
	private static final String APPROVE_HOTEL = "酒店审批";
	private static final String APPROVE_HISTORY = "历史记录";
	private static final String APPROVE_TRAIN = "火车票审批";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve_main_layout);
		initView();
		initListener();

	}

	private void showSelApproveMode(String mode) {
		tvTitle.setText(mode);
	}

	private void initView() {
		backPress = (PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);
		// The back button is hidden, but it still gets the click listener; the system back key
		// goes through finishActivity.
		backPress.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv);
		tvFilter = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv_right);
		tvFilter.setText("");
		tvFilter.setVisibility(View.VISIBLE);
		// setCompoundDrawables draws a drawable using the bounds already set on it, so the bounds
		// are set to the icon's intrinsic size first.
		Drawable drawable = getResources().getDrawable(R.drawable.icon_shaixuan);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		tvFilter.setCompoundDrawables(drawable, null, null, null);

		FragmentPagerAdapter adapter = new ApprovePageAdapter(getSupportFragmentManager());

		pager = (ViewPager) findViewById(R.id.activity_approve_main_layout_viewpager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.activity_approve_main_layout_indicator);
		indicator.setViewPager(pager);

		// getPageTitle also writes to tvTitle, so this text can be replaced once the indicator
		// asks for tab titles.
		showSelApproveMode("审批");
	}

	private void initListener() {
		backPress.setOnClickListener(this);
		tvFilter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_bar_layout_back_pressview:
			finishActivity();
			break;
		case R.id.common_title_bar_layout_titlebar_tv_right:
			// getFilterBean must run first because it also sets filterMode, which
			// startCommFilterActivity puts in the intent.
			CommFilterBean bean = getFilterBean();
			startCommFilterActivity(bean);
			break;
		default:
			break;
		}
	}

	@Override
	public void finishActivity() {
		// The activity closes with no transition animation, whether by this call or by the back
		// key.
		super.finishActivity();
		overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
	}

	private void startCommFilterActivity(CommFilterBean bean) {
		Intent intent = new Intent(this, CommFilterActivity.class);
		intent.putExtra("mode", filterMode);
		intent.putExtra("commfilterbean", bean);
		// The filter screen answers with SUCCESS_CODE when it returns a bean.
		startActivityForResult(intent, CommFilterActivity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CommFilterActivity.REQUEST_CODE:
			if (resultCode == CommFilterActivity.SUCCESS_CODE) {
				CommFilterBean bean = (CommFilterBean) data
						.getSerializableExtra("commfilterbean");
				if (NullU.isNotNull(bean)) {
					// 设置给Fragment
					setFilterBeanToFragment(bean);
				}
			}
			break;

		default:
			break;
		}
	}

	private void setFilterBeanToFragment(CommFilterBean bean) {
		// The tab is read again when the result arrives, so the bean goes to whichever tab is
		// current at that moment.
		int cFragment = pager.getCurrentItem();
		L.i("cFragment:" + cFragment);
		switch (cFragment) {
		case 0:
			// These fields are filled lazily in getShowFragment and instantiateItem, so a tab's field
			// holds a fragment only after the pager has asked for that position.
			travelFragment.setFilterBean(bean);
			break;
		case 1:
			flightFragment.setFilterBean(bean);
			break;
		case 2:
			historyFragment.setFilterBean(bean);
			break;
		case 3:
			hotelFragment.setFilterBean(bean);
			break;
		case 4:
			trainFragment.setFilterBean(bean);
			break;

		default:
			break;
		}
	}

	/**
	 * Each tab gets a fixed mode: tab 0 gives 1030, tab 1 gives 1026, tab 2 gives 1027, tab 3
	 * gives 1028 and tab 4 gives 1029. Any other index returns null and leaves filterMode
	 * unchanged.
	 */
	private CommFilterBean getFilterBean() {

		int cFragment = pager.getCurrentItem();
		CommFilterBean bean = null;
		L.i("cFragment:" + cFragment);
		switch (cFragment) {
		case 0:
			bean = travelFragment.getFilterBean();
			filterMode = 1030;
			break;
		case 1:
			bean = flightFragment.getFilterBean();
			filterMode = 1026;
			break;
		case 2:
			bean = historyFragment.getFilterBean();
			filterMode = 1027;
			break;
		case 3:
			bean = hotelFragment.getFilterBean();
			filterMode = 1028;
			break;
		case 4:
			bean = trainFragment.getFilterBean();
			filterMode = 1029;
			break;

		default:
			break;
		}
		return bean;
	}

	private void addFirstFragment() {
	}

	protected void showAnotherFragment(Fragment show) {
		// The fragment recorded in showFragment is hidden and the given one shown in one
		// transaction, then recorded; passing the current fragment does nothing.
		if (show != showFragment) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.hide(showFragment);
			if (!show.isAdded()) {
			}
			transaction.show(show);
			transaction.commit();
			showFragment = show;
		}
	}

	@Override
	public void onBackPressed() {
		finishActivity();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	// 显示需要显示的Fragment
	private Fragment getShowFragment(int position) {

		// Each position reuses its field's fragment or creates it once; any position outside 0 to
		// 4 returns null.
		Fragment fragment = null;
		switch (position) {
		case 0:
			if (NullU.isNull(travelFragment)) {
				travelFragment = new PendingApprovalTravelFragment();
			}
			fragment = travelFragment;
			break;
		case 1:
			if (NullU.isNull(flightFragment)) {
				flightFragment = new PendingApproveFlightFragment();
			}
			fragment = flightFragment;
			break;
		case 2:
			if (NullU.isNull(historyFragment)) {
				historyFragment = new PendingApproveHistoryFragment();
			}
			fragment = historyFragment;
			break;
		case 3:
			if (NullU.isNull(hotelFragment)) {
				hotelFragment = new PendingApproveHotelFragment();
			}
			fragment = hotelFragment;
			break;
		case 4:
			if (NullU.isNull(trainFragment)) {
				trainFragment = new PendingApproveTrainFragment();
			}
			fragment = trainFragment;
			break;

		default:
			break;
		}
		return fragment;
	}

	class ApprovePageAdapter extends FragmentPagerAdapter {

		public ApprovePageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return getShowFragment(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super.instantiateItem can return a fragment the FragmentManager already holds, for
			// example after the activity is recreated, without calling getItem. Copying it back
			// here keeps each field pointing at the fragment actually on screen.
			Object item = super.instantiateItem(container, position);
			switch (position) {
			case 0:
				travelFragment = (PendingApprovalTravelFragment) item;
				break;
			case 1:
				flightFragment = (PendingApproveFlightFragment) item;
				break;
			case 2:
				historyFragment = (PendingApproveHistoryFragment) item;
				break;
			case 3:
				hotelFragment = (PendingApproveHotelFragment) item;
				break;
			case 4:
				trainFragment = (PendingApproveTrainFragment) item;
				break;
			default:
				break;
			}
			return item;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT. The same call also sets the activity
			// title to this tab's label.
			String title = CONTENT[position % CONTENT.length].toUpperCase();
			tvTitle.setText(title);
			return title;
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}

}
