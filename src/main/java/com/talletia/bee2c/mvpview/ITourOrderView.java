/*
 * Standalone: progress, error, and a result callback named succuss that takes a TourWaitPayOrder;
 * implementers must use that exact name.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.TourWaitPayOrder;

public interface ITourOrderView {
    void succuss(TourWaitPayOrder tourWaitPayOrder);
    void showProgress();
    void hideProgress();
    void error(int errCode,String error);
}
