// Stand-in for the AMap location SDK's client. The device's position comes from the system
// property "bee2c.location" = "lat,lng[,city]" (unset: Tian'anmen, Beijing); a value that is not
// "lat,lng" gives a failed fix. Fixes reach the listener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Gazetteer;

public class AMapLocationClient {

    static final String PROPERTY = "bee2c.location";
    private static final String DEFAULT_POINT = "39.9087,116.3975,北京市";
    private static final int ERROR_BAD_POINT = 1;
    private static final int TYPE_POSITIONED = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {

        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    /**
     * The context is ignored in this stub, unlike the AMap SDK, whose client needs it to reach the
     * device's location service.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        started = true;
        handler.post(fix);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation locate() {
        String setting = System.getProperty(PROPERTY, DEFAULT_POINT);
        String[] parts = setting.split(",");
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(parts[0].trim());
            longitude = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return new AMapLocation(ERROR_BAD_POINT, "定位失败: " + PROPERTY + "=" + setting);
        }
        AMapLocation location = new AMapLocation(0, "success");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Every fix claims 30 metres of accuracy in this stub, unlike the AMap SDK, which reports
        // the accuracy it measured.
        location.setAccuracy(30f);
        Gazetteer.Place place = Gazetteer.nearest(latitude, longitude);
        String city = parts.length > 2 ? parts[2].trim() : (place != null ? place.city : "");
        if (place != null && place.city.equals(city)) {
            location.setAddress(TYPE_POSITIONED, place.province, place.city, place.district, place.street);
        } else {
            location.setAddress(TYPE_POSITIONED, "", city, "", "");
        }
        return location;
    }
}
