/*
 * Collects free-text feedback and submits it together with app and account details. On submit,
 * non-blank input is wrapped in a body that starts with the app version and the user's tenant,
 * phone, email and user code, with "<br/>" between lines. FeedbackTask then sends the body off the
 * main thread along with the session message, user name and email. A reply code of "001" shows a
 * thank-you message and closes the screen; any other reply, or a failed call, shows a failure
 * message.
 */
package com.talletia.bee2c.assistant;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.util.AppUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileCommonResult;
import com.talletia.etc.model.mobile.MobileUserInfo;

/**
 * <p>描述：意见反馈</p>
 */
public class FeedbackActivity extends Bee2cBaseActivity implements
		View.OnClickListener {
	/**
	 * HTML line break placed between the lines of the submitted body.
	 */
	private static final String FUHAO = "<br/>";
	private ButtonPressView backPress;
	private EditText etInput;
	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_layout);
		initView();
		initListener();
	}

	private void initView() {
		backPress = (ButtonPressView) findViewById(R.id.activity_feedback_layout_back_pressview);
		etInput = (EditText) findViewById(R.id.activity_feedback_layout_et_input);
		btnSubmit = (Button) findViewById(R.id.activity_feedback_layout_btn_submit);
	}

	private void initListener() {
		backPress.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_feedback_layout_back_pressview:
			finishActivity();
			break;
		case R.id.activity_feedback_layout_btn_submit:
			if (checkInputData()) {
				submitFeedBackInput();
			}
			break;
		}
	}

	private void submitFeedBackInput() {
		showDialog();
		// Each field that is present adds a line ending in the separator. The user id line has
		// none, so the fixed separator after it gives a single break, while a missing user id
		// leaves two. E.g. version "1.0" and only phone "138" with input "hi" give "Android
		// 1.0<br/>手机号码:138<br/><br/>反馈正文:hi".
		StringBuilder sb = new StringBuilder();
		MobileUserInfo mobileUserInfo = MyApplication.loginNewResult.getUserInfo();
		sb.append("Android ").append(AppUtils.getApkVersionName(this)).append(FUHAO);
		//部门
		if (NullU.isNotNull(mobileUserInfo.getTenantName())) {
			sb.append("部门:" + mobileUserInfo.getTenantName()).append(FUHAO);
		}
		//部门id
		if (NullU.isNotNull(mobileUserInfo.getTenantId())) {
			sb.append("部门id:" + mobileUserInfo.getTenantId()).append(FUHAO);
		}
		//手机号
		if (NullU.isNotNull(mobileUserInfo.getMobilePhone())) {
			sb.append("手机号码:" + mobileUserInfo.getMobilePhone()).append(FUHAO);
		}
		//邮箱
		if (NullU.isNotNull(mobileUserInfo.getEmail())) {
			sb.append("邮箱:" + mobileUserInfo.getEmail()).append(FUHAO);
		}
		//用户ID
		if (NullU.isNotNull(mobileUserInfo.getUserCode())) {
			sb.append("用户id:" + mobileUserInfo.getUserCode());
		}
		sb.append(FUHAO);
		sb.append("反馈正文:");
		//内容
		String content = etInput.getText().toString().trim();
		sb.append(content);
		L.e("反馈的信息：" + sb.toString());
		String email = mobileUserInfo.getEmail();
		// A missing email is sent as an empty string instead of null.
		if(NullU.isNull(email)) {
			email = "";
		}
		// The progress dialog shown at the start of this method is closed in onPostExecute.
		new FeedbackTask(MyApplication.loginNewResult.getMessage(), mobileUserInfo.getUserName(), email, "2", sb.toString()).execute();
	}

	private boolean checkInputData() {
		String content = etInput.getText().toString().trim();
		// Blank or whitespace-only input blocks submission without showing any message.
		if (StringU.isBlank(content)) {
			return false;
		}
		return true;
	}

	/**
	 * <p>Title:发送反馈的线程</p>
	 * <p>Description:异步线程，执行反馈的信息提交</p>
	 */
	class FeedbackTask extends AsyncTask<Void, Void, MobileCommonResult> {
		private String sessionID;
		private String username;
		private String email;
		private String type;
		private String content;

		public FeedbackTask(String sessionID, String username, String email,
				String type, String content) {
			this.sessionID = sessionID;
			this.username = username;
			this.email = email;
			this.type = type;
			this.content = content;
		}

		@Override
		protected void onPostExecute(MobileCommonResult result) {
			dismissDialog();
			// A null result means the call threw in doInBackground, and it is reported the same
			// way as a reply other than "001".
			if (result == null) {
				// 请求错误，请重新提交
				Tools.showInfo(FeedbackActivity.this, "发送失败");
			} else if (result.getResult().equals("001")) {
				Tools.showInfo(FeedbackActivity.this, "意见反馈成功，谢谢！");
				FeedbackActivity.this.finishActivity();
			} else {
				// 请求错误，请重新提交
				Tools.showInfo(FeedbackActivity.this, "发送失败");
			}
		}

		@Override
		protected MobileCommonResult doInBackground(Void... params) {
			MobileCommonResult mcr = null;
			try {
				mcr = AgentFactory.getAgent().feedbackNotice4Mobile(null, sessionID,
						username, email, type, content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mcr;
		}
	}

}
