/*
 * Shows the user's bookings in one container and switches between a current fragment and a history
 * fragment through a radio group; a back control closes the page. The current fragment is added at
 * creation and the history one on its first selection. After that, switching hides one fragment
 * and shows the other, so both stay attached and keep their state. showFragment records the
 * visible fragment and must match what the container shows.
 */
package com.talletia.bee2c.rentcar.activity;

import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseFragmentActivity;
import com.talletia.bee2c.rentcar.fragment.BookingManagerCurrent;
import com.talletia.bee2c.rentcar.fragment.BookingManagerHistory;
import com.talletia.bee2c.view.PressView;

/**
 * 预约管理页面
 * 
 */
public class BookingManagerActivity extends Bee2cBaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private PressView backPress;
	private RadioGroup mRg;
	private BookingManagerCurrent managerCurrent;
	private BookingManagerHistory managerHistory;
	/**
	 * The fragment now visible in the container; showAnotherFragment hides it on each switch.
	 */
	private Fragment showFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_manager);
		getData();
		initView();
		initListener();
	}

	private void getData() {

	}

	private void initView() {
		backPress = (PressView) findViewById(R.id.activity_booking_manager_back_pressview);
		mRg = (RadioGroup) findViewById(R.id.activity_booking_manager_rg);
		addCurrentFragment();
	}

	private void initListener() {
		mRg.setOnCheckedChangeListener(this);
		backPress.setOnClickListener(this);
	}

	private void addCurrentFragment() {
		managerCurrent = new BookingManagerCurrent();
		showFragment = managerCurrent;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// After the activity is recreated, the fragment manager restores the old fragments into
		// the container. Removing them here stops them stacking under the fresh current fragment.
		List<Fragment> restored = getSupportFragmentManager().getFragments();
		if (restored != null) {
			for (Fragment fragment : restored) {
				if (fragment != null && fragment.getId() == R.id.activity_booking_manager_fl) {
					transaction.remove(fragment);
				}
			}
		}
		transaction.add(R.id.activity_booking_manager_fl, managerCurrent);
		transaction.commit();
	}

	protected void showAnotherFragment(Fragment show) {
		// Selecting the fragment that is already visible does nothing.
		if (show != showFragment) {
			FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
			transaction.hide(showFragment);
			// A fragment is added to the container only the first time; after that it is only
			// hidden and shown.
			if (!show.isAdded()) {
				transaction.add(R.id.activity_booking_manager_fl, show);
			}
			transaction.show(show);
			transaction.commit();
			showFragment = show;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.activity_booking_manager_rb_current:
			showAnotherFragment(managerCurrent);
			break;
		case R.id.activity_booking_manager_rb_history:
			// Built lazily, so the history page costs nothing until its tab is first chosen.
			if (managerHistory == null) {
				managerHistory = new BookingManagerHistory();
			}
			showAnotherFragment(managerHistory);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_booking_manager_back_pressview:
			finishActivity();
			break;
		default:
			break;
		}
	}

}
