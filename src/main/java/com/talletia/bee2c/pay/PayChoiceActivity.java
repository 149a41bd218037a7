/*
 * Lets the user pay an order with WeChat Pay or the UnionPay plugin, then checks the outcome with
 * the server. Intent extras supply the pay mode and order number, and the session id comes from
 * the login result. For WeChat, a tap creates the API handle, checks the installed app, registers
 * a receiver, gets a prepay order from the server, signs it and sends it to WeChat; the broadcast
 * that comes back starts a server query. For UnionPay, the server returns a trade number that
 * starts the plugin, whose result arrives in onActivityResult and triggers a confirmation query.
 */
package com.talletia.bee2c.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.assistant.OrderActivity;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.common.bll.OrderBiz;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NetworkUtils;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.etc.business.AgentFactory;
import com.talletia.pub.common.data.bean.CommonResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PayChoiceActivity extends Bee2cBaseActivity implements
		View.OnClickListener {

	private final String mMode = "00";

	/**
	 * Intent extra keys read in getData; START_MODE defaults to true when absent.
	 */
	public static final String START_MODE = "start.mode";
	public static final String PAY_ORDER = "pay.order";
	public static final String PAY_MODE = "mode";
	/**
	 * Pay modes a caller passes under PAY_MODE; goOrderList maps each one to an order page.
	 */
	public static final int PAY_MODE_FLIGHT = 20;
	public static final int PAY_MODE_TRAIN = 21;
	public static final int PAY_MODE_TRAVEL = 22;
	public static final int PAY_MODE_HOTEL = 23;
	public static final int PAY_MODE_FLIGHT_OVERSEA = 24;

	/**
	 * -1 means no mode was given; getData finishes the activity then, and goOrderList opens
	 * nothing for it.
	 */
	private int payMode = -1;
	private String orderNum;
	private String sessionId;

	private RelativeLayout rlUnionPay;
	private RelativeLayout rlWechatPay;

	private PressImageView backPressView;
	private boolean isFromAndroid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isAddListActivity = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_choice_layout);
		getData();
		initView();
		initListener();
	}

	private void getData() {
		Intent intent = getIntent();
		payMode = intent.getIntExtra(PAY_MODE, -1);
		// finish() only schedules closing, so onCreate still goes on to initView and initListener
		// after this branch.
		if (payMode == -1) {
			finish();
		} else {
			// The session id is the login result's message; every server call below sends it
			// together with orderNum.
			sessionId = MyApplication.loginNewResult.getMessage();
			orderNum = intent.getStringExtra(PAY_ORDER);
			isFromAndroid = intent.getBooleanExtra(START_MODE, true);
			L.i("oder:" + orderNum);
		}
	}

	private void initView() {
		rlUnionPay = (RelativeLayout) findViewById(R.id.activity_pay_choice_layout_rl_union_pay);
		// The UnionPay row is hidden, so only the WeChat row and the back button can be tapped,
		// though all three get listeners.
		rlUnionPay.setVisibility(View.GONE);
		rlWechatPay = (RelativeLayout) findViewById(R.id.activity_pay_choice_layout_rl_wechat_pay);
		backPressView = (PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);
		((TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv))
				.setText("支付方式");
	}

	private void initListener() {
		rlUnionPay.setOnClickListener(this);
		rlWechatPay.setOnClickListener(this);
		backPressView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Drops taps that MyApplication treats as a too-quick repeat, so one tap cannot start two
		// order requests.
		if (MyApplication.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.activity_pay_choice_layout_rl_union_pay:
			requestUnionPayOrderId();
			break;
		case R.id.activity_pay_choice_layout_rl_wechat_pay:
			// registerApp must run first: it creates msgApi and req, which the checks below and
			// genPayReq use.
			registerApp();
			if (isWXAppInstalledAndSupported() && checkWechatVersion()) {
				// The receiver is registered before the order request so the result broadcast from
				// WeChat is caught.
				registerWechatReceiver();
				requestWeChatPayOrderId();
			}
			break;
		case R.id.common_title_bar_layout_back_pressview:
			onBack();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	/**
	 * Confirming opens the order list for payMode, finishes the activities ActivityManager tracks
	 * and then this one; cancelling leaves the user on this page.
	 */
	private void onBack() {
		TextDialog dialog = new TextDialog(this, "是否退出支付？", null, "继续支付",
				"确定");
		dialog.setTextInterface(new TextDialog.TextDialogInterface() {

			@Override
			public void confirm() {
				goOrderList();
				ActivityManager.getManager().finishListActivity();
				finishActivity();
			}

			@Override
			public void cancel() {
			}
		});
		dialog.show();
	}

	private boolean isWXAppInstalledAndSupported() {
		// The app must be installed and support the API; if either is missing the same toast shows
		// and the WeChat flow stops.
		boolean isInstalledAndSupported = msgApi.isWXAppInstalled()
				&& msgApi.isWXAppSupportAPI();
		if (!isInstalledAndSupported) {
			showToast("请确认微信已安装！");
		}
		return isInstalledAndSupported;
	}

	private boolean checkWechatVersion() {
		boolean checked = false;
		// minimum WeChat API level that supports payment
		if (msgApi.getWXAppSupportAPI() >= 570425345) {
			checked = true;
		} else {
			showToast("微信版本过低，请升级后再支付！");
		}
		return checked;
	}

	private MyWeChatReceiver chatReceiver;

	/**
	 * Receives the WeChat result broadcast, with code -1 when absent. It shows the loading dialog
	 * and asks the server whether the order was paid instead of relying on the code alone.
	 */
	class MyWeChatReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("msg");
			int code = intent.getIntExtra("code", -1);
			L.i("收到 微信 支付code:" + code + ",msg:" + msg);
			showDialog();
			new CheckWechatPayIsSuccessTask(code, msg).execute();
		}
	}

	private void registerWechatReceiver() {
		// Registered at most once per activity however often the WeChat row is tapped; onDestroy
		// unregisters it.
		if (chatReceiver != null) {
			return;
		}
		chatReceiver = new MyWeChatReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("wechat.broadcast");
		registerReceiver(chatReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (chatReceiver != null) {
			// Any exception from unregistering is only printed, so destroy still completes.
			try {
				unregisterReceiver(chatReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * msgApi and req are created by registerApp; resultunifiedorder is filled from the
	 * unified-order response and read by genPayReq and genAppSign.
	 */
	IWXAPI msgApi;
	PayReq req;
	Map<String, String> resultunifiedorder;

	private void registerApp() {
		msgApi = WXAPIFactory.createWXAPI(PayChoiceActivity.this, null);
		req = new PayReq();
		msgApi.registerApp(Constants.APP_ID);
	}

	private void requestUnionPayOrderId() {
		showDialog();
		new GetTradeOrderAsyncTask().execute();
	}

	private void requestWeChatPayOrderId() {
		showDialog();
		new GetWeChatOrderAsyncTask().execute();
	}

	private void sendPayReq() {
		// Registers again with APP_ID before sending the signed request that genPayReq prepared.
		msgApi.registerApp(Constants.APP_ID);
		msgApi.sendReq(req);
		L.i("------------发送微信支付请求成功!!!");
	}

	/**
	 * Fills req from the server's unified-order fields and signs it, so it must run after
	 * resultunifiedorder is set.
	 */
	private void genPayReq() {
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = resultunifiedorder.get("prepayid");
		req.packageValue = resultunifiedorder.get("package");
		req.nonceStr = resultunifiedorder.get("noncestr");
		req.timeStamp = resultunifiedorder.get("timestamp");

		// Pairs are added in alphabetical key order and genAppSign joins them in list order, so
		// this is the order that gets signed.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);
		L.i("orion" + req.sign);
	}

	/**
	 * Joins name=value pairs with '&', appends key= plus the response's key, and upper-cases the
	 * MD5 digest of that string. Example: pairs appid=A and noncestr=N with key K give the input
	 * "appid=A&noncestr=N&key=K".
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(resultunifiedorder.get("key"));

		String appSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		L.i("appSign:" + appSign);
		return appSign;
	}

	private void showToast(String msg) {
		Tools.showInfo(this, msg);
	}

	/**
	 * Starts the UnionPay plugin with trade number tn; its result comes back through
	 * onActivityResult.
	 */
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		L.i("startPayByJARm tn:" + tn + ",mode:" + mode);
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null,
				tn, mode);
	}

	/**
	 * The message is the error-code label followed by result; the button only closes the dialog.
	 */
	private void alertGetOrderFail(String result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.str_errors));
		builder.setMessage(getString(R.string.str_errors_code) + result);
		builder.setNegativeButton(getString(R.string.button_confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}

	private String tn;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing is done when the plugin returns no data.
		if (data == null) {
			return;
		}
		String msg = "";
		// The plugin reports success, fail or cancel under pay_result, compared ignoring case; any
		// other value shows the dialog with an empty message.
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			getString(R.string.str_pay_success);
			// On success the loading dialog from GetTradeOrderAsyncTask stays up until
			// ConfirmPayOrderIsCreatedTask dismisses it after the server answers.
			new ConfirmPayOrderIsCreatedTask().execute();
		} else {
			dismissDialog();
			if (str.equalsIgnoreCase("fail")) {
				msg = getString(R.string.str_pay_fail);
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = getString(R.string.str_user_cancelled_the_payment);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.str_pay_the_result_notification));
			builder.setMessage(msg);
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton(getString(R.string.button_confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.create().show();
		}
	}

	private void finishAcitivty() {
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	/**
	 * Shown once the server confirms payment: the home button finishes listed activities and this
	 * one, and the order-list button opens the list for payMode and finishes this one, both with
	 * the slide animation.
	 */
	private void showOrderSuccssDailog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付状态");
		builder.setMessage("支付成功");
		builder.setNegativeButton("主\t页", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				L.i("------------------------------");
				ActivityManager.getManager().finishListActivity();
				finishAcitivty();
			}
		});
		builder.setPositiveButton("订单列表", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				goOrderList();
				finishAcitivty();
			}
		});
		builder.create().show();
	}

	/**
	 * Maps each PAY_MODE_* value to the page number passed to OrderBiz; for example PAY_MODE_HOTEL
	 * (23) opens page 18. Any other payMode opens nothing.
	 */
	private void goOrderList() {
		switch (payMode) {
		case PAY_MODE_FLIGHT:
			OrderBiz.getInstance().startOrderPage(this, 16);
			break;
		case PAY_MODE_TRAIN:
			OrderBiz.getInstance().startOrderPage(this, 19);
			break;
		case PAY_MODE_TRAVEL:
			OrderBiz.getInstance().startOrderPage(this, 20);
			break;
		case PAY_MODE_HOTEL:
			OrderBiz.getInstance().startOrderPage(this, 18);
			break;
		case PAY_MODE_FLIGHT_OVERSEA:
			OrderBiz.getInstance().startOrderPage(this, 17);
			break;
		}
	}

	/**
	 * Opens OrderActivity with extra default set to 2; the train, tour and ticket variants below
	 * pass 3, 4, and 0 or 1.
	 */
	protected void startHotelOrderListActivity() {
		Intent i = new Intent(this, OrderActivity.class);
		i.putExtra("default", 2);
		startActivity(i);

	}

	protected void startTrainOrderListActivity() {
		Intent i = new Intent(this, OrderActivity.class);
		i.putExtra("default", 3);
		startActivity(i);
	}

	private void startTourOrderListActivity() {
		Intent i = new Intent(this, OrderActivity.class);
		i.putExtra("default", 4);
		startActivity(i);
	}


	/**
	 * Passes 1 for overseas flights and 0 for every other pay mode.
	 */
	private void startOrderTicketActivity() {
		Intent i = new Intent(this, OrderActivity.class);
		i.putExtra("default",
				payMode == PAY_MODE_FLIGHT_OVERSEA ? 1 : 0);
		startActivity(i);
	}

	/**
	 * Asks the server through umpayQueryOrder whether the UnionPay order was paid; an exception
	 * yields null, which onPostExecute shows as a server timeout.
	 */
	class ConfirmPayOrderIsCreatedTask extends
			AsyncTask<Void, Void, CommonResult> {
		@Override
		protected CommonResult doInBackground(Void... params) {
			CommonResult res = null;
			try {
				res = AgentFactory.getAgent().umpayQueryOrder(null, sessionId,
						orderNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			dismissDialog();
			if (NullU.isNull(result)) {
				showToast(getString(R.string.str_server_overtime));
				return;
			}
			String resStr = result.getResult();
			L.i("验证是否支付成功：" + resStr);
			// "001" means paid; "100", "101" and an empty result show the pay-fail toast, and any
			// other code shows nothing.
			if (NullU.isNotNull(resStr) && resStr.length() > 0) {
				if ("001".equalsIgnoreCase(resStr)) {
					showOrderSuccssDailog();
				} else if ("100".equalsIgnoreCase(resStr)) {
					showToast(getString(R.string.str_pay_fail));
				} else if ("101".equalsIgnoreCase(resStr)) {
					showToast(getString(R.string.str_pay_fail));
				}
			} else {
				showToast(getString(R.string.str_pay_fail));
			}
		}
	}

	/**
	 * Queries the server about the WeChat order after the broadcast, keeping the broadcast code
	 * for showWechatPayResult.
	 */
	class CheckWechatPayIsSuccessTask extends
			AsyncTask<Void, Void, CommonResult> {
		private int code;
		private String message;

		public CheckWechatPayIsSuccessTask(int code, String message) {
			this.code = code;
			// The literal text "null" is stored as an empty message.
			if ("null".equals(message)) {
				message = "";
			}
			this.message = message;
		}

		@Override
		protected CommonResult doInBackground(Void... params) {
			CommonResult res = null;
			try {
				L.i(orderNum + ",APP");
				// The query sends orderNum with ",APP" appended, so "A1" becomes "A1,APP", while
				// the unified order used the plain number.
				res = AgentFactory.getAgentPersonal().wechat_queryOrder(null,
						sessionId, orderNum + ",APP", null);
			} catch (Exception e) {
				e.printStackTrace();
				L.i("getTestAgent error");
			}
			return res;
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			dismissDialog();
			showWechatPayResult(code, message, result);
		}
	}

	/**
	 * The server result wins: "001" shows success even when code is -2. Otherwise code -2 gives
	 * the cancel toast, and anything else shows the server's message, or the pay-fail text when
	 * result is null.
	 */
	private void showWechatPayResult(int code, String msg, CommonResult result) {
		String payResult = "";
		if (!NullU.isNull(result)) {
			payResult = result.getResult();
		}
		L.i("验证是否支付成功：" + payResult);
		String alertInfo = NullU.isNull(result) ? getString(R.string.str_pay_fail)
				: result.getMessage();
		L.i("支付反馈：" + alertInfo);
		if ("001".equalsIgnoreCase(payResult)) {
			try {
				showOrderSuccssDailog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (code == -2) {
			// WeChat reports -2 when the user cancelled
			showToast("您取消了支付！");
		} else {
			showToast(NullU.isNull(result) ? getString(R.string.str_pay_fail)
					: result.getMessage());
		}
	}

	/**
	 * Requests a WeChat unified order for orderNum, sending a JSON body with the device IP and
	 * tradeType APP.
	 */
	class GetWeChatOrderAsyncTask extends AsyncTask<Void, Void, CommonResult> {
		@Override
		protected CommonResult doInBackground(Void... params) {
			CommonResult res = null;
			try {
				JSONObject json = new JSONObject();
				String ip = NetworkUtils.getIpAdd(PayChoiceActivity.this);
				json.put("ip", ip);
				json.put("tradeType", "APP");
				L.e("orderNum:" + orderNum + ",json:" + json.toString());
				res = AgentFactory.getAgentPersonal().wechat_unifiedOrderPay(
						null, sessionId, orderNum, json.toString());
			} catch (Exception e) {
				e.printStackTrace();
				L.e("获取微信支付出错了……。");
			}
			return res;
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			L.i("result:"
					+ (NullU.isNotNull(result) ? result.getMessage() : "无返回值！！"));
			dismissDialog();
			// Null means the call threw or returned nothing and shows as a server timeout; failure
			// and warning show the server message in the error dialog.
			if (NullU.isNull(result)) {
				showToast(getString(R.string.str_server_overtime));
			} else if (result.isFailure()) {
				alertGetOrderFail(result.getMessage());
			} else if (result.isWarning()) {
				alertGetOrderFail(result.getMessage());
			} else {
				try {
					// On success the message is itself a JSON object; each key is copied as a
					// string into a new resultunifiedorder, from which genPayReq and genAppSign
					// read prepayid, package, noncestr, timestamp and key.
					JSONObject j = new JSONObject(result.getMessage());
					resultunifiedorder = new HashMap<String, String>();
					Iterator it = j.keys();
					while (it.hasNext()) {
						String key = (String) it.next();
						String value = j.getString(key);
						L.i("\nkey:" + key);
						resultunifiedorder.put(key, value);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// genPayReq must run before sendPayReq so that req carries the fields and the
				// sign.
				genPayReq();
				sendPayReq();
			}
		}
	}

	/**
	 * Fetches the UnionPay trade number for orderNum through getPayInfNum.
	 */
	class GetTradeOrderAsyncTask extends AsyncTask<Void, Void, CommonResult> {
		@Override
		protected CommonResult doInBackground(Void... params) {
			CommonResult res = null;
			try {
				L.i("ordernum:" + orderNum);
				res = AgentFactory.getAgent().getPayInfNum(null, sessionId,
						orderNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			// Each error path dismisses the loading dialog, and failure or warning also shows the
			// result code; the success path keeps the dialog up while the plugin runs.
			if (NullU.isNull(result)) {
				showToast(getString(R.string.str_server_overtime));
				dismissDialog();
			} else if (result.isFailure()) {
				alertGetOrderFail(result.getResult());
				dismissDialog();
			} else if (result.isWarning()) {
				alertGetOrderFail(result.getResult());
				dismissDialog();
			} else {
				// The trade number is the message field, and mode "00" is passed to the plugin as
				// it stands.
				tn = result.getMessage();
				doStartUnionPayPlugin(PayChoiceActivity.this, tn, "00");
				L.i("tn" + tn);
			}
		}
	}
}
