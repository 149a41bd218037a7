/*
 * Submits inland flight orders in five ways: personal, without a trip, on a selected trip, on a
 * new trip and cash-count. Each takes the order list, and results come back through the inherited
 * callbacks.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileAirTicketOrderNew;
import com.talletia.etc.model.mobile.MobileErrandBillNew;
import com.talletia.etc.model.mobile.MobileJourneyInfo;

import java.util.List;

public interface IFlightInlandOrderConfimPresenter extends BasePresenter {
    void submitPersonalOrder(List<MobileAirTicketOrderNew> order);
    void submitUnTripOrder(List<MobileAirTicketOrderNew> reqsOrder);
    /**
     * Only this variant ties the orders to an existing trip id.
     */
    void submitSelTripOrder(long tripId, List<MobileAirTicketOrderNew> reqsOrder);
    /**
     * Also takes a bill and a journey list to go with the orders.
     */
    void submitNewTripOrder(List<MobileAirTicketOrderNew> reqsOrder,MobileErrandBillNew bill,List<MobileJourneyInfo> travelList);
    void submitCashCountOrder(List<MobileAirTicketOrderNew> reqsOrder);
}
