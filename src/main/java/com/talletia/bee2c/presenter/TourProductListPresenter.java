/*
 * Loads tour product catalogs for a city code string, returning them as a list, or an error code
 * and message.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.TourProductCatal;

import java.util.List;

public interface TourProductListPresenter {
    public void success(List<TourProductCatal> catals);
    public void error(int code,String message);

    public void getTourProductList(String scityCode);
}
