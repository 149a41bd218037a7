/*
 * Logs a user in and applies the result to app-wide state. login shows progress and starts a
 * background task that calls the login-and-upgrade service. onPostExecute stores the result in
 * MyApplication. In production, result "001" or "101" rewrites the service URLs; "001" then also
 * records analytics, the push alias, logo paths and a login count. Finally checkNeedUpgrade picks
 * successLogin, loginFail or the force-upgrade dialog from the upgrade flag. A null result or any
 * other result code goes to error with code 1024, and the callbacks check the view because the
 * task can finish after ondestroy.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.message.PushAgent;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.Bee2cActivity;
import com.talletia.bee2c.mvpview.ILoginView;
import com.talletia.bee2c.presenter.LoginPresenter;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PreferenceUtil;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.business.HessianAgent;
import com.talletia.etc.model.mobile.MobileLoginNewResult;
import com.talletia.etc.model.mobile.MobileUpgradeResult;
import com.talletia.etc.model.mobile.MobileUserInfo;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenterImpl implements LoginPresenter {
	private ILoginView view;

	/**
	 * Taken from the Bee2cActivity singleton at construction and used as the Context for
	 * analytics, push and preferences, independently of the view.
	 */
	private Bee2cActivity activity;

	public LoginPresenterImpl(ILoginView view) {
		this.view = view;
		this.activity = Bee2cActivity.getInstance();
	}

	@Override
	public void login(String username, String password, String source,
			String appCode, Long verNo, String token) {
		view.showProgress();
		new NewLoginTask(username, password, source, appCode, verNo, token)
				.execute();
	}

	@Override
	public void successLogin(MobileLoginNewResult loginNewResult) {
		if (view != null) {
			view.hideProgress();
			view.successLogin(loginNewResult);
		}
	}

	@Override
	public void loginFail(MobileLoginNewResult loginNewResult) {
		if (view != null) {
			view.hideProgress();
			view.loginFail(loginNewResult);
		}
	}

	@Override
	public void replaceUrl(MobileLoginNewResult loginNewResult) {
		try {
			String remoteServiceUrl = loginNewResult.getUserInfo()
					.getRemoteServiceUrl();
			// 若url为空，则使用默认URL
			if (remoteServiceUrl != null && !remoteServiceUrl.equals("")) {
				// Assigned first, so if a later step throws (for example, the current JSON_URL has
				// no "beemweb" and indexOf returns -1), this new value stays while the other two
				// URLs keep their old ones.
				HessianAgent.RPC_COMPANY_URL = remoteServiceUrl;

				// Keeps everything up to and including the last slash. A service URL of the form
				// base/svc gives JSON_URL = base/ plus the old JSON_URL from "beemweb" on.
				// RPC_PERSONAL_URL becomes base/remote_domairMobile in production, or
				// base:8080/remote_domairMobile otherwise.
				HessianAgent.JSON_URL = remoteServiceUrl.substring(0,
						remoteServiceUrl.lastIndexOf("/") + 1)
						+ HessianAgent.JSON_URL.substring(HessianAgent.JSON_URL
								.indexOf("beemweb"));
				L.e("json add:" + HessianAgent.JSON_URL);
				if (!MyApplication.PRODUCT) {
					HessianAgent.RPC_PERSONAL_URL = remoteServiceUrl.substring(
							0, remoteServiceUrl.lastIndexOf("/"))
							+ ":8080/remote_domairMobile";
				} else {
					HessianAgent.RPC_PERSONAL_URL = remoteServiceUrl.substring(
							0, remoteServiceUrl.lastIndexOf("/") + 1)
							+ "remote_domairMobile";
				}
			}
		} catch (Exception e) {
			// Also reached when the result has no user info; the existing URLs then stay in place.
			L.e("获取URL失败");
		}
	}

	@Override
	public void success(Object obj) {
		if (view != null) {
			view.hideProgress();
			view.success(obj);
		}
	}

	@Override
	public void error(int errorCode, String errorMsg) {
		if (view != null) {
			view.hideProgress();
			view.error(errorCode, errorMsg);
		}
	}

	/**
	 * 保存友盟登录信息
	 * 
	 * @param loginNewResult
	 */
	@Override
	public void saveYouMengLoginInfo(MobileLoginNewResult loginNewResult) {
		try {
			// Any exception here, such as missing user info, is only printed, so the login flow
			// continues.
			UMGameAgent.onProfileSignIn(loginNewResult.getUserInfo()
					.getTenantName(), ""
					+ loginNewResult.getUserInfo().getTenantId());
			HashMap<String, String> map = new HashMap<String, String>();

			map.put("tenantName", loginNewResult.getUserInfo().getTenantName());

			map.put("tenantId", loginNewResult.getUserInfo().getTenantId() + "");
			map.put("userCode", loginNewResult.getUserInfo().getUserCode());
			map.put("userName", loginNewResult.getUserInfo().getUserName());
			// Read from app state at login time and sent as a business or personal label.
			map.put("isCompany", MyApplication.isCompany ? "因公" : "个人");

			UMGameAgent.onEvent(activity, "tenant", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存推送别名
	 * 
	 * @param loginNewResult
	 */
	@Override
	public void saveYouMengPushAlias(MobileLoginNewResult loginNewResult) {
		PushAgent mPushAgent = PushAgent.getInstance(activity);
		MobileUserInfo info = loginNewResult.getUserInfo();
		// The alias is the user id, registered under the tenant id as its alias type, both
		// converted to strings.
		mPushAgent.setAlias(String.valueOf(info.getUserId()),
				String.valueOf(info.getTenantId()));
	}

	/**
	 * 保存图片存放路径
	 * 
	 * @param loginNewResult
	 */
	@Override
	public void saveOrRemoveLogPicPath(MobileLoginNewResult loginNewResult) {
		try {
			Map<String, String> map = loginNewResult.getUserInfo()
					.getImgPathMap();

			// A missing map, like any exception below, removes all three stored image keys, so
			// paths from an earlier login are not kept.
			if (NullU.isNotNull(map)) {
				L.e("loading:" + map.get("loadingImg") + ",login:"
						+ map.get("loginLogo") + ",version img:"
						+ map.get("loadingImg2"));
				PreferenceUtil.put(activity, "company_logo_white",
						map.get("loadingImg"));
				PreferenceUtil.put(activity, "loginlogo",
						map.get("loginLogo"));
				PreferenceUtil.put(activity, "loading_img2",
						map.get("loadingImg2"));
			} else {
				removePic();
			}
		} catch (Exception e) {
			e.printStackTrace();
			removePic();
		}
	}

	@Override
	public void showForceUpgradeDialog(MobileLoginNewResult loginNewResult) {
		if (view != null) {
			view.hideProgress();
			view.showForceUpgradeDialog(loginNewResult);
		}
	}

	private void removePic() {
		PreferenceUtil.remove(activity, "company_logo_white");
		PreferenceUtil.remove(activity, "loginlogo");
		PreferenceUtil.remove(activity, "loading_img2");
	}

	@Override
	public void ondestroy() {
		view = null;
	}

	/**
	 * 检查是否需要更新
	 * 
	 */
	private void checkNeedUpgrade(MobileLoginNewResult loginNewResult,
			boolean isLogin) {
		// Flag "100" means an upgrade is available: on login it sets updateDelayed and still
		// reports success. "000" needs nothing. "200" shows the force-upgrade dialog instead of
		// either success or failure. For any other flag, no view callback runs.
		MobileUpgradeResult upgrade = loginNewResult.getUpgradeResult();
		String up = upgrade.getUpgradeFlag();
		if (up.equals("100")) {// 可升级
			if (isLogin) {
				MyApplication.updateDelayed = true;
				successLogin(loginNewResult);
			} else {
				// isLogin is false only for result "101", so that failure is reported after the
				// upgrade check, or replaced by the dialog when the flag is "200".
				loginFail(loginNewResult);
			}
		} else if (up.equals("000")) {// 不用
			if (isLogin) {
				successLogin(loginNewResult);
			} else {
				loginFail(loginNewResult);
			}
		} else if (up.equals("200")) {
			showForceUpgradeDialog(loginNewResult);
		}
	}

	/**
	 * Holds the inputs for one call; an AsyncTask instance can execute only once, so login creates
	 * a new task each time.
	 */
	class NewLoginTask extends AsyncTask<Void, Void, MobileLoginNewResult> {

		private String username;
		private String password;
		private String source;
		private String appCode;
		private Long verNo;
		private String token;

		public NewLoginTask(String username, String password, String source,
				String appCode, Long verNo, String token) {
			this.username = username;
			this.password = password;
			this.source = source;
			this.appCode = appCode;
			this.verNo = verNo;
			this.token = token;
		}

		@Override
		protected void onPostExecute(MobileLoginNewResult loginNewResult) {
			if (loginNewResult == null) {
				error(1024, "登录异常！");
			} else {
				L.i(new Gson().toJson(loginNewResult).toString());
				// Stored before the result code is checked, so even a failed login replaces the
				// app-wide result that other presenters read.
				MyApplication.loginNewResult = loginNewResult;
				if (loginNewResult.getResult().equalsIgnoreCase("001")) {
					// 判断产品还是测试
					if (MyApplication.PRODUCT) {
						replaceUrl(loginNewResult);
					}
					saveYouMengLoginInfo(loginNewResult);
					saveYouMengPushAlias(loginNewResult);
					saveOrRemoveLogPicPath(loginNewResult);

					// Counts successful logins across runs, for example 4 becomes 5. The stored
					// value is cast to Integer, with 0 as the default when none is stored.
					int loginNum = (Integer) PreferenceUtil.get(activity,
							"loginCount", 0);
					loginNum++;
					PreferenceUtil.put(activity, "loginCount", loginNum);
					checkNeedUpgrade(loginNewResult, true);
				} else if (loginNewResult.getResult().equalsIgnoreCase("101")) {
					if (MyApplication.PRODUCT) {
						replaceUrl(loginNewResult);
					}
					checkNeedUpgrade(loginNewResult, false);
				} else {
					// For any other result code, the server message is shown, or the fixed text
					// when the server gives none.
					error(1024,
							NullU.isNotNull(loginNewResult.getMessage()) ? loginNewResult
									.getMessage() : "登录异常！");
				}
			}
		}

		@Override
		protected MobileLoginNewResult doInBackground(Void... params) {
			MobileLoginNewResult loginNewResult = null;
			try {
				loginNewResult = AgentFactory.getAgent()
						.loginAndCheckUpgrade(token, username, password, source,
								appCode, "ANDROID", verNo);
			} catch (Exception e) {
				// An exception leaves the result null, which onPostExecute reports as error 1024.
				e.printStackTrace();
			}
			return loginNewResult;
		}

	}
}
