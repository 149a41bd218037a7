/*
 * Lists the user's business-trip forms so one can be attached to a train-ticket order before it
 * goes to the order confirmation screen. The order, train and cities arrive as intent extras, a
 * background task loads the forms into the list, and tapping a row records its position for the
 * radio icons. "Next" passes that form and the original extras on to TrainOrderConfirmActivity.
 * Adding a form opens AddNewTripActivity for a result, and a successful return clears the
 * selection and reloads the list.
 */
package com.talletia.bee2c.train.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.flight.activity.AddNewTripActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.TrainUtil;
import com.talletia.bee2c.util.TripUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileErrandBill;
import com.talletia.etc.model.mobile.MobileErrandJourney;
import com.talletia.etc.model.mobile.MobileTrainOrder;
import com.talletia.etc.model.mobile.MobileTrainsBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择出差单，关联到火车票订单后进入订单确认界面
 */
public class TrainBusinessTripSelectActivity extends Bee2cBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private List<MobileErrandBill> errandBills;
	
	private ListView mLv;
	private Button btnNext;
	private PressImageView backPress;
	private CommonAdapter<MobileErrandBill> mCommonAdapter;
	private RelativeLayout rlAddNewBusinessTrip;
	/**
	 * Position of the chosen row in errandBills, not a bill id; -1 means nothing is chosen and
	 * blocks the "next" button.
	 */
	private int selBillId = -1;
	private String sessionId = MyApplication.loginNewResult.getMessage();
	private String goCity;
	private ArrayList<String> configShowDatas;
	private String arriveCity;
	private MobileTrainOrder trainOrder;
	private MobileTrainsBean bean;

	/**
	 * Set from the selected form just before the confirmation screen is started, and sent there as
	 * "tripid".
	 */
	private Long billId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_business_trip_layout);
		// The extras must be read before the request and the views because later steps use
		// trainOrder, the cities and sessionId.
		getData();
		// The request can start before the adapter exists because onPostExecute runs on the main
		// thread only after onCreate has returned, so mCommonAdapter is set by then.
		requestTripList();
		initView();
		initListener();
	}

	/**
	 * 请求当前用户可用于预订的出差单列表
	 */
	private void requestTripList() {
		showDialog();
		new FlightTripListTask(sessionId).execute();
	}

	private void getData() {
		Intent intent = getIntent();
		
		this.goCity = intent.getStringExtra("t.city");
		this.configShowDatas = intent.getStringArrayListExtra("config.show.data");
		this.arriveCity = intent.getStringExtra("l.city");
		trainOrder = (MobileTrainOrder)intent.getSerializableExtra("ticketOrder");
		bean = (MobileTrainsBean)intent.getSerializableExtra("train.bean");
		
		// Both the order and the train are needed later: trainOrder gives the start date for a new
		// form and bean is forwarded to the next screen.
		if(NullU.isNull(trainOrder) || NullU.isNull(bean)){
			finishActivity();
		}else{
			L.e("gocity:" + goCity + ",arrivecity:" + arriveCity);
		}
	}

	private void initView() {
		btnNext = (Button)findViewById(R.id.activity_train_business_trip_btn_next);
		mLv = (ListView)findViewById(R.id.activity_train_business_trip_lv_bills);
		((TextView)findViewById(R.id.common_title_bar_layout_titlebar_tv)).setText("选择出差单");
		rlAddNewBusinessTrip = (RelativeLayout)findViewById(R.id.activity_train_business_trip_rl_add_bill);
		backPress = (PressImageView)findViewById(R.id.common_title_bar_layout_back_pressview);

		this.showListView();
	}

	/**
	 * The adapter is built once here and later refilled through updateDatas when the list request
	 * finishes.
	 */
	private void showListView() {
		mCommonAdapter = new CommonAdapter<MobileErrandBill>(this, errandBills,
				R.layout.flight_business_trip_list_item_layout) {

			@Override
			public void convert(ViewHolder helper, MobileErrandBill item) {
				// The checked icon is drawn on the row whose position equals selBillId and the
				// empty radio on all others, so only one row looks selected.
				if(selBillId == helper.getPosition()){
					helper.setImageResource(R.id.flight_business_trip_list_item_layout_iv_sel_state, R.drawable.icon_radio);
				}else{
					helper.setImageResource(R.id.flight_business_trip_list_item_layout_iv_sel_state, R.drawable.icon_radio_no);
				}
					
				helper.setText(R.id.flight_business_trip_list_item_layout_tv_name, item.getCreatedName() + " | " + TripUtil.getTripPeople(item.getCompanions(),
						true));
				helper.setText(R.id.flight_business_trip_list_item_layout_tv_trip_num, item.getBillNum());
				// The first and second entries of the returned array fill the departure and
				// arrival city fields.
				String[] citys = TripUtil.getTripFirstCitys(item.getJourneyInfo());
				TextView tvGoCity = helper.getView(R.id.flight_business_trip_list_item_layout_tv_from_city);
				// The icon beside the departure city comes from the traffic tool of the first
				// journey in the form.
				int drawRes = TripUtil.getTrafficToolDrawbleFromCode(item.getJourneys().get(0).getTrafficTool());
				Util.setTextViewDrawbleLeft(tvGoCity, drawRes, TrainBusinessTripSelectActivity.this);
				tvGoCity.setText(citys[0]);
				helper.setText(R.id.flight_business_trip_list_item_layout_tv_to_city, citys[1]);
				// The first and second entries give the start and arrival times shown in the row.
				String[] times = TripUtil.getTripTimes(item.getJourneys());
				helper.setText(R.id.flight_business_trip_list_item_layout_tv_start_date_time, times[0]);
				helper.setText(R.id.flight_business_trip_list_item_layout_tv_arrive_date_time, times[1]);
				helper.setText(R.id.flight_business_trip_list_item_layout_tv_trip_type, item.getReason());
			}
		};
		mLv.setAdapter(mCommonAdapter);
	}
	
	private void initListener() {
		btnNext.setOnClickListener(this);
		mLv.setOnItemClickListener(this);
		rlAddNewBusinessTrip.setOnClickListener(this);
		backPress.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		finishActivity();
	}
	
	@Override
	public void onClick(View v) {
		//连续点击的时候，设置防护
		if(MyApplication.isFastClick()){
			return;
		}
		
		switch (v.getId()) {
		case R.id.activity_train_business_trip_rl_add_bill:
			startAddNewTripActivity();
			break;
		case R.id.activity_train_business_trip_btn_next:
			if (selBillId == -1) {
				Tools.showInfo(this, "请选择出差订单！");
			} else {
				// The row position is turned into the form's real bill id here, because the
				// confirmation screen receives the id and the whole form separately.
				billId = errandBills.get(selBillId).getBillId();
				startTrainOrderConfirmActivity();
			}
			break;
		case R.id.common_title_bar_layout_back_pressview:
			finishActivity();
			break;
		case R.id.train_detail_ll_times:
			showTrainSchedule();
			break;
		}
	}
	
	private void showTrainSchedule(){
		TrainUtil.getInstance().showTrainSchedule(this, bean);
	}

	private void startAddNewTripActivity() {
		Intent intent = new Intent(this, AddNewTripActivity.class);
		intent.putExtra("sessionid", sessionId);
		intent.putExtra("from.city", goCity);
		intent.putExtra("to.city", arriveCity);
		// The order start date is a number in yyyyMMddHHmmss form; it becomes the new form's
		// start, and its end is set one day later.
		Date goD = DateU.parse(String.valueOf(trainOrder.getStartDate()), "yyyyMMddHHmmss");
		intent.putExtra("go.s.date", goD);
		intent.putExtra("go.e.date", DateU.addDay(goD, 1));
		intent.putExtra("mode", 0x53);
		// The result comes back in onActivityResult under the same request code.
		startActivityForResult(intent, AddNewTripActivity.REQEUST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	

	class FlightTripListTask extends AsyncTask<Void, Void, List<MobileErrandBill>> {
		private String sessionID;
		
		public FlightTripListTask(String sessionID) {
			this.sessionID = sessionID;
		}

		@Override
		protected void onPostExecute(List<MobileErrandBill> result) {
			// result is null when the request threw; the user is told and an empty list is shown.
			if (result == null) {
				// The empty list still goes through updateDatas below, so the previous rows are
				// replaced and the loading dialog is closed.
				Tools.showInfo(TrainBusinessTripSelectActivity.this, "出差单加载失败，请重试！");
				result = new ArrayList<MobileErrandBill>();
			}
			errandBills = result;
			// Rows are rebuilt from the new list, and convert again marks the row at selBillId.
			mCommonAdapter.updateDatas(errandBills);
			// Closes the dialog opened in requestTripList.
			dismissDialog();
		}

		@Override
		protected List<MobileErrandBill> doInBackground(Void... params) {
			List<MobileErrandBill> list = null;
			try {
				// Any exception is caught below and leaves list null, which onPostExecute handles.
				list = AgentFactory.getAgent().findMyErrandsForBook(null, sessionID, null, 20);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return list;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selBillId = position;
		// Redrawing the rows makes convert move the checked icon to the tapped position.
		mCommonAdapter.notifyDataSetChanged();
	}

	private void startTrainOrderConfirmActivity() {
		Intent intent = new Intent(this, TrainOrderConfirmActivity.class);
		
		intent.putExtra("ticketOrder", trainOrder);
		intent.putExtra("t.city", goCity);
		intent.putExtra("l.city", arriveCity);
		intent.putExtra("train.bean", bean);
		intent.putExtra("tripid", this.billId);
		// The whole selected form is sent as "tripreason" next to its id in "tripid".
		intent.putExtra("tripreason", errandBills.get(selBillId));
		// The display settings are forwarded only if they were received.
		if(configShowDatas != null){
			intent.putExtra("config.show.data", configShowDatas);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case AddNewTripActivity.REQEUST_CODE://添加新的出差单
			// Any other result keeps the current list and selection.
			if (resultCode == AddNewTripActivity.RESULT_CODE_SUCCESS) {
				// The selection is cleared before reloading because positions in the new list may
				// point to different forms.
				selBillId = -1;
				requestTripList();
			}
			break;

		}
	}
}
