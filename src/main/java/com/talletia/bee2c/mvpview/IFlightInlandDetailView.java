/*
 * Adds to BaseView one method that takes a MobileAtFlightInfoPatResultModel for a ticket change.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.MobileAtFlightInfoPatResultModel;

public interface IFlightInlandDetailView extends BaseView{
    void changeTicket(MobileAtFlightInfoPatResultModel mobileAtFlightInfoPatResultModel);
}
