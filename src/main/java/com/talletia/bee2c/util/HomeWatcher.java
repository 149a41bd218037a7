/*
 * Tells a listener when the Home key is pressed or long-pressed by listening for the
 * system-dialog-close broadcast and reading its reason extra. Create it with a context and set the
 * listener, then call startWatch to register the receiver and stopWatch to unregister it from the
 * same context. Broadcasts with any other reason, or arriving while no listener is set, are
 * ignored.
 */
package com.talletia.bee2c.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听 Home 键：系统在按下 Home 键时关闭系统对话框，广播的 reason 为 homekey（短按）或
 * recentapps（长按）
 */
public class HomeWatcher {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private Context mContext;
    private IntentFilter mFilter;
    /**
     * Read at each broadcast, so it may be set before or after startWatch, and null stops
     * delivery.
     */
    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public HomeWatcher(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mReceiver = new InnerReceiver();
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        // The receiver stays registered on this context until stopWatch is called.
        mContext.registerReceiver(mReceiver, mFilter);
    }

    public void stopWatch() {
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // 未注册过
            e.printStackTrace();
        }
    }

    class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                return;
            }
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (reason == null || mListener == null) {
                return;
            }
            L.i("home watcher reason:" + reason);
            if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                mListener.onHomePressed();
            } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                mListener.onHomeLongPressed();
            }
        }
    }
}
