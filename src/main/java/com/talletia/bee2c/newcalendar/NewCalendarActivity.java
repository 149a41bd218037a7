/*
 * Shows a scrollable month calendar and returns the chosen date, or a pair of dates, to the caller
 * through setResult. onCreate first reads the intent into fields according to the mode extra
 * (flight, hotel, train, default or tour). It then builds a CalendarAdapter from those fields and
 * registers the adapter's selection callbacks. A per-day price map, keyed yyyy-MM-dd, comes from
 * the intent in tour mode, or from a background request in flight mode when a departure city is
 * given, and is pushed into the adapter. Picking a single date, or the second of a pair, finishes
 * the activity with the result.
 */
package com.talletia.bee2c.newcalendar;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.view.PressView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileAtMinPriceRecordBean;
import com.talletia.etc.model.mobile.MobileTrainSaleTimeInfo;
import com.talletia.etc.model.mobile.TourCommonPrice;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewCalendarActivity extends Bee2cBaseActivity implements View.OnClickListener {

	/**
	 * 选择日历的模式
	 */
	public static final String CALENDAR_MODE = "calendar.mode";
	/**
	 * Values read from CALENDAR_MODE, which falls back to MODE_DEFAULT when the extra is absent; a
	 * value outside 1 to 5 matches no case in getData and leaves every field at its default.
	 */
	public static final int MODE_FLIGHT = 1;
	public static final int MODE_HOTEL = 2;
	public static final int MODE_TRAIN = 3;
	public static final int MODE_DEFAULT = 4;
	public static final int MODE_TOUR = 5;
	
	/**
	 * 机票相关
	 * 是否往返，默认false（单程）
	 */
	public static final String CALENDAR_IS_ROUND_TRIP = "is.round.trip";
	/**
	 * 需要传入的出发日期和返回日期，返回数据将存在此类中,不一定要传入，可传Null
	 */
	public static final String CALENDAR_GO_DATE = "go.date";
	public static final String CALENDAR_BACK_DATE = "back.date";
	/**
	 * 是否显示农历(默认不显示)，传true或false
	 */
	public static final String CALENDAR_SHOW_LUNAR = "show.lunar";
	/**
	 * 机票(单程)：是否显示价格，传true或false
	 * 注意单程模式才用！！！
	 */
	public static final String CALENDAR_SHOW_PRICE = "show.price";
	/**
	 * 是否显示法定节假日
	 */
	public static final String CALENDAR_SHOW_HOLIDAY = "show.holiday";
	/**
	 * 旅游准备数据用
	 */
	public static final String TOUR_PRICES = "tour.prices";
	public static final String SHOW_MONTH = "show.month";
	
	
	public static final int REQUEST_COD = 111;
	private PinnedHeaderListView listView;
	/**
	 * Passed to the CalendarAdapter constructor in initView; isRoundTrip also decides whether the
	 * notice text is shown and whether the result must carry two dates.
	 */
	private boolean isRoundTrip, isShowLunarCalendar, isShowHoliday, isShowPrice;
	/**
	 * Start as the caller's extras and are overwritten by the adapter callbacks, then returned
	 * under the same keys; backDate stays null outside hotel mode and round-trip flight mode.
	 */
	private Date goDate, backDate;
	private CalendarAdapter calendarAdapter;
	/**
	 * Looked up only when isRoundTrip is true, so the notice animations rely on a round-trip
	 * session.
	 */
	private TextView tvNotice;
	private PressView mPressView;
	
	/**
	 * 返回值
	 */
	public static final int RESULT_CODE_FAIL = -1;
	public static final int RESULT_CODE_SUCCESS = 1;
	
	public static final int CHOICE_SINGLE_DATE = 2;
	public static final int CHOICE_BACK_DATE = 1;
	
	private HashMap<String, Double> hsLowestPrices;//键:yyyy-MM-dd
	
	private String fromCity;
	private String toCity;
	private String errandType;
	private String token;
	private int showDays;
	/**
	 * Number of months the adapter lists: 3 by default for tours, 12 for hotel and default, 7 for
	 * flights, derived from the sale window for trains.
	 */
	private int showMonths;
	private MobileTrainSaleTimeInfo mobileTrainSaleTimeInfo;
	private int mode;
	private List<TourCommonPrice> prices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_calendar_main_layout);
		
		// getData must run before initView because the adapter is built from the fields it fills,
		// and initListener needs the adapter and mPressView that initView creates.
		getData();
		initView();
		initListener();
	}

	private void getData() {
		Intent intent = getIntent();
		mode = intent.getIntExtra(CALENDAR_MODE, MODE_DEFAULT);
		switch(mode){
		case MODE_HOTEL:
			getHotelData(intent);
			break;
		case MODE_FLIGHT:
			getFligthData(intent);
			break;
		case MODE_TRAIN:
			getTrainData(intent);
			break;
		case MODE_DEFAULT:
			getDefaultData(intent);
			break;
		case MODE_TOUR:
			getTourDate(intent);
			break;
		}
	}

	/**
	 * The price list extra is required, since a null list throws at size(); an entry that throws
	 * while being read or converted is printed and skipped, and a repeated date keeps the last
	 * price.
	 */
	private void getTourDate(Intent intent) {
		isRoundTrip = false;
		goDate = (Date) intent.getSerializableExtra(CALENDAR_GO_DATE);
		showMonths = intent.getIntExtra(SHOW_MONTH, 3);
		isShowHoliday = true;
		isShowLunarCalendar = false;
		isShowPrice = true;
		List<TourCommonPrice> prices = (List<TourCommonPrice>) intent.getSerializableExtra(TOUR_PRICES);
		hsLowestPrices = new HashMap<String, Double>();
		for(int i = 0;i<prices.size();i++){
			try{
			TourCommonPrice p = prices.get(i);
			hsLowestPrices.put(p.getDate(), Double.valueOf(p.getAdultprice()));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		L.i("旅游价格列表大小："+hsLowestPrices.size());
		
		
	}

	private void getHotelData(Intent intent) {
		isRoundTrip = true;
		goDate = (Date) intent.getSerializableExtra(CALENDAR_GO_DATE);
		backDate = (Date) intent.getSerializableExtra(CALENDAR_BACK_DATE);
		isShowHoliday = intent.getBooleanExtra(CALENDAR_SHOW_HOLIDAY, true);
		isShowLunarCalendar = intent.getBooleanExtra(CALENDAR_SHOW_LUNAR, false);
		showMonths = 12;
		isShowPrice = false;
		
		
		
	}

	private void getDefaultData(Intent intent) {
		isRoundTrip = false;
		goDate = (Date) intent.getSerializableExtra(CALENDAR_GO_DATE);
		isShowHoliday = true;
		isShowHoliday = intent.getBooleanExtra(CALENDAR_SHOW_HOLIDAY, true);
		isShowLunarCalendar = intent.getBooleanExtra(CALENDAR_SHOW_LUNAR, false);
		isShowPrice = false;
		showMonths = 12;
		
	}

	/**
	 * The saleTime extra must be present, because a null bean throws at the first getter call.
	 */
	private void getTrainData(Intent intent) {
		isRoundTrip = false;
		goDate = (Date) intent.getSerializableExtra(CALENDAR_GO_DATE);
		mobileTrainSaleTimeInfo = (MobileTrainSaleTimeInfo) intent.getSerializableExtra("saleTime");
		if(NullU.isNull(mobileTrainSaleTimeInfo.getAheadSellDay())){
			showTaost("请联系客服确认配置是否正常！");
			finishActivity();
		}else{
		showDays = mobileTrainSaleTimeInfo.getAheadSellDay();
		// With aheadSellDay 30, tempDate is today at midnight plus 29 days, the last sale day, and
		// showMonths is the month span DateU.getDiffMonth gives from today to that day.
		Date tempDate = DateU.addDay(new Date(DateU.getTodayZero()), showDays - 1);
		showMonths = DateU.getDiffMonth(new Date(DateU.getTodayZero()), tempDate);
		L.i("showmonth:"+showMonths);
		isShowHoliday = true;
		}
	}

	private void getFligthData(Intent intent) {
		isRoundTrip = intent.getBooleanExtra(CALENDAR_IS_ROUND_TRIP, false);
		
		goDate = (Date) intent.getSerializableExtra(CALENDAR_GO_DATE);
		//单程模式，是否显示价格
		if (isRoundTrip) {
			backDate = (Date) intent.getSerializableExtra(CALENDAR_BACK_DATE);
		}else{
			isShowPrice = intent.getBooleanExtra(CALENDAR_SHOW_PRICE, false);
		}
		isShowLunarCalendar = intent.getBooleanExtra(CALENDAR_SHOW_LUNAR, false);
		isShowHoliday = intent.getBooleanExtra(CALENDAR_SHOW_HOLIDAY, false);
		
		showMonths = 7;
		
		L.i("isroundtrip:"+isRoundTrip+",godate:"+goDate+",backdate:"+backDate);
		
		fromCity = intent.getStringExtra("fromCity");
		// The price request runs only with a non-empty fromCity, and the other route extras are
		// read only in that case.
		if (fromCity!=null&&fromCity.length()>0) {
			toCity = intent.getStringExtra("toCity");
			errandType = intent.getStringExtra("errandType");
			token = intent.getStringExtra("token");
			requestDateLowestFlights();
		}
	}

	private void requestDateLowestFlights() {
		// Started from getData, before the adapter exists; onPostExecute is delivered on the main
		// thread, which cannot run it until onCreate has returned, so calendarAdapter is set by
		// then.
		new FindDateLowestPriceFlights(token, fromCity, toCity, errandType).execute();	
	}

	private void initView() {
		listView = (PinnedHeaderListView) findViewById(R.id.activity_newcalendar_pi_head_lv);
		calendarAdapter = new CalendarAdapter(this, isRoundTrip, new Date[]{goDate,backDate}, isShowPrice, isShowLunarCalendar, isShowHoliday, showMonths);
		// Mode-specific adapter settings are applied before setAdapter, so the first drawing
		// already uses them.
		if(mode == MODE_TRAIN){
			calendarAdapter.setTrainParams(mobileTrainSaleTimeInfo.getAheadSellDay(),mobileTrainSaleTimeInfo.getNotSellStartTime(),mobileTrainSaleTimeInfo.getNotSellEndTime());
		}else if(mode == MODE_HOTEL){
			calendarAdapter.setChoiceText(new String[]{"入住","离开","入离"});
		}
		if(mode == MODE_TOUR){
			calendarAdapter.setTourMode();
			if(NullU.isNotNull(hsLowestPrices )){
				calendarAdapter.updatePrice(hsLowestPrices );
			}
			
		}
		listView.setAdapter(calendarAdapter);
		// The same adapter object also listens to scrolling.
		listView.setOnScrollListener(calendarAdapter);
		listView.setPinnedHeaderView(LayoutInflater.from(this).inflate(
				R.layout.new_calendar_listview_head, listView, false));
		
		mPressView = (PressView) findViewById(R.id.new_calendar_layout_back_pressview);
		
		if (isRoundTrip) {
			tvNotice = (TextView) findViewById(R.id.activity_newcalendar_pi_head_tv_notice);
			tvNotice.setVisibility(View.VISIBLE);
			// Hotel mode replaces the prompt text; other round trips keep the layout's text.
			if(mode == MODE_HOTEL){
				tvNotice.setText("请选择入住日期");
			}
		}	
	}
	
	private void initListener(){
		calendarAdapter.setCalendarInterface(new CalendarAdapter.CalendarInterface() {
			
			@Override
			public void choiceSingleDate(Date date) {
				goDate = date;
				L.i("go:"+DateU.format(date));
				finishAndReturnSelectDate();
			}
			
			@Override
			public void choiceGoDate(Date date) {
				goDate = date;
				L.i("go:"+DateU.format(date));
				startNoticeOutAnimation();
				
			}
			
			@Override
			public void choiceBackDate(Date[] dates) {
				goDate = dates[0];
				backDate = dates[1];
				L.i("go:"+DateU.format(goDate)+",back:"+DateU.format(backDate));
				finishAndReturnSelectDate();
			}
		});
		mPressView.setOnClickListener(this);
	}
	
	/**
	 * The text is swapped in onAnimationEnd, while the view is off screen; setFillAfter keeps it
	 * hidden until the slide-in starts.
	 */
	private void startNoticeOutAnimation(){
		Animation animOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);
		animOut.setFillAfter(true);
		animOut.setInterpolator(new AccelerateDecelerateInterpolator());
		animOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tvNotice.setText("请选择返程日期");
				if(mode == MODE_HOTEL){
					tvNotice.setText("请选择离店日期");
				}
				startNoticeInAnimation();
			}
		});
		tvNotice.startAnimation(animOut);
		
	}
	
	private void startNoticeInAnimation(){
		Animation animIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_left_in);
		animIn.setFillAfter(true);
		animIn.setInterpolator(new AccelerateDecelerateInterpolator());
		animIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		tvNotice.startAnimation(animIn);
		
	}
	
	/**
	 * Round trips need both dates and one-way needs goDate; for example, a round trip with
	 * backDate null gives RESULT_CODE_FAIL with an intent that carries no dates.
	 */
	private void finishAndReturnSelectDate(){
		Intent intent = new Intent();
		boolean isSuccess = true;
		if (isRoundTrip) {
			if (goDate == null || backDate == null) {
				isSuccess = false;
			}else{
				intent.putExtra(CALENDAR_GO_DATE, goDate);
				intent.putExtra(CALENDAR_BACK_DATE, backDate);
			}
		}else{
			if (goDate == null) {
				isSuccess = false;
			}else{
				intent.putExtra(CALENDAR_GO_DATE, goDate);
			}
		}
		if (isSuccess) {
			setResult(RESULT_CODE_SUCCESS, intent);
		}else{
			setResult(RESULT_CODE_FAIL, intent);
		}
		finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_calendar_layout_back_pressview:
			finish();
			break;
		}
	}
	
	/**
	 * Inner class, so it holds the activity; it copies the route values so the request uses those
	 * present at start.
	 */
	class FindDateLowestPriceFlights extends
			AsyncTask<Void, Void, List<MobileAtMinPriceRecordBean>> {
		private String token;
		private String fromCity;
		private String toCity;
		private String errandType;

		public FindDateLowestPriceFlights(String token, String fromCity,
				String toCity, String errandType) {
			this.token = token;
			this.fromCity = fromCity;
			this.toCity = toCity;
			this.errandType = errandType;
		}

		@Override
		protected List<MobileAtMinPriceRecordBean> doInBackground(Void... params) {
			List<MobileAtMinPriceRecordBean> result = null;
			try {
				result = AgentFactory.getAgent().findDateLowestPriceFlight(
						null, token, fromCity, toCity, errandType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<MobileAtMinPriceRecordBean> result) {
			// An empty list also leaves existing prices untouched.
			if (result != null && result.size() > 0) {
				getLowestPrices(result);
				showLowestPrices();
			}
		}
	}
	
	/**
	 * Rebuilds the map from scratch, so prices from an earlier load are dropped. longValue drops
	 * any fraction, so 812.6 becomes 812.0. Dates on the same day share a key, so the later bean
	 * wins. The caller's list is emptied once copied.
	 */
	public void getLowestPrices(List<MobileAtMinPriceRecordBean> result){
		if (hsLowestPrices == null) {
			hsLowestPrices = new HashMap<String, Double>();
		}else{
			hsLowestPrices.clear();
		}
		for(int i = 0;i<result.size();i++){
			MobileAtMinPriceRecordBean bean = result.get(i);
			Double price = bean.getCurMinPrice().longValue() * 1.0;
			Date date = bean.getTakeoffDate();
			hsLowestPrices.put(DateU.format(date, "yyyy-MM-dd"), price);
			L.i("date:"+date+",price:"+price);
		}
		result.clear();
	}
	
	/**
	 * Must follow getLowestPrices, since the adapter receives the map as it stands at this call.
	 */
	public void showLowestPrices(){
		calendarAdapter.updatePrice(hsLowestPrices);
	}
}
