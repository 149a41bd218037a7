/*
 * Runs the flight search form: it shows a departure city, an arrival city and a departure date,
 * and sends them on to the flight list screen when the user searches. Tapping a city or the date
 * opens a picker with startActivityForResult, and onActivityResult writes the returned value back
 * into the fields and labels. The isSearchGoCity flag, set before the city picker opens, decides
 * which city the result replaces. The swap button slides the two city labels across each other,
 * and only after both animations end does switchCity exchange the two strings.
 */
package com.talletia.bee2c.flight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.bee2c.flight.activity.FlightAirplaneSearchListActivity;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.newcitylist.activity.CityActivity;
import com.talletia.bee2c.newcitylist.entity.InlandFlightCity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.FlightInlandCityDBHelper;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;

import java.util.Date;

public class FlightAirplaneSearchByAddressFragment extends Bee2cBaseFragment implements View.OnClickListener{
	private TextView mStartCityText;
	private TextView mArriveCityText;
	private Button mSearchBtn;
	private Button mSwitchImg;
	/**
	 * Sent with the search as it is; nothing in this fragment changes it from false.
	 */
	private boolean isRoundTrip = false;
	/**
	 * Each flag marks one half of the swap animation as finished, so the cities are exchanged only
	 * once both labels have arrived; switchCity resets both.
	 */
	private boolean isEndAnimGo = false;
	private boolean isEndAnimArrive = false;
	/**
	 * Screen coordinates of the two city labels, filled on the first swap tap and reused after
	 * that.
	 */
	private int[] goLocations;
	private int[] arriveLocations;

	/**
	 * Built once on the first swap and reused, so their travel distances stay the ones computed
	 * from the first cached coordinates.
	 */
	private TranslateAnimation animationGo;
	private TranslateAnimation animationArrive;
	/**
	 * Set just before the city picker opens, because the picker's result arrives later in
	 * onActivityResult with no other sign of which label was tapped.
	 */
	private boolean isSearchGoCity = true;
	private Date goDate;
	
	private LinearLayout llDate; // 出发日期Layout
	private TextView tvDate;
	private TextView tvWeek;
	//出发地、到达地城市
	private String fromCity;
	private String arriveCity;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_flight_airplane_search_by_address_layout, null);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The order matters: listeners and initData both use the views that initView looks up, so
		// it must run first.
		initView(view);
		initListener();
		initData();
	}
	
	private void initView(View view) {
		mStartCityText = (TextView) view.findViewById(R.id.flight_airplane_startCity_name_txt);
		mArriveCityText = (TextView)view.findViewById(R.id.flight_airplane_arriveCity_name_txt);
		mSearchBtn = (Button) view.findViewById(R.id.flight_airplane_search_by_address_confirm_btn);
		mSwitchImg = (Button) view.findViewById(R.id.flight_switch_city);
		
		llDate = (LinearLayout) view.findViewById(R.id.fragment_flight_airplane_search_add_layout_ll_date);
		tvDate = (TextView) view.findViewById(R.id.fragment_flight_airplane_search_add_layout_tv_go_date);
		tvWeek = (TextView) view.findViewById(R.id.fragment_flight_airplane_search_add_layout_tv_go_date_week);
	}
	
	private void showDate() {
		// For example, a date of March 5 is shown as 03月05日, with the weekday in the second label.
		tvDate.setText(DateU.format(goDate, "MM月dd日"));
		tvWeek.setText("周" + DateU.getChineseDayOfWeekForDate(goDate));
	}

	private void initListener() {
		llDate.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
		mSwitchImg.setOnClickListener(this);
		mStartCityText.setOnClickListener(this);
		mArriveCityText.setOnClickListener(this);
	}
	
	private void initData() {
		// The default departure date is built from the millisecond value DateU.getTodayZero
		// returns.
		goDate = new Date(DateU.getTodayZero());
		//初始化设置默认的出发城市与到达城市
		getDefaultGoAndArriveCity();
		
		showDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flight_airplane_startCity_name_txt:
			startNewCityList(true);
			break;
		case R.id.flight_switch_city:
			// The coordinates must be read first, because startSwitchAnimation computes each
			// animation's offset from both arrays.
			getCityLocation();
			startSwitchAnimation();
			break;
		case R.id.flight_airplane_arriveCity_name_txt:
			startNewCityList(false);
			break;
		case R.id.fragment_flight_airplane_search_add_layout_ll_date:
			startNewCalendarActivity();
			break;
		case R.id.flight_airplane_search_by_address_confirm_btn:
			startSearchFlightListActivity();
			break;
		}
	}
	
	//启动 新的搜索列表
	private void startSearchFlightListActivity(){
		Intent intent = new Intent(getActivity(), FlightAirplaneSearchListActivity.class);
		// goDate is a Date and so travels as a Serializable extra; the other values are a boolean
		// and two city-name strings.
		intent.putExtra("flight.round.trip", isRoundTrip);
		intent.putExtra("flight.from.city", fromCity);
		intent.putExtra("flight.arrive.city", arriveCity);
		intent.putExtra("iscompany", MyApplication.isCompany);
		intent.putExtra("flight.go.date", goDate);
		startActivity(intent);
	}
	//启动 城市列表界面
	private void startNewCityList(boolean isTrue) {
		// This must be stored before the picker starts, since the result comes back asynchronously
		// and is routed by this flag.
		isSearchGoCity = isTrue;
		Intent intent = new Intent(getActivity(), CityActivity.class);
		intent.putExtra("mode", CityActivity.MODE_FLIGHT);
		intent.putExtra("flight.mode", true);
		intent.putExtra("hide", true);
		// The current city of the tapped side is looked up in the local city database and passed
		// as "inland" to the picker.
		String flag = isTrue?fromCity:arriveCity;
		InlandFlightCity city = 
				FlightInlandCityDBHelper.getDatabaseHelper(getActivity()).getSingleInlandCity(flag);
		intent.putExtra("inland", city);
		
		startActivityForResult(intent, CityActivity.REQUEST_COD);
		// Called right after starting the picker so the slide-in and slide-out transition applies
		// to this launch.
		getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	//设置默认的出发城市和到达城市显示在前台
	private void getDefaultGoAndArriveCity(){
		// These defaults overwrite the city fields each time the view is created, before any
		// picker result arrives.
		String defaultFrom = "深圳";
		String defaultArrive = "上海";
		
		this.fromCity = defaultFrom;
		this.arriveCity = defaultArrive;
		
		mStartCityText.setText(fromCity);
		mArriveCityText.setText(arriveCity);
	}
	
	//调换出发与到达城市
	private void switchCity(){
		// Swaps the two strings through a temporary, then clears both end flags so the next swap
		// again waits for both animations.
		String temp = fromCity;
		fromCity = arriveCity;
		arriveCity = temp;
		
		isEndAnimGo = false;
		isEndAnimArrive = false;
		
		// Because both labels have just cleared their animations, they snap back to their own
		// places and now show each other's text.
		showCitys();
	}
	
	private void startSwitchAnimation(){
		
		// Each animation moves its label by the difference between the two labels' positions; e.g.
		// go at (100, 400) and arrive at (500, 400) gives the go label +400 in x and the arrive
		// label −400.
		if(NullU.isNull(animationGo)){
			animationGo = new TranslateAnimation(0, arriveLocations[0]-goLocations[0],
					0, arriveLocations[1]-goLocations[1]);
			animationGo.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Whichever animation ends second finds the other flag already true and
					// performs the swap.
					isEndAnimGo = true;
					if(isEndAnimArrive){
						switchCity();
					}
					// Clearing the animation drops the fill-after offset, so the label returns to
					// its layout position.
					mStartCityText.clearAnimation();
				}
			});
			// Keeps the label at its end position until clearAnimation is called in the end
			// listener.
			animationGo.setFillAfter(true);
			animationGo.setDuration(300);
			animationGo.setInterpolator(new DecelerateInterpolator());
		}
		
		if(NullU.isNull(animationArrive)){
			animationArrive = new TranslateAnimation(0, goLocations[0]-arriveLocations[0],
					0, goLocations[1]-arriveLocations[1]);
			animationArrive.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					isEndAnimArrive = true;
					if(isEndAnimGo){
						switchCity();
					}
					mArriveCityText.clearAnimation();
				}
			});
			animationArrive.setFillAfter(true);
			animationArrive.setDuration(300);
			animationArrive.setInterpolator(new DecelerateInterpolator());
		}	
		
		mStartCityText.startAnimation(animationGo);
		mArriveCityText.startAnimation(animationArrive);
	}
	
	private void getCityLocation(){
		//获取出发城市的位置坐标
		if(NullU.isNull(goLocations)){
			// getLocationOnScreen writes the x and y of the view's top-left corner on screen into
			// the two-element array.
			goLocations = new int[2];
			mStartCityText.getLocationOnScreen(goLocations);
		}
		//获取到达城市的位置坐标
		if(NullU.isNull(arriveLocations)){
			arriveLocations = new int[2];
			mArriveCityText.getLocationOnScreen(arriveLocations);
		}
		L.i("go:"+goLocations[0]+","+goLocations[1]+
				",arrive:"+arriveLocations[0]+","+arriveLocations[1]);
	}
	
	/**
	 * 启动日期选择界面
	 */
	private void startNewCalendarActivity() {
		Intent intent = new Intent(getActivity(), NewCalendarActivity.class);
		intent.putExtra("calendar.mode", 1);
		intent.putExtra("go.date", goDate);
		intent.putExtra("show.lunar", false);		//不显示阴历
		intent.putExtra("show.holiday", true);		//显示节假日
		startActivityForResult(intent, NewCalendarActivity.REQUEST_COD);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// 国内 日期选择界面返回数据
		if (NewCalendarActivity.REQUEST_COD == requestCode) {
			switch (resultCode) {
			// On success the chosen date replaces goDate and the labels are redrawn; on failure
			// only a log line is written.
			case NewCalendarActivity.RESULT_CODE_SUCCESS: // 单选模式
				goDate = (Date) (data.getExtras().getSerializable("go.date"));
				showDate();
				break;
			case NewCalendarActivity.RESULT_CODE_FAIL:
				L.e("选择日期失败....");
				break;
			}

		} else if (CityActivity.REQUEST_COD == requestCode) {
			//城市列表界面返回的数据
			switch (resultCode) {
			case CityActivity.FAIL_RESULT:
				L.i("失败了");
				break;
			case CityActivity.SUCCESS_RESULT:
				// The chosen city's name replaces the departure or arrival city, as isSearchGoCity
				// says, and both labels are refreshed.
				InlandFlightCity city = (InlandFlightCity)data.getSerializableExtra("city");
				if(isSearchGoCity){
					this.fromCity = city.getCityName();
				}else{
					this.arriveCity = city.getCityName();
				}
				
				L.i("成功了:"+city.getCityName());
				
				showCitys();
				break;
			}
		}

	}
	
	private void showCitys(){
		// String concatenation turns the field into text, so a null city would be shown as the
		// word "null".
		mStartCityText.setText(""+fromCity);
		mArriveCityText.setText(""+arriveCity);
	}

}
