// Part of the AMap stand-in, not of the SDK's API: the web-mercator pixel grid of 256-pixel tiles
// that the stand-in map projects its points on.
package com.amap.api.maps;

final class Mercator {

    private static final double TILE = 256;
    private static final double METRES_PER_PIXEL_AT_ZOOM_0 = 156543.03392;

    private Mercator() {
    }

    static double x(double longitude, double zoom) {
        return (longitude + 180) / 360 * TILE * Math.pow(2, zoom);
    }

    static double y(double latitude, double zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE * Math.pow(2, zoom);
    }

    static double longitude(double x, double zoom) {
        return x / (TILE * Math.pow(2, zoom)) * 360 - 180;
    }

    static double latitude(double y, double zoom) {
        double n = Math.PI * (1 - 2 * y / (TILE * Math.pow(2, zoom)));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    static double metresPerPixel(double latitude, double zoom) {
        return METRES_PER_PIXEL_AT_ZOOM_0 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, zoom);
    }
}
