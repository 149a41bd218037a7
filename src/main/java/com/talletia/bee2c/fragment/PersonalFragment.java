/*
 * Builds the travel services home page: an auto-advancing banner pager above buttons that open
 * flight, train, hotel, travel, car rental and visa screens. Button clicks go through only once
 * app configuration is ready and the fast-click guard allows them. The banner timer starts in
 * onResume: runnable posts message 0 to handler and re-posts itself every 5 seconds, and handler
 * moves the pager forward unless a touch has cleared isLoop. onPause removes the runnable and
 * onDestroy drops both. Reflection swaps in a scroller so each page change takes 800 ms.
 */
package com.talletia.bee2c.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.fenretec.android.R;
import com.umeng.analytics.MobclickAgent;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.bee2c.WebViewActivity;
import com.talletia.bee2c.common.activity.BannerDetailActivity;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.flight.activity.FlightMainNewActivity;
import com.talletia.bee2c.hotel.activity.HotelMainActivity;
import com.talletia.bee2c.rentcar.activity.CarRentalReservationActivity;
import com.talletia.bee2c.train.activity.TrainMainActivity;
import com.talletia.bee2c.travel.activity.TravelMainActivity;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.view.FixedSpeedScroller;
import com.talletia.bee2c.view.viewpager.LoopViewPager;

import java.lang.reflect.Field;

import me.relex.circleindicator.CircleIndicator;

/**
 * 差旅服务
 */
public class PersonalFragment extends Bee2cBaseFragment implements
		View.OnClickListener {

	/** 飞机 火车 酒店 */
	private Button btnFlight, btnHotel, btnTrain, btnTravel, btnRentCar,
			btnVisa;
	private LoopViewPager viewpager;
	/**
	 * Used as the page name passed to MobclickAgent in onResume and onPause.
	 */
	private String className = getClass().getSimpleName();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_personal_layout, null);
		initView(v);
		initListener();
		return v;
	}

	/**
	 * 初始化控件
	 * 
	 * @param v
	 */
	private void initView(View v) {
		btnFlight = (Button) v.findViewById(R.id.fragment_personal_layout_rl_flight);
		btnHotel = (Button) v.findViewById(R.id.fragment_personal_layout_rl_hotel);
		btnTrain = (Button) v.findViewById(R.id.fragment_personal_layout_rl_train);
		btnTravel = (Button) v.findViewById(R.id.fragment_personal_layout_rl_travel);
		viewpager = (LoopViewPager) v.findViewById(R.id.fragment_personal_layout_viewpager);
		btnRentCar = (Button) v.findViewById(R.id.fragment_personal_layout_btn_rent_car);
		btnVisa = (Button) v.findViewById(R.id.fragment_personal_layout_btn_airport_park);
		CircleIndicator indicator = (CircleIndicator) v.findViewById(R.id.fragment_personal_layout_indicator);
		viewpager.setAdapter(new SamplePagerAdapter());
		indicator.setViewPager(viewpager);
		viewpager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Pressing the pager pauses auto-advance and lifting the finger resumes it.
				// Returning false lets the pager still handle the swipe itself.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
					isLoop = false;
				else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
					isLoop = true;
				return false;
			}
		});
		setViewPagerDuration();
	}

	/**
	 * 设置viewpager切换速度
	 */
	private void setViewPagerDuration() {
		try {
			Field mScroller = null;
			// Replaces the support ViewPager's private mScroller field through reflection. If the
			// field cannot be found or set, the exception is logged and the pager keeps its
			// default scroll speed.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					viewpager.getContext(), new AccelerateInterpolator());
			mScroller.set(viewpager, scroller);
			// Each page change then lasts 800 ms using an accelerating curve.
			scroller.setmDuration(800);
		} catch (Exception e) {
			L.e(e.toString());
		}
	}

	/**
	 * 点击广告事件
	 * @param position
	 */
	private void startBannerIntroduction(int position) {
		// Banner positions 0 to 2 each map to three detail images. Any other position leaves the
		// array null, and it is still sent as "data".
		int[] bannerDetailIds = null;
		switch (position) {
		case 0:
			bannerDetailIds = new int[]{
					R.drawable.banner_d_1_1,
					R.drawable.banner_d_1_2,
					R.drawable.banner_d_1_3
			};
			break;
		case 1:
			bannerDetailIds = new int[]{
					R.drawable.banner_d_2_1,
					R.drawable.banner_d_2_2,
					R.drawable.banner_d_2_3
			};
			break;
		case 2:
			bannerDetailIds = new int[]{
					R.drawable.banner_d_3_1,
					R.drawable.banner_d_3_2,
					R.drawable.banner_d_3_3
			};
			break;
		default:
			break;
		}
		Intent in = new Intent(getActivity(), BannerDetailActivity.class);
		in.putExtra("data", bannerDetailIds);
		startActivity(in);
		getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		btnFlight.setOnClickListener(this);
		btnHotel.setOnClickListener(this);
		btnTrain.setOnClickListener(this);
		btnTravel.setOnClickListener(this);
		btnRentCar.setOnClickListener(this);
		btnVisa.setOnClickListener(this);
	}

	/**
	 * 判断是否配置成功
	 * 
	 * @return
	 */
	private boolean appConfiged() {
		boolean flag = true;
		if (!AppConfigBiz.getInstance().hasConfig()) {
			AppConfigBiz.getInstance().getConfig(getActivity());
			showToast("正在获取配置项...");
			flag = false;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped until isConfiged reports the configuration as ready. They are then
		// dropped again if MyApplication.isFastClick flags a repeated tap.
		if (!AppConfigBiz.getInstance().isConfiged(getActivity())) {
			return;
		}
		if(MyApplication.isFastClick()){
			return;
		}
        switch (v.getId()) {
		case R.id.fragment_personal_layout_rl_flight: // 飞机航班
			startFlightMode();
			break;
		case R.id.fragment_personal_layout_rl_train: // 火车
			startTrainMode();
			break;
		case R.id.fragment_personal_layout_rl_hotel: // 酒店
			startHotelMode();
			break;
		case R.id.fragment_personal_layout_rl_travel: // 差旅
			startTravelPage();
			break;
		case R.id.fragment_personal_layout_btn_rent_car: // 租车
			startRentCar();
			break;
		// The button with the airport_park id opens the visa page.
		case R.id.fragment_personal_layout_btn_airport_park: // 签证
			startVisaPage();
			break;
		default:
			break;
		}
	}

	/**
	 * 签证页面
	 */
	private void startVisaPage() {
		// The page is shown in WebViewActivity. The "back" flag is passed along with the url.
		Intent intent = new Intent(getActivity(),WebViewActivity.class);
		intent.putExtra("url","http://visa.example/Visa/Search");
		intent.putExtra("back",true);
		getActivity().startActivity(intent);
	}

	/**
	 * 启动火车票预订
	 */
	private void startTrainMode() {
		// 火车预订
        Intent intent = new Intent(getActivity(), TrainMainActivity.class);
        startMyActivity(intent);
	}

	/**
	 * 启动租车界面
	 */
	private void startRentCar() {
		// 跳转到租车
		Intent intent = new Intent(getActivity(), CarRentalReservationActivity.class);
		// Car rental starts at once, while flight, train, hotel and travel go through
		// startMyActivity's 100 ms delay.
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	/**
	 * 启动差旅页面
	 */
	private void startTravelPage() {
		// 启动差旅
		Intent intent = new Intent(getActivity(), TravelMainActivity.class);
		startMyActivity(intent);
	}

	/**
	 * 启动酒店模块
	 */
	private void startHotelMode() {
		// 启动酒店模块
		Intent intent = new Intent(getActivity(), HotelMainActivity.class);
		intent.putExtra("iscompany", MyApplication.isCompany);
		startMyActivity(intent);
	}

	/**
	 *启动机票功能
	 */
	private void startFlightMode() {
		// 启动飞机航班模块
		Intent intent = new Intent(getActivity(), FlightMainNewActivity.class);
        startMyActivity(intent);
	}

	/**
	 * 延时启动activity
	 * @param intent
	 */
	private void startMyActivity(final Intent intent){
		// The Handler is bound to the calling thread's looper, which is the UI thread for clicks.
		// getActivity is read only when the delayed runnable runs, 100 ms later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		},100);
	}

	/**
	 * Shared by the touch listener, which sets it, and the banner handler, which reads it to
	 * decide whether to advance.
	 */
	private boolean isLoop = true;

	@Override
	public void onResume() {
		MobclickAgent.onPageStart(className);
		super.onResume();
		// The first banner advance comes 2 seconds after resume. After that, runnable re-posts
		// itself every 5 seconds.
		handler.postDelayed(runnable, 2000);
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd(className);
		super.onPause();
		// Removing the pending runnable breaks its self-posting chain, so the banner does not
		// advance while the page is paused.
		handler.removeCallbacks(runnable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		runnable = null;
		handler = null;
	}

	/**
	 * 轮播的handler
	 */
	private Handler handler = new Handler() {
		// Only message 0, sent by runnable, moves the banner. Any other message is ignored.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (isLoop) {
					int index = viewpager.getCurrentItem();
					// The pager moves one page forward with smooth scrolling. It resets to 0 only
					// when the current index is not below the adapter count.
					if (index < viewpager.getAdapter().getCount()) {
						index++;
					} else {
						index = 0;
					}
					viewpager.setCurrentItem(index, true);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 定时器
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Sends message 0 now and schedules itself again in 5000 ms. For example, after
			// onResume the banner advances at 2 s, 7 s, 12 s and so on.
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
			handler.postDelayed(this, 5000);
		}
	};

	private class SamplePagerAdapter extends PagerAdapter {

		/**
		 * instantiateItem indexes this array by position, so the count must stay within its three
		 * entries.
		 */
		private int[] bannerRes = new int[]{
				R.drawable.banner_1,
				R.drawable.banner_2,
				R.drawable.banner_3
		};

		private int mSize;

		public SamplePagerAdapter() {
			mSize = bannerRes.length;
		}

		public SamplePagerAdapter(int count) {
			mSize = count;
		}

		@Override
		public int getCount() {
			return mSize;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// Each page is a new full-size ImageView. Tapping it opens the detail images for that
			// banner position.
			ImageView ivBannner = new ImageView(getActivity());
			ivBannner.setScaleType(ImageView.ScaleType.FIT_XY);
			ivBannner.setImageResource(bannerRes[position]);
			view.addView(ivBannner, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			ivBannner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startBannerIntroduction(position);
				}
			});
			return ivBannner;
		}

		public void addItem() {
			mSize++;
			notifyDataSetChanged();
		}

		public void removeItem() {
			mSize--;
			// Clamped at zero, so removing from an empty adapter gives 0 - 1 = -1, which becomes
			// 0.
			mSize = mSize < 0 ? 0 : mSize;
			notifyDataSetChanged();
		}
	}
}
