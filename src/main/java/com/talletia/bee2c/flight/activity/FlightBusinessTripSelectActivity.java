/*
 * Shows the user's business-trip bills for a chosen domestic or overseas flight and lets them pick
 * one before going on to order confirmation. onCreate reads the flight, fare and order extras from
 * the Intent, starts a background fetch of the bills, then builds the title and list. Two pieces
 * of state tie the screen together: errandBills, filled when the fetch returns, and selBillId, the
 * list position the user tapped. The Next button forwards the flight extras plus the chosen bill
 * to one of two confirmation screens. Adding a new trip returns here and triggers a fresh fetch.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.flight.view.FlightTripSelTitleLayout;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.TripUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileAirTicketOrderNew;
import com.talletia.etc.model.mobile.MobileApproveConfigBean;
import com.talletia.etc.model.mobile.MobileErrandBill;
import com.talletia.etc.model.mobile.MobileInsuranceProduct;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairOrderCreatePara;
import com.talletia.etc.model.mobile.MobileIntairRuleBean;
import com.talletia.etc.model.mobile.MobileIntairSegment;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlightBusinessTripSelectActivity extends
		Bee2cBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private RelativeLayout rlTitle;
	private Button btnNext;
	private ListView mLv;
	private RelativeLayout rlAddNewBusinessTrip;
	
	/**
	 * Read once, when the activity instance is constructed, so a login that changes afterwards is
	 * not seen by this screen.
	 */
	private String sessionId= MyApplication.loginNewResult.getMessage();
	private PressImageView backPress;
	/**
	 * 行程列表
	 */
	private List<MobileErrandBill> errandBills;
	private CommonAdapter<MobileErrandBill> mCommonAdapter;
	/**
	 * 行程是否选中的id
	 */
	private int selBillId = -1;

	public static final int MODE_OVERSEA_FLIGHT = 48;
	public static final String MODE = "mode";
	private boolean isRoundTrip;
	private ImageView ivDetailExpand;
	private MobileOsbAirInfo goFlight;
	private TextView tvGoStops;
	private LinearLayout llOverseaTitle;
	private TextView tvBackStops;
	private MobileOsbAirInfo backFlight;
	// 选中要提交给差旅信息
	private MobileIntairFlightFare goOFlight, backOFlight;
	/**
	 * Stays -1 when the Intent carries no mode extra; every check below compares only against
	 * MODE_OVERSEA_FLIGHT, so that case and any other value follow the domestic branch.
	 */
	private int mode;
	private MobileIntairOrderCreatePara createPara;
	private String cabinGradeName;
	
	private ArrayList<String> configShowDatas;
	private List<MobileApproveConfigBean> selApprvers;
	private List<MobileInsuranceProduct> insurances;
	private boolean isCloseFlightDetail=false;
	private double insurancePrice=0;
	private MobileOsbAirCapsuleInfo goCap, backCap;
	private MobileAirTicketOrderNew goAir,backAir;
	private MobileIntairRuleBean ruleBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_business_trip_layout);
		getData();
		// The fetch starts before initView, yet onPostExecute runs on the main thread only after
		// onCreate returns, so the adapter it updates already exists by then.
		requestTripList();
		initView();
		initListener();
	}

	/**
	 * 请求行程列表
	 */
	private void requestTripList() {
		showDialog();
		new FlightTripListTask(sessionId).execute();
	}

	private void getData() {
		Intent intent=getIntent();
		// Return-leg extras are read only when this flag is true; on a one-way trip the back
		// fields stay null.
		isRoundTrip=intent.getBooleanExtra("isroundtrip", false);
		mode=intent.getIntExtra(MODE, -1);
		if(mode==FlightBusinessTripSelectActivity.MODE_OVERSEA_FLIGHT){
			goOFlight=(MobileIntairFlightFare) intent.getSerializableExtra("goflight");
			if(isRoundTrip){
				backOFlight=(MobileIntairFlightFare) intent.getSerializableExtra("backflight");
			}
			createPara=(MobileIntairOrderCreatePara) intent.getSerializableExtra("order");
			cabinGradeName=intent.getStringExtra("cabin.grade.name");
		}else{
			L.e("mode:"+mode);
			goAir=(MobileAirTicketOrderNew) intent.getSerializableExtra("goairinfo");
			goCap=(MobileOsbAirCapsuleInfo) intent.getSerializableExtra("goflightcap");
			// The domestic flight details come from inside the order object rather than from a
			// separate extra, so goairinfo must be present in this mode.
			goFlight=goAir.getAirInfo();
			if(isRoundTrip){
				backAir=(MobileAirTicketOrderNew) intent.getSerializableExtra("backairinfo");;
				backCap=(MobileOsbAirCapsuleInfo) intent.getSerializableExtra("backflightcap");
				backFlight=backAir.getAirInfo();
			}
		}
		configShowDatas=intent.getStringArrayListExtra("config.show.data");
		// Unchecked cast: whatever Serializable was stored under this key is assumed to be a list
		// of insurance products.
		insurances=(List<MobileInsuranceProduct>) intent.getSerializableExtra("sel.insurances");
		selApprvers=(List<MobileApproveConfigBean>) intent.getSerializableExtra("sel.approvers");
		insurancePrice=intent.getDoubleExtra("insurance.price", 0.0);
		ruleBean=(MobileIntairRuleBean) intent.getSerializableExtra("oversea.rule");
	}

	private void initView() {
		rlTitle = (RelativeLayout) findViewById(R.id.activity_flight_business_trip_rl_title);
		// 选择行程 标题
		FlightTripSelTitleLayout titleLayout;
		if(mode==FlightBusinessTripSelectActivity.MODE_OVERSEA_FLIGHT){
			// On a one-way trip the back argument is null in both branches.
			titleLayout=new FlightTripSelTitleLayout(this, goOFlight, backOFlight);
		}else{
			titleLayout=new FlightTripSelTitleLayout(this, goFlight, backFlight);
		}
		RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpTitle.topMargin=DimenUtils.dip2px(this, 12);
		lpTitle.bottomMargin=DimenUtils.dip2px(this, 2);
		lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlTitle.addView(titleLayout, lpTitle);
		
		btnNext = (Button) findViewById(R.id.activity_flight_business_trip_btn_next);
		mLv = (ListView) findViewById(R.id.activity_flight_business_trip_lv_bills);
		rlAddNewBusinessTrip = (RelativeLayout) findViewById(R.id.activity_flight_business_trip_rl_add_bill);
		backPress=(PressImageView) findViewById(R.id.activity_flight_business_trip_back_pressview);
		
		showListView();
	}

	/**
	 * 列表定义
	 */
	private void showListView() {
		// errandBills is still unset at this point; the real list reaches the adapter later
		// through updateDatas in onPostExecute.
		mCommonAdapter = new CommonAdapter<MobileErrandBill>(this, errandBills,
				R.layout.flight_business_trip_list_item_layout) {
			@Override
			public void convert(ViewHolder helper, MobileErrandBill item) {
				// Comparing the row position with selBillId makes exactly one row show the filled
				// radio icon, and every row shows the empty one while selBillId is -1.
				if (selBillId == helper.getPosition()) {
					helper.setImageResource(
							R.id.flight_business_trip_list_item_layout_iv_sel_state,
							R.drawable.icon_radio);
				} else {
					helper.setImageResource(
							R.id.flight_business_trip_list_item_layout_iv_sel_state,
							R.drawable.icon_radio_no);
				}

				// 姓名+同行人
				StringBuffer sbNameInfo=new StringBuffer();
				sbNameInfo.append(item.getCreatedName());
				// Companions are added after a " | " separator only when present, so a solo trip
				// shows just the creator's name.
				if(NullU.isNotNull(item.getCompanions())){
					sbNameInfo.append(" | ");
					sbNameInfo.append(TripUtil.getTripPeople(item.getCompanions(), true));
				}
				helper.setText(R.id.flight_business_trip_list_item_layout_tv_name, sbNameInfo.toString());
				//单号
				helper.setText(
						R.id.flight_business_trip_list_item_layout_tv_trip_num,
						item.getBillNum());
				//出/到城市
				String[] citys=TripUtil.getTripFirstCitys(item.getJourneyInfo());
				TextView tvGoCity=helper.getView(R.id.flight_business_trip_list_item_layout_tv_from_city);
				// The icon comes from the first journey's transport code, so each bill is expected
				// to have at least one journey.
				int drawRes=TripUtil.getTrafficToolDrawbleFromCode(item.getJourneys().get(0).getTrafficTool());
				Util.setTextViewDrawbleLeft(tvGoCity, drawRes, FlightBusinessTripSelectActivity.this);
				tvGoCity.setText(citys[0]);
				helper.setText(
						R.id.flight_business_trip_list_item_layout_tv_to_city,
						citys[1]);
				//出发到达时间
				String[] times=TripUtil.getTripTimes(item.getJourneys());
				helper.setText(
						R.id.flight_business_trip_list_item_layout_tv_start_date_time,
						times[0]);
				helper.setText(
						R.id.flight_business_trip_list_item_layout_tv_arrive_date_time,
						times[1]);
				//出差事由
				helper.setText(
						R.id.flight_business_trip_list_item_layout_tv_trip_type,
						item.getReason());

			}
		};
		mLv.setAdapter(mCommonAdapter);
	}
	private void initListener() {
		btnNext.setOnClickListener(this);
		mLv.setOnItemClickListener(this);
		rlAddNewBusinessTrip.setOnClickListener(this);
		backPress.setOnClickListener(this);
		if(ivDetailExpand!=null){
			ivDetailExpand.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// A second tap arriving too soon after the previous one is dropped, so one press cannot
		// open two screens.
		if(MyApplication.isFastClick()){//限制快速点击
			return ;
		}
		switch (v.getId()) {
		case R.id.activity_flight_business_trip_back_pressview:
			finishAcitivty();
			break;
		case R.id.activity_flight_business_trip_rl_add_bill:
			startAddNewTripActivity();
			break;
		case R.id.activity_flight_business_trip_btn_next:
			// The next screen needs a chosen bill, so Next only shows a prompt until a row has
			// been tapped.
			if (selBillId == -1) {
				Tools.showInfo(this, "请选择出差订单！");
			} else {
				startFlightOrderConfirmActivity();
			}
			break;
		default:
			break;
		}
	}

	private void startFlightOrderConfirmActivity() {
		if(mode==MODE_OVERSEA_FLIGHT){
			//国际机票
			Intent intent=new Intent(this, FlightOverseaOrderConfirmActivity.class);
			intent.putExtra("goflight", goOFlight);
			intent.putExtra("isroundtrip",isRoundTrip);
			
			//添加行程单号
			MobileErrandBill bi=errandBills.get(selBillId);
			intent.putExtra("tripreason",bi);
			if(isRoundTrip){
				if(null!=backOFlight){
					intent.putExtra("backflight", backOFlight);
				}
			}
			// The chosen bill's id is written into the shared order parameters before they are
			// forwarded, so the overseas order carries the bill.
			createPara.setBillId(bi.getBillId());
			intent.putExtra("order", createPara);
			intent.putExtra("bill.ext", bi.getReason());
			intent.putExtra("oversea.rule", ruleBean);
			intent.putExtra("cabin.grade.name", cabinGradeName);
			intent.putStringArrayListExtra("config.show.data", configShowDatas);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}else{
			//国内机票
			Intent intent = new Intent(this,
					FlightOrderConfirmActivity.class);
			intent.putExtra("goairinfo", goAir);
			intent.putExtra("goflightcap",goCap);
			intent.putExtra("isroundtrip", isRoundTrip);
			// 选中行程提交下一页
			intent.putExtra("tripreason", errandBills.get(selBillId));
			intent.putExtra("tripid", errandBills.get(selBillId).getBillId());
			intent.putExtra("insurance.price", insurancePrice);
			if(insurances!=null){
				// The cast requires the list stored in the Intent to be an ArrayList; any other
				// List type would throw ClassCastException here.
				intent.putExtra("sel.insurances", (ArrayList<MobileInsuranceProduct>)insurances);
			}
			if (isRoundTrip) {
				intent.putExtra("backairinfo",backAir);
				intent.putExtra("backflightcap",backCap);
			}
			 // These extras are attached only when non-empty, so the next screen sees a missing
			 // extra rather than an empty list.
			 if(NullU.isNotNull(configShowDatas)&&configShowDatas.size()>0){
				 intent.putStringArrayListExtra("config.show.data", configShowDatas);
			 }
			 if(NullU.isNotNull(selApprvers)&&selApprvers.size()>0){
				 intent.putExtra("sel.approvers", (ArrayList<MobileApproveConfigBean>)selApprvers);
			 }
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

	private void startAddNewTripActivity() {
		Intent intent = new Intent(this, AddNewTripActivity.class);
		intent.putExtra("isroundtrip",isRoundTrip);
		// The back dates start as null because Java's definite-assignment rules do not follow the
		// isRoundTrip checks, so they must be assigned on every path before being read.
		Date dGS,dGE,dBS=null,dBE=null;
		if(mode==MODE_OVERSEA_FLIGHT){
			//国际机票
			intent.putExtra("oversea.flight", true);
			intent.putExtra("mode", 81);
			List<MobileIntairSegment> goSegs=goOFlight.getFlight().getSegments();
			String[] citys=FlightUtil.getFromAndToCityName(goSegs);
			intent.putExtra("from.city", citys[0]);
			intent.putExtra("to.city", citys[1]);
			// Overseas fares supply real departure and arrival dates, so the trip window matches
			// the actual flight span.
			Date[] goDates=FlightUtil.getDepAndArriDate(goOFlight);
			dGS=goDates[0];dGE=goDates[1];
			if(isRoundTrip){
				Date[] backDates=FlightUtil.getDepAndArriDate(backOFlight);
				dBS=backDates[0];dBE=backDates[1];
			}
			intent.putExtra("goflight", goOFlight);
			if(isRoundTrip){
				intent.putExtra("backflight", backOFlight);
			}
			intent.putExtra("order", createPara);
			intent.putExtra("oversea.rule", ruleBean);
			intent.putExtra("cabin.grade.name", cabinGradeName);
			intent.putStringArrayListExtra("config.show.data", configShowDatas);
		}else{
			intent.putExtra("from.city", goFlight.getFromCityName());
			intent.putExtra("to.city", goFlight.getToCityName());
			intent.putExtra("mode", 80);
			intent.putExtra("insurance.price", insurancePrice);
			dGS=goFlight.getTakeoffDate();
			// Domestic flights give only a takeoff date, so the window end is
			// DateU.addDay(takeoff, 1) rather than an arrival time.
			dGE=DateU.addDay(dGS, 1);
			if(isRoundTrip){
				dBS=backFlight.getTakeoffDate();
				dBE=DateU.addDay(dBS, 1);
			}
			intent.putExtra("goairinfo", goAir);
			intent.putExtra("goflightcap", goCap);
			if(isRoundTrip){
				intent.putExtra("backairinfo", backAir);
				intent.putExtra("backflightcap", backCap);
			}
		}
		//去程日期
		intent.putExtra("go.s.date",dGS);
		intent.putExtra("go.e.date", dGE);
		if(isRoundTrip){
			intent.putExtra("back.s.date", dBS);
			intent.putExtra("back.e.date", dBE);
		}
		// Started for a result so onActivityResult can refresh the list once the new trip has been
		// saved.
		startActivityForResult(intent, AddNewTripActivity.REQEUST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case AddNewTripActivity.REQEUST_CODE:
			//添加了新行程，需要获取最新单号，所以重新请求
			if(resultCode==AddNewTripActivity.RESULT_CODE_SUCCESS){
				// Selection is cleared before refetching because positions in the new list need
				// not match the old ones.
				selBillId = -1;
				requestTripList();
			}
			break;
		}
	}
	/**
	 * 列表滚动到开始处
	 */
	private void resetListViewPosition() {
		// The 500 ms delay lets the list lay out its new rows before it scrolls back to the first
		// one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mLv.setSelected(true);
				mLv.setSelection(0);
			}
		}, 500);
	}

	class FlightTripListTask extends
			AsyncTask<Void, Void, List<MobileErrandBill>> {
		private String sessionID,type;
		public FlightTripListTask(String sessionID){
			this.sessionID=sessionID;
			// The bill type sent to the server follows the screen mode: "OVERSEAS" for overseas
			// flights, "INLAND" for everything else.
			if(mode==MODE_OVERSEA_FLIGHT){
				type="OVERSEAS";
			}else{
				type="INLAND";
			}
		}
		@Override
		protected void onPostExecute(List<MobileErrandBill> result) {
			// A null result still replaces the old list and is passed to the adapter, and the
			// loading dialog is closed in every case.
			errandBills = result;
			if (result == null) {
				Tools.showInfo(FlightBusinessTripSelectActivity.this, "获取出差单失败，请稍后重试！");
			}
			mCommonAdapter.updateDatas(errandBills);
			resetListViewPosition();
			dismissDialog();
		}

		@Override
		protected List<MobileErrandBill> doInBackground(Void... params) {
			List<MobileErrandBill> result = null;
			try {
				// Any exception is printed and swallowed, so a failed call reaches onPostExecute
				// as null, which then shows the retry message.
				result = AgentFactory.getAgent().findMyErrandsForBook(
						null, sessionID, type, 20);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * 选择一个出差单
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selBillId = position;
		// Redrawing the rows lets convert move the filled radio icon to the newly tapped position.
		mCommonAdapter.notifyDataSetChanged();
	}

	/**
	 * 物理返回键处理
	 */
	public void onBackPressed() {
		// Sends the hardware back key through the same close path as the on-screen back arrow, so
		// both play the same exit animation.
		finishAcitivty();
	}

	/**
	 * Activity自定义返回动画
	 */
	private void finishAcitivty() {
		finish();
		// Called right after finish so the closing transition uses these slide animations instead
		// of the default.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
}
