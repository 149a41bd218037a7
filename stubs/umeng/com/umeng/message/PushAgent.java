// Stand-in for the Umeng push SDK's agent; its state lives in the app's preferences. Enabling
// registers the device: on the main thread it gets a device token, kept for UmengRegistrar, and
// the callback is told it. The alias is only kept. The push service can't be had here: a run taps a
// notification with clickNotification, and the handler the app registered is handed its notice.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_RESOURCE_PACKAGE = "resource_package";
    private static final String KEY_ALIAS = "alias";

    // One for the app, as the app registers it once, at start.
    private static UmengNotificationClickHandler clickHandler;

    private final Context context;
    private final SharedPreferences preferences;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = context.getSharedPreferences(UmengRegistrar.PREFERENCES, Context.MODE_PRIVATE);
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void setResourcePackageName(String packageName) {
        preferences.edit().putString(KEY_RESOURCE_PACKAGE, packageName).apply();
    }

    // Nothing to count: the stand-in keeps no push statistics.
    public void onAppStart() {
    }

    public void enable(final IUmengRegisterCallback callback) {
        preferences.edit().putBoolean(KEY_ENABLED, true).apply();
        handler.post(new Runnable() {

            @Override
            public void run() {
                String token = preferences.getString(UmengRegistrar.KEY_TOKEN, "");
                if (token.length() == 0) {
                    token = UUID.randomUUID().toString().replace("-", "");
                    preferences.edit().putString(UmengRegistrar.KEY_TOKEN, token).apply();
                }
                if (callback != null) {
                    callback.onRegistered(token);
                }
            }
        });
    }

    public boolean isEnabled() {
        return preferences.getBoolean(KEY_ENABLED, false);
    }

    public void setAlias(String alias, String aliasType) {
        preferences.edit().putString(KEY_ALIAS, aliasType + ":" + alias).apply();
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    // The user taps the notification of msg: as the service does, the registered handler gets msg
    // on the main thread, with the application's context.
    public void clickNotification(final UMessage msg) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (clickHandler != null) {
                    clickHandler.dealWithCustomAction(context, msg);
                }
            }
        });
    }
}
