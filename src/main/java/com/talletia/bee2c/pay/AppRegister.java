/*
 * Each time this receiver gets a broadcast it creates a fresh WeChat API handle and registers the
 * app under Constants.APP_ID with it.
 */
package com.talletia.bee2c.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talletia.bee2c.util.L;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(Constants.APP_ID);
        L.i("++++++++++++++++++++++++++++++++");
    }
}
