// Stand-in for the Umeng push SDK's registrar: the device token, "" until PushAgent.enable has
// registered the device.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    static final String PREFERENCES = "umeng_push";
    static final String KEY_TOKEN = "device_token";

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }
}
