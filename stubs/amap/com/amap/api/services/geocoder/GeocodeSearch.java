// Stand-in for the AMap search SDK's geocoder. A reverse query answers on the main thread with
// the names of the known place nearest its point (within 100 km), code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Gazetteer;

public class GeocodeSearch {

    private static final int CODE_SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                Gazetteer.Place place = Gazetteer.nearest(query.point.getLatitude(), query.point.getLongitude());
                RegeocodeAddress address = place == null ? new RegeocodeAddress("", "")
                        : new RegeocodeAddress(place.province, place.city);
                listener.onRegeocodeSearched(new RegeocodeResult(address), CODE_SUCCESS);
            }
        });
    }
}
