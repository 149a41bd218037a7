/*
 * Opens the dialer with a number filled in; the user still places the call.
 */
package com.talletia.bee2c.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtil {

    /**
     * 打开拨号界面并填好号码；号码为空时提示
     */
    public static void call(Context context, String phone) {
        if (StringU.isBlank(phone)) {
            Tools.showInfo(context, "电话号码为空！");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // NEW_TASK lets a non-Activity context, such as the application context, start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
