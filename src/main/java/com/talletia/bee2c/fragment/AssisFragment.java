/*
 * Shows the signed-in user's personal center and routes each menu entry to its screen.
 * onCreateView inflates the layout. initView hides rows by tenant, company mode and app config,
 * then fills in the profile. initListener attaches this fragment as the single click handler.
 * Meeting-room booking is an async chain: getServerTime, then getParams signs the returned time,
 * then getBookMeetingRoomToken, then openMeetingRoomForUrl opens a web page. The type field
 * carries the chosen booking page from the click into the signed request.
 */
package com.talletia.bee2c.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meiqia.core.MQManager;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.bee2c.BusinessMainActivity;
import com.talletia.bee2c.WebViewActivity;
import com.talletia.bee2c.assistant.CommonAddressActivity;
import com.talletia.bee2c.assistant.FeedbackActivity;
import com.talletia.bee2c.assistant.OrderActivity;
import com.talletia.bee2c.assistant.PassengerActivity;
import com.talletia.bee2c.assistant.SettingActivity;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.common.bll.OnLineServiceUtil;
import com.talletia.bee2c.pay.MD5;
import com.talletia.bee2c.recorder.MessageRecorderMainActivity;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.etc.model.mobile.MobileUserInfo;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view routes through onClick, which dispatches on the view id.
 */
public class AssisFragment extends Bee2cBaseFragment implements View.OnClickListener {
    //办公服务器地址（订会议室），MyApplication按bee2c.server设置改写
    public static String OFFICE_URL = "https://office.example";

    private TextView tvOrder;
    private TextView tvContact;
    private TextView tvAddress;
    private TextView tvPasssenger;
    private TextView tvOpinion;
    private TextView tvAbountUs;
    private TextView tvEmployeeInfo;
    private TextView tvCompanyName;
    private TextView tvDepartMentInfo;
    private TextView tvPhone;

    private ImageView ivVip;

    private TextView tvBookMeetingRoom;
    private TextView tvBookRecord;

    private TextView tvOnLineService;
    private TextView tvServiceTel;
    //个人中心消息提示
    private TextView tvMsgNum;

    private RelativeLayout rlSetting;

    /**
     * Set to 2 (book room) or 3 (booking records) in onClick just before the chain starts. It is
     * read only later, when getParams builds the token request, so it must be assigned before
     * openMeetingRoom.
     */
    private int type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's own layout params are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_assis_layout, null);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View v) {
        tvEmployeeInfo = (TextView) v.findViewById(R.id.fragment_assis_layout_tv_name);
        tvCompanyName = (TextView) v.findViewById(R.id.fragment_assis_layout_tv_company_name);
        tvDepartMentInfo = (TextView) v.findViewById(R.id.fragment_assis_layout_tv_company_department);
        tvPhone = (TextView) v.findViewById(R.id.fragment_assis_layout_tv_tel);

        tvBookMeetingRoom = (TextView) v.findViewById(R.id.fragment_assis_layout_tv_book_meeting_room);
        tvBookRecord = (TextView) v.findViewById(R.id.fragment_assis_layout_tv_book_record);

        // Any exception while reading the login result, for example when no user info is loaded,
        // is only printed, and the booking row then stays visible.
        try {
            //TenantId为1的企业用户才显示订会议室的功能
            if ((MyApplication.loginNewResult.getUserInfo().getTenantId()!= 1)||(!MyApplication.isCompany)) {
                v.findViewById(R.id.fragment_assis_layout_ll_book_meeting_room).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvOrder = (TextView) v.findViewById(R.id.fragment_assis_layout_tv_order);
        tvPasssenger = (TextView) v.findViewById(R.id.fragment_assis_layout_tv_passenger);
        tvContact = (TextView) v.findViewById(R.id.fragment_assis_layout_tv_contact);
        tvAddress = (TextView) v.findViewById(R.id.fragment_assis_layout_tv_address);
        tvOpinion = (TextView) v.findViewById(R.id.fragment_assis_layout_tv_opinion);

        //配置了在线客服才显示在线客服的功能
        tvOnLineService = (TextView) v.findViewById(R.id.fragment_assis_layout_tv_online_service);
        // The online-service entry and its divider need both a loaded config and the service
        // enabled; either one missing hides both views.
        if (!(AppConfigBiz.getInstance().hasConfig() && (AppConfigBiz.getInstance().hasOnLineService())))  {
            tvOnLineService.setVisibility(View.GONE);
            v.findViewById(R.id.fragment_assis_layout_v_online_service).setVisibility(View.GONE);

        }
        tvServiceTel = (TextView) v.findViewById(R.id.fragment_assis_layout_tv_service_tel_r);

        rlSetting = (RelativeLayout) v.findViewById(R.id.fragment_assis_layout_rl_setting);

        ivVip = (ImageView) v.findViewById(R.id.fragment_assis_layout_iv_vip);

        // Outside company mode, the whole meeting-room block and the contact entry are hidden,
        // whatever the tenant check above did.
        if (!MyApplication.isCompany) {
            v.findViewById(R.id.fragment_assis_layout_rl_meeting_room).setVisibility(View.GONE);
            //联系他们功能隐藏
            tvContact.setVisibility(View.GONE);
        }

        //个人中心消息提示
        tvMsgNum = (TextView) v.findViewById(R.id.fragment_assis_layout_tv_msg_num);
        // A failure while filling the profile is printed, and the remaining labels keep their
        // layout defaults.
        try {
            showText();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //个人中心消息提示
    @Override
    public void onResume() {
        super.onResume();
        // The badge count is a static value on the main activity and is re-read on every resume,
        // so it reflects changes made while other screens were open.
        if (BusinessMainActivity.msgNum == 0) {
            tvMsgNum.setVisibility(View.GONE);
        } else {
            tvMsgNum.setVisibility(View.VISIBLE);
            // From 99 up, no number is shown and a different background is used; for example, 5
            // shows "5" and 120 shows an empty badge.
            if (BusinessMainActivity.msgNum >= 99) {
                tvMsgNum.setText("");
                tvMsgNum.setBackgroundResource(R.drawable.btn_gengduo);
            } else {
                tvMsgNum.setText(BusinessMainActivity.msgNum + "");
                tvMsgNum.setBackgroundResource(R.drawable.bg_remind);
            }
        }
    }

    private void showText() {
        MobileUserInfo info = MyApplication.loginNewResult.getUserInfo();
        // Name and user code are joined with no separator.
        tvEmployeeInfo.setText(info.getUserName() + info.getUserCode());

        String type = MyApplication.loginNewResult.getUserInfo().getEmployeeType();
        // Only the exact values "VIP" and "VVIP" show the badge; blank, null or any other value
        // hides it.
        if (StringU.isBlank(type) || !(type.equals("VIP") || type.equals("VVIP"))) {
            ivVip.setVisibility(View.GONE);
        } else {
            int imageRes = "VIP".equals(type) ? R.drawable.vip : R.drawable.vvip;
            ivVip.setImageResource(imageRes);
        }
        tvCompanyName.setText(info.getTenantName());
        tvDepartMentInfo.setText(info.getDeptName());
        tvPhone.setText(info.getMobilePhone());
        // The service number label uses the same config value that the call action dials.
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
        switch (v.getId()) {
            case R.id.fragment_assis_layout_tv_order:
                startOrderMode();
                break;

            case R.id.fragment_assis_layout_tv_contact:
                startRecordsActivity();
                break;

            case R.id.fragment_assis_layout_tv_book_meeting_room:
                // Both booking entries share one chain; only the type value differs.
                type = 2;
                openMeetingRoom();
                break;

            case R.id.fragment_assis_layout_tv_book_record:
                type = 3;
                openMeetingRoom();
                break;

            case R.id.fragment_assis_layout_tv_online_service:
                //在线客服
                OnLineServiceUtil.getInstance().startOnlineServicePage(getActivity());
                break;

            case R.id.fragment_assis_layout_tv_service_tel_r:
                //服务电话
                try {
                    // ACTION_CALL dials directly and needs the call-phone permission. If starting
                    // it throws, the exception is printed and no transition runs.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + AppConfigBiz.getInstance().getServiceTel())));
                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.fragment_assis_layout_tv_passenger:
                startPassengerActivity();
                break;
            case R.id.fragment_assis_layout_tv_address:
                startCommonAdressActivity();
                break;
            case R.id.fragment_assis_layout_tv_opinion:
                startFeedbackActivity();
                break;

            case R.id.fragment_assis_layout_rl_setting:
                startSettingActivity();
                break;

            default:
                break;
        }
    }

    private void startSettingActivity() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
    private void startRecordsActivity() {
        Intent intent = new Intent(getActivity(), MessageRecorderMainActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The online-service connection is closed when this fragment is destroyed, even if it was
        // opened from another screen.
        MQManager.getInstance(getActivity()).closeMeiqiaService();
    }

    private void startCommonAdressActivity() {
        Intent intent = new Intent(getActivity(), CommonAddressActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    // 反馈意见
    private void startFeedbackActivity() {
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void startPassengerActivity() {
        Intent intent = new Intent(getActivity(), PassengerActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }

    private void startOrderMode() {
        Intent intent = new Intent(getActivity(), OrderActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 点击预定会议室，根据接口首先调用获取服务器当前时间，接口地址见getServerTime，
     * 然后根据规则调用获取用户认证的接口，接口地址见getBookMeetingRoomToken，
     * 然后欲定会议室，book_meeting_room，预定会议记录book_meeting_room_record
     */
    private void openMeetingRoom() {
        // Only the first step is started here. Each later step runs from the previous step's
        // success callback, and any failure ends the chain with a toast.
        getServerTime();
    }

    /**
     * Builds the query for the token request. time is the raw server-time body, passed through
     * unchanged as the timestamp and used in the key.
     */
    private RequestParams getParams(String time) {
        String userName = "<USERNAME>";
        String password = "<PASSWORD>";
        RequestParams params = new RequestParams();
        params.put("db", "hr");
        params.put("login", "<USERNAME>");
        params.put("timestamp", time);
        StringBuffer sb = new StringBuffer();
        sb.append(userName);
        sb.append(password);
        sb.append(time);
        // The key is the MD5 digest of user name, password and timestamp concatenated in that
        // order. The server presumably recomputes it, so the order and the exact timestamp text
        // must match.
        String key = MD5.getMessageDigest(sb.toString().getBytes());
        params.put("key", key);
        // Tells the server which booking page the returned URL should lead to.
        params.put("type", type + "");
        return params;
    }

    private void getServerTime() {
        String url = OFFICE_URL + "/hr_affairs/getServerTime";
        AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
        // The time request carries no query parameters.
        requestServerTime(httpUtil, url, null);
    }

    // 获取预定会议室token
    private void getBookMeetingRoomToken(RequestParams params) {
        String url = OFFICE_URL + "/hr_affairs/getRequestUrl";
        AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
        requestMeetingRoomToken(httpUtil, url, params);
    }

    private void requestMeetingRoomToken(AsyncHttpUtil httpUtil, String url, RequestParams params) {
        // The JSON-object overload of onSuccess is used, so the body must parse as a JSON object.
        httpUtil.getJsonObjectFromGet(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Only 200 counts as success; any other status shows the same error toast as a bad
                // body.
                if (statusCode == 200) {
                    L.e("请求地址和token:" + response);
                    try {
                        // Both "url" and "token" are required; if either is missing, getString
                        // throws and a toast is shown instead of opening the page.
                        String url = response.getString("url");
                        String token = response.getString("token");
                        openMeetingRoomForUrl(url, token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        L.e("请求地址和token出错………………");
                        Tools.showInfo(getActivity(), "请求token返回出错！");
                    }
                } else {
                    Tools.showInfo(getActivity(), "请求token返回出错！");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                Tools.showInfo(getActivity(), "请求token出错！");
            }
        });
    }

    /**
     * url is a path relative to OFFICE_URL. The user's tenant and identity travel as query
     * parameters so the web page can act for this user.
     */
    protected void openMeetingRoomForUrl(String url, String token) {
        MobileUserInfo info = MyApplication.loginNewResult.getUserInfo();
        Long tenantId = info.getTenantId();
        // Tenant 1 is shown under a fixed company name instead of its stored tenant name.
        String companyName = (tenantId == 1) ? "演示企业" : info.getTenantName();
        // Every user-supplied value is passed through Uri.encode, so a token "a b" becomes
        // "a%20b". The numeric tenant id is appended as it is.
        String sUrl = OFFICE_URL + url + "?db=hr&token=" + Uri.encode(token) + "&company_id=" + tenantId +
                "&company=" + Uri.encode(companyName) + "&partner_id=" + Uri.encode(info.getUserCode()) + "&partner=" + Uri.encode(info.getUserName());
        L.e("最后请求的地址：" + sUrl);
        startWebView(sUrl);
    }

    private void startWebView(String sUrl) {
        // The callback can arrive after the fragment has left its activity; in that case the page
        // is simply not opened.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", sUrl);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void requestServerTime(AsyncHttpUtil httpUtil, String url, RequestParams params) {
        httpUtil.getJsonObjectFromGet(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                if (statusCode == 200) {
                    L.e("time:" + responseBody);
                    RequestParams p = getParams(responseBody);
                    getBookMeetingRoomToken(p);
                } else {
                    Tools.showInfo(getActivity(), "请求时间返回出错！");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                // Every failure, whatever its cause, is reported to the user as a timeout.
                Tools.showInfo(getActivity(), "请求超时！");
            }
        });
    }

}
