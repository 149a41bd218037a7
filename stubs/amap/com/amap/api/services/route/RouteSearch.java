// Stand-in for the AMap search SDK's route planner. Each query answers on the main thread with
// one path whose length is the great-circle distance between its two points (code 1000), or
// with no result when a point is missing.
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteSearch {

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_INVALID_PARAMETER = 1001;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final String city;
        private final int nightFlag;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The query's mode, city and night flag are ignored here, and the answer is one path of
     * straight-line length, unlike AMap, which plans transit routes with its online service.
     */
    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final FromAndTo points = query.fromAndTo;
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (isMissing(points)) {
                    listener.onBusRouteSearched(null, CODE_INVALID_PARAMETER);
                } else {
                    List<BusPath> paths = Collections.singletonList(new BusPath(distance(points)));
                    listener.onBusRouteSearched(new BusRouteResult(points.from, points.to, paths), CODE_SUCCESS);
                }
            }
        });
    }

    /**
     * The query's mode, passed-by points, avoid polygons and avoid road are ignored here, while
     * AMap's planner routes by them.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final FromAndTo points = query.fromAndTo;
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (isMissing(points)) {
                    listener.onDriveRouteSearched(null, CODE_INVALID_PARAMETER);
                } else {
                    List<DrivePath> paths = Collections.singletonList(new DrivePath(distance(points)));
                    listener.onDriveRouteSearched(new DriveRouteResult(points.from, points.to, paths), CODE_SUCCESS);
                }
            }
        });
    }

    /**
     * The query's mode is ignored, and the path is not laid along walkable ways as in AMap.
     */
    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final FromAndTo points = query.fromAndTo;
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (isMissing(points)) {
                    listener.onWalkRouteSearched(null, CODE_INVALID_PARAMETER);
                } else {
                    List<WalkPath> paths = Collections.singletonList(new WalkPath(distance(points)));
                    listener.onWalkRouteSearched(new WalkRouteResult(points.from, points.to, paths), CODE_SUCCESS);
                }
            }
        });
    }

    private static boolean isMissing(FromAndTo points) {
        return points == null || points.from == null || points.to == null;
    }

    /**
     * Great-circle distance, so each path here is exactly as long as the straight line between the
     * points, while AMap's road and transit paths are usually longer.
     */
    private static float distance(FromAndTo points) {
        float[] result = new float[1];
        Location.distanceBetween(points.from.getLatitude(), points.from.getLongitude(),
                points.to.getLatitude(), points.to.getLongitude(), result);
        return result[0];
    }
}
