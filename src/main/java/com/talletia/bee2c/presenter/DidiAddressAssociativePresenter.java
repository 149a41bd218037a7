/*
 * Requests associated addresses for a city id and a keyword, answered through the inherited
 * callbacks.
 */
package com.talletia.bee2c.presenter;

public interface DidiAddressAssociativePresenter extends BasePresenter{
    void getAddressAssociative(String cityId, String keyword);
}
