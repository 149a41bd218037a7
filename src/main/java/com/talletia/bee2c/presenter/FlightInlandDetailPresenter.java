/*
 * Offers two requests on a flight. changeTicket sends a pricing-result model, and checkFlightPrice
 * sends one flight together with one capsule info. The interface gives both only the generic
 * callbacks inherited from BasePresenter.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileAtFlightInfoPatResultModel;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;

public interface FlightInlandDetailPresenter  extends  BasePresenter{
    void changeTicket(MobileAtFlightInfoPatResultModel reqData);
    void checkFlightPrice(MobileOsbAirInfo airInfo, MobileOsbAirCapsuleInfo capsule);
}
