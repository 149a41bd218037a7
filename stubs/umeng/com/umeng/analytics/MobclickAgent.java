// Stand-in for the Umeng analytics SDK: page reports are accepted and only logged; nothing is
// sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    static final String TAG = "MobclickAgent";

    public static void onPageStart(String pageName) {
        Log.d(TAG, "page start: " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d(TAG, "page end: " + pageName);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        Log.d(TAG, "event " + eventId + " " + attributes + " = " + value);
    }
}
