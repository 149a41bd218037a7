/*
 * Standalone reservation contract: an address display request, progress control, an error, and two
 * success forms, one bare and one with an order.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.bee2c.rentcar.entity.DidiCarCurrentOrder;

public interface ICarRentalReservationView {
    void showAddressInfo();

    void showProgress();
    void hideProgress();
    void error(int code,String message);
    void success();
    void success(DidiCarCurrentOrder order);
}
