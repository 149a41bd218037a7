// Stand-in for the AMap search SDK's driving route answer: its paths between the query's two points.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveRouteResult extends RouteResult {

    private final List<DrivePath> paths;

    DriveRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<DrivePath> paths) {
        super(startPos, targetPos);
        this.paths = paths;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
