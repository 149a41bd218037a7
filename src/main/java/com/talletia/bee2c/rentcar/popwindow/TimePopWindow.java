/*
 * Shows a bottom-anchored time picker with three wheels for day, hour and minute, offering today
 * and the next two days in configurable minute steps. The constructor fills the lists in getData
 * before initView binds them to the wheels, so that order is required. Picking a day or hour
 * rebuilds the dependent lists in place and notifies the TimePopInterface listener; the wheels
 * show the rebuilt lists only once refreshHour and refreshMinuter are called. Confirm builds a
 * Date from the three selected indices, can reject one too close to now, and hands it to the
 * listener. showPop dims the host window and dismiss restores it.
 */
package com.talletia.bee2c.rentcar.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.WheelView;

import java.util.ArrayList;
import java.util.Date;

public class TimePopWindow extends PopupWindow implements View.OnClickListener {
	private Activity context;
	private TextView tvCurrentTime;
	private Button btnCancel;
	private Button btnConfirm;
	
	private WheelView wheelViewDate;
	private WheelView wheelViewHour;
	private WheelView wheelViewMinuter;
	
	private ArrayList<Date> dates;
	private ArrayList<String> dStrs;
	private ArrayList<String> hours;
	private ArrayList<String> minuters;
	
	private TimePopInterface timeInterface;
	
	/**
	 * Selected indices into dates, hours and minuters; all start at 0 to match setDefault(0) on
	 * each wheel.
	 */
	private int dId = 0;
	private int hourId = 0;
	private int mId = 0;
	/**
	 * Minute step; a null constructor argument keeps 1, and with 15 the minute wheel offers 00,
	 * 15, 30 and 45.
	 */
	private int minuterInterval = 1;
	/**
	 * When false, the first day's hour and minute lists start at 00 instead of at the current
	 * time.
	 */
	private boolean showCurTime = false;
	/**
	 * Minimum number of seconds the confirmed time must lie ahead of now; -1 turns the check off.
	 */
	private int canNotSelTimeInt = -1;
	private String centerText;//设置默认显示的文字
	private String canNotSelTimeNotice="当前选择时间过早！";

	public TimePopWindow(Context context,Integer minuterInterval,boolean showCurTime,String centerText) {
		if(minuterInterval!=null){
			this.minuterInterval=minuterInterval;
		}
		this.centerText = centerText;
		this.showCurTime = showCurTime;
		// The context must be an Activity, since its window is dimmed and used as the anchor in
		// showPop.
		this.context = ((Activity) context);

		View view = LayoutInflater.from(context).inflate(
				R.layout.time_popwindow_layout, null);

		int w = ScreenUtils.getScreenWidth(context);
		ScreenUtils.getScreenHeight(context);
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(width, height);
		height = view.getMeasuredHeight();
		width = view.getMeasuredWidth();

		L.i("width:" + width + ",height:" + height);
		// The popup spans the full screen width, while its height is the layout's measured natural
		// height.
		this.setWidth(w);
		this.setHeight(height);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);

		this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		this.setAnimationStyle(R.style.popwin_anim_style2);
		ColorDrawable cd = new ColorDrawable(0x0000000);
		this.setBackgroundDrawable(cd);
		this.setContentView(view);
		
		// The lists must exist before initView hands them to the wheels.
		getData();
		initView(view);
		initListener();
	}

	public void showPop() {
		// 此处为了实现以半透明背景显示，需要设置Activity的alpha背景
		setBg(0.4f);
		this.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Changes the alpha of the whole host window; the attributes must be written back for the
	 * change to take effect.
	 */
	private void setBg(float alpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = alpha;
		context.getWindow().setAttributes(lp);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// 此处为了实现以半透明背景显示，需要重置Activity的alpha背景
		setBg(1f);
	}

	private void getData() {
		dates = new ArrayList<Date>(3);
		dStrs = new ArrayList<String>(3);
		hours = new ArrayList<String>(24);
		minuters = new ArrayList<String>();
		Date date = new Date();
		String[] strs = DateU.format(date, "HH:mm").split(":");
		int hour = Integer.parseInt(strs[0]);
		int minuter = Integer.parseInt(strs[1]);
		
		// At 23:xx with the current hour skipped no slot is left today, so the day list starts at
		// tomorrow and holds two entries instead of three.
		boolean addOneDay = false;
		if(hour==23&&skipCurHour(minuter)){
			addOneDay = true;
		}
		
		for (int i = addOneDay?1:0; i < 3; i++) {
			// addDay steps from the previous entry, not from now: i=0 keeps today and each later
			// pass adds one more day.
			date = DateU.addDay(date, i==0?0:1);
			dates.add(date);
			String dStr = DateU.format(date, "MM月dd日");
			// A weekday rendered as 七 is shown as 日.
			String dayOfWeek = Util.getChineseNumFromNum(DateU.getDayOfWeek2(date));
			if("七".equals(dayOfWeek)){
				dayOfWeek = "日";
			}
			dStr += " 星期"+dayOfWeek;
			dStrs.add(dStr);
		}
		getHourAndMinuterData();
	}

	private void getHourData(){
		if(hours!=null){
			hours.clear();
		}
		// Only the first day entry is limited by the clock; any later day offers 00 to 23.
		if(dId == 0){
			String[] strs = DateU.format(new Date(), "HH:mm").split(":");
			int hour = Integer.parseInt(strs[0]);
			int minu = Integer.parseInt(strs[1]);
			// After minute 50, or when no step is left in it, the current hour is skipped, and hour 24 wraps to 0.
			if(skipCurHour(minu)){
				if(showCurTime){
					hour+=1;
				}
			}
			if(hour>23){
				hour = 0;
			}
			if(!showCurTime){
				hour = 0;
			}
			for (int i = hour; i <= 23; i++) {
				// Zero-padded to two digits, so 7 becomes 07.
				hours.add((i<10)?"0"+i:""+i);
			}
		}else{
			for (int i = 0; i <= 23; i++) {
				hours.add((i<10)?"0"+i:""+i);
			}
		}
	}
	
	/**
	 * Rounds the minute up to the next step strictly above it and reports whether the current hour
	 * has no usable step left. With step 15, minute 40 gives 45, not above 45, so false; minute 46
	 * gives 60, so true. With step 1, only minute 51 or later skips.
	 */
	private boolean skipCurHour(int minu){
		int curMinu = minu;
		if(minuterInterval!=1){
			curMinu = ((minu+minuterInterval)/minuterInterval)*minuterInterval;
		}
		return minu>50||curMinu>60-minuterInterval;
	}

	private void getMinuterData() {
		if(minuters!=null){
			minuters.clear();
		}
		// Only the first hour of the first day is limited by the clock.
		if(dId == 0&&hourId == 0){
			String[] strs = DateU.format(new Date(), "HH:mm").split(":");
			int minu = Integer.parseInt(strs[1]);
			int curMinu = minu;
			// With step 15 at minute 30 this gives (45/15)*15 = 45, the next step strictly after
			// now; with step 1 the current minute itself stays selectable.
			if(minuterInterval!=1){
				curMinu+=minuterInterval;
			}
			if(minuterInterval!=1){
				curMinu = (curMinu/minuterInterval)*minuterInterval;
			}
			// The hour list already starts at the next hour, so minutes restart from 00.
			if(skipCurHour(minu)){
				curMinu = 0;
			}
			if(!showCurTime){
				curMinu = 0;
			}
			for (int i = curMinu; i <= 60-minuterInterval; i=i+minuterInterval) {
				minuters.add((i<10)?"0"+i:""+i);
			}
		}else{
			for (int i = 0; i <= 60-minuterInterval; i=i+minuterInterval) {
				minuters.add((i<10)?"0"+i:""+i);
			}
		}
	}
	
	private void getHourAndMinuterData(){
		getHourData();
		getMinuterData();
	}
	
	private void initView(View v) {
		btnCancel = (Button) v.findViewById(R.id.time_popwindow_layout_btn_cancel);
		btnConfirm = (Button) v.findViewById(R.id.time_popwindow_layout_btn_confirm);
		tvCurrentTime = (TextView) v.findViewById(R.id.time_popwindow_layout_tv_current_time);
		if(NullU.isNotNull(centerText)){
			tvCurrentTime.setText(centerText);
		}
		
		wheelViewDate = (WheelView) v.findViewById(R.id.time_popwindow_layout_wheelview_date);
		wheelViewHour = (WheelView) v.findViewById(R.id.time_popwindow_layout_wheelview_hour);
		wheelViewMinuter = (WheelView) v.findViewById(R.id.time_popwindow_layout_wheelview_minuter);
		
		wheelViewDate.setData(dStrs);
		wheelViewDate.setDefault(0);
		
		wheelViewHour.setData(hours);
		wheelViewHour.setDefault(0);
		
		wheelViewMinuter.setData(minuters);
		wheelViewMinuter.setDefault(0);
	}

	private void initListener() {
		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		wheelViewDate.setOnSelectListener(new WheelView.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				// Changing the day resets the hour index and rebuilds both lists; mId stays as it
				// is until refreshMinuter resets it. The listener must already be set, since it is
				// called without a check.
				dId = id;
				hourId = 0;
				getHourAndMinuterData();
				timeInterface.updateHourAndMinuter();
			}
		});

		wheelViewHour.setOnSelectListener(new WheelView.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				// Only hour 0 of day 0 yields a shortened minute list, so the list is rebuilt on
				// every hour change.
				hourId = id;
				getMinuterData();
				timeInterface.updateMinuter();
			}
		});

		wheelViewMinuter.setOnSelectListener(new WheelView.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {

			}

			@Override
			public void endSelect(int id, String text) {
				mId = id;
			}
		});
		
		tvCurrentTime.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_popwindow_layout_btn_cancel:
			this.dismiss();
			break;
			
		case R.id.time_popwindow_layout_tv_current_time:
			timeInterface.getCurrentTime();
			this.dismiss();
			break;
		case R.id.time_popwindow_layout_btn_confirm:
			// The stored day keeps the time of day it was created at; only its yyyy-MM-dd part is
			// combined with the chosen hour, minute and zero seconds.
			Date date = dates.get(dId);
			String hour = hours.get(hourId);
			String minuter = minuters.get(mId);
			date = DateU.parse(DateU.format(date, "yyyy-MM-dd") + " " + (hour.length() == 1 ? "0" + hour:""+hour) + ":"
					+ (minuter.length() == 1 ? "0" + minuter:""+minuter)+":00", "yyyy-MM-dd HH:mm:ss");

			// For example, a limit of 1800 with now at 10:10 and a choice of 10:30 gives 1200
			// seconds, below the limit, so the notice shows and break leaves the popup open
			// without reporting. Past times give negative seconds and are rejected as well.
			if(canNotSelTimeInt!=-1){
				Date tDate = new Date();
				long sec = (date.getTime()-tDate.getTime())/1000;
				if(sec<canNotSelTimeInt){
					Tools.showInfo(context, canNotSelTimeNotice);
					break;
				}
				timeInterface.getTime(date);
			}else{
				timeInterface.getTime(date);
			}
			
			this.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Pushes the already rebuilt hour list into its wheel and moves the selection back to the
	 * first entry, keeping hourId in step.
	 */
	public void refreshHour(){
		hourId = 0;
		wheelViewHour.refreshData(hours);
		wheelViewHour.setDefault(0);
	}
	
	public void refreshMinuter(){
		mId = 0;
		wheelViewMinuter.refreshData(minuters);
		wheelViewMinuter.setDefault(0);
	}
	
	/**
	 * A notice that fails NullU.isNotNull keeps the previous message.
	 */
	public void setCanNotSelTimeInt(int time,String notice) {
		canNotSelTimeInt = time;
		if(NullU.isNotNull(notice)){
			canNotSelTimeNotice = notice;
		}
	}

	public void setTimeInterface(TimePopInterface i) {
		timeInterface = i;
	}

	public TimePopInterface getTimeInterface() {
		return timeInterface;
	}

	public interface TimePopInterface {
		void getTime(Date date);
		
		void getCurrentTime();
		
		void updateHourAndMinuter();
		
		void updateMinuter();
	}
}
