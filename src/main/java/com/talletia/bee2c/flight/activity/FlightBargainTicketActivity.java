/*
 * Shows a list of discounted domestic flight fares fetched in the background, and lets the user
 * narrow it by departure city, arrival city and month through one drop-down filter view. onCreate
 * finds the views and sets the listeners, then initData starts a location lookup and an AsyncTask.
 * When the task finishes, onPostExecute keeps the full list in FlightsInfo and fills the adapter,
 * either with every row or filtered by the three header texts. Picking a filter value writes it
 * into the tapped header through setSelectedText, and hide() then rebuilds FlightsInfo2 from
 * FlightsInfo with addFlightInfo. Tapping a row opens a one-way flight search for that route and
 * date, and tapping the empty-state area fetches again.
 */
package com.talletia.bee2c.flight.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.flight.adapter.FlightBargainTicketAdapter;
import com.talletia.bee2c.flight.popview.FlightBargainTicketTopFilterView;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.LocationManager;
import com.talletia.bee2c.util.NetworkUtils;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PreferenceUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileMinPriceRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * FlightBargainTicketActivity
 *
 *         特价机票查看
 * 
 */
@SuppressLint("NewApi")
public class FlightBargainTicketActivity extends Bee2cBaseActivity implements XListView.IXListViewListener,
		FlightBargainTicketTopFilterView.OnViewChangeLisener, AdapterView.OnItemClickListener,
		LocationManager.LocationManagerInterface, View.OnClickListener {

	/**
	 * Layout code last passed to setPopView: 1 for departure, 2 for arrival and 3 for month, the
	 * same codes onClick uses.
	 */
	int currentLayoutId;//当前布局Id
	Animation dropdown_in;//弹出动画
	Animation dropdown_out;//出动画
	Animation dropdown_mask_out;//隐藏动画
	View maskview;//透明背景

	private LinearLayout mBargainTicketTopFilterLayout;//查询控件
	
	private PressImageView mReturnView;//返回
	/**
	 * myCurrentView is the filter view that is open right now, and null means none is open. Every
	 * onClick case passes myPopView as this view, and hide() or a tap on the mask sets it back to
	 * null.
	 */
	private FlightBargainTicketTopFilterView myPopView,myCurrentView = null;//点击其中一个控件弹出数据列表
	private RelativeLayout mainLayout;//列表主 布局
	private TextView mStartText,mArriveText,mMonthText ;//保存出发地、目的地、时间
	private XListView mBargainTicketList;
	/**
	 * Header text that opened the popup. setSelectedText writes the chosen value into it, and
	 * hide() reads its id to learn which criterion changed.
	 */
	private TextView currentText;
	private FlightBargainTicketAdapter  mBargainTicketAdapter;
	private RelativeLayout rlNoData;//无数据布局
	
	
	/**
	 * Filter criteria used by hide(). An empty string, "全部" or "不限" means no restriction in
	 * addFlightInfo.
	 */
	private String arriveCity,fromCity;
	private String startMonth;
	/**
	 * When pageIndex is 1, onPostExecute replaces the adapter rows, and otherwise it appends them.
	 * Here it is only ever set to 1.
	 */
	private int pageIndex,pageSize;
	private String sessionId;

	/**
	 * Filtered subset built most recently. showNoData also checks whether it is non-null before
	 * hiding the empty layout.
	 */
	List<MobileMinPriceRecord> FlightsInfo2;
	List<MobileMinPriceRecord> FlightsInfo3;
	private FlightBargainTicketTask mFlightListTask;
	/**
	 * Full list from the most recent successful fetch, which hide() filters from. It stays null
	 * until the first onPostExecute and is non-null after that.
	 */
	private List<MobileMinPriceRecord> FlightsInfo;
	/**
	 * Set on pull-to-refresh and shown by onLoad as the list's refresh time.
	 */
	private Date lastUpgradeDate;
	private boolean isShowing = false;
	
	private AMapLocation aMapLocation;/* 保存定位的地址对象 */
	private boolean isLocated = false;/*是否已经定位*/
	/**
	 * Empty until a location fix arrives. setPopView passes it to the filter view when the popup
	 * first opens.
	 */
	private String locationCity = "";
	/**
	 * 初始化启动
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_bargain_ticket_list_layout);
		// Views must be found before listeners are attached and before initData, because setParams
		// reads the header texts.
		initView();
		initListener();	
		initData();
		
	}
	
	/**
	 * 查询控件 初始化
	 */
	private void initView() {
		mBargainTicketTopFilterLayout = (LinearLayout) this.findViewById(R.id.flight_bargain_top_filter_layout);
		myPopView = (FlightBargainTicketTopFilterView) findViewById(R.id.flight_bargain_ticket_pop_view);
		mReturnView = (PressImageView) findViewById(R.id.activity_new_flight_bargain_ticket_layout_back_pressview);
		mStartText = (TextView) findViewById(R.id.flight_bargain_ticket_startCity_txt);
		mArriveText = (TextView) findViewById(R.id.flight_bargain_ticket_arriveCity_txt);
		mMonthText = (TextView) findViewById(R.id.flight_bargain_ticket_startDate_txt);
		maskview = findViewById(R.id.mask);
		dropdown_in = AnimationUtils.loadAnimation(this, R.anim.dropdown_in);
		dropdown_out = AnimationUtils.loadAnimation(this, R.anim.dropdown_out);
		dropdown_mask_out = AnimationUtils.loadAnimation(this, R.anim.dropdown_mask_out);
		mainLayout = (RelativeLayout) this.findViewById(R.id.flight_bargain_ticket_main_list_layout);
		mBargainTicketList = (XListView) this.findViewById(R.id.flight_bargain_ticket_listview);
		rlNoData = (RelativeLayout) this.findViewById(R.id.flight_bargain_ticket_rl_nodata);
	}

	private void initListener() {
		mReturnView.setOnClickListener(this);//返回键
		maskview.setOnClickListener(this);//透明背景
		mainLayout.setOnClickListener(this);//主控件
		rlNoData.setOnClickListener(this);//无数据区域
		mBargainTicketList.setOnItemClickListener(this);//点击返回产品
		mStartText.setOnClickListener(this);//起点
		mArriveText.setOnClickListener(this);//去点
		mMonthText.setOnClickListener(this);//时间
	}

	private void initData() {

		getLocation();//定位
		// The session id comes from the login result held by the application, and each fetch task
		// sends it.
		sessionId = MyApplication.loginNewResult.getMessage();//获得登陆返回的sessionID
		// Turns placeholder header texts into no-filter values. For example, headers "出发地", "上海"
		// and "3月" give fromCity "", arriveCity "上海" and startMonth "3月".
		setParams();//设置参数
		pageIndex = 1;
		pageSize = 15;
		// The list and main layout stay disabled until onPostExecute enables them again.
		enableAllWidget(false);//所有控件是否可用
		mainLayout.setEnabled(false);
		mainLayout.setClickable(false);
		// Both pull gestures start off. onPostExecute turns pull-to-refresh on after a fetch that
		// returns data.
		mBargainTicketList.setPullLoadEnable(false);//是否可以加载更多
		mBargainTicketList.setPullRefreshEnable(false);
		mBargainTicketAdapter = new FlightBargainTicketAdapter(this,null);//填充Adapter
		mBargainTicketList.setAdapter(mBargainTicketAdapter);
		mBargainTicketList.setXListViewListener(this);//列表控件
		mBargainTicketList.testPullLoadEnable(false);//是否加载更多特价机票
		showDialog();//进度条
		startTask();//执行请求
	}
	
	
	/**
	 * 返回产品列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e("countOrderPrice", String.valueOf(mBargainTicketAdapter.getCount()));
		// 列表带有头部，位置需减一
		MobileMinPriceRecord mobileMinPriceRecord = mBargainTicketAdapter.getDatas().get(position - 1);

		/**
		 * 创建跳转 Activty
		 */
		Intent intent = new Intent(FlightBargainTicketActivity.this, FlightNewSearchListActivity.class);

		// One-way search extras: departure city, arrival city and takeoff date, all taken from the
		// tapped fare.
		intent.putExtra("flight.round.trip",false);
		intent.putExtra("t.city",mobileMinPriceRecord.getFromCityName());
		intent.putExtra("l.city",mobileMinPriceRecord.getToCityName());
		intent.putExtra("go.date",mobileMinPriceRecord.getTakeoffDate());
		startActivity(intent);

		//activity切换动画
		overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
	}
	
	//开启异步任务
	private void startTask(){
		// A new task is created on every call, because an AsyncTask instance can only be executed
		// once.
		mFlightListTask = new FlightBargainTicketTask(sessionId);
		mFlightListTask.execute();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Going back to page 1 makes onPostExecute replace the rows instead of appending them. The
		// timestamp becomes the refresh label in onLoad.
		pageIndex = 1;
		lastUpgradeDate = new Date();
		startTask();
		enableAllWidget(false);//查询过程中控件不可点击
		mainLayout.setEnabled(false);
		mainLayout.setClickable(false);
	}

	//设置列表控件是否可用
	private void enableAllWidget(boolean flag){
		if (flag) {
			mBargainTicketList.setEnabled(true);
			mBargainTicketList.setClickable(true);
		}else {
			mBargainTicketList.setEnabled(false);
			mBargainTicketList.setClickable(false);
		}
	}
	
	@Override
	public void onLoadMore() {
		
	}
	//加载结束
	private void onLoad() {
		// Ends both pull indicators. showNoData calls this after every fetch result.
		mBargainTicketList.stopRefresh();
		mBargainTicketList.stopLoadMore();
		mBargainTicketList.setRefreshTime(DateU.dateToStr(lastUpgradeDate, "yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * 设置参数
	 */
	private void setParams() {

		// The three header strings are the placeholders shown while nothing is chosen.
		if (mStartText.getText().toString().equals("出发地")) {
			fromCity = "";
		}else{
			fromCity = mStartText.getText().toString();
		}

		if (mArriveText.getText().toString().equals("到达地")) {
			arriveCity = "全部";//表示全部
		}else{
			arriveCity =  mArriveText.getText().toString();
		}

		if (mMonthText.getText().toString().equals("出发时间") || mMonthText.getText().toString().equals("不限")) {
			startMonth = "不限";
		}else{
			startMonth =  mMonthText.getText().toString();
		}
	}

	//Task
	class FlightBargainTicketTask extends AsyncTask<Void, Void, List<MobileMinPriceRecord>>
	{
		/**
		 * Session id captured when the task is built and sent with the request in doInBackground.
		 */
		private String sessionID;
		
		public FlightBargainTicketTask(String sessionID)
		{
			this.sessionID = sessionID;
		}
		
		@Override
		protected void onPostExecute(List<MobileMinPriceRecord> result)
		{
			// A failed fetch keeps any earlier full list. If there was none, the next line makes
			// FlightsInfo an empty list, so it is never null after this point.
			if (result != null || FlightsInfo == null) FlightsInfo = result;
			if (FlightsInfo == null) FlightsInfo = new ArrayList<MobileMinPriceRecord>();
			// Controls are enabled again whether the fetch succeeded or failed.
			enableAllWidget(true);
			mainLayout.setEnabled(true);
			mainLayout.setClickable(true);
			if (result == null)
			{
				Log.e("size","empty");
				// When the fetch fails, the last full list is kept; only if none was loaded yet are the
				// rows already in the adapter copied into FlightsInfo, so later filtering in hide() still works.
				if (FlightsInfo.isEmpty() && mBargainTicketAdapter.getCount() > 0) FlightsInfo.addAll(mBargainTicketAdapter.getDatas());
				showNoData();
				dismissDialog();
			}
			else
			{
				try
				{
					Log.e("size",String.valueOf(result.size()));
					
					
					//筛选日程
					String fcity = mStartText.getText().toString();
					if (fcity.equals("出发地")) fcity = "";
					String tocity = mArriveText.getText().toString();
					if (tocity.equals("到达地")) tocity = "全部";
					String month = mMonthText.getText().toString();
					if (month.equals("出发时间")) month = "不限";
					
					// With no criteria set, the fetched rows go to the adapter as they are.
					if (fcity.equals("") && tocity.equals("全部") && month.equals("不限"))
					{
						if (pageIndex == 1) mBargainTicketAdapter.updateDatas(result);
						else mBargainTicketAdapter.addDatas(result);
					}
					else
					{
						
						
						Log.e("james","ye0");
						
						// With any criterion set, a new filtered list is built in one of four
						// branches: departure only; month with optional departure; arrival with
						// optional departure; or all three. Months are compared as
						// DateU.getMonthFromDate plus "月".
						FlightsInfo2 = new ArrayList<MobileMinPriceRecord>();
						for (int i = 0; i < result.size(); i++)
						{
							if (tocity.equals("全部") && month.equals("不限"))
							{
								Log.e("james","ye1");
								if (FlightsInfo.get(i).getFromCityName().equals(fcity))
									FlightsInfo2.add(result.get(i));
							}
							else if (tocity.equals("全部") && !month.equals("不限")) 
							{
								Log.e("james","ye2");
								String temp = DateU.getMonthFromDate(FlightsInfo.get(i).getTakeoffDate()) + "月";
								if (temp.equals(month))
								{
									if (fcity.equals("")) FlightsInfo2.add(result.get(i));
									else if (FlightsInfo.get(i).getFromCityName().equals(fcity))
										FlightsInfo2.add(result.get(i));
								}
							}
							else if (!tocity.equals("全部") && month.equals("不限")) {
								Log.e("james","ye3");
								if (FlightsInfo.get(i).getToCityName().equals(tocity))
								{
									if (fcity.equals("")) FlightsInfo2.add(result.get(i));
									else if (FlightsInfo.get(i).getFromCityName().equals(fcity))
										FlightsInfo2.add(result.get(i));
								}
							}
							else
							{
								Log.e("james","ye4");
								String temp = DateU.getMonthFromDate(FlightsInfo.get(i).getTakeoffDate()) + "月";
								if (FlightsInfo.get(i).getFromCityName().equals(fcity) && FlightsInfo.get(i).getToCityName().equals(tocity)
										&& temp.equals(month))
									FlightsInfo2.add(result.get(i));
							}
						}
						mBargainTicketAdapter.updateDatas(FlightsInfo2);
					}
					
					
					String temp = (DateU.dateToStr(FlightsInfo.get(0).getTakeoffDate())).substring(6,7) + "月";
					Log.e("yue",temp);

					// After a successful fetch, pull-to-refresh is enabled. showNoData then
					// chooses between the list and the empty state from the adapter row count.
					mBargainTicketList.setPullRefreshEnable(true);//控件是否刷新数据
					showNoData();//无数据
					// Leaves the main layout disabled, which undoes the enable that
					// setShowListDataState(true) applies when the list is empty.
					mainLayout.setEnabled(false);
					mainLayout.setClickable(false);
				}
				catch (Exception e) {
					// Any exception while filtering falls back to showNoData with whatever rows
					// the adapter already holds.
					showNoData();
				}
				dismissDialog();
			}
		}

		@Override
		protected List<MobileMinPriceRecord> doInBackground(Void... params)
		{
			// The list stays null on any exception, and onPostExecute treats null as a failed
			// fetch.
			List<MobileMinPriceRecord> list = null;
			try {
				Log.e("session",this.sessionID);
				list = AgentFactory.getAgent().mobile__findSpecialDynamicDataByDomAir(null,this.sessionID);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("james","null");
			}
			return list;
		}
	}
	
	private void showNoData()
	{
		showDialog();
			
		// With no rows, pull-to-refresh is turned off, the empty layout is shown and the filter
		// header is hidden. With rows, the reverse happens.
		if (mBargainTicketAdapter.getCount() == 0)
		{
			mBargainTicketList.setPullRefreshEnable(false);
			setShowListDataState(true);//无数据
		}
		else
		{
			mBargainTicketList.setPullRefreshEnable(true);
			setShowListDataState(false);	
		}

		// Once a filtered list exists, the empty layout is hidden whatever the row count.
		if(FlightsInfo2 != null){
			rlNoData.setVisibility(View.GONE);
		}

		onLoad();
	}
	
	private void setShowListDataState(boolean flag)
	{
		if (flag) {
			rlNoData.setVisibility(View.VISIBLE);
			// The main layout is made clickable while the empty layout shows.
			mainLayout.setEnabled(true);
			mainLayout.setClickable(true);
			mBargainTicketTopFilterLayout.setVisibility(View.GONE);
		}
		else {
			rlNoData.setVisibility(View.GONE);
			mBargainTicketTopFilterLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 定位
	 */
	@Override
	public void locating() {}
	@Override
	public void locationed(AMapLocation aMapLocation) {
		// LocationManager calls this when a fix arrives, which happens when getLocation registered
		// this activity because no fix existed yet.
		this.aMapLocation = aMapLocation;
		showLocation();
	}
	@Override
	public void locationFail(String faileMessage) {}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		finishActivity();
	}
	
    /**
     * Hides the soft keyboard only when a focused view with a window token exists. It runs at the
     * start of every onClick.
     */
    private void setKeyBoard() {
    	InputMethodManager imm = (InputMethodManager)   
    			getSystemService(Context.INPUT_METHOD_SERVICE);  
		  
		if (imm.isActive()  && getCurrentFocus() != null)   {  
			
		  if (getCurrentFocus().getWindowToken() != null) {   
		    	
		      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),   
		      InputMethodManager.HIDE_NOT_ALWAYS);  
		  }  
		}  
	}
	
	/**
	 * 设置有效控件，并可见
	 * @param mpv 有效控件
	 * @param clickText 被点击的文本控件
	 * @param layoutId 弹出布局类型
	 */
	private void setPopView(FlightBargainTicketTopFilterView mpv,TextView clickText, int layoutId)
	{


		// There are four cases. On the first open, this activity registers as listener, passes
		// locationCity and opens the layout with the third flag false. If month is open and month
		// is tapped again, the content is cleared. If month is open and another header is tapped,
		// that header takes over and opens with false. If a city header is open and a different
		// header is tapped, it opens with true before switching. If the same city header is tapped
		// again, the content is cleared. Example: tapping departure, then arrival, calls
		// setMyPopupView(true,1,false) and then setMyPopupView(true,2,true).
		if (myCurrentView == null)//如果当前控件为空
		{//第一次点击控件经过的地方
			myCurrentView = mpv;
			currentText = clickText;
			currentLayoutId = layoutId;
			myCurrentView.setLocationCity(locationCity);
			myCurrentView.setOnViewChangeLisener(this);
			myCurrentView.setMyPopupView(true, layoutId,false);
		}
		else if (currentText == mMonthText)//如果当前控件是时间
		{
			if (clickText == mMonthText) //如果点击是时间控件
			{//点击同一个控件的时候，清空布局中的VIew，但不隐藏
				myCurrentView.clearView();
			}
			else//点击不是时间控件
			{
				//点击另外一个控件的时候，隐藏其他的View，显示当前点击View
				myCurrentView = mpv;
				currentText = clickText;
				currentLayoutId = layoutId;
				myCurrentView.setOnViewChangeLisener(this);
				myCurrentView.setMyPopupView(true, layoutId,false);
			}
		}
		else if (currentText != clickText && currentText != mMonthText) 
		{//当前控件不是时间控件，点击控件不是当前控件
			//点击另外一个控件的时候，隐藏其他的View，显示当前点击View
			myCurrentView.setMyPopupView(true, layoutId,true);
			currentText = clickText;
			currentLayoutId = layoutId;
			myCurrentView = mpv;
		}
		else if (currentText == mStartText || currentText == mArriveText)
		{//当前控件不是时间控件，点击控件是当前控件,清除当前控件的View
			myCurrentView.clearView();
		}
		
		// The tapped header shows the closed arrow. hide() resets all three headers to expand
		// arrows after 200 ms.
		Util.setTextViewDrawbleRight(clickText, R.drawable.arrow_close,FlightBargainTicketActivity.this);//关闭三角符号
	}

	/**
	 * 控件显示
	 */
	@Override
	public void show()
	{
		// Filter-view callback. It slides the popup in, shows the mask and disables the list so
		// rows underneath can't be tapped.
		myCurrentView.startAnimation(dropdown_in);//开启滑动动画
		myCurrentView.setVisibility(View.VISIBLE);
		maskview.clearAnimation();
		maskview.setVisibility(View.VISIBLE);
		enableAllWidget(false);
	}

	/**
	 * 控件隐藏
	 */
	@Override
	public void hide() {

		// The mask and popup are set to GONE before their out animations start.
		maskview.setVisibility(View.GONE);
		maskview.clearAnimation();
		maskview.startAnimation(dropdown_mask_out);
		myCurrentView.setVisibility(View.GONE);
		myCurrentView.startAnimation(dropdown_out);

		// Filtering only happens when a full list has been loaded and is non-empty.
		if (FlightsInfo.size() > 0)
		{
			FlightsInfo2 = new ArrayList<MobileMinPriceRecord>();
			
			// Only the criterion for the header that opened the popup is updated from its text.
			// The other two keep their earlier values.
			if (currentText.getId() == R.id.flight_bargain_ticket_startCity_txt) 
				fromCity = currentText.getText().toString();
			else if (currentText.getId() == R.id.flight_bargain_ticket_arriveCity_txt)
				arriveCity = currentText.getText().toString();
			else if (currentText.getId() == R.id.flight_bargain_ticket_startDate_txt)
			startMonth = currentText.getText().toString();
			
			// Each record goes through addFlightInfo, which appends matches to the FlightsInfo2
			// just created.
			for (int i = 0; i < FlightsInfo.size(); i++)
			{
				addFlightInfo(FlightsInfo.get(i),fromCity,arriveCity,startMonth);
			}
			
			Log.e("james",String.valueOf(myCurrentView.getSelected()));
			
			// The adapter is updated only when the popup reports that a value was selected, so
			// closing without a choice leaves the rows as they were.
			if (myCurrentView.getSelected())
			{
				mBargainTicketAdapter.updateDatas(FlightsInfo2);
			}
			
		}
		
		// The popup counts as closed, so the next header tap takes the first-open branch of
		// setPopView.
		myCurrentView = null;
		enableAllWidget(true);
		
// Arrows are reset 200 ms later, after the out animations have started.
final Handler handler = new Handler();
		
Runnable runnable = new Runnable() {
   @Override
	public void run() {
		Util.setTextViewDrawbleRight(mMonthText, R.drawable.arrow_expand,FlightBargainTicketActivity.this);//向下三角符号
		Util.setTextViewDrawbleRight(mStartText, R.drawable.arrow_expand,FlightBargainTicketActivity.this);//向下三角符号
		Util.setTextViewDrawbleRight(mArriveText, R.drawable.arrow_expand,FlightBargainTicketActivity.this);//向下三角符号
	}
};
		
		handler.postDelayed(runnable, 200);
	}

	/**
	 * 添加航班信息
	 * @param info 航班信息
	 * @param fcity 出发地
	 * @param tocity 目的地
	 * @param month 月份
	 */
	private void addFlightInfo(MobileMinPriceRecord info, String fcity,String tocity, String month)
	{
		L.e("fcity:"+fcity+",tocity:"+tocity+",month:"+month);
		// A criterion matches any record when it is null, empty or one of the placeholder or
		// no-limit texts. Otherwise it must equal the record's city. Example: with fcity "北京",
		// tocity "全部" and month "3月", a 北京→上海 fare passes only if getMonthFromDate gives 3 for its
		// takeoff date.
		if ((NullU.isNull(fcity) || fcity.equals("") || fcity.equals("全部") || fcity.equals("出发地") || fcity.equals("不限") || info.getFromCityName().equals(fcity)) //出发地
			&& (NullU.isNull(tocity) || tocity.equals("") || tocity.equals("全部") || tocity.equals("到达地") || tocity.equals("不限") || info.getToCityName().equals(tocity))) //目的地
		{
			String m = DateU.getMonthFromDate(info.getTakeoffDate()) + "月";
			if (NullU.isNull(month) || month.equals("") || month.equals("出发时间") || month.equals("不限") || month.equals(m)) //月份
			{
				FlightsInfo2.add(info);
			}
		}
	}
	
	/**
	 * 获取文本框值过程，本监听器使用
	 */
	@Override
	public void setSelectedText(String text)
	{
		// Called by the filter view with the chosen value. hide() reads this text back as the new
		// criterion.
		currentText.setText(text);
	}
	

	/**
	 * 地图定位
	 */
	private void getLocation() {
		// Without a network only a toast is shown. With one, a fix that LocationManager already
		// has is used at once, and otherwise a progress dialog is shown and this activity waits
		// for the locationed callback.
		if (NetworkUtils.isNetworkAvailable(this))
		{
			isLocated = false;
			LocationManager locManager = LocationManager.getInstance();
			if (locManager.isLocationed())
			{
				aMapLocation = locManager.getLocation();
				showLocation();
			}
			else
			{
				showDialog();//进度条
				locManager.setLocationInterface(this);//回调监听接口
				locManager.getLocation(this);//定位
			}
		}
		else showTaost("当前无网络！");
	}

	private void showLocation()
	{
		if (aMapLocation != null)
		{
			// "市" is removed from the city name, so "杭州市" becomes "杭州".
			String cityName = aMapLocation.getCity().replace("市", "");//保存城市名称
			// locationCity is set only here; showLocation runs when LocationManager already had
			// a fix or when locationed() delivers one.
			locationCity = cityName;
			// The city is also saved in preferences under the key "bargainLocation".
			PreferenceUtil.put(this, "bargainLocation", locationCity);//保存当前定位城市
		}
		else showTaost("获取位置失败！");
	}


	
	/**注册每个控件点击事件*/
	@Override
	public void onClick(View v) {
		setKeyBoard();
		
		// Header taps pass layout codes 1, 2 and 3 to setPopView.
		switch (v.getId()) {
		case R.id.activity_new_flight_bargain_ticket_layout_back_pressview://点击返回
			finishActivity();
			break;
		case R.id.flight_bargain_ticket_startCity_txt://点击出发地
			setPopView(myPopView,mStartText, 1);
			break;
		case R.id.flight_bargain_ticket_arriveCity_txt://点击到达地
			setPopView(myPopView,mArriveText, 2);
			break;
		case R.id.flight_bargain_ticket_startDate_txt://点击出发时间
			setPopView(myPopView,mMonthText, 3);
			break;
		// Tapping the mask clears the popup content and forgets the current view without calling
		// hide(). It then falls through to the main layout case, which only logs.
		case R.id.mask:
			if (myCurrentView != null) {
				myCurrentView.clearView();
			}
			myCurrentView = null;
		case R.id.flight_bargain_ticket_main_list_layout://主界面
			Log.e("click","frame");
			break;
		// Tapping the empty state shows the progress dialog and fetches again with the same
		// session id. pageIndex is left as it is.
		case R.id.flight_bargain_ticket_rl_nodata:
			showDialog();
			startTask();
			break;
		default:
			break;
		}
		
	}
	
}
