// Stand-in for the AMap map SDK's factory of camera moves.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Builds camera moves that compute the new camera from the current one and the map's pixel size,
 * always keeping tilt and bearing; a bounds fit takes log2 of the free pixels over the box's
 * zoom-0 Mercator span, so 500 pixels over a span of 2 gives zoom about 7.97.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {

            @Override
            public CameraPosition from(CameraPosition current, int width, int height) {
                return new CameraPosition(target, zoom, current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {

            @Override
            public CameraPosition from(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
            }
        });
    }

    /** The highest zoom that shows the whole box inside the map less the padding on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {

            @Override
            public CameraPosition from(CameraPosition current, int width, int height) {
                double west = Mercator.x(bounds.southwest.longitude, 0);
                double east = Mercator.x(bounds.northeast.longitude, 0);
                double north = Mercator.y(bounds.northeast.latitude, 0);
                double south = Mercator.y(bounds.southwest.latitude, 0);
                double fitX = east > west ? Math.log(Math.max(1, width - 2 * padding) / (east - west)) / Math.log(2) : AMap.MAX_ZOOM;
                double fitY = south > north ? Math.log(Math.max(1, height - 2 * padding) / (south - north)) / Math.log(2) : AMap.MAX_ZOOM;
                LatLng centre = new LatLng(Mercator.latitude((north + south) / 2, 0), Mercator.longitude((west + east) / 2, 0));
                return new CameraPosition(centre, (float) Math.min(fitX, fitY), current.tilt, current.bearing);
            }
        });
    }
}
