// Stand-in for the AMap map SDK's style of the my-location dot and its accuracy circle.
package com.amap.api.maps.model;

public class MyLocationStyle {

    private BitmapDescriptor myLocationIcon;
    private int strokeColor;
    private int radiusFillColor;
    private float strokeWidth;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    /** Stand-in plumbing for the map view. */
    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    /** Stand-in plumbing for the map view. */
    public int getStrokeColor() {
        return strokeColor;
    }

    /** Stand-in plumbing for the map view. */
    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    /** Stand-in plumbing for the map view. */
    public float getStrokeWidth() {
        return strokeWidth;
    }
}
