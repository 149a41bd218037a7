// Stand-in for the AMap search SDK's bus route answer: its paths between the query's two points.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class BusRouteResult extends RouteResult {

    private final List<BusPath> paths;

    BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<BusPath> paths) {
        super(startPos, targetPos);
        this.paths = paths;
    }

    public List<BusPath> getPaths() {
        return paths;
    }
}
