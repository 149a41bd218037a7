/*
 * Standalone contract with two success callbacks, one for a TravelPicEntity list and one for a
 * Tour list, plus progress control and an error code with message.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.Tour;
import com.talletia.etc.model.mobile.TravelPicEntity;

import java.util.List;

public interface ITravelMainView {
    void onSuccess(List<TravelPicEntity> travelPices);
    void onSuccessTours(List<Tour> tours);
    void showProgress();
    void hideProgress();
    void onError(int errCode, String msg);
}
