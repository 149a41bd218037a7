/*
 * Collects a user name and password, checks that both are filled in, saves them as preferences,
 * and posts them through AsyncHttpUtil with parameters built by TrainParamsUtil. A response whose
 * result field equals "0000" is parsed into a list of contact beans. That list goes back to the
 * caller under the "account.12306" extra with RESULT_SUCCESS. Any other result, a JSON error or a
 * failed request records failure in loginSuccess. finishActivity reads that flag, so leaving after
 * a failure reports RESULT_FAIL, while leaving before any attempt sets no result here.
 */
package com.talletia.bee2c.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PreferenceUtil;
import com.talletia.bee2c.util.TrainParamsUtil;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileTrainAccountContactBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainLoginActivity extends Bee2cBaseActivity implements View.OnClickListener {
    /**
     * Public codes for callers; only RESULT_SUCCESS and RESULT_FAIL are set inside this class.
     */
    public static final int REQUEST_CODE = 1042;
    public static final int RESULT_SUCCESS = 1043;
    public static final int RESULT_FAIL = 1044;
    private TextView tvTitle;
    private PressImageView backPress;
    private EditText etName;
    private EditText etPass;
    private Button btnLogin;
    /**
     * Starts true so that backing out before any attempt does not report RESULT_FAIL; each failed
     * response sets it false and a success sets it true again.
     */
    private boolean loginSuccess = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_login);
        initView();
        initListener();
    }

    /**
     * Must run after initView, because the listeners attach to views that initView looks up.
     */
    private void initListener() {
        btnLogin.setOnClickListener(this);
        backPress.setOnClickListener(this);
    }

    private void initView() {
        backPress = (PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);
        tvTitle = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv);
        tvTitle.setText("登录12306");
        etName = (EditText) findViewById(R.id.activity_train_login_et_username);
        etPass = (EditText) findViewById(R.id.activity_train_login_et_password);
        btnLogin = (Button) findViewById(R.id.activity_train_login_btn_login);

        // Prefills the fields with the values saved by the previous login attempt, so a repeat
        // login needs no retyping.
        String defName = (String) PreferenceUtil.get(this, "train.12306name", "");
        String defPass = (String) PreferenceUtil.get(this, "train.12306pass", "");
        etName.setText(defName);
        etPass.setText(defPass);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_train_login_btn_login:
                if (checkDataFill()) {
                    login();
                }
                break;
            case R.id.common_title_bar_layout_back_pressview:
                finishActivity();
                break;
        }
    }

    private void login() {
        showDialog();
        String name = etName.getText().toString().trim();
        String pass = etPass.getText().toString().trim();

        // Saved before the request is sent, so the values are kept even if the login then fails.
        PreferenceUtil.put(this, "train.12306name", name);
        PreferenceUtil.put(this, "train.12306pass", pass);

        RequestParams params = TrainParamsUtil.get12306Account(name, pass);
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                L.e(jsonObject.toString());
                String msg = null;
                try {
                    String result = jsonObject.getString("result");
                    msg = jsonObject.getString("message");
                    // Only a result of "0000" counts as success, compared ignoring case; a missing
                    // result or message field throws JSONException and lands in the catch below.
                    if ("0000".equalsIgnoreCase(result)) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");

                        // Converts the data array into a list of MobileTrainAccountContactBean
                        // through the shared JacksonUtil instance.
                        List<MobileTrainAccountContactBean> beanList =
                                JacksonUtil.getInstance().getListFromJsonArray(dataArray, List.class, MobileTrainAccountContactBean.class);
                        showTaost("登录成功！");
                        // clear an earlier failure so finishActivity does not overwrite the success result
                        loginSuccess = true;
                        // Sets the success result and finishes the activity before dismissDialog
                        // below runs.
                        return12306Account(beanList);
                    } else {
                        showTaost(msg);
                        loginSuccess = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // msg holds a value only if the message field was read before the exception; a
                    // missing result field leaves it null, so the fixed text is shown instead.
                    showTaost(NullU.isNotNull(msg) ? msg : "登录12306失败!");
                    loginSuccess = false;
                }
                dismissDialog();
            }

            @Override
            public void onFailure(Throwable throwable, JSONObject jsonObject) {
                // Shows the error body when the server sent one, otherwise a fixed message.
                showTaost(NullU.isNotNull(jsonObject) ? jsonObject.toString() : "登录12306失败！");
                dismissDialog();
                loginSuccess = false;
            }
        });
    }

    @Override
    public void finishActivity() {
        // Only failure is reported here; on success return12306Account has already set
        // RESULT_SUCCESS before calling this method.
        if(!loginSuccess){
            Intent intent = new Intent();
            setResult(RESULT_FAIL, intent);
        }
        super.finishActivity();
    }

    private void return12306Account(List<MobileTrainAccountContactBean> beanList) {
        Intent intent = new Intent();
        // Puts the contact list in the result intent under the "account.12306" key, as an
        // ArrayList.
        intent.putExtra("account.12306", (ArrayList<MobileTrainAccountContactBean>) beanList);
        setResult(RESULT_SUCCESS, intent);
        finishActivity();
    }

    private boolean checkDataFill() {
        // Checks the trimmed name before the password and reports only the first missing one;
        // filled stays false unless both checks pass.
        boolean filled = false;
        String userName = etName.getText().toString().trim();
        if (NullU.isNull(userName)) {
            showTaost("用户名没有,臣妾没办法登录哦！");
        } else {
            String pass = etPass.getText().toString().trim();
            if (NullU.isNull(pass)) {
                showTaost("密码没有,臣妾没办法登录哦！");
            } else {
                filled = true;
            }
        }
        return filled;
    }
}
