/*
 * Settings screen offering password change, an about page, an upgrade check, switching between
 * business and personal travel mode, and logout. Password change goes through
 * SettingPresenterImpl, which reports back through the ISettingView callbacks verifyPassSuccess
 * and error, and both close the shared dialog field. The upgrade check runs the agent call on an
 * AsyncTask. Depending on the returned flag it shows an optional or forced upgrade dialog, which
 * installs an already downloaded APK or starts a download. Trip mode is the static
 * MyApplication.isCompany, saved under "iscompany"; switching it finishes the activities
 * ActivityManager tracks before opening the matching main screen.
 */
package com.talletia.bee2c.assistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.BusinessMainActivity;
import com.talletia.bee2c.DownloadActivity;
import com.talletia.bee2c.PersonalMainActivity;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.common.bll.UpgradeBiz;
import com.talletia.bee2c.mvpview.ISettingView;
import com.talletia.bee2c.presenter.SettingPresenter;
import com.talletia.bee2c.presenter.impl.SettingPresenterImpl;
import com.talletia.bee2c.util.AppUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.PreferenceUtil;
import com.talletia.bee2c.util.UpgradeTask;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.dialog.EditDialog;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileUpgradeResult;

/**
 * 设置界面
 */
public class SettingActivity extends Bee2cBaseActivity implements
		View.OnClickListener,ISettingView {

	private TextView tvTitle;
	private Button btnLogout;
	private PressImageView backPress;
	/**
	 * Holds the password dialog from showChangePassDialog until the presenter callbacks dismiss
	 * it; it is only assigned when that dialog opens.
	 */
	private EditDialog dialog;
	private TextView tvAboutUs, tvChangePassword,tvUpgrade;
	private TextView tvTripMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_layout);
		initView();
		initListener();
	}

	// 初始化视图控件
	private void initView() {
		backPress = (PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);
		tvTitle = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv);
		btnLogout = (Button) findViewById(R.id.activity_setting_layout_btn_logout);

		tvTitle.setText("设置");
		tvAboutUs = (TextView) findViewById(R.id.activity_setting_layout_tv_about_us);
		tvChangePassword = (TextView) findViewById(R.id.activity_setting_layout_tv_change_password);
		tvUpgrade = (TextView) findViewById(R.id.activity_setting_layout_tv_upgrade);
		tvTripMode=(TextView) findViewById(R.id.activity_setting_layout_tv_change_trip_mode);
		// Label and icon name the mode the user would switch to, not the current one.
		tvTripMode.setText(MyApplication.isCompany?"切换到个人出行":"切换到因公出差");
		Util.setTextViewDrawbleLeft(tvTripMode, MyApplication.isCompany?R.drawable.icon_business_travel:R.drawable.icon_personal_trip,this);
		// Only tvUpgrade is hidden when the upgrade result stored at login says no upgrade is
		// needed; the ll_upgrade click listener is still set in initListener.
		if (!UpgradeBiz.getInstance().needUpragde(MyApplication.loginNewResult.getUpgradeResult())) {
			tvUpgrade.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		btnLogout.setOnClickListener(this);
		tvAboutUs.setOnClickListener(this);
		backPress.setOnClickListener(this);
		tvChangePassword.setOnClickListener(this);
		findViewById(R.id.activity_setting_layout_ll_upgrade).setOnClickListener(this);
		tvTripMode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_setting_layout_tv_change_password:
			showChangePassDialog();
			break;
		case R.id.activity_setting_layout_tv_about_us:
			startAboutUsActivity();
			break;
		case R.id.activity_setting_layout_ll_upgrade:
			checkUpgrade();
			break;
		case R.id.activity_setting_layout_tv_change_trip_mode:
			showChangeDialog();
			break;
		case R.id.activity_setting_layout_btn_logout:
			LogOut();
			break;
		case R.id.common_title_bar_layout_back_pressview:
			finishActivity();
			break;
		}
	}
	private void showChangeDialog() {
		TextDialog changeDialog=new TextDialog(this, MyApplication.isCompany?"切换到个人出行，切换请点击确定，不切换请点击取消!":"切换到因公出差，切换请点击确定，不切换请点击取消!", null, "取消", "确定");
		changeDialog.setTextInterface(new TextDialog.TextDialogInterface() {
			@Override
			public void confirm() {
				changeTripMode();
			}
			@Override
			public void cancel() {
			}
		});
		changeDialog.show();
	}
	private void changeTripMode(){
		Intent intent;
		// The target screen is chosen from the current mode before the flag is flipped, so
		// personal mode opens BusinessMainActivity.
		if (!MyApplication.isCompany) {
			intent=new Intent(this,BusinessMainActivity.class);
		}else {
			intent=new Intent(this,PersonalMainActivity.class);
		}
		// The flag is flipped and saved to preferences before the activities are finished and the
		// new main activity starts.
		MyApplication.isCompany=!MyApplication.isCompany;
		PreferenceUtil.put(this, "iscompany", MyApplication.isCompany);
		ActivityManager.getManager().finishListActivity();
		ActivityManager.getManager().finishSingleTaskActivity();
		startActivity(intent);
	}

	/**
	 * 显示修改密码的对话框
	 */
	private void showChangePassDialog() {
		dialog = new EditDialog(this, null, null, null, null, null);
		dialog.setEditInterface(new EditDialog.EditDialogInterface() {
			@Override
			public void getInput(String text) {
				// A new presenter is made for each input; it answers through verifyPassSuccess or
				// error on this activity.
				SettingPresenter presenter = new SettingPresenterImpl(
						SettingActivity.this);
				presenter.verifyPass(text);
			}
		});
		dialog.show();
	}

	private void startAboutUsActivity() {
		Intent intent = new Intent(this, AboutUsActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void LogOut() {
		MyApplication.getInstance().startLoginActivity(this);
	}

	@Override
	public void success(Object ojb) {

	}

	// 校验密码成功
	@Override
	public void verifyPassSuccess(Object obj) {
		// obj is cast to Boolean; false leaves the password dialog open with no message.
		boolean isSuccess = (Boolean) obj;
		if (isSuccess) {
			dialog.dismiss();
			startChangePassActivity();
		}
	}

	// 启动修改密码界面
	private void startChangePassActivity() {
		Intent intent = new Intent(SettingActivity.this,
				ChangePassActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void changePassSuccess(Object obj) {

	}

	@Override
	public void error(int code, String error) {
		switch (code) {
		// Only code 2 is handled, closing the input dialog and showing the failure notice; other
		// codes are ignored.
		case 2:
			dialog.dismiss();
			showVerifyFailDailg();
			break;
		default:
			break;
		}
	}

	// 校验失败提示对话框
	private void showVerifyFailDailg() {
		String msg = "密码错误，请重新输入密码！\n如忘记密码，可通过短信验证重置密码！";
		final TextDialog verifyFail = new TextDialog(this, null, msg, "确认",
				null);
		verifyFail.setTextInterface(new TextDialog.TextDialogInterface() {

			@Override
			public void confirm() {
				verifyFail.dismiss();

			}

			@Override
			public void cancel() {
				verifyFail.dismiss();
			}
		});
		verifyFail.show();
	}

	@Override
	public void showProgress() {
	}

	@Override
	public void hideProgress() {
	}
	/**
	 * 检查是否更新
	 */
	private void checkUpgrade() {
		showDialog();
		new CheckUpgrade().execute();
	}

	class CheckUpgrade extends
			AsyncTask<Void, Void, MobileUpgradeResult> {

		@Override
		protected MobileUpgradeResult doInBackground(Void... params) {
			MobileUpgradeResult result = null;
			try {
				// Sends fixed app and platform names with the installed version code; an exception
				// is printed and yields null, which onPostExecute reports as a failed check.
				result = AgentFactory.getAgent().checkUpgrade(null, "BEE2C",
						"ANDROID", AppUtils.getApkVersionCode(SettingActivity.this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(MobileUpgradeResult upgrade) {
			dismissDialog();
			if (upgrade == null) {
				showTaost("获取升级失败!");
			} else {
				// Flag "100" opens the optional dialog, "200" the forced one and "000" a
				// latest-version toast; any other flag shows nothing.
				String up = upgrade.getUpgradeFlag();
				if (up.equals("100")) {
					showUpgradeNewDialog(upgrade, false);
				} else if (up.equals("000")) {
					showTaost("已更新到最新版本！");
				} else if (up.equals("200")) {
					showUpgradeNewDialog(upgrade, true);
				}
			}
		}
	}
	/**
	 * 升级更新版本弹出对话框
	 */
	private void showUpgradeNewDialog(final MobileUpgradeResult upgrade,
			final boolean forceUpgrade) {
		// setCancelable(false) leaves only the two buttons to close it; in forced mode the
		// negative button finishes tracked activities and exits the process, while in optional
		// mode it only dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(forceUpgrade ? "必须升级" : "可选择更新")
				.setMessage(upgrade.getUpgradeInfo())
				.setNegativeButton(forceUpgrade ? "退出应用" : "稍后升级",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (forceUpgrade) {
									ActivityManager.getManager().finishListActivity();
									finishActivity();
									System.exit(0);
								}
							}
						})
				.setPositiveButton("立即升级",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Download or install goes ahead only when the space check returns
								// an empty string, and other text is shown as a toast; an APK that
								// UpgradeBiz reports as downloaded is installed instead of fetched
								// again.
								String sdCheckInfo = Util.sdcardSpaceCheck();
								if ("".equalsIgnoreCase(sdCheckInfo)) {
									if (UpgradeBiz.getInstance().downloaded(
											SettingActivity.this, null)) {
										UpgradeBiz.getInstance().installApk(
												SettingActivity.this, null);
									} else {
										downLoadApk(upgrade);
									}
								} else {
									showTaost(sdCheckInfo);
								}
							}
						}).setCancelable(false).create().show();
	}

	/**
	 * 升级更新版本下载APK
	 */
	private void downLoadApk(MobileUpgradeResult upgrade) {
		String apkUrl = upgrade.getApkUrl();
		long apkSize = upgrade.getApkSize();
		// UpgradeTask downloads in the background while DownloadActivity opens straight after,
		// without waiting for the task.
		new UpgradeTask(apkUrl, apkSize, this).execute();
		startDownloadActivity();
	}

	/**
	 * 启动下载界面
	 */
	private void startDownloadActivity() {
		Intent intent = new Intent(SettingActivity.this, DownloadActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

}
