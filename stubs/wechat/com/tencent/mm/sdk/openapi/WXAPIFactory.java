// Stand-in for the WeChat SDK's factory. Billing answers unpaid: the handle it makes finds no
// WeChat app on the device (not installed, API level 0), so it registers nothing and sends no
// request; no payment ever happens.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {

            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
