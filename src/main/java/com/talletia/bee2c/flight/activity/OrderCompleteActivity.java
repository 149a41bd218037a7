/*
 * Shows the outcome of a flight, hotel or train booking, change or refund request that another
 * screen has already submitted. getData reads the mode, success flag and optional server message
 * from the launching Intent. showStateInfo turns them into a title, message, reminder and icon.
 * The confirm button opens the matching order list and then closes this screen, and the home
 * button closes it and asks ActivityManager to finish its list activities. On success that same
 * list cleanup also runs automatically 500 ms after creation.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.assistant.OrderActivity;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.common.bll.OrderBiz;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.StringU;

/**
 * 预订完成Activity
 * 
 */
public class OrderCompleteActivity extends Bee2cBaseActivity implements View.OnClickListener {
	/** 机票预定结果 **/
	public static final int MODE_FLIGHT = 20;
	/** 酒店预定结果 **/
	public static final int MODE_HOTEL = 21;
	/** 火车票预定结果 **/
	public static final int MODE_TRAIN = 22;
	/** 机票改签结果 **/
	public static final int MODE_FLIGHT_CHANGE = 23;
	/** 酒店改签结果 **/
	public static final int MODE_HOTEL_CHANGE = 24;
	/** 火车票改签结果 **/
	public static final int MODE_TRAIN_CHANGE = 25;
	/** 机票退票结果 **/
	public static final int MODE_FLIGHT_REFUND = 26;
	/** 酒店退房结果 **/
	public static final int MODE_HOTEL_REFUND = 27;
	/** 火车票退订结果 **/
	public static final int MODE_TRAIN_REFUND = 28;
	/** 国际机票预定结果 **/
	public static final int MODE_OVERSEA_FLIGHT = 29;

	/** 预定结果 **/
	public static final String ORDER_STATE = "state";

	/** 请求结果提示 */
	public static final String SHOW_TEXT = "showtext";

	private Button btnConfirm;
	private Button btnHome;

	private TextView tvStateTitle;
	private TextView tvState;
	private TextView tvTitle;
	private ImageView ivState;

	/** 是否是公司账户 **/
	private boolean isCompany;
	/** 请求结果 **/
	private boolean orderState = true;

	/** 预定模式 **/
	private int startMode = -1;

	/** 预定结果返回信息 **/
	private String showResultInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place when the base class setup
		// runs.
		isAddListActivity = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_complete_layout);
		// getData must come before initView, because initView calls showStateInfo, which reads
		// startMode, orderState and showResultInfo.
		getData();
		initView();
		initListener();
		// On failure the earlier screens stay open so the user can go back and retry. On success
		// they are finished after a 500 ms delay posted to this thread's Handler.
		if (orderState) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ActivityManager.getManager().finishListActivity();
				}
			}, 500);
		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		Intent intent = getIntent();
		// A missing "mode" extra yields -1, which the check below treats as invalid.
		startMode = intent.getIntExtra("mode", -1);
		isCompany = intent.getBooleanExtra("iscompany", true);
		// A missing state extra counts as success, so the smile icon and the success texts are
		// shown.
		orderState = intent.getBooleanExtra(ORDER_STATE, true);
		showResultInfo = intent.getStringExtra(SHOW_TEXT);
		
		L.i("showtext:"+showResultInfo);
		// The literal text "null" is cleared so it does not replace the mode's default message in
		// showStateInfo.
		if ("null".equals(showResultInfo)) {
			showResultInfo = "";
		}
		// Any mode of 0 or below finishes the screen, but nothing returns here, so onCreate still
		// goes on to build the views.
		if (startMode <= 0) {
			finishActivity();
		}
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		btnConfirm = (Button) findViewById(R.id.activity_order_compelete_btn_confirm);

		tvStateTitle = (TextView) findViewById(R.id.activity_order_compelete_tv_state);
		tvState = (TextView) findViewById(R.id.activity_order_compelete_tv_kindly_remind);
		tvTitle = (TextView) findViewById(R.id.activity_order_compelete_layout_tv_title);

		ivState = (ImageView) findViewById(R.id.activity_order_compelete_iv_order_state);

		btnHome = (Button) findViewById(R.id.activity_order_compelete_layout_btn_home);

		showStateInfo();
	}

	/**
	 * Picks texts by mode and result. For example, mode 26 with orderState false gives the title
	 * "机票退票结果", the message "退票失败，请返回重新操作！" and the cry icon, unless the Intent supplied a
	 * non-blank showResultInfo.
	 */
	private void showStateInfo() {
		String title = "预订结果";
		String message = "";
		String remind = "";
		int ivStateId = 0;

		if (orderState) {
			ivStateId = R.drawable.smile;
		} else {
			ivStateId = R.drawable.cry;
		}

		// A positive mode that matches no case, such as 30, keeps the title "预订结果" and an empty
		// message. Its blank remind then falls back to R.string.str_kindly_remind.
		switch (startMode) {
		case MODE_FLIGHT:
			title = "机票预订结果";
			if (orderState) {
				message = "您的国内机票预订申请已提交，具体结果请留意短信或者微信通知。";
			} else {
				message = "预订失败，请返回重新操作！";
			}

			remind = "温馨提示：预订不能保证成功，取决于您的提交时间和选择的航班剩余票量，请留意预订消息通知。";
			break;
		case MODE_FLIGHT_CHANGE:
			title = "机票改签结果";
			if (orderState) {
				message = "您的机票改签申请已提交，具体结果请留意短信或者微信通知。";
			} else {
				message = "改签失败，请返回重新操作！";
			}
			remind = "温馨提示：改签不能保证成功，取决于您的提交时间和航空公司改签政策以及选择的航班剩余票量，请留意改签消息通知。";
			break;
		case MODE_FLIGHT_REFUND:
			title = "机票退票结果";
			if (orderState) {
				message = "您的机票退票申请已提交，具体结果请留意短信或者微信通知。";
			} else {
				message = "退票失败，请返回重新操作！";
			}
			remind = "温馨提示：退票不能保证成功，取决于您的提交时间和航空公司的退票政策，请留意退票消息通知。";
			break;
		case MODE_OVERSEA_FLIGHT:
			title = "国际机票预订结果";
			if (orderState) {
				message = "您的国际机票预订申请已提交，具体结果请留意短信或者微信通知。";
			} else {
				message = "预订失败，请返回重新操作！";
			}
			remind = "温馨提示：预订不能保证成功，取决于您的提交时间和选择的航班剩余票量，请留意预订消息通知。";
			break;
		case MODE_TRAIN:
			title = "火车票预订结果";
			if (orderState) {
				message = "您的火车票预订申请已提交，具体结果请留意短信或者微信通知。";
			} else {
				message = "预订失败，请返回重新操作！";
			}
			remind = "温馨提示：预订不能保证成功，取决于您的提交时间和选择的列车剩余票数，请留意预订消息通知。";
			break;
		case MODE_TRAIN_CHANGE:
			title = "火车票改签结果";
			if (orderState) {
				message = "您的火车票改签申请已提交，具体结果请留意短信或者微信通知。";
			} else {
				message = "改签失败，请返回重新操作！";
			}
			remind = "温馨提示：改签不能保证成功，取决于您的提交时间和改签政策以及选择的列车剩余票量，请留意改签消息通知。";
			break;
		case MODE_TRAIN_REFUND:
			title = "火车票退票结果";
			if (orderState) {
				message = "您的火车票退票申请已提交，具体结果请留意短信或者微信通知。";
			} else {
				message = "退票失败，请返回重新操作！";
			}
			remind = "温馨提示：退票不能保证成功，取决于您的提交时间和退票政策，请留意退票消息通知。";
			break;
		case MODE_HOTEL:
			title = "酒店预订结果";
			if (orderState) {
				message = "您的国内酒店预订申请已提交，具体结果请留意短信或者微信通知。";
			} else {
				message = "预订失败，请返回重新操作！";
			}
			remind = "温馨提示：预订不能保证成功，取决于您的提交时间和选择的酒店剩余房间数，请留意预订消息通知。";
			break;
		case MODE_HOTEL_CHANGE:
			title = "酒店更改结果";
			if (orderState) {
				message = "您的酒店更改申请已提交，具体结果请留意短信或者微信通知。";
			} else {
				message = "更改失败，请返回重新操作！";
			}
			remind = "温馨提示：更改不能保证成功，取决于您的提交时间和选择的酒店剩余房间数量，请留意更改消息通知。";
			break;
		case MODE_HOTEL_REFUND:
			title = "酒店退房结果";
			if (orderState) {
				message = "您的酒店退房申请已提交，具体结果请留意短信或者微信通知。";
			} else {
				message = "退房失败！";
			}
			remind = "温馨提示：退房不能保证成功，取决于您的提交时间和退房政策，请留意退房消息通知。";
			break;
		}

		// Text from the Intent overrides the mode's message on both success and failure. The title
		// and reminder are not affected.
		if (!StringU.isBlank(showResultInfo)) {
			message = showResultInfo;
		}
		if (StringU.isBlank(remind)) {
			remind = getString(R.string.str_kindly_remind);
		}
		tvTitle.setText(title);
		tvStateTitle.setText(message);
		tvState.setText(remind);
		ivState.setImageResource(ivStateId);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		btnConfirm.setOnClickListener(this);
		btnHome.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		finishActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes this screen and also finishes the list activities, whether or not the request
		// succeeded.
		case R.id.activity_order_compelete_layout_btn_home:// 首页
			finishActivity();
			ActivityManager.getManager().finishListActivity();
			break;
		case R.id.activity_order_compelete_btn_confirm:// 确定
			// Opens the order list before finishing this screen, so that the list is what the user
			// lands on.
			startOrderListActivity();
			finishActivity();
			break;
		}
	}

	/**
	 * 显示订单列表页面
	 */
	private void startOrderListActivity() {
		// Chooses the code passed to startOrderPage: 16 for modes 20, 23 and 26, 17 for mode 29,
		// 18 for the hotel modes and 19 for the train modes. On failure nothing is opened, and the
		// confirm button only closes this screen.
		switch (startMode) {
		case MODE_FLIGHT:// 机票
		case MODE_FLIGHT_REFUND:
		case MODE_FLIGHT_CHANGE:
		case MODE_OVERSEA_FLIGHT:// 国际机票
			if (orderState) {
				OrderBiz.getInstance().startOrderPage(OrderCompleteActivity.this,
					startMode == MODE_OVERSEA_FLIGHT ? 17 : 16);
			}
			break;
		case MODE_HOTEL:// 酒店
		case MODE_HOTEL_REFUND:
		case MODE_HOTEL_CHANGE:
			if (orderState) {
				OrderBiz.getInstance().startOrderPage(OrderCompleteActivity.this, 18);
			}
			break;
		case MODE_TRAIN:// 火车票
		case MODE_TRAIN_REFUND:
		case MODE_TRAIN_CHANGE:
			if (orderState) {
				OrderBiz.getInstance().startOrderPage(OrderCompleteActivity.this, 19);
			}
			break;
		}

	}

	/**
	 * 进入预订页面
	 */
	private void startOrderTicketActivity() {
		Intent intent = new Intent(OrderCompleteActivity.this, OrderActivity.class);
		// Sends 1 for the international flight mode and 0 for every other mode.
		intent.putExtra("default", startMode == MODE_OVERSEA_FLIGHT ? 1 : 0);
		startActivity(intent);
	}

	/**
	 * 跳到酒店订单列表
	 */
	private void startHotelOrderList() {
		Intent intent = new Intent(OrderCompleteActivity.this, OrderActivity.class);
		// Always sends 2, regardless of mode.
		intent.putExtra("default", 2);
		startActivity(intent);
	}

	/**
	 * 跳到火车票订单列表
	 */
	private void startTrainOrderList() {
		Intent intent = new Intent(OrderCompleteActivity.this, OrderActivity.class);
		// Always sends 3, regardless of mode.
		intent.putExtra("default", 3);
		startActivity(intent);
	}

}
