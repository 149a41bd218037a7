/*
 * Shows a flight-number search form whose flight date starts from the value DateU.getTodayZero
 * returns. Tapping the date row opens NewCalendarActivity for a result, and a successful result
 * replaces goDate and refreshes the date and weekday labels. The search button rejects empty input
 * with a notice; otherwise it starts FlightAirplaneSearchListActivity with the typed number and
 * goDate as extras. onViewCreated looks up views, sets listeners and fills data in that order,
 * because the later steps use the fields the first one assigns.
 */
package com.talletia.bee2c.flight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.flight.activity.FlightAirplaneSearchListActivity;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.Tools;

import java.util.Date;

/**
 * 航班信息查询 - 飞机号 查询
 */
public class FlightAirPlaneSearchByAirplaneNumFragment extends Fragment
		implements View.OnClickListener, View.OnTouchListener {

	private EditText mAirplaneIdEdt;
	private Button	 mSearchBtn;//查询按钮
	private Date goDate;
	private TextView showDateText;

	private TextView tvWeek;

	private LinearLayout llDate;
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflating with a null parent means the container's layout params are not applied to the
		// root view.
		View view = inflater.inflate(R.layout.fragment_flight_airplane_search_by_id_layout, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);//初始化视图
		initListener();//初始化监听器
		initData();//初始化数据
	}

	private void initView(View view) {
		mAirplaneIdEdt = (EditText)view.findViewById(R.id.flight_airplane_id_edt);
		mSearchBtn = (Button)view.findViewById(R.id.flight_airplane_search_by_id_confirm_btn);
		showDateText = (TextView)view.findViewById(R.id.flight_airplane_id_et_flight_date);
		llDate = (LinearLayout)view.findViewById(R.id.flight_airplane_id_ll_flight_date);
		tvWeek = (TextView) view.findViewById(R.id.flight_airplane_id_et_flight_week);
	}

	private void initListener() {
		// The input field gets a touch listener, not a click listener, so onTouch is what applies
		// its alignment change.
		mAirplaneIdEdt.setOnTouchListener(this);
		mSearchBtn.setOnClickListener(this);
		llDate.setOnClickListener(this);
	}

	private void initData() {
		goDate = new Date(DateU.getTodayZero());
		showCurrentDate();
		/*焦点变化时将光标移到输入内容末尾*/
        mAirplaneIdEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				switch (v.getId()) {
				case R.id.flight_airplane_id_edt:
					// Moving the selection to the text length puts the cursor after the last
					// character; it runs both when focus is gained and when it is lost.
					mAirplaneIdEdt.setSelection(mAirplaneIdEdt.getText().toString().length());
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flight_airplane_id_edt://航班输入
			mAirplaneIdEdt.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			break;

		case R.id.flight_airplane_id_ll_flight_date://日历
			//启动日历  进行日历选择
			startNewCalendarActivity();
			break;
			
		case R.id.flight_airplane_search_by_id_confirm_btn://查询按钮
			// Only an exactly empty string is rejected; input of spaces alone goes on to the
			// search.
			if (mAirplaneIdEdt.getText().toString().equals("")) {
				Tools.showInfo(getActivity(), "航班号不能为空");
			} else {
				Intent intent = new Intent(getActivity(),
						FlightAirplaneSearchListActivity.class);
				// The list activity gets the number under "flight.arrive.num" and goDate, a
				// Serializable Date, under "flight.go.date".
				intent.putExtra("flight.arrive.num", mAirplaneIdEdt.getText().toString());
				intent.putExtra("flight.go.date", goDate);
				getActivity().startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.flight_airplane_id_edt://航班输入
			mAirplaneIdEdt.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			break;

		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the EditText still handles focus, cursor
		// and keyboard itself.
		return false;
	}

	/**
	 * 启动日历activity进行
	 */
	private void startNewCalendarActivity(){
		Intent intent = new Intent(getActivity(), NewCalendarActivity.class);
		intent.putExtra("calendar.mode", 1);
		// goDate goes out under "go.date", the same key the successful result is read from in
		// onActivityResult; calendar.mode and the lunar and holiday flags are for
		// NewCalendarActivity to read.
		intent.putExtra("go.date", goDate);
		intent.putExtra("show.lunar", false);
		intent.putExtra("show.holiday", false);
		startActivityForResult(intent, NewCalendarActivity.REQUEST_COD);}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes are only passed to super.
		if(NewCalendarActivity.REQUEST_COD==requestCode){
			switch (resultCode) {
			// Any other code leaves goDate as it was.
			case NewCalendarActivity.RESULT_CODE_FAIL:
				L.e("选择日期失败....");
				break;
			case NewCalendarActivity.RESULT_CODE_SUCCESS:
				// This assumes data and its extras are present, and that "go.date" holds a Date.
				Bundle b = data.getExtras();
				goDate = (Date) b.getSerializable("go.date");
				showCurrentDate();
				break;
			default:
				break;
			}
		}
	}

	private void showCurrentDate() {
		// Both labels are derived from goDate alone, so this must run after every change to it.
		showDateText.setText(DateU.formatDate(goDate, "MM月dd日"));
		tvWeek.setText("周"+DateU.getChineseDayOfWeekForDate(goDate));
	}
	
}
