/*
 * Shows the live status of one flight. initData takes one of two paths. If the Intent carries an
 * "fno" extra, a FlightListTask queries by flight number using the session id held in
 * MyApplication. Otherwise it reads a ready bean from the "AirplaneInfo" extra and renders it at
 * once. The background task's onPostExecute renders the first returned bean through setData. The
 * refresh button reruns the query with the same fno, so initData must have set fno first.
 */
package com.talletia.bee2c.flight.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.view.PressView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileFlightInfoSearchBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 航班动态搜索详情
 */
public class FlightAirplaneDetailActivity extends Bee2cBaseActivity implements View.OnClickListener {

	private ImageView mstateImg;
	private TextView mAirLine,mLineDate,mStartCity,mArriveCity,mStartAirportText,mArriveAirportText,
	           mStartTerminalText,mArriveTerminalText,mPlanStartTimeText,mActualStartTimeText,
	           mPlanArriveTimeText,mActualArriveTimeText,mDelayTimeText;
	
	private PressView mReturnView, mRefreshView;
	/**
	 * Current background query; kept so initData can cancel one still running before starting
	 * another.
	 */
	private FlightListTask mFlightListTask;
	private String sessionID,fno;
	private MobileFlightInfoSearchBean mobileAirplaneInfo;
	/**
	 * Minutes between planned and actual departure, recomputed in setData only for arrived or
	 * departed flights.
	 */
	private int delayTime=0;
	/**
	 * Last list returned by the task; set to null when a query fails.
	 */
	private List<MobileFlightInfoSearchBean> FlightsInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_airplane_search_detail_layout);
		initView();
		initListener();
		initData();
	}
	
	private void initView(){
		mstateImg = (ImageView)findViewById(R.id.flight_airplane_detail_state_img);
		mPlanStartTimeText = (TextView)findViewById(R.id.flight_airplane_detail_plan_start_time_txt);
		mActualStartTimeText = (TextView)findViewById(R.id.flight_airplane_detail_actually_start_time_txt);
		mPlanArriveTimeText = (TextView)findViewById(R.id.flight_airplane_detail_plan_arrive_time_txt);
		mActualArriveTimeText = (TextView)findViewById(R.id.flight_airplane_detail_actually_arrive_time_txt);
		
		mAirLine = (TextView)findViewById(R.id.flight_airplane_detail_title_startCity_txt);
		mLineDate = (TextView)findViewById(R.id.flight_airplane_info_title_date_txt);
		mStartCity = (TextView)findViewById(R.id.flight_airplane_detail_startCity_txt);
		mArriveCity = (TextView)findViewById(R.id.flight_airplane_detail_arriveCity_txt);	
		
		mStartAirportText = (TextView)findViewById(R.id.flight_airplane_detail_startAirport_txt);
		mArriveAirportText= (TextView)findViewById(R.id.flight_airplane_detail_arriveAirport_txt);
		
		mStartTerminalText= (TextView)findViewById(R.id.flight_airplane_detail_start_terminal_txt);
		mArriveTerminalText= (TextView)findViewById(R.id.flight_airplane_detail_arrive_terminal_txt);
		
		mDelayTimeText = (TextView)findViewById(R.id.flight_airplane_detail_delay_time_txt);
		
		
		mReturnView = (PressView)findViewById(R.id.activity_new_flight_search_airplane_detail_layout_back_pressview);
		mRefreshView = (PressView)findViewById(R.id.activity_new_flight_search_airplane_detail_layout_right_pressview);
	}
	
	private void initListener(){
		mReturnView.setOnClickListener(this);
		mRefreshView.setOnClickListener(this);
	}
	
	private void initData(){
		fno =  getIntent().getStringExtra("fno");
		// The session id passed to the flight query is the message field of the stored login
		// result.
		sessionID = MyApplication.loginNewResult.getMessage();
		// With no fno extra the caller must supply the AirplaneInfo bean; its flight number is
		// kept so a later refresh can query by it.
		if(fno == null){
			mobileAirplaneInfo = (MobileFlightInfoSearchBean) getIntent().getSerializableExtra("AirplaneInfo");
			fno = mobileAirplaneInfo.getFltno();
			
			setData(mobileAirplaneInfo);
		}else{
			// 如果 上一个 task 正在执行，停止它。
			stopFlightListTask();
			showDialog();
			mFlightListTask = new FlightListTask(sessionID,fno);
			mFlightListTask.execute();
		}
	}
	
	/** 停止 mFlightListTask */
	private void stopFlightListTask() {
		// Cancels only a task that exists and has not finished; a cancelled AsyncTask does not
		// reach onPostExecute.
		if (NullU.isNotNull(mFlightListTask)
				&& AsyncTask.Status.FINISHED != mFlightListTask.getStatus()) {
			mFlightListTask.cancel(true);
		}
	}
	
	private void setData(MobileFlightInfoSearchBean mFlightsInfo){
		// A null bean, as passed for an empty result, leaves every view unchanged.
		if(mFlightsInfo!=null){
			//当前航班状态到达
			if(mFlightsInfo.getStatus().equals("到达")){
				
				// Times are read as "HH:mm", with the hour at characters 0-2 and the minute at
				// 3-5. For example, plan 08:50 and actual 09:05 give hour 1 and minute -45, so the
				// delay is 1*60-45 = 15.
				int hour = Integer.parseInt(mFlightsInfo.getDepActualTime().substring(0, 2))-Integer.parseInt(mFlightsInfo.getDepPlanTime().substring(0, 2));
				int minute = Integer.parseInt(mFlightsInfo.getDepActualTime().substring(3, 5))-Integer.parseInt(mFlightsInfo.getDepPlanTime().substring(3, 5));
				delayTime = hour*60+minute;
				mDelayTimeText.setText("延误"+String.valueOf(delayTime)+"分钟起飞");
				mActualStartTimeText.setText(mFlightsInfo.getDepActualTime());
				mActualArriveTimeText.setText(mFlightsInfo.getArrActualTime());			
				mstateImg.setBackgroundResource(R.drawable.flight_arrive_icon);
			}
			//当前航班状态为延误
			else if(mFlightsInfo.getStatus().equals("延误")){

				// These statuses only change the icon and text; the delay is not computed for
				// them.
				mstateImg.setBackgroundResource(R.drawable.flight_delay_icon);
				mDelayTimeText.setText("当前状态为延误");
			}else if(mFlightsInfo.getStatus().equals("计划")){

				mstateImg.setBackgroundResource(R.drawable.flight_plan_icon);
				mDelayTimeText.setText("当前状态为计划");
			}else if(mFlightsInfo.getStatus().equals("取消")){

				mstateImg.setBackgroundResource(R.drawable.flight_cancel_icon);
				mDelayTimeText.setText("当前状态为取消");
			}else if(mFlightsInfo.getStatus().equals("起飞")){
				// Departed flights get the same delay arithmetic as arrived ones, but with the
				// take-off icon.
				int hour = Integer.parseInt(mFlightsInfo.getDepActualTime().substring(0, 2))-Integer.parseInt(mFlightsInfo.getDepPlanTime().substring(0, 2));
				int minute = Integer.parseInt(mFlightsInfo.getDepActualTime().substring(3, 5))-Integer.parseInt(mFlightsInfo.getDepPlanTime().substring(3, 5));
				delayTime = hour*60+minute;
				mDelayTimeText.setText("延误"+String.valueOf(delayTime)+"分钟起飞");
				mActualStartTimeText.setText(mFlightsInfo.getDepActualTime());
				mstateImg.setBackgroundResource(R.drawable.flight_take_off_icon);
			}
			
			// Drops the company name's last two characters and appends the flight number, so the
			// name needs at least two characters; for example "ABCDE" with flight number "123"
			// gives "ABC123".
			mAirLine.setText(mFlightsInfo.getCompany().substring(0, mFlightsInfo.getCompany().length()-2)+mFlightsInfo.getFltno());
			mPlanStartTimeText.setText(mFlightsInfo.getDepPlanTime());
			// These fields are written for every status, overwriting the actual-time texts set
			// inside the branches above.
			mActualStartTimeText.setText(mFlightsInfo.getDepActualTime());
			mPlanArriveTimeText.setText(mFlightsInfo.getArrPlanTime());
			mActualArriveTimeText.setText(mFlightsInfo.getArrActualTime());
			
			mStartCity.setText(mFlightsInfo.getDepAddress());
			mArriveCity.setText(mFlightsInfo.getArrAddress());
			
			mStartTerminalText.setText(mFlightsInfo.getDepTerminal());
			mArriveTerminalText.setText(mFlightsInfo.getArrTerminal());
			
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_new_flight_search_airplane_detail_layout_back_pressview:
			finishActivity();
			break;
		case R.id.activity_new_flight_search_airplane_detail_layout_right_pressview:
			//重新获取数据
			showDialog();
			mFlightListTask = new FlightListTask(sessionID,fno);
			mFlightListTask.execute();
			break;
		default:
			break;
		}
	}
	
	class FlightListTask extends AsyncTask<Void, Void, List<MobileFlightInfoSearchBean>> {

		/**
		 * The task keeps its own copies so it queries with the values captured when it was
		 * created.
		 */
		private String sessionID,fno;

		public FlightListTask(String sessionID,String fno) {
			this.sessionID = sessionID;
			this.fno = fno;
		}

		@Override
		protected void onPostExecute(List<MobileFlightInfoSearchBean> result) {
			if (result == null) {
				L.e("null");
			}
			if (NullU.isNotNull(result)) {
				JSONObject jsonObj;
				try {
					Gson gson = new Gson();
					// The result is serialised only for logging; a JSONException here is caught
					// and does not stop rendering.
					String jsonBody = gson.toJson(result);
					jsonObj = new JSONObject(jsonBody);
					L.e("航班数据：" + jsonObj.toString() );
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				FlightsInfo =  result;


				// Only the first bean is shown; an empty list calls setData(null), which changes
				// nothing, but the dialog is still dismissed.
				if(FlightsInfo.size()>0){
					setData(result.get(0));
					
				}else{
					setData(null);
				}


				dismissDialog();
			} else {
				// A failed query clears the stored list and shows a failure toast.
				FlightsInfo = null;
				dismissDialog();
				Toast.makeText(FlightAirplaneDetailActivity.this, "获取航班数据失败", Toast.LENGTH_SHORT).show();
				
			}
		}


		@Override
		protected List<MobileFlightInfoSearchBean> doInBackground(Void... params) {
			List<MobileFlightInfoSearchBean> result = null;
			try {
				// Any exception is printed and leaves result null, which onPostExecute treats as a
				// failed query.
				result = AgentFactory.getAgent().mobile__flightInfoSearch(null, sessionID, null, null, fno, 1, 1);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}
	
	@Override
	public void onBackPressed() {
		finishActivity();
	}
	
	
}
