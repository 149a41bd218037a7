package com.talletia.bee2c.common.bll;

import android.app.Activity;
import android.content.Intent;

import com.fenretec.android.R;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.talletia.application.MyApplication;
import com.talletia.etc.model.mobile.MobileUserInfo;

import java.util.HashMap;

/**
 * 在线客服（美洽）：打开客服对话页面，并带上当前登录用户的姓名、编号和所属企业
 */
public class OnLineServiceUtil {

    private static OnLineServiceUtil instance;

    public static OnLineServiceUtil getInstance() {
        if (instance == null) {
            instance = new OnLineServiceUtil();
        }
        return instance;
    }

    public void startOnlineServicePage(Activity activity) {
        MQIntentBuilder builder = new MQIntentBuilder(activity);
        if (MyApplication.loginNewResult != null && MyApplication.loginNewResult.getUserInfo() != null) {
            MobileUserInfo info = MyApplication.loginNewResult.getUserInfo();
            HashMap<String, String> clientInfo = new HashMap<String, String>();
            clientInfo.put("name", info.getUserName());
            clientInfo.put("comment", info.getTenantName());
            builder.setClientInfo(clientInfo);
            builder.setCustomizedId(info.getUserCode());
        }
        Intent intent = builder.build();
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
