// Stand-in for the AMap map SDK's route layer: a start and an end marker, the end one noting the
// path's length, and a camera move that shows both.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay {

    private static final int SPAN_PADDING = 50;

    private final AMap map;
    private final LatLng start;
    private final LatLng end;
    private final float distance;
    private final List<Marker> markers = new ArrayList<Marker>();

    RouteOverlay(AMap map, float distance, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.distance = distance;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.end = new LatLng(end.getLatitude(), end.getLongitude());
    }

    /**
     * Adds only a start and an end marker and draws no line along the path, unlike AMap's route
     * overlays, which draw the route itself.
     */
    public void addToMap() {
        markers.add(map.addMarker(new MarkerOptions().position(start).title("起点")));
        markers.add(map.addMarker(new MarkerOptions().position(end).title("终点")
                .snippet(String.format("全程%.1f公里", distance / 1000f))));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
    }

    public void zoomToSpan() {
        LatLngBounds bounds = new LatLngBounds.Builder().include(start).include(end).build();
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, SPAN_PADDING));
    }
}
