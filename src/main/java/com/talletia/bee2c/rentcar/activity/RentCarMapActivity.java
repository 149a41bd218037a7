/*
 * Places or resumes one car order and follows it on a map. getData either resumes
 * DidiConfig.currentOrder and queries it at once, or marks both trip ends, requests an estimate
 * and an order id, and places the order once the id arrives. Each query reply updates status and
 * the notice and schedules the next query five seconds later, unless the order has timed out,
 * ended or been paid. One Handler drives this polling and a one-second waiting-time ticker.
 * onDestroy clears its messages, and several callbacks check destroyed so they ignore late
 * replies.
 */
package com.talletia.bee2c.rentcar.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.mvpview.ICallOrCancelCarView;
import com.talletia.bee2c.mvpview.IDidiEstimateView;
import com.talletia.bee2c.mvpview.IDidiOrderQueryView;
import com.talletia.bee2c.mvpview.IDidiReOrderView;
import com.talletia.bee2c.mvpview.IGetOrderIdView;
import com.talletia.bee2c.presenter.CallOrCancelCarPresenter;
import com.talletia.bee2c.presenter.DidiEstimatePresenter;
import com.talletia.bee2c.presenter.DidiOrderQueryPresenter;
import com.talletia.bee2c.presenter.DidiReOrderPresenter;
import com.talletia.bee2c.presenter.GetOrderIdPresenter;
import com.talletia.bee2c.presenter.impl.CallOrCancelCarPresenterImpl;
import com.talletia.bee2c.presenter.impl.DidiEstimatePresenterImpl;
import com.talletia.bee2c.presenter.impl.DidiOrderQueryPresenterImpl;
import com.talletia.bee2c.presenter.impl.DidiReOrderPresenterImpl;
import com.talletia.bee2c.presenter.impl.GetOrderIdPresenterImpl;
import com.talletia.bee2c.rentcar.entity.CallCarPara;
import com.talletia.bee2c.rentcar.entity.DidiCarCurrentOrder;
import com.talletia.bee2c.rentcar.entity.DidiOrderDetail;
import com.talletia.bee2c.rentcar.entity.DidiRequestOrder;
import com.talletia.bee2c.rentcar.entity.EstimateTrip;
import com.talletia.bee2c.rentcar.popwindow.MapPopWindow;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PhoneUtil;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.bee2c.view.dialog.TextDialog;

import java.util.Date;

/**
 * 叫车地图界面：新叫一辆车（先取订单号再下单），或恢复 DidiConfig.currentOrder 指向的进行中订单；
 * 轮询订单状态并显示，可以取消（结果码 4642）、投诉、超时后重新叫车，行程结束后进入车费界面。
 */
public class RentCarMapActivity extends Bee2cBaseActivity implements View.OnClickListener, IGetOrderIdView,
		ICallOrCancelCarView, IDidiEstimateView, IDidiOrderQueryView, IDidiReOrderView {

	/** 取消订单成功的结果码，BookingManagerCurrent 据此刷新列表 */
	public static final int RESULT_CANCELED_ORDER = 4642;

	/**
	 * Message codes for the screen's Handler: one for a due order query and one for a refresh of
	 * the waiting time.
	 */
	private static final int QUERY_ORDER = 21;
	private static final int REFRESH_WAIT_TIME = 22;
	/** 订单状态的轮询间隔 */
	private static final long QUERY_INTERVAL = 5000;

	private ButtonPressView backPress;
	private TextView tvTitle;
	private TextView tvTitleRight;
	private MapView mapView;
	private AMap aMap;
	private TextView tvTime;
	private TextView tvStart;
	private TextView tvEnd;
	private TextView tvNotice;
	private LinearLayout llInfo;
	private TextView tvCarInfo;
	private TextView tvDriverInfo;
	private ImageView ivCall;

	private MapPopWindow popWindow;

	private CallOrCancelCarPresenter callPresenter;
	private DidiOrderQueryPresenter queryPresenter;
	private DidiReOrderPresenter reOrderPresenter;

	/**
	 * Null until it is fetched or taken from the resumed order. While it is empty, the title menu
	 * does nothing.
	 */
	private String orderId;
	/**
	 * Holds the latest query reply, which showDriverInfo reads and which supplies the driver's
	 * phone number.
	 */
	private DidiOrderDetail orderDetail;
	/** 订单状态，查询到之前为等待应答 */
	private int status = DidiConfig.WAITING_REPLAY;
	/** 开始等待应答的时间，用于显示已等待时长 */
	private long callTime;
	/** 行程预估信息，等待应答时显示 */
	private String estimateInfo;
	/**
	 * Set in onDestroy. Several callbacks check it so they ignore replies that arrive after the
	 * screen has closed.
	 */
	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rent_car_map);
		initView();
		// The map view must receive the saved state here. Its other lifecycle calls are forwarded
		// from onResume, onPause, onSaveInstanceState and onDestroy.
		mapView.onCreate(savedInstanceState);
		initListener();
		getData();
	}

	private void initView() {
		backPress = (ButtonPressView) findViewById(R.id.title_bar_layout_back_pressview);
		tvTitle = (TextView) findViewById(R.id.title_bar_layout_tv_title);
		// Before any reply, status is WAITING_REPLAY, so the title starts with that name.
		tvTitle.setText(DidiConfig.getOrderStatusNameFromCode(status));
		tvTitleRight = (TextView) findViewById(R.id.title_bar_layout_tv_right);
		tvTitleRight.setText("");
		Drawable drawable = getResources().getDrawable(R.drawable.right_more);
		// setCompoundDrawables uses the drawable's existing bounds, so the bounds are set first.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		tvTitleRight.setCompoundDrawables(drawable, null, null, null);
		mapView = (MapView) findViewById(R.id.rent_car_map_mapview);
		aMap = mapView.getMap();
		tvTime = (TextView) findViewById(R.id.rent_car_map_tv_time);
		tvStart = (TextView) findViewById(R.id.rent_car_map_tv_start);
		tvEnd = (TextView) findViewById(R.id.rent_car_map_tv_end);
		tvNotice = (TextView) findViewById(R.id.rent_car_map_tv_notice);
		// 司机信息，司机接单后显示
		llInfo = (LinearLayout) findViewById(R.id.rent_car_map_ll_info);
		llInfo.setVisibility(View.GONE);
		tvCarInfo = (TextView) findViewById(R.id.rent_car_driver_info_tv_car_info);
		tvDriverInfo = (TextView) findViewById(R.id.rent_car_driver_info_tv_driver_info);
		ivCall = (ImageView) findViewById(R.id.rent_car_driver_info_iv_call);
	}

	private void initListener() {
		backPress.setOnClickListener(this);
		tvTitleRight.setOnClickListener(this);
		ivCall.setOnClickListener(this);
	}

	private void getData() {
		// 恢复进行中的订单；CarRentalReservationActivity 已有 currentOrder 时不选行程直接打开本界面，也显示该订单
		if (DidiConfig.currentOrder != null
				&& (DidiConfig.resumeOrder || DidiConfig.addStart == null || DidiConfig.addEnd == null)) {
			DidiCarCurrentOrder order = DidiConfig.currentOrder;
			orderId = order.getOrderId();
			// A missing status keeps the initial title; a status that is present must parse as an
			// integer.
			if (NullU.isNotNull(order.getStatus())) {
				status = Integer.parseInt(order.getStatus());
				tvTitle.setText(DidiConfig.getOrderStatusNameFromCode(status));
			}
			tvTime.setText(DidiConfig.getShowDayInfo(this, order.getDepartureTime()));
			tvStart.setText(order.getStartName());
			tvEnd.setText(order.getEndName());
			// 订单不带坐标，地图以当前位置为中心
			moveToMyLocation();
			// For a resumed order, the waiting time counts from when this screen opened.
			callTime = System.currentTimeMillis();
			orderQuery(orderId);
		} else {
			// 新叫车：显示行程，预估行程，获取订单号后下单
			tvTime.setText(DidiConfig.getShowDayInfo(this, DidiConfig.departTime));
			tvStart.setText(DidiConfig.addStart.getDisplayname());
			tvEnd.setText(DidiConfig.addEnd.getDisplayname());
			showMarkers();
			estimateTrip();
			GetOrderIdPresenter orderIdPresenter = new GetOrderIdPresenterImpl(this);
			orderIdPresenter.getOrderId();
			// The progress dialog stays up until the order call succeeds or either the id request
			// or the call fails.
			showProgress();
		}
	}

	/**
	 * 在地图上标出上下车地点，并缩放到能看到两者
	 */
	private void showMarkers() {
		// Clearing first removes markers left by any earlier call.
		aMap.clear();
		LatLng start = new LatLng(DidiConfig.addStart.getLat(), DidiConfig.addStart.getLng());
		LatLng end = new LatLng(DidiConfig.addEnd.getLat(), DidiConfig.addEnd.getLng());
		// Anchor (0.5, 1) puts the bottom centre of each icon on its point.
		aMap.addMarker(new MarkerOptions().position(start).title(DidiConfig.addStart.getDisplayname())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.bg_qidian)).anchor(0.5f, 1));
		aMap.addMarker(new MarkerOptions().position(end).title(DidiConfig.addEnd.getDisplayname())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.bg_zhongdian)).anchor(0.5f, 1));
		LatLngBounds bounds = new LatLngBounds.Builder().include(start).include(end).build();
		// A padding of 100px keeps both markers away from the view's edges.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
	}

	private void moveToMyLocation() {
		// Without a current position, the camera keeps its default view.
		if (DidiConfig.clat != null && DidiConfig.clng != null) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DidiConfig.clat, DidiConfig.clng), 15));
		}
	}

	/**
	 * 预估行程的里程和时长
	 */
	private void estimateTrip() {
		// Without a chosen departure time, the estimate uses the current time.
		Date time = DidiConfig.departTime != null ? DidiConfig.departTime : new Date();
		DidiEstimatePresenter estimatePresenter = new DidiEstimatePresenterImpl(this);
		// The start's area string is parsed as the integer city code and must be numeric.
		estimatePresenter.estimate(DidiConfig.addStart.getLat(), DidiConfig.addStart.getLng(), DidiConfig.addEnd.getLat(),
				DidiConfig.addEnd.getLng(), DidiConfig.rule, Integer.parseInt(DidiConfig.addStart.getArea()),
				DateU.format(time, DateU.DEFAULT_PATTERN));
	}

	/**
	 * 用 DidiConfig 中选好的行程信息下单
	 */
	private void callCar() {
		CallCarPara para = new CallCarPara();
		para.setOrder_id(orderId);
		para.setRule(DidiConfig.rule);
		para.setType(DidiConfig.type);
		// Passenger name and phone are sent only when a passenger has been chosen.
		if (DidiConfig.passenger != null) {
			para.setPassenger_name(DidiConfig.passenger.getOwnerName());
			para.setPassenger_phone(DidiConfig.passenger.getMobilePhone());
		}
		// 城市编号取上车地点的区域编号
		para.setCity(Integer.parseInt(DidiConfig.addStart.getArea()));
		para.setFlat(DidiConfig.addStart.getLat());
		para.setFlng(DidiConfig.addStart.getLng());
		para.setStart_name(DidiConfig.addStart.getDisplayname());
		para.setStart_address(DidiConfig.addStart.getAddress());
		para.setTlat(DidiConfig.addEnd.getLat());
		para.setTlng(DidiConfig.addEnd.getLng());
		para.setEnd_name(DidiConfig.addEnd.getDisplayname());
		para.setEnd_address(DidiConfig.addEnd.getAddress());
		para.setClat(DidiConfig.clat);
		para.setClng(DidiConfig.clng);
		para.setRequire_level(DidiConfig.require_level);
		// Riding now, or having no departure time, sends the current time.
		Date time = DidiConfig.userCarNow || DidiConfig.departTime == null ? new Date() : DidiConfig.departTime;
		para.setDeparture_time(DateU.format(time, DateU.DEFAULT_PATTERN));
		// Kept in the field so cancelOrder can reuse it.
		callPresenter = new CallOrCancelCarPresenterImpl(this);
		callPresenter.callCar(para);
	}

	@Override
	public void successOrderId(String id) {
		// 界面已关闭时不再下单
		if (destroyed) {
			return;
		}
		L.i("获取订单号成功：" + id);
		orderId = id;
		// Placing the order waits for the id, so callCar runs only from here.
		callCar();
	}

	@Override
	public void successCallCar(Object result) {
		if (destroyed) {
			return;
		}
		hideProgress();
		// A null reply keeps the id already held.
		DidiRequestOrder order = (DidiRequestOrder) result;
		// 下单结果带回订单号时以其为准
		if (order != null && NullU.isNotNull(order.getOrder_id())) {
			orderId = order.getOrder_id();
		}
		L.i("叫车成功，订单号：" + orderId);
		// Starts the waiting timer that showStatus displays at the moment the order is placed.
		callTime = System.currentTimeMillis();
		showStatus();
		// Begins the query loop that successOrderQuery and errorOrderQuery keep going.
		orderQuery(orderId);
	}

	@Override
	public void errorCallCar(int errCode, String errorMsg) {
		hideProgress();
		showTaost(errorMsg);
		// 错误码 3 为取消订单失败，订单仍在，界面保留；否则叫车失败，关闭界面
		if (errCode != 3) {
			finishActivity();
		}
	}

	@Override
	public void successCancelCallCar(Object result) {
		showTaost("取消订单成功！");
		// The result has to be set before finishing for the calling screen to receive it.
		setResult(RESULT_CANCELED_ORDER);
		finishActivity();
	}

	@Override
	public void errorCancelCallCar(int errCode, String errorMsg) {
		showTaost(errorMsg);
	}

	@Override
	public void success(Object object) {
		L.i("请求成功：" + object);
	}

	/**
	 * 获取订单号失败，无法叫车，关闭界面
	 */
	@Override
	public void error(int errCode, String error) {
		hideProgress();
		L.e("获取订单号失败：" + error);
		showTaost(getStringFromId(R.string.str_failed_get_order_number));
		finishActivity();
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
	public void successEstimate(Object result) {
		EstimateTrip trip = (EstimateTrip) result;
		if (trip != null && !destroyed) {
			estimateInfo = "全程" + DidiConfig.getDistance(trip.getDistance()) + "，预计" + DidiConfig.getTime(trip.getTime());
			// showStatus adds the estimate to the notice only while status is WAITING_REPLAY.
			showStatus();
		}
	}

	@Override
	public void errorEstimate(int errCode, String errorMsg) {
		// 预估失败不影响叫车，只记录
		L.e("行程预估失败：" + errorMsg);
	}

	@Override
	public void orderQuery(String id) {
		// Created once and reused, so onDestroy releases the same presenter that ran the queries.
		if (queryPresenter == null) {
			queryPresenter = new DidiOrderQueryPresenterImpl(this);
		}
		queryPresenter.orderQuery(id);
	}

	@Override
	public void successOrderQuery(Object result) {
		if (destroyed) {
			return;
		}
		// The reply is also kept in DidiConfig.orderDetail, and status is taken from its order
		// part.
		orderDetail = (DidiOrderDetail) result;
		DidiConfig.orderDetail = orderDetail;
		status = orderDetail.getOrder().getStatus();
		showStatus();
		// Only the default branch schedules another query, so polling stops at timeout, trip end,
		// abnormal end or payment.
		switch (status) {
		case DidiConfig.ORDER_TIME_OUT:
			// 超时无人应答，询问是否重新叫车
			showReOrderDialog();
			break;
		case DidiConfig.TRAVEL_END:
			// 行程结束，去支付车费
			startPayActivity(PayCarFareActivity.MODE_PAY);
			break;
		case DidiConfig.TRAVEL_ABNORMAL_END:
		case DidiConfig.PAID:
			// An abnormal end or an already paid order opens the fare screen in detail mode
			// instead of payment mode.
			startPayActivity(PayCarFareActivity.MODE_ORDER_DETAIL);
			break;
		default:
			// 订单进行中，继续查询
			handler.sendEmptyMessageDelayed(QUERY_ORDER, QUERY_INTERVAL);
			break;
		}
	}

	@Override
	public void errorOrderQuery(int errCode, String errorMsg) {
		if (destroyed) {
			return;
		}
		// Failed queries are retried at the same five-second interval, with no limit, until the
		// screen closes.
		L.e("查询订单失败：" + errorMsg);
		// 查询失败时稍后再查
		handler.sendEmptyMessageDelayed(QUERY_ORDER, QUERY_INTERVAL);
	}

	/**
	 * 按订单状态显示标题、提示和司机信息
	 */
	private void showStatus() {
		tvTitle.setText(DidiConfig.getOrderStatusNameFromCode(status));
		// Dropping any pending refresh keeps a single tick queued. WAITING_REPLAY posts the next
		// tick a second later, and every other status lets the ticker stop.
		handler.removeMessages(REFRESH_WAIT_TIME);
		switch (status) {
		case DidiConfig.WAITING_REPLAY:
			// 等待应答，显示已等待时长
			llInfo.setVisibility(View.GONE);
			// The elapsed text comes from DidiConfig.getMinSecTime(callTime) and is rebuilt on
			// each tick.
			String notice = "正在为您呼叫车辆，已等待 " + DidiConfig.getMinSecTime(callTime);
			if (estimateInfo != null) {
				notice = notice + "\n" + estimateInfo;
			}
			tvNotice.setText(notice);
			handler.sendEmptyMessageDelayed(REFRESH_WAIT_TIME, 1000);
			break;
		case DidiConfig.ORDER_TIME_OUT:
			llInfo.setVisibility(View.GONE);
			tvNotice.setText("暂时没有司机应答，订单已超时");
			break;
		case DidiConfig.WAITING_DRIVER:
			showDriverInfo();
			tvNotice.setText(getStringFromId(R.string.str_wait_driver_notice));
			break;
		case DidiConfig.DRIVER_ARRIVED:
			showDriverInfo();
			tvNotice.setText(getStringFromId(R.string.str_driver_is_arrived_info));
			break;
		default:
			showDriverInfo();
			tvNotice.setText(DidiConfig.getOrderStatusNameFromCode(status));
			break;
		}
	}

	private void showDriverInfo() {
		// The driver panel is shown only when the latest reply carries a driver name.
		if (orderDetail == null || orderDetail.getOrder() == null || NullU.isNull(orderDetail.getOrder().getDriver_name())) {
			llInfo.setVisibility(View.GONE);
			return;
		}
		DidiOrderDetail.order order = orderDetail.getOrder();
		llInfo.setVisibility(View.VISIBLE);
		StringBuffer sbCarInfo = new StringBuffer();
		if (NullU.isNotNull(order.getDriver_car_type())) {
			sbCarInfo.append(order.getDriver_car_type());
		}
		// 车牌只显示首位和后四位
		String carNum = DidiConfig.getHideCarNum(order.getDriver_card());
		if (NullU.isNotNull(carNum)) {
			sbCarInfo.append(" ");
			sbCarInfo.append(carNum);
		}
		tvCarInfo.setText(sbCarInfo.toString());
		tvDriverInfo.setText(order.getDriver_name() + " " + order.getDriver_order_count() + "单");
	}

	private void showReOrderDialog() {
		TextDialog dialog = new TextDialog(this, "订单超时", "暂时没有司机应答，是否重新叫车？", "取消", "重新叫车");
		dialog.setTextInterface(new TextDialog.TextDialogInterface() {

			@Override
			public void confirm() {
				// Re-orders under the same order id with the car level chosen earlier.
				reOrder(orderId, DidiConfig.require_level);
			}

			// Cancel only closes the dialog, so the timed-out order stays as it is and no query
			// runs.
			@Override
			public void cancel() {

			}
		});
		dialog.setTextColor(null, getResources().getColor(R.color.black_3), null);
		dialog.show();
	}

	@Override
	public void reOrder(String id, String carLevel) {
		if (reOrderPresenter == null) {
			reOrderPresenter = new DidiReOrderPresenterImpl(this);
		}
		reOrderPresenter.reOrder(id, carLevel);
	}

	@Override
	public void successReOrder(Object result) {
		if (destroyed) {
			return;
		}
		// 重新叫车成功，重新开始等待应答
		status = DidiConfig.WAITING_REPLAY;
		callTime = System.currentTimeMillis();
		showStatus();
		orderQuery(orderId);
	}

	@Override
	public void errorReOrder(int errCode, String errorMsg) {
		// Only the message is shown; the order stays timed out and no query is scheduled.
		showTaost(errorMsg);
	}

	/**
	 * 打开车费界面
	 */
	private void startPayActivity(int mode) {
		Intent intent = new Intent(this, PayCarFareActivity.class);
		intent.putExtra(PayCarFareActivity.MODE, mode);
		intent.putExtra(PayCarFareActivity.ORDER_ID, orderId);
		startActivity(intent);
		// Finishing takes the map off the back stack, and onDestroy then clears
		// DidiConfig.currentOrder.
		finish();
	}

	@Override
	public void onClick(View v) {
		// Clicks that MyApplication.isFastClick reports as too quick are ignored.
		if (!MyApplication.isFastClick()) {
			switch (v.getId()) {
			case R.id.title_bar_layout_back_pressview:
				finishActivity();
				break;
			case R.id.title_bar_layout_tv_right:
				// 取消、投诉菜单
				showMapPopWindow();
				break;
			case R.id.rent_car_driver_info_iv_call:
				showCallDialog();
				break;
			default:
				break;
			}
		}
	}

	private void showMapPopWindow() {
		// 还没有订单号时不能取消或投诉
		if (NullU.isNull(orderId)) {
			return;
		}
		// The menu is built on the first tap and reused on later taps.
		if (popWindow == null) {
			popWindow = new MapPopWindow(this);
			popWindow.setTimeInterface(new MapPopWindow.MapPopInterface() {

				@Override
				public void getItem(int id) {
					switch (id) {
					case 0:
						// 取消订单
						cancelOrder();
						break;
					case 1:
						// 投诉
						startComplainActivity();
						break;
					default:
						break;
					}
				}
			});
		}
		popWindow.showPop(tvTitleRight);
	}

	private void cancelOrder() {
		// DidiConfig.canCancelOrder decides from the current status whether cancelling is allowed.
		if (!DidiConfig.canCancelOrder(status)) {
			showTaost("当前订单状态不能取消！");
			return;
		}
		TextDialog dialog = new TextDialog(this, null, getStringFromId(R.string.str_cancel_book_notice), "否", "是");
		dialog.setTextInterface(new TextDialog.TextDialogInterface() {

			@Override
			public void confirm() {
				// A resumed order never runs callCar, so the presenter is created here on the
				// first cancel.
				if (callPresenter == null) {
					callPresenter = new CallOrCancelCarPresenterImpl(RentCarMapActivity.this);
				}
				// 用户已确认，强制取消
				callPresenter.cancelCallCar(orderId, true);
			}

			@Override
			public void cancel() {

			}
		});
		dialog.setTextColor(null, getResources().getColor(R.color.black_3), null);
		dialog.show();
	}

	private void startComplainActivity() {
		Intent intent = new Intent(this, RentComplainActivity.class);
		// The complaint screen receives only the order id.
		intent.putExtra(RentComplainActivity.ORDER_ID, orderId);
		startActivity(intent);
	}

	private void showCallDialog() {
		TextDialog dialog = new TextDialog(this, "拨打电话？", null, "取消", "确定");
		dialog.setTextInterface(new TextDialog.TextDialogInterface() {

			@Override
			public void confirm() {
				PhoneUtil.call(RentCarMapActivity.this, orderDetail.getOrder().getDriver_phone());
			}

			@Override
			public void cancel() {

			}
		});
		dialog.setTextColor(null, null, getResources().getColor(R.color.rent_car_cancel_btn_confirm));
		dialog.show();
	}

	/**
	 * Created on the main thread with the default constructor, so its messages run on that
	 * thread's looper. onDestroy removes every pending message.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_ORDER:
				// 轮询订单状态
				orderQuery(orderId);
				break;
			case REFRESH_WAIT_TIME:
				// 刷新已等待时长
				showStatus();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set before the rest of the cleanup so that callbacks arriving later return early.
		destroyed = true;
		// A null token removes every pending query and ticker message, which ends both loops.
		handler.removeCallbacksAndMessages(null);
		mapView.onDestroy();
		// 查询结果在界面关闭后丢弃
		if (queryPresenter != null) {
			queryPresenter.ondestroy();
		}
		// 本次展示的订单不再作为待恢复的订单，避免下次叫车时又恢复它
		DidiConfig.resumeOrder = false;
		DidiConfig.currentOrder = null;
	}
}
