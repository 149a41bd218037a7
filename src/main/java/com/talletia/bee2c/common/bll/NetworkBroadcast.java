/*
 * Handles connectivity broadcasts and records in MyApplication.netConnected whether any network is
 * connected. When Wi-Fi is connected, it also runs an app upgrade that was deferred while
 * updateDelayed is set.
 */
package com.talletia.bee2c.common.bll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.talletia.application.MyApplication;
import com.talletia.bee2c.util.L;

public class NetworkBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // 设备可能没有对应的网络类型
        State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
        State mobileState = mobileInfo != null ? mobileInfo.getState() : null;
        if (null != cm) {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            boolean isConnected = false;
            // One connected network of any type sets the flag to true; with none, or an empty
            // array, it stays false.
            for (int i = 0; i < networkInfo.length; i++) {
                State state = networkInfo[i].getState();
                if (State.CONNECTED == state) {
                    isConnected = true;
                    break;
                }
            }
            MyApplication.netConnected = isConnected;
            // Wi-Fi is checked before mobile data, so when both are connected only the Wi-Fi
            // branch runs.
            if (null != wifiState && State.CONNECTED == wifiState) {
                L.e("wifiState连接成功..................");
                try {
                    // 连上wifi后执行之前延迟的升级
                    if (MyApplication.updateDelayed && UpgradeBiz.getInstance().needUpragde(MyApplication.loginNewResult.getUpgradeResult())) {
                        UpgradeBiz.getInstance().updateApp(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            } else if (null != mobileState && State.CONNECTED == mobileState) {

                // Connected mobile data needs no action beyond the flag already set.
                return;
            }
        }
    }

}
