/*
 * Shows one hotel's detail screen. It reads the hotel id, cover picture URL, coordinates and
 * search parameters from the launching intent, then asks a presenter for the hotel's detail. The
 * presenter reports back through success or error, which fill the name, address, grade,
 * facilities, dates and room list, or offer to leave the screen. The map view is built during view
 * setup, and the activity forwards its lifecycle calls to it. One Handler serves as a repeating
 * timer between onResume and onPause, runs delayed scrolls, is handed to the room adapter, and
 * starts booking on a what-4 message. Picking new dates in the calendar screen refreshes the date
 * labels and requests the detail again.
 */
package com.talletia.bee2c.hotel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fenretec.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.hotel.adapter.RoomExpandListViewAdapter;
import com.talletia.bee2c.hotel.comm.HotelUtil;
import com.talletia.bee2c.hotel.view.HotelFacilityLayout;
import com.talletia.bee2c.mvpview.IHotelDetailView;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.presenter.HotelDetailPresenter;
import com.talletia.bee2c.presenter.impl.HotelDetailPresenterImpl;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.ViewUtils;
import com.talletia.bee2c.view.PagerScrollView;
import com.talletia.bee2c.view.autoscrollview.MyViewPager;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.etc.model.mobile.MobileHotelInfoDetail;
import com.talletia.etc.model.mobile.MobileHotelPic;
import com.talletia.etc.model.mobile.MobileHotelPlan;
import com.talletia.etc.model.mobile.MobileHotelQueryParam;
import com.talletia.etc.model.mobile.MobileHotelRoom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the click listener for its own views, the map's info-window adapter, and the view
 * interface that the presenter calls back with results and progress.
 */
public class HotelDetailActivity extends Bee2cBaseActivity implements
		View.OnClickListener, AMap.InfoWindowAdapter, IHotelDetailView {

	private MapView mMapView;
	private AMap aMap;

	/**
	 * Null until the first successful callback; several handlers return early or skip work while
	 * it is null.
	 */
	private MobileHotelInfoDetail hotelInfoDetail;
	private HotelFacilityLayout facilityLayout;
	private PagerScrollView mScrollView;

	private ImageView btnBack;
	private ImageView ivBigPic;

	private TextView tvShowPicInd;
	private TextView tvHotelName;
	private TextView tvHotelAdd;
	private TextView tvHotelGrade;
	private RelativeLayout rlFacility;
	private TextView tvCheckInAndCheckOutDate;
	private TextView tvCheckOutDate;
	private TextView tvDayCount;
	private ExpandableListView exPandRoomListview;
	private LinearLayout llMap;
	private LinearLayout llDetail;
	private LinearLayout llDateChoice;

	/**
	 * Long.MAX_VALUE marks an intent without a hotel id; getData finishes the activity when it
	 * sees it.
	 */
	private long hotelId;
	private Date checkInDate;
	private Date checkOutDate;
	private String hotelBigPic;
	private MobileHotelQueryParam queryParam;
	private RoomExpandListViewAdapter expandListViewAdapter;
	private HotelDetailPresenter presenter;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


	private MyApplication mApplication;
	/**
	 * Delay in milliseconds between timer messages on mHandler.
	 */
	private int sleepTime = 3000;

	/**
	 * Stays 0 when the intent has no coordinate extras, so the map then centres on latitude 0,
	 * longitude 0.
	 */
	private double latitude = 0;
	private double longitude = 0;

	/**
	 * initView must run before mMapView.onCreate because initMap assigns mMapView; if initMap
	 * fails before that assignment the null check skips the call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_detail_layout);
		getData();
		initView();
		initListener();
		if (mMapView != null) {
			mMapView.onCreate(savedInstanceState);
		}
	}
	/**
	 * Reads the launch extras. With a valid id, it copies the stay dates from queryParam, starts
	 * the detail request and builds the image options used later by showHotelDeailInfo.
	 */
	private void getData() {
		this.mApplication = (MyApplication) getApplicationContext();
		Intent intent = getIntent();
		hotelId = intent.getLongExtra("hotelId", Long.MAX_VALUE);
		hotelBigPic= intent.getStringExtra("big.pic");
		queryParam=(MobileHotelQueryParam) intent.getSerializableExtra("hotel.query.message");
		if(hotelId==Long.MAX_VALUE){
			finish();
		}else{
			latitude = intent.getDoubleExtra("latitude", 0);
			longitude = intent.getDoubleExtra("longitude", 0);
			// The stay dates come from the search parameters, not from separate extras, so
			// queryParam must be present whenever a hotel id is.
			checkInDate=queryParam.getCheckInDate();	
			checkOutDate=queryParam.getCheckOutDate();
			L.e("checkindate:"+checkInDate+",checkoutdate:"+checkOutDate);
			requestHotelDetailData();
			// 加载图片配置
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.image_failedb)
					.showImageForEmptyUri(R.drawable.image_failedb)
					.showImageOnFail(R.drawable.image_failedb)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
	}
	/**
	 * Creates the presenter once and reuses it, so a date change in onActivityResult sends a
	 * second request through the same presenter.
	 */
	private void requestHotelDetailData(){
		if(presenter==null){
			presenter=new HotelDetailPresenterImpl(this);
		}
		L.e("hotelid:"+hotelId+",city:"+queryParam.getCityName());
		// Each date is formatted as fourteen digits, year first, and parsed as a long, so a later
		// time always gives a larger number.
		long checkIndD=Long.valueOf(DateU.format(checkInDate, "yyyyMMddHHmmss"));
		long checkOutD=Long.valueOf(DateU.format(checkOutDate, "yyyyMMddHHmmss"));
		presenter.getHotelDetailInfo(hotelId, checkIndD, checkOutD,queryParam.getCityName());
	}
	/**
	 * Centres the camera on the intent coordinates at zoom 15 and drops one marker there titled
	 * with the city name. Any exception is only printed, leaving the screen usable without a map.
	 */
	private void initMap() {
		L.e("longitude"+longitude+",latitude:"+latitude);
		try {
			LatLng loc=new LatLng(latitude, longitude);
			mMapView = (MapView) findViewById(R.id.activity_hotel_detail_layout_map_view);
			mMapView.setFocusableInTouchMode(false);
			aMap = mMapView.getMap();
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.getUiSettings().setCompassEnabled(false);
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc,15));	
			aMap.setInfoWindowAdapter(this);// 添加弹出窗口
			// An anchor of 0.5, 0.5 puts the icon's centre, not its bottom edge, on the hotel's
			// position.
			MarkerOptions markerOption1 =new MarkerOptions().anchor(0.5f, 0.5f).position(loc).title(queryParam.getCityName())
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), 
							R.drawable.smark_press))).draggable(true)
							.period(50);
			aMap.addMarker(markerOption1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initView() {
		mScrollView = (PagerScrollView) findViewById(R.id.activity_hotel_detail_layout__scrollView);
		btnBack = (ImageView) findViewById(R.id.activity_hotel_detail_layout_btn_back);
		ivBigPic = (ImageView) findViewById(R.id.activity_hotel_detail_layout_iv_pic);
		tvShowPicInd = (TextView) findViewById(R.id.activity_hotel_detail_layout_tv_pic_count);
		tvHotelName = (TextView) findViewById(R.id.activity_hotel_detail_layout_tv_hotel_name);
		tvHotelAdd = (TextView) findViewById(R.id.activity_hotel_detail_layout_tv_address);
		tvHotelGrade = (TextView) findViewById(R.id.activity_hotel_detail_layout_tv_hotel_grade);
		rlFacility=(RelativeLayout)findViewById(R.id.activity_hotel_detail_layout_tv_hotel_rl_facility);
		tvCheckInAndCheckOutDate = (TextView) findViewById(R.id.activity_hotel_detail_layout_tv_check_in_date);
		tvCheckOutDate=(TextView) findViewById(R.id.activity_hotel_detail_layout_tv_check_out_date);
		tvDayCount = (TextView) findViewById(R.id.activity_hotel_detail_layout_tv_day_count);
		// The group indicator is replaced with a selector drawable instead of the default arrow.
		exPandRoomListview=(ExpandableListView) findViewById(R.id.activity_hotel_detail_layout_expand_listview);
		//修改listitem默认右边图标不显示icon
		exPandRoomListview.setGroupIndicator(getResources()
				.getDrawable(R.drawable.listitem_selector));
		llMap = (LinearLayout) findViewById(R.id.activity_hotel_detail_layout_ll_map);
		llDetail = (LinearLayout) findViewById(R.id.activity_hotel_detail_layout_ll_detail);
		llDateChoice = (LinearLayout)findViewById(R.id.activity_hotel_detail_layout_ll_date);	
		// Runs last, after every other view lookup.
		initMap();
	}



	/**
	 * Both adapter methods return null, so no custom info-window view is supplied for the marker.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * A non-null detail before the assignment means this is a refresh, such as after a date
	 * change, so the user is told the data was updated. A null result still renders an empty room
	 * list before the exit dialog appears.
	 */
	@Override
	public void success(Object ojb) {
		if(hotelInfoDetail!=null){
			showTaost("数据已更新...");
		}
		hotelInfoDetail=(MobileHotelInfoDetail)ojb;
		showHotelDeailInfo();
		if(ojb==null){
			showExitCurrentPageDialog();
		}
	}

	/**
	 * The server message is shown only when present; every error path ends with the exit dialog.
	 */
	@Override
	public void error(int code, String msg) {
		if(NullU.isNotNull(msg)){
			showTaost(msg);
		}
		showExitCurrentPageDialog();
	}
	/**
	 * Only the confirm button does anything, and it finishes the activity.
	 */
	private void showExitCurrentPageDialog(){
		TextDialog exitDialog=new TextDialog(this, "酒店查询出错，请退出当前界面重新进入才可查询。",null, null, "确定");
		exitDialog.setTextInterface(new TextDialog.TextDialogInterface() {

			@Override
			public void confirm() {
				finishActivity();
			}

			@Override
			public void cancel() {

			}
		});
		exitDialog.show();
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
	 * The cast requires the picture list to be an ArrayList at runtime.
	 */
	private void startHotelPicGridActivity(List<MobileHotelPic> pics){
		Intent it=new Intent(this,HotelPicGridListActivity.class);
		it.putExtra("pics", (ArrayList<MobileHotelPic>) pics);
		startActivity(it);
	}

	private void initListener() {
		btnBack.setOnClickListener(this);
		llDetail.setOnClickListener(this);
		llMap.setOnClickListener(this);
		llDateChoice.setOnClickListener(this);
		// The expanded group's flat position minus the first visible position gives its index
		// among the list's current child views. For example, flat position 5 with first visible 0
		// gives child 5. getChildAt returns null when that row is not laid out, and then no scroll
		// happens.
		exPandRoomListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				//根据打开的组更改listview的高度
				ViewUtils.setExpandedListViewHeightBasedOnChildren(exPandRoomListview,groupPosition);
				// 根据组件高度计算ScrollView的高度
				ViewUtils.setViewGroupHeightBasedOnChildren(exPandRoomListview);
				//组件展开之后，滚动到当前展开的位置
				int flatPos=exPandRoomListview.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition));
				View v=exPandRoomListview.getChildAt(flatPos-exPandRoomListview.getFirstVisiblePosition());
				if(v!=null){
					scrollToExpandListItem(v.getTop());
				}
			}

		});
		// Collapsing only recomputes heights and does not scroll.
		exPandRoomListview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				//根据关闭的组更改listview的高度
				ViewUtils.setCollapseListViewHeightBasedOnChildren(exPandRoomListview,groupPosition);
				// 根据组件高度计算ScrollView的高度
				ViewUtils.setViewGroupHeightBasedOnChildren(exPandRoomListview);
			
			}
		});
		ivBigPic.setOnClickListener(this);
	}
	/**
	 * The row's top is measured inside the list, so the list's own top is added to get a position
	 * in the scroll view. The scroll is posted on mHandler after 200 ms, and onPause drops it if
	 * it has not run yet.
	 */
	private void scrollToExpandListItem(final int y){
		mHandler.postDelayed(new Runnable(){

			@Override
			public void run() {
				mScrollView.smoothScrollTo(0, y+exPandRoomListview.getTop());
			}	
		}, 200);
	}

	/**
	 * Clicks that MyApplication.isFastClick flags are ignored entirely. The date row and the
	 * night-count label both open the calendar.
	 */
	@Override
	public void onClick(View v) {
		if(!MyApplication.isFastClick()){
			switch (v.getId()) {
			case R.id.activity_hotel_detail_layout_iv_pic:
				// The gallery opens only once detail has arrived and it has a picture list.
				if(NullU.isNotNull(hotelInfoDetail)&&NullU.isNotNull(hotelInfoDetail.getPics())){
					startHotelPicGridActivity(hotelInfoDetail.getPics());
				}
				break;
			case R.id.activity_hotel_detail_layout_btn_back:
				finishActivity();
				break;
			case R.id.activity_hotel_detail_layout_ll_map:
				startHotelMapAroundActivity();
				break;
			case R.id.activity_hotel_detail_layout_ll_detail:
				startHotelIntroductionPage();
				break;
			case R.id.activity_hotel_detail_layout_ll_date:
				startNewCalendarActivity();
				break;
			case R.id.activity_hotel_detail_layout_tv_day_count:
				startNewCalendarActivity();
				break;
			}
		}
	}	
	/**
	 * Does nothing until detail has arrived. It sends the coordinates from the detail, not the
	 * ones from the intent, together with a score built from good and total comment counts.
	 */
	private void startHotelMapAroundActivity(){
		if(hotelInfoDetail==null){
			return;
		}
		Intent it=new Intent(this,HotelAroundSearchActivityNew.class);
		it.putExtra("latitude", hotelInfoDetail.getLatitude());
		it.putExtra("longitude", hotelInfoDetail.getLongitude());
		it.putExtra("hotel.cName", hotelInfoDetail.getHotelName());
		it.putExtra("hotel.add", hotelInfoDetail.getAddress());
		it.putExtra("hotel.score", NumberUtil.getCommentsScore(hotelInfoDetail.getCommentGood(),hotelInfoDetail.getCommentTotal()));
		startActivity(it);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);	
	}
	private void startHotelIntroductionPage() {
		Intent it = new Intent(this, HotelIntroductionPageActivity.class);
		it.putExtra("hotelInfo", hotelInfoDetail);
		startActivity(it);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);		
	}

	/**
	 * The cover image comes from the intent URL and loads whether or not detail exists. Any
	 * previous facility layout is removed before a new one is added, so repeated successes do not
	 * stack facility rows. The scroll view is made visible in both branches.
	 */
	private void showHotelDeailInfo() {
		if(NullU.isNotNull(hotelBigPic)){
			ImageLoader.getInstance().displayImage(hotelBigPic, ivBigPic, options,animateFirstListener);

		}
		if(NullU.isNotNull(hotelInfoDetail)){
			try {
				tvHotelName.setText(hotelInfoDetail.getHotelName());
				tvHotelAdd.setText(hotelInfoDetail.getAddress());
				tvHotelGrade.setText(HotelUtil.getInstance().getHotelGrade(this,
						hotelInfoDetail.getCategories()));
				if(facilityLayout!=null){
					rlFacility.removeView(facilityLayout);
				}
				HotelFacilityLayout facility=new HotelFacilityLayout(this);
				facility.setFacilitys(hotelInfoDetail.getFacilities(), DimenUtils.dip2px(this, 8),true);
				rlFacility.addView(facility);
				facilityLayout=facility;
				showDayCount();
				// Shows the picture count followed by 张, or 0 when the detail has no picture list.
				tvShowPicInd.setText((NullU.isNotNull(hotelInfoDetail.getPics())?hotelInfoDetail.getPics().size():"0")+"张");
				// A new adapter is built on each call and receives mHandler, through which booking
				// messages reach this activity.
				expandListViewAdapter=new RoomExpandListViewAdapter(this,hotelInfoDetail.getMobileRooms(), mHandler);
				exPandRoomListview.setAdapter(expandListViewAdapter);
				ViewUtils.setListViewHeightBasedOnChildren(exPandRoomListview);
				//滚动到顶端
				mScrollView.smoothScrollTo(0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// Without detail, the list gets an adapter with no rooms, so old rooms are not left on
			// screen.
			expandListViewAdapter=new RoomExpandListViewAdapter(this,null, mHandler);
			exPandRoomListview.setAdapter(expandListViewAdapter);
			ViewUtils.setListViewHeightBasedOnChildren(exPandRoomListview);
		}
		mScrollView.setVisibility(View.VISIBLE);
	}
	/**
	 * The night count is DateU.getDiffDay between the two current dates, shown as 共N晚.
	 */
	private void showDayCount(){
		String checkIn=DateU.format(checkInDate, "MM月dd日");
		String checkOut=DateU.format(checkOutDate, "MM月dd日");
		tvCheckInAndCheckOutDate.setText(checkIn);
		tvCheckOutDate.setText(checkOut);
		tvDayCount.setText("共"+DateU.getDiffDay(checkInDate, checkOutDate)+"晚");		
	}

	/**
	 * Writes the one-based picture position over the total, for example 3/5.
	 */
	private void showPlayPicInd(int id) {
		int picCount=0;
		if(NullU.isNotNull(hotelInfoDetail)&&NullU.isNotNull(hotelInfoDetail.getPics())){
			picCount=hotelInfoDetail.getPics().size();
		}
		tvShowPicInd.setText(id + "/" + picCount);
	}

	/**
	 * Opens the calendar in mode 2 as a round trip, with the current check-in and check-out dates
	 * preselected. Prices and lunar dates are hidden and holidays are shown.
	 */
	private void startNewCalendarActivity(){
		Intent it = new Intent(this, NewCalendarActivity.class);
		it.putExtra("calendar.mode", 2);
		it.putExtra("go.date", checkInDate);
		it.putExtra("is.round.trip", true);
		it.putExtra("back.date", checkOutDate);
		it.putExtra("show.price", false);
		it.putExtra("show.lunar", false);
		it.putExtra("show.holiday", true);
		startActivityForResult(it, NewCalendarActivity.REQUEST_COD);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_CODE_FAIL only logs, and the current dates are kept.
		if (NewCalendarActivity.REQUEST_COD == requestCode) {
			switch (resultCode) {
			case NewCalendarActivity.RESULT_CODE_FAIL:
				L.e("选择日期失败....");
				break;
			// The new dates replace the current ones before showDayCount and the request run. Both
			// therefore use them, and the later success callback shows the update toast because
			// detail already exists.
			case NewCalendarActivity.RESULT_CODE_SUCCESS:
				Bundle bundle = data.getExtras();
				checkInDate = (Date) bundle.getSerializable("go.date");
				checkOutDate= (Date) bundle.getSerializable("back.date");
				L.e("重新更改日期,in:"+DateU.format(checkInDate, "yyyy-MM-dd")+",out:"+DateU.format(checkOutDate, "yyyy-MM-dd"));
				showDayCount();
				requestHotelDetailData();
				break;
			}
		}
	}
	
	
	
	
	/**
	 * The detail is cleared after finishActivity is called.
	 */
	@Override
	public void onBackPressed() {
		finishActivity();
		hotelInfoDetail=null;
	}

	/// onDestroy是销毁界面
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}

	/***
	 * 在初始化界面的时候启动一个定时器 每隔3S更新一次内容
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
		mApplication.isRun = true;
		mHandler.sendEmptyMessageDelayed(0, sleepTime);
	}

	/**
	 * 当点击进入其他界面的时候 移出所有消息中的runable消息 从而移出定时器更新
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
		mApplication.isRun = false;
		// Passing null removes every pending message and runnable on mHandler. That stops the
		// timer loop, drops pending list scrolls and discards any booking message not yet handled.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mMapView != null) {
			mMapView.onSaveInstanceState(outState);
		}
	}

	/**
	 * 定时器：运行期间每隔sleepTime重发一次消息；what为4时跳转到预订
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
			case 1:
				if (mApplication.isRun && !mApplication.isDown) {
					mHandler.sendEmptyMessageDelayed(0, sleepTime);
				}
				break;
			// Booking needs the hotel booking config and a company account; otherwise a toast
			// explains why and nothing opens. arg1 indexes the room and arg2 indexes that room's
			// plan, so detail must already be loaded.
			case 4:
				//跳转到预订，需要对是否为企业做判断
				if(!AppConfigBiz.getInstance().domhotelIsConfiged()){
					showTaost("该账号没有预订酒店权限！");
					return;
				}
				if(!MyApplication.isCompany){
					showTaost("因私暂时未开放预订！");
					return;
				}
				MobileHotelRoom choiceRoom=hotelInfoDetail.getMobileRooms().get(msg.arg1);
				Tools.showInfo(HotelDetailActivity.this, "选择了" +choiceRoom .getRoomStyleName()
						+","+choiceRoom.getMobilePlans().get(msg.arg2).getRoomPlanName());
				startHotelOrderActivity(choiceRoom,choiceRoom.getMobilePlans().get(msg.arg2));
				
			}
		}
	};

	/**
	 * Hands the order screen the full detail, the chosen room and plan, the current dates and the
	 * search city.
	 */
	private void startHotelOrderActivity(MobileHotelRoom choiceRoom,MobileHotelPlan hotelPlan){
		Intent it=new Intent(this,HotelOrderActivity.class);
		it.putExtra("hotelInfo", hotelInfoDetail);
		it.putExtra("room", choiceRoom);
		it.putExtra("hotelPlan", hotelPlan);	
		it.putExtra("checkInDate", checkInDate);
		it.putExtra("checkOutDate", checkOutDate);
		it.putExtra("city", queryParam.getCityName());
		startActivity(it);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);	
	}
	/**
	 * 滑动监听
	 */
	private class MyOnPageChangeListener implements MyViewPager.OnPageChangeListener {
		public static final int SCROLL_STATE_IDLE = 0;
		public static final int SCROLL_STATE_DRAGGING = 1;
		public static final int SCROLL_STATE_SETTLING = 2;

		/**
		 * 当viewpager页面处于不同状态时回调
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case SCROLL_STATE_IDLE:// 翻页状态 SCROLL_STATE_IDLE(闲置), SCROLL_STATE_DRAGGING(拖拽)
				break;
			case SCROLL_STATE_DRAGGING:
				break;
			case SCROLL_STATE_SETTLING://翻页动画完成 //SCROLL_STATE_SETTLING(翻页动画)
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { // position当前页面 positionOffset移动因子（偏移百分比）positionOffsetPixels偏移值
		}

		@Override
		public void onPageSelected(int position) {//position当前页面
			//滑动之后显示当前页面
			int i=position+1;
			//判断大图List中是否有图片
			int picCount=0;
			if(NullU.isNotNull(hotelInfoDetail.getPics())){
				picCount=hotelInfoDetail.getPics().size();
			}
			//当前位置对(真实条目数*100000)取余，若仍大于真实条目数再对真实条目数取余
			int removeNumber=picCount!=0?(i % (100000*picCount)):picCount;
			int getShowNumber=removeNumber>picCount?removeNumber%picCount:removeNumber;
			//显示当前条目图片
			showPlayPicInd(getShowNumber);
		}
	}
	/**
	 * The URI list is static and synchronized, so it is shared by every listener instance in the
	 * process. Each image URI fades in over 500 ms only the first time it loads; later loads of
	 * the same URI appear without the animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
