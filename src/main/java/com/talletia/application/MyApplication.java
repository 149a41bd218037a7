package com.talletia.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.talletia.bee2c.Bee2cActivity;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.fragment.AssisFragment;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.PushUtil;
import com.talletia.etc.business.HessianAgent;
import com.talletia.etc.model.mobile.MobileCurrentUserConfigsBean;
import com.talletia.etc.model.mobile.MobileLoginNewResult;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * The application: app-wide state of the signed-in session, and the setup done once at start
 * (image loader, server address, the handler of a tapped push notice).
 */
public class MyApplication extends Application {

    /**
     * Picks HessianAgent's production addresses (true) or its test addresses (false).
     */
    public static final boolean PRODUCT = true;

    /**
     * System property naming the server base address, such as http://127.0.0.1:8080. When set, the
     * Hessian, JSON and upload addresses are all taken from it.
     */
    public static final String SERVER_PROPERTY = "bee2c.server";

    public static boolean isDebugMode = false;

    /** Shows the logos bundled with the app instead of the ones the company set. */
    public static boolean useNativeLogoPic = false;

    /** The last login answer; null while signed out. */
    public static MobileLoginNewResult loginNewResult;

    /** The signed-in user's feature configuration; null until fetched. */
    public static MobileCurrentUserConfigsBean configsBean;

    /** Whether an answer to the configuration request has arrived. */
    public static boolean getConfiged = false;

    /** Company (business) mode or personal mode. */
    public static boolean isCompany = true;

    public static boolean netConnected = true;

    /** An upgrade was put off at login, to run once on Wi-Fi. */
    public static boolean updateDelayed = false;

    /** Taps closer together than this, in milliseconds, count as one. */
    private static final long FAST_CLICK_INTERVAL = 500;

    /** A second back press within this time, in milliseconds, leaves the app. */
    private static final long EXIT_INTERVAL = 2000;

    private static MyApplication instance;
    /** Times of the last tap let through and of the last back press; -1 for none yet. */
    private static long lastClickTime = -1;
    private long lastBackPressTime = -1;

    /** Auto-scrolling banners run while isRun is set and isDown is not. */
    public boolean isRun = false;
    public boolean isDown = false;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initImageLoader(getApplicationContext());
        initServerUrl(System.getProperty(SERVER_PROPERTY));
        // A tapped push notice: its custom text (a PushEntity as JSON) opens its bill or order.
        PushAgent.getInstance(this).setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                PushUtil.getInstance().handlerPushMessage(context, msg.custom);
            }
        });
    }

    private void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Points the Hessian services, the JSON post and the upload at the server base address, when
     * one is given.
     */
    private void initServerUrl(String server) {
        if (server == null || server.trim().length() == 0) {
            return;
        }
        String base = server.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HessianAgent.RPC_COMPANY_URL = base + "/remote_mobile";
        HessianAgent.RPC_PERSONAL_URL = base + "/remote_domairMobile";
        HessianAgent.JSON_URL = base + "/beemweb/mb/ms";
        HessianAgent.UPLOAD_FILE_URL = base + "/beemweb/mb/mf";
        AssisFragment.OFFICE_URL = base;
        HessianAgent.getAgent().setUrl(HessianAgent.RPC_COMPANY_URL);
        HessianAgent.getAgent().setMobileUrl(HessianAgent.RPC_PERSONAL_URL);
        L.i("server:" + base);
    }

    /**
     * True when called again within FAST_CLICK_INTERVAL of the last tap that was let through.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (lastClickTime >= 0 && time - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Back on a top screen: the first press asks for a second one; a second press within
     * EXIT_INTERVAL closes every screen and ends the session.
     */
    public void logOutWithBackPress(Activity activity) {
        long time = System.currentTimeMillis();
        if (lastBackPressTime < 0 || time - lastBackPressTime > EXIT_INTERVAL) {
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = time;
            return;
        }
        lastBackPressTime = -1;
        clearSession();
        ActivityManager.getManager().finishAllActivity();
        activity.finish();
    }

    /**
     * Ends the session and goes back to the login screen, closing every other screen.
     */
    public void startLoginActivity(Activity activity) {
        clearSession();
        ActivityManager.getManager().finishAllActivity();
        Intent intent = new Intent(activity, Bee2cActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The configuration belongs to the session and is fetched again after the next login. The
     * login screen clears loginNewResult itself when it starts, so the screens being closed can
     * still read it.
     */
    private void clearSession() {
        configsBean = null;
        getConfiged = false;
    }
}
