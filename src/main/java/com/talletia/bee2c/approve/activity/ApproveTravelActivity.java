/*
 * Shows a travel bill for approval and lets the approver agree to it or reject it. onCreate reads
 * the bill number and id from the launching Intent, and a background task fetches the bill by its
 * number. Back on the UI thread, showApproveInfo fills the header texts, the flight, hotel and
 * train sections and an approval history strip. Agreeing starts a second background task with the
 * bill id, while rejecting opens ApproveRevokeActivity for a result. Agreeing or a successful
 * reject hands SUCCESS_CODE back to the caller through setResult, and leaving by the back control
 * or the system back key hands back FAIL_CODE.
 */
package com.talletia.bee2c.approve.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.flight.activity.FlightOrderTicketDetailActivity;
import com.talletia.bee2c.hotel.activity.HotelOrderDetailActivity;
import com.talletia.bee2c.train.activity.TrainOrderTicketDetailActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.TripUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.util.ViewUtils;
import com.talletia.bee2c.view.ApproveStateLayout;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.etc.business.Agent;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileAirTicket;
import com.talletia.etc.model.mobile.MobileAirTicketFlight;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileApproveTask;
import com.talletia.etc.model.mobile.MobileCommonResult;
import com.talletia.etc.model.mobile.MobileErrandBill;
import com.talletia.etc.model.mobile.MobileErrandJourney;
import com.talletia.etc.model.mobile.MobileHotel;
import com.talletia.etc.model.mobile.MobileTrainTicket;

import java.util.List;

public class ApproveTravelActivity extends Bee2cBaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key for the bill number. getData closes the screen when this value is null or
	 * empty.
	 */
	public static final String BILL_NUM = "bill.um";

	/**
	 * Intent extra key for the bill id. getData treats the default value of -1 as missing.
	 */
	public static final String BILL_ID = "bill.id";

	public static final int REQUEST_CODE = 1000;
	/**
	 * Result codes passed to setResult by returnData: SUCCESS_CODE after agreeing or after a
	 * successful reject, and FAIL_CODE when the user leaves by the back control or the back key.
	 */
	public static final int SUCCESS_CODE = 1001;
	public static final int FAIL_CODE = 1002;

	private String billNum;

	private long billId;

	private ButtonPressView backPress;

	private TextView tvSubmitPeople;

	private TextView tvTravelCharge;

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

	private ImageView ivJourneys;

	private TextView tvFlightTicket;

	private ListView lvFlights;

	private TextView tvTrainTicket;

	private ListView lvTrain;

	private TextView tvHotel;

	private ListView lvHotel;

	private TextView tvApproveHistory;

	private HorizontalScrollView scApproveLayout;

	private Button btnAgree;

	private Button btnReject;

	/**
	 * Bill delivered by TripDetailByBillNumTask. It is null until that task returns a result, so
	 * showApproveInfo can run only after it is set.
	 */
	private MobileErrandBill mobileErrandBill;

	/**
	 * These three lists are taken from the bill in showApproveInfo, and each stays null when its
	 * section is empty. The item click handlers index into them by row position.
	 */
	private List<MobileAirTicket> airTickets;
	private List<MobileHotel> hotels;

	private List<MobileTrainTicket> trains;

	private CommonAdapter<MobileAirTicket> mFlightAdapter;

	private CommonAdapter<MobileHotel> mHotelAdapter;

	private CommonAdapter<MobileTrainTicket> mTrainAdapter;

	/** 机票分割线 **/
	private View vLineFlight;

	/** 火车票分割线 **/
	private View vLineTrain;

	/** 酒店分割线 **/
	private View vLineHotel;

	private RelativeLayout rlCompanion;

	private TextView tvCompanion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve_travel_layout);
		// getData only starts the asynchronous fetch. Its onPostExecute is posted to the UI thread
		// and runs after onCreate returns, so the views bound in initView exist by the time
		// showApproveInfo uses them.
		getData();
		initView();
		initListener();
	}

	private void getData() {
		billNum = getIntent().getStringExtra(BILL_NUM);
		billId = getIntent().getLongExtra(BILL_ID, -1);
		// Closes the screen and sends no request when the bill number is null or empty or the id
		// is missing (-1). initView and initListener still run afterwards.
		if (NullU.isNull(billNum) || billNum.length() == 0 || billId == -1) {
			finishActivity();
		} else {
			L.e("bill num:" + billNum + ",bill id:" + billId);
			requestApproveData();
		}
	}

	private void requestApproveData() {
		showDialog();
		// The session id passed to the server is the message of the global login result.
		new TripDetailByBillNumTask(MyApplication.loginNewResult.getMessage(),
				billNum).execute();
	}

	private void initView() {
		backPress = (ButtonPressView) findViewById(R.id.activity_approve_travel_layout_back_pressview);
		tvSubmitPeople = (TextView) findViewById(R.id.activity_approve_travel_layout_tv_submit_people);
		tvTravelCharge = (TextView) findViewById(R.id.activity_approve_travel_layout_tv_travel_fee);
		tvGoCity = (TextView) findViewById(R.id.activity_approve_travel_layout_tv_go_city);
		tvArriveCity = (TextView) findViewById(R.id.activity_approve_travel_layout_tv_arrive_city);
		tvGoDate = (TextView) findViewById(R.id.activity_approve_travel_layout_tv_go_date);
		tvArriveDate = (TextView) findViewById(R.id.activity_approve_travel_layout_tv_arrive_date);
		tvTravelReasonTitle = (TextView) findViewById(R.id.activity_approve_travel_layout_tv_travel_reason);
		tvApproveNum = (TextView) findViewById(R.id.activity_approve_travel_layout_tv_travel_num);
		tvSubmitDate = (TextView) findViewById(R.id.activity_approve_travel_layout_tv_travel_submit_date);
		tvTravelPeople = (TextView) findViewById(R.id.activity_approve_travel_layout_tv_travel_people);
		tvTravelReasonDetail = (TextView) findViewById(R.id.activity_approve_travel_layout_tv_travel_reason_detail);
		tvJourneyInfos = (TextView) findViewById(R.id.activity_approve_travel_layout_tv_travel_jouney_info);
		ivJourneys = (ImageView) findViewById(R.id.activity_approve_travel_layout_iv_has_journies);
		tvFlightTicket = (TextView) findViewById(R.id.activity_approve_travel_layout_tv_flight_ticket_title);
		lvFlights = (ListView) findViewById(R.id.activity_approve_travel_layout_listview_flight_ticket);
		tvTrainTicket = (TextView) findViewById(R.id.activity_approve_travel_layout_tv_train_ticket_title);
		lvTrain = (ListView) findViewById(R.id.activity_approve_travel_layout_listview_train_ticket);
		tvHotel = (TextView) findViewById(R.id.activity_approve_travel_layout_tv_hotel_title);
		lvHotel = (ListView) findViewById(R.id.activity_approve_travel_layout_listview_hotel);
		tvApproveHistory = (TextView) findViewById(R.id.activity_approve_travel_layout_tv_approve_history);
		scApproveLayout = (HorizontalScrollView) findViewById(R.id.activity_approve_travel_layout_sc_approve_layout);
		btnAgree = (Button) findViewById(R.id.activity_approve_travel_layout_btn_agree);
		btnReject = (Button) findViewById(R.id.activity_approve_travel_layout_btn_reject);
		vLineFlight = findViewById(R.id.activity_approve_travel_layout_v_line_flight);
		vLineTrain = findViewById(R.id.activity_approve_travel_layout_v_line_train);
		vLineHotel = findViewById(R.id.activity_approve_travel_layout_v_line_hotel);

		rlCompanion = (RelativeLayout) findViewById(R.id.activity_approve_travel_layout_rl_companion_people_l);
		tvCompanion = (TextView) findViewById(R.id.activity_approve_travel_layout_tv_companion_people);

		// The three lists are still unset when the adapters are built here. Their rows arrive
		// later through updateDatas in showApproveInfo.
		mFlightAdapter = new CommonAdapter<MobileAirTicket>(this, airTickets,
				R.layout.approve_travel_flight_list_item_layout) {

			@Override
			public void convert(ViewHolder helper, MobileAirTicket item) {
				// Builds the date and route text for a one-way or round-trip ticket. For example,
				// an outbound leg A to B on day X and a return leg B to A on day Y give "X-Y" and
				// "A-B/B-A".
				MobileAirTicketFlight go = null;
				MobileAirTicketFlight back = null;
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
				String goDate = "";
				String backDate = "";
				if (NullU.isNotNull(go)) {
					goDate = DateU.format(go.getTakeoffDate(), "yyyy/MM/dd");
					goCity = go.getFromCityName();
					backCity = go.getToCityName();
					citys = goCity + "-" + backCity;
				}
				if (NullU.isNotNull(back)) {
					backDate = DateU.format(back.getTakeoffDate(),
							"yyyy/MM/dd");
					// The return leg's cities are appended only when the outbound leg supplied
					// both of its cities.
					if (NullU.isNotNull(goCity) && NullU.isNotNull(backCity)) {
						goCity = back.getFromCityName();
						backCity = back.getToCityName();
						citys = citys + "/" + goCity + "-" + backCity;
					}
				}
				// A date range is shown only when both legs have a date. Otherwise the route is
				// rebuilt from the single leg present, so a ticket with only a return flight shows
				// that flight's own from-to pair.
				if (goDate.length() > 0 && backDate.length() > 0) {
					date = goDate + "-" + backDate;
				} else {
					if (goDate.length() > 0) {
						date = goDate;
					} else if (backDate.length() > 0) {
						date = backDate;
					}
					if (NullU.isNotNull(go)) {
						citys = goCity + "-" + backCity;
					} else if (NullU.isNotNull(back)) {
						citys = back.getFromCityName() + "-" + back.getToCityName();
					}
				}
				helper.setText(R.id.approve_travel_flight_list_item_layout_tv_date, date);
				helper.setText(R.id.approve_travel_flight_list_item_layout_tv_city, citys);
				// The shown price is the tenant ticket price plus the fuel and airport fees, and a
				// missing fee counts as zero. For example, 800 + 50 + no airport fee shows
				// "￥850.0". showApproveInfo uses the same sum for the total.
				double price = item.getTenantTicketPrice()
						+ NumberUtil.orZero(item.getFuelPrice()) + NumberUtil.orZero(item.getAirportPrice());
				helper.setText(R.id.approve_travel_flight_list_item_layout_tv_ticket_price, "￥"
						+ price);
				double tenPrice = item.getTenantTicketPrice();
				Double lowestPrice = item.getMinimumPrice();
				ImageView ivLowest = (ImageView) helper
						.getView(R.id.approve_travel_flight_list_item_layout_iv_lowest);
				// The lowest-price badge appears only when a minimum price exists and equals the
				// tenant price exactly. lowestPrice is unboxed for the comparison only after the
				// null check.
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
				// Shows the check-in to check-out range, with the number of nights in parentheses
				// next to it.
				String date = DateU.format(item.getCheckInDate(), "yyyy/MM/dd")
						+ "-"
						+ DateU.format(item.getCheckOutDate(), "yyyy/MM/dd");
				helper.setText(R.id.approve_travel_hotel_list_item_layout_tv_date, date);
				helper.setText(R.id.approve_travel_hotel_list_item_layout_tv_ticket_price, "￥"
						+ item.getTotalAmount());
				helper.setText(R.id.approve_travel_hotel_list_item_layout_tv_hotel_checkin_date_count, "("
						+ item.getDays() + "晚)");
				helper.setText(R.id.approve_travel_hotel_list_item_layout_tv_hotel_name,
						item.getHotelName());
			}
		};
		lvHotel.setAdapter(mHotelAdapter);

		mTrainAdapter = new CommonAdapter<MobileTrainTicket>(this, trains,
				R.layout.approve_travel_train_list_item_layout) {

			@Override
			public void convert(ViewHolder helper, MobileTrainTicket item) {
				// The start date is stored as a number in yyyyMMddHHmmss form. It is turned into a
				// string, parsed and reformatted to yyyy/MM/dd, then followed by the from-to
				// stations.
				helper.setText(R.id.approve_travel_train_list_item_layout_tv_hotel_name,
						DateU.format(
								DateU.parse(
										String.valueOf(item.getStartDate()),
										"yyyyMMddHHmmss"), "yyyy/MM/dd")
								+ getResources()
										.getString(R.string.space_key_4)
								+ item.getFromStation()
								+ "-"
								+ item.getToStation());
				// strs and colors pair up by index, so the price is drawn in red and the seat type
				// in gray.
				String[] strs = { "￥" + item.getTotalAmount(),
						"(" + item.getSeatTypeName() + ")", };
				int[] colors = {
						getResources().getColor(R.color.new_flight_text_red),
						getResources().getColor(R.color.new_flight_text_gray),
						};
				TextView tvPriceCap = ((TextView) helper
						.getView(R.id.approve_travel_train_list_item_layout_tv_ticket_price));
				Util.setColorText(tvPriceCap, strs,
						colors);
			}
		};
		lvTrain.setAdapter(mTrainAdapter);

	}

	private void initListener() {
		backPress.setOnClickListener(this);
		btnAgree.setOnClickListener(this);
		btnReject.setOnClickListener(this);
		// Each handler passes the clicked row position to a method that indexes the matching list
		// field. This works because the lists hold the same rows that the adapters show.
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

	protected void startTrainOrderDetailActivity(int position) {
		Intent intent = new Intent(this, TrainOrderTicketDetailActivity.class);
		Bundle b = new Bundle();
		MobileTrainTicket train = trains.get(position);
		// The train detail screen receives the whole ticket object under the key "ticket".
		intent.putExtra("ticket", train);
		intent.putExtras(b);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	protected void startHotelOrderDetailActivity(int position) {
		Intent intent = new Intent(this, HotelOrderDetailActivity.class);
		// The hotel detail screen receives a company flag and the hotel's order number under the
		// key "hotelId".
		intent.putExtra("iscompany", true);
		intent.putExtra("hotelId", hotels.get(position).getOrderNum());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	protected void startFlightOrderDetailActivity(int position) {
		Intent intent = new Intent(this, FlightOrderTicketDetailActivity.class);
		intent.putExtra("orderId", airTickets.get(position).getOrderId());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_approve_travel_layout_back_pressview:
			// The back control reports FAIL_CODE before closing, the same as the system back key
			// in onBackPressed.
			returnData(FAIL_CODE);
			finishActivity();
			break;
		case R.id.activity_approve_travel_layout_btn_agree:
			// Agreeing calls the server at once. Rejecting first opens a separate screen.
			agreeTrip();
			break;
		case R.id.activity_approve_travel_layout_btn_reject:
			startRejectActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		returnData(FAIL_CODE);
		super.onBackPressed();
	}

	@Override
	public void finishActivity() {
		super.finishActivity();
	}

	/**
	 * 启动驳回Activity
	 */
	private void startRejectActivity() {
		// Opens the reject screen in trip-revoke mode, with the bill id under "ticket.id". Its
		// outcome comes back through onActivityResult.
		Intent intent = new Intent(this, ApproveRevokeActivity.class);
		intent.putExtra("mode", ApproveRevokeActivity.REVOKE_TRIP);
		intent.putExtra("ticket.id", billId);
		intent.putExtra("title", "出差驳回");
		startActivityForResult(intent, ApproveRevokeActivity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ApproveRevokeActivity.REQUEST_CODE:
			// 处理返回结果
			if (resultCode == ApproveRevokeActivity.SUCCESS_CODE) {
				returnData(SUCCESS_CODE);
				L.e("驳回成功………………travel");
				finishActivity();
			}
			break;

		default:
			break;
		}
	}

	private void showApproveInfo() {
		// Sums the travel charge over all three sections: flights with their fees, plus hotel
		// totals, plus train totals. For example, 850 + 600 + 200 shows "￥1650.0". Each empty or
		// null section hides its title, list and divider.
		double totalPrice = 0.0;
		if (NullU.isNotNull(mobileErrandBill.getAirTickets())
				&& mobileErrandBill.getAirTickets().size() > 0) {
			airTickets = mobileErrandBill.getAirTickets();
			for (int i = 0; i < airTickets.size(); i++) {
				MobileAirTicket t = airTickets.get(i);
				totalPrice += t.getTenantTicketPrice() + NumberUtil.orZero(t.getFuelPrice())
						+ NumberUtil.orZero(t.getAirportPrice());
			}
		} else {
			L.e("出差单里面没有机票信息……");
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
			L.e("出差单里面没有酒店信息……");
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

		tvSubmitPeople.setText(mobileErrandBill.getEmployeeName());

		String[] strs = { "差旅费", "￥" + totalPrice };
		int[] colors = { Color.WHITE, Color.parseColor("#FFAE00") };
		Util.setColorText(tvTravelCharge, strs, colors);

		String info = mobileErrandBill.getJourneyInfo();
		// The departure and arrival cities come from the bill's journey text. This code reads the
		// first two elements of the array.
		String[] citys = Util.getCitysFromString(info);

		tvGoCity.setText(citys[0]);
		tvArriveCity.setText(citys[1]);

		tvGoDate.setText("" + DateU.format(mobileErrandBill.getStartDate(), "MM月dd日"));
		tvArriveDate.setText("" + DateU.format(mobileErrandBill.getEndDate(), "MM月dd日"));

		tvTravelReasonTitle.setText(mobileErrandBill.getReason());
		tvApproveNum.setText(mobileErrandBill.getBillNum());
		tvSubmitDate.setText(""
				+ DateU.format(mobileErrandBill.getSubmitDate(), "yyyy-MM-dd"));
		tvTravelPeople.setText(mobileErrandBill.getEmployeeName());
		tvTravelReasonDetail.setText(mobileErrandBill.getReason());

		// The companion row is hidden when the companion list is null or empty.
		if (mobileErrandBill.getCompanions() == null
				|| mobileErrandBill.getCompanions().size() == 0) {
			rlCompanion.setVisibility(View.GONE);
		} else {
			tvCompanion.setText(TripUtil.getTripPeople(
					mobileErrandBill.getCompanions(), false));
		}

		// Writes one entry per journey: a date-range line, then a from-to line. A newline
		// separates entries, but none follows the last one, so two journeys fill four lines.
		StringBuffer sb = new StringBuffer();
		List<MobileErrandJourney> jous = mobileErrandBill.getJourneys();
		for (int i = 0; NullU.isNotNull(jous) && i < jous.size(); i++) {
			MobileErrandJourney j = jous.get(i);
			sb.append(DateU.format(j.getStartDate(), "MM月dd日"));
			sb.append("-");
			sb.append(DateU.format(j.getEndDate(), "MM月dd日"));
			sb.append("\n");
			sb.append(j.getFromAddress());
			sb.append("-");
			sb.append(j.getToAddress());
			if (i < jous.size() - 1)
				sb.append("\n");
		}
		tvJourneyInfos.setText(sb.toString());
		// The more-journeys icon is shown only when there is more than one journey.
		if (NullU.isNotNull(jous) && jous.size() > 1) {
			ivJourneys.setVisibility(View.VISIBLE);
		}
		// Only sections still visible get their data, and a section is visible only if the checks
		// above found items. Each list is then sized by ViewUtils from its rows.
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
		// When the bill has history, an ApproveStateLayout is built and added to the horizontal
		// scroll view. The next processors are the approve task employees joined by commas, so
		// tasks for A and B give "A,B". Without history, the history title is hidden.
		if (NullU.isNotNull(mobileErrandBill.getApproveHiss())) {
			L.e(new Gson().toJson(mobileErrandBill.getApproveHiss()));
			MobileApproveInfo approveInfo = new MobileApproveInfo();
			approveInfo.setHistoryList(mobileErrandBill.getApproveHiss());
			approveInfo.setFinish(false);
			StringBuilder sbApproveNames = new StringBuilder();
			List<MobileApproveTask> tasks = mobileErrandBill.getApproveTasks();
			if (NullU.isNotNull(tasks)) {
				for (int i = 0; i < tasks.size(); i++) {
					if (i > 0) {
						sbApproveNames.append(",");
					}
					sbApproveNames.append(tasks.get(i).getEmployeeName());
				}
				approveInfo.setNextProcesser(sbApproveNames.toString());
			}
			ApproveStateLayout layout = new ApproveStateLayout(this,
					approveInfo);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(params);
			scApproveLayout.addView(layout);
		} else {
			tvApproveHistory.setVisibility(View.GONE);
		}
	}

	private void agreeTrip() {
		// Shows the progress dialog, which AgreeTripTask's onPostExecute dismisses.
		showDialog();
		new AgreeTripTask(MyApplication.loginNewResult.getMessage(), billId)
				.execute();
	}

	/**
	 * Only records the result code for the caller. Each call site closes the screen on its own.
	 */
	private void returnData(int code) {
		setResult(code);
	}

	/**
	 * Sends the agree request on a background thread. Any exception from the agent is printed and
	 * leaves the result null.
	 */
	class AgreeTripTask extends AsyncTask<Void, Void, MobileCommonResult> {

		private String sessionID;
		private long billID;

		public AgreeTripTask(String sessionID, long billID) {
			this.sessionID = sessionID;
			this.billID = billID;
		}

		@Override
		protected void onPostExecute(MobileCommonResult result) {
			dismissDialog();
			// A null result shows a retry message and keeps the screen open. Code "001" reports
			// success, returns SUCCESS_CODE and closes the screen. Code "101" shows the server's
			// message. Any other code just dismisses the dialog.
			if (result == null) {
				Tools.showInfo(ApproveTravelActivity.this, "审批失败，请稍候再试！");
			} else {
				String r = result.getResult();
				if (r.equalsIgnoreCase("001")) {
					showTaost("审批成功！");
					returnData(SUCCESS_CODE);
					finishActivity();
				} else if (r.equalsIgnoreCase("101")) {
					showTaost(result.getMessage());
				}
			}
		}

		@Override
		protected MobileCommonResult doInBackground(Void... params) {
			MobileCommonResult result = null;
			Agent agent = AgentFactory.getAgent();
			try {
				result = agent.agreeErrand(null, sessionID, billID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

	}

	/**
	 * Loads the bill by its number on a background thread and fills the screen on the UI thread.
	 */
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
			// A failed load shows a server error and closes the screen. The user has no way to
			// retry from here.
			if (result == null) {
				Tools.showInfo(ApproveTravelActivity.this, "服务器异常，请重试！");
				finishActivity();
			} else {
				mobileErrandBill = result;
				// An exception while filling the views is caught and reported, so the screen may
				// stay partly filled instead of crashing.
				try {
					showApproveInfo();
				} catch (Exception e) {
					e.printStackTrace();
					Tools.showInfo(ApproveTravelActivity.this, "服务器异常，请重试！");
				}
			}
			// The dialog is dismissed on every path, whether the load failed or the views were
			// filled.
			dismissDialog();
		}

		@Override
		protected MobileErrandBill doInBackground(Void... params) {
			// Exceptions are printed and leave the bill null, so onPostExecute treats them the
			// same as an empty server reply.
			MobileErrandBill bill = null;
			try {
				bill = AgentFactory
						.getAgent()
						.getErrand(
								null,
								sessionID, billNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bill;
		}

	}

}
