/*
 * Lets a user change an existing flight order. They tick which legs to change, pick new dates on a
 * calendar screen and give a reason, and a flight search screen then opens with search parameters
 * built from the original flights. The order comes in as a serializable extra. Its first flight is
 * the outbound leg, and a second flight, if there is one, is the return leg. Two checkboxes decide
 * which legs are searched, and their state drives the default dates, the searchRange bit mask, the
 * calendar mode and which search screen starts. A "ticket.change_succss" broadcast closes the
 * screen.
 */
package com.talletia.bee2c.flight.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileAirTicketsSearchConditions4BookBean;
import com.talletia.etc.model.mobile.MobileOrderFlightV;
import com.talletia.etc.model.mobile.MobileTicketOrderlistV;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightTicketChangeMainActivity extends Bee2cBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,RadioGroup.OnCheckedChangeListener{
	private String sessionId;
	private PressImageView backPressView;
	private TextView tvGoDateLeft;
	private TextView tvGoDate;
	private TextView tvBackDateLeft;
	private TextView tvBackDate;
	private CheckBox cbGoDate;
	private CheckBox cbBackDate;
	private Date searchGoDate;
	private Date searchBackDate;
	private CheckBox cbChangeFlight;
	private Button btnSearch;
	private TextView tvNotice;
	private RadioGroup mRg;
	private EditText etOtherReason;
	/**
	 * Created and registered in onCreate and unregistered in onDestroy, so it must be non-null by
	 * the time the activity is destroyed.
	 */
	private MyTicketChangeBraodcastReceiver receiver;
	/**
	 * 订票信息
	 */
	private MobileTicketOrderlistV order;
	private List<MobileOrderFlightV> flights;
	/**
	 * True when the order holds more than one flight. Only the first two flights are ever read.
	 */
	private boolean isRoundTrip;
	private MobileOrderFlightV goFlightV;
	private MobileOrderFlightV backFlightV;
	private MobileAirTicketsSearchConditions4BookBean goAairTicketsSearchParam;
	private MobileAirTicketsSearchConditions4BookBean backAairTicketsSearchParam;
	/** 0x10 去程，1 返程 */
	private int searchRange = 16;
	
	private TextView tvChangeAirCompany;
	private TextView tvGoCity;
	private TextView tvArriveCity;
	private boolean isCompany;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_ticket_change_layout);
		// getData must run before initView, because showDate reads searchGoDate and backFlightV.
		// initListener must come after initView, because it attaches to the views found there.
		getData();
		initView();
		initListener();
		registerReceiver();
	}
	private void registerReceiver() {
		IntentFilter filter =  new IntentFilter();
		receiver = new MyTicketChangeBraodcastReceiver();
		filter.addAction("ticket.change_succss");
		registerReceiver(receiver, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	/**获取所有数据*/
	private void getData() {
		Intent intent = getIntent();
		this.order = (MobileTicketOrderlistV) intent.getSerializableExtra("ticketOrder");
		// Assumes the "ticketOrder" extra is present and its flight list has at least one element,
		// since flights.get(0) is read unconditionally below.
		this.flights = order.getFlights();
		try {
			String json = new com.google.gson.Gson().toJson(order);
			L.i(new JSONObject(json).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		L.i("退票航班列表大小："+flights.size());
		// For example, an order with two flights becomes a round trip. Its outbound search date
		// defaults to the value from DateU.getTodayZero and its return date to one day after that,
		// via DateU.addDay.
		isRoundTrip = flights.size() > 1 ? true : false;
		goFlightV = flights.get(0);
		searchGoDate = new Date(DateU.getTodayZero());//默认今天
		if(isRoundTrip){
			backFlightV = flights.get(1);
			searchBackDate = DateU.addDay(searchGoDate, 1);
		}
		
		// Defaults to true when the extra is absent. It only selects the errandType sent to the
		// calendar for price lookup.
		isCompany = intent.getBooleanExtra("iscompany", true);
		// Sent to the calendar screen as its "token" extra when prices are shown.
		sessionId = MyApplication.loginNewResult.getMessage();
	}
	/**
	 * 初始化UI
	 */
	private void initView() {
		backPressView = (PressImageView) findViewById(R.id.activity_flight_ticket_change_layout_back_pressview);
		tvGoDateLeft = (TextView) findViewById(R.id.flight_flight_ticket_change_layout_tv_go_date_name);
		tvGoDate = (TextView) findViewById(R.id.activity_flight_ticket_change_layout_tv_go_date);
		tvBackDate = (TextView) findViewById(R.id.activity_flight_ticket_change_layout_tv_back_date);
		tvBackDateLeft = (TextView) findViewById(R.id.activity_flight_ticket_change_layout_tv_back);
		cbGoDate = (CheckBox) findViewById(R.id.activity_flight_ticket_change_layout_go_check);
		cbBackDate = (CheckBox) findViewById(R.id.activity_flight_ticket_change_layout_back_check);
		cbChangeFlight = (CheckBox) findViewById(R.id.activity_flight_ticket_change_layout_check_change);
		btnSearch = (Button) findViewById(R.id.activity_flight_ticket_change_layout_btn_complete);
		tvNotice = (TextView) findViewById(R.id.flight_flight_ticket_change_layout_tv_change_notice);
		mRg = (RadioGroup) findViewById(R.id.flight_flight_ticket_change_layout_rg);
		etOtherReason = (EditText) findViewById(R.id.flight_flight_ticket_change_layout_et_other_reason);
		tvChangeAirCompany = (TextView) findViewById(R.id.activity_flight_ticket_change_layout_tv_change_other);
		showChangeInfo();
		// One-way orders have no return row, so it is hidden entirely.
		if (!isRoundTrip) {
			findViewById(R.id.activity_flight_ticket_change_layout_rl_back).setVisibility(View.GONE);
		}
	}
	/**显示要改签到的日期信息*/
	private void showChangeInfo() {
		showDate();
	}
	/**显示日期*/
	private void showDate() {
		tvGoDate.setText(DateU.format(searchGoDate,"yyyy/MM/dd"));
		// The return date text is only filled in when a second flight exists. Otherwise a
		// placeholder is shown.
		if(NullU.isNotNull(backFlightV)){
			tvBackDate.setText(DateU.format(this.searchBackDate, "yyyy/MM/dd"));
		}else{
			tvBackDate.setText("----/--/--");
		}
	}
	private void initListener() {
		backPressView.setOnClickListener(this);
		tvGoDate.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		cbChangeFlight.setOnCheckedChangeListener(this);
		cbGoDate.setOnCheckedChangeListener(this);
		if(isRoundTrip){
			tvBackDate.setOnClickListener(this);
			cbBackDate.setOnCheckedChangeListener(this);
			// For round trips the return checkbox is ticked after 300 ms. That fires
			// onCheckedChanged, which enables the return date and sets bit 1 of searchRange.
			// One-way orders get a disabled return box instead.
			new Handler().postDelayed(new Runnable() {	
				@Override
				public void run() {
					cbBackDate.setChecked(true);
				}
			}, 300);
			
		}else{
			cbBackDate.setEnabled(false);
		}
		tvNotice.setOnClickListener(this);
		mRg.setOnCheckedChangeListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_flight_ticket_change_layout_back_pressview:
			finishActivity();
			break;
		case R.id.activity_flight_ticket_change_layout_tv_go_date:
			startNewCalendarActivity();
			break;
		case R.id.flight_flight_ticket_change_layout_tv_change_notice:
			showChangeNoticeInfo();
			break;
		case R.id.activity_flight_ticket_change_layout_tv_back_date:
			startNewCalendarActivity();
			break;
		case R.id.activity_flight_ticket_change_layout_btn_complete:
			// At least one leg must be ticked. Otherwise nothing is built and no screen starts.
			if(!cbGoDate.isChecked() && !cbBackDate.isChecked()){
				Tools.showInfo(FlightTicketChangeMainActivity.this, "请至少选择一个行程！");
				break;
			}
			// Must run before starting the search screen, which puts the two parameter objects
			// built here into its intent.
			fillSearchData();
			startFlightTicketChangeSearchListActivity();
			break;
		default:
			break;
		}
	}
	private void showChangeNoticeInfo() {
		//分别显示去程和返程的改签事项
		StringBuffer sbInfo = new StringBuffer();
		sbInfo.append("更改条件\n");
		if(NullU.isNotNull(goFlightV.getChangePolicy())){
			sbInfo.append("去程\n");
			sbInfo.append(goFlightV.getChangePolicy());
			sbInfo.append("\n\n");
		}
		if(NullU.isNotNull(backFlightV) && NullU.isNotNull(backFlightV.getChangePolicy())){
			sbInfo.append("返程\n");
			sbInfo.append(backFlightV.getChangePolicy());
		}
		CommNoticePopupWindow window = new CommNoticePopupWindow(this);
		window.showPop(sbInfo.toString());
	}
	/**填充要查询的机票信息到对应的对象中*/
	private void fillSearchData(){
		if(cbGoDate.isChecked()){
			goAairTicketsSearchParam = new MobileAirTicketsSearchConditions4BookBean();
			// Flying range is 2 only when both legs of a round trip are ticked, and 1 otherwise.
			// The return parameter below applies the same rule written in negated form.
			goAairTicketsSearchParam.setFlyingRange(isRoundTrip && cbGoDate.isChecked() && cbBackDate.isChecked() ? 2 : 1);
			goAairTicketsSearchParam.setDirection(1);
		}else{
			goAairTicketsSearchParam = null;
		}
		if (cbBackDate.isChecked()) {
			backAairTicketsSearchParam = new MobileAirTicketsSearchConditions4BookBean();
			backAairTicketsSearchParam.setFlyingRange(!isRoundTrip || !cbGoDate.isChecked() || !cbBackDate.isChecked() ? 1 : 2);
			backAairTicketsSearchParam.setDirection(1);
		}else{
			backAairTicketsSearchParam = null;
		}
		
		// Both searches take their cities from the outbound flight. The return search simply swaps
		// origin and destination.
		String goFrom = goFlightV.getFromCity();
		String goFromName = goFlightV.getFromCityName();
		String goTo = goFlightV.getToCity();
		String goToName = goFlightV.getToCityName();
		Date goDate = searchGoDate;
		Date backDate = null;
		// The return date is only set for round trips, so a one-way outbound search carries a null
		// return time.
		if(NullU.isNotNull(backFlightV)){
			backDate = searchBackDate;
		}

		
		if (NullU.isNotNull(goAairTicketsSearchParam)) {
			goAairTicketsSearchParam.setFromAddress(goFrom);//从A到B的机票
			goAairTicketsSearchParam.setFromAddressName(goFromName);
			goAairTicketsSearchParam.setToAddress(goTo);
			goAairTicketsSearchParam.setToAddressName(goToName);
			goAairTicketsSearchParam.setTakeoffTime(goDate);
			goAairTicketsSearchParam.setReturnTime(backDate);
			goAairTicketsSearchParam.setAirline(goFlightV.getAirline());
			goAairTicketsSearchParam.setAirlineCompanyName(goFlightV.getAirlineName());
			goAairTicketsSearchParam.setToFlightNo(goFlightV.getFlightNo());
			goAairTicketsSearchParam.setToCabin(goFlightV.getBaseCabin());
			
			goAairTicketsSearchParam.setCurrentFlightSeq(goFlightV.getFlightSeq());
			goAairTicketsSearchParam.setCurrentFlightType(goFlightV.getFlightType());

			goAairTicketsSearchParam.setJourneyId(order.getJourneyId());
			goAairTicketsSearchParam.setErrandType(order.getErrandType());
			goAairTicketsSearchParam.setIsQueryShareInfo(cbChangeFlight.isChecked());
		}
		if(NullU.isNotNull(backAairTicketsSearchParam)){
			// The reversed outbound route is used here rather than the cities stored on
			// backFlightV.
			backAairTicketsSearchParam.setFromAddress(goTo);//从B到A的机票
			backAairTicketsSearchParam.setFromAddressName(goToName);
			backAairTicketsSearchParam.setToAddress(goFrom);
			backAairTicketsSearchParam.setToAddressName(goFromName);
			backAairTicketsSearchParam.setTakeoffTime(backDate);
			// Reads backFlightV, so this block relies on the order having had a second flight.
			backAairTicketsSearchParam.setAirline(backFlightV.getAirline());
			backAairTicketsSearchParam.setAirlineCompanyName(backFlightV.getAirlineName());
			backAairTicketsSearchParam.setToFlightNo(backFlightV.getFlightNo());
			backAairTicketsSearchParam.setToCabin(backFlightV.getBaseCabin());
			
			backAairTicketsSearchParam.setCurrentFlightSeq(backFlightV.getFlightSeq());
			backAairTicketsSearchParam.setCurrentFlightType(backFlightV.getFlightType());

			backAairTicketsSearchParam.setJourneyId(order.getJourneyId());
			backAairTicketsSearchParam.setErrandType(order.getErrandType());
			backAairTicketsSearchParam.setIsQueryShareInfo(cbChangeFlight.isChecked());
		}
		try {
			String json = new com.google.gson.Gson().toJson(goAairTicketsSearchParam);
			L.i("ss:"+new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**启动查询界面*/
	private void startFlightTicketChangeSearchListActivity(){
		//先获取改签原因
		String reason = getChangeReason();
		// With no reason, a toast is shown and navigation stops, even though fillSearchData has
		// already rebuilt the parameters.
		if(NullU.isNull(reason)){
			this.showTaost("请填写改签原因！");
			return;
		}
		
		Intent intent = null;
		// If the outbound leg is ticked, alone or with the return leg, the outbound search screen
		// opens. Only a return-only change goes to the dedicated return search screen.
		if(cbGoDate.isChecked()){
			intent = new Intent(FlightTicketChangeMainActivity.this, FlightTicketChangeSearchListActivity.class); //去程或者往返都启动去程机票改签查询界面
		}else{
			intent = new Intent(FlightTicketChangeMainActivity.this, FlightTicketChangeBackSearchListActivity.class); //去程不改，只改返程
		}
		intent.putExtra("ticketOrder", order);
		// True only when both legs of a round trip are being changed.
		intent.putExtra("isroundtrip", isRoundTrip && cbGoDate.isChecked() && cbBackDate.isChecked());
		// Passes the current bit mask from onCheckedChanged: 0x10 for outbound, 1 for return, 0x11
		// for both.
		intent.putExtra("search.range", searchRange);
		intent.putExtra("ticketchange.go.param", cbGoDate.isChecked() ? goAairTicketsSearchParam : null);
		intent.putExtra("ticketchange.back.param", cbBackDate.isChecked() ? backAairTicketsSearchParam : null);
		
		intent.putExtra("change.reason", reason);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	private String getChangeReason() {
		String reason = null;
		// getCheckedRadioButtonId returns -1 when nothing is selected, which falls to default and
		// yields null. For "other", the typed text is used instead of the button label.
		int id = mRg.getCheckedRadioButtonId();
		switch (id) {
		case R.id.flight_flight_ticket_change_layout_rb_change_self:
			reason = ((RadioButton)findViewById(R.id.flight_flight_ticket_change_layout_rb_change_self)).getText().toString();
			break;
		case R.id.flight_flight_ticket_change_layout_rb_flight_changed:
			reason = ((RadioButton)findViewById(R.id.flight_flight_ticket_change_layout_rb_flight_changed)).getText().toString();
			break;
		case R.id.flight_flight_ticket_change_layout_rb_other:
			reason = etOtherReason.getText().toString();
			break;
		default:
			break;
		}
		return reason;
	}
	/**启动日历界面*/
	private void startNewCalendarActivity(){
		if (!cbGoDate.isChecked() && !cbBackDate.isChecked()) {
			Tools.showInfo(FlightTicketChangeMainActivity.this, "请选择至少一个行程");
			return;
		}
		// Chooses which stored dates pre-fill the calendar. When only the return leg is ticked,
		// the calendar runs in single-date mode, so the return date is sent as "go.date".
		Date tempGo = null;
		Date tempBack = null;
		if(cbGoDate.isChecked() && cbBackDate.isChecked()){
			tempGo = searchGoDate;
			tempBack = searchBackDate;
		}else if(cbGoDate.isChecked() && !cbBackDate.isChecked()){
			tempGo = searchGoDate;
		}else if(!cbGoDate.isChecked() && cbBackDate.isChecked()){
			//只改返程时，单选日期即返程日期
			tempGo = searchBackDate;
		}
		L.i("godate:"+DateU.format(tempGo,"yyyy-MM-dd"));
		
		
		Intent intent = new Intent(FlightTicketChangeMainActivity.this, NewCalendarActivity.class);
		intent.putExtra("calendar.mode", 1);
		intent.putExtra("go.date", tempGo);
		// Two-date mode is used only when both legs are ticked. Otherwise a single date is picked
		// with prices, and the route sent is always the outbound flight's cities.
		if(isRoundTrip && cbGoDate.isChecked() && cbBackDate.isChecked()){
			L.i("backdate:"+DateU.format(tempBack, "yyyy-MM-dd"));
			intent.putExtra("is.round.trip", true);
			intent.putExtra("back.date", tempBack);
		}else{
			intent.putExtra("show.price", true);
			intent.putExtra("fromCity", goFlightV.getFromCity());
			intent.putExtra("toCity", goFlightV.getToCity());
			intent.putExtra("token", sessionId);
			intent.putExtra("errandType", isCompany ? "01_ON_COMPANY" : "02_ON_PERSONAL");
		}
		intent.putExtra("show.lunar", false);
		intent.putExtra("show.holiday", true);
		startActivityForResult(intent, NewCalendarActivity.REQUEST_COD);		
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Mirrors the mapping in startNewCalendarActivity. In return-only mode the single date
		// comes back as "go.date" and is stored into searchBackDate.
		if(NewCalendarActivity.REQUEST_COD == requestCode){
			switch (resultCode) {
			// Any other code leaves the dates unchanged.
			case NewCalendarActivity.RESULT_CODE_SUCCESS:
				Bundle bundle = data.getExtras();
				Date tempGo = (Date) bundle.getSerializable("go.date");
				Date tempBack = (Date) bundle.getSerializable("back.date");
				if(cbGoDate.isChecked() && cbBackDate.isChecked()){
					searchGoDate = tempGo;
					searchBackDate = tempBack;
				}else if(cbGoDate.isChecked() && !cbBackDate.isChecked()){
					searchGoDate = tempGo;
				}else if(!cbGoDate.isChecked() && cbBackDate.isChecked()){
					searchBackDate = tempGo;
				}
				showDate();
				break;
			case NewCalendarActivity.RESULT_CODE_FAIL:
				L.e("选择日期失败....");
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Back navigation goes through finishActivity, the same path as the on-screen back view
		// and the success broadcast.
		finishActivity();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		switch (id) {
		case R.id.activity_flight_ticket_change_layout_go_check:
			if(isChecked){
				tvGoDateLeft.setTextColor(getResources().getColor(R.color.black_3));
				tvGoDate.setTextColor(getResources().getColor(R.color.flight_new_title_bg_color));
				tvGoDate.setEnabled(true);
				// When DateU.getDiffDay(searchGoDate, searchBackDate) is negative on ticking the
				// outbound leg, the outbound date is replaced by the return date and redisplayed.
				if(DateU.getDiffDay(searchGoDate, searchBackDate)<0){
					searchGoDate = searchBackDate;
					showDate();
				}
				// searchRange uses bit 0x10 for outbound and bit 1 for return. For example, it
				// starts at 16, becomes 17 when the return box is ticked, and 17 & 1 = 1 when the
				// outbound box is then unticked.
				searchRange |= 0x10;
			}else{
				tvGoDateLeft.setTextColor(getResources().getColor(R.color.flight_tv_unable_state));
				tvGoDate.setTextColor(getResources().getColor(R.color.flight_tv_unable_state));
				tvGoDate.setEnabled(false);
				searchRange &= 1;
			}
			break;
		case R.id.activity_flight_ticket_change_layout_back_check:
			if(isChecked){
				tvBackDateLeft.setTextColor(getResources().getColor(R.color.black_3));
				tvBackDate.setTextColor(getResources().getColor(R.color.flight_new_title_bg_color));
				tvBackDate.setEnabled(true);
				// Same comparison as the outbound case, but here the return date is moved to the
				// outbound date.
				if(DateU.getDiffDay(searchGoDate, searchBackDate)<0){
					searchBackDate = searchGoDate;
					showDate();
				}
				searchRange |= 1;
			}else{
				tvBackDateLeft.setTextColor(getResources().getColor(R.color.flight_tv_unable_state));
				tvBackDate.setTextColor(getResources().getColor(R.color.flight_tv_unable_state));
				tvBackDate.setEnabled(false);
				// Clears the return bit and keeps the outbound bit: 17 & 0x10 = 16.
				searchRange &= 0x10;
			}
			break;
		case R.id.activity_flight_ticket_change_layout_check_change:
			// The label is greyed out while the box is unchecked and dark while it is checked.
			tvChangeAirCompany.setTextColor(getResources().getColor( !cbChangeFlight.isChecked() ? R.color.flight_tv_unable_state : R.color.black_3 ));
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.flight_flight_ticket_change_layout_rb_change_self:
		case R.id.flight_flight_ticket_change_layout_rb_flight_changed:
		default:
			// Every id falls through to this line, so the free-text reason box is shown only while
			// the "other" button is selected.
			etOtherReason.setVisibility(checkedId == R.id.flight_flight_ticket_change_layout_rb_other ? View.VISIBLE : View.GONE);
			break;
		}
	}
	class MyTicketChangeBraodcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Closes this screen when another screen broadcasts that the change succeeded.
			if("ticket.change_succss".equals(action)){
				finishActivity();
			}
		}
	}
}
