/*
 * Lets the user pick a city for a flight (domestic or overseas), train, hotel or trip search, and
 * sends the chosen entity back to the caller as a result. The integer "mode" extra picks one of
 * the loader methods. Each loader fills shared state: a single current-location row "#", optional
 * history "$", hot cities "%", and cities grouped by first pinyin letter. sortLetterPosition then
 * works out each section's first list row from that state, and the adapter, the letter index bar
 * and the item clicks all read it. The location lookup runs after the first load and replaces the
 * "#" row when a result arrives.
 */
package com.talletia.bee2c.newcitylist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.newcitylist.NewListScrollSectionView;
import com.talletia.bee2c.newcitylist.PinnedHeaderCityListView;
import com.talletia.bee2c.newcitylist.adapter.CitysAdapter;
import com.talletia.bee2c.newcitylist.entity.InlandFlightCity;
import com.talletia.bee2c.newcitylist.entity.OverseaFlightCity;
import com.talletia.bee2c.newcitylist.pop.CityListPopupWindow;
import com.talletia.bee2c.util.DBHelper;
import com.talletia.bee2c.util.DBTrainHisHelper;
import com.talletia.bee2c.util.FlightInlandCityDBHelper;
import com.talletia.bee2c.util.FlightInlandHisCityDBHelper;
import com.talletia.bee2c.util.FlightOverseaCityDBHelper;
import com.talletia.bee2c.util.FlightOverseaHisCityDBHelper;
import com.talletia.bee2c.util.HotelDBHelper;
import com.talletia.bee2c.util.HotelHistoryDBHelper;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.LocationManager;
import com.talletia.bee2c.util.NetworkUtils;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.view.PressView;
import com.talletia.etc.model.mobile.CityHistory;
import com.talletia.etc.model.mobile.DomesticHotel;
import com.talletia.etc.model.mobile.MobileTrainStation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @功能 选择城市（可选国内和国外城市）
 */
public class CityActivity<T> extends Bee2cBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		LocationManager.LocationManagerInterface {

	/**
	 * Request code callers can use when starting this activity for a result.
	 */
	public static final int REQUEST_COD = 101;

	/**
	 * Intent extra keys. INLAND and OVERSEA carry the current flight cities in, and INLAND also
	 * carries a boolean back out. CITY carries the selected entity back to the caller.
	 */
	public static final String INLAND = "inland";
	public static final String OVERSEA = "oversea";
	public static final String CITY = "city";
	public static final String FLIGHT_MODE = "flight.mode";
	public static final String HIDE_OVERSEA = "hide";
	public static final String TRAIN_STATION = "train.station";
	public static final String HOTEL_CITY = "hotel.city";

	/**
	 * Display text for the current-location row while no city is known. The train and hotel
	 * loaders skip the database lookup when the name equals this or LOCATING_FAIL.
	 */
	public static final String LOCATING = "定位中……";
	public static final String LOCATING_FAIL = "定位失败";

	/**
	 * Result code passed to setResult when a city is chosen.
	 */
	public static final int SUCCESS_RESULT = 1;
	public static final int FAIL_RESULT = -1;

	/**
	 * The element type T depends on mode: InlandFlightCity, OverseaFlightCity, MobileTrainStation
	 * or DomesticHotel. This is why the code is full of unchecked casts.
	 */
	@SuppressWarnings("unchecked")
	CitysAdapter<T> citysAdapter;
	private PressView buttonPressView;// 返回

	private TextView tvSearchCity;// 选择城市
	private TextView tvInlandCity;// 国内
	private TextView tvOverseaCity;// 国外
	private PinnedHeaderCityListView lvCityList;// 城市列表
	private NewListScrollSectionView sectionView;// 城市索引字母列表

	private AMapLocation aMapLocation;

	private View vInd;// 国内外选择的指示View
	private TranslateAnimation transAnimation;// 动画

	/**
	 * Holds exactly one entry, the current-location city or a placeholder built around its name.
	 */
	private List<T> locs;// 当前页面会频繁用到的城市
	private List<T> his;// 历史城市
	private List<T> hots;// 热门城市
	private List<T> citys;// 所有城市

	/**
	 * Maps a section key ("#", "$", "%" or a capital letter) to the list row where that section
	 * starts. The index bar uses it to jump to a section.
	 */
	private Map<String, Integer> mIndexer;// 每个字母位置的map
	/**
	 * Start rows in sorted section order, filled by sortLetterPosition and handed to the adapter.
	 */
	private List<Integer> positions;// 每个字母的位置

	private List<String> sections;// 字母（包含“$”，“$”为历史城市）
	/**
	 * Section key to the cities in that section. Raw List because each mode stores a different
	 * entity type.
	 */
	private Map<String, List> cityNames;// 每个字母后面包含的城市

	private CityListPopupWindow cityListSearchPopupWindow;// 搜索城市列表

	/**
	 * One of the MODE_* constants, or -1 when the intent carried none.
	 */
	private int mode = -1;// 显示模式（国内跟没区分国内外国外，一样的，不分开）

	private InlandFlightCity inlandFlightCity;// 返回的国内城市
	private OverseaFlightCity overseaFlightCity;// 返回的国外城市
	/**
	 * Tracks which flight tab is shown. The tab click handlers flip it after starting the
	 * indicator animation.
	 */
	private boolean isInlandCity = true;// 是国内还是国外
	private boolean hideOverseaCity = false;// 是否隐藏国外选择
	

	private DomesticHotel domesticHotel;// 选择的酒店城市

	/**
	 * Makes sure only the first location result is applied. See showLocation.
	 */
	private boolean isLocated = false;// 是否完成定位

	/**
	 * Null until a location result arrives, so the first load in getData always shows a
	 * placeholder row.
	 */
	private String locatingCityName;// 定位的城市名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_layout);
		// Must run before initView, because initView builds the adapter from the lists filled
		// here.
		getData();
		initView();
		initListener();
	}

	/**
	 * @功能 获取intent传过来的数据
	 */
	private void getData() {
		Intent intent = getIntent();
		// A missing mode finishes the activity without loading any data.
		mode = intent.getIntExtra(MODE, -1);
		if (mode == -1) {
			finishActivity();
		} else {
			// Fresh containers for the loaders below. Each loader appends to sections, so these
			// lists start empty.
			sections = new ArrayList<String>();
			positions = new ArrayList<Integer>();
			mIndexer = new HashMap<String, Integer>();
			cityNames = new HashMap<String, List>();
			L.e("city mode:" + mode);
			switch (mode) {
			case MODE_FLIGHT:// 飞机站
				inlandFlightCity = (InlandFlightCity) intent
						.getSerializableExtra(INLAND);
				overseaFlightCity = (OverseaFlightCity) intent
						.getSerializableExtra(OVERSEA);
				// Defaults to false, so a flight caller that omits this extra gets the overseas
				// list.
				isInlandCity = intent.getBooleanExtra(FLIGHT_MODE, false);// 国内或国外
				hideOverseaCity = intent.getBooleanExtra(HIDE_OVERSEA, false);// 是否隐藏国外城市选择
				if (isInlandCity) {
					getInlandFlightCitys();
				} else {
					getOverseaFlightCitys();
				}
				break;
			case MODE_TRAIN:// 火车站
				mobileTrainStation = (MobileTrainStation) intent
						.getSerializableExtra(TRAIN_STATION);
				getTrainCitys();
				break;
			case MODE_HOTEL:
				domesticHotel = (DomesticHotel) intent
						.getSerializableExtra(HOTEL_CITY);
				getHotelCitys();
				break;
			case MODE_TRIP:
				getTripCitys();
				break;
			default:
				break;
			}
			// Runs after the loader, because it needs every section key already added.
			sortLetterPosition();// 数据处理（把城市名按首字母排序）
			// Starts location only after the lists exist. The result then swaps the "#" row in
			// place through getLocationCityFromCityName.
			getLocation();// 获取定位城市
		}
	}

	/**
	 * @Description : 获取旅游可选城市
	 */
	private void getTripCitys() {
		// Trip mode reuses the train station data unchanged.
		getTrainCitys();
	}

	/**
	 * @功能 获取火车站数据
	 */
	private void getTrainCitys() {
		List<MobileTrainStation> locList = new ArrayList<MobileTrainStation>(1);
		MobileTrainStation cLocation = null;
		// Looks up a real station only when a usable city name is known, not blank and not one of
		// the two status strings.
		if (!StringU.isBlank(locatingCityName)
				&& !locatingCityName.equals(LOCATING)
				&& !locatingCityName.equals(LOCATING_FAIL)) {
			cLocation = DBHelper.getDatabaseHelper(this)
					.getTrainStationFromChineseStationName(locatingCityName);
		}
		// With no match, a bare station carrying the name, or LOCATING if the name is blank, keeps
		// the current-location row showing text.
		if (cLocation == null) {
			cLocation = new MobileTrainStation();
			if (StringU.isBlank(locatingCityName)) {

				cLocation.setStation_name(LOCATING);
			} else {
				cLocation.setStation_name(locatingCityName);
			}
		}
		locList.add(cLocation);
		locs = (List<T>) locList;
		cityNames.put("#", locList);
		sections.add("#");
		List<CityHistory> cityHistories = DBTrainHisHelper.getDatabaseHelper(
				this).getTrainHisCitys();
		// The "$" section is added only when there is at least one history entry. Each stored name
		// is resolved again against the station table.
		if (NullU.isNotNull(cityHistories) && cityHistories.size() > 0) {
			his = new ArrayList<T>();
			for (int i = 0; i < cityHistories.size(); i++) {
				MobileTrainStation c = DBHelper.getDatabaseHelper(this)
						.getTrainStationFromChineseStationName(
								cityHistories.get(i).getCityName());
				his.add((T) c);
			}
			cityNames.put("$", his);
			sections.add("$");
		}
		// Hot cities come from a string array resource, and each name is looked up as a station.
		String[] hotCitys = getResources().getStringArray(
				R.array.train_hot_citys);
		hots = new ArrayList<T>(hotCitys.length);
		for (String city : hotCitys) {
			hots.add((T) DBHelper.getDatabaseHelper(this)
					.getTrainStationFromChineseStationName(city));
		}
		if (NullU.isNotNull(hots) && hots.size() > 0) {
			cityNames.put("%", hots);
			sections.add("%");
		}
		List<MobileTrainStation> temp = DBHelper.getDatabaseHelper(this)
				.getChinaTrainStations();
		citys = (List<T>) temp;
		L.e("train citys:" + citys.size() + "\ntrain history:"
				+ (his == null ? 0 : his.size()) + ",hots.size:"
				+ (hots == null ? 0 : hots.size()));
		// Groups every station by the upper-cased first letter of its short pinyin. The first
		// station with a new letter creates that section's list.
		for (int i = 0; i < citys.size(); i++) {
			MobileTrainStation c = (MobileTrainStation) citys.get(i);
			String firstLetter;
			try {
				firstLetter = c.getShort_pinyin().substring(0, 1).toUpperCase();
			} catch (Exception e) {
				e.printStackTrace();
				firstLetter = c.getPinyin().substring(0, 1).toUpperCase();
			}
			if (!sections.contains(firstLetter)) {
				List<MobileTrainStation> cities = new ArrayList<MobileTrainStation>();
				cities.add(c);
				cityNames.put(firstLetter, cities);
				sections.add(firstLetter);
			} else {
				cityNames.get(firstLetter).add((T) c);
			}
		}
	}

	/**
	 * @功能 获取酒店城市
	 * @return void
	 */
	private void getHotelCitys() {
		List<DomesticHotel> locList = new ArrayList<DomesticHotel>(1);
		DomesticHotel cLocation = null;
		// Same guard as in the train loader: status strings and blank names are never looked up.
		if (!StringU.isBlank(locatingCityName)
				&& !locatingCityName.equals(LOCATING)
				&& !locatingCityName.equals(LOCATING_FAIL)) {
			cLocation = HotelDBHelper.getDatabaseHelper(this)
					.getCityFromCityName(locatingCityName);
		}
		if (cLocation == null) {
			cLocation = new DomesticHotel();
			if (StringU.isBlank(locatingCityName)) {
				cLocation.setCityName(LOCATING);
			} else {
				cLocation.setCityName(locatingCityName);
			}
		}
		locList.add(cLocation);
		locs = (List<T>) locList;
		cityNames.put("#", locList);
		sections.add("#");
		// History names are resolved through the hotel city table. Each name found adds one "$"
		// entry, and "$" is skipped when the history is empty.
		List<CityHistory> cityHistories = HotelHistoryDBHelper
				.getDatabaseHelper(this).getHistoryCitys();
		if (NullU.isNotNull(cityHistories) && cityHistories.size() > 0) {
			his = new ArrayList<T>();
			for (int i = 0; i < cityHistories.size(); i++) {
				DomesticHotel c = HotelDBHelper.getDatabaseHelper(this)
						.getCityFromCityName(
								cityHistories.get(i).getCityName());
				his.add((T) c);
			}
			cityNames.put("$", his);
			sections.add("$");
		}
		// Hot cities come straight from the hotel database. "%" is added only if the list is
		// non-empty.
		hots = (List<T>) HotelDBHelper.getDatabaseHelper(this).getHotCitys();
		if (NullU.isNotNull(hots) && hots.size() > 0) {
			cityNames.put("%", hots);
			sections.add("%");
		}
		List<DomesticHotel> temp = HotelDBHelper.getDatabaseHelper(this)
				.getHotels();
		citys = (List<T>) temp;
		L.e("hoitel citys:" + citys.size() + "\nhoitel history:"
				+ (his == null ? 0 : his.size()) + ",hots.size:"
				+ (hots == null ? 0 : hots.size()));
		for (int i = 0; i < citys.size(); i++) {
			DomesticHotel c = (DomesticHotel) citys.get(i);
			// Hotel entities carry their own first letter, so no pinyin is cut here.
			String firstLetter = c.getFirstLetter();
			if (!sections.contains(firstLetter)) {
				List<DomesticHotel> cities = new ArrayList<DomesticHotel>();
				cities.add(c);
				cityNames.put(firstLetter, cities);
				sections.add(firstLetter);
			} else {
				cityNames.get(firstLetter).add((T) c);
			}
		}

	}

	/**
	 * @功能 整理数据
	 */
	private void sortLetterPosition() {
		// Plain string order puts '#' (0x23), '$' (0x24) and '%' (0x25) before 'A', so current,
		// history and hot come first in that order.
		Collections.sort(sections);
		int firstPosition = 0;
		for (int i = 0; i < sections.size(); i++) {
			String firstLetter = sections.get(i);
			int count = 0;
			// Each of the three special sections takes one list row. A letter section takes one
			// row per city.
			if (firstLetter.equals("#") || firstLetter.equals("$")
					|| firstLetter.equals("%")) {
				count = 1;
			} else {
				count = cityNames.get(firstLetter).size();
			}
			L.i("letter:" + firstLetter + ",firstPosition:"
					+ firstPosition);
			mIndexer.put(firstLetter, firstPosition);
			positions.add(firstPosition);
			// Worked example: sections "#", "$", "%", "A", "B", with 5 cities under A, give start
			// rows 0, 1, 2, 3 and 8.
			firstPosition += count;
		}
	}

	/**
	 * Empties the shared containers before a tab reload or destruction. Without it, sections and
	 * positions would collect duplicate keys and rows on each reload. citys and hots are not
	 * cleared here, because each loader assigns new lists to them.
	 */
	private void clearData() {
		if (locs != null) {
			locs.clear();
		}
		if (cityNames != null) {
			cityNames.clear();
		}
		if (sections != null) {
			sections.clear();
		}
		if (mIndexer != null) {
			mIndexer.clear();
		}
		if (positions != null) {
			positions.clear();
		}
		if (his != null) {
			his.clear();
		}

	}

	/**
	 * @功能 获取国外飞机站数据
	 */
	private void getOverseaFlightCitys() {
		List<OverseaFlightCity> locList = new ArrayList<OverseaFlightCity>(1);
		OverseaFlightCity cLocation = null;
		// Unlike the train and hotel loaders, any non-blank name is looked up, the status strings
		// included.
		if (!StringU.isBlank(locatingCityName)) {
			cLocation = FlightOverseaCityDBHelper.getDatabaseHelper(this)
					.getSingleOverseaCity(locatingCityName);
		}
		if (cLocation == null) {
			cLocation = new OverseaFlightCity();
			if (StringU.isBlank(locatingCityName)) {
				cLocation.setCityName(LOCATING);
			} else {
				cLocation.setCityName(locatingCityName);
			}
		}
		locList.add(cLocation);
		locs = (List<T>) locList;
		cityNames.put("#", locList);
		sections.add("#");

		List<CityHistory> cityHistories = FlightOverseaHisCityDBHelper
				.getDatabaseHelper(this).getOverseaHisCitys();
		if (NullU.isNotNull(cityHistories) && cityHistories.size() > 0) {
			his = new ArrayList<T>();
			for (int i = 0; i < cityHistories.size(); i++) {
				OverseaFlightCity c = FlightOverseaCityDBHelper
						.getDatabaseHelper(this).getSingleOverseaCity(
								cityHistories.get(i).getCityName());
				his.add((T) c);
			}
			cityNames.put("$", his);
			sections.add("$");
		} else {
			cityNames.remove("$");
			sections.remove("$");
		}
		hots = (List<T>) FlightOverseaCityDBHelper.getDatabaseHelper(this)
				.getHotCitys();
		if (NullU.isNotNull(hots) && hots.size() > 0) {
			cityNames.put("%", hots);
			sections.add("%");
		}
		List<OverseaFlightCity> temp = FlightOverseaCityDBHelper
				.getDatabaseHelper(this).getOverseaCitys();
		citys = (List<T>) temp;
		L.e("inland citys:" + citys.size() + "\ninland history:"
				+ (his == null ? 0 : his.size()) + ",hots.size:"
				+ (hots == null ? 0 : hots.size()));
		for (int i = 0; i < citys.size(); i++) {
			OverseaFlightCity c = (OverseaFlightCity) citys.get(i);
			// Overseas cities are grouped by the upper-cased first letter of their pinyin name.
			String firstLetter = c.getCityNamePY().substring(0, 1)
					.toUpperCase();
			if (!sections.contains(firstLetter)) {
				List<OverseaFlightCity> cities = new ArrayList<OverseaFlightCity>();
				cities.add(c);
				cityNames.put(firstLetter, cities);
				sections.add(firstLetter);
			} else {
				cityNames.get(firstLetter).add((T) c);
			}
		}
	}

	/**
	 * @功能 查询国内飞机站数据
	 */
	private void getInlandFlightCitys() {
		List<InlandFlightCity> locList = new ArrayList<InlandFlightCity>(1);
		InlandFlightCity cLocation = null;
		if (!StringU.isBlank(locatingCityName)) {
			cLocation = FlightInlandCityDBHelper.getDatabaseHelper(this)
					.getSingleInlandCity(locatingCityName);
		}
		// With no match, the row always shows LOCATING, even if a city name is known.
		if (NullU.isNull(cLocation)) {
			cLocation = new InlandFlightCity();
			cLocation.setCityName(LOCATING);
		}
		locList.add(cLocation);
		locs = (List<T>) locList;
		cityNames.put("#", locList);
		sections.add("#");
		List<CityHistory> cityHistories = FlightInlandHisCityDBHelper
				.getDatabaseHelper(this).getHisCitys();
		if (NullU.isNotNull(cityHistories) && cityHistories.size() > 0) {
			his = new ArrayList<T>();
			for (int i = 0; i < cityHistories.size(); i++) {
				InlandFlightCity c = FlightInlandCityDBHelper.getDatabaseHelper(
						this).getSingleInlandCity(
						cityHistories.get(i).getCityName());
				his.add((T) c);
			}
			cityNames.put("$", his);
			sections.add("$");
		} else {
			cityNames.remove("$");
			sections.remove("$");
		}
		hots = (List<T>) FlightInlandCityDBHelper.getDatabaseHelper(this)
				.getHotCitys();
		if (NullU.isNotNull(hots) && hots.size() > 0) {
			cityNames.put("%", hots);
			sections.add("%");
		}
		List<InlandFlightCity> temp = FlightInlandCityDBHelper.getDatabaseHelper(
				this).getInlandCitys();
		citys = (List<T>) temp;
		// cityHistories is read here without the null check used above.
		L.e("inland citys:" + citys.size() + "\ninland history:"
				+ cityHistories.size() + ",hots.size:"
				+ (hots == null ? 0 : hots.size()));
		for (int i = 0; i < citys.size(); i++) {
			InlandFlightCity c = (InlandFlightCity) citys.get(i);
			String firstLetter = c.getCityNamePY().substring(0, 1)
					.toUpperCase();
			if (!sections.contains(firstLetter)) {
				List<InlandFlightCity> cities = new ArrayList<InlandFlightCity>();
				cities.add(c);
				cityNames.put(firstLetter, cities);
				sections.add(firstLetter);
			} else {
				cityNames.get(firstLetter).add((T) c);
			}
		}
	}

	/**
	 * @功能 初始化控件
	 */
	@SuppressWarnings("unchecked")
	private void initView() {
		buttonPressView = (PressView) findViewById(R.id.activity_city_layout_btn_back);
		tvSearchCity = (TextView) findViewById(R.id.activity_city_layout_tv_search);
		tvInlandCity = (TextView) findViewById(R.id.activity_city_layout_tv_inland_city);
		tvOverseaCity = (TextView) findViewById(R.id.activity_city_layout_tv_oversea_city);
		lvCityList = (PinnedHeaderCityListView) findViewById(R.id.activity_city_layout_list_city);
		vInd = findViewById(R.id.activity_city_layout_ind_view);
		sectionView = (NewListScrollSectionView) findViewById(R.id.activity_city_layout_scroll_section);
		// Built after the data load. The adapter gets the same list objects the loaders filled.
		CitysAdapter.TYPE type = getCityType();
		citysAdapter = new CitysAdapter<T>(this, citys, sections, positions,
				type, locs, his, hots);
		lvCityList.setAdapter(citysAdapter);
		lvCityList.setOnScrollListener(citysAdapter);
		lvCityList.setPinnedHeaderView(LayoutInflater.from(this).inflate(
				R.layout.new_citylist_listview_head, lvCityList, false));
		// Overseas flights start with the indicator slid one width to the right, onto the overseas
		// tab. A view reports a width of 0 until it is laid out, so the 300 ms delay lets the
		// animation use real measurements.
		if (!isInlandCity && mode == MODE_FLIGHT) {// 默认定位的是国内城市，显示国内，否则显示国外
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					transAnimation = new TranslateAnimation(0,
							vInd.getWidth(), vInd.getTop(), vInd.getTop());
					transAnimation.setFillAfter(true);
					transAnimation.setDuration(300);
					transAnimation.setInterpolator(new LinearInterpolator());
					vInd.startAnimation(transAnimation);
				}
			}, 300);
		}
		// Hotel, train and any caller setting HIDE_OVERSEA get no domestic or overseas switch.
		// Trip mode keeps it.
		if (mode == MODE_HOTEL || mode == MODE_TRAIN || hideOverseaCity) {// 隐藏国内国外城市选择控件
			hideSwitchLayout();
		}

	}

	/**
	 * @功能 获取城市的类型
	 * @return TYPE 城市的类型
	 */
	private CitysAdapter.TYPE getCityType() {
		// Trip mode matches no case, so it passes a null type to the adapter.
		CitysAdapter.TYPE type = null;
		switch (mode) {
		case MODE_FLIGHT:
			type = isInlandCity ? CitysAdapter.TYPE.FLIGHT_INLAND : CitysAdapter.TYPE.FLIGHT_OVERSEA;
			break;
		case MODE_TRAIN:
			type = CitysAdapter.TYPE.TRAIN;
			break;
		case MODE_HOTEL:
			type = CitysAdapter.TYPE.HOTEL;
			break;
		}
		return type;
	}

	/**
	 * @功能 隐藏国内国外跳转
	 */
	private void hideSwitchLayout() {
		findViewById(R.id.activity_city_layout_ll_city_switch).setVisibility(
				View.GONE);
		findViewById(R.id.activity_city_layout_ll_city_switch_ind)
				.setVisibility(View.GONE);
	}

	/**
	 * @功能 监听
	 */
	private void initListener() {
		buttonPressView.setOnClickListener(this);
		tvInlandCity.setOnClickListener(this);
		tvOverseaCity.setOnClickListener(this);
		tvSearchCity.setOnClickListener(this);
		lvCityList.setOnItemClickListener(this);
		sectionView
				.setOnSectionItemClickListener(new NewListScrollSectionView.OnSectionItemClickListener() {

					@Override
					public void onItemClick(String s) {
						// The index bar reports labels for the special sections, and these are
						// mapped back to their keys. Keys missing from mIndexer, such as "$" with
						// no history, do nothing.
						if ("当前".equals(s)) {
							s = "#";
						} else if ("历史".equals(s)) {
							s = "$";
						} else if ("热门".equals(s)) {
							s = "%";
						}
						if (mIndexer.get(s) != null) {
							lvCityList.setSelection(mIndexer.get(s));
						}
					}

				});
		lvCityList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to the list's normal scrolling and click
				// handling.
				return false;
			}
		});

		citysAdapter.setCityAdapterInterface(new CitysAdapter.CityAdapterInterface() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemSelect(Object selData) {
				// Selections from the adapter's own rows, for example the hot-city grid, end the
				// activity with that city. Null is ignored.
				if (!NullU.isNull(selData)) {
					T temp = (T) selData;
					if (selData instanceof InlandFlightCity) {
						L.e("gridview choice city cName:"
								+ ((InlandFlightCity) selData).getCityName());
					} else if (selData instanceof OverseaFlightCity) {
					}
					finishAndReturnData(temp);
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Taps that come too fast are ignored to prevent double handling.
		if (!MyApplication.isFastClick()) {
			switch (v.getId()) {
			case R.id.activity_city_layout_btn_back:
				finishActivity();
				break;
			case R.id.activity_city_layout_tv_search:
				showSearchCityPopWindow();
				break;
			case R.id.activity_city_layout_tv_inland_city:
				// Order matters: the animation checks and then flips isInlandCity, clearData
				// empties the containers, and the loader, sort and adapter update rebuild them.
				// Other modes do nothing here beyond the clear and the animation.
				startOverseaAnimation();
				clearData();
				if (mode == MODE_FLIGHT) {
					changeFlightInlandCitys();
				} else if (mode == MODE_TRIP) {
					changeTripInlandCitys();
				}
				break;
			case R.id.activity_city_layout_tv_oversea_city:
				// This always loads overseas flight data, whatever the mode.
				startInlandAnimation();
				clearData();
				changeOverSeaCitys();
				break;
			}
		}
	}

	/**
	 * Each switch runs the same three steps: load sections, compute start rows, then push
	 * everything to the adapter.
	 */
	private void changeTripInlandCitys() {
		getTrainCitys();
		sortLetterPosition();
		updataCityData();
	}

	/**
	 * @功能 更换国内城市数据
	 */
	private void changeFlightInlandCitys() {
		getInlandCityData();
		sortLetterPosition();
		updataCityData();
	}

	/**
	 * @功能 更换国外城市数据
	 */
	private void changeOverSeaCitys() {
		getOversearCityData();
		sortLetterPosition();
		updataCityData();
	}

	/**
	 * @功能 获取国内飞机站数据
	 */
	private void getInlandCityData() {
		getInlandFlightCitys();
	}

	/**
	 * @功能 获取国外飞机站数据
	 */
	private void getOversearCityData() {
		getOverseaFlightCitys();
	}

	/**
	 * @功能 刷新城市数据（国内和国外共用）
	 */
	private void updataCityData() {
		// Sends the rebuilt lists and the type for the current tab, so the adapter shows the tab
		// just chosen.
		citysAdapter.upDatas(citys, sections, positions,
				getCityType(), locs, his, hots);

	}

	/**
	 * 
	 * @功能 开启搜索popwindow
	 * 
	 */
	private void showSearchCityPopWindow() {
		// The popup searches the full city list of the current mode or tab.
		cityListSearchPopupWindow = new CityListPopupWindow<T>(CityActivity.this, citys);
		cityListSearchPopupWindow
				.setCityListPopWindowInterface(new CityListPopupWindow.CityListPopWindowInterface<T>() {

					@Override
					public void selectCity(T city) {
						// Only the four known entity types end the activity. Any other selection
						// is ignored.
						if (city instanceof InlandFlightCity) {
							L.e("pop city cName:"
									+ ((InlandFlightCity) city).getCityName());
							finishAndReturnData(city);
						} else if (city instanceof OverseaFlightCity) {
							L.e("pop city cName:"
									+ ((OverseaFlightCity) city).getCityName());
							finishAndReturnData(city);
						}else if(city instanceof DomesticHotel){
							L.e("hotel city choice:"+((DomesticHotel)city).getCityName());
							finishAndReturnData(city);
						} else if (city instanceof MobileTrainStation) {
							L.i("选择火车站信息："
									+ ((MobileTrainStation) city).getCity_name());
							finishAndReturnData(city);
						}
					}
				});
		cityListSearchPopupWindow.show();
	}

	@SuppressWarnings("unchecked")
	private void finishAndReturnData(T city) {
		Intent intent = new Intent();
		// Flight results also carry a boolean under INLAND telling the caller which list the city
		// came from. Hotel and train results carry only CITY.
		if (city instanceof InlandFlightCity) {
			intent.putExtra(INLAND, true);
			intent.putExtra(CITY, (InlandFlightCity) city);
		} else if (city instanceof OverseaFlightCity) {
			intent.putExtra(CITY, (OverseaFlightCity) city);
			intent.putExtra(INLAND, false);
		}else if (city instanceof DomesticHotel) {
			intent.putExtra(CITY, (DomesticHotel) city);
		} else if (city instanceof MobileTrainStation) {
			intent.putExtra(CITY, (MobileTrainStation) city);
		} else if (city instanceof InlandFlightCity) {
			intent.putExtra(CITY, (InlandFlightCity) city);
		} else if (city instanceof OverseaFlightCity) {
			intent.putExtra(CITY, (OverseaFlightCity) city);
		}
		setResult(SUCCESS_RESULT, intent);
		finishActivity();
	}

	@Override
	protected void onDestroy() {
		// Clears the shared containers before the base class finishes teardown.
		clearData();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back goes through finishActivity instead of the default handling.
		finishActivity();
	}

	/**
	 * @功能 开启国内跳转动画
	 */
	private void startOverseaAnimation() {
		// Only animates when the overseas tab is showing, so repeated taps on the domestic tab
		// don't replay it.
		if (!isInlandCity) {
			stopAnimation();
			getAnimation(false);
			vInd.startAnimation(transAnimation);
			isInlandCity = true;
		}
	}

	/**
	 * @功能 开启国外跳转动画
	 */
	private void startInlandAnimation() {
		if (isInlandCity) {
			stopAnimation();
			getAnimation(true);
			vInd.startAnimation(transAnimation);
			isInlandCity = false;
		}
	}

	/**
	 * @功能 停止切换城市动画
	 */
	private void stopAnimation() {
		// Removes any running or filled-after indicator animation before a new one starts.
		if (transAnimation != null) {
			vInd.clearAnimation();
		}
	}

	/**
	 * @功能 获取动画
	 * @param isInland
	 *            true为切换到国外城市，false则反之
	 */
	private void getAnimation(boolean isInland) {
		// true slides the indicator from 0 to its own width (onto the overseas tab). false slides
		// it back from that width to 0. fillAfter keeps it at the end position.
		if (isInland || NullU.isNull(isInland)) {
			transAnimation = new TranslateAnimation(0, vInd.getWidth(),
					vInd.getTop(), vInd.getTop());
			transAnimation.setDuration(200);
			transAnimation.setFillAfter(true);
			transAnimation.setInterpolator(new LinearInterpolator());
		} else {
			transAnimation = new TranslateAnimation(vInd.getWidth(), 0,
					vInd.getTop(), vInd.getTop());
			transAnimation.setDuration(200);
			transAnimation.setFillAfter(true);
			transAnimation.setInterpolator(new LinearInterpolator());
		}
	}

	/**
	 * @功能 定位
	 */
	private void getLocation() {
		// With no network, only a toast is shown, and the "#" row keeps its placeholder.
		if (NetworkUtils.isNetworkAvailable(this)) {
			isLocated = false;
			LocationManager locManager = LocationManager.getInstance();
			// A location the manager already holds is applied at once. Otherwise this activity
			// registers for the callbacks below and asks for a new fix.
			if (locManager.isLocationed()) {
				aMapLocation = locManager.getLocation();
				showLocation();
			} else {
				locManager.setLocationInterface(this);
				locManager.getLocation(this);
			}

		} else {
			showTaost("当前无网络！");
		}
	}

	/**
	 * @功能 根据地址获取定位城市的信息
	 */
	private void getLocationCityFromCityName(String cityName) {
		if (!NullU.isNull(cityName)) {
			Object o = null;
			switch (mode) {
			// Flight mode always looks in the domestic table, even while the overseas tab is
			// shown.
			case MODE_FLIGHT:
				o = FlightInlandCityDBHelper.getDatabaseHelper(this)
						.getSingleInlandCity(cityName);
				break;
			case MODE_HOTEL:
				o = HotelDBHelper.getDatabaseHelper(this).getCityFromCityName(
						cityName);
				break;
			case MODE_TRAIN:
				o = DBHelper.getDatabaseHelper(this)
						.getTrainStationFromChineseStationName(cityName);
				break;
			case MODE_TRIP:
				o = DBHelper.getDatabaseHelper(this)
						.getTrainStationFromChineseStationName(cityName);
				break;
			}

			// The current-location list is emptied (or created) so it holds just one entry.
			if (locs != null && locs.size() > 0) {
				locs.clear();
			} else {
				locs = new ArrayList<T>();
			}
			if (NullU.isNull(o)) {
				// With no match, the name is wrapped in a placeholder of the mode's own type, so
				// the row can still show the text.
				o = newLocationPlaceholder(cityName);
			}
			locs.add((T) o);
			if (citysAdapter != null) {
				citysAdapter.upDataLocations(locs);
			}
		}
	}

	/**
	 * Builds an entity of the mode's type that carries only a name. Flight and any other mode fall
	 * to an InlandFlightCity.
	 */
	private Object newLocationPlaceholder(String cityName) {
		switch (mode) {
		case MODE_HOTEL:
			DomesticHotel hotel = new DomesticHotel();
			hotel.setCityName(cityName);
			return hotel;
		case MODE_TRAIN:
		case MODE_TRIP:
			MobileTrainStation station = new MobileTrainStation();
			station.setStation_name(cityName);
			return station;
		default:
			return new InlandFlightCity(cityName, null, null, null, null);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!MyApplication.isFastClick()) {
			switch (mode) {
			case MODE_FLIGHT:
				// Flat list rows count the header rows before the first city: current and hot (2),
				// plus history when it has entries (3). So row 3 with history maps to
				// citys.get(0).
				if (isInlandCity) {
					inlandFlightCity = (InlandFlightCity) citys
							.get(position
									- (his == null || his.size() == 0 ? 2 : 3));
					L.e("inland city listview item:"
							+ inlandFlightCity.getCityName());
					finishAndReturnData((T) inlandFlightCity);
				} else {
					overseaFlightCity = (OverseaFlightCity) citys
							.get(position
									- (his == null || his.size() == 0 ? 2 : 3));
					finishAndReturnData((T) overseaFlightCity);
					L.e("inland city listview item:"
							+ overseaFlightCity.getCityName());

				}
				break;
			case MODE_TRAIN:
				mobileTrainStation = (MobileTrainStation) citys
						.get(position
								- (his == null || his.size() == 0 ? 2 : 3));
				finishAndReturnData((T) mobileTrainStation);
				break;
			case MODE_HOTEL:
				domesticHotel = (DomesticHotel) citys.get(position
						- (his == null || his.size() == 0 ? 2 : 3));
				L.e("domesticHotel city listview item:"
						+ domesticHotel.getCityName());
				finishAndReturnData((T) domesticHotel);
				break;
			case MODE_TRIP:
				T city = citys.get(position
						- (his == null || his.size() == 0 ? 2 : 3));
				if (NullU.isNotNull(city)) {
					finishAndReturnData(city);
				}
				break;
			}
		}
	}

	/**
	 * Intentionally empty: nothing is shown while location is in progress.
	 */
	@Override
	public void locating() {

	}

	@Override
	public void locationed(AMapLocation location) {
		aMapLocation = location;
		showLocation();
	}

	@Override
	public void locationFail(String error) {
		showTaost(error);
	}

	/**
	 * @功能 显示定位信息
	 */
	private void showLocation() {
		if (aMapLocation != null) {
			// The first result strips the "市" suffix from the city name and uses it for the "#"
			// row. Any later call reports the location's error info instead.
			if (!isLocated) {
				isLocated = true;
				String cityName = aMapLocation.getCity().replace("市", "");
				locatingCityName = cityName;
				getLocationCityFromCityName(cityName);
			} else {
				locationFail(aMapLocation.getErrorInfo());
			}
		} else {
			// A null location still replaces the "#" row, using a failure message as the city
			// name, and then shows a toast.
			locatingCityName = "定位失败！";
			getLocationCityFromCityName(locatingCityName);
			locationFail(locatingCityName);
		}
	}

	/**
	 * Intent extra key for the mode. The value must be one of the MODE_* constants below, or the
	 * activity finishes at once.
	 */
	public static final String MODE = "mode";
	/**
	 * Set from the TRAIN_STATION extra and again when a train list row is tapped.
	 */
	private MobileTrainStation mobileTrainStation;

	/**
	 * 机票模式
	 */
	public static final int MODE_FLIGHT = 0x10;
	/**
	 * 火车票模式
	 */
	public static final int MODE_TRAIN = 0x11;
	/**
	 * 酒店
	 */
	public static final int MODE_HOTEL = 0x12;
	/**
	 * Trip mode: uses train station data and keeps the domestic/overseas switch visible.
	 */
	public static final int MODE_TRIP = 0x13;
}
