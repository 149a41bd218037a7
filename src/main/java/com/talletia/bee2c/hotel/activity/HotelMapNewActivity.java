/*
 * Shows a list of hotels as markers on an AMap map and lets the user select one, refine the list
 * with filters, or long-press to search around a new point. onCreate reads the query and hotel
 * list from the intent, builds the views and the map, and then initListener turns each hotel into
 * a PoiItem and a marker through loadHotelList and addToMap. Each marker icon is either a drawable
 * pin or an inflated name-and-price label, depending on whether the zoom is at or above
 * zoomBeforeTemp, and nowIndex decides which marker is drawn pressed. Filter and long-press
 * searches do not run here: they update queryParam and send it as a local broadcast, and
 * loadHotelList rebuilds the markers from whatever list it is given. Every icon descriptor is made
 * by getIconFromView or getIconFromResource and tracked in markerIconList, so it can be recycled
 * when replaced or on destroy.
 */
package com.talletia.bee2c.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.fenretec.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseFragmentActivity;
import com.talletia.bee2c.MyDialog;
import com.talletia.bee2c.hotel.comm.HotelUtil;
import com.talletia.bee2c.hotel.popwindow.HotelAreaFilterPopWindow;
import com.talletia.bee2c.hotel.popwindow.HotelStarAndPriceFilterPopWindow;
import com.talletia.bee2c.hotel.view.HotelFacilityLayout;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.util.PreferenceUtil;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.business.HessianAgent;
import com.talletia.etc.model.mobile.MobileHotelInfo;
import com.talletia.etc.model.mobile.MobileHotelQueryParam;
import com.talletia.etc.model.mobile.MobileInternalArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity registers itself for map clicks, marker clicks, camera changes and long presses,
 * and acts as the location source that feeds the my-location layer.
 */
public class HotelMapNewActivity extends Bee2cBaseFragmentActivity implements
		AMap.OnMapClickListener, LocationSource, AMapLocationListener,
		AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapLongClickListener,
		AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, View.OnClickListener {

	private SupportMapFragment mapFrag;
	private AMap aMap;
	private ImageLoader imageLoader;
	private HashMap<String, Object> nowdata = new HashMap<String, Object>();
	/**
	 * Kept index-aligned with poiItems and hotelInfos, so index i in one list is the same hotel in
	 * the others. removeAllMarkers sets it to null, and addToMap rebuilds it when it is null or
	 * empty.
	 */
	private List<Marker> markers = new ArrayList<Marker>();

	/**
	 * Updated with the zoom after each finished camera move.
	 */
	private float zoomBefore = 11;
	/**
	 * Zoom threshold: at 14 or above markers are labels, below it they are pins.
	 */
	private float zoomBeforeTemp = 14;
	/**
	 * Last computed side of the threshold. A redraw happens only when this flips.
	 */
	private boolean isZoomBig = false;

	/**
	 * Holds every descriptor from the two icon factories until recycleIcons removes it or
	 * onDestroy recycles it.
	 */
	private ArrayList<BitmapDescriptor> markerIconList = new ArrayList<BitmapDescriptor>();
	/**
	 * Index of the selected hotel. -1 means no marker is pressed.
	 */
	private int nowIndex = -1;

	private TextView tvCity, tvHotelNum;
	private TextView hotel_item_score, hotel_name_item,
			hotel_address_item, hotel_price_item, hotelGrade;

	private ImageView hotel_item_picture, ivInternet, hotel_wifi_item,
			hotel_park_item,ivGym,ivRestaurant,ivMeetingRoom,ivXie;

	private RelativeLayout rlFacility;
	private HotelFacilityLayout facilityLayout;

	private PressImageView backPress;

	private Button btnList, btnHotelGradeAndStar, btnHotelArea;

	private LinearLayout toBig, toLong;

	
	/**
	 * Title for the center marker, read only in type "0" mode.
	 */
	private String locationText;
	/**
	 * Center position from the intent; initListener places the draggable center marker here.
	 */
	private LatLonPoint lp = null;
	/**
	 * The one marker with a custom info window. It is either the intent's center point or the
	 * latest long-press point.
	 */
	private Marker locationMarker;

	/**
	 * True when the intent type is "0". The camera then starts on the first hotel instead of the
	 * device location.
	 */
	private boolean hasCenter = false;
	private boolean isLocated = false;
	/**
	 * The first finished camera move only records the zoom and does not restyle markers.
	 */
	private boolean isMoved = false;

	private boolean bflag = true;
	private boolean lflag = true;
	private SharedPreferences showFlag;

	/**
	 * Created lazily in activate and destroyed in deactivate, so each activation after a pause
	 * gets a fresh client.
	 */
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private OnLocationChangedListener mListener;

	/**
	 * Pending long-press position. showLongClickMarker draws it at the end of the next addToMap
	 * and then clears it.
	 */
	private LatLng longClickPoint;

	private MyDialog myDialog = null;

	private RelativeLayout hotelDetail;
	
	private static final int EVENT_DISMISS = 0x00020001;
	/**
	 * Preference key. While the stored value is true, the long-press tip shows for three seconds
	 * on each open.
	 */
	private static final String LONG_PRESS_RELOCATION = "relocation";

	/**
	 * Values of currentSearchType that choose which filter indicator is visible. 0 means none.
	 */
	private static final int SEARCH_PRICE_STAR = 17;
	private static final int SEARCH_AREA = 18;

	/**
	 * Used to post the delayed hide of the long-press tip.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == EVENT_DISMISS) {
			}
		}
	};
	
	public static final String HOTEL_LIST = "hotel.list";
	/**
	 * Set in onCreate and cleared in finishActivity, so getInstance returns null once finishing
	 * has started.
	 */
	static HotelMapNewActivity instance = null;
	public static HotelMapNewActivity getInstance(){
		return instance;
	}
	
	private MobileHotelQueryParam queryParam;
	private boolean isCompany;
	private ArrayList<HashMap<String, Object>> poiData;
	private List<MobileHotelInfo> hotelInfos;
	private List<PoiItem> poiItems;


	public static final String CITY = "city", LATITUEDE = "latitude",
			LONGITUDE = "longitude",TYPE="type";

	public static final String NAME = "location.cName",
			LOCATION_TEXT = "location.text";

	/**
	 * Selections returned by the star/price window. They are handed back to showPop so the window
	 * reopens with the same choice. All three at 0 means no filter.
	 */
	private int priceId, searchRadiusId, hotelGradeId;

	// 搜索区域
	public static final String AREA_FILTER = "area.filter";
	private MobileHotelInfo selectHotel;
	private long hotelId;
	private ImageView ivAreaInd;
	private ImageView ivStarAndPriceInd;

	/**
	 * Reference point from the intent. It is passed to the detail screen and is the center of
	 * radius filters.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;
	
	
	private void showProgressDialog() {
		showDialog();
	}
	
	public void dissmissProgressDialog() {
		dismissDialog();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initView obtains aMap and the views, and initListener needs both plus
		// the hotelInfos set by getData.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_map_layout);
		instance = this;
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so it is initialized only on first use.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(this));
		}
		getData();
		initView();
		initListener();
	}

	/**
	 * Type "0" enables center mode and "1" disables it. Any other value calls finishActivity, but
	 * the method keeps going and still reads the preferences.
	 */
	@SuppressWarnings("unchecked")
	private void getData() {
		Intent intent = getIntent();		
		queryParam = (MobileHotelQueryParam)intent.getSerializableExtra("hotel.query.message");
		isCompany = intent.getBooleanExtra("iscompany", true);
		cityName = intent.getStringExtra(CITY);
		hotelInfos = (List<MobileHotelInfo>)intent.getSerializableExtra(HOTEL_LIST);			
		String type = intent.getStringExtra(TYPE);
		latitude = intent.getDoubleExtra(LATITUEDE, 0D);
		longitude = intent.getDoubleExtra(LONGITUDE, 0D);
		L.e("map.latitude:"+latitude+",longitude:"+longitude);
		if("0".equals(type)){
			hasCenter = true;
			// These locals shadow the fields and re-read the same extras to build lp.
			double latitude = intent.getDoubleExtra(LATITUEDE, 0D);
			double longitude = intent.getDoubleExtra(LONGITUDE, 0D);
			locationText = intent.getStringExtra(LOCATION_TEXT);
			lp = new LatLonPoint(latitude, longitude);
		}else if("1".equals(type)){
			hasCenter = false;
		}else{
			finishActivity();
		}
		// Reads the stored flags from the "show" preference file, defaulting to true.
		showFlag = getSharedPreferences("show", Context.MODE_PRIVATE);
		bflag = showFlag.getBoolean("big", true);
		lflag = showFlag.getBoolean("long", true);
	}

	/**
	 * Makes this activity the map's location source, so enabling the my-location layer causes
	 * activate to be called.
	 */
	private void setUpMap() {
		aMap.setLocationSource(this);

		aMap.getUiSettings().setMyLocationButtonEnabled(true);

		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}


	private void showCityNameAndCount(){
		tvCity.setText(cityName);
		// A null list is shown as a count of 0, followed by the literal suffix.
		tvHotelNum.setText((hotelInfos != null ? hotelInfos.size() : 0)+"家");
	}

	/**
	 * Binds every view, then fetches the map from the layout's SupportMapFragment.
	 */
	private void initView() {
		tvCity = (TextView) findViewById(R.id.activity_hotel_map_layout_city);
		tvHotelNum = (TextView) findViewById(R.id.activity_hotel_map_layout_hotel_count);
		showCityNameAndCount();
		
		backPress = (PressImageView) findViewById(R.id.activity_hotel_map_layout_pressview);
		btnList = (Button) findViewById(R.id.activity_hotel_map_layout_hotel_map);

		btnHotelGradeAndStar = (Button)findViewById(R.id.activity_hotel_map_layout_btn_price_sort);
		btnHotelArea = (Button)findViewById(R.id.activity_hotel_map_layout_btn_filter);

		
		hotel_item_picture = (ImageView) findViewById(R.id.new_hotel_list_item_iv_hotel);

		rlFacility = (RelativeLayout)findViewById(R.id.new_hotel_list_item_rl_facility);

		hotel_name_item = (TextView) findViewById(R.id.new_hotel_list_item_tv_hotel_name);
		hotel_address_item = (TextView) findViewById(R.id.new_hotel_list_item_tv_hotel_add);
		hotel_price_item = (TextView) findViewById(R.id.new_hotel_list_item_tv_price);

		hotelGrade = (TextView) findViewById(R.id.new_hotel_list_item_tv_hotel_grade);
		ivXie = (ImageView) findViewById(R.id.new_hotel_list_item_iv_xie);

		toBig = (LinearLayout) findViewById(R.id.activity_hotel_map_layout_tip1);
		toLong = (LinearLayout) findViewById(R.id.activity_hotel_map_layout_tip2);

		hotelDetail = (RelativeLayout) findViewById(R.id.activity_hotel_map_layout_rl_choice_hotel_info);

		ivAreaInd = (ImageView)findViewById(R.id.activity_hotel_map_layout_iv_filter_ind);
		ivStarAndPriceInd= (ImageView)findViewById(R.id.activity_hotel_map_layout_iv_price_ind);
		
		// The map is fetched only when not yet set. Zoom buttons are turned off because incClick
		// and decClick provide zoom instead.
		if (aMap == null) {

			mapFrag = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.activity_hotel_map_layout_map);

			aMap = mapFrag.getMap();

			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.getUiSettings().setCompassEnabled(true);

			aMap.setInfoWindowAdapter(this);

		}

		// The hint shows only until tip2 stores false under LONG_PRESS_RELOCATION.
		if ((Boolean) PreferenceUtil.get(this, LONG_PRESS_RELOCATION, true)) {

			toLong.setVisibility(View.VISIBLE);

			// Hides the hint after 3000 ms whether or not it was tapped.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {

					toLong.setVisibility(View.GONE);

				}

			}, 3000);

		}

	}

	

	/**
	 * Listeners must be attached before loadHotelList, because addToMap fires camera-independent
	 * marker creation that the click handlers later read.
	 */
	private void initListener() {

		btnHotelGradeAndStar.setOnClickListener(this);
		btnHotelArea.setOnClickListener(this);
		backPress.setOnClickListener(this);
		btnList.setOnClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMapLongClickListener(this);
		aMap.setOnMapClickListener(this);

		loadHotelList(hotelInfos);

		if (hasCenter) {

			// Centers on the first hotel at zoom 15, so type "0" mode assumes at least one hotel
			// in the list.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(hotelInfos.get(0)
							.getLatitude(),
							hotelInfos.get(0).getLongitude()),
					15));

			// Added after loadHotelList so that the aMap.clear inside it does not remove this
			// marker. getInfoWindow draws its title through render.
			locationMarker = aMap
					.addMarker(new MarkerOptions()
							.anchor(0.5f, 1)
							.title(locationText)
							.icon(getIconFromResource(R.drawable.point))
							.position(
									new LatLng(lp
											.getLatitude(), lp
											.getLongitude()))
							.perspective(true).draggable(true));
			// Running out of memory while drawing the info window ends the screen.
			try {
				locationMarker.showInfoWindow();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				finishActivity();
			}

		} else {
			
			// Without a center, locating starts unless showDialogAtCreate is set.
			if (!showDialogAtCreate)
				location(null);

		}
		hotelDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				startHotelDetailActivity();
			}
		});
	}

	

	/**
	 * Uses selectHotel, which onMarkerClick sets before it makes the detail card visible, so the
	 * card's click always has a hotel.
	 */
	protected void startHotelDetailActivity() {
		Intent intent = new Intent(this,HotelDetailActivity.class);
		intent.putExtra("iscompany", isCompany);
		intent.putExtra("hotel.query.message", queryParam);
		intent.putExtra("hotelId", selectHotel.getHotelInfoId());
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	/**
	 * Fills the detail card from one hotel. The class value "PROTOCOL" shows the ivXie image and
	 * any other value hides it.
	 */
	public void setHotelView(MobileHotelInfo data){
		imageLoader.displayImage(data.getPicture(),hotel_item_picture);
		hotel_name_item.setText(data.getHotelName());
		hotel_address_item.setText(data.getAddress());
		hotelGrade.setText(HotelUtil.getInstance().getHotelGrade(this, data.getCategories()));
		hotel_price_item.setText(NumberUtil.getCurrencyIgnorPoint(data.getLowPrice()));
		if(data.getHotelClass().equals("PROTOCOL")){
			ivXie.setVisibility(View.VISIBLE);
		}else{
			ivXie.setVisibility(View.GONE);
		}
		String facilities = data.getFacilities();
		// Removes the previous facility row so that the card holds only one row after each call.
		if (facilityLayout != null) {
			rlFacility.removeView(facilityLayout);
		}
		HotelFacilityLayout layout = new HotelFacilityLayout(this);
		// Icons are spaced by 8 dp, which is converted to pixels.
		layout.setFacilitys(facilities,DimenUtils.dip2px(this, 8),true);
		rlFacility.addView(layout);
		facilityLayout = layout;
	}

	public void tip1(View v) {

	}

	/**
	 * Hides the hint and stores false, so initView no longer shows it.
	 */
	public void tip2(View v) {

		toLong.setVisibility(View.GONE);
		PreferenceUtil.put(this, LONG_PRESS_RELOCATION, false);

	}

	public void back(View v) {

		finishActivity();

	}

	
	/**
	 * The back key goes through finishActivity so that the static instance is also cleared.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			back(null);

			return true;

		}

		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Sends a global broadcast with the filter action, then closes this screen.
	 */
	public void select(View v) {

		
		sendBroadcast(new Intent("hotel.filter.action"));
		finishActivity();
		L.i("send enter hotel list filter page...");
	}

	/**
	 * 点击定位图标进行定位
	 * 
	 * @param v
	 */
	public void location(View v) {

		// The device position uses the same point drawable, with a fully transparent accuracy
		// circle.
		MyLocationStyle myLocationStyle = new MyLocationStyle();

		myLocationStyle.myLocationIcon(getIconFromResource(R.drawable.point));
		
		myLocationStyle.strokeColor(Color.TRANSPARENT);
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);
		myLocationStyle.strokeWidth(0);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(180);
		aMap.setLocationSource(this);
		
		// Enabling the layer with this activity as source leads AMap to call activate, which
		// starts a one-shot fix.
		aMap.setMyLocationEnabled(true);
		
		getLocation();
	}

	private void getLocation(){
	}
	
	/**
	 * 自定义放大按钮
	 * 
	 * @param v
	 */
	public void incClick(View v) {
		// Zooms in one step, for example from 13.5 to 14.5. That crosses the threshold of 14, so
		// onCameraChangeFinish switches markers to labels.
		float temp = aMap.getCameraPosition().zoom + 1;
		aMap.moveCamera(CameraUpdateFactory.zoomTo(temp));
	}

	/**
	 * 自定义缩小按钮
	 * 
	 * @param v
	 */
	public void decClick(View v) {
		// Zooms out one step. Going below 14 switches labels back to pins on the next
		// camera-finish event.
		float temp = aMap.getCameraPosition().zoom - 1;
		aMap.moveCamera(CameraUpdateFactory.zoomTo(temp));

	}

	public void listdata(View v) {
		finishActivity();
	}

	/**
	 * Replaces the hotel list and rebuilds every marker. A null list is treated as empty, which
	 * leaves an empty map and a count of 0.
	 */
	public void loadHotelList(List<MobileHotelInfo> hotelInfo) {
		
		dissmissProgressDialog();
		
		
	
		hotelInfos = hotelInfo;

		if (hotelInfos == null) {
			hotelInfos = new ArrayList<MobileHotelInfo>();
		}
		poiItems = new ArrayList<PoiItem>();

		for (int i = 0; i < hotelInfos.size(); i++) {
			
			MobileHotelInfo hotel = hotelInfos.get(i);
			LatLonPoint llp = new LatLonPoint(hotel.getLatitude(), hotel
					.getLongitude());
			// The PoiItem id is the list index, the title is the hotel name, and the snippet is
			// the low price after a yuan sign. getView later renders the title and snippet as the
			// label.
			PoiItem poiItem = new PoiItem("" + i, llp, hotel.getHotelName(), "￥"+hotel.getLowPrice());
			poiItems.add(poiItem);

		}
		// 清除所有的marker点//

		removeAllMarkers();

		// markers is null after removeAllMarkers, so addToMap takes its rebuild path.
		addToMap();

		showCityNameAndCount();
		
	}

	/**
	 * aMap.clear removes every overlay, the center or long-press marker included, so their icons
	 * are recycled as well.
	 */
	private void removeAllMarkers() {
		// 清除所有的marker点//
		try {
			// Failures while clearing are only logged, so recycling still happens.
			aMap.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The cleared markers' icons are no longer shown, so they are recycled now.
		for (int i = 0; i < markers.size(); i++) {
			recycleIcons(markers.get(i).getIcons());
		}
		if (locationMarker != null) {
			recycleIcons(locationMarker.getIcons());
		}

		// Null tells addToMap to create markers again rather than restyle them.
		markers = null;
	}

	/**
	 * Called at the end of addToMap. It adds a point marker at the pending long-press position and
	 * makes it the new locationMarker. That marker has no title, so render shows an empty one.
	 */
	private void showLongClickMarker() {
		// 新增长按的marker点//
		if (longClickPoint != null) {
			locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1)
					.icon(getIconFromResource(R.drawable.point))
					.position(
							new LatLng(longClickPoint.latitude,
									longClickPoint.longitude)).perspective(true)
					.draggable(false));
			// Cleared so that later calls to addToMap do not add the same marker again.
			longClickPoint = null;

			try {
				locationMarker.showInfoWindow();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				Tools.showInfo(this, "您的手机内存不够用了");
				finishActivity();
				return;
			}

		}

	}

	private TimerTask mTask1;
	private Timer mTimer1;
	private TimerTask mTask2;
	private Timer mTimer2;

	@SuppressWarnings("unused")
	private TimerTask mTask;
	@SuppressWarnings("unused")
	private Timer mTimer;

	/**
	 * Cancels and drops both task/timer pairs. Fields that are already null are skipped.
	 */
	private void cancelTimer() {
		if (mTask1 != null) {
			mTask1.cancel();
			mTask1 = null;
		}
		if (mTimer1 != null) {
			mTimer1.cancel();
			mTimer1 = null;
		}
		if (mTask2 != null) {
			mTask2.cancel();
			mTask2 = null;
		}
		if (mTimer2 != null) {
			mTimer2.cancel();
			mTimer2 = null;
		}
	}

	/**
	 * Saves the callback AMap uses to draw the device position. It starts one high-accuracy fix,
	 * and only when no client exists, so repeated calls do not restart a running request.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {

		mListener = listener;
		isLocated = false;

		if (mlocationClient == null) {

			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);

			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// One-shot mode: the client reports a single result to onLocationChanged.
			mLocationOption.setOnceLocation(true);
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();

		}

	}

	/**
	 * Called by AMap and from onPause. It destroys the client so the next activate builds a new
	 * one.
	 */
	@Override
	public void deactivate() {

		mListener = null;
		if (null != mlocationClient) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {

		// Only error code 0 is treated as a fix. Other codes leave the camera and cityName as they
		// are.
		if (mListener != null && aLocation != null && aLocation != null) {

			if (aLocation.getErrorCode() == 0) {

				try {
					mListener.onLocationChanged(aLocation);
					
					// cityName becomes the city with the literal suffix removed. getView later
					// strips this prefix from hotel names.
					cityName = aLocation.getCity().replace("市", "");
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					finishActivity();
				}

				// Turns the location icon to match the current camera bearing.
				float bearing = aMap.getCameraPosition().bearing;

				aMap.setMyLocationRotateAngle(bearing);

				// Zoom 14 equals zoomBeforeTemp, so after the first camera move, arriving here
				// turns markers into labels.
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aLocation.getLatitude(),aLocation.getLongitude()),14));
				
				isLocated = true;

			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stops locating whenever the screen leaves the foreground.
		deactivate();

	}

	/**
	 * Teardown order: clear the map, destroy the fragment, destroy markers, recycle tracked icons,
	 * then drop the collections.
	 */
	@Override
	protected void onDestroy() {
		if (aMap != null) {
			aMap.clear();
			aMap = null;
		}
		if (mapFrag != null) {
			mapFrag.onDestroyView();
			mapFrag.onDestroy();
			mapFrag = null;
		}
		try {
			// Exceptions are only logged, so the icon recycling below still runs.
			for (int i = 0; i < markers.size(); i++) {
				if (markers.get(i) != null) {
					markers.get(i).destroy();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Recycles every icon from getIconFromView and getIconFromResource that is still kept.
		for (int i = 0; i < markerIconList.size(); i++) {
			BitmapDescriptor bd = markerIconList.get(i);
			if(bd!=null){
				bd.recycle();
			}
		}

		try {
			
			if (markers != null && markers.size() > 0) {
				markers.clear();
			}
			markers = null;
			markerIconList = null;

			if (poiItems != null && poiItems.size() > 0) {
				poiItems.clear();
			}
			poiItems = null;

			if (poiData != null && poiData.size() > 0) {
				poiData.clear();
			}
			poiData = null;

			if (nowdata != null && nowdata.size() > 0) {
				nowdata.clear();
			}
			
			nowdata = null;

			if (markerIconList != null && markerIconList.size() > 0) {
				markerIconList.clear();
			}
			markerIconList = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Requests a garbage collection after the bitmaps are released.
		System.gc();
		super.onDestroy();
	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {

		View infoWindow = null;

		if (marker.equals(locationMarker)) {
			infoWindow = getLayoutInflater().inflate(
					R.layout.marker_view2_new, null);
			render(marker, infoWindow);
		}

		return infoWindow;

	}

	public void render(Marker marker, View view) {
		// A missing title is shown as empty text instead of leaving the layout's default.
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view
				.findViewById(R.id.marker_view2_new_title));
		if (title != null) {
			titleUi.setText(title);
		} else {
			titleUi.setText("");
		}
	}

	/**
	 * Turns a view into a marker icon. When out of memory it finishes the activity but still
	 * returns null to the caller.
	 */
	public BitmapDescriptor getIconFromView(View v) {

		BitmapDescriptor t = null;
		try {
			t = BitmapDescriptorFactory.fromView(v);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		if (t == null) {
			finishActivity();
		}

		// Every descriptor is recorded until recycleIcons or onDestroy recycles it; a null from a
		// failed allocation is recorded too, which is why the recycle loop checks for null.
		markerIconList.add(t);

		return t;

	}

	/** Recycles icons a marker no longer shows and drops them from markerIconList. */
	private void recycleIcons(List<BitmapDescriptor> icons) {
		// Removing the descriptor from the list before recycling it keeps onDestroy from recycling
		// it a second time.
		for (int i = 0; i < icons.size(); i++) {
			markerIconList.remove(icons.get(i));
			icons.get(i).recycle();
		}
	}

	@Override
	public void finishActivity() {
		super.finishActivity();
		instance = null;
	}
	public BitmapDescriptor getIconFromResource(int v) {

		BitmapDescriptor t = null;
		try {
			t = BitmapDescriptorFactory.fromResource(v);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		if (t == null) {
			finishActivity();
		}

		// Same bookkeeping as getIconFromView: recorded for recycling by recycleIcons or onDestroy,
		// and the activity is finished when the bitmap could not be created.
		markerIconList.add(t);

		return t;

	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		if (!marker.equals(locationMarker)) {
			
			hotelDetail.setVisibility(View.VISIBLE);

				try {
					
			// Example: with three markers and the second clicked at zoom 15, markers 0 and 2 get
			// plain labels and marker 1 gets a pressed label. The card is then filled from hotel
			// 1.
			for (int i = 0; i < markers.size(); i++) {

				Marker m = markers.get(i);

				if (m.equals(marker)) {
					nowIndex = i;
					// Works because hotelInfos and markers were built from the same list in the
					// same order.
					selectHotel = hotelInfos.get(nowIndex);
					L.i("select hotel ind:"+nowIndex+",选中的酒店名称:"+selectHotel.getHotelName());
				}

				PoiItem p = poiItems.get(i);
				// Old icons are read before setIcon so they can be recycled once the new icon is
				// set.
				ArrayList<BitmapDescriptor> oldIcons = m.getIcons();

				if (isZoomBig && !m.equals(marker)) {

					m.setIcon(getIconFromView(getView(p.getTitle(), p
							.getSnippet(), false)));

				} else if (!isZoomBig && !m.equals(marker)) {

					m.setIcon(getIconFromResource(R.drawable.smark));

				} else if (isZoomBig && m.equals(marker)) {

					marker.setIcon(getIconFromView(getView(p.getTitle(), p
							.getSnippet(), true)));
					
					setHotelView(selectHotel);

				} else if (!isZoomBig && m.equals(marker)) {

					marker.setIcon(getIconFromResource(R.drawable.smark_press));
					setHotelView(selectHotel);

				}
				recycleIcons(oldIcons);
				
			}

				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					Tools.showInfo(this, "您的手机内存不够用了");
					finishActivity();
					return true;
				}

		}

		return true;

	}

	@Override
	public void onCameraChange(CameraPosition cp) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cp) {

		if (!isMoved) {
			isMoved = true;
			
			zoomBefore = aMap.getCameraPosition().zoom;
			
		} else {
			
			// The side before this move, used to detect a flip.
			boolean zoomFlag = isZoomBig;

			if (aMap.getCameraPosition().zoom >= zoomBeforeTemp) {

				isZoomBig = true;

			} else if (aMap.getCameraPosition().zoom < zoomBeforeTemp) {

				isZoomBig = false;

			}
			
			zoomBefore = aMap.getCameraPosition().zoom;
			
			L.i("isZoomBig:"+isZoomBig+",zoomFlag:"+zoomFlag+",zoomBefore:"+zoomBefore+",zoomBeforeTemp:"+zoomBeforeTemp);
			
			// No restyle while the zoom stays on one side of the threshold.
			if (zoomFlag != isZoomBig) {
				
				addToMap();
			
			}
			
		}

	}

	@Override
	public void onMapLongClick(final LatLng latLng) {

		longClickPoint = latLng;
		
		Log.d("HotelMap", "LatLng = " + latLng.toString());

		showProgressDialog();
		
		GeocodeSearch search = new GeocodeSearch(HotelMapNewActivity.this);

		LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);

		// The request is asynchronous, so attaching the listener after it still receives the
		// result.
		search.getFromLocationAsyn(new RegeocodeQuery(point, 0, ""));

		search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult,
					int rCode) {
				
				// Only result code 1000 with an address counts as success. Anything else just
				// closes the dialog.
				if (rCode != 1000 || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
					dissmissProgressDialog();
					return;
				}
				String city = regeocodeResult.getRegeocodeAddress().getCity();
				 // Falls back to the province when the city is empty.
				 if (city.length() == 0) {
				 city = regeocodeResult.getRegeocodeAddress().getProvince();
				 }
				 
				 LatLng mTarget = latLng;
					// Example: 2.5 units per pixel and a width of 360 dp gives 2.5*360/2 = 450,
					// which is raised to 2000. At 20 per pixel the radius is 3600 and is kept.
					float mScalePerPixel = aMap.getScalePerPixel();
					float width = getWindowManager().getDefaultDisplay().getWidth() / getResources().getDisplayMetrics().density;
					int radius = (int) (mScalePerPixel * width / 2f);
					
					if(radius<2000){
						radius = 2000;
					}
					
					// Replaces the center, radius and city in the query and broadcasts it. Any
					// exception only closes the dialog.
					try{
					queryParam.setLatitude(mTarget.latitude);
					queryParam.setLongitude(mTarget.longitude);
					queryParam.setRadius(radius);
					queryParam.setCityName(city);
					cityName = city;
					
					showProgressDialog();
					
					sendRequestHotelListBroadcast();
					}catch(Exception e){
						e.printStackTrace();
						dissmissProgressDialog();
					}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

			}

		});

	}

	@Override
	public void onMapClick(LatLng t) {
		nowIndex = -1;
		hotelDetail.setVisibility(View.GONE);
		try {
			for (int i = 0; i < markers.size(); i++) {

				Marker m = markers.get(i);
				PoiItem p = poiItems.get(i);
				ArrayList<BitmapDescriptor> oldIcons = m.getIcons();

				if (isZoomBig) {

					m.setIcon(getIconFromView(getView(p.getTitle(), p
							.getSnippet(), false)));

				} else {

					m.setIcon(getIconFromResource(R.drawable.smark));

				}
				recycleIcons(oldIcons);

			}

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Tools.showInfo(this, "您的手机内存不够用了");
			finishActivity();
			return;
		}

	}

	/**
	 * Rebuilds markers when none exist. Otherwise it only swaps the icons of the existing ones,
	 * which assumes markers and poiItems still have equal length.
	 */
	public void addToMap() {
		try {
			
			if (markers == null || markers.size() == 0) {

				markers = new ArrayList<Marker>();

				for (int i = 0; i < poiItems.size(); i++) {

					PoiItem p = poiItems.get(i);

					// Large zoom draws a label from the PoiItem title and price. The one at
					// nowIndex is drawn pressed.
					if (isZoomBig) {
						Marker m = aMap.addMarker(new MarkerOptions()
								.position(
										new LatLng(p.getLatLonPoint(
												).getLatitude(), p.getLatLonPoint().getLongitude()))
								.anchor(0.5f, 1).title(p.getTitle()).snippet(
										p.getSnippet()).icon(
										getIconFromView(getView(p.getTitle(), p
												.getSnippet(), nowIndex == i)))
								.perspective(true).draggable(true));

						markers.add(m);
					} else {

						// Small zoom draws a pin, and the selected index gets the pressed pin.
						int markicon = R.drawable.smark;
						if (nowIndex == i) {
							markicon = R.drawable.smark_press;
						}

						Marker m = aMap.addMarker(new MarkerOptions()
								.position(
										new LatLng(p.getLatLonPoint().getLatitude(), p.getLatLonPoint().getLongitude()))
								.anchor(0.5f, 1).icon(
										getIconFromResource(markicon))
								.perspective(true).draggable(true));

						markers.add(m);

					}

				}

			} else {

				// Restyles in place, keeping the markers and their positions, then recycles the
				// replaced icons.
				for (int i = 0; i < markers.size(); i++) {

					Marker m = markers.get(i);
					PoiItem p = poiItems.get(i);
					ArrayList<BitmapDescriptor> oldIcons = m.getIcons();
					
					if (isZoomBig) {

						m.setIcon(getIconFromView(getView(p.getTitle(), p
								.getSnippet(), nowIndex == i)));

					} else {

						int markicon = R.drawable.smark;

						if (nowIndex == i) {
							markicon = R.drawable.smark_press;
						}

						m.setIcon(getIconFromResource(markicon));

					}
					recycleIcons(oldIcons);

				}

			}

			// 新增marker点//

			showLongClickMarker();

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			finishActivity();
			return;
		}

	}


	
	/**
	 * Inflates one marker label. The pressed style swaps the background, arrow and text colors.
	 * The title loses a leading cityName and anything from the first "(" on, so with cityName
	 * "Xi", "XiGrand(North)" becomes "Grand". cityName must not be null.
	 */
	public View getView(String title, String text, boolean ispress) {
		
		L.i("getview:title:"+title+",text:"+text+",press:"+ispress);

		View view = getLayoutInflater().inflate(R.layout.marker_view2_new,
				null);

		LinearLayout ll = (LinearLayout) view
				.findViewById(R.id.marker_view2_new_ll);
		ImageView iv = (ImageView) view
				.findViewById(R.id.marker_view2_new_iv);
		TextView titlet = (TextView) view
				.findViewById(R.id.marker_view2_new_title);
		TextView textt = (TextView) view
				.findViewById(R.id.marker_view2_new_text);

		if (ispress) {
			ll.setBackgroundResource(R.drawable.bg_map_marker_select);
			iv.setBackgroundResource(R.drawable.icon_trigon_red);
			titlet.setTextColor(getResources().getColor(R.color.new_flight_text_black));
			textt.setTextColor(getResources().getColor(R.color.new_flight_text_gray));
		}else{
			ll.setBackgroundResource(R.drawable.bg_map_marker_nomal);
			iv.setBackgroundResource(R.drawable.icon_trigon_blue);
			titlet.setTextColor(Color.WHITE);
			textt.setTextColor(Color.WHITE);
		}
		
		// 去掉酒店名称前面的城市名
		int length = cityName.length();
		if(title.length() >= length && cityName.equals(title.substring(0, length))){
			title = title.substring(length);
		}
		titlet.setText(title.contains("(") ? title.substring(0, title.indexOf("("))
				: title);
		textt.setText(text);
		
		return view;

	}

	@Override
	public void onMapLoaded() {

		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		for (int i = 0; i < markers.size(); i++) {
			Marker m = markers.get(i);
			builder.include(m.getPosition());
		}

		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));

	}

	@Override
	public void onClick(View v) {
		
		// The back image and the list button both close the map.
		switch (v.getId()) {
			case R.id.activity_hotel_map_layout_pressview:
				finishActivity();
				break;
	
			case R.id.activity_hotel_map_layout_hotel_map:
				finishActivity();
				break;
	
			case R.id.activity_hotel_map_layout_btn_price_sort:
				hotelDetail.setVisibility(View.GONE);
				showGradeAndPricePopWindow();
				break;
			case R.id.activity_hotel_map_layout_btn_filter:
				hotelDetail.setVisibility(View.GONE);
				// Areas load once. The async task opens the window itself when they arrive, so
				// this click returns early.
				if(NullU.isNull(internalAreas)){
					requestAreaData();
					return;
				}
				// If no area filter is active, popupAreaWindow(true) shows the reset view of an
				// existing window. Otherwise the existing window reopens.
				if(currentSearchType!=SEARCH_AREA){
					popupAreaWindow(true);
				}else{
					popupAreaWindow(false);
				}
				break;
			default:
				break;
		}

	}
	
	private HotelStarAndPriceFilterPopWindow starAndPriceFilterPopWindow;
	/**
	 * The window is created once, but its callback is replaced on every open, and the previous
	 * selection ids are passed back in.
	 */
	private void showGradeAndPricePopWindow(){
		if (NullU.isNull(starAndPriceFilterPopWindow))
		{
			starAndPriceFilterPopWindow = new HotelStarAndPriceFilterPopWindow(this);			
		}

		starAndPriceFilterPopWindow.setHotleStarAndPriceFilterPopWindowInterface(new HotelStarAndPriceFilterPopWindow.HotelPriceFilterPopWindowInterface() {			
			@Override
			public void onFilter(double[] prices, int radius, String grade, int[] tempIds) {
				// Resetting first clears any area filter and location, so star/price and area
				// filters never apply together.
				resetFilterSearchPara();
				priceId = tempIds[0];
				searchRadiusId = tempIds[1];
				hotelGradeId = tempIds[2];
				requestStarAndPriceFilterHotels(prices, radius, grade);
				
				if(priceId==0&&searchRadiusId==0&&hotelGradeId==0){
					currentSearchType = 0;
				}else{
					currentSearchType = SEARCH_PRICE_STAR;
				}
				showFilterSearchInd();
			}
		});
		
		starAndPriceFilterPopWindow.showPop(priceId, searchRadiusId, hotelGradeId);
	}
	
	/**
	 * Clears sorting, price, radius, stars, zones and coordinates from the query, along with the
	 * stored selection ids.
	 */
	private void resetFilterSearchPara(){
		priceId = 0;
		searchRadiusId = 0;
		hotelGradeId = 0;
		queryParam.setSortAscOrDesc(null);
		queryParam.setSortField(null);
		queryParam.setRoomPriceStart(null);
		queryParam.setRoomPriceEnd(null);
		queryParam.setRadius(0);
		queryParam.setStars(null);
		queryParam.setDistrictZoneId(null);
		queryParam.setBusinessZoneId(null);
		queryParam.setLatitude(null);
		queryParam.setLongitude(null);
	}
	
	
	/**
	 * A null price array clears both bounds. One element sets only the lower bound. Two or more
	 * set the lower and upper bounds from the first two.
	 */
	protected void requestStarAndPriceFilterHotels(double[] prices, int radius, String grade) {
		if(NullU.isNull(prices)){
			queryParam.setRoomPriceStart(null);
			queryParam.setRoomPriceEnd(null);
		}else if(prices.length==1){
			queryParam.setRoomPriceStart(prices[0]);
			queryParam.setRoomPriceEnd(null);
		}else{
			queryParam.setRoomPriceStart(prices[0]);
			queryParam.setRoomPriceEnd(prices[1]);
		}
		queryParam.setRadius(radius);
		
		// A positive radius centers the search on the intent's coordinates. A radius of 0 leaves
		// the coordinates null after the reset.
		if(radius>0){
			queryParam.setLatitude(latitude);
			queryParam.setLongitude(longitude);
		}
		queryParam.setStars(grade);
		showProgressDialog();
		sendRequestHotelListBroadcast();
		
	}

	/**
	 * Sends the query as a local broadcast. Results come back by whatever receiver calls
	 * loadHotelList.
	 */
	private void sendRequestHotelListBroadcast(){

		Intent intent = new Intent();
		intent.setAction("map.long.press.action");
		intent.putExtra("hotel.query.message", queryParam);
		
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	

	/**
	 * true only shows the reset view of an existing window. false creates the window with the
	 * loaded areas the first time, and afterwards just shows it.
	 */
	private void popupAreaWindow(boolean needShow) {

		if (needShow) {
			if(NullU.isNotNull(areaFilterPopWindow)){
				areaFilterPopWindow.showResetPop();
			}
			return;
		}

		if (NullU.isNull(areaFilterPopWindow))
		{
			areaFilterPopWindow = new HotelAreaFilterPopWindow(this);			
			areaFilterPopWindow.setHotelFilterPopWindowInterface(new HotelAreaFilterPopWindow.HotelFilterPopWindowInterface() {

				@Override
				public void onFilter(MobileInternalArea area) {
					
					String shopName = area.getAreaName();
					String orderId = area.getAreaType();
					long areaId = area.getInternalAreaId();
					
					L.e("shopid:"+shopName+",orid:"+orderId+",areaid:"+areaId);
					
					resetFilterSearchPara();
					
					// An area named by this literal clears both zone ids and marks no active
					// filter.
					if(area.getAreaName().equals("不限")){
						queryParam.setDistrictZoneId(null);
						queryParam.setBusinessZoneId(null);
						currentSearchType = 0;
						}else{
							currentSearchType = SEARCH_AREA;
							long id = area.getInternalAreaId();
							String type = area.getAreaType();
							// Area type "300" sets the district id and "400" the business id. Any
							// other type leaves both null after the reset.
							if(type.equals("300")){
								queryParam.setDistrictZoneId(id);
							}else if(type.equals("400")){
								queryParam.setBusinessZoneId(id);
							}						
						}	

					showFilterSearchInd();
					showProgressDialog();
					sendRequestHotelListBroadcast();
					
				}
			});
		
			areaFilterPopWindow.showPop(internalAreas);

		}else{
			areaFilterPopWindow.showPop();
		}
	}

	/**
	 * Shows at most one indicator, matching currentSearchType.
	 */
	private void showFilterSearchInd(){
		switch (currentSearchType) {
		case SEARCH_PRICE_STAR:
			ivStarAndPriceInd.setVisibility(View.VISIBLE);
			ivAreaInd.setVisibility(View.GONE);
			break;
		case SEARCH_AREA:
			ivStarAndPriceInd.setVisibility(View.GONE);
			ivAreaInd.setVisibility(View.VISIBLE);
			break;
		default:
			ivStarAndPriceInd.setVisibility(View.GONE);
			ivAreaInd.setVisibility(View.GONE);
			break;
		}
	}

	private HotelAreaFilterPopWindow areaFilterPopWindow;
	private List<MobileInternalArea> internalAreas;
	/**
	 * Loads areas for the query's city name off the main thread.
	 */
	private void requestAreaData(){
		showProgressDialog();
		
		new MyAreaAsyncTask(queryParam.getCityName()).execute();
	}
	
	
	private int currentSearchType = 0;
	private String cityName = null;
	private boolean showDialogAtCreate = false;
	/**
	 * Fetches the area list in the background and opens the area window with it on the main
	 * thread.
	 */
	class MyAreaAsyncTask extends AsyncTask<Void, Void, List<MobileInternalArea>>{
		private String parentAreaName;
		public MyAreaAsyncTask(String cityName){
			this.parentAreaName = cityName;
		}
		
		/**
		 * Returns null when the remote call throws; onPostExecute then shows a message and opens
		 * no window.
		 */
		@Override
		protected List<MobileInternalArea> doInBackground(Void... params) {
			List<MobileInternalArea> list = null;
			try {
				list = HessianAgent.getAgent().findInternalAreas(null,
						MyApplication.loginNewResult.getMessage(),parentAreaName);
			} catch (Exception e) {
				e.printStackTrace();
			}		
			return list;
		}
		
		@Override
		protected void onPostExecute(List<MobileInternalArea> result) {
			if (result == null) {
				dissmissProgressDialog();
				Tools.showInfo(HotelMapNewActivity.this, "获取区域信息失败");
				return;
			}
			// Cached, so later filter clicks skip the request. popupAreaWindow(false) creates the
			// window on this first use.
			internalAreas = result;
			popupAreaWindow(false);
			dissmissProgressDialog();
		}	
	}

	
}
