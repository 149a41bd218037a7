/*
 * Shows one train's details and a row for each of its seat types, with a book button that is
 * enabled only when seats remain. Booking goes through order, which first stops private users or
 * accounts without train booking set up, then asks the server in the background whether tickets
 * may be sold now. If the server answers "001", the chosen seat is passed either to the
 * order-filling screen or, in ticket-change mode, to the change screen. Train, sale-time info and
 * cities come from the intent and are forwarded unchanged, and change mode also forwards the
 * original order and the change reason.
 */
package com.talletia.bee2c.train.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.train.view.TrainDetailLayout;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.TrainUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileCommonResult;
import com.talletia.etc.model.mobile.MobileTrainSaleTimeInfo;
import com.talletia.etc.model.mobile.MobileTrainSeatBean;
import com.talletia.etc.model.mobile.MobileTrainServiceTimeBean;
import com.talletia.etc.model.mobile.MobileTrainUnionOrder;
import com.talletia.etc.model.mobile.MobileTrainsBean;

import java.util.Date;

public class TrainDetailActivity extends Bee2cBaseActivity implements View.OnClickListener {
	private PressImageView backPress;

	private MobileTrainsBean trainsBean;

	private ListView listView;

	private MobileTrainSaleTimeInfo mobileTrainSaleTimeInfo;

	private String fromCity;
	private String toCity;
	
	/**
	 * Set from the "train.change.search" extra, with false as the default; it decides which screen
	 * opens after the sale-time check succeeds.
	 */
	private boolean ticketChangeMode = false;
	private MobileTrainUnionOrder trainUnionOrder;
	private String changeReason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_detail);
		initData();
		initView();
		initListener();
	}

	private void initData() {
		Intent in = getIntent();
		this.ticketChangeMode = in.getBooleanExtra("train.change.search", false);
		// The original order and change reason are read only in change mode, and only
		// startTrainChangeActivity uses them.
		if(ticketChangeMode){
			trainUnionOrder = (MobileTrainUnionOrder)in.getSerializableExtra("original.order");
			changeReason = in.getStringExtra("change.reason");
		}
		trainsBean = (MobileTrainsBean) in.getSerializableExtra("train.bean");
		mobileTrainSaleTimeInfo = (MobileTrainSaleTimeInfo) in.getSerializableExtra("train.sale.time");
		fromCity = in.getStringExtra("t.city");
		toCity = in.getStringExtra("l.city");
	}

	private void initView() {
		backPress = (PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);
		((TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv)).setText("车次详情");
		RelativeLayout rlDetail = (RelativeLayout) findViewById(R.id.activity_train_detail_rl_train_detail);
		TrainDetailLayout layout = new TrainDetailLayout(this, trainsBean);
		rlDetail.addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		// The timetable area inside the detail layout uses this activity as its listener, so a tap
		// there reaches onClick and opens the schedule.
		layout.getChildAt(0).findViewById(R.id.train_detail_ll_times).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.activity_train_detail_lv);
		CommonAdapter<MobileTrainSeatBean> adapter = new CommonAdapter<MobileTrainSeatBean>(this, trainsBean.getSeats(), R.layout.train_detail_list_item) {
			@Override
			public void convert(ViewHolder helper, final MobileTrainSeatBean item) {
				helper.setText(R.id.train_detail_list_item_tv_seat_type, item.getSeatTypeName());
				helper.setText(R.id.train_detail_list_item_tv_seat_price, Util.getDoubleStr(item.getSeatPrice(), 1));

				// A missing seat count counts as zero, so that row shows "无票" in the R.color.chat
				// colour and its button is disabled; a count of 3 shows "3张" in R.color.black_3.
				int num = NullU.isNotNull(item.getSeatNum()) ? item.getSeatNum() : 0;
				String sNum = (num == 0) ? "无票" : (num + "张");
				TextView tvNum = helper.getView(R.id.train_detail_list_item_tv_seat_count);
				tvNum.setTextColor(getResources().getColor(num == 0 ? R.color.chat : R.color.black_3));
				tvNum.setText(sNum);

				Button btnOrder = helper.getView(R.id.train_detail_list_item_tv_btn_book);
				btnOrder.setEnabled(num == 0 ? false : true);
				// A click listener is attached only to rows that have seats, and it ignores quick
				// repeat taps before calling order.
				if (num != 0) {
					btnOrder.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(MyApplication.isFastClick()){
								return;
							}
							order(item);
						}
					});
				}
			}
		};
		listView.setAdapter(adapter);
	}

	private void showCanNotBookTrainTicketInfo() {
		showTaost("该账号不能预订火车票!");
	}

	/**
	 * Checks are made in order: first the account type, then the train setting, and only then the
	 * server sale-time check, which runs behind a loading dialog.
	 */
	private void order(final MobileTrainSeatBean item) {
		if(!MyApplication.isCompany){
			showTaost("火车票暂时未对因私用户开放！");
			return;
		}
		if (!AppConfigBiz.getInstance().trainIsConfiged()) {
			showCanNotBookTrainTicketInfo();
		} else {
			showDialog();
			new CanOrderTrainTicket(item).execute();
		}
	}

	private boolean isNotSaleTime() {
		boolean notOk = false;
		
		if (!NullU.isNull(mobileTrainSaleTimeInfo) && !NullU.isNull(mobileTrainSaleTimeInfo.getTimeBean())) {
			MobileTrainServiceTimeBean bean = mobileTrainSaleTimeInfo.getTimeBean();
			String startTime = bean.getStartTime();
			String endTime = bean.getEndTime();
			if (!StringU.isBlank(startTime) && !StringU.isBlank(endTime)) {
				String sTime = DateU.format(new Date(System.currentTimeMillis()), "HH:mm");
				Date tDay = new Date();
				int dayOfWeek = DateU.getDayOfWeek(tDay);
				L.i("day of week :" + dayOfWeek);
				if (Util.getTimeDiffFromTimeString(startTime, sTime, 0) < 0 || Util.getTimeDiffFromTimeString(endTime, sTime, 0) >= 0
						|| 1 == dayOfWeek || 7 == dayOfWeek) {
					notOk = true;
					showTaost(bean.getBookTip());
				}
			}
		}
		return notOk;
	}

	class CanOrderTrainTicket extends AsyncTask<Void, Void, MobileCommonResult> {
		MobileTrainSeatBean item;

		public CanOrderTrainTicket(MobileTrainSeatBean item) {
			this.item = item;
		}

		@Override
		protected MobileCommonResult doInBackground(Void... params) {
			MobileCommonResult result = null;
			try {
				// The sale-time check uses the session held in MyApplication.loginNewResult; an
				// exception leaves result null.
				result = AgentFactory.getAgent().mobile__isInTrainSaleTime(null, MyApplication.loginNewResult.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(MobileCommonResult mobileCommonResult) {
			// A null result means the request threw, and it is shown as a network error.
			if(mobileCommonResult == null){
				showTaost("网络错误！");
			}else{
				// Only the result code "001" continues to the next screen; any other result shows
				// the server's own message.
				if ("001".equals(mobileCommonResult.getResult())) {
					if(!ticketChangeMode){
						startTrainOrderFillActivity(item);
					}else{
						startTrainChangeActivity(item);
					}
				} else {
					showTaost(mobileCommonResult.getMessage());
				}
			}
			// The dialog opened in order is closed on every branch.
			dismissDialog();
		}
	}

	/**
	 * Sends the train, sale-time info, cities and chosen seat to the order-filling screen.
	 */
	private void startTrainOrderFillActivity(MobileTrainSeatBean item) {
		Intent intent = new Intent(this, TrainOrderActivityNew.class);
		intent.putExtra("train.bean", trainsBean);
		intent.putExtra("train.sale.time", mobileTrainSaleTimeInfo);
		intent.putExtra("t.city", fromCity);
		intent.putExtra("l.city", toCity);
		intent.putExtra("train.sel.seat", item);
		startActivity(intent);
	}
	
	/**
	 * Uses the same extras as the order-filling screen, with the change reason and the original
	 * order added.
	 */
	protected void startTrainChangeActivity(MobileTrainSeatBean item) {
		Intent intent = new Intent(this, TrainTicketChangeDetailActivity.class);
		intent.putExtra("train.bean", trainsBean);
		intent.putExtra("train.sale.time", mobileTrainSaleTimeInfo);
		intent.putExtra("t.city", fromCity);
		intent.putExtra("l.city", toCity);
		intent.putExtra("train.sel.seat", item);
		intent.putExtra("change.reason", changeReason);
		intent.putExtra("original.order",trainUnionOrder);
		
		startActivity(intent);
	}

	private void initListener() {
		backPress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_bar_layout_back_pressview:
			finishActivity();
			break;
		case R.id.train_detail_ll_times:
			showTrainSchedule();
			break;
		}
	}
	
	/**
	 * Opens the timetable for this activity's train through the shared TrainUtil instance.
	 */
	private void showTrainSchedule(){
		TrainUtil.getInstance().showTrainSchedule(this, trainsBean);
	}
}
