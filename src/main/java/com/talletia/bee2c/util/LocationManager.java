/*
 * Runs one-shot AMap location requests and caches the last successful fix for five minutes, so
 * repeated callers get it without a new request. getLocation hands back the cache when one is held
 * and otherwise starts a request, while getLocationRealTime always starts a fresh one. Results
 * arrive in onLocationChanged, which stores the fix, sets isLocating, restarts the expiry timer
 * and forwards to the registered LocationManagerInterface. mRunable clears the flag and the cache
 * together and also stops and destroys the client.
 */
package com.talletia.bee2c.util;

import android.content.Context;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One shared instance. setLocationInterface must be called before any request, because getLocation
 * calls it without a null check. A fix that arrives after the interface was cleared is only cached.
 */
public class LocationManager implements AMapLocationListener {

    // 是不是已经定位调用了这个实例，调用几个activity用一个这个实例
    private boolean isLocating = false;

    /**
     * Recreated for each new request; the previous client is destroyed first so only one is
     * active.
     */
    private AMapLocationClient mlocationClient;

    /**
     * Replaced together with mlocationClient; mRunable uses its non-null state to know a client
     * was started.
     */
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Holds the last successful fix; it survives getLocationRealTime and failed requests and is
     * cleared only by mRunable.
     */
    private AMapLocation aMapLocation;

    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, so that thread
     * needs a Looper and mRunable runs on it.
     */
    private Handler mHandler = new Handler();
    // 缓存之后的定位超时时间 单位 毫秒
    private int TIME_OUT = 5 * 60 * 1000;

    private Runnable mRunable = new Runnable() {

        @Override
        public void run() {
            // 定位值很长时间没使用，会被清除
            aMapLocation = null;
            // Clearing the flag makes the next getLocation start a new request instead of
            // answering from the cache.
            isLocating = false;
            if (null != mLocationOption) {
                mLocationOption.setKillProcess(true);
                mlocationClient.stopLocation();
            }
            if (null != mlocationClient)
                mlocationClient.onDestroy();
        }
    };

    private static LocationManager intance;

    public static LocationManager getInstance() {

        if (NullU.isNull(intance)) {

            intance = new LocationManager();
        }

        return intance;

    }

    /**
     * Returns true after a successful fix until an error, the expiry timer or getLocationRealTime
     * clears it; it is false while a request is still pending.
     */
    public boolean isLocationed() {

        return isLocating;

    }

    // 优先获取缓存数据，若无缓存且未定位 则开始定位
    public void getLocation(Context context) {

        // Both checks are needed because getLocationRealTime clears the flag but keeps the old
        // fix, which must then not be served as cached.
        if (isLocating && null != aMapLocation) {

            locationInterface.locationed(aMapLocation);

        } else {

            // locating starts a client only while the flag is false; the listener's locating()
            // fires right away, before any result arrives.
            locating(context);
            locationInterface.locating();
        }

    }

    // 获取实时定位
    public void getLocationRealTime(Context context) {
        // Resetting the flag means a later getLocation ignores the cache until this request
        // succeeds.
        isLocating = false;
        locatingRealTime(context);
        locationInterface.locating();
    }

    // 上一次定位成功返回的定位值
    public AMapLocation getLocation() {

        // Returns the cached fix or null; during a real-time request it can still be the previous
        // fix.
        return aMapLocation;
    }

    private void locating(Context context) {

        // This guard keeps a held fix from being replaced by a new request.
        if (!isLocating) {

            if (null != mlocationClient)
                mlocationClient.onDestroy();
            mlocationClient = new AMapLocationClient(context);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            // 设置定位参数
            mLocationOption.setOnceLocation(true);
            // In once-location mode the client reports a single result, which onLocationChanged
            // handles.
            mlocationClient.setLocationOption(mLocationOption);
            // 启动定位
            mlocationClient.startLocation();

        }

    }

    /**
     * Same setup as locating but without the flag guard, so it always destroys the current client
     * and starts again.
     */
    private void locatingRealTime(Context context) {
        isLocating = false;

        if (null != mlocationClient)
            mlocationClient.onDestroy();
        mlocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // 设置定位参数
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        if (null != amapLocation) {
            // Error code 0 marks success; any other code is reported through locationFail with the
            // SDK's error text.
            if (amapLocation.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                amapLocation.getLocationType(); // 获取当前定位结果来源，详见定位类型表
                amapLocation.getLatitude();// 获取纬度
                amapLocation.getLongitude();// 获取经度
                amapLocation.getAccuracy();// 获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);// 定位时间
                isLocating = true;
                // Removing before posting restarts the five-minute window (5 * 60 * 1000 = 300000
                // ms) from this fix instead of stacking timers.
                mHandler.removeCallbacks(mRunable);
                mHandler.postDelayed(mRunable, TIME_OUT);
                aMapLocation = amapLocation;
                if (null != locationInterface)
                    locationInterface.locationed(amapLocation);

            } else {
                // 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                L.e("AmapError location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                // A failed request clears the flag but leaves any earlier fix in aMapLocation.
                isLocating = false;
                if (null != locationInterface)
                    locationInterface.locationFail(amapLocation.getErrorInfo());
            }
        } else if (null != locationInterface) {
            locationInterface.locationFail("定位出错！");
        }
    }

    /**
     * Callbacks: locationed with a fix, locationFail with an error text, and locating when a
     * request starts.
     */
    public interface LocationManagerInterface {
        void locationed(AMapLocation aMapLocation);

        void locationFail(String message);

        void locating();
    }

    public void setLocationInterface(LocationManagerInterface locationInterface) {
        this.locationInterface = locationInterface;
    }

    public LocationManagerInterface getLocationInterface() {
        return locationInterface;
    }

    private LocationManagerInterface locationInterface;
}
