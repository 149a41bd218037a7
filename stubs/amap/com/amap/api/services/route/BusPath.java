// Stand-in for the AMap search SDK's bus path.
package com.amap.api.services.route;

public class BusPath extends Path {

    BusPath(float distance) {
        super(distance);
    }
}
