/*
 * Shows one tour order. On creation it reads the order id, number, state and date from the
 * launching Intent and asks a TourOrderDetailPresenterImpl for the full order. When the presenter
 * calls success, the screen fills the header texts, the contact fields and one row per passenger.
 * The number, state and date shown come from the Intent extras, while the product, route, price,
 * passengers and contacts come from the fetched TourOrderDetail. Progress and error callbacks call
 * showDialog, dismissDialog and showTaost, and the back PressView closes the screen.
 */
package com.talletia.bee2c.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.mvpview.ITourOrderDetailView;
import com.talletia.bee2c.presenter.TourOrderDetailPresenter;
import com.talletia.bee2c.presenter.impl.TourOrderDetailPresenterImpl;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressView;
import com.talletia.etc.model.mobile.TourOrderDetail;
import com.talletia.etc.model.mobile.TourPassenger;

import java.util.Date;
import java.util.List;

public class TourOrderDetailActivity extends Bee2cBaseActivity implements
		ITourOrderDetailView, View.OnClickListener {
	/**
	 * Extra keys read in getData; TourOrderListActivity.startTourDetailActivity writes all four.
	 */
	public static final String ORDER_ID = "order.id";
	public static final String ORDER_NUM = "order.num";
	public static final String ORDER_STATE = "order.state";
	public static final String ORDER_DATE = "order.date";
	private Long orderId;
	private String orderNum;
	private String orderState;
	private String orderDate;
	private TextView tvProductInfo;
	private TextView tvTravelInfo;
	private TextView tvPrice;
	private LinearLayout llPassengers;
	private TextView tvOrderNum;
	private TextView tvOrderState;
	private TextView tvOrderDate;
	private TextView tvContactName;
	private TextView tvContactPhone;
	private TextView tvContactEmail;
	private PressView backPress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour_order_detail_layout);
		// getData sends the request before initView looks up the views, and success writes to
		// those views, so the result must not be delivered before initView has run.
		getData();
		initView();
		initListener();
	}

	private void getData() {
		Intent intent = getIntent();
		// The list screens put the order id as a String (TourOrder.getOrderId()).
		orderId = Long.valueOf(intent.getStringExtra(ORDER_ID));
		orderNum = intent.getStringExtra(ORDER_NUM);
		orderState = intent.getStringExtra(ORDER_STATE);
		orderDate = intent.getStringExtra(ORDER_DATE);
		L.i("order num:" + orderId);
		// The presenter is held only in this local and is given this activity as its
		// ITourOrderDetailView, so it can call success, error and the progress methods.
		TourOrderDetailPresenter presenter = new TourOrderDetailPresenterImpl(
				this);
		presenter.getOrderDetail(orderId);
	}

	private void initView() {
		tvProductInfo = (TextView) findViewById(R.id.activity_tour_order_detail_layout_tv_title);
		tvTravelInfo = (TextView) findViewById(R.id.activity_tour_order_detail_layout_tv_info);
		tvPrice = (TextView) findViewById(R.id.activity_tour_order_detail_layout_price);
		tvOrderNum = (TextView) findViewById(R.id.activity_tour_order_detail_layout_tv_order_num);
		tvOrderState = (TextView) findViewById(R.id.activity_tour_order_detail_layout_tv_order_state);
		tvOrderDate = (TextView) findViewById(R.id.activity_tour_order_detail_layout_tv_order_date);
		llPassengers = (LinearLayout) findViewById(R.id.activity_tour_order_detail_layout_ll_passenger);
		tvContactName = (TextView) findViewById(R.id.activity_tour_order_detail_layout_contact_name);
		tvContactPhone = (TextView) findViewById(R.id.activity_tour_order_detail_layout_contact_phone);
		tvContactEmail = (TextView) findViewById(R.id.activity_tour_order_detail_layout_contact_email);
		backPress = (PressView) findViewById(R.id.activity_tour_order_detail_layout_back_pressview);
	}

	private void initListener() {
		backPress.setOnClickListener(this);
	}

	@Override
	public void success(TourOrderDetail orderDetail) {
		showOrder(orderDetail);
	}

	/**
	 * The route line is built as departCity-destination, then timePlan, then a label with the
	 * depart day, with " | " between the parts.
	 */
	private void showOrder(TourOrderDetail orderDetail) {
		tvProductInfo.setText(orderDetail.getProductName());
		StringBuffer sbOrderInfo = new StringBuffer();
		sbOrderInfo.append(orderDetail.getDepartCity());
		sbOrderInfo.append("-");
		sbOrderInfo.append(orderDetail.getDestination());
		sbOrderInfo.append(" | ");
		sbOrderInfo.append(orderDetail.getTimePlan());
		sbOrderInfo.append(" | ");
		sbOrderInfo.append("出行时间:");
		// getDepartTime is turned into text and read as a 14-digit yyyyMMddHHmmss stamp; only its
		// yyyy-MM-dd part is shown, so the hour, minute and second are dropped.
		Date d = DateU.parse(String.valueOf(orderDetail.getDepartTime()),
				"yyyyMMddHHmmss");
		sbOrderInfo.append(DateU.format(d, "yyyy-MM-dd"));
		tvTravelInfo.setText(sbOrderInfo.toString());
		tvPrice.setText("￥" + orderDetail.getArAmount());
		tvOrderNum.setText(orderNum);
		// When its Intent extra fails NullU.isNotNull, each of the date and state rows is hidden
		// with GONE rather than left blank.
		if (NullU.isNotNull(orderDate)) {
			tvOrderDate.setText(orderDate);
		} else {
			findViewById(R.id.activity_tour_order_detail_layout_ll_order_date)
					.setVisibility(View.GONE);
		}
		if (NullU.isNotNull(orderState)) {
			tvOrderState.setText(orderState);
		} else {
			findViewById(R.id.activity_tour_order_detail_layout_ll_order_state)
					.setVisibility(View.GONE);
		}
		List<TourPassenger> passengers = orderDetail.getTocOrderPsg();
		// Row height and left indent are given in dp and turned into pixels for this screen's
		// density, so 45 and 30 keep the same look across densities.
		int height = DimenUtils.dip2px(this, 45);
		int margLeft = DimenUtils.dip2px(this, 30);
		// Two colors are passed along with the two strings built for each passenger: the type
		// label first, then the name, card type, masked id number and sex.
		int[] colors = new int[] {
				getResources().getColor(R.color.flight_new_title_bg_color),
				getResources().getColor(R.color.new_flight_text_black) };
		// Each passenger adds a TextView row to llPassengers, and a 1-pixel divider follows every
		// row but the last: three passengers give three rows and two dividers.
		for (int i = 0; i < passengers.size(); i++) {
			TourPassenger p = passengers.get(i);
			TextView tv = new TextView(this);
			tv.setTextSize(14);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			LayoutParams pa = new LayoutParams(LayoutParams.MATCH_PARENT,
					height);
			pa.setMargins(margLeft, 0, 0, 0);
			String name = p.getName();
			String tourCardTypeFromCode = PassengerUtil
					.getTourCardTypeFromCode(p.getIdType());
			String hideCardIdString = Util
					.getHideCardIdString(p.getIdNumber());
			String tourSexFromCode = PassengerUtil.getTourSexFromCode(p
					.getSex());
			// The id number goes through Util.getHideCardIdString before display, and
			// PassengerUtil maps the type, id type and sex codes to labels.
			String[] strs = new String[] {
					PassengerUtil.getTourPassengerTypeNameFromCode(p
							.getPsgType())
							+ " ",
					name + " " + tourCardTypeFromCode + hideCardIdString + " "
							+ tourSexFromCode };
			Util.setColorText(tv, strs, colors);
			llPassengers.addView(tv, pa);
			if (i != passengers.size() - 1) {
				View v = new View(this);
				v.setBackgroundResource(R.color.cut_line_bg);
				LayoutParams pv = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
				pv.setMargins(margLeft, 0, 0, 0);
				llPassengers.addView(v, pv);
			}
			tvContactName.setText(orderDetail.getContactName());
			tvContactPhone.setText(orderDetail.getContactMobile());
			tvContactEmail.setText(orderDetail.getContactEmail());
		}
	}

	/**
	 * On a failure the only action is to toast the presenter's message; the screen stays open with
	 * whatever texts the layout already holds.
	 */
	@Override
	public void error(int code, String msg) {
		showTaost(msg);
	}

	@Override
	public void showProgress() {
		showDialog();
	}

	@Override
	public void hideProgress() {
		dismissDialog();
	}

	/**
	 * Only the back PressView is registered with this listener, in initListener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_tour_order_detail_layout_back_pressview:
			finishActivity();
			break;
		default:
			break;
		}
	}

}
