// Stand-in for the AMap search SDK's forward geocode answer; the stand-in's GeocodeSearch only
// answers reverse queries, so none is ever made.
package com.amap.api.services.geocoder;

public class GeocodeResult {

    private GeocodeResult() {
    }
}
