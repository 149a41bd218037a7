/*
 * Shows the assistant page: the logged-in employee's profile, VIP badge and service hotline, plus
 * entries that open order, passenger, contact, address, feedback, settings and online-service
 * screens. Which entries appear depends on tenant, company flag and app config. The two
 * meeting-room entries run a chain of requests. The server time is fetched first, and a signed
 * request built from it returns a path and token. These are then turned into a URL that opens in
 * WebViewActivity. The shared `type` field tells that chain whether to book a room or show
 * records.
 */
package com.talletia.bee2c.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meiqia.core.MQManager;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.CommonCompanyBotLayoutActivity;
import com.talletia.bee2c.WebViewActivity;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.common.bll.OnLineServiceUtil;
import com.talletia.bee2c.pay.MD5;
import com.talletia.bee2c.recorder.MessageRecorderMainActivity;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.PhoneUtil;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.etc.model.mobile.MobileUserInfo;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 即秘
 */
public class AssistantActivity extends CommonCompanyBotLayoutActivity implements View.OnClickListener {

    private TextView tvOrder;
    private TextView tvContact;
    private TextView tvOpinion;
    private TextView tvAddress;
    private TextView tvAbountUs;
    private TextView tvEmployeeInfo; //员工信息  姓名 员工号
    private TextView tvCompanyName; //公司名称
    private TextView tvDepartMentInfo; //员工岗位
    private TextView tvPhone; // 员工手机号
    private TextView tvPasssenger; //乘车人
    private TextView tvServiceTel; //服务热线
    /**
     * Whole settings row is clickable, not just a text view; onClick routes it to SettingActivity.
     */
    private RelativeLayout rlSetting;
    private TextView tvOnLineService;//在线客服
    private TextView tvBookMeetingRoom;//预定会议室
    private TextView tvBookRecord;//预定记录
    /**
     * Badge is kept only for employee types VIP and VVIP; showText hides it for any other or blank
     * type.
     */
    private ImageView ivVip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout must be set before initView looks up views, and initListener must run after
        // initView because it registers on the fields initView fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant_layout);
        getData();
        initView();
        initListener();
    }

    private void getData() {

    }

    private void initView() {
        tvEmployeeInfo = (TextView) findViewById(R.id.activity_assistant_layout_tv_name);
        tvCompanyName = (TextView) findViewById(R.id.activity_assistant_layout_tv_company_name);
        tvDepartMentInfo = (TextView) findViewById(R.id.activity_assistant_layout_tv_company_department);
        tvPhone = (TextView) findViewById(R.id.activity_assistant_layout_tv_tel);

        tvBookMeetingRoom = (TextView) findViewById(R.id.activity_assistant_layout_tv_book_meeting_room);
        tvBookRecord = (TextView) findViewById(R.id.activity_assistant_layout_tv_book_record);
        try {
            // Only tenant 1 keeps the book-meeting-room row. A null login result, user info or
            // tenant id throws while unboxing, and the catch leaves the row visible.
            Long tanantID = MyApplication.loginNewResult.getUserInfo().getTenantId();
            if (tanantID != 1) {
                findViewById(R.id.activity_assistant_layout_ll_book_meeting_room).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvOrder = (TextView) findViewById(R.id.activity_assistant_layout_tv_order);
        tvPasssenger = (TextView) findViewById(R.id.activity_assistant_layout_tv_passenger);
        tvContact = (TextView) findViewById(R.id.activity_assistant_layout_tv_contact);
        tvAddress = (TextView) findViewById(R.id.activity_assistant_layout_tv_address);
        tvOpinion = (TextView) findViewById(R.id.activity_assistant_layout_tv_opinion);
        tvOnLineService = (TextView) findViewById(R.id.activity_assistant_layout_tv_online_service);
        // Online service is hidden unless a config is loaded and enables it. The listener is still
        // attached later, but a GONE view gets no clicks.
        if (!AppConfigBiz.getInstance().hasConfig() || !AppConfigBiz.getInstance().hasOnLineService()) {
            tvOnLineService.setVisibility(View.GONE);
        }

        tvServiceTel = (TextView) findViewById(R.id.activity_assistant_layout_tv_service_tel_r);
        rlSetting = (RelativeLayout) findViewById(R.id.activity_assistant_layout_rl_setting);
        ivVip = (ImageView) findViewById(R.id.activity_assistant_layout_iv_vip);
        // Non-company users lose the whole meeting-room block and the contact entry; company users
        // keep the layout as inflated.
        if (MyApplication.isCompany) {
        } else {
            findViewById(R.id.activity_assistant_layout_rl_meeting_room).setVisibility(View.GONE);
            tvContact.setVisibility(View.GONE);
        }


        try {
            // Any exception from showText, such as a null login result, is only printed, and the
            // profile views keep their layout defaults.
            showText();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void showText() {
        MobileUserInfo info = MyApplication.loginNewResult.getUserInfo();
        // Name and code are joined with no separator, so name "Li" and code "1001" display as
        // "Li1001".
        tvEmployeeInfo.setText(info.getUserName()
                + info.getUserCode());
        String type = MyApplication.loginNewResult.getUserInfo().getEmployeeType();
        if (!StringU.isBlank(type)) {

            // Match is case-sensitive: "VIP" shows the vip drawable, "VVIP" the vvip one, and
            // "vip" falls to the else branch and hides the badge.
            if (type.equals("VIP") || type.equals("VVIP")) {
                int img = 0;
                if ("VIP".equals(type)) {
                    img = R.drawable.vip;
                } else {
                    img = R.drawable.vvip;
                }
                ivVip.setImageResource(img);
            } else {
                ivVip.setVisibility(View.GONE);
            }
        } else {
            ivVip.setVisibility(View.GONE);
        }

        tvCompanyName.setText(info.getTenantName());
        tvDepartMentInfo.setText(info.getDeptName());
        tvPhone.setText(info.getMobilePhone());
        // Same config value that showCallDialog dials on confirm, so label and dialed number stay
        // in step.
        tvServiceTel.setText(AppConfigBiz.getInstance().getServiceTel());
    }

    private void initListener() {
        tvBookMeetingRoom.setOnClickListener(this);
        tvBookRecord.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
        tvPasssenger.setOnClickListener(this);
        tvContact.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvOpinion.setOnClickListener(this);
        tvOnLineService.setOnClickListener(this);

        tvServiceTel.setOnClickListener(this);

        rlSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. Ids without a case, including the VIP badge and the profile text
        // views, do nothing.
        switch (v.getId()) {
            case R.id.activity_assistant_layout_tv_order:
                startOrderMode();
                break;
            case R.id.activity_assistant_layout_tv_contact:
                startRecordsActivity();
                break;
            case R.id.activity_assistant_layout_tv_book_meeting_room:
                // `type` must be assigned before openMeetingRoom. getParams reads it only when the
                // server-time response arrives, so a second click before then changes the value
                // sent.
                type = 2;//订会议室
                openMeetingRoom();
                break;

            case R.id.activity_assistant_layout_tv_book_record:
                type = 3;//会议记录
                openMeetingRoom();
                break;
            case R.id.activity_assistant_layout_tv_online_service:
                OnLineServiceUtil.getInstance().startOnlineServicePage(AssistantActivity.this);
                break;

            case R.id.activity_assistant_layout_tv_service_tel_r:
                showCallDialog();
                break;

            case R.id.activity_assistant_layout_tv_passenger:
                startPassengerActivity();
                break;
            case R.id.activity_assistant_layout_tv_address:
                startCommonAdressActivity();
                break;
            case R.id.activity_assistant_layout_tv_opinion:
                startFeedbackActivity();
                break;

            case R.id.activity_assistant_layout_rl_setting:
                startSettingActivity();
                break;


            default:
                break;
        }
    }

    /**
     * 显示拨打电话dialog
     */
    private void showCallDialog() {
        TextDialog dialog = new TextDialog(this, "拨打电话？", null, "取消", "确定");
        dialog.setTextInterface(new TextDialog.TextDialogInterface() {

            @Override
            public void confirm() {
                // Service number is read from config at confirm time, not when the dialog was
                // built.
                PhoneUtil.call(AssistantActivity.this, AppConfigBiz.getInstance().getServiceTel());
            }

            @Override
            public void cancel() {
            }
        });

        // Only the confirm button gets a custom color; the null arguments leave the other texts at
        // the dialog's defaults.
        dialog.setTextColor(null, null, this.getResources().getColor(R.color.rent_car_cancel_btn_confirm));
        dialog.show();
    }


    /**
     * 设置页面
     */
    private void startSettingActivity() {
        Intent intent = new Intent(AssistantActivity.this, SettingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }

    private void startRecordsActivity() {
        Intent intent = new Intent(AssistantActivity.this, MessageRecorderMainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the MQManager service when this page is destroyed.
        MQManager.getInstance(this).closeMeiqiaService();
    }


    private void startCommonAdressActivity() {
        Intent intent = new Intent(AssistantActivity.this, CommonAddressActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }


    private void startAboutUsActivity() {
        Intent intent = new Intent(AssistantActivity.this, AboutUsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }


    private void startFeedbackActivity() {
        Intent intent = new Intent(AssistantActivity.this, FeedbackActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }

    private void startPassengerActivity() {
        Intent intent = new Intent(AssistantActivity.this, PassengerActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }


    private void startOrderMode() {
        Intent intent = new Intent(AssistantActivity.this, OrderActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }

    private void openMeetingRoom() {
        // First step of the meeting-room chain: server time, then token request, then WebView.
        // Each step is started from the previous step's success callback.
        getServerTime();
    }

    /**
     * 2:订会议室； 3:查看记录
     */
    private int type;

    /**
     * Builds the signed parameters for the token request. The key is the MD5 digest of partner
     * name, partner password and the given time concatenated in that order.
     */
    private RequestParams getParams(String time) {

        String db = "hr";
        String partner = "bee2hr";
        String partner_pwd = "PASSWORD_PLACEHOLDER";
        RequestParams params = new RequestParams();
        params.put("db", db);
        params.put("login", partner);
        params.put("timestamp", time);
        StringBuffer sb = new StringBuffer();
        sb.append(partner);
        sb.append(partner_pwd);
        sb.append(time);
        // Since the time string is part of the digest, the key differs for each timestamp. That is
        // why it is built from the server's time rather than the device clock.
        String key = MD5.getMessageDigest(sb.toString().getBytes());
        params.put("key", key);
        // Sends 2 or 3 as text so the server knows whether to return the booking page or the
        // records page.
        params.put("type", "" + type);
        return params;
    }


    private void getServerTime() {
        String url = "https://hr.service.example/hr_affairs/getServerTime";
        AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
        // Time request carries no parameters.
        requestServerTime(httpUtil, url, null);
    }

    private void getBookMeetingRoomToken(RequestParams params) {
        String url = "https://hr.service.example/hr_affairs/getRequestUrl";
        AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
        requestMeetingRoomToken(httpUtil, url, params);
    }


    private void requestMeetingRoomToken(AsyncHttpUtil httpUtil, String url, RequestParams params) {
        // This handler overrides the JSONObject variant of onSuccess. The body must hold "url" and
        // "token"; a missing key throws JSONException and ends in the error toast instead of
        // opening the page.
        httpUtil.getJsonObjectFromGet(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (statusCode == 200) {
                    try {
                        String url = response.getString("url");
                        String token = response.getString("token");
                        openMeetingRoomForUrl(url, token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        L.e("请求地址和token出错………………");
                        Tools.showInfo(AssistantActivity.this, "请求token返回出错！");
                    }
                } else {
                    Tools.showInfo(AssistantActivity.this, "请求token返回出错！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();

                Tools.showInfo(AssistantActivity.this, "请求token出错！");
            }


        });
    }

    /**
     * `url` is a path appended to the fixed host. Tenant 1 sends a fixed company name, and other
     * tenants send their own tenant name. Token, company, user code and user name are URL-encoded,
     * while company_id is appended as the raw number.
     */
    protected void openMeetingRoomForUrl(String url, String token) {
        MobileUserInfo info = MyApplication.loginNewResult.getUserInfo();
        Long tenantId = info.getTenantId();
        String s;
        if (tenantId == 1) {
            s = "示例单位";
        } else {
            s = info.getTenantName();
        }
        String db = "hr";

        String sUrl = "https://hr.service.example" + url + "?" +
                "db=" + db +
                "&token=" + encodeParam(token) +
                "&company_id=" + tenantId +
                "&company=" + encodeParam(s) +
                "&partner_id=" + encodeParam(info.getUserCode()) +
                "&partner=" + encodeParam(info.getUserName());

        startWebView(sUrl);
    }

    /**
     * Encodes any value as UTF-8 form text. String.valueOf turns null into "null". Since UTF-8 is
     * always supported, the fallback returning the raw text does not occur in practice.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    private void startWebView(String sUrl) {
        // WebViewActivity reads the address from the "url" extra.
        Intent intent = new Intent(AssistantActivity.this, WebViewActivity.class);
        intent.putExtra("url", sUrl);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }


    private void requestServerTime(AsyncHttpUtil httpUtil, String url, RequestParams params) {
        // This handler overrides the String variant of onSuccess, so the raw response body is
        // taken as the timestamp. A non-200 status shows an error, and any failure, not only a
        // timeout, shows the timeout message.
        httpUtil.getJsonObjectFromGet(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                if (statusCode == 200) {
                    L.e("time:" + responseBody);
                    // Token request starts only after a time is received, because the signature
                    // depends on it.
                    RequestParams p = getParams(responseBody);
                    getBookMeetingRoomToken(p);
                } else {
                    Tools.showInfo(AssistantActivity.this, "请求时间返回出错！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                Tools.showInfo(AssistantActivity.this, "请求超时！");
            }


        });
    }
}
