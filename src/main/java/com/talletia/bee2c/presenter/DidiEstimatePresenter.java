/*
 * Sends start and end coordinates, two way codes and a city, answered through the inherited
 * callbacks.
 */
package com.talletia.bee2c.presenter;

/**
 * 滴滴车费预估接口
 */
public interface DidiEstimatePresenter  extends BasePresenter {

    /**
     * Coordinates are floats, so near 116 degrees the gap between adjacent float values is 2^-17,
     * about 7.6e-6 degrees.
     */
    void estimate(float startLat,float startLng,float endLat,float endLng,int fromWay,int toWay,String city);
}
