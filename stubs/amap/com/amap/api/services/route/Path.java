// Stand-in for the AMap search SDK's planned path between two points.
package com.amap.api.services.route;

public abstract class Path {

    private final float distance;

    Path(float distance) {
        this.distance = distance;
    }

    /** Length of the path in metres. */
    public float getDistance() {
        return distance;
    }
}
