/*
 * Shows the fare details of a chosen international flight, one-way or round trip, fetches its
 * booking rules, and re-prices the fare before the order screen opens. initData reads the search
 * parameters and fares from the launching intent and starts the rule request, initView builds the
 * detail layout and price labels, and initListener wires the clicks. Pressing order runs
 * checkFlightPrice, whose presenter answers through successPrice or error, which may show a
 * confirmation dialog before startFlightOverseaOrderActivity. goFlight, backFlight, fareKey and
 * ruleBean are shared across these steps and passed to the order screen.
 */
package com.talletia.bee2c.flight.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.flight.view.IntairFlightDetailLayout;
import com.talletia.bee2c.mvpview.IIntairCheckPriceView;
import com.talletia.bee2c.mvpview.IIntairFlightOrderRuleView;
import com.talletia.bee2c.presenter.IntairCheckPricePresenter;
import com.talletia.bee2c.presenter.IntairFlightOrderRulePresenter;
import com.talletia.bee2c.presenter.impl.IntairCheckPricePresenterImpl;
import com.talletia.bee2c.presenter.impl.IntairFlightOrderRulePresenterImpl;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileIntairFlight;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairPricingPara;
import com.talletia.etc.model.mobile.MobileIntairRuleBean;
import com.talletia.etc.model.mobile.MobileIntairShoppingPara;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for both the rule and the price presenters, so success, error, showProgress
 * and hideProgress may be reached from either request.
 */
public class FlightOverseaDetailActivity extends Bee2cBaseActivity implements
		View.OnClickListener, IIntairFlightOrderRuleView, IIntairCheckPriceView {

	private PressImageView backPress;

	private TextView tvTitle;
	private TextView tvTitleDetail;

	private LinearLayout rlDetail;

	private TextView tvCapInfo;
	private TextView tvOrderRule;
	private TextView tvPrice;
	private TextView tvTaxes;

	private Button btnOrder;

	/**
	 * goFlight is the outbound fare; when backFlight is present, it is the fare whose price is
	 * shown, checked and updated.
	 */
	private MobileIntairFlightFare goFlight;
	private MobileIntairFlightFare backFlight;
	/**
	 * Set from the shown fare when order is pressed, sent in the pricing request, and written back
	 * onto that fare after the order screen starts.
	 */
	private String fareKey;
	private String fromCity;
	private String toCity;
	private MobileIntairShoppingPara para;
	/**
	 * Derived from the search dates, not from whether backFlight was supplied.
	 */
	private boolean isRoundTrip = false;

	/**
	 * Null until a rule response arrives; until then tapping the rule text does nothing.
	 */
	private MobileIntairRuleBean ruleBean;

	private String cabinGradeName;

	private IntairCheckPricePresenter pricePresenter;
	private IntairFlightOrderRulePresenter presenter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oversea_detail);
		// initData must run first because initView and showFlightInfo read the fares and cities it
		// loads.
		initData();
		initView();
		initListener();
	}

	private void initData() {
		Intent in = getIntent();
		para = (MobileIntairShoppingPara) in
				.getSerializableExtra("search.param");
		goFlight = (MobileIntairFlightFare) in.getSerializableExtra("goflight");
		backFlight = (MobileIntairFlightFare) in
				.getSerializableExtra("backflight");
		fromCity = in.getStringExtra("t.city");
		toCity = in.getStringExtra("l.city");
		// Requires the "search.param" extra; both dates must be set for a round trip.
		isRoundTrip = para.getDepartureDate() != null
				&& para.getReturnDate() != null;
		cabinGradeName = in.getStringExtra("cabin.grade.name");

		// The rule request starts before any view exists; its response only stores ruleBean, so it
		// needs no views.
		getOrderRule();
	}

	private void getOrderRule() {
		// Without an outbound fare no request is made and ruleBean stays null.
		if(goFlight!=null){
			if(presenter==null){
				presenter = new IntairFlightOrderRulePresenterImpl(this);
			}
			// The outbound fare goes first and the return fare, if any, second.
			List<MobileIntairFlightFare> flights = new ArrayList<MobileIntairFlightFare>();
			flights.add(goFlight);
			if(backFlight!=null){
				flights.add(backFlight);
			}
			presenter.getRule(flights);
		}
	}

	private void initView() {
		backPress = (PressImageView) findViewById(R.id.comm_flight_title_back);
		tvTitle = (TextView) findViewById(R.id.comm_flight_title_tv_title);
		tvTitleDetail = (TextView) findViewById(R.id.comm_flight_title_tv_detail);
		rlDetail = (LinearLayout) findViewById(R.id.activity_oversea_detail_rl);

		// The detail layout receives both fares; backFlight may be null for one-way.
		IntairFlightDetailLayout detailLayout = new IntairFlightDetailLayout(
				this, goFlight, backFlight);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rlDetail.addView(detailLayout, params);

		tvCapInfo = (TextView) findViewById(R.id.activity_oversea_detail_tv_cap_info);
		tvOrderRule = (TextView) findViewById(R.id.activity_oversea_detail_tv_order_rule);
		tvPrice = (TextView) findViewById(R.id.activity_oversea_detail_tv_cap_price);
		tvTaxes = (TextView) findViewById(R.id.activity_oversea_detail_tv_taxes);
		btnOrder = (Button) findViewById(R.id.activity_oversea_detail_btn_order);

		showFlightInfo();
	}

	private void showFlightInfo() {
		MobileIntairFlightFare showFlight;
		// With a return fare, price and taxes come from backFlight, otherwise from goFlight.
		if (backFlight == null) {
			showFlight = goFlight;
		} else {
			showFlight = backFlight;
		}
		String s = fromCity + "-" + toCity;
		// A round trip shows a fixed title and hides the subtitle; one-way shows "from-to" and the
		// departure date with flight duration.
		tvTitle.setText(backFlight == null ? s : "选择舱位");
		if (backFlight != null) {
			tvTitleDetail.setVisibility(View.GONE);
		} else {
			tvTitleDetail
					.setText(FlightUtil.getIntairFlightDepDateAndFlyDuration(goFlight));
		}
		tvCapInfo.setText(cabinGradeName);
		// The displayed price includes tax, e.g. a 1000 ticket with 250.5 taxes shows ￥1250.5.
		tvPrice.setText("￥"
				+ (showFlight.getSearchTicketPrice() + showFlight.getTaxes()));
		// The taxes line is left empty when the fare has no tax value.
		tvTaxes.setText(showFlight.getTaxes() != null ? "税费￥"
				+ showFlight.getTaxes() : "");

	}

	private void initListener() {
		backPress.setOnClickListener(this);
		tvOrderRule.setOnClickListener(this);
		btnOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive too quickly are ignored entirely.
		if(!MyApplication.isFastClick()){
			switch (v.getId()) {
			case R.id.comm_flight_title_back:
				finishActivity();
				break;
			case R.id.activity_oversea_detail_tv_order_rule:
				showOrderRule();
				break;
			case R.id.activity_oversea_detail_btn_order:
				// Both branches refuse booking when the account is a company account and
				// international air is not configured; they differ only in which fare supplies
				// fareKey.
				if (isRoundTrip) {
					if(!AppConfigBiz.getInstance().intairAirIsConfiged() && MyApplication.isCompany){
						showTaost("该账号不能预订国际机票！");
						break;
					}
					fareKey = backFlight.getFareKey();
					checkFlightPrice();
				} else {
					if(!AppConfigBiz.getInstance().intairAirIsConfiged() && MyApplication.isCompany){
						showTaost("该账号不能预订国际机票！");
						break;
					}
					fareKey = goFlight.getFareKey();
					checkFlightPrice();
				}
				break;
			default:
				break;
			}
		}
	}

	private void checkFlightPrice() {
		MobileIntairPricingPara pricePara = new MobileIntairPricingPara();
		pricePara.setFareKey(fareKey);
		List<MobileIntairFlight> flights = new ArrayList<MobileIntairFlight>();
		// The pricing flights mirror the rule request: outbound, then the return flight when
		// isRoundTrip.
		flights.add(goFlight.getFlight());
		if (isRoundTrip) {
			flights.add(backFlight.getFlight());
		}
		pricePara.setFlights(flights);
		// The price presenter is created on first use and reused for later presses.
		if(pricePresenter==null){
			pricePresenter = new IntairCheckPricePresenterImpl(this);
		}
		pricePresenter.checkPrice(pricePara);
	}

	private void showOrderRule() {
		if (ruleBean != null) {
			CommNoticePopupWindow window = new CommNoticePopupWindow(
					FlightOverseaDetailActivity.this);
			window.showPop(FlightUtil.getRule(ruleBean));
		}
	}

	@Override
	public void success(Object ojb) {
		// The response object is assumed to be a MobileIntairRuleBean.
		ruleBean = (MobileIntairRuleBean) ojb;
	}

	@Override
	public void error(int state, String msg) {
		// State 2 offers to continue to the order form despite the failure; every other state only
		// shows a toast.
		if(state == 2){
			showPriceFailDialog(msg);
		}else{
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
	public void successPrice(double price, double taxes, String fareKey) {
		// The new total is compared with the fare's stored total: 1000 plus 250.5 against a stored
		// 1250.5 proceeds at once, while 1020 plus 250.5 gives 1270.5 and asks the user first.
		if (!checkPriceIsChanged(price + taxes)) {
			changePrice(price, taxes, fareKey);
			startFlightOverseaOrderActivity();
		} else {
			showPriceChangedDialog(price, taxes,fareKey);
		}
	}
	
	private boolean checkPriceIsChanged(double price) {
		double flightPrice = 0;
		if (!isRoundTrip) {
			flightPrice = goFlight.getTaxes() + goFlight.getSearchTicketPrice();
		} else {
			flightPrice = backFlight.getTaxes()
					+ backFlight.getSearchTicketPrice();
		}
		L.e("price:" + price + ",flightprice:" + flightPrice);
		// The comparison is exact, so any difference in the doubles counts as a change.
		return Double.compare(price, flightPrice) != 0;
	}

	/**
	 * Updates the same fare that showFlightInfo displayed, so the order screen receives the
	 * checked price, taxes and key.
	 */
	private void changePrice(double price, double taxes,String farekey) {

		if (isRoundTrip) {
			backFlight.setSearchTicketPrice(price);
			backFlight.setTaxes(taxes);
			backFlight.setFareKey(farekey);
		} else {
			goFlight.setSearchTicketPrice(price);
			goFlight.setTaxes(taxes);
			goFlight.setFareKey(farekey);
		}
	}

	/**
	 * Confirming applies the new price and opens the order screen; cancelling leaves the fare
	 * unchanged and stays here.
	 */
	protected void showPriceChangedDialog(final double price,
			final double taxes,final String fareKey) {
		AlertDialog dialogPriceChanged = new AlertDialog.Builder(
				FlightOverseaDetailActivity.this)
				.setTitle(R.string.str_check_price_success)
				.setMessage(
						"您选择的航班价格(含税)已经变动，目前的价格为:"
								+ "￥" + (price+taxes)+",请您确认是否继续预订！")
				.setPositiveButton(R.string.button_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								changePrice(price, taxes,fareKey);
								startFlightOverseaOrderActivity();

							}
						})
				.setNegativeButton(R.string.str_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		dialogPriceChanged.show();
	}

	/**
	 * Confirming opens the order screen with the fare's prices left as they were.
	 */
	private void showPriceFailDialog(String msg) {
		Dialog dialogPriceFail = new AlertDialog.Builder(
				FlightOverseaDetailActivity.this)
				.setTitle(getString(R.string.str_check_price_fail))
				.setMessage(
						msg
								+ ",是否进入到订单填写界面！")
				.setPositiveButton(R.string.button_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startFlightOverseaOrderActivity();
							}
						})
				.setNegativeButton(R.string.str_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
		dialogPriceFail.show();

	}

	private void startFlightOverseaOrderActivity() {
		Intent intent = new Intent(FlightOverseaDetailActivity.this,
				FlightOverseaOrderActivity.class);
		intent.putExtra("goflight", goFlight);
		intent.putExtra("isroundtrip", isRoundTrip);
		if (isRoundTrip) {
			intent.putExtra("backflight", backFlight);
		}
		// ruleBean may still be null if the rule request has not answered.
		intent.putExtra("oversea.rule", ruleBean);
		intent.putExtra("cabin.grade.name", cabinGradeName);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

		// One second after the order screen starts, the fare's key is set back to the fareKey
		// field, replacing any key changePrice stored, and this screen is finished.
		new Handler().postDelayed(new Runnable() {

			public void run() {

				if(isRoundTrip){
					backFlight.setFareKey(fareKey);
				}else{
					goFlight.setFareKey(fareKey);
				}
				finishActivity();
			}

		}, 1000L);
	}



}
