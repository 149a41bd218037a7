/*
 * Shows a confirmation page for changing a booked flight ticket, then submits the change. onCreate
 * reads several values from the launching Intent: the order, the chosen new flights and cabins,
 * the reason and a search range. It then builds either a one-way or a round-trip comparison of
 * original and new flights from view stubs, plus passenger, contact and reason sections built in
 * code. searchRange is a bit set, with 0x10 for the outbound leg and 1 for the return leg, and it
 * steers the display, the detail popups and which legs are sent. Confirm turns the chosen legs
 * into MobileAirTicketChangeFlight entries and posts them off the UI thread through
 * MyFlightChangeAsyncTask, whose result opens OrderCompleteActivity or shows a message.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.flight.popview.FlightChangeTicketInfoPop;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileAirCapsuleInfoBean;
import com.talletia.etc.model.mobile.MobileAirInfoBean;
import com.talletia.etc.model.mobile.MobileAirTicketChangeFlight;
import com.talletia.etc.model.mobile.MobileCommonResult;
import com.talletia.etc.model.mobile.MobileOrderFlightV;
import com.talletia.etc.model.mobile.MobileTicketOrderlistV;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 机票改签确认页
 */
public class FlightTicketChangeConfirmActivity extends Bee2cBaseActivity
		implements OnClickListener {

	/**
	 * 改签原因
	 */
	private String reason;

	/**
	 * One-way views; they are only looked up when the order is not a round trip, so they stay null
	 * on round trips.
	 */
	private TextView tvSOrignalTimeInfo;
	private TextView tvSOrignalPortInfo;
	private TextView tvSChangedTimeInfo;
	private TextView tvSChangedPortInfo;
	private LinearLayout llRoundChange; // 往返改签
	private RelativeLayout rlSFlightLayout; // 单程改签
	/**
	 * Tappable row of the one-way layout; it stays null on round trips, which is why initListener
	 * checks it before attaching the listener.
	 */
	private LinearLayout llInfo;
	private PressImageView backPress;
	private TextView tvChangeNotice;

	/**
	 * True only when the order holds exactly two flights; set in getData and read by initView to
	 * pick which stubs to inflate.
	 */
	private boolean isRoundTrip;

	/**
	 * Original order from the Intent; it must be present, since getData, the layout builders and
	 * the notices all read its flights and traveler fields without a null check.
	 */
	private MobileTicketOrderlistV order;

	/**
	 * 改签范围：0x10 去程，1 返程
	 */
	private int searchRange;
	/**
	 * 改签去程航班的搜索航班信息
	 */
	private MobileAirInfoBean goFlight;
	/**
	 * 改签去程航班的搜索仓位信息
	 */
	private MobileAirCapsuleInfoBean goCap;
	/**
	 * 改签返程航班的搜索航班信息
	 */
	private MobileAirInfoBean backFlight;
	/**
	 * 改签返程航班的搜索仓位信息
	 */
	private MobileAirCapsuleInfoBean backCap;

	/**
	 * 往返改签原航班信息
	 */
	private LinearLayout llROriginal;
	/**
	 * Round-trip views for the original flights, found inside rlROirignal; null on one-way orders.
	 */
	private TextView tvROriginalTitle;
	private TextView tvROriginalNotice;
	private TextView tvROriginalGoTimeInfo;
	private TextView tvROriginalGoPortInfo;
	private TextView tvROriginalBackTimeInfo;
	private TextView tvROriginalBackPortInfo;
	/**
	 * 改签后航班信息
	 */
	private LinearLayout llRChanged;
	/**
	 * Round-trip views for the new flights, found inside rlRChanged; null on one-way orders.
	 */
	private TextView tvRChangeTitle;
	private TextView tvRChangeNotice;
	private TextView tvRChangeGoTimeInfo;
	private TextView tvRChangeGoPortInfo;
	private TextView tvRChangeBackTimeInfo;
	private TextView tvRChangeBackPortInfo;
	/*
	 * 往返改签原航班和改签后航班的2个layout
	 */
	private RelativeLayout rlROirignal;
	/**
	 * Containers used as lookup roots, because both inflated round-trip sections use the same view
	 * ids.
	 */
	private RelativeLayout rlRChanged;

	/**
	 * 乘机人和联系人信息的layout
	 */
	private LinearLayout llPassengerAndContact;

	/**
	 * 改签原因
	 */
	private LinearLayout llChangeReason;

	/**
	 * Confirm starts submitChange; cancel and the back arrow both close the page.
	 */
	private Button btnConfrim;
	private Button btnCancel;

	/**
	 * session
	 */
	private String sessionId;

	/**
	 * getData must run before initView because the view setup reads isRoundTrip, order and
	 * searchRange; initListener must come last because it attaches to fields that initView fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_ticket_change_confirm_layout);
		getData();
		initView();
		initListener();

	}

	private void getData() {
		Intent intent = getIntent();
		reason = intent.getStringExtra("change.reason");
		// A missing extra gives 0, so neither leg bit is set and getChangeFlights then returns an
		// empty list.
		searchRange = intent.getIntExtra("search.range", 0);
		order = (MobileTicketOrderlistV) intent
				.getSerializableExtra("ticketOrder");
		goFlight = (MobileAirInfoBean) intent
				.getSerializableExtra("goflight");
		goCap = (MobileAirCapsuleInfoBean) intent
				.getSerializableExtra("goflightcap");
		backFlight = (MobileAirInfoBean) intent
				.getSerializableExtra("backflight");
		backCap = (MobileAirCapsuleInfoBean) intent
				.getSerializableExtra("backflightcap");
		// The session id is taken from the message of the stored login result and later handed to
		// the change request.
		sessionId = MyApplication.loginNewResult.getMessage();
		// A two-flight order is treated as a round trip; any other count uses the one-way layout,
		// which reads only the first flight.
		isRoundTrip = order.getFlights().size() == 2;
		// Search results are logged as JSON only when present, because only the legs being changed
		// are passed in.
		if (NullU.isNotNull(goFlight)) {
			L.e("查询去程：" + new Gson().toJson(goFlight).toString());
		}
		if (NullU.isNotNull(backFlight)) {
			L.e("查询返程：" + new Gson().toJson(backFlight).toString());
		}

		L.e("订单：" + new Gson().toJson(order).toString());
	}

	private void initView() {
		backPress = (PressImageView) this
				.findViewById(R.id.activity_flight_ticket_change_confirm_layout_back_pressview);
		rlSFlightLayout = (RelativeLayout) this
				.findViewById(R.id.activity_flight_ticket_change_confirm_layout_rl_single_change);
		llRoundChange = (LinearLayout) this
				.findViewById(R.id.activity_flight_ticket_change_confirm_layout_ll_round_change);



		// The unused layout is hidden and only the stub for this trip type is inflated, so the
		// other branch's fields remain null.
		if (!isRoundTrip) { // 单程
			llRoundChange.setVisibility(View.GONE);
			// 获取单程改签布局
			ViewStub stub = (ViewStub) findViewById(R.id.activity_flight_ticket_change_confirm_layout_view_stub);
			// Inflating replaces the stub in the hierarchy, so the one-way views can only be found
			// after this call.
			stub.inflate();
			// 找到单程改签控件
			llInfo = (LinearLayout) this
					.findViewById(R.id.flight_inland_order_round_trip_info_ll);
			tvChangeNotice = (TextView) this
					.findViewById(R.id.flight_inland_order_round_trip_info_tv_change_info);
			tvSOrignalTimeInfo = (TextView) this
					.findViewById(R.id.flight_inland_order_round_trip_info_tv_go_time);
			tvSOrignalPortInfo = (TextView) this
					.findViewById(R.id.flight_inland_order_round_trip_info_tv_go_port);
			tvSChangedTimeInfo = (TextView) this
					.findViewById(R.id.flight_inland_order_round_trip_info_tv_arrive_time);
			tvSChangedPortInfo = (TextView) this
					.findViewById(R.id.flight_inland_order_round_trip_info_tv_arrive_port);

			// This notice is tappable; onClick answers it with the first flight's change policy.
			tvChangeNotice.setText("请仔细阅读注意事项");
			Util.setTextViewDrawbleLeft(tvChangeNotice,
					R.drawable.icon_explain, this);

			showSingleChangeLayout();
		} else {// 往返
			rlSFlightLayout.setVisibility(View.GONE);
			rlROirignal = (RelativeLayout) this
					.findViewById(R.id.activity_flight_ticket_change_confirm_layout_ll_round_change_orignal);
			rlRChanged = (RelativeLayout) this
					.findViewById(R.id.activity_flight_ticket_change_confirm_layout_ll_round_changed);

			ViewStub stubOrignal = (ViewStub) this
					.findViewById(R.id.activity_flight_ticket_change_confirm_layout_vs_o);
			stubOrignal.inflate();

			// Looking up from rlROirignal rather than the activity picks this copy of
			// flight_ticket_round_layout_ll and not the one inside rlRChanged.
			llROriginal = (LinearLayout) this.rlROirignal
					.findViewById(R.id.flight_ticket_round_layout_ll);
			tvROriginalTitle = (TextView) this.rlROirignal
					.findViewById(R.id.flight_ticket_round_layout_tv_title);
			tvROriginalNotice = (TextView) this.rlROirignal
					.findViewById(R.id.flight_ticket_round_layout_tv_notice);
			tvROriginalGoTimeInfo = (TextView) this.rlROirignal
					.findViewById(R.id.flight_ticket_round_layout_tv_go_time_info);
			tvROriginalGoPortInfo = (TextView) this.rlROirignal
					.findViewById(R.id.flight_ticket_round_layout_tv_go_port_info);
			tvROriginalBackTimeInfo = (TextView) this.rlROirignal
					.findViewById(R.id.flight_ticket_round_layout_tv_arrive_time_info);
			tvROriginalBackPortInfo = (TextView) this.rlROirignal
					.findViewById(R.id.flight_ticket_round_layout_tv_arrive_port);

			ViewStub stubChanged = (ViewStub) this
					.findViewById(R.id.activity_flight_ticket_change_confirm_layout_vs_changed);
			stubChanged.inflate();

			llRChanged = (LinearLayout) this.rlRChanged
					.findViewById(R.id.flight_ticket_round_layout_ll);
			tvRChangeTitle = (TextView) this.rlRChanged
					.findViewById(R.id.flight_ticket_round_layout_tv_title);
			tvRChangeNotice = (TextView) this.rlRChanged
					.findViewById(R.id.flight_ticket_round_layout_tv_notice);
			tvRChangeGoTimeInfo = (TextView) this.rlRChanged
					.findViewById(R.id.flight_ticket_round_layout_tv_go_time_info);
			tvRChangeGoPortInfo = (TextView) this.rlRChanged
					.findViewById(R.id.flight_ticket_round_layout_tv_go_port_info);
			tvRChangeBackTimeInfo = (TextView) this.rlRChanged
					.findViewById(R.id.flight_ticket_round_layout_tv_arrive_time_info);
			tvRChangeBackPortInfo = (TextView) this.rlRChanged
					.findViewById(R.id.flight_ticket_round_layout_tv_arrive_port);

			showRoundChangeLayout();
		}

		// The passenger and reason sections are shared by both trip types, so they are built after
		// the branch.
		llPassengerAndContact = (LinearLayout) this
				.findViewById(R.id.activity_flight_ticket_change_confirm_layout_ll_passenger_info);
		showPassengerAndContactInfo();
		llChangeReason = (LinearLayout) this
				.findViewById(R.id.activity_flight_ticket_change_confirm_layout_ll_change_reason);
		showChangeReason();
		btnConfrim = (Button) this
				.findViewById(R.id.activity_flight_ticket_change_confirm_layout_btn_confirm);
		btnCancel = (Button) this
				.findViewById(R.id.activity_flight_ticket_change_confirm_layout_btn_cancel);
	}

	private void showChangeReason() {
		int color = getResources().getColor(R.color.black_3);
		TextView tv = new TextView(this);
		tv.setText("改签原因");
		tv.setTextColor(color);
		tv.setTextSize(14);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llChangeReason.addView(tv, params);
		TextView tvReason = new TextView(this);
		tvReason.setTextSize(15);
		tvReason.setTextColor(color);
		tvReason.setText(reason);
		LinearLayout.LayoutParams pReason = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pReason.topMargin = DimenUtils.dip2px(this, 12);
		llChangeReason.addView(tvReason, pReason);
	}

	/**
	 * Builds the passenger section in code, appending a heading, a name row, a document row, a 1px
	 * divider and a contact row in that order; each label column is fixed at 100dp so the values
	 * line up.
	 */
	private void showPassengerAndContactInfo() {
		int bColor = getResources().getColor(R.color.black_3);
		int gColor = getResources().getColor(R.color.color_66);
		int margin = DimenUtils.dip2px(this, 8);

		TextView tv = new TextView(this);
		tv.setTextColor(bColor);
		tv.setTextSize(15);
		tv.setText("乘机人信息");
		llPassengerAndContact.addView(tv);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		TextView tvNameL = new TextView(this);
		tvNameL.setWidth(DimenUtils.dip2px(this, 100));
		tvNameL.setTextColor(gColor);
		tvNameL.setTextSize(15);
		tvNameL.setText("姓名");
		ll.addView(tvNameL);
		TextView tvName = new TextView(this);
		tvName.setTextColor(bColor);
		tvName.setTextSize(15);
		tvName.setText(order.getTravelerName());
		ll.addView(tvName);
		LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lP.topMargin = margin;
		llPassengerAndContact.addView(ll, lP);

		LinearLayout llCard = new LinearLayout(this);
		llCard.setOrientation(LinearLayout.HORIZONTAL);
		llCard.setGravity(Gravity.CENTER_VERTICAL);
		TextView tvCardType = new TextView(this);
		tvCardType.setTextSize(14);
		tvCardType.setTextColor(gColor);
		tvCardType.setWidth(DimenUtils.dip2px(this, 100));
		// PassengerUtil turns the order's document type id into its label, and the number is
		// passed through Util.getHideCardIdString before display.
		tvCardType.setText(PassengerUtil
				.getCardStringFromCardId(order.getTravelerCardType()));
		llCard.addView(tvCardType);
		TextView tvCardNum = new TextView(this);
		tvCardNum.setTextColor(bColor);
		tvCardNum.setTextSize(14);
		tvCardNum.setText(Util.getHideCardIdString(order.getTravelerCardId()));
		llCard.addView(tvCardNum);
		LinearLayout.LayoutParams lC = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lC.topMargin = margin;
		llPassengerAndContact.addView(llCard, lC);

		View line = new View(this);
		line.setBackgroundColor(getResources()
				.getColor(R.color.didi_seekbar_bg));
		// The height of 1 is in pixels, not dp, with 8dp of margin above and below.
		LinearLayout.LayoutParams vP = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		vP.bottomMargin = margin;
		vP.topMargin = margin;
		llPassengerAndContact.addView(line, vP);

		LinearLayout llContact = new LinearLayout(this);
		llContact.setOrientation(LinearLayout.HORIZONTAL);
		llContact.setGravity(Gravity.CENTER_VERTICAL);
		TextView tvContactL = new TextView(this);
		tvContactL.setWidth(DimenUtils.dip2px(this, 100));
		tvContactL.setTextColor(bColor);
		tvContactL.setTextSize(15);
		tvContactL.setText("联系人");
		llContact.addView(tvContactL);

		TextView tvContact = new TextView(this);
		tvContact.setTextColor(bColor);
		tvContact.setTextSize(15);
		// A null name or mobile becomes empty while the separating space is always kept, so an
		// order with only a name shows the name followed by one space.
		tvContact.setText((NullU.isNotNull(order.getContactName()) ? order
				.getContactName() : "")
				+ " "
				+ (NullU.isNotNull(order.getContactMobile()) ? order
						.getContactMobile() : ""));
		llContact.addView(tvContact);

		LinearLayout.LayoutParams pP = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pP.topMargin = margin;
		llPassengerAndContact.addView(llContact, pP);
	}

	/**
	 * Fills both round-trip cards. Original legs are picked from the order by flight type: a leg
	 * typed GO in any letter case is outbound, and every other leg is taken as the return, with
	 * the last match winning. If no leg is GO, goFlightO stays null and is passed to FlightUtil as
	 * null.
	 */
	private void showRoundChangeLayout() {
		tvROriginalTitle.setText("原航班信息");
		tvROriginalNotice.setText("请注意阅读注意事项");
		MobileOrderFlightV goFlightO = null, backFlightO = null;
		for (MobileOrderFlightV f : order.getFlights()) {
			if ("GO".equalsIgnoreCase(f.getFlightType())) {
				goFlightO = f;
			} else {
				backFlightO = f;
			}
		}
		tvROriginalGoTimeInfo.setText(FlightUtil
				.getDateAndTimeFromInlandTicketOrderFlight(goFlightO));
		tvROriginalGoPortInfo.setText(FlightUtil
				.getAirportInfoFromInlandTicketOrderFlight(goFlightO));

		tvROriginalBackTimeInfo.setText(FlightUtil
				.getDateAndTimeFromInlandTicketOrderFlight(backFlightO));
		tvROriginalBackPortInfo.setText(FlightUtil
				.getAirportInfoFromInlandTicketOrderFlight(backFlightO));
		tvRChangeTitle.setText("改签后航班信息");
		tvRChangeNotice.setVisibility(View.GONE);

		// With bit 0x10 set, the outbound row shows the newly chosen flight. For example,
		// searchRange 0x11 replaces both rows, while 0x01 keeps the original outbound and replaces
		// only the return.
		if ((searchRange & 0x10) != 0) {
			tvRChangeGoTimeInfo.setText(FlightUtil
					.getDateAndTimeFromInlandTicketOrderFlight(goFlight));
			tvRChangeGoPortInfo.setText(FlightUtil
					.getAirportInfoFromInlandTicketOrderFlight(goFlight));
		} else {
			// 去程未改签，沿用原航班信息
			tvRChangeGoTimeInfo.setText(FlightUtil
					.getDateAndTimeFromInlandTicketOrderFlight(goFlightO));
			tvRChangeGoPortInfo.setText(FlightUtil
					.getAirportInfoFromInlandTicketOrderFlight(goFlightO));
		}

		// Bit 1 decides the return row the same way; when it is clear, the original return leg is
		// repeated.
		if ((searchRange & 1) != 0) {
			tvRChangeBackTimeInfo.setText(FlightUtil
					.getDateAndTimeFromInlandTicketOrderFlight(backFlight));
			tvRChangeBackPortInfo.setText(FlightUtil
					.getAirportInfoFromInlandTicketOrderFlight(backFlight));
		} else {
			tvRChangeBackTimeInfo.setText(FlightUtil
					.getDateAndTimeFromInlandTicketOrderFlight(backFlightO));
			tvRChangeBackPortInfo.setText(FlightUtil
					.getAirportInfoFromInlandTicketOrderFlight(backFlightO));
		}

	}

	/**
	 * One-way comparison: the order's first flight is the original, and goFlight is always shown
	 * as the new flight, with the icon_gai drawable beside its time.
	 */
	private void showSingleChangeLayout() {

		final MobileOrderFlightV flight = order.getFlights().get(0);
		// 原航班信息
		tvSOrignalTimeInfo.setText(FlightUtil
				.getDateAndTimeFromInlandTicketOrderFlight(flight));
		tvSOrignalPortInfo.setText(FlightUtil
				.getAirportInfoFromInlandTicketOrderFlight(flight));
		// 改签航班信息
		tvSChangedTimeInfo.setText(FlightUtil
				.getDateAndTimeFromInlandTicketOrderFlight(goFlight));
		Util.setTextViewDrawbleLeft(tvSChangedTimeInfo, R.drawable.icon_gai,
				this);
		tvSChangedPortInfo.setText(FlightUtil
				.getAirportInfoFromInlandTicketOrderFlight(goFlight));

	}

	/**
	 * Several targets exist only for one trip type, so each is null-checked. The two round-trip
	 * cards get their own listeners, while the rest route through onClick by view id.
	 */
	private void initListener() {
		this.btnConfrim.setOnClickListener(this);
		this.backPress.setOnClickListener(this);
		this.btnCancel.setOnClickListener(this);

		if (llInfo != null) {
			llInfo.setOnClickListener(this);
		}
		if (tvChangeNotice != null) {
			tvChangeNotice.setOnClickListener(this);
		}
		if (tvROriginalNotice != null) {
			tvROriginalNotice.setOnClickListener(this);
		}

		if (llROriginal != null) {
			llROriginal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showRoundOrderPop();
				}
			});
		}
		if (llRChanged != null) {
			llRChanged.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showRoundChangeFlightsPop();
				}
			});
		}

	}

	/**
	 * searchRange 0x11 shows both new legs; any other value passes the order, one new leg and the
	 * range. Only exactly 0x10 selects goFlight, so 0x01 and also 0 pass backFlight.
	 */
	private void showRoundChangeFlightsPop() {
		// 改签后航班
		FlightChangeTicketInfoPop pop = null;
		if (searchRange == 0x10 + 1) {// 用户选择了2个
			pop = new FlightChangeTicketInfoPop(FlightTicketChangeConfirmActivity.this,
					goFlight, backFlight);
		} else {
			pop = new FlightChangeTicketInfoPop(FlightTicketChangeConfirmActivity.this,
					order,
					(searchRange == 0x10) ? goFlight
							: backFlight, searchRange);
		}

		pop.showPop();
	}

	/**
	 * Shows the original order in the popup, with no new flights.
	 */
	private void showRoundOrderPop() {
		FlightChangeTicketInfoPop pop = new FlightChangeTicketInfoPop(
				FlightTicketChangeConfirmActivity.this, order);
		pop.showPop();
	}

	/**
	 * Returns early when MyApplication.isFastClick reports a rapid repeat tap, before any id is
	 * matched.
	 */
	@Override
	public void onClick(View v) {
		if (MyApplication.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.activity_flight_ticket_change_confirm_layout_back_pressview:
			onBack();
			break;
		case R.id.activity_flight_ticket_change_confirm_layout_btn_cancel:
			onBack();
			break;
		case R.id.activity_flight_ticket_change_confirm_layout_btn_confirm:
			submitChange();
			break;
		case R.id.flight_inland_order_round_trip_info_ll:
			showSingleChangePop();
			break;
		// One-way notice: the first flight's change policy under the outbound heading.
		case R.id.flight_inland_order_round_trip_info_tv_change_info: {
			StringBuffer notice = new StringBuffer();
			notice.append("改签提示\n\n去程：\n");
			MobileOrderFlightV flight = order.getFlights().get(0);
			notice.append(flight.getChangePolicy());
			showRoundChangeNotice(notice.toString());
		}
			break;
		// The round-trip notice takes flights by list position, 0 as outbound and 1 as return,
		// whereas showRoundChangeLayout matches on flight type.
		case R.id.flight_ticket_round_layout_tv_notice: {
			List<MobileOrderFlightV> flights = order.getFlights();
			StringBuffer notice = new StringBuffer();
			notice.append("改签提示\n\n去程：\n");
			notice.append(flights.get(0).getChangePolicy());
			notice.append("\n返程\n");
			notice.append(flights.get(1).getChangePolicy());
			showRoundChangeNotice(notice.toString());
		}
			break;
		default:
			break;
		}

	}

	/**
	 * Pairs the order's first flight with the new leg. The leg is chosen by testing bit 0x10
	 * rather than exact equality, so 0x10 or 0x11 gives goFlight and anything else gives
	 * backFlight.
	 */
	private void showSingleChangePop() {
		FlightChangeTicketInfoPop pop = new FlightChangeTicketInfoPop(
				FlightTicketChangeConfirmActivity.this, order.getFlights().get(0),
				((searchRange & 0x10) != 0) ? goFlight
						: backFlight);
		pop.showPop();
	}

	/**
	 * Shows the assembled policy text in a notice popup.
	 */
	private void showRoundChangeNotice(String info) {
		CommNoticePopupWindow window = new CommNoticePopupWindow(this);
		window.showPop(info);
	}

	/**
	 * Shows the progress dialog, builds the request and starts the background task; onPostExecute
	 * closes the dialog whatever the result.
	 */
	private void submitChange() {
		showDialog();
		List<MobileAirTicketChangeFlight> changeFlights = getChangeFlights();
		// The Gson output is reparsed as a JSONArray only for the log line; a parse failure is
		// printed and the submit still goes ahead.
		try {
			L.i("提交改签信息："
					+ new JSONArray(new Gson().toJson(changeFlights)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new MyFlightChangeAsyncTask(changeFlights).execute();
	}

	/**
	 * Turns the chosen search flights and cabins into request entries, outbound first. Capacity is
	 * 2 for 0x11 and 1 otherwise. With bit 0x10 the goFlight and goCap extras must be present, and
	 * with bit 1 the back ones, or their getters throw NullPointerException.
	 */
	private List<MobileAirTicketChangeFlight> getChangeFlights() {
		List<MobileAirTicketChangeFlight> changeFlights = new ArrayList<MobileAirTicketChangeFlight>(
				searchRange == 0x10 + 1 ? 2 : 1);

		// Created even when the outbound bit is clear, in which case it is never added.
		MobileAirTicketChangeFlight changeFlight = new MobileAirTicketChangeFlight();

		if ((searchRange & 0x10) != 0) {
			changeFlight.setCabin(goCap.getScap());

			// GO with sequence 1 marks the outbound entry; the return entry uses RETURN with
			// sequence 2.
			changeFlight.setFlightType("GO");
            changeFlight.setFlightSeq(1L);
            changeFlight.setFlightNo(goFlight.getFltno());
            changeFlight.setFromCity(goFlight.getFromCity());
            changeFlight.setToCity(goFlight.getToCity());
            changeFlight.setFromCityName(goFlight.getFromCityName());
            changeFlight.setToCityName(goFlight.getToCityName());

            changeFlight.setTakeoffDate(goFlight.getTakeoffDate());
            changeFlight.setTakeoffTime(goFlight.getDeptime());
            changeFlight.setLandingTime(goFlight.getArrtime());
            changeFlight.setTakeoffPort(goFlight.getOrg());
            changeFlight.setTakeoffPortName(goFlight.getFromPortName());
            changeFlight.setLandingPort(goFlight.getDst());
            changeFlight.setLandingPortName(goFlight.getToPortName());
            // Ticket price comes from the cabin's final price, with airport and fuel charges kept
            // as separate fields.
            changeFlight.setTicketPrice(goCap.getFinallyPrice());
            changeFlight.setAirportPrice(goCap.getAirportPrice());
            changeFlight.setFuelPrice(goCap.getFuelPrice());

            changeFlight.setPlaneType(goFlight.getPlaneType());
            changeFlight.setCabinGrade(goCap.getCabinGradeName());
            changeFlight.setBaseCabin(goCap.getBaseCabin());
            changeFlight.setAirline(goFlight.getAirline());
            changeFlight.setChangePolicy(goCap.getChangPolicy());
            changeFlight.setBackPolicy(goCap.getBackPolicy());
            changeFlight.setSignPolicy(goCap.getSignPolicy());
            changeFlight.setStandardPrice(goCap.getStandardPrice());
            changeFlight.setInitTicketPrice(goCap.getInitTicketPrice());
			changeFlight.setAirlineName(goFlight.getAirlineCompanyName());
			changeFlight.setDiscount(goCap.getDisc());
			changeFlights.add(changeFlight);
		}

		// Checked independently of the outbound bit, so 0x11 yields two entries, 0x10 or 0x01 one,
		// and 0 none.
		if ((searchRange & 1) != 0) {
			MobileAirTicketChangeFlight changeFlight1 = new MobileAirTicketChangeFlight();
			changeFlight1.setCabin(backCap.getScap());
			changeFlight1.setFlightType("RETURN");
            changeFlight1.setFlightSeq(2L);
            changeFlight1.setFlightNo(backFlight.getFltno());
            changeFlight1.setFromCity(backFlight.getFromCity());
            changeFlight1.setToCity(backFlight.getToCity());
            changeFlight1.setFromCityName(backFlight.getFromCityName());
            changeFlight1.setToCityName(backFlight.getToCityName());

            changeFlight1.setTakeoffDate(backFlight.getTakeoffDate());
            changeFlight1.setTakeoffTime(backFlight.getDeptime());
            changeFlight1.setLandingTime(backFlight.getArrtime());
            changeFlight1.setTicketPrice(backCap.getFinallyPrice());
            changeFlight1.setAirportPrice(backCap.getAirportPrice());
            changeFlight1.setFuelPrice(backCap.getFuelPrice());

            changeFlight1.setTakeoffPort(backFlight.getOrg());
            changeFlight1.setTakeoffPortName(backFlight.getFromPortName());
            changeFlight1.setLandingPort(backFlight.getDst());
            changeFlight1.setLandingPortName(backFlight.getToPortName());

			changeFlight1.setPlaneType(backFlight.getPlaneType());
            changeFlight1.setCabinGrade(backCap.getCabinGradeName());
            changeFlight1.setBaseCabin(backCap.getBaseCabin());
            changeFlight1.setAirline(backFlight.getAirline());
            changeFlight1.setChangePolicy(backCap.getChangPolicy());
            changeFlight1.setBackPolicy(backCap.getBackPolicy());
            changeFlight1.setSignPolicy(backCap.getSignPolicy());
            changeFlight1.setStandardPrice(backCap.getStandardPrice());
            changeFlight1.setInitTicketPrice(backCap.getInitTicketPrice());

			changeFlight1.setAirlineName(backFlight.getAirlineCompanyName());
			changeFlight1.setDiscount(backCap.getDisc());
			changeFlights.add(changeFlight1);
		}
		return changeFlights;
	}

	private void onBack() {
		finishActivity();
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	/**
	 * Sends the change request off the UI thread. Order id, session and reason are copied from the
	 * activity in the constructor, which runs on the calling thread before execute.
	 */
	class MyFlightChangeAsyncTask extends
			AsyncTask<Void, Void, MobileCommonResult> {
		List<MobileAirTicketChangeFlight> changeFlightModels;
		private long orderId;
		private String session;
		private String rea;

		public MyFlightChangeAsyncTask(
				List<MobileAirTicketChangeFlight> changeFlightModels) {
			this.changeFlightModels = changeFlightModels;
			orderId = order.getOrderId();
			session = sessionId;
			rea = reason;
		}

		/**
		 * Any exception from the agent call is logged and becomes a null result, which
		 * onPostExecute treats as a server error.
		 */
		@Override
		protected MobileCommonResult doInBackground(Void... params) {
			MobileCommonResult result = null;
			try {
				result = AgentFactory.getAgent().submitTicketChange(null,
						session, orderId, changeFlightModels, rea);
			} catch (Exception e) {
				e.printStackTrace();
				L.e("改签调用 接口出错。。。。");
			}
			return result;
		}

		/**
		 * Result code 001 opens the completion page as a success, while 200 or 100 only shows the
		 * server message and leaves the user here. A null result or any other code opens the
		 * completion page as a failure. Its message is the server's, or a fixed server-error text
		 * when the server's is missing or is the literal text null.
		 */
		@Override
		protected void onPostExecute(MobileCommonResult result) {
			if (!NullU.isNull(result) && ("001".equals(result.getResult()) || "200".equals(result.getResult()) || "100".equals(result.getResult()))) {
				if ("001".equals(result.getResult())) {// 成功
					startOrderCompleteActivity(true, "");
                } else if ("200".equals(result.getResult()) || "100".equals(result.getResult())) {
					Tools.showInfo(FlightTicketChangeConfirmActivity.this,
							result.getMessage());
				} else if("101".equals(result.getResult())){
					startOrderCompleteActivity(false, "改签失败！");
				}
			} else {
				String msg = "";
				if (NullU.isNotNull(result)) {
					msg = result.getMessage();
				}
				if(NullU.isNull(msg) ||"null".equals(msg)){
					msg = "服务器异常。";
				}
				startOrderCompleteActivity(false, msg);
			}
			// Runs on every path, closing the dialog opened in submitChange.
			dismissDialog();
		}
	}

	/**
	 * Opens the shared completion page in flight-change mode, with state true on success and
	 * showtext as its message; this page itself is not finished here.
	 */
	private void startOrderCompleteActivity(boolean result, String text) {
		Intent intent = new Intent(FlightTicketChangeConfirmActivity.this,
				OrderCompleteActivity.class);
		intent.putExtra("mode", OrderCompleteActivity.MODE_FLIGHT_CHANGE);
		intent.putExtra("state", result);
		intent.putExtra("showtext", text);
		startActivity(intent);
		// A slide animation replaces the default transition for this launch.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 发送改签成功的 broadcast
	 */
	private void sendChangeTicketSuccessBroadcast() {
		// The broadcast carries only the action string, so receivers must register for exactly
		// ticket.change_succss.
		Intent intent = new Intent();
		intent.setAction("ticket.change_succss");
		sendBroadcast(intent);
	}

}
