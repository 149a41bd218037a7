/*
 * Extends BaseView with several things. Per-order actions take a MobileTicketOrderlistV or an
 * order id. There is also a cancellation success callback, a reload request and an empty-state
 * toggle.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.MobileTicketOrderlistV;

public interface IFlightOrderListView extends BaseView {
    void changeTicket(MobileTicketOrderlistV mobileTicketOrderlistV);
    void refundTicket(MobileTicketOrderlistV mobileTicketOrderlistV);
    void pay(String orderId);
    void cancelOrder(String orderId);
    void successCancelOrder();
    void requestFlights();
    void showOrHideNoDataLayout();
}
