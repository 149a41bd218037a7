/*
 * Hosts a flight search screen that swaps between a flight-number fragment and a city fragment in
 * one container. onCreate adds the flight-number fragment only on a fresh start, because after
 * recreation the fragment manager restores whichever fragment was already in the container. The
 * RadioGroup drives switching: onCheckedChanged replaces the container's fragment, records the
 * mode in isFlightNumMode, then slides the indicator view under the tabs. onClick offers the same
 * swaps for two button ids, with slide animations but no mode update.
 */
package com.talletia.bee2c.flight.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.fenretec.android.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.talletia.base.service.util.Bee2cBaseFragmentActivity;
import com.talletia.bee2c.flight.fragment.FlightAirPlaneSearchByAirplaneNumFragment;
import com.talletia.bee2c.flight.fragment.FlightAirplaneSearchByAddressFragment;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.view.PressImageView;

/**
 * 航班搜索：按 地区 或 航班号 查询 fragment
 */
public class FlightAirplaneSearchActivtiy extends Bee2cBaseFragmentActivity
					implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

	private PressImageView mReturnView;
	private RadioGroup mGroup;
	
	/**
	 * Each holds the most recent instance of its fragment type, since a new instance is created on
	 * every switch.
	 */
	FlightAirPlaneSearchByAirplaneNumFragment fragment;
	FlightAirplaneSearchByAddressFragment fragment2;
	private FragmentTransaction transaction;
	
    /**
     * Sets the direction of the indicator animation; starts true to match the flight-number
     * fragment added in initData.
     */
    private boolean isFlightNumMode = true;
	private View vInd;
	
	private FragmentManager mFragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_airplane_search_layout);
		mFragmentManager = getSupportFragmentManager();
		initView();
		initListener();
		// Skipped when restoring state, because adding again would stack a second fragment over
		// the restored one.
		if (savedInstanceState == null) {
			initData();
		}
	}

	private void initView(){
		
		mReturnView = (PressImageView)findViewById(R.id.activity_new_flight_search_airplane_layout_back_pressview);
		mGroup = (RadioGroup)findViewById(R.id.activity_flight_airplane_search_layout_rg);
		vInd = findViewById(R.id.activity_flight_airplane_search_layout_view_ind);
	}
	
	private void initListener(){
		mReturnView.setOnClickListener(this);
		mGroup.setOnCheckedChangeListener(this);
		
	}
	
	private void initData(){	
		fragment = new FlightAirPlaneSearchByAirplaneNumFragment();
		transaction = mFragmentManager.beginTransaction();
		transaction.add(R.id.flight_airpalane_search_layout, fragment, "fragment");
		transaction.commit();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_new_flight_search_airplane_layout_back_pressview:
			finishActivity();
			break;
		// Swaps fragments with a slide animation, but neither updates isFlightNumMode nor moves
		// the indicator.
		case R.id.flight_airplane_search_by_id_btn:
			fragment = new FlightAirPlaneSearchByAirplaneNumFragment();
			transaction = mFragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);//设置切换动画
			// The tag here is "frament" while initData uses "fragment", so a lookup by tag must
			// use the string for the path that added it.
			transaction.replace(R.id.flight_airpalane_search_layout, fragment, "frament");// 替换
			transaction.commit();
			break;
			
		case R.id.flight_airplane_search_by_address_btn:
			fragment2 = new FlightAirplaneSearchByAddressFragment();
			transaction = mFragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);//设置切换动画
			transaction.replace(R.id.flight_airpalane_search_layout, fragment2, "fragment2");// 替换
			transaction.commit();
			break;
		
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		finishActivity();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.activity_flight_airplane_search_layout_rb_flight_num:
				isFlightNumMode = true;
				
				fragment = new FlightAirPlaneSearchByAirplaneNumFragment();
				transaction = mFragmentManager.beginTransaction();
				
				// replace removes whatever fragment currently sits in the container before adding
				// the new one.
				transaction.replace(R.id.flight_airpalane_search_layout, fragment, "frament");// 替换
				transaction.commit();
				break;
			case R.id.activity_flight_airplane_search_layout_rb_city:
				isFlightNumMode = false;
				
				fragment2 = new FlightAirplaneSearchByAddressFragment();
				transaction = mFragmentManager.beginTransaction();
				
				transaction.replace(R.id.flight_airpalane_search_layout, fragment2, "fragment2");// 替换
				transaction.commit();
				break;
			default:break;
		}
		
		// Runs after every checked change, including ids outside the two cases, and uses whatever
		// mode is currently stored.
		showSeachTypeTabAnim();
	}
	
	private void showSeachTypeTabAnim() {
		// The indicator moves by half the screen width; on a 1080 px wide screen it slides 540 px,
		// from 0 to move for city mode and from move back to 0 for flight-number mode.
		int move = ScreenUtils.getScreenWidth(this)/2;
		ObjectAnimator trans = null;
		if(!isFlightNumMode){
			trans = ObjectAnimator.ofFloat(vInd, "translationX", new float[] { 0, move });//平移动画
		} else{
			trans = ObjectAnimator.ofFloat(vInd, "translationX", new float[] { move, 0 });
		}
		trans.start();
	}
}
