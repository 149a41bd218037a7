// Stand-in for the AMap search SDK's walk path.
package com.amap.api.services.route;

public class WalkPath extends Path {

    WalkPath(float distance) {
        super(distance);
    }
}
