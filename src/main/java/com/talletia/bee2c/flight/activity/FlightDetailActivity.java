/*
 * Shows the cabin options of one domestic flight and lets the user pick one, then opens either the
 * return-flight list or the order form. getData reads the outbound flight and cabin, an optional
 * return flight and optional search parameters from the launching intent. The return flight, when
 * present, becomes curFlight, which drives the header, the city line and the cabin list. A picked
 * cabin is kept in cap; if its check flag is "Y" the presenter checks the price first, and the
 * outcome comes back through success, error or changeTicket before any navigation. Both navigation
 * paths copy the chosen price into curFlight and finish this screen.
 */
package com.talletia.bee2c.flight.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.flight.view.CommFlightInlandInfoLayout;
import com.talletia.bee2c.mvpview.IFlightInlandDetailView;
import com.talletia.bee2c.presenter.FlightInlandDetailPresenter;
import com.talletia.bee2c.presenter.impl.FlightInlandDetailPresenterImpl;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.view.MyListView;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileAtFlightInfoPatResultModel;
import com.talletia.etc.model.mobile.MobileFlightQueryParam;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;

/**
 * 国内机票舱位详细信息页面
 *
 */
public class FlightDetailActivity extends Bee2cBaseActivity implements
		View.OnClickListener, IFlightInlandDetailView {
	private PressImageView backPress;
	/** 城市信息 */
	private TextView tvCityInfo;
	/** 航班基本信息 */
	private RelativeLayout rlTitle;
	/** 仓位信息 */
	private MyListView mListView;

	/** 单程 去程，往返程返程 航班信息  */
	private MobileOsbAirInfo curFlight;
	/** 数据 */
	private MobileOsbAirCapsuleInfo cap,goCap;
	/** 往返程去程参数 */
	private MobileFlightQueryParam backQueryParam;
	/** 往返程去程航班信息，用于返程列表页传参 */
	private MobileOsbAirInfo goFlight,backFlight;
	/**
	 * Created lazily on the first price check and released in onDestroy.
	 */
	private FlightInlandDetailPresenter presenter;

	/**
	 * Read from the intent (false when absent); it decides which flight and cabin extras the order
	 * page receives.
	 */
	private boolean isRoundTrip = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_detail_activity_layout);
		// getData must run before initView, because initView reads goFlight, backFlight and
		// curFlight.
		getData();
		initView();
		initListener();
	}

	private void getData() {
		Intent intent = getIntent();
		isRoundTrip = intent.getBooleanExtra("isroundtrip", false);

		goFlight = (MobileOsbAirInfo) intent.getSerializableExtra("goflight");
		goCap = (MobileOsbAirCapsuleInfo) intent.getSerializableExtra("goflightcap");

		// If reading or casting either extra throws, the trace is printed and the field stays
		// null. A null search param later sends the user to the order page, and a null return
		// flight makes this the outbound leg.
		try {
			backQueryParam = (MobileFlightQueryParam) intent
					.getSerializableExtra("search.param");
		} catch (Exception e) {
			e.printStackTrace();

		}
		try {
			backFlight = (MobileOsbAirInfo) intent
					.getSerializableExtra("backflight");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// When a return flight was passed, this screen describes the return leg; otherwise it
		// describes the outbound or one-way flight.
		curFlight = backFlight != null ? backFlight : goFlight;
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		backPress = (PressImageView) this
				.findViewById(R.id.activity_flight_inland_detail_layout_back_press);
		tvCityInfo = (TextView) this
				.findViewById(R.id.activity_flight_inland_detail_layout_tv_city_info);
		String pre = null,tCity=null,lCity=null;
		// The leg label and the city pair follow the same rule as curFlight.
		if(backFlight==null){
			pre = "去程：";
			tCity = goFlight.getFromCityName();
			lCity = goFlight.getToCityName();
		}else{
			pre = "返程：";
			tCity = backFlight.getFromCityName();
			lCity = backFlight.getToCityName();
		}
		
		tvCityInfo.setText(pre + tCity
				+ "-" + lCity);
		rlTitle = (RelativeLayout) this
				.findViewById(R.id.activity_flight_inland_detail_layout_rl_flight_info);
		// The header view is built from curFlight and placed inside the title container.
		CommFlightInlandInfoLayout layout = new CommFlightInlandInfoLayout(
				this, curFlight);
		rlTitle.addView(layout);
		mListView = (MyListView) this
				.findViewById(R.id.activity_flight_inland_detail_layout_list);
		// The rows come from curFlight's cabin list, so a row position indexes both this list and
		// the adapter, which the click handlers rely on.
		CommonAdapter<MobileOsbAirCapsuleInfo> adapter = new CommonAdapter<MobileOsbAirCapsuleInfo>(
				this, curFlight.getCapList(),
				R.layout.flight_inland_detail_list_item) {
			@Override
			public void convert(ViewHolder helper, MobileOsbAirCapsuleInfo item) {
				// Captured as final so the click listeners below can use it.
				final int position = helper.getPosition();

				// A discount of exactly 100.0 shows the no-discount text; any other value is
				// divided by ten, so 85 shows "8.5" plus the discount suffix.
				String discount = item.getDiscount() == 100.0 ? "无折扣"
						: (item.getDiscount() / 10.0) + "折";
				helper.setText(
						R.id.flight_inland_detail_list_item_tv_cap_info,
						item.getCabinGradeName() + discount);
				TextView tvProductName = helper
						.getView(R.id.flight_inland_detail_list_item_tv_other);
				// The product type line is shown only when NullU reports a value; otherwise it
				// takes no space.
				if (NullU.isNotNull(item.getProductTypeName())) {
					tvProductName.setVisibility(View.VISIBLE);
					tvProductName.setText(item.getProductTypeName());
				} else {
					tvProductName.setVisibility(View.GONE);
				}
				helper.getView(
						R.id.flight_inland_detail_list_item_tv_change_info)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showChangeInfo(position);
							}
						});
				// The purchase-limit link appears only when the cabin has a remark; tapping it
				// shows the remark in a popup.
				String remark = item.getAirRemark();
				TextView tvRemark = helper
						.getView(R.id.flight_inland_detail_list_item_tv_buy_limited);
				if (NullU.isNotNull(remark)) {
					tvRemark.setVisibility(View.VISIBLE);
					tvRemark.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showRemarkInfo(position);
						}
					});
				} else {
					tvRemark.setVisibility(View.GONE);
				}

				// intValue truncates, so a price of 1234.9 shows as ￥1234.
				helper.setText(
						R.id.flight_inland_detail_list_item_tv_cap_price,
						"￥" + item.getFinallyPrice().intValue());

				// Airport and fuel charges are summed, each only when present; for example 50 + 60
				// shows "税费￥110". A total of 0 hides the view.
				Double taxes = 0.0;
				if (NullU.isNotNull(item.getAirportPrice())) {
					taxes += item.getAirportPrice();
				}
				if (NullU.isNotNull(item.getFuelPrice())) {
					taxes += item.getFuelPrice();
				}
				TextView tvTaxes = helper
						.getView(R.id.flight_inland_detail_list_item_tv_taxes);
				tvTaxes.setVisibility(taxes > 0.0 ? View.VISIBLE : View.GONE);
				if (taxes > 0) {
					tvTaxes.setText("税费￥" + taxes.intValue());
				}

				// The service charge is shown only when its integer part is above zero, so 0.5
				// stays hidden.
				Double fee = 0.0;
				if (NullU.isNotNull(item.getServiceCharge())) {
					fee = item.getServiceCharge();
				}
				TextView tvFee = helper
						.getView(R.id.flight_inland_detail_list_item_tv_fee);
				tvFee.setVisibility(fee.intValue() > 0 ? View.VISIBLE : View.GONE);
				if (fee.intValue() > 0) {
					tvFee.setText("￥" + fee.intValue() + "服务费");
				}

				TextView tvCapNum = helper
						.getView(R.id.flight_inland_detail_list_item_tv_cap_num);
				LinearLayout llOrder = helper
						.getView(R.id.flight_inland_detail_list_item_ll_order);
				// The literal ">9" hides the seat count and uses the reserve background. Any other
				// value shows "剩<num>张" on the surplus background.
				String num = item.getScapNum();
				if (num.equals(">9")) {
					tvCapNum.setVisibility(View.GONE);
					llOrder.setBackgroundResource(R.drawable.btn_reserve);
				} else {
					llOrder.setBackgroundResource(R.drawable.btn_surplus);
					tvCapNum.setVisibility(View.VISIBLE);
					tvCapNum.setText("剩" + num + "张");
				}

				// Tapping the order area selects the cabin at this row.
				helper.getView(R.id.flight_inland_detail_list_item_ll_order)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								choiceCap(position);
							}
						});
			}
		};
		mListView.setAdapter(adapter);
	}

	/**
	 * Looks up the cabin through the adapter, prefixes the purchase-limit label, and shows the
	 * text in a notice popup.
	 */
	private void showRemarkInfo(int position) {
		MobileOsbAirCapsuleInfo tempCap = (MobileOsbAirCapsuleInfo) mListView
				.getAdapter().getItem(position);
		String remark = "购票限制：" + tempCap.getAirRemark();
		CommNoticePopupWindow window = new CommNoticePopupWindow(this);
		window.showPop(remark);
	}

	private void showChangeInfo(int position) {
		MobileOsbAirCapsuleInfo tempCap = (MobileOsbAirCapsuleInfo) mListView
				.getAdapter().getItem(position);
		showTicketChangeAndRefundInfo(tempCap);
	}

	/**
	 * The refund and change text is built by FlightUtil from the cabin's data.
	 */
	private void showTicketChangeAndRefundInfo(MobileOsbAirCapsuleInfo tempCap) {
		CommNoticePopupWindow window = new CommNoticePopupWindow(this);
		window.showPop(FlightUtil.getChangeAndRefundInfo(tempCap));
	}

	/**
	 * The choice is stored in cap because the asynchronous paths (success, changeTicket) navigate
	 * with it later. The flag "Y" forces a server price check; any other value, including null,
	 * goes straight on.
	 */
	private void choiceCap(int position) {
		cap = curFlight.getCapList().get(position);
		if ("Y".equals(cap
				.getNeedCheckPriceFlag())) {
			checkPriceIsChanged();
		} else {
			searchBackFlightsOrEnterOrderFillPage();
		}
	}

	/**
	 * A search param is present only while choosing the outbound leg of a round trip, so the
	 * return list is opened. Without one, the order form follows.
	 */
	private void searchBackFlightsOrEnterOrderFillPage() {
		if (backQueryParam != null) {
			startBackFlightSearchListActivity();
		} else {
			startFlightOrderActivity();
		}
	}

	/**
	 * 检测价格是否发生变化
	 */
	private void checkPriceIsChanged() {
		if (presenter == null) {
			presenter = new FlightInlandDetailPresenterImpl(this);
		}
		// Outcomes arrive through this activity's view callbacks: success, error, changeTicket,
		// and the progress show and hide calls.
		presenter.checkFlightPrice(curFlight, cap);
	}

	private void initListener() {
		backPress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are ignored.
		if (MyApplication.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.activity_flight_inland_detail_layout_back_press:
			finishActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key ends the screen the same way the title back button does.
		finishActivity();
	}

	/**
	 * 新窗口打开返程航班列表
	 */
	private void startBackFlightSearchListActivity() {
		Intent intent = new Intent(this, FlightInlandBackListActivity.class);
		// The chosen cabin's price is copied onto the flight before both are passed on.
		curFlight.setFinallyPrice(cap.getFinallyPrice());
		intent.putExtra("goflight", curFlight);//去程
		intent.putExtra("goflightcap", cap);
		intent.putExtra("search.param", backQueryParam);
		// FlightUtil.isLowest decides whether the chosen outbound cabin counts as the lowest; the
		// return list receives this as a flag.
		intent.putExtra("isgolowest", FlightUtil.isLowest(curFlight, cap));
		this.startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		// This screen is closed after launching, so back from the next screen skips it.
		this.finish();
	}

	/**
	 * 新窗口打开订单填写页
	 */
	private void startFlightOrderActivity() {
		curFlight.setFinallyPrice(cap.getFinallyPrice());
		Intent intent = new Intent(this, FlightOrderActivity.class);
		intent.putExtra("isroundtrip", isRoundTrip);
		
		// On a round trip, the outbound flight and cabin come unchanged from the intent, and
		// curFlight with cap become the return leg. Otherwise, curFlight and cap are sent as the
		// single outbound leg.
		if(isRoundTrip){
			intent.putExtra("goflight", goFlight);
			intent.putExtra("goflightcap", goCap);
			intent.putExtra("backflight", curFlight);//返程
			intent.putExtra("backflightcap", cap);
		}else{
			intent.putExtra("goflight", curFlight);//单程
			intent.putExtra("goflightcap", cap);
		}

		this.startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		this.finish();
	}

	@Override
	public void success(Object ojb) {
		// A price check that passes continues exactly like a cabin that needed no check.
		searchBackFlightsOrEnterOrderFillPage();
	}

	@Override
	public void error(int code, String msg) {
		// On failure only the message is shown; the user stays on the list and can pick again.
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

	@Override
	public void changeTicket(
			MobileAtFlightInfoPatResultModel mobileAtFlightInfoPatResultModel) {
		// Called when the price check reports a different price; the user must confirm the new
		// price before continuing.
		showFlightTikcetIsChangedDailog(mobileAtFlightInfoPatResultModel);
	}

	private void showFlightTikcetIsChangedDailog(
			MobileAtFlightInfoPatResultModel result) {
		// The message names the leg by whether a return flight was passed. Confirming writes the
		// new price into cap and curFlight, then navigates by the same rule as
		// searchBackFlightsOrEnterOrderFillPage. Cancelling does nothing, which leaves the list
		// open.
		final double price = result.getPatResultPrice();
		String info = "你预订的" + (backFlight == null ? "去程" : "返程") + "机票舱位价格发生变化，最新价格为"
				+ NumberUtil.getCurrencyIgnorPoint(price) + ",是否以新价格进行预订？";
		new AlertDialog.Builder(this)
				.setTitle(R.string.flight_list_notice)
				.setMessage(info)
				.setPositiveButton("继续预订", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cap.setFinallyPrice(price);
						curFlight.setFinallyPrice(price);
						if (backQueryParam != null) {
							startBackFlightSearchListActivity();
						} else {
							startFlightOrderActivity();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flight reference is cleared, and the presenter, if one was created, is told the view
		// is gone.
		curFlight = null;
		if (presenter != null) {
			presenter.ondestroy();
		}
	}
}
