// Stand-in for the Umeng game analytics SDK: settings, sign-ins and events are accepted and only
// logged; nothing is sent anywhere, and no crash handler is installed.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UMGameAgent {

    private static final String TAG = "UMGameAgent";

    private static boolean debugMode;
    private static boolean catchUncaughtExceptions;
    private static boolean encrypt;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        Log.d(TAG, "init " + context.getPackageName());
    }

    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
        catchUncaughtExceptions = catchExceptions;
    }

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }

    public static void onProfileSignIn(String provider, String userId) {
        Log.d(TAG, "sign in: " + provider + " " + userId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d(TAG, "event " + eventId + ": " + attributes);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        Log.d(TAG, "pay " + money + " for " + number + " x " + item + " at " + price + " (source " + source + ")");
    }
}
