/*
 * Drives a three-step password reset: the user enters a username to request an SMS code, enters
 * that code to have it checked, then enters a new password twice to save it. Each step's button
 * runs a validation method that shows a progress dialog and starts an AsyncTask calling the agent
 * from AgentFactory. The task's onPostExecute dismisses the dialog and, on success, advances the
 * shared step counter and calls showStepLayout, which swaps the visible panel and starts or stops
 * a resend countdown. The username captured in step 1 is reused by the later two requests.
 */
package com.talletia.bee2c.forgetpass;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileCommonResult;

public class ForgetPasswordActivity extends Bee2cBaseActivity implements View.OnClickListener {


    private ButtonPressView backPress;
    private TextView tvTitle;
    private Button btnInputUserName;
    private Button btnGetMsg;
    private Button btnResetPass;
    private EditText etUserName;
    private EditText etVericationCode;
    private EditText etPass;
    private EditText etPassConfirm;
    private TextView tvTime;


    /**
     * Assigned from the username box every time the step-1 button is pressed, even before the
     * blank check, and passed to both the SMS check and the password save tasks.
     */
    private String username;

    private LinearLayout llUserName;
    private LinearLayout llSms;
    private LinearLayout llRestPass;

    /**
     * Current page: 1 username, 2 SMS code, 3 new password. Both the back handling in onClick and
     * showStepLayout act only on the values 1 to 3.
     */
    private int step = 1;

    private Handler mHandler = new Handler();

    /**
     * Seconds left on the resend countdown. Both startTimter and stopTimer reset it to 120.
     */
    private int second = 2 * 60;

    /**
     * Self-reposting one-second tick. Starting from 120, each run reposts itself and decrements,
     * so the 120th run shows 0. The next run sees 0, posts nothing further and shows 0 again,
     * which ends the loop.
     */
    private Runnable timer = new Runnable() {

        @Override
        public void run() {
            if (second == 0) {
                mHandler.removeCallbacks(this);
            } else {
                mHandler.postDelayed(this, 1 * 1000);
                second--;
            }
            showTimerText();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword_layout);
        getData();
        // The views must be looked up before initListener attaches click handlers to them.
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the runnable stops reposting itself after the activity is
        // gone.
        mHandler.removeCallbacks(timer);
        super.onDestroy();
    }

    private void getData() {
    }

    private void initView() {
        backPress = (ButtonPressView) findViewById(R.id.activity_forgetpass_layout_back_pressview);
        tvTitle = (TextView) findViewById(R.id.activity_forgetpass_layout_titlebar_tv);
        btnInputUserName = (Button) findViewById(R.id.activity_forgetpass_layout_btn_input_username);
        btnGetMsg = (Button) findViewById(R.id.activity_forgetpass_layout_btn_input_sms);
        btnResetPass = (Button) findViewById(R.id.activity_forgetpass_layout_btn_new_password);
        etUserName = (EditText) findViewById(R.id.activity_forgetpass_layout_et_username);
        etVericationCode = (EditText) findViewById(R.id.activity_forgetpass_layout_et_sms);
        etPass = (EditText) findViewById(R.id.activity_forgetpass_layout_et_password);
        etPassConfirm = (EditText) findViewById(R.id.activity_forgetpass_layout_et_password_confirm);
        tvTime = (TextView) findViewById(R.id.activity_forgetpass_layout_tv_time);
        llUserName = (LinearLayout) findViewById(R.id.activity_forgetpass_layout_ll_input_username);
        llSms = (LinearLayout) findViewById(R.id.activity_forgetpass_layout_ll_input_sms);
        llRestPass = (LinearLayout) findViewById(R.id.activity_forgetpass_layout_ll_reset_pass);
    }

    private void initListener() {
        backPress.setOnClickListener(this);
        btnGetMsg.setOnClickListener(this);
        btnInputUserName.setOnClickListener(this);
        btnResetPass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_forgetpass_layout_back_pressview:
                // Back leaves the screen only from step 1. From steps 2 and 3 it goes back one
                // panel, so leaving step 2 also stops and resets the countdown.
                switch (step) {
                    case 1:
                        finishActivity();
                        break;
                    case 2:
                        step--;
                        showStepLayout();
                        break;
                    case 3:
                        step--;
                        showStepLayout();
                        break;
                }
                break;
            case R.id.activity_forgetpass_layout_btn_input_username:
                getSmsFromUserName();
                break;
            case R.id.activity_forgetpass_layout_btn_input_sms:
                sendSms();
                break;
            case R.id.activity_forgetpass_layout_btn_new_password:
                resetPass();
                break;
            default:
                break;
        }

    }

    /**
     * Checks the entered code against the username from step 1. A blank code shows a toast and no
     * request is sent.
     */
    private void sendSms() {
        String sms = etVericationCode.getText().toString().trim();
        if (StringU.isBlank(sms)) {
            showTaost("验证码未填写!");
        } else {
            showDialog();
            new SendSmsVerifyTask(username, sms).execute();
        }
    }

    /**
     * Checks run in order: new password not blank, confirmation not blank, then both equal. Only
     * the first failing check is reported, and the save task starts only if all three pass.
     */
    private void resetPass() {
        String password = etPass.getText().toString().trim();
        if (StringU.isBlank(password)) {
            showTaost("密码未填写！");
        } else {
            String password2 = etPassConfirm.getText().toString().trim();
            if (StringU.isBlank(password2)) {
                showTaost("请填写确认密码！");
            } else {
                if (!password.equals(password2)) {
                    showTaost("两次输入的密码不一致！");
                } else {
                    //输入密码验证完毕，重置密码
                    showDialog();
                    new ResetPswCommitter(username, password).execute();
                }
            }
        }
    }


    /**
     * Saves the new password for userCode. On success it closes the activity, and on failure it
     * keeps the user on step 3.
     */
    private class ResetPswCommitter extends AsyncTask<Void, Void, MobileCommonResult> {
        private String userCode;
        private String pwd;

        public ResetPswCommitter(String userCode, String pwd) {
            this.userCode = userCode;
            this.pwd = pwd;
        }

        @Override
        protected MobileCommonResult doInBackground(Void... params) {
            MobileCommonResult r = null;
            try {
                // The same password is passed as both of the last two arguments, and the first
                // argument is null.
                r = AgentFactory.getAgent().savePassword__1_4(null, userCode, pwd, pwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays null when the call throws, and onPostExecute treats that as a network or
            // server error.
            return r;
        }

        @Override
        protected void onPostExecute(MobileCommonResult result) {
            dismissDialog();
            if (result == null) {
                showTaost("网络错误或服务端接口异常");
            } else {
                // Success is detected by a substring match on the result text, not an exact code.
                if (result.getResult().contains("Success")) {
                    showTaost("密码重置成功!");
                    finishActivity();
                } else {
                    showTaost("密码重置失败!");
                }
            }
        }
    }


    /**
     * Verifies the SMS code. On success it moves to step 3, which also stops the countdown.
     */
    private class SendSmsVerifyTask extends AsyncTask<Void, Void, MobileCommonResult> {
        private String userCode;
        private String sendCode;


        public SendSmsVerifyTask(String userCode, String sendCode) {
            this.userCode = userCode;
            this.sendCode = sendCode;
        }

        @Override
        protected MobileCommonResult doInBackground(Void... params) {
            MobileCommonResult r = null;
            try {
                r = AgentFactory.getAgent().checkCode__1_4(null, userCode, sendCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return r;
        }

        @Override
        protected void onPostExecute(MobileCommonResult result) {
            dismissDialog();
            if (result == null) {
                showTaost("网络错误或服务端接口异常");
            } else {
                if (result.getResult().contains("Success")) {
                    step = 3;
                    showStepLayout();
                } else {//报错
                    // Default message. Result codes 001, 002 and 003 each replace it with their
                    // own message, while 004 and any other code keep the same text as the default.
                    String retMsg = "验证码不正确";
                    if (result.getResult().equals("001")) {
                        retMsg = "随机验证码不存在";
                    } else if (result.getResult().equals("002")) {
                        retMsg = "验证码已使用";
                    } else if (result.getResult().equals("003")) {
                        retMsg = "验证码已过期";
                    } else if (result.getResult().equals("004")) {
                        retMsg = "验证码不正确";
                    }
                    showTaost(retMsg);
                }

            }
        }
    }


    /**
     * Entry point for step 1. The trimmed name is stored in the username field before it is
     * checked, so a blank entry still overwrites the value used by later steps.
     */
    private void getSmsFromUserName() {
        username = etUserName.getText().toString().trim();
        if (StringU.isBlank(username)) {
            Tools.showInfo(this, "用户名不能为空!");
        } else {
            showDialog();
            new GetSmsVerifyTask(username).execute();
        }
    }

    /**
     * Requests an SMS code for the username. Unlike the other two tasks, success here requires the
     * result to equal "000" exactly.
     */
    class GetSmsVerifyTask extends AsyncTask<Void, Void, MobileCommonResult> {
        private String userCode;

        public GetSmsVerifyTask(String userCode) {
            this.userCode = userCode;
        }


        @Override
        protected MobileCommonResult doInBackground(Void... params) {
            MobileCommonResult r = null;
            try {
                r = AgentFactory.getAgent().sendCode(null, userCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return r;
        }

        @Override
        protected void onPostExecute(MobileCommonResult result) {
            dismissDialog();
            if (result == null) {
                showTaost("网络错误或服务端接口异常");
            } else {
                if (result.getResult().equals("000")) {//成功
                    showInputVericaionMsbLayout(result);
                } else {
                    String retMsg = "验证码获取失败";
                    // A non-blank server message takes priority over the generic failure text.
                    if (!StringU.isBlank(result.getMessage())) {
                        retMsg = result.getMessage();
                    }
                    showTaost(retMsg);
                }
            }
        }
    }


    /**
     * Logs the server message at error level, then moves to step 2, which starts the countdown.
     */
    private void showInputVericaionMsbLayout(MobileCommonResult result) {
        L.e("发送验证码，服务返回结果：" + result.getMessage());
        step = 2;
        showStepLayout();
    }

    /**
     * The title shows the step as "n/3", for example "(2/3)" on the SMS page. Exactly one panel is
     * made visible per step, and only step 2 runs the countdown.
     */
    private void showStepLayout() {
        tvTitle.setText("找回密码(" + step + "/3)");
        switch (step) {
            case 1:
                llSms.setVisibility(View.GONE);
                llRestPass.setVisibility(View.GONE);
                llUserName.setVisibility(View.VISIBLE);
                stopTimer();
                break;
            case 2:
                llSms.setVisibility(View.VISIBLE);
                llRestPass.setVisibility(View.GONE);
                llUserName.setVisibility(View.GONE);
                startTimter();
                break;
            case 3:
                llSms.setVisibility(View.GONE);
                llRestPass.setVisibility(View.VISIBLE);
                llUserName.setVisibility(View.GONE);
                stopTimer();
                break;
            default:
                break;
        }
    }

    /**
     * The first tick fires after one second, so the text goes from 120 to 119 at that point.
     * Nothing is removed before posting, so this relies on callers moving between steps so that
     * stopTimer runs in between.
     */
    private void startTimter() {
        second = 2 * 60;
        mHandler.postDelayed(timer, 1 * 1000);
    }

    /**
     * Removing the callback before resetting keeps a pending tick from decrementing the fresh 120.
     * The text is refreshed immediately.
     */
    private void stopTimer() {
        mHandler.removeCallbacks(timer);
        second = 2 * 60;
        showTimerText();
    }

    private void showTimerText() {
        tvTime.setText(second + "秒后可重发");
    }
}
