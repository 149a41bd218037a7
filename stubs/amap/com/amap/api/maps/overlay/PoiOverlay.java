// Stand-in for the AMap map SDK's POI layer: one marker per POI, titled and with its snippet.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {

    private final AMap map;
    private final List<PoiItem> pois;
    private final List<Marker> markers = new ArrayList<Marker>();

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        this.map = map;
        this.pois = pois;
    }

    public void addToMap() {
        for (PoiItem poi : pois) {
            markers.add(map.addMarker(new MarkerOptions()
                    .position(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
                    .title(poi.getTitle()).snippet(poi.getSnippet())));
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
    }
}
