/*
 * Shows a paged, pull-to-refresh list of flight orders using one of two row adapters, chosen once
 * by MyApplication.isCompany: a business adapter over MobileTicketOrderlistV rows or a personal
 * one over MobileAirBill rows. Every fetch goes through requestFlights, which builds a new
 * FlightOrderListPresenterImpl and asks it for the page given by pageIndex and pageSize, filtered
 * by orderNum and a status code taken from filterBean. The presenter answers through success or
 * error. These replace the list on page 1, append on later pages, and step pageIndex back after a
 * failed load-more. Row buttons open payment, ticket change and refund screens or cancel through
 * the presenter, and a completed refund or cancel reloads from page 1.
 */
package com.talletia.bee2c.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.umeng.analytics.MobclickAgent;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.flight.activity.FlightOrderTicketDetailActivity;
import com.talletia.bee2c.flight.activity.FlightTicketChangeMainActivity;
import com.talletia.bee2c.flight.activity.FlightTicketRefundActivity;
import com.talletia.bee2c.flight.popview.FlightOrderTicketSearchPopupWindow;
import com.talletia.bee2c.mvpview.IFlightOrderListView;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.presenter.FlightOrderListPresenter;
import com.talletia.bee2c.presenter.impl.FlightOrderListPresenterImpl;
import com.talletia.bee2c.util.BillUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.bee2c.view.customListview.XListView.IXListViewListener;
import com.talletia.etc.model.mobile.CommFilterBean;
import com.talletia.etc.model.mobile.MobileAirBill;
import com.talletia.etc.model.mobile.MobileAirBillFlight;
import com.talletia.etc.model.mobile.MobileOrderFlightV;
import com.talletia.etc.model.mobile.MobileTicketOrderlistV;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view for FlightOrderListPresenter: the presenter calls back into success, error,
 * successCancelOrder, showProgress and hideProgress, and this fragment also answers list gestures
 * through IXListViewListener.
 */
public class FlightOrderListFragment extends Bee2cBaseFragment implements
		OnClickListener, OnItemClickListener,
		IXListViewListener, IFlightOrderListView {
	private XListView mListview;
	private FlightOrderTicketSearchPopupWindow mFlightOrderTicketSearchPopupWindow;
	private FrameLayout flNoData;
	private CommonAdapter<MobileTicketOrderlistV> adapter;
	/**
	 * Only one of adapter and pAdatper is built in initView, picked by MyApplication.isCompany;
	 * every later use checks the same flag to pick the one that exists.
	 */
	private CommonAdapter<MobileAirBill> pAdatper;
	private boolean cashCount;
	private CommFilterBean filterBean;
	/**
	 * One-based page number sent to the presenter: resetRequestData sets it to 1, onLoadMore
	 * raises it, and error lowers it again after a failed load-more.
	 */
	private int pageIndex;
	/**
	 * Set only by resetRequestData, so every request asks for 15 rows.
	 */
	private int pageSize;
	/**
	 * Order-number filter handed unchanged to the presenter; updateData clears it before
	 * reloading.
	 */
	private String orderNum;
	/**
	 * Recomputed from filterBean on every requestFlights call rather than kept between filters.
	 */
	private String orderStatus;
	/**
	 * Both order lists are replaced when page 1 arrives and grown with addAll for later pages.
	 */
	private List<MobileTicketOrderlistV> tenantFlightOrders;
	private List<MobileAirBill> personalFlightOrders;
	/**
	 * Stamped by onRefresh and shown by onLoad as the list's last refresh time.
	 */
	private Date lastUpgradeDate;
	/**
	 * Replaced with a new instance on each requestFlights, so cancelOrder always goes through the
	 * most recently created presenter.
	 */
	private FlightOrderListPresenter presenter;
	/**
	 * True from onLoadMore until the next success or error; error reads it to decide whether to
	 * undo the page increment.
	 */
	private boolean loadingMore;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_list_layout, null);
		// getData must run first because it creates filterBean, which requestFlights reads;
		// initView then creates the adapter that success will fill.
		getData();
		initView(view);
		initListener();
		return view;
	}

	private void getData() {
		filterBean = new CommFilterBean();
		// Read once from AppConfigBiz when the view is created.
		cashCount = AppConfigBiz.getInstance().needPayFlightOrder();

		resetRequestData();
		requestFlights();
	}

	private void initView(View view) {
		mListview = (XListView) view
				.findViewById(R.id.fragment_order_list_layout_list);
		flNoData = (FrameLayout) view
				.findViewById(R.id.fragment_order_list_layout_fr_nodata);
		// The flag picks the row layout logic once; success, error and showOrHideNoDataLayout read
		// it again, so it must not change while this fragment is alive.
		if (MyApplication.isCompany) {
			setBusinessAdapter();
		} else {
			setPersonalAdapter();
		}
	}

	private void setPersonalAdapter() {
		// personalFlightOrders may still be null here; rows reach the adapter later through
		// updateDatas in success.
		pAdatper = new CommonAdapter<MobileAirBill>(getActivity(),
				personalFlightOrders, R.layout.fragment_flight_order_list_item) {

			@Override
			public void convert(ViewHolder helper, final MobileAirBill mobileAirTicket) {
				helper.getPosition();
				final TextView tvOrderNum = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_order_num);
				final TextView tvOrderStatus = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_order_status);
				final TextView tvNameInfo = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_name_info);
				final TextView tvAirportT = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_airport_t);
				final TextView tvAirportA = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_airport_a);
				final TextView tvTakeoffTime = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_takeoff_time);
				final TextView tvArriveTime = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_arrive_time);
				final TextView tvAirlineInfo = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_airline_info);
				final TextView tvPrice = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_price);
				final Button btnLeft = (Button) helper
						.getView(R.id.fragment_flight_order_list_item_btn_left);
				final Button btnRight = (Button) helper
						.getView(R.id.fragment_flight_order_list_item_btn_right);
				final LinearLayout llOp = (LinearLayout) helper
						.getView(R.id.fragment_flight_order_list_item_ll_op);

				// Rows are recycled, so the old logo is cleared first; if the lookup below fails
				// the row shows no logo instead of the previous order's.
				tvAirlineInfo.setCompoundDrawables(null, null, null, null);
				try {
					// The logo resource name comes from the first two letters of the first flight
					// number, lowercased, e.g. "AB123" gives "air_line_ab". Any failure (no
					// flights, a number shorter than two characters, no such drawable) is caught
					// and printed, and the row is still bound.
					String airline = mobileAirTicket.getFlights().get(0)
							.getFlightNo().substring(0, 2).toLowerCase();
					Drawable drawable = getResources().getDrawable(
							Util.getDrawableIdFromResourceName("air_line_"
									+ airline));
					// setCompoundDrawables draws with the drawable's own bounds, so they must be
					// set to its intrinsic size or the icon takes up no space.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					tvAirlineInfo.setCompoundDrawables(drawable, null, null,
							null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String status = mobileAirTicket.getBillStatus() ;
				L.i("getTenantOrderStatus:" + mobileAirTicket.getBillStatus() + "," +  mobileAirTicket.getBillStatusName());
				// The chat colour always tints the order number and, in the greyed state, every
				// other text too.
				int numColor = getColorFromId(R.color.chat);
				int nameColor;
				int statusColor;
				int priceColor;
				int otherColor;
				// Normal icons by default; the greyed branch swaps in the invalid variants.
				int drawbleName = R.drawable.icon_private_information;
				int drawbleCity = R.drawable.icon_private_plane_ticket;
				int drawbleTile = R.drawable.icon_private_time;
				// bills in status 6000 are drawn greyed out with the "invalid" icons
				if (NullU.isNotNull(status) && status.equals("6000")) {
					nameColor = numColor;
					statusColor = numColor;
					priceColor = numColor;
					otherColor = numColor;
					drawbleName = R.drawable.icon_private_information_invalid;
					drawbleCity = R.drawable.icon_private_plane_invalid;
					drawbleTile = R.drawable.icon_private_time_invalid;
				} else {
					nameColor = getColorFromId(R.color.black_3);
					statusColor = getColorFromId(R.color.flight_new_title_bg_color);
					priceColor = getColorFromId(R.color.red_approve_price);
					otherColor = getColorFromId(R.color.color_66);
				}
				// Left icons are set on every bind so a recycled row never keeps the icons of an
				// order in a different state.
				Util.setTextViewDrawbleLeft(tvNameInfo, drawbleName,getActivity());
				Util.setTextViewDrawbleLeft(tvAirportT, drawbleCity,getActivity());
				Util.setTextViewDrawbleLeft(tvTakeoffTime, drawbleTile,getActivity());

				tvOrderNum.setTextColor(numColor);
				tvOrderStatus.setTextColor(statusColor);
				tvNameInfo.setTextColor(nameColor);
				tvAirportT.setTextColor(otherColor);
				tvAirportA.setTextColor(otherColor);
				tvTakeoffTime.setTextColor(otherColor);
				tvArriveTime.setTextColor(otherColor);
				tvAirlineInfo.setTextColor(otherColor);
				tvPrice.setTextColor(priceColor);

				tvOrderNum.setText("订单号：" + mobileAirTicket.getBillNum());
				tvOrderStatus.setText(mobileAirTicket.getBillStatusName());
				// Builds "passengers | trip type", with 往返 (round trip) when the bill has more
				// than one flight and 单程 (one way) otherwise.
				StringBuffer sbNameInfo = new StringBuffer();
				sbNameInfo.append(PassengerUtil.getPersonalPassengerFromPassengers(mobileAirTicket.getPassengers()));
				sbNameInfo.append(" | ");
				String flightType = mobileAirTicket.getFlights().size() > 1 ? "往返" : "单程";
				sbNameInfo.append(flightType);
				tvNameInfo.setText(sbNameInfo.toString());

				// Route, times and airline come only from the first flight. Unlike the logo
				// lookup, this runs outside any try, so an empty flight list throws here.
				MobileAirBillFlight go = mobileAirTicket.getFlights().get(0);
				tvAirportT.setText(go.getFromCityName()
						+ go.getTakeoffPortName());
				tvAirportA.setText(go.getToCityName() + go.getLandingPortName());

				// Takeoff and landing values are turned into strings, parsed as yyyyMMddHHmmss and
				// shown as MM-dd HH:mm, so a 14-digit value is cut down to month, day, hour and
				// minute.
				String goTime = DateU.format(DateU.parse(go.getTakeoffTime() +"", "yyyyMMddHHmmss"), "MM-dd HH:mm");
				String landingTime = DateU.format(DateU.parse(go.getLandingTime()+"", "yyyyMMddHHmmss"), "MM-dd HH:mm");
				tvTakeoffTime.setText(goTime);
				tvArriveTime.setText(landingTime);
				tvAirlineInfo.setText(go.getAirlineName() + go.getFlightNo());
				tvPrice.setText("￥" + mobileAirTicket.getTotalAmount());

				// The button bar appears when either the pay or the cancel flag is true, and a
				// null flag counts as false. On personal rows the left button cancels and the
				// right one pays, both on the bill number. Listeners are set again on each bind so
				// recycled buttons act on the current bill.
				if ((mobileAirTicket.getIsShowPay() != null && mobileAirTicket
						.getIsShowPay())
						|| (mobileAirTicket.getIsShowCancel() != null && mobileAirTicket
								.getIsShowCancel())) {
					llOp.setVisibility(View.VISIBLE);
					if (mobileAirTicket.getIsShowCancel() != null
							&& mobileAirTicket.getIsShowCancel()) {
						btnLeft.setVisibility(View.VISIBLE);
						btnLeft.setText("取消订单");
						btnLeft.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								cancelOrder(mobileAirTicket.getBillNum());
							}
						});
					} else {
						btnLeft.setVisibility(View.GONE);
					}
					if (mobileAirTicket.getIsShowPay() != null
							&& mobileAirTicket.getIsShowPay()) {
						btnRight.setVisibility(View.VISIBLE);
						btnRight.setText("支付");
						btnRight.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								pay(mobileAirTicket.getBillNum());
							}
						});
					} else {
						btnRight.setVisibility(View.GONE);
					}
				} else {
					llOp.setVisibility(View.GONE);
				}

				// Tapping the row opens the detail screen with the bill id, whether pay is
				// offered, and the bill number.
				helper.getView(R.id.fragment_flight_order_list_item_rl)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								startFlightOrderTicketDetailActivity(
										mobileAirTicket.getBillId(),
										(NullU.isNotNull(mobileAirTicket
												.getIsShowPay()) && mobileAirTicket
												.getIsShowPay()),
										mobileAirTicket.getBillNum());
							}
						});
			}
		};
		mListview.setAdapter(pAdatper);
	}

	private void setBusinessAdapter() {
		adapter = new CommonAdapter<MobileTicketOrderlistV>(getActivity(),
				tenantFlightOrders, R.layout.fragment_flight_order_list_item) {

			@Override
			public void convert(ViewHolder helper, final MobileTicketOrderlistV mobileAirTicket) {
				final TextView tvOrderNum = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_order_num);
				final TextView tvOrderStatus = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_order_status);
				final TextView tvNameInfo = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_name_info);
				final TextView tvAirportT = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_airport_t);
				final TextView tvAirportA = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_airport_a);
				final TextView tvTakeoffTime = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_takeoff_time);
				final TextView tvArriveTime = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_arrive_time);
				final TextView tvAirlineInfo = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_airline_info);
				final TextView tvPrice = (TextView) helper
						.getView(R.id.fragment_flight_order_list_item_tv_price);
				final Button btnLeft = (Button) helper
						.getView(R.id.fragment_flight_order_list_item_btn_left);
				final Button btnRight = (Button) helper
						.getView(R.id.fragment_flight_order_list_item_btn_right);
				final LinearLayout llOp = (LinearLayout) helper
						.getView(R.id.fragment_flight_order_list_item_ll_op);

				tvAirlineInfo.setCompoundDrawables(null, null, null, null);
				try {
					// Business rows take the logo name from the flight's airline field instead of
					// the flight-number prefix.
					String airline = mobileAirTicket.getFlights().get(0)
							.getAirline().toLowerCase();
					Drawable drawable = getResources().getDrawable(
							Util.getDrawableIdFromResourceName("air_line_"
									+ airline));
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					tvAirlineInfo.setCompoundDrawables(drawable, null, null,
							null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String status = mobileAirTicket.getTenantOrderStatus();
				L.i("getTenantOrderStatus:" + mobileAirTicket.getTenantOrderStatus());
				int numColor = getColorFromId(R.color.chat);
				int nameColor;
				int statusColor;
				int priceColor;
				int otherColor;
				// orders in status 30000 are drawn greyed out
				if (NullU.isNotNull(status) && status.equals("30000")) {
					nameColor = numColor;
					statusColor = numColor;
					priceColor = numColor;
					otherColor = numColor;
				} else {
					nameColor = getColorFromId(R.color.black_3);
					statusColor = getColorFromId(R.color.flight_new_title_bg_color);
					priceColor = getColorFromId(R.color.red_approve_price);
					otherColor = getColorFromId(R.color.color_66);
				}
				tvOrderNum.setTextColor(numColor);
				tvOrderStatus.setTextColor(statusColor);
				tvNameInfo.setTextColor(nameColor);
				tvAirportT.setTextColor(otherColor);
				tvAirportA.setTextColor(otherColor);
				tvTakeoffTime.setTextColor(otherColor);
				tvArriveTime.setTextColor(otherColor);
				tvAirlineInfo.setTextColor(otherColor);
				tvPrice.setTextColor(priceColor);

				tvOrderNum.setText("订单号：" + mobileAirTicket.getOrderNum());
				tvOrderStatus.setText(mobileAirTicket.getTenantOrderStatusName());
				StringBuffer sbNameInfo = new StringBuffer();
				// Traveler names come as one field formatted by Util.getShowPassengerNames, while
				// personal rows build them from passenger objects.
				sbNameInfo.append(Util.getShowPassengerNames(mobileAirTicket.getTravelerName()));
				sbNameInfo.append(" | ");
				String flightType = mobileAirTicket.getFlights().size() > 1 ? "往返" : "单程";
				sbNameInfo.append(flightType);
				tvNameInfo.setText(sbNameInfo.toString());

				MobileOrderFlightV go = mobileAirTicket.getFlights().get(0);
				tvAirportT.setText(go.getFromCityName()
						+ go.getTakeoffPortName());
				tvAirportA.setText(go.getToCityName() + go.getLandingPortName());
				// Keeps characters 5 to 9 of the date string, which for text starting yyyy-MM-dd
				// is the MM-dd part, then appends the separate time string.
				tvTakeoffTime.setText(DateU
						.dateToStr(go.getTakeoffDate()).substring(5, 10)
						+ " " + go.getTakeoffTimeStr());
				tvArriveTime.setText(DateU
						.dateToStr(go.getLandingDate()).substring(5, 10)
						+ " " + go.getLandingTimeStr());
				tvAirlineInfo.setText(go.getAirlineName() + go.getFlightNo());

				// Shown price is the order total plus the service fee of the first flight and, if
				// present, the second; null fees are skipped and later flights add nothing. E.g.
				// total 1000.0 with fees 50.0 and 30.0 shows "￥1080.0", the ".0" coming from
				// string concatenation of a double.
				double price = mobileAirTicket.getTotalPrice() ;
				if (NullU.isNotNull(go.getServiceFee())) {
					price += go.getServiceFee() ;
				}
				if (mobileAirTicket.getFlights().size() > 1) {
					if (NullU.isNotNull(mobileAirTicket.getFlights().get(1).getServiceFee())) {
						price += mobileAirTicket.getFlights().get(1).getServiceFee() ;
					}
				}
				tvPrice.setText("￥" +  price);
				// Business rows open details with the order id and the payment bill number rather
				// than the order number.
				helper.getView(R.id.fragment_flight_order_list_item_rl)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								startFlightOrderTicketDetailActivity(
										mobileAirTicket.getOrderId(),
										(NullU.isNotNull(mobileAirTicket
												.getIsShowPay()) && mobileAirTicket
												.getIsShowPay()),
										mobileAirTicket.getDacBillNum());
							}
						});
				// When payment is due, both buttons show and the positions differ from personal
				// rows: left is 支付 (pay) and right is 取消订单 (cancel order), both on the payment
				// bill number, and change or refund is not offered.
				if (mobileAirTicket.getIsShowPay() != null
						&& mobileAirTicket.getIsShowPay()) {
					btnLeft.setVisibility(View.VISIBLE);
					btnRight.setVisibility(View.VISIBLE);
					llOp.setVisibility(View.VISIBLE);
					btnLeft.setText("支付");
					btnRight.setText("取消订单");
					btnLeft.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							pay(mobileAirTicket.getDacBillNum());
						}
					});

					btnRight.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							cancelOrder(mobileAirTicket.getDacBillNum());
						}
					});
				} else {
					// Without payment, the bar shows 改签 (change) on the left and 退票 (refund) on
					// the right as their flags allow, and it is hidden when neither flag is true.
					if ((mobileAirTicket.getIsShowChange() != null && mobileAirTicket
							.getIsShowChange())
							|| (mobileAirTicket.getIsShowRefund() != null && mobileAirTicket
									.getIsShowRefund())) {
						llOp.setVisibility(View.VISIBLE);
						if (mobileAirTicket.getIsShowChange() != null
								&& mobileAirTicket.getIsShowChange()) {
							btnLeft.setVisibility(View.VISIBLE);
							btnLeft.setText("改签");
							btnLeft.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									changeTicket(mobileAirTicket);
								}
							});
						} else {
							btnLeft.setVisibility(View.GONE);
						}
						if (mobileAirTicket.getIsShowRefund() != null
								&& mobileAirTicket.getIsShowRefund()) {
							btnRight.setVisibility(View.VISIBLE);
							btnRight.setText("退票");
							btnRight.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									refundTicket(mobileAirTicket);
								}
							});
						} else {
							btnRight.setVisibility(View.GONE);
						}
					} else {
						llOp.setVisibility(View.GONE);
					}
				}
			}
		};
		mListview.setAdapter(adapter);
	}

	private boolean needPay(MobileTicketOrderlistV order) {
		return NullU.isNotNull(order.getDacBillStatus()) && "1000".equals(order.getDacBillStatus()) ;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the refund screen's result is handled; any other request code or result leaves the
		// list unchanged.
		switch (requestCode) {
		// SUCCESS_CODE reloads the list from the first page.
		case FlightTicketRefundActivity.REQUEST_CODE:
			if (resultCode == FlightTicketRefundActivity.SUCCESS_CODE) {
				// The dialog is shown before the reload so the user sees progress while page 1 is
				// fetched again.
				showDialog();
				resetRequestData();
				requestFlights();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Resets only paging; orderNum and filterBean keep their values, so a reload keeps the current
	 * filters.
	 */
	private void resetRequestData() {
		pageIndex = 1;
		pageSize = 15;
	}

	private void initListener() {
		// Tapping the empty-state layout retries the fetch, and both pull directions report to
		// this fragment through IXListViewListener.
		flNoData.setOnClickListener(this);
		mListview.setPullLoadEnable(true);
		mListview.setPullRefreshEnable(true);
		mListview.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_order_list_layout_fr_nodata:
			// Retries with pageIndex unchanged, so after a failed first page it asks for page 1
			// again.
			requestFlights();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == mListview.getAdapter().getCount() - 1) {
			return;
		}
	}

	/**
	 * The extra keys orderId, need.pay and pay.order.num carry what the detail screen receives;
	 * the slide animation matches the other screens opened from this list.
	 */
	private void startFlightOrderTicketDetailActivity(long orderId,
			boolean showPay, String payNum) {
		Intent intent = new Intent(getActivity(),
				FlightOrderTicketDetailActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("need.pay", showPay);
		intent.putExtra("pay.order.num", payNum);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		// Pull-to-refresh stamps the time shown by onLoad and reloads from page 1 with the current
		// filters.
		lastUpgradeDate = new Date();
		resetRequestData();
		requestFlights();
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the request; error lowers it again if loading more fails,
		// so the next pull asks for the same page.
		pageIndex++;
		loadingMore = true;
		requestFlights();
	}

	/**
	 * Called after every success or error so both the refresh and the load-more indicators stop
	 * whichever one started the request.
	 */
	private void onLoad() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
		mListview
				.setRefreshTime(DateU.dateToStr(lastUpgradeDate, "yyyy-MM-dd HH:mm:ss"));
	}

	@Override
	public void onResume() {
		// Analytics page tracking under cName: the page starts before super.onResume and ends
		// before super.onPause, so each start is paired with an end.
		MobclickAgent.onPageStart(cName);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd(cName);
		super.onPause();
	}

	@Override
	public void requestFlights() {
		// The presenter field is first set by the request in getData, which cancelOrder depends
		// on.
		presenter = new FlightOrderListPresenterImpl(this);
		if (NullU.isNotNull(filterBean.getFilterStatus())) {
			// A chosen filter status is mapped to a request code through BillUtil.getFilterCode;
			// with no filter the status sent is null, meaning no status filter is passed.
			orderStatus = BillUtil.getFilterCode(filterBean.getFilterStatus()) ;
		} else {
			orderStatus = null;
		}
		presenter.getFlightOrders(orderNum, orderStatus, pageIndex, pageSize);
	}

	@Override
	public void showOrHideNoDataLayout() {
		// Checks whichever adapter exists, by the same isCompany flag, and shows the empty layout
		// when it has no rows.
		flNoData.setVisibility(MyApplication.isCompany? ((adapter.getCount() <= 0) ? View.VISIBLE : View.GONE) : ((pAdatper.getCount() <= 0) ? View.VISIBLE : View.GONE));
	}

	@Override
	public void pay(String orderNum) {
		Intent intent = new Intent(
				getActivity(), PayChoiceActivity.class);
		// Opens the payment chooser in flight mode for the given number, with start.mode false.
		intent.putExtra("mode", PayChoiceActivity.PAY_MODE_FLIGHT);
		intent.putExtra("pay.order", orderNum);
		intent.putExtra("start.mode", false) ;
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	@Override
	public void changeTicket(MobileTicketOrderlistV order) {
		Intent intent = new Intent(getActivity(), FlightTicketChangeMainActivity.class);
		// The whole order object goes to the change screen as the ticketOrder extra; nothing here
		// reloads the list when that screen returns.
		intent.putExtra("ticketOrder", order);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	@Override
	public void refundTicket(MobileTicketOrderlistV order) {
		Intent intent = new Intent(getActivity(), FlightTicketRefundActivity.class);
		intent.putExtra("ticketOrder", order);
		// Started for a result so that onActivityResult can reload the list after a completed
		// refund.
		startActivityForResult(intent, FlightTicketRefundActivity.REQUEST_CODE);
		getActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	@Override
	public void cancelOrder(String orderNum){
		// Only forwards the request; the list is reloaded later in successCancelOrder.
		presenter.cancelOrder(orderNum);
	}

 	@Override
	public void successCancelOrder(){
	    	resetRequestData();
		requestFlights();
	}

	@Override
	public void success(Object obj) {
		List<MobileTicketOrderlistV> mobileTcketOrders = null;
		List<MobileAirBill> mobileAirTickets = null;
		if (pageIndex == 1) {
			if (MyApplication.isCompany) {
				tenantFlightOrders = (List<MobileTicketOrderlistV>) obj;
			} else {
				personalFlightOrders = (List<MobileAirBill>) obj;
			}
		} else {
			if (MyApplication.isCompany) {
				if (tenantFlightOrders == null) {
					tenantFlightOrders = new ArrayList<>();
				}
				tenantFlightOrders.addAll((List<MobileTicketOrderlistV>) obj);
			} else {
				if (personalFlightOrders == null) {
					personalFlightOrders = new ArrayList<>();
				}
				personalFlightOrders.addAll((List<MobileAirBill>) obj);
			}
		}

		if (MyApplication.isCompany) {
			// The fallback locals are never assigned, so when the stored list is null the adapter
			// is given null either way.
			adapter.updateDatas(NullU.isNotNull(tenantFlightOrders) ? tenantFlightOrders : mobileTcketOrders);
		} else {
			pAdatper.updateDatas(NullU.isNotNull(personalFlightOrders) ? personalFlightOrders
					: mobileAirTickets);
		}
		// Clears the load-more flag before stopping the indicators, so a later error does not roll
		// back a page that arrived.
		loadingMore = false;
		showOrHideNoDataLayout();
		onLoad();
	}

	@Override
	public void error(int code, String msg) {
		// A failed first page empties the list. A failed load-more steps back, e.g. a failed page
		// 3 sets pageIndex to 2 so the next pull asks for 3 again. A failure past page 1 that was
		// not a load-more keeps the rows and the page number.
		if (pageIndex == 1) {
			if (MyApplication.isCompany) {
				tenantFlightOrders = null;
				adapter.updateDatas(tenantFlightOrders);
			} else {
				personalFlightOrders = null;
				pAdatper.updateDatas(personalFlightOrders);
			}
		} else if (loadingMore) {
			pageIndex--;
		}
		loadingMore = false;
		showToast(msg);
		showOrHideNoDataLayout();
		onLoad();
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
	 * Clears the order-number filter and reloads from page 1 with the current filterBean.
	 */
	public void updateData() {
		resetRequestData();
		orderNum = "";
		requestFlights();
	}

	public CommFilterBean getFilterBean() {
		return filterBean;
	}

	/**
	 * Replacing the filter reloads at once through updateData, which also drops the order-number
	 * filter.
	 */
	public void setFilterBean(CommFilterBean filterBean) {
		this.filterBean = filterBean;
		updateData();
	}
}
