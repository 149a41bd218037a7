// Stand-in for the AMap map SDK's driving route layer.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        super(map, path.getDistance(), start, end);
    }
}
