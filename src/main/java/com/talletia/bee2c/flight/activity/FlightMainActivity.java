/*
 * Runs a flight search screen. The user picks departure and arrival cities, a departure date and,
 * with the round-trip box ticked, a return date, then starts a search in another activity. The
 * chosen values live in fields of the activity. City and calendar pickers are opened with
 * startActivityForResult, their answers are written back in onActivityResult, and then showCitys
 * or showDate repaint the labels. Each search saves its city pair into a semicolon-separated
 * preference string that keeps at most three pairs, newest first; onResume reloads it into a
 * ViewStub that is inflated on demand, and tapping a row there refills the two cities. A swap
 * button animates the two city labels across each other and exchanges the names once both
 * animations have ended.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.newcitylist.activity.CityActivity;
import com.talletia.bee2c.newcitylist.entity.InlandFlightCity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.FlightInlandCityDBHelper;
import com.talletia.bee2c.util.FlightInlandHisCityDBHelper;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PreferenceUtil;
import com.talletia.bee2c.util.StringU;

import java.util.Date;

public class FlightMainActivity extends Bee2cBaseActivity implements
		OnClickListener, RadioGroup.OnCheckedChangeListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Taken from the login result in getData; sent as the token extra when the calendar is opened
	 * for a one-way trip.
	 */
	private String sessionId;// 登陆的sessionId

	/**
	 * Preference key for the search history, stored as "from,arrive" pairs joined by ";".
	 */
	private static final String FLIGHT_CITY_HORITORY = "flight_inland_history";
	private Button btnFlightSearch, btnSearch, btnFlightOrder, btnBack,
			btnTicketSearch, btnSpecialTicket;
	/**
	 * Departure and return dates, shown as MM/dd by showDate and replaced by calendar results.
	 */
	private Date searchGoDate, searchBackDate;

	private TextView tvGoDate, tvBackDate, tvGoCity, tvArriveCity;
	/**
	 * Screen positions of the two city labels, filled on the first swap by getCityLocation and
	 * reused afterwards; they set the distances of both translate animations.
	 */
	private int[] goLocations, arriveLocations;
	private TranslateAnimation animationGo, animationArrive;
	/**
	 * Each flag is set when its label's animation ends. Whichever animation finishes second finds
	 * the other flag already true and performs the swap, and switchCity resets both flags for the
	 * next swap.
	 */
	private boolean isEndAnimGo = false, isEndAnimArrive = false;

	private CheckBox backCheckBox;
	private boolean isCompany;// 是否是公务
	private String fromCity, arriveCity;// 出发城市，到达城市
	/**
	 * Toggled only by the round-trip checkbox; it decides whether the return date can be edited,
	 * is sent to the calendar and the search, and is read back from calendar results.
	 */
	private boolean isRoundTrip = false;// 是否是往返程

	/**
	 * Kept across startActivityForResult so that onActivityResult knows whether the picked city
	 * replaces the departure city or the arrival city.
	 */
	private boolean isSearchGoCity = true; // 选出发城市还是到达城市

	private Button btnSwitch;

	/**
	 * These stay null until the ViewStub is inflated in showHistoryLayout; rlHistory0 being null
	 * is the test for whether inflation has happened.
	 */
	private RelativeLayout rlHistory0, rlHistory1, rlHistory2;
	private TextView tvHistory0Go, tvHistory1Go, tvHistory2Go, tvHistory0Arrive,
			tvHistory1Arrive, tvHistory2Arrive;

	/**
	 * 出发城市、到达城市的城市代码
	 */
	private String fCityCode;
	/**
	 * Both codes start as defaults and are looked up again from the city names only in
	 * startNewCalendarActivity for one-way trips; picking a city or a history row does not change
	 * them.
	 */
	private String aCityCode;

	/**
	 * Parsed history, with each entry "from,arrive", newest first; it stays null while nothing has
	 * been saved and keeps its old contents whenever the stored string is blank.
	 */
	private String[] strsHistory;

	@Override
	protected void onCreate(Bundle arg0) {
		// getData fills the cities and dates before initView, because initView calls showCitys and
		// showDate; listeners are attached only after initView has found every view.
		super.onCreate(arg0);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		setContentView(R.layout.activity_flight_main_layout);
		getData();
		initView();
		initListener();
	}

	private void getData() {
		sessionId = MyApplication.loginNewResult.getMessage();
		// Departure defaults to today at midnight and return to one day later; for example, today
		// 00:00 gives a return date of tomorrow 00:00.
		searchGoDate = new Date(DateU.getTodayZero());
		searchBackDate = DateU.addDay(searchGoDate, 1);
		isCompany = MyApplication.isCompany;
		// Mirrors the business-travel flag into preferences under "isCompany".
		PreferenceUtil.put(FlightMainActivity.this, "isCompany", isCompany);
		getDefaultGoAndArriveCity();
	}

	private void getFlightTicketSearchHistory() {
		// An empty default means a blank history skips the split, leaving strsHistory untouched.
		String history = (String) PreferenceUtil.get(this, FLIGHT_CITY_HORITORY, "");
		if (!StringU.isBlank(history)) {
			strsHistory = history.split(";");
			L.i("history:" + history);
		}
	}

	/**
	 * 默认出发地，到达地
	 */
	private void getDefaultGoAndArriveCity() {
		// MyApplication.PRODUCT picks one of two fixed default pairs, each city name with its
		// matching code.
		fromCity = MyApplication.PRODUCT ? "北京" : "深圳";
		arriveCity = MyApplication.PRODUCT ? "上海" : "长沙";
		fCityCode = MyApplication.PRODUCT ? "BJS" : "SZX";
		aCityCode = MyApplication.PRODUCT ? "SHA" : "CSX";
	}

	private void showDate() {
		tvGoDate.setText("" + DateU.format(searchGoDate, "MM/dd"));
		tvBackDate.setText("" + DateU.format(searchBackDate, "MM/dd"));
	}

	private void initView() {
		long start = System.currentTimeMillis();
		ImageView iv = (ImageView)findViewById(R.id.activity_flight_main_layout_iv_bg);
		// The background depends on MyApplication.isCompany; the time this step takes is logged.
		iv.setImageResource(MyApplication.isCompany? R.drawable.bee2c_bg1 : R.drawable.bee2c_bg11);
		L.i("time:"+(System.currentTimeMillis()-start));
		tvGoCity = (TextView) findViewById(R.id.flight_main_center_layout_tv_go_city);
		tvArriveCity = (TextView) findViewById(R.id.flight_main_center_layout_tv_arrive_city);
		tvGoDate = (TextView) findViewById(R.id.flight_main_center_layout_tv_go_date);
		tvBackDate = (TextView) findViewById(R.id.flight_main_center_layout_tv_back_date);
		// showCitys needs tvGoCity and tvArriveCity, so it runs only after those lookups.
		showCitys();
		btnSwitch = (Button) findViewById(R.id.flight_main_center_layout_btn_switch_city);
		btnSearch = (Button) findViewById(R.id.flight_main_center_layout_btn_search);
		btnTicketSearch = (Button) findViewById(R.id.activity_flight_main_layout_btn_ticket_search);
		btnSpecialTicket = (Button) findViewById(R.id.activity_flight_main_layout_btn_special_ticket_search);
		btnFlightSearch = (Button) findViewById(R.id.activity_flight_main_layout_btn_flight_search);
		btnFlightOrder = (Button) findViewById(R.id.activity_flight_main_layout_btn_ticket_order);
		btnBack = (Button) findViewById(R.id.activity_flight_main_layout_btn_back);
		backCheckBox = (CheckBox) findViewById(R.id.activity_flight_main_layout_cb_round_trip);
		showDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so a pair saved by a search appears when the user comes back
		// to this screen.
		getFlightTicketSearchHistory();
		showHistoryLayout();
	}

	/*
	 * 显示历史搜索过的机票的界面
	 */
	private void showHistoryLayout() {
		// The stub is inflated at most once, and only when at least one history entry exists;
		// after that, later calls just refresh the rows.
		if (NullU.isNull(rlHistory0)) {
			if (NullU.isNotNull(strsHistory) && strsHistory.length > 0) {
				ViewStub vs = (ViewStub) this
						.findViewById(R.id.flight_new_search_layout_vs_h0);
				// inflate swaps the stub out of the layout, so a second call could not inflate it
				// again; the null check above keeps this to one call.
				View historyView = vs.inflate();
				rlHistory0 = (RelativeLayout) historyView
						.findViewById(R.id.flight_new_search_layout_rl_history_search0);
				rlHistory1 = (RelativeLayout) historyView
						.findViewById(R.id.flight_new_search_layout_rl_history_search1);
				rlHistory2 = (RelativeLayout) historyView
						.findViewById(R.id.flight_new_search_layout_rl_history_search2);
				// After inflation the rows belong to the activity's view tree, so the text views
				// can be looked up on the activity itself.
				tvHistory0Go = (TextView) this
						.findViewById(R.id.flight_new_search_layout_tv_history_search0_go);
				tvHistory1Go = (TextView) this
						.findViewById(R.id.flight_new_search_layout_tv_history_search1_go);
				tvHistory2Go = (TextView) this
						.findViewById(R.id.flight_new_search_layout_tv_history_search2_go);
				tvHistory0Arrive = (TextView) this
						.findViewById(R.id.flight_new_search_layout_tv_history_search0_arrive);
				tvHistory1Arrive = (TextView) this
						.findViewById(R.id.flight_new_search_layout_tv_history_search1_arrive);
				tvHistory2Arrive = (TextView) this
						.findViewById(R.id.flight_new_search_layout_tv_history_search2_arrive);
				// Each row sends its clicks to onClick, which copies that row's two names into the
				// current cities.
				rlHistory0.setOnClickListener(this);
				rlHistory1.setOnClickListener(this);
				rlHistory2.setOnClickListener(this);
				showHistoryInfo();
			}
		} else {
			showHistoryInfo();
		}
	}

	private void showHistoryInfo() {
		// Shows one row per entry, and the save path keeps at most three pairs. For example,
		// "A,B;C,D" has length 2, so rows 0 and 1 are filled and shown and row 2 is hidden.
		switch (strsHistory.length) {
		case 0:
			rlHistory0.setVisibility(View.GONE);
			rlHistory1.setVisibility(View.GONE);
			rlHistory2.setVisibility(View.GONE);
			break;
		case 1:
			showHistoryCity0();
			rlHistory0.setVisibility(View.VISIBLE);
			rlHistory1.setVisibility(View.GONE);
			rlHistory2.setVisibility(View.GONE);
			break;
		case 2:
			showHistoryCity0();
			showHistoryCity1();
			rlHistory0.setVisibility(View.VISIBLE);
			rlHistory1.setVisibility(View.VISIBLE);
			rlHistory2.setVisibility(View.GONE);
			break;
		case 3:
			showHistoryCity0();
			showHistoryCity1();
			showHistoryCity2();
			rlHistory0.setVisibility(View.VISIBLE);
			rlHistory1.setVisibility(View.VISIBLE);
			rlHistory2.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void showHistoryCity2() {
		// Index 0 is the departure name and index 1 the arrival name, as written by
		// saveHistorySearchCity.
		String[] h2 = strsHistory[2].split(",");
		tvHistory2Go.setText(h2[0]);
		tvHistory2Arrive.setText(h2[1]);
	}

	private void showHistoryCity1() {
		String[] h1 = strsHistory[1].split(",");
		tvHistory1Go.setText(h1[0]);
		tvHistory1Arrive.setText(h1[1]);
	}

	private void showHistoryCity0() {
		String[] h0 = strsHistory[0].split(",");
		tvHistory0Go.setText(h0[0]);
		tvHistory0Arrive.setText(h0[1]);
	}

	private void addFlightSearchFragment() {
	}

	private void initListener() {
		btnSearch.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnFlightOrder.setOnClickListener(this);
		btnFlightSearch.setOnClickListener(this);
		btnSpecialTicket.setOnClickListener(this);
		btnSwitch.setOnClickListener(this);
		btnTicketSearch.setOnClickListener(this);
		tvGoCity.setOnClickListener(this);
		tvBackDate.setOnClickListener(this);
		tvGoDate.setOnClickListener(this);
		tvArriveCity.setOnClickListener(this);
		backCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// isFastClick gates every branch, so taps that come in quick succession are dropped.
		if (!MyApplication.isFastClick()) {
			switch (v.getId()) {
				case R.id.activity_flight_main_layout_btn_back:
					finishActivity();
					break;
				case R.id.activity_flight_main_layout_btn_special_ticket_search:
					startBargainTicketActivity();
					break;
				case R.id.activity_flight_main_layout_btn_flight_search:
					startAirPlaneActivity();
					break;
				case R.id.activity_flight_main_layout_btn_ticket_order:
					startOrderTicketActivity();
					break;
				case R.id.flight_main_center_layout_tv_go_city:// 开启城市列表
					startNewCityList(true);
					break;
				case R.id.flight_main_center_layout_btn_switch_city:
					// The label positions must be known before the animations are built from them,
					// so getCityLocation runs first.
					getCityLocation();
					startSwitchAnimation();
					break;
				case R.id.flight_main_center_layout_tv_arrive_city:
					startNewCityList(false);
					break;
				case R.id.flight_main_center_layout_tv_go_date:
					startNewCalendarActivity();
					break;
				case R.id.flight_main_center_layout_tv_back_date:
					// The return date can only be picked in round-trip mode; otherwise the
					// checkbox also disables this view.
					if (isRoundTrip) {
						startNewCalendarActivity();
					}
					break;
				case R.id.flight_main_center_layout_btn_search:
					// The search starts with the current cities and dates, then the pair is added
					// to history; it appears in the history rows on the next onResume.
					startSearchFlightListActivity();
					saveHistorySearchCity();
					break;
				case R.id.flight_new_search_layout_rl_history_search0:
					// Only the names change here; fCityCode and aCityCode stay as they were.
					fromCity = tvHistory0Go.getText().toString().trim();
					arriveCity = tvHistory0Arrive.getText().toString().trim();
					showCitys();
					break;
				case R.id.flight_new_search_layout_rl_history_search1:
					fromCity = tvHistory1Go.getText().toString().trim();
					arriveCity = tvHistory1Arrive.getText().toString().trim();
					showCitys();
					break;
				case R.id.flight_new_search_layout_rl_history_search2:
					fromCity = tvHistory2Go.getText().toString().trim();
					arriveCity = tvHistory2Arrive.getText().toString().trim();
					showCitys();
					break;
			}
		}
	}

	/**
	 * 保存历史搜索过的城市
	 */
	private void saveHistorySearchCity() {
		// 先保存到数据库
		FlightInlandHisCityDBHelper.getDatabaseHelper(this)
				.insertSingleInlandCityHis(fromCity);
		// Each of the two names is also inserted into the history city table.
		FlightInlandHisCityDBHelper.getDatabaseHelper(this)
				.insertSingleInlandCityHis(arriveCity);
		// Example: history "A,B;C,D;E,F" with new pair "X,Y" becomes "X,Y;A,B;C,D", dropping the
		// oldest pair. With an empty history, split yields one empty element, so "X,Y;" is stored,
		// and later splits drop the trailing empty part.
		String citys = fromCity + "," + arriveCity;
		String tempCitys = (String) PreferenceUtil.get(FlightMainActivity.this,
				FLIGHT_CITY_HORITORY, "");
		L.i("保存前的历史记录：" + tempCitys);
		// If the pair's text already appears anywhere in the stored string, the history is left
		// unchanged, order included.
		if (!tempCitys.contains(citys)) {
			String[] strs = tempCitys.split(";");
			if (strs.length == 3 || strs.length == 2) {
				citys += (";" + strs[0] + ";" + strs[1]);
			} else if (strs.length == 1) {
				citys += (";" + strs[0]);
			}
			L.i("保存后的历史记录：" + citys);
			PreferenceUtil.put(FlightMainActivity.this, FLIGHT_CITY_HORITORY,
					citys);
		}
	}

	private void startAirPlaneActivity() {
		Intent intent = new Intent(FlightMainActivity.this,
				FlightAirplaneSearchActivtiy.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void startBargainTicketActivity() {
		Intent intent = new Intent(FlightMainActivity.this,
				FlightBargainTicketActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void startOrderTicketActivity() {
		Intent intent = new Intent(FlightMainActivity.this,
				FlightOrderTicketSearchListActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/*
	 * 启动机票搜索界面
	 */
	private void startSearchFlightListActivity() {
		Intent i = new Intent(FlightMainActivity.this,
				FlightNewSearchListActivity.class);
		// back.date is added only for a round trip; the other extras are always sent.
		i.putExtra("isroundtrip", isRoundTrip);
		i.putExtra("t.city", fromCity);
		i.putExtra("l.city", arriveCity);
		i.putExtra("iscompany", isCompany);
		i.putExtra("go.date", searchGoDate);
		if (isRoundTrip) {
			i.putExtra("back.date", searchBackDate);
		}
		startActivity(i);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/*
	 *城市地点选择
	 */
	private void startNewCityList(boolean isSearchGo) {
		// Set before launching, because the result arrives later in onActivityResult.
		isSearchGoCity = isSearchGo;
		Intent intent = new Intent(FlightMainActivity.this, CityActivity.class);
		intent.putExtra("mode", CityActivity.MODE_FLIGHT);// 机票选择城市
		intent.putExtra("flight.mode", true);
		intent.putExtra("hide", true);
		String s = isSearchGo ? fromCity : arriveCity;
		// The current city is looked up in the city database by name and handed to the picker as
		// "inland".
		InlandFlightCity flightCity = FlightInlandCityDBHelper.getDatabaseHelper(
				FlightMainActivity.this).getSingleInlandCity(s);
		intent.putExtra("inland", flightCity);
		startActivityForResult(intent, CityActivity.REQUEST_COD);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/*
	 * 日历
	 */
	private void startNewCalendarActivity() {
		Intent intent = new Intent(FlightMainActivity.this,
				NewCalendarActivity.class);
		intent.putExtra("calendar.mode", 1);
		intent.putExtra("go.date", searchGoDate);
		// A round trip sends both dates. A one-way trip instead sends city codes looked up by
		// name, the session token and a travel type taken from isCompany, and asks for prices.
		if (isRoundTrip) {
			intent.putExtra("is.round.trip", true);
			intent.putExtra("back.date", searchBackDate);
		} else {
			intent.putExtra("show.price", true);
			// These lookups also overwrite the fCityCode and aCityCode fields.
			fCityCode = FlightInlandCityDBHelper.getDatabaseHelper(
					FlightMainActivity.this).getCityCodeFromCityName(fromCity);
			aCityCode = FlightInlandCityDBHelper.getDatabaseHelper(
					FlightMainActivity.this).getCityCodeFromCityName(arriveCity);
			intent.putExtra("fromCity", fCityCode);
			intent.putExtra("toCity", aCityCode);
			intent.putExtra("token", sessionId);
			intent.putExtra("errandType", isCompany ? "01_ON_COMPANY"
					: "02_ON_PERSONAL");
		}
		intent.putExtra("show.lunar", false);
		intent.putExtra("show.holiday", true);
		startActivityForResult(intent, NewCalendarActivity.REQUEST_COD);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (NewCalendarActivity.REQUEST_COD == requestCode) {// 日历
			switch (resultCode) {
			case NewCalendarActivity.RESULT_CODE_FAIL:
				L.e("选择日期失败....");
				break;
			case NewCalendarActivity.RESULT_CODE_SUCCESS:
				// Extras are read only on success. The back date is read only in round-trip mode,
				// so a one-way result keeps the earlier return date.
				Bundle bundle = data.getExtras();
				searchGoDate = (Date) bundle.getSerializable("go.date");
				if (isRoundTrip) {
					searchBackDate = (Date) bundle.getSerializable("back.date");
				}
				showDate();
				break;
			}
		} else if (CityActivity.REQUEST_COD == requestCode) {
			switch (resultCode) {
			case CityActivity.SUCCESS_RESULT:
				InlandFlightCity city = (InlandFlightCity) data
						.getSerializableExtra("city");
				// isSearchGoCity was set by startNewCityList when the picker was opened.
				if (isSearchGoCity) {
					fromCity = city.getCityName();
				} else {
					arriveCity = city.getCityName();
				}
				L.i("成功了:" + city.getCityName());
				showCitys();
				break;
			}
		}
	}

	/**
	 * 启动交换城市的动画
	 */
	private void startSwitchAnimation() {
		// Each animation is built only once, from the positions cached by getCityLocation.
		// Example: a departure label at x=100 and an arrival label at x=500 on one row move by
		// +400 and -400 respectively.
		if (NullU.isNull(animationGo)) {
			animationGo = new TranslateAnimation(0,
					arriveLocations[0] - goLocations[0], 0,
					arriveLocations[1] - goLocations[1]);
			animationGo.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					isEndAnimGo = true;
					if (isEndAnimArrive) {
						switchCity();
					}
					// clearAnimation drops the fill-after offset, so the label returns to its own
					// place, by then showing the other name if switchCity has run.
					tvGoCity.clearAnimation();
				}
			});
			// Fill-after holds the label at the other label's position when the 300 ms
			// decelerating move ends, until the end callback clears it.
			animationGo.setFillAfter(true);
			animationGo.setDuration(300);
			animationGo.setInterpolator(new DecelerateInterpolator());
		}

		if (NullU.isNull(animationArrive)) {
			animationArrive = new TranslateAnimation(0,
					goLocations[0] - arriveLocations[0], 0,
					goLocations[1] - arriveLocations[1]);
			animationArrive.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					isEndAnimArrive = true;
					if (isEndAnimGo) {
						switchCity();
					}
					tvArriveCity.clearAnimation();
				}
			});
			animationArrive.setFillAfter(true);
			animationArrive.setDuration(300);
			animationArrive.setInterpolator(new DecelerateInterpolator());
		}
		// Both labels start together; the two end callbacks decide when the swap happens.
		tvGoCity.startAnimation(animationGo);
		tvArriveCity.startAnimation(animationArrive);
	}

	/**
	 * 切换城市
	 */
	private void switchCity() {
		String temp = fromCity;
		fromCity = arriveCity;
		arriveCity = temp;
		// Both flags are reset so that the next swap again waits for both animations to end.
		isEndAnimGo = false;
		isEndAnimArrive = false;
		showCitys();
	}

	/**
	 * 展示出发城市、到达城市
	 */
	private void showCitys() {
		// Repaints both labels from the current fields; called after every change to either city.
		tvGoCity.setText("" + fromCity);
		tvArriveCity.setText("" + arriveCity);
	}

	private void getCityLocation() {
		// Each position is taken once and reused on later swaps.
		if (NullU.isNull(goLocations)) {
			goLocations = new int[2];
			tvGoCity.getLocationOnScreen(goLocations);
		}

		if (NullU.isNull(arriveLocations)) {
			arriveLocations = new int[2];
			tvArriveCity.getLocationOnScreen(arriveLocations);
		}
		L.i("go:" + goLocations[0] + "," + goLocations[1] + ",arrive:"
				+ arriveLocations[0] + "," + arriveLocations[1]);
	}

	@Override
	public void onBackPressed() {
		// The back key behaves like the back button, both going through finishActivity.
		finishActivity();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking the box enables the return date. When DateU.getDiffDay reports a positive
		// difference between the return and departure dates, the return date is reset to one day
		// after departure and repainted.
		if (isChecked) {
			tvBackDate.setTextColor(Color.BLACK);
			tvBackDate.setEnabled(true);
			isRoundTrip = true;
			if (DateU.getDiffDay(searchBackDate, searchGoDate) > 0) {
				searchBackDate = DateU.addDay(searchGoDate, 1);
				showDate();
			}
		} else {
			// Unchecking greys out and disables the return date view; searchBackDate keeps its
			// value.
			tvBackDate
					.setTextColor(getResources().getColor(R.color.flight_tv_unable_state));
			tvBackDate.setEnabled(false);
			isRoundTrip = false;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
