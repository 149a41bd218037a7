/*
 * Standalone list contract: success with a TourOrder list, progress control, an error, and showT
 * taking a message string.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.TourOrder;

import java.util.List;

public interface ITourOrderListView {
    void success(List<TourOrder> tourOrders);
    void showProgress();
    void hideProgress();
    void error(int errCode,String error);
    void showT(String msg);
}
