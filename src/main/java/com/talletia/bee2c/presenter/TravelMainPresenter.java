/*
 * Declares two loads with no input, for banner data and common data. It has callbacks for a
 * picture list, for a tour list through successTours and for an error code and message.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.Tour;
import com.talletia.etc.model.mobile.TravelPicEntity;

import java.util.List;

public interface TravelMainPresenter {
    public void success(List<TravelPicEntity> listBannerEntities);
    public void successTours(List<Tour> tours);
    public void error(int code,String message);

    public void getCommonDatas();
    public void getBannerDatas();
}
