/*
 * A ride-booking screen that gathers a passenger, pickup and drop-off addresses, a departure time
 * and a car level, then hands them to a map screen through static DidiConfig fields. On creation
 * it builds a default passenger from the logged-in user and asks the presenter for an access
 * token. Token success checks for a running order and loads the car types for the pickup city. Car
 * types set the number of slider stops, and each slider stop maps to a sorted car type. With both
 * addresses known, one price estimate is requested per car type; picker screens report back
 * through onActivityResult.
 */
package com.talletia.bee2c.rentcar.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.nineoldandroids.animation.ValueAnimator;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.mvpview.ICarRentalReservationView;
import com.talletia.bee2c.mvpview.IDidiCityCarTypeView;
import com.talletia.bee2c.mvpview.IEstimatePriceView;
import com.talletia.bee2c.presenter.CarRentalReservationPresenter;
import com.talletia.bee2c.presenter.DidiCityCarTypePresenter;
import com.talletia.bee2c.presenter.EstimatePricePresenter;
import com.talletia.bee2c.presenter.impl.CarRentalReservationPresenterImpl;
import com.talletia.bee2c.presenter.impl.DidiCityCarTypePresenterImple;
import com.talletia.bee2c.presenter.impl.EstimatePricePresenterImpl;
import com.talletia.bee2c.rentcar.entity.CarType;
import com.talletia.bee2c.rentcar.entity.DidiAddress;
import com.talletia.bee2c.rentcar.entity.DidiCarCurrentOrder;
import com.talletia.bee2c.rentcar.entity.EstimatePrice;
import com.talletia.bee2c.rentcar.entity.EstimatePricePara;
import com.talletia.bee2c.rentcar.popwindow.RentMainPopWindow;
import com.talletia.bee2c.rentcar.popwindow.TimePopWindow;
import com.talletia.bee2c.rentcar.util.CarTypeSortComparator;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.rentcar.view.CarTypeSeekBar;
import com.talletia.bee2c.rentcar.view.CarTypeTextLayout;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobileUserInfo;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CarRentalReservationActivity extends Bee2cBaseActivity
		implements ICarRentalReservationView, IDidiCityCarTypeView, SeekBar.OnSeekBarChangeListener, View.OnClickListener, IEstimatePriceView {

	/**
	 * Message codes for the handler below; updateHourAndMinuter sends the hour refresh first and
	 * the minute refresh 50 ms later.
	 */
	private static final int REFRESH_HOUR_DATA = 17;
	private static final int REFRESH_MINUTER_DATA = 18;

	private ButtonPressView backPress;
	private TextView tvTitle;
	private TextView tvTitleRight;
	private TextView tvTime;
	private TextView tvStart;
	private TextView tvEnd;
	private CarTypeSeekBar mSeekBar;
	private TextView tvPassenger;
	private Button btnCallCar;
	private CarTypeTextLayout typeTextLayout;

	// 呼车人对象
	private MobileCommonPassenger passenger;
	// 预约时间对象
	private Date dTime;
	// 上车地点
	private DidiAddress addStart;
	// 下车地点
	private DidiAddress addEnd;

	private CarRentalReservationPresenter presenter;
	private TimePopWindow timePopWindow;

	private CarType mType;
	private RentMainPopWindow popWindow;

	/**
	 * Duration in milliseconds of the animation that snaps the slider onto a stop.
	 */
	static final int TIME_BASE = 200;
	/**
	 * Total slider progress range, kept at seekNum * 100 by resetSeekBar; the starting 300 matches
	 * the default three gaps. Being static, it keeps the last value any instance of this class
	 * set.
	 */
	static int MAX = 300;

	/**
	 * Number of gaps between slider stops, one fewer than the number of car types; 3 gives the
	 * four default icons.
	 */
	int seekNum = 3; // 分几段

	/**
	 * Tells onActivityResult which address a picker result fills; selAdd sets it before launching
	 * the picker.
	 */
	private boolean selStart = true;
	private EstimatePrice fPrice;
	private EstimatePrice lPrice;
	private EstimatePrice cPrice;
	private EstimatePrice bPrice;
	private int mSection = 0; // 选中的车型下标
	/**
	 * The default 600 matches stop 0 of the fallback table in getSelCarType, and a level of 600
	 * picks rule 301 in esPrice and callCar.
	 */
	private int carLevel = 600; // 用车类型
	/**
	 * Stays true until a time is picked in the time popup; callCar turns it into DidiConfig.type 0
	 * (now) or 1 (booked).
	 */
	private boolean userCarNow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_rental_reservation);
		// getData must run before initView, because initView shows and checks the passenger built
		// here; it also starts the authorization request.
		getData();
		initView();
		initListener();
	}

	private void getData() {
		getCurTime();
		// A missing phone number becomes an empty string, so the passenger check in initView can
		// send the user to the passenger picker.
		MobileUserInfo user = MyApplication.loginNewResult.getUserInfo();
		passenger = new MobileCommonPassenger();
		passenger.setOwnerName(user.getUserName());
		passenger.setMobilePhone(user.getMobilePhone() != null ? user.getMobilePhone() : "");
		getAuthorize();
	}

	private void getAuthorize() {
		// Each call replaces the presenter field with a new one; the result arrives in success()
		// or error(int, String).
		presenter = new CarRentalReservationPresenterImpl(this);
		presenter.getAuthorize();
	}

	private void getCurTime() {
		dTime = new Date();
	}

	private void initView() {
		backPress = (ButtonPressView) findViewById(R.id.title_bar_layout_back_pressview);
		tvTitle = (TextView) findViewById(R.id.title_bar_layout_tv_title);
		tvTitle.setText(getResources().getString(R.string.rent_car));
		tvTitleRight = (TextView) findViewById(R.id.title_bar_layout_tv_right);
		tvTitleRight.setText("");
		// setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
		// intrinsic size first.
		Drawable drawable = getResources().getDrawable(R.drawable.right_more);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		tvTitleRight.setCompoundDrawables(drawable, null, null, null);
		tvTime = (TextView) findViewById(R.id.activity_car_rental_reservation_tv_use_time);
		tvStart = (TextView) findViewById(R.id.activity_car_rental_reservation_tv_start);
		tvEnd = (TextView) findViewById(R.id.activity_car_rental_reservation_tv_end);
		mSeekBar = (CarTypeSeekBar) findViewById(R.id.activity_car_rental_reservation_seekbar);
		mSeekBar.setOnSeekBarChangeListener(this);
		// Until car types arrive, the slider has three gaps to match the four default icons set
		// next.
		mSeekBar.setSection(seekNum);
		// 设置默认的车型图标
		mSeekBar.setThumbResIds(new int[] { R.drawable.car_kuaiche, R.drawable.car_shushixing, R.drawable.car_shangwu, R.drawable.car_haohua });
		tvPassenger = (TextView) findViewById(R.id.activity_car_rental_reservation_tv_who);
		btnCallCar = (Button) findViewById(R.id.activity_car_rental_reservation_btn_call_card);
		typeTextLayout = (CarTypeTextLayout) findViewById(R.id.activity_car_rental_reservation_car_type_layout);

		// 设置默认的乘车人名称
		showPassengerName();
		// If either the name or the phone is missing, the passenger picker opens at once, and its
		// result triggers authorization again.
		if (NullU.isNull(passenger.getOwnerName()) || NullU.isNull(passenger.getMobilePhone())) {
			// 跳转到选择用车人界面
			startSelPassengerActivity();
		}
	}

	private void initListener() {
		backPress.setOnClickListener(this);
		tvPassenger.setOnClickListener(this);
		tvTime.setOnClickListener(this);
		btnCallCar.setOnClickListener(this);
		tvStart.setOnClickListener(this);
		tvEnd.setOnClickListener(this);
		tvTitleRight.setOnClickListener(this);
	}

	private void getCarType() {
		// The city comes from the pickup address, so car types are only requested once a pickup
		// exists.
		if (addStart != null) {
			DidiCityCarTypePresenter presenter = new DidiCityCarTypePresenterImple(this);
			presenter.getCityCarTpe(addStart.getCity());
		}
	}

	@Override
	public void success() {
		L.i("获取滴滴access token成功");

		// With no stored current order, the presenter is asked for one; with a stored order, the
		// map screen opens directly. Car types are loaded in both cases.
		if (DidiConfig.currentOrder == null) {
			// 判断是否有订单正在进行
			presenter.getCurOrder();
		} else {
			// 跳转到用车页面
			startCallCarActivity();
		}
		// 获取该城市的车型列表
		getCarType();
	}

	@Override
	public void error(int code, String msg) {
		hideProgress();
		// Errors with code 3 only hide the progress dialog and show no toast.
		if (code != 3) {
			showTaost(msg);
		}
	}

	@Override
	public void showProgress() {
		showDialog();
	}

	@Override
	public void hideProgress() {
		dismissDialog();
	}

	@Override
	public void showAddressInfo() {
		int color = getResources().getColor(R.color.black_3);
		// Only fields that hold an address switch to the dark text colour; a missing address or
		// display name shows an empty string.
		if (addStart != null) {
			tvStart.setTextColor(color);
		}
		if (addEnd != null) {
			tvEnd.setTextColor(color);
		}
		tvStart.setText((addStart != null && addStart.getDisplayname() != null) ? addStart.getDisplayname() : "");
		tvEnd.setText((addEnd != null && addEnd.getDisplayname() != null) ? addEnd.getDisplayname() : "");
	}

	@Override
	public void success(DidiCarCurrentOrder order) {
		// A null order leaves DidiConfig.currentOrder unchanged and shows no dialog.
		if (order != null) {
			DidiConfig.currentOrder = order;
			// 判断是否恢复订单
			resumeOrder();
		}
	}

	private void resumeOrder() {
		TextDialog dialog = new TextDialog(this, "提醒！", "您有一个订单正在进行，是否去恢复？", "否", "是");
		dialog.setTextInterface(new TextDialog.TextDialogInterface() {

			@Override
			public void confirm() {
				// 跳转到恢复订单
				startCallCarActivity();
				// Confirming opens the map screen and marks the order for resumption; cancelling
				// records false and stays here.
				DidiConfig.resumeOrder = true;
			}

			@Override
			public void cancel() {
				DidiConfig.resumeOrder = false;
			}
		});
		dialog.setTextColor(null, getResources().getColor(R.color.black_3), null);
		dialog.show();
	}

	@Override
	public void successCarType(Object ojb) {
		L.e("-----------------------------------------");
		try {
			// Any failure in this block, such as a wrong object type or a null item list, is
			// caught and printed, leaving the state set up to that point.
			mType = (CarType) ojb;
			// 排序有序的
			Collections.sort(mType.getItems(), new CarTypeSortComparator());
			// 设置滑动条上不同分段数
			resetSeekBar();
			// The slider goes back to its first stop, so the level follows it.
			mSection = 0;
			getSelCarType();
			// 重新设置底部的车型文字布局
			resetCarTypeText();
			// 设置车型数据
			typeTextLayout.setText(mType.getItems());
			L.e("获取到的车型：" + new Gson().toJson(mType).toString());
			// 上下车地点都已选择时，获取预估价格
			if (addStart != null && addEnd != null) {
				estimatePrice();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新根据获取到的信息设置底部车型文字布局
	 */
	private void resetCarTypeText() {
		int width = mSeekBar.getWidth();
		L.e("width :" + width);
	}

	/**
	 * 根据信息的变化，重新设置seekbar滑动进度的长度 还有分段的情况
	 */
	private void resetSeekBar() {
		if (mType != null && mType.getItems() != null && mType.getItems().size() > 0) {
			// Example: five car types give seekNum 4 and MAX 400, so the stops sit at progress 0,
			// 100, 200, 300 and 400. A null or empty list keeps the previous seekNum.
			seekNum = mType.getItems().size() - 1;
		}
		MAX = seekNum * 100;
		mSeekBar.setSection(seekNum);
		// 根据车型设置图标
		mSeekBar.setThumbResIds(DidiConfig.getCarTypeIcons(mType.getItems()));

	}

	/**
	 * 预估费用
	 */
	private void estimatePrice() {
		// This returns early until both addresses and a non-empty type list exist, so it can be
		// called from both the address result and the car type result, and the later of the two
		// sends the requests.
		if (addStart == null || addEnd == null || mType == null || mType.getItems() == null || mType.getItems().size() == 0) {
			return;
		}
		List<CarType.CarTypeItem> items = mType.getItems();
		// Each car type gets its own Handler posting one estimate 100 ms later, so all levels are
		// requested at about the same time, one request each.
		for (CarType.CarTypeItem item : items) {
			final int car_level = item.getCar_level();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					L.e("-------------------预估中:" + car_level);
					// 预估
					esPrice(car_level);
				}
			}, 100);
		}
	}

	private void esPrice(int car_level) {
		EstimatePricePara para = new EstimatePricePara();
		// The city code is the pickup area parsed as an int; a non-numeric area throws
		// NumberFormatException here.
		para.setCity(Integer.parseInt(addStart.getArea()));
		para.setFlat(addStart.getLat());
		para.setFlng(addStart.getLng());
		para.setTlat(addEnd.getLat());
		para.setTlng(addEnd.getLng());
		para.setRequire_level(String.valueOf(car_level));
		// 车型为600时规则传入301，否则201
		para.setRule(car_level == 600 ? 301 : 201);
		EstimatePricePresenter presenter = new EstimatePricePresenterImpl(this);
		presenter.estimatePrice(para);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// A MAX of 0 happens when a single car type leaves seekNum at 0; the guard skips the
		// section and scale maths for that case.
		if (MAX == 0) {
			return;
		}

		// 当前所在的分段
		int section = getSectionFromProgress(progress);
		// mSection follows every progress change, including those from the snap animation, but
		// carLevel is only recomputed when touch tracking stops.
		mSection = section;
		// 获取伸缩比例
		float scale = getScaleFromSection(section);
		L.i("section:" + section + ",scale:" + scale);
	}

	/**
	 * 获取 伸缩比例
	 * 
	 * @param section
	 * @return
	 */
	private float getScaleFromSection(int section) {
		// Example: MAX 300 and seekNum 3 give sectionSize 100; at progress 130 in section 1 the
		// value is 1.2 - 0.3 = 0.9, clamped to 1, and at progress 100 it peaks at 1.2.
		int progress = mSeekBar.getProgress();
		int sectionSize = MAX / seekNum;
		float scale = (float) (1.2f - Math.abs((sectionSize * section - progress) * 1.0 / sectionSize));
		if (scale < 1) {
			scale = 1;
		}
		return scale;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// 得到目前应当所在区间
		int sectionSel = getSectionFromProgress(seekBar.getProgress());
		// 移动到所选区间
		moveSeekBarToChoiceSection(sectionSel);
		// This runs at once rather than after the animation; it reads mSection, which
		// onProgressChanged set by rounding the same progress value.
		getSelCarType();
	}

	/**
	 * 获取选择的车型
	 */
	private void getSelCarType() {
		// Once the car types have come, the level is the sorted item's at the slider position.
		// Before that, a fixed table matches the four default icons; positions above 3 leave
		// carLevel unchanged.
		if (mType != null && mType.getItems() != null && mSection < mType.getItems().size()) {
			// Example: with sorted items and the slider on stop 2, carLevel becomes the car_level
			// of items[2].
			carLevel = mType.getItems().get(mSection).getCar_level();
			return;
		}
		switch (mSection) {
		case 0:
			carLevel = 600;
			break;
		case 1:
			carLevel = 100;
			break;
		case 2:
			carLevel = 400;
			break;
		case 3:
			carLevel = 200;
			break;
		default:
			break;
		}
	}

	/**
	 * 获取应当所处的区间 理论上seekBar应该停止的点
	 * 
	 * @param p
	 * @return
	 */
	private int getSectionFromProgress(int p) {
		// Rounds progress to the nearest stop, with exact halves rounding down. With sectionSize
		// 100: 149 and 150 give 1, 151 gives 2, and MAX itself (300) gives 3.
		int section = 0;
		if (MAX == 0) {
			section = 0;
		} else {
			int progress = p;
			// 每一段的多少
			int sectionSize = MAX / seekNum;
			int pos = progress % sectionSize;
			if (pos > sectionSize / 2) {
				section = progress / sectionSize + 1;
			} else {
				section = progress / sectionSize;
			}
		}
		return section;
	}

	/**
	 * 移动到 某个区间
	 * 
	 * @param sectionSel
	 */
	private void moveSeekBarToChoiceSection(int sectionSel) {
		int current = 0;
		if (sectionSel == 0) {
			current = 0;
		} else {
			// The target progress is the stop index times the gap size, for example stop 2 of MAX
			// 300 gives 200.
			current = sectionSel * (MAX / seekNum);
		}

		int currentPosition = mSeekBar.getProgress();
		// The slider animates from its current progress to the stop over TIME_BASE ms; each
		// frame's setProgress call also runs onProgressChanged.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(currentPosition, current);
		valueAnimator.setDuration(TIME_BASE).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				mSeekBar.setProgress(value);
			}
		});
		valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		valueAnimator.start();
	}

	@Override
	public void onClick(View v) {
		// Clicks are handled only when MyApplication.isFastClick() returns false.
		if (!MyApplication.isFastClick()) {
			switch (v.getId()) {
			case R.id.title_bar_layout_back_pressview:
				// 请求取消
				AsyncHttpUtil.getInstance().cancelRequest(this);
				finishActivity();
				break;
			case R.id.title_bar_layout_tv_right:
				// 判断是否能够使用菜单按钮
				if (DidiConfig.mDidiAuthorize == null) {
					getAuthorize();
					return;
				}
				// 显示菜单列表
				showSelPopWindow();
				break;
			case R.id.activity_car_rental_reservation_tv_who:
				// 选择乘车人
				startSelPassengerActivity();
				break;
			case R.id.activity_car_rental_reservation_tv_use_time:
				// 选择用车时间
				showTimePop();
				break;
			case R.id.activity_car_rental_reservation_tv_start:
				// 选择上车地址
				if (DidiConfig.mDidiAuthorize == null) {
					getAuthorize();
					return;
				}
				selAdd(true);
				break;
			case R.id.activity_car_rental_reservation_tv_end:
				// 选择下车地址
				if (DidiConfig.mDidiAuthorize == null) {
					getAuthorize();
					return;
				}

				// The pickup must come first, because its city is passed on to the address picker.
				if (addStart == null) {
					showTaost("请先选择到达地点！");
					return;
				}
				selAdd(false);
				break;
			case R.id.activity_car_rental_reservation_btn_call_card:
				// 呼车
				if (!MyApplication.isCompany) {
					showTaost("暂时未开放呢！");
					return;
				}
				
				if (DidiConfig.mDidiAuthorize == null) {
					getAuthorize();
					return;
				}
				// 判断是否租车权限
				if (!AppConfigBiz.getInstance().rentCarEnable()) {
					showTaost("该账号没有租车权限!");
					return;
				}
				if (addStart == null) {
					selAdd(true);
					return;
				}
				if (addEnd == null) {
					selAdd(false);
					return;
				}
				if (dTime == null) {
					showTimePop();
					return;
				}
				callCar();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 显示右上角的 选择窗口
	 */
	private void showSelPopWindow() {
		// The menu popup is built on first use and then reused.
		if (popWindow == null) {
			popWindow = new RentMainPopWindow(this);
			popWindow.setInterface(new RentMainPopWindow.RentMainPopInterface() {

				@Override
				public void getItem(int id) {
					switch (id) {
					case 0:
						// 行程管理
						startBookingManagerActivity();
						break;
					case 1:
						// 计费规则
						startPriceRuleActivity();
						break;
					default:
						break;
					}
				}
			});
		}
		popWindow.showAsDropDown(tvTitleRight, -20, 0);
	}

	/**
	 * 打开计费规则界面
	 */
	private void startPriceRuleActivity() {
		Intent intent = new Intent(this, PricingRuleActivity.class);
		startActivity(intent);
	}

	/**
	 * 打开行程管理列表
	 */
	private void startBookingManagerActivity() {
		Intent intent = new Intent(this, BookingManagerActivity.class);
		startActivity(intent);
	}

	/**
	 * 选择地址
	 * 
	 * @param isStart
	 */
	private void selAdd(boolean isStart) {
		// selStart has to be set before the picker starts, because onActivityResult reads it to
		// decide which address the result fills.
		selStart = isStart;
		startAddressActivity();
	}

	/**
	 * 打开选择地址列表
	 */
	private void startAddressActivity() {
		Intent intent = new Intent(this, AssociativeAddressActivity.class);
		// The "go" extra tells the picker whether this is the pickup; the city is added once a
		// pickup is known.
		intent.putExtra("go", selStart);
		if (NullU.isNotNull(addStart)) {
			intent.putExtra("city", addStart.getCity());
		}
		startActivityForResult(intent, AssociativeAddressActivity.REQUEST_CODE);
	}

	/**
	 * 跳转到用车界面
	 */
	private void callCar() {
		// The booking reaches the map screen through static DidiConfig fields;
		// startCallCarActivity adds no intent extras.
		DidiConfig.addStart = addStart;
		DidiConfig.addEnd = addEnd;
		DidiConfig.passenger = passenger;
		DidiConfig.require_level = String.valueOf(carLevel);
		// Uses the same level-to-rule mapping as esPrice: 600 gives 301, any other level 201.
		DidiConfig.rule = carLevel == 600 ? 301 : 201;
		DidiConfig.departTime = dTime;
		DidiConfig.userCarNow = userCarNow;
		DidiConfig.type = DidiConfig.userCarNow ? 0 : 1;// 0：实时订单 1：预约单
		// 判断是否需要提示预约时间太短提示
		if (!DidiConfig.userCarNow && DidiConfig.needOrderRealTimeCar()) {
			TextDialog dialog = new TextDialog(this, null, "你的预约时间太短了，建议您使用实时用车！", "重新选择", "继续用车");
			dialog.setTextInterface(new TextDialog.TextDialogInterface() {

				@Override
				public void confirm() {
					startCallCarActivity();
				}

				@Override
				public void cancel() {
					showTimePop();
				}
			});
			dialog.setTextColor(null, getResources().getColor(R.color.black_3), null);
			dialog.show();
		} else {

			startCallCarActivity();
		}
	}

	/**
	 * 打开开始租车地图界面
	 */
	private void startCallCarActivity() {
		Intent intent = new Intent(this, RentCarMapActivity.class);
		startActivity(intent);
	}

	/**
	 * 选择时间
	 */
	private void showTimePop() {
		// The popup is built once; picking a time switches to booked mode, while "now" resets
		// dTime to the current time and switches back.
		if (NullU.isNull(timePopWindow)) {
			timePopWindow = new TimePopWindow(this, 10, true, "立即用车");
			timePopWindow.setTimeInterface(new TimePopWindow.TimePopInterface() {

				@Override
				public void getTime(Date time) {
					userCarNow = false;
					dTime = time;
					showTime();
				}

				@Override
				public void updateHourAndMinuter() {
					// The hour list refreshes first and the minute list 50 ms later, both through
					// handler messages.
					handler.sendEmptyMessage(REFRESH_HOUR_DATA);
					handler.sendEmptyMessageDelayed(REFRESH_MINUTER_DATA, 50);
				}

				@Override
				public void updateMinuter() {
					handler.sendEmptyMessage(REFRESH_MINUTER_DATA);
				}

				@Override
				public void getCurrentTime() {
					userCarNow = true;
					// 立即用车
					getCurTime();
					showTime();
				}
			});
			// 设置不能选择的时间范围为当前时间起30分钟
			timePopWindow.setCanNotSelTimeInt(30 * 60, "您预约时间过早，建议选择实时用车！");
		}
		timePopWindow.showPop();
	}

	private void showTime() {
		if (dTime == null) {
			tvTime.setText("");
		} else {
			tvTime.setTextColor(getResources().getColor(R.color.black_3));
			tvTime.setText(DidiConfig.getDayInfoFromDate(dTime));
		}
	}

	/**
	 * Relays refresh requests to the time popup; messages are only sent from popup callbacks, so
	 * timePopWindow exists when they arrive.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_HOUR_DATA:
				// 刷新小时窗口
				timePopWindow.refreshHour();
				break;
			case REFRESH_MINUTER_DATA:
				// 刷新分钟窗口
				timePopWindow.refreshMinuter();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 打开选择乘车人界面
	 */
	private void startSelPassengerActivity() {
		Intent intent = new Intent(this, RentCarSelPassengerActivity.class);
		startActivityForResult(intent, RentCarSelPassengerActivity.REQUEST_CODE);
		// The picker slides in from the right while this screen slides out to the left.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RentCarSelPassengerActivity.REQUEST_CODE:
			if (resultCode == RentCarSelPassengerActivity.SUCCESS_CODE) {
				// The chosen passenger replaces the default one and authorization is requested
				// again.
				passenger = (MobileCommonPassenger) data.getSerializableExtra("passenger");
				L.i("叫车人信息：" + new Gson().toJson(passenger).toString());
				showPassengerName();
				// 获取滴滴授权
				getAuthorize();
			}
			break;
		case AssociativeAddressActivity.REQUEST_CODE:
			if (resultCode == AssociativeAddressActivity.RESULT_SUCCESS) {
				// 获取地址
				DidiAddress address = (DidiAddress) data.getSerializableExtra("address");
				// A new pickup reloads car types for its city, and the estimate then also runs
				// when they arrive; estimatePrice below returns early until both addresses and
				// types exist.
				if (selStart) {
					addStart = address;
					getCarType();
				} else {
					addEnd = address;
				}
				showAddressInfo();
				// 预估费用
				estimatePrice();
			}
			break;
		default:
			break;
		}
	}

	private void showPassengerName() {
		// Only a passenger with both a name and a phone is shown; otherwise tvPassenger keeps its
		// earlier text.
		if (NullU.isNotNull(passenger) && NullU.isNotNull(passenger.getOwnerName()) && NullU.isNotNull(passenger.getMobilePhone())) {
			// 设置乘车人的信息
			String[] strs = { passenger.getOwnerName(), passenger.getMobilePhone() };
			int[] colors = { getResources().getColor(R.color.new_flight_text_black), getResources().getColor(R.color.new_flight_text_gray) };
			Util.setColorText(tvPassenger, strs, colors);
		}
	}

	@Override
	public void successEstimatePrice(Object ojb) {
		// Each per-level estimate arrives separately and is handed to the car type text layout on
		// its own.
		EstimatePrice price = (EstimatePrice) ojb;
		typeTextLayout.setprice(price);
	}

	@Override
	public void errorEstimatePrice(int code, String msg) {
		// 预估价格报错
		showTaost(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// DidiConfig is static shared state filled by callCar and the current-order callback; it
		// is reset when this screen is destroyed.
		DidiConfig.resetData();
	}
}
