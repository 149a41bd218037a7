/*
 * Shows one travel request bill and lets its owner withdraw it. onCreate reads the Intent extras
 * in getData, which starts TripDetailByOrderIdTask to fetch the bill off the main thread while a
 * progress dialog shows. The task's onPostExecute runs after onCreate has returned, so initView
 * has already bound the views and built the three list adapters with null data. showApproveInfo
 * then hides empty sections, totals the costs, passes the lists to the adapters and builds the
 * approval timeline. The bill is kept in mobileErrandBill, and revokeTripBill posts a withdraw
 * request for that bill.
 */
package com.talletia.bee2c.approve.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.flight.activity.FlightOrderTicketDetailActivity;
import com.talletia.bee2c.hotel.activity.HotelOrderDetailActivity;
import com.talletia.bee2c.train.activity.TrainOrderTicketDetailActivity;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.BillUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.TripParamsUtil;
import com.talletia.bee2c.util.TripUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.util.ViewUtils;
import com.talletia.bee2c.view.ApproveStateLayout;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileAirTicket;
import com.talletia.etc.model.mobile.MobileAirTicketFlight;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileApproveTask;
import com.talletia.etc.model.mobile.MobileErrandBill;
import com.talletia.etc.model.mobile.MobileErrandJourney;
import com.talletia.etc.model.mobile.MobileHotel;
import com.talletia.etc.model.mobile.MobileTrainTicket;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks itself: the back button is wired in initListener, and the revoke text only
 * once showApproveInfo decides withdrawal is allowed.
 */
public class ApproveTravelHistoryDetailActivity extends Bee2cBaseActivity
		implements View.OnClickListener {

	/**
	 * 撤回之后返回的状态码
	 * */
	public static final int REQUEST_CODE = 1000;
	/**
	 * Passed to setResult after the server confirms a withdrawal, so the caller can refresh its
	 * list.
	 */
	public static final int SUCCESS_CODE = 1001;
	public static final int FAIL_CODE = 1002;

	/**
	 * Keys for the Intent extras read in getData; only BILL_NUM is required, because a missing
	 * value closes the screen.
	 */
	public static final String BILL_NUM = "bill.um";
	public static final String BILL_ID = "bill.id";
	public static final String RECEIPT = "receipt";
	public static final String TRIP = "trip";
	public static final String CURRENTSTATUS = "CurrentStatus";

	private ButtonPressView backPress;
	private TextView tvSubmitPeople;
	private TextView tvTravelCharge;
	private ImageView ivJourneys;
	private TextView tvGoCity;
	private TextView tvArriveCity;
	private TextView tvGoDate;
	private TextView tvArriveDate;
	private TextView tvTravelReasonTitle;
	private TextView tvApproveNum;
	private TextView tvSubmitDate;
	private TextView tvTravelPeople;
	private TextView tvTravelReasonDetail;
	private TextView tvJourneyInfos;
	private TextView tvFlightTicket;
	private ListView lvFlights;
	private TextView tvTrainTicket;
	private ListView lvTrain;
	private TextView tvHotel;
	private ListView lvHotel;
	private TextView tvApproveHistory;
	private View vLineFlight;
	private View vLineHotel;
	private View vLineTrain;
	private HorizontalScrollView scApproveLayout;
	private TextView tvRevoke;
	/**
	 * Built in initView while the backing lists are still null, then given data through
	 * updateDatas in showApproveInfo.
	 */
	private CommonAdapter<MobileAirTicket> mFlightAdapter;
	private CommonAdapter<MobileHotel> mHotelAdapter;
	private CommonAdapter<MobileTrainTicket> mTrainAdapter;
	/**
	 * Taken from the loaded bill only when non-empty; the item click handlers index into these
	 * same lists by row position.
	 */
	private List<MobileAirTicket> airTickets;
	private List<MobileHotel> hotels;
	private List<MobileTrainTicket> trains;
	/**
	 * Read from the RECEIPT extra and only written to the log.
	 */
	private boolean isReceipts = false;
	private String billNum;
	private long billId;
	/**
	 * Set by the load task and read by showApproveInfo and revokeTripBill; it stays null until a
	 * load succeeds, and revokeTripBill does nothing while it is null.
	 */
	private MobileErrandBill mobileErrandBill;
	private RelativeLayout rlCompanion;
	private TextView tvCompanion;
	/**
	 * Together with currentStatus, decides whether the revoke button appears; both come from the
	 * Intent, not from the loaded bill.
	 */
	private boolean isTrip = false;
	private String currentStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve_travel_history_detail_layout);
		// getData can start the network task before initView, because the task posts its result to
		// the main thread only after onCreate finishes.
		getData();
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// Empties the lists and drops references to the adapters and the bill before the base
		// class tears down the activity.
		if (airTickets != null) {
			airTickets.clear();
		}
		airTickets = null;

		if (hotels != null) {
			hotels.clear();
		}
		hotels = null;

		if (trains != null) {
			trains.clear();
		}
		trains = null;

		mFlightAdapter = null;
		mHotelAdapter = null;
		mobileErrandBill = null;
		mTrainAdapter = null;

		System.gc();

		super.onDestroy();
	}

	private void getData() {
		Intent in = getIntent();
		billNum = in.getStringExtra(BILL_NUM);
		// Falls back to -1 when the caller supplies no id; the value is only logged here.
		billId = in.getLongExtra(BILL_ID, -1);
		isTrip = in.getBooleanExtra(TRIP, false);
		currentStatus = in.getStringExtra(CURRENTSTATUS);

		// With no bill number there is nothing to load, so the screen closes and no request is
		// sent.
		if (NullU.isNull(billNum)) {
			finishActivity();
		} else {
			isReceipts = getIntent().getBooleanExtra(RECEIPT, false);
			L.e("bill num:" + billNum + ",bill id:" + billId
					+ ",receipt:" + isReceipts);
			requestApproveData();
		}
	}

	private void requestApproveData() {
		showDialog();

		// The login result's message is passed as the session id, and the bill number is passed as
		// the order id.
		new TripDetailByOrderIdTask(MyApplication.loginNewResult.getMessage(),
				billNum).execute();

	}

	private void initView() {
		backPress = (ButtonPressView) findViewById(R.id.activity_approve_travel_history_detail_layout_back_pressview);
		tvSubmitPeople = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_submit_people);
		tvTravelCharge = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_travel_fee);
		ivJourneys = (ImageView) findViewById(R.id.activity_approve_travel_history_detail_layout_iv_has_journies);
		tvGoCity = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_go_city);
		tvArriveCity = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_arrive_city);
		tvGoDate = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_go_date);
		tvArriveDate = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_arrive_date);
		tvTravelReasonTitle = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_travel_reason);
		tvApproveNum = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_travel_num);
		tvSubmitDate = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_travel_submit_date);
		tvTravelPeople = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_travel_people);
		tvTravelReasonDetail = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_travel_reason_detail);
		tvJourneyInfos = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_travel_jouney_info);
		tvFlightTicket = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_flight_ticket_title);
		lvFlights = (ListView) findViewById(R.id.activity_approve_travel_history_detail_layout_listview_flight_ticket);
		tvTrainTicket = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_train_ticket_title);
		lvTrain = (ListView) findViewById(R.id.activity_approve_travel_history_detail_layout_listview_train_ticket);
		tvHotel = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_hotel_title);
		lvHotel = (ListView) findViewById(R.id.activity_approve_travel_history_detail_layout_listview_hotel);
		tvApproveHistory = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_approve_history);
		scApproveLayout = (HorizontalScrollView) findViewById(R.id.activity_approve_travel_history_detail_layout_sc_approve);

		vLineFlight = findViewById(R.id.activity_approve_travel_history_detail_layout_v_line_flight);
		vLineTrain = findViewById(R.id.activity_approve_travel_history_detail_layout_v_line_train);
		vLineHotel = findViewById(R.id.activity_approve_travel_history_detail_layout_v_line_hotel);

		tvRevoke = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_revoke);

		rlCompanion = (RelativeLayout) findViewById(R.id.activity_approve_travel_history_detail_layout_rl_companion_people_l);
		tvCompanion = (TextView) findViewById(R.id.activity_approve_travel_history_detail_layout_tv_companion_people);

		// Each flight row shows a date span, a city route, the full price and a lowest-price
		// marker built from the outbound and return legs.
		mFlightAdapter = new CommonAdapter<MobileAirTicket>(this, airTickets,
				R.layout.approve_travel_flight_list_item_layout) {

			@Override
			public void convert(ViewHolder helper, MobileAirTicket item) {
				MobileAirTicketFlight go = null;
				MobileAirTicketFlight back = null;

				String goDate = "";
				String backDate = "";
				String goCity = null;
				String backCity = null;
				String date = "";
				String citys = "";

				if (NullU.isNotNull(item.getGoFlight())) {
					go = item.getGoFlight();
				}

				if (NullU.isNotNull(item.getReturnFlight())) {
					back = item.getReturnFlight();
				}

				// The outbound leg fills the date and the first route; for example, a flight from
				// X to Y gives "X-Y".
				if (NullU.isNotNull(go)) {
					goDate = DateU.format(go.getTakeoffDate(), "yyyy/MM/dd");
					goCity = go.getFromCityName();
					backCity = go.getToCityName();
					citys = goCity + "-" + backCity;
				}

				// A return leg adds its own route after a slash only when the outbound cities were
				// set, so X to Y and back gives "X-Y/Y-X".
				if (NullU.isNotNull(back)) {
					backDate = DateU.format(back.getTakeoffDate(), "yyyy/MM/dd");
					if (NullU.isNotNull(goCity) && NullU.isNotNull(backCity)) {
						goCity = back.getFromCityName();
						backCity = back.getToCityName();
						citys += "/" + goCity + "-" + backCity;
					}
				}

				// With both dates the text is "goDate-backDate"; otherwise it uses whichever
				// single date exists.
				if (goDate.length() > 0 && backDate.length() > 0) {
					date = goDate + "-" + backDate;
				} else {
					if (goDate.length() > 0) {
						date = goDate;
					} else if (backDate.length() > 0) {
						date = backDate;
					}
					// A ticket with only a return leg takes its route from that leg; otherwise the
					// route is rebuilt from the outbound cities alone.
					if (NullU.isNull(go) && NullU.isNotNull(back)) {
						citys = back.getFromCityName() + "-" + back.getToCityName();
					} else {
						citys = goCity + "-" + backCity;
					}
				}

				helper.setText(
						R.id.approve_travel_flight_list_item_layout_tv_date,
						date);
				helper.setText(
						R.id.approve_travel_flight_list_item_layout_tv_city,
						citys);

				// Price is the tenant fare plus fuel and airport fees, with a null fee counted as
				// 0; for example, 800 + null + 50 shows "￥850.0".
				double price = item.getTenantTicketPrice()
						+ NumberUtil.orZero(item.getFuelPrice()) + NumberUtil.orZero(item.getAirportPrice());
				helper.setText(
						R.id.approve_travel_flight_list_item_layout_tv_ticket_price,
						"￥" + price);

				double tenPrice = item.getTenantTicketPrice();
				Double lowestPrice = item.getMinimumPrice();
				ImageView ivLowest = (ImageView) helper
						.getView(R.id.approve_travel_flight_list_item_layout_iv_lowest);
				// The minimum price is unboxed and compared exactly with the tenant fare: 800.0
				// against 800.0 shows the lowest-price icon, and a null minimum always shows the
				// other icon.
				if (lowestPrice != null && tenPrice == lowestPrice) {
					ivLowest.setImageResource(R.drawable.price_lowest_yes);
				} else {
					ivLowest.setImageResource(R.drawable.price_lowest_no);
				}
			}
		};
		lvFlights.setAdapter(mFlightAdapter);

		mHotelAdapter = new CommonAdapter<MobileHotel>(this, hotels,
				R.layout.approve_travel_hotel_list_item_layout) {

			@Override
			public void convert(ViewHolder helper, MobileHotel item) {
				// A hotel row shows check-in to check-out dates, the total amount, the night count
				// such as "(3晚)" and the hotel name.
				String date = DateU.format(item.getCheckInDate(), "yyyy/MM/dd")
						+ "-"
						+ DateU.format(item.getCheckOutDate(), "yyyy/MM/dd");
				helper.setText(
						R.id.approve_travel_hotel_list_item_layout_tv_date,
						date);
				helper.setText(
						R.id.approve_travel_hotel_list_item_layout_tv_ticket_price,
						"￥" + item.getTotalAmount());

				helper.setText(
						R.id.approve_travel_hotel_list_item_layout_tv_hotel_checkin_date_count,
						"(" + item.getDays() + "晚)");
				helper.setText(
						R.id.approve_travel_hotel_list_item_layout_tv_hotel_name,
						item.getHotelName());
			}
		};
		lvHotel.setAdapter(mHotelAdapter);

		mTrainAdapter = new CommonAdapter<MobileTrainTicket>(this, trains,
				R.layout.approve_travel_train_list_item_layout) {

			@Override
			public void convert(ViewHolder helper, MobileTrainTicket item) {
				// The start date is turned into a string and parsed as yyyyMMddHHmmss, so it must
				// hold a 14-digit value in that form; it is shown as yyyy/MM/dd, followed by the
				// stations.
				helper.setText(
						R.id.approve_travel_train_list_item_layout_tv_hotel_name,
						DateU.format(
								DateU.parse(String.valueOf(item.getStartDate()),
										"yyyyMMddHHmmss"), "yyyy/MM/dd")
								+ getResources().getString(R.string.space_key_4)
								+ item.getFromStation()
								+ "-"
								+ item.getToStation());

				// The amount and the seat type are drawn in red and gray inside one TextView; both
				// arrays must stay the same length and in matching order.
				String[] strs = new String[] { "￥" + item.getTotalAmount(),
						"(" + item.getSeatTypeName() + ")" };
				int[] colors = new int[] { getResources().getColor(
						R.color.new_flight_text_red), getResources().getColor(
						R.color.new_flight_text_gray) };
				TextView tvPriceCap = (TextView) helper
						.getView(R.id.approve_travel_train_list_item_layout_tv_ticket_price);
				Util.setColorText(tvPriceCap, strs, colors);
			}

		};
		lvTrain.setAdapter(mTrainAdapter);
	}

	private void initListener() {
		backPress.setOnClickListener(this);
		// Each list opens the detail screen for the order at the tapped position in the matching
		// backing list.
		lvFlights.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startFlightOrderDetailActivity(position);
			}

		});

		lvHotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startHotelOrderDetailActivity(position);
			}

		});

		lvTrain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startTrainOrderDetailActivity(position);
			}
		});
	}

	/**
	 * 启动酒店详情界面
	 * */
	protected void startHotelOrderDetailActivity(int position) {
		Intent intent = new Intent(this, HotelOrderDetailActivity.class);
		intent.putExtra("iscompany", true);
		// The hotel detail screen gets the hotel order number under "hotelId" and the flag
		// "iscompany" set to true.
		intent.putExtra("hotelId", hotels.get(position).getOrderNum());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 启动火车票详情界面
	 * */
	protected void startTrainOrderDetailActivity(int position) {
		Intent intent = new Intent(this, TrainOrderTicketDetailActivity.class);
		Bundle b = new Bundle();
		MobileTrainTicket train = trains.get(position);
		// The whole train ticket object is passed under "ticket", so MobileTrainTicket must be
		// something an Intent can carry.
		intent.putExtra("ticket", train);
		train.getTicketType();
		intent.putExtras(b);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 启动机票详情界面
	 * */
	protected void startFlightOrderDetailActivity(int position) {
		Intent intent = new Intent(this, FlightOrderTicketDetailActivity.class);
		// The flight detail screen is looked up by the ticket's order id alone.
		intent.putExtra("orderId", airTickets.get(position).getOrderId());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_approve_travel_history_detail_layout_back_pressview:
			finishActivity();
			break;
		// Only reachable after showApproveInfo has attached this listener to the revoke text.
		case R.id.activity_approve_travel_history_detail_layout_tv_revoke:
			revokeTripBill();
			break;
		default:
			break;
		}
	}

	private void revokeTripBill() {
		// Without a loaded bill or bill id there is nothing to withdraw, so the click is ignored
		// and no dialog is shown.
		if (NullU.isNull(mobileErrandBill)
				|| NullU.isNull(mobileErrandBill.getBillId())) {
			return;
		}
		showDialog();
		RequestParams param = TripParamsUtil.getRevokeParams(mobileErrandBill
				.getBillId());
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(param,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						dismissDialog();
						// Only HTTP 200 counts as a reply; any other status in the success
						// callback shows a generic network error.
						if (200 == statusCode) {
							try {
								String result = response.getString("result");
								String msg = response.getString("message");
								// Success needs both result "0000" and message "success"; any
								// other reply shows the server's message, or a default text when
								// the message is empty.
								if ("0000".equals(result)
										&& "success".equals(msg)) {
									showTaost("撤回出差单成功！");
									Intent in = new Intent();
									// The caller sees SUCCESS_CODE with an empty Intent and can
									// reload its list.
									setResult(SUCCESS_CODE, in);
									finishActivity();
								} else {
									showTaost(!NullU.isNotNull(msg) ? "撤回出差单失败！"
											: msg);
								}
							} catch (JSONException e) {
								// A reply without "result" or "message" is only logged, and the
								// user gets no toast.
								e.printStackTrace();
							}
						} else {
							showTaost("网络异常，请稍后重试！");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseBody, Throwable e) {
						// The dialog is closed first, and the raw response body is shown when
						// present; otherwise a fixed error text is shown.
						super.onFailure(statusCode, headers, responseBody, e);
						dismissDialog();
						showTaost(!NullU.isNotNull(responseBody) ? "撤回出差单出错！"
								: responseBody);
					}
				});
	}

	class TripDetailByBillNumTask extends
			AsyncTask<Void, Void, MobileErrandBill> {
		private String sessionID;
		private String billNum;

		public TripDetailByBillNumTask(String sessionID, String billNum) {
			this.sessionID = sessionID;
			this.billNum = billNum;
		}

		@Override
		protected void onPostExecute(MobileErrandBill result) {
			if (result == null) {
				showTaost("服务器异常，请重试！");
				finishActivity();
			} else {
				mobileErrandBill = result;
				try {
					showApproveInfo();
				} catch (Exception e) {
					e.printStackTrace();
					showTaost("服务器异常，请重试！");
				}
			}
			dismissDialog();
		}

		@Override
		protected MobileErrandBill doInBackground(Void... params) {
			MobileErrandBill bill = null;
			try {
				bill = AgentFactory.getAgent().getErrand(null, sessionID,
						billNum);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return bill;
		}
	}

	/**
	 * Loads the bill on a background thread; any exception from the agent becomes a null result.
	 */
	class TripDetailByOrderIdTask extends
			AsyncTask<Void, Void, MobileErrandBill> {
		private String sessionID;
		private String orderId;

		public TripDetailByOrderIdTask(String sessionId, String orderId) {
			this.sessionID = sessionId;
			this.orderId = orderId;
		}

		@Override
		protected void onPostExecute(MobileErrandBill result) {
			// A failed load shows an error but leaves the screen open with its default views.
			if (result == null) {
				Tools.showInfo(ApproveTravelHistoryDetailActivity.this, "服务器异常，请重试！");
			} else {
				mobileErrandBill = result;
				try {
					// An exception while filling the views is caught here, so the user sees the
					// same error text and the sections filled before the failure stay as they are.
					showApproveInfo();
				} catch (Exception e) {
					e.printStackTrace();
					Tools.showInfo(ApproveTravelHistoryDetailActivity.this, "服务器异常，请重试！");
				}
			}

			// Runs on every path, so the dialog opened in requestApproveData always closes.
			dismissDialog();
		}

		@Override
		protected MobileErrandBill doInBackground(Void... params) {
			MobileErrandBill bill = null;
			try {
				bill = AgentFactory.getAgent().getErrand(null, sessionID,
						orderId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return bill;
		}
	}

	/**
	 * Must run on the main thread after mobileErrandBill is set; it changes view visibility and
	 * adapter data directly.
	 */
	private void showApproveInfo() {
		double totalPrice = 0;
		// Each non-empty category adds its cost to totalPrice and keeps its list; an empty or null
		// category hides its title, list and divider instead.
		if (NullU.isNotNull(mobileErrandBill.getAirTickets())
				&& mobileErrandBill.getAirTickets().size() > 0) {
			airTickets = mobileErrandBill.getAirTickets();
			for (int i = 0; i < airTickets.size(); i++) {
				MobileAirTicket t = airTickets.get(i);
				totalPrice += t.getTenantTicketPrice() + NumberUtil.orZero(t.getFuelPrice())
						+ NumberUtil.orZero(t.getAirportPrice());
			}

		} else {
			tvFlightTicket.setVisibility(View.GONE);
			lvFlights.setVisibility(View.GONE);
			vLineFlight.setVisibility(View.GONE);
		}

		if (NullU.isNotNull(mobileErrandBill.getHotels())
				&& mobileErrandBill.getHotels().size() > 0) {
			hotels = mobileErrandBill.getHotels();
			for (int i = 0; i < hotels.size(); i++) {
				MobileHotel h = hotels.get(i);
				totalPrice += h.getTotalAmount();
			}

		} else {
			tvHotel.setVisibility(View.GONE);
			lvHotel.setVisibility(View.GONE);
			vLineHotel.setVisibility(View.GONE);
		}

		if (NullU.isNotNull(mobileErrandBill.getTrainTickets())
				&& mobileErrandBill.getTrainTickets().size() > 0) {
			trains = mobileErrandBill.getTrainTickets();
			for (int i = 0; i < trains.size(); i++) {
				MobileTrainTicket train = trains.get(i);
				totalPrice += train.getTotalAmount();
			}

		} else {
			tvTrainTicket.setVisibility(View.GONE);
			vLineTrain.setVisibility(View.GONE);
			lvTrain.setVisibility(View.GONE);
		}

		// 出差人
		tvSubmitPeople.setText(mobileErrandBill.getEmployeeName());
		// The header shows the label in white and the summed cost in orange; for example, flights
		// of 850 and hotels of 300 give "￥1150.0".
		String[] strs = new String[] { "差旅费", "￥" + totalPrice };
		int[] colors = new int[] { Color.WHITE, Color.parseColor("#FFAE00") };
		Util.setColorText(tvTravelCharge, strs, colors);

		// 行程信息
		String info = mobileErrandBill.getJourneyInfo();
		// The first two entries of the parsed journey text fill the departure and arrival city
		// fields.
		String[] citys = Util.getCitysFromString(info);
		tvGoCity.setText(citys[0]);
		tvArriveCity.setText(citys[1]);

		tvGoDate.setText("" + DateU.format(mobileErrandBill.getStartDate(), "MM月dd日"));
		tvArriveDate.setText(""
				+ DateU.format(mobileErrandBill.getEndDate(), "MM月dd日"));

		// 出差申请
		tvTravelReasonTitle.setText(mobileErrandBill.getReason());
		tvApproveNum.setText(mobileErrandBill.getBillNum());
		tvSubmitDate.setText(""
				+ DateU.format(mobileErrandBill.getSubmitDate(), "yyyy-MM-dd"));
		tvTravelPeople.setText(mobileErrandBill.getEmployeeName());
		tvTravelReasonDetail.setText(mobileErrandBill.getReason());
		// Companion rows are hidden when the list is null or empty; otherwise the names are joined
		// by TripUtil.
		if (mobileErrandBill.getCompanions() == null
				|| mobileErrandBill.getCompanions().size() == 0) {
			rlCompanion.setVisibility(View.GONE);
		} else {
			tvCompanion.setText(TripUtil.getTripPeople(
					mobileErrandBill.getCompanions(), false));
		}

		StringBuffer sb = new StringBuffer();
		List<MobileErrandJourney> jous = mobileErrandBill.getJourneys();
		// A null journey list leaves the journey text empty.
		for (int i = 0; jous != null && i < jous.size(); i++) {
			MobileErrandJourney j = jous.get(i);
			sb.append(DateU.format(j.getStartDate(), "MM月dd日"));
			sb.append("-");
			sb.append(DateU.format(j.getEndDate(), "MM月dd日"));
			sb.append("\n");
			sb.append(j.getFromAddress());
			sb.append("-");
			sb.append(j.getToAddress());
			if (i < jous.size() - 1) {
				sb.append("\n");
			}
		}
		tvJourneyInfos.setText(sb.toString());
		// The multi-journey icon is shown only when there are two or more journeys.
		if (NullU.isNotNull(jous) && jous.size() > 1) {
			ivJourneys.setVisibility(View.VISIBLE);
		}

		// A list is still visible only if its category had data above, so updateDatas never gets a
		// null list; resizing lets every row show inside the scrolling page.
		if (lvFlights.getVisibility() == View.VISIBLE) {
			mFlightAdapter.updateDatas(airTickets);
			ViewUtils.setListViewHeightBasedOnChildren(lvFlights);
		}
		if (lvHotel.getVisibility() == View.VISIBLE) {
			mHotelAdapter.updateDatas(hotels);
			ViewUtils.setListViewHeightBasedOnChildren(lvHotel);
		}

		if (lvTrain.getVisibility() == View.VISIBLE) {
			mTrainAdapter.updateDatas(trains);
			ViewUtils.setListViewHeightBasedOnChildren(lvTrain);
		}

		if (NullU.isNotNull(mobileErrandBill.getApproveHiss())) {

			Gson gson = new Gson();
			L.e(gson.toJson(mobileErrandBill.getApproveHiss()));

			MobileApproveInfo approveInfo = new MobileApproveInfo();
			approveInfo.setHistoryList(mobileErrandBill.getApproveHiss());
			// The timeline is marked finished only when the bill's status is exactly "800_FINISH".
			if (NullU.isNotNull(mobileErrandBill.getCurrentStatus())
					&& mobileErrandBill.getCurrentStatus().equals(
							"800_FINISH")) {
				approveInfo.setFinish(true);
			} else {
				approveInfo.setFinish(false);
			}

			StringBuilder sbApproveNames = new StringBuilder();
			List<MobileApproveTask> tasks = mobileErrandBill.getApproveTasks();

			L.e(gson.toJson(tasks).toString());

			String nextProcess;
			// With tasks, the next handler is their employee names joined by commas, such as
			// "A,B"; an empty list gives an empty string.
			if (NullU.isNotNull(tasks)) {
				for (int i = 0; i < tasks.size(); i++) {
					if (i > 0) {
						sbApproveNames.append(",");
					}
					sbApproveNames.append(tasks.get(i).getEmployeeName());
				}
				nextProcess = sbApproveNames.toString();
			} else {
				// Without tasks, the bill's creator is used, and if that is empty, the operator of
				// the first history entry.
				nextProcess = mobileErrandBill.getCreatedName();
				if (NullU.isNull(nextProcess)) {
					nextProcess = mobileErrandBill
							.getApproveHiss().get(0).getOperatorName();
				}
			}
			approveInfo.setNextProcesser(nextProcess);

			ApproveStateLayout layout = new ApproveStateLayout(this,
					approveInfo);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(params);
			// The timeline view is created fresh on each call and added to the horizontal scroll
			// container.
			scApproveLayout.addView(layout);
		} else {
			tvApproveHistory.setVisibility(View.GONE);
		}

		// The revoke button appears only for trip bills whose status, as passed in the Intent,
		// BillUtil accepts for withdrawal.
		if(isTrip && BillUtil.canRevokeTripBill(currentStatus)){
			tvRevoke.setVisibility(View.VISIBLE);
			tvRevoke.setOnClickListener(this);
		}
		
	}
}
