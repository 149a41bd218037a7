/*
 * Shows two order-search pages in a ViewPager, one searching by type or state and one by order id,
 * under a two-tab title bar with a sliding indicator image. onCreate builds the views, then
 * attaches click listeners, then creates the fragments and adapter, so initListener relies on the
 * views that initView has already found. Tapping a tab moves the pager to the index stored in that
 * tab's tag. The pager's change listener then slides the indicator by changing its left margin and
 * recolours the tabs. currentFragmentIndex is shared by the click handler and that listener, and a
 * home-key watcher started in initData is stopped in onDestroy.
 */
package com.talletia.bee2c.flight.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseFragmentActivity;
import com.talletia.bee2c.flight.adapter.FlightOrderticketSearchPagerAdapter;
import com.talletia.bee2c.flight.fragment.FlightTicketOrderSearchByIdFragment;
import com.talletia.bee2c.flight.fragment.FlightTicketOrderSearchByTypeFragment;
import com.talletia.bee2c.util.HomeWatcher;
import com.talletia.bee2c.view.PressView;

import java.util.ArrayList;

/**
 * 其它机票列表查询页面
 */
public class FlightOrderTicketSearchActivity extends Bee2cBaseFragmentActivity
		implements View.OnClickListener {
	/**
	 * The two tab labels; their tags 0 and 1 are the pager positions they select.
	 */
	private TextView mSearchByTypeText, mSearchByOrderformIdText;

	private FlightOrderticketSearchPagerAdapter mFlightOrderticketSearchPagerAdapter;
	private ViewPager pager;
    
	private LinearLayout mLinearLayout;
    private View view;
    
    private PressView mReturnView;
    
	private ArrayList<Fragment> fragments;
	/**
	 * item_width is half the screen width rounded to the nearest pixel, the width of the indicator
	 * and of each tab.
	 */
	private int mScreenWidth, mScreenHeight, item_width;

	/**
	 * Written by onClick and by the pager listener; during a swipe it still holds the page the
	 * drag started from, which onPageScrolled uses to tell the direction.
	 */
	private int currentFragmentIndex = 0; // 当前页卡编号
	private int beginPosition;//动画图片偏移量
	private int endPosition;//动画图片偏移量

	private ImageView mImageView;
	private boolean isEnd;//是否处于松手后的自动滑动状态

	private HomeWatcher homeWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_orderform_search_layout);
		
		initView();
		initListener();
		initData();
	}
	
    private void initView(){
        DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

		mLinearLayout = (LinearLayout) findViewById(R.id.flight_orderform_title_layout);
		mImageView = (ImageView) findViewById(R.id.scroll_img);//滑动条

		// Adding 0.5 before truncating rounds half up: a width of 1081 gives 540.5 + 0.5 = 541, so
		// the indicator covers one of the two tabs.
		item_width = (int) (mScreenWidth / 2.0 + 0.5); 
		mImageView.getLayoutParams().width = item_width;

		pager = (ViewPager) findViewById(R.id.flight_orderform_search_pager);
		view = LayoutInflater.from(FlightOrderTicketSearchActivity.this).inflate(R.layout.flight_orderform_search_top_title, null);

		// The inflated title row spans the full width and one nineteenth of the screen height, so
		// a 1900 px tall screen gives a 100 px row.
		mLinearLayout.addView(view, mScreenWidth, mScreenHeight / 19);
		mSearchByTypeText = (TextView) findViewById(R.id.search_by_type_or_state_txt);
		mSearchByOrderformIdText = (TextView) findViewById(R.id.search_by_orderformid_txt);
		 
		mReturnView = (PressView) findViewById(R.id.activity_new_flight_search_orderticket_layout_back_pressview);
		
	}
	
	private void initData(){
        // Tags hold the page index each tab selects; onClick reads them, and a view without a tag,
        // such as the back view, leaves the page unchanged.
        mSearchByTypeText.setTag(0);
		mSearchByOrderformIdText.setTag(1);

		fragments = new ArrayList<Fragment>();

		FlightTicketOrderSearchByTypeFragment orderFragment = new FlightTicketOrderSearchByTypeFragment();
		fragments.add(orderFragment);

		FlightTicketOrderSearchByIdFragment waitingFragment = new FlightTicketOrderSearchByIdFragment();
		fragments.add(waitingFragment);

		// The list order must match the tags: index 0 searches by type, index 1 by order id.
		mFlightOrderticketSearchPagerAdapter = new FlightOrderticketSearchPagerAdapter(
				getSupportFragmentManager(), fragments);

		pager.setAdapter(mFlightOrderticketSearchPagerAdapter);
		//添加监听器 ，必须要添加。
	
		pager.setOnPageChangeListener(new MyPagerChangeListener());
	
		pager.setCurrentItem(0);
		// Marks the first tab as the selected one before any page change has happened.
		mSearchByTypeText.setTextColor(getResources().getColor(R.color.blue));
	
	
		// A home press closes this screen through finishActivity, and a long press is ignored.
		homeWatcher = new HomeWatcher(this);
		homeWatcher.startWatch();
		homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
	
			@Override
			public void onHomePressed() {
				finishActivity();
			}
	
			@Override
			public void onHomeLongPressed() {
			}
		});
	}
	
	private void initListener(){
        mSearchByTypeText.setOnClickListener(this);
        mSearchByOrderformIdText.setOnClickListener(this);
        
        mReturnView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Only the two tabs carry tags, so only they move the pager; the cast expects the Integer
		// set in initData.
		if (v.getTag() != null) {
			pager.setCurrentItem((Integer) v.getTag());
		}

		// Both tabs turn black first and the switch then recolours the tapped one, so at most one
		// tab stays highlighted.
		resetTextColor();
		
		switch(v.getId()){
   	    case R.id.activity_new_flight_search_orderticket_layout_back_pressview:
   	    	  finishActivity();
   	    	    break;
   	    case R.id.search_by_type_or_state_txt:
   	    		currentFragmentIndex = 0;
				mSearchByTypeText.setTextColor(getResources().getColor(R.color.flight_new_title_bg_color));
   	    	  break;
   	    case R.id.search_by_orderformid_txt:
   	    		currentFragmentIndex = 1;
				mSearchByOrderformIdText.setTextColor(getResources().getColor(R.color.flight_new_title_bg_color));
   	    	  break;
		}
		

	}

	private void resetTextColor() {
		mSearchByTypeText.setTextColor(Color.BLACK);
		mSearchByOrderformIdText.setTextColor(Color.BLACK);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener { 
	
	    @Override
	    public void onPageSelected(int position) {
	        Animation animation = new TranslateAnimation(
	        		endPosition, item_width*position, 0, 0);  
	        beginPosition = item_width*position;
	        currentFragmentIndex = position;
	        if(animation != null){
	        	 animation.setFillAfter(true);
	        	 animation.setDuration(0);  //动画持续时间  
	        	 mImageView.startAnimation(animation);
	        }
	        switch(position){
	        case 0:
	        	mSearchByTypeText.setTextColor(FlightOrderTicketSearchActivity.this.getResources().getColor(R.color.blue));
	        	mSearchByOrderformIdText.setTextColor(Color.BLACK);
	            break;
	        case 1:
	        	mSearchByOrderformIdText.setTextColor(FlightOrderTicketSearchActivity.this.getResources().getColor(R.color.blue));
	        	mSearchByTypeText.setTextColor(Color.BLACK);
		        break;
	        }
	    }
	 
	    @Override
	    public void onPageScrolled(int position, float positionOffset,
	     int positionOffsetPixels) {
	    	
	    		if(!isEnd){//手指拖动时，滑动条跟随移动
		    		if(currentFragmentIndex == position){
		    			endPosition = item_width*currentFragmentIndex+ (int) (item_width * positionOffset);
		    		}
		    		if(currentFragmentIndex == position+1){
		    			endPosition = item_width*currentFragmentIndex - (int) (item_width * (1-positionOffset));
		    		}
	    		  
	    		Animation mAnimation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
	    		mAnimation.setFillAfter(true);//滑动偏移量是否需要固定
	    		mAnimation.setDuration(0);  //动画持续时间  
	    		mImageView.startAnimation(mAnimation);
	    		beginPosition = endPosition;//记录终点。
	    		}
	    }

	    @Override
	    public void onPageScrollStateChanged(int state) {
	    	// Settling stops finger tracking in onPageScrolled.
	    	if(state == ViewPager.SCROLL_STATE_DRAGGING){
	    		isEnd = false;
	    	}else if(state == ViewPager.SCROLL_STATE_SETTLING){
	    		isEnd = true;
	    		//判断特殊状态
	    		beginPosition = currentFragmentIndex*item_width;//记录起点。
	    		if(pager.getCurrentItem() == currentFragmentIndex){
	    			mImageView.clearAnimation();
	    			Animation animation = new TranslateAnimation(
	    					endPosition,currentFragmentIndex*item_width, 0, 0);  
	    			animation.setFillAfter(true);
	    			animation.setDuration(1);  //动画持续时间  
	    			mImageView.startAnimation(animation);
	    			endPosition = currentFragmentIndex*item_width;
	    		}
	    		
	    	}
	    }
	   
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any failure while stopping the watcher is printed and swallowed, so it cannot escape
		// onDestroy.
		try {
			homeWatcher.stopWatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Runs the default back handling, then the same finishActivity path used for the home key
		// and the back view.
		super.onBackPressed();
		 
		finishActivity();
	}
	
	//设置点击标题按钮 滑动，切换ViewPager
	private class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// The indicator moves by changing its left margin. The branch taken depends on
			// currentFragmentIndex, which is the page the scroll started from.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImageView
					.getLayoutParams();

			// Moving forward from page 0: with a width of 1080 and an offset of 0.5, the margin is
			// 0.5 * 540 + 0 * 540 = 270.
			if (currentFragmentIndex == 0 && position == 0) {// 0 -> 1
				lp.leftMargin = (int) (positionOffset * (mScreenWidth * 1.0 / 2) + currentFragmentIndex
						* (mScreenWidth / 2));
				Log.e("lp.leftMargin1", String.valueOf(lp.leftMargin));
			} else if (currentFragmentIndex == 1 && position == 0) {// 1 -> 0
				lp.leftMargin = (int) (-(1 - positionOffset)
						* (mScreenWidth * 1.0 / 2) + currentFragmentIndex
						* (mScreenWidth / 2));
				Log.e("lp.leftMargin2", String.valueOf(lp.leftMargin));
			} else if (position == 1) {// settled on 1
				lp.leftMargin = position * (mScreenWidth / 2);
			}
			// Setting the params again requests a new layout, which is what applies the new
			// margin.
			mImageView.setLayoutParams(lp);
		}

		@Override
		public void onPageSelected(int position) {
			// Clears both colours before highlighting only the page that was chosen, whether by
			// swipe or by tab tap.
			resetTextColor();
			switch (position) {
			case 0:
				mSearchByTypeText.setTextColor(getResources().getColor(R.color.flight_new_title_bg_color));
				break;
			case 1:
				mSearchByOrderformIdText.setTextColor(getResources().getColor(R.color.flight_new_title_bg_color));
				break;
			}
			// Updated last, so later onPageScrolled calls measure from the newly selected page.
			currentFragmentIndex = position;
		}

	}

}
