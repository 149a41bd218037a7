/*
 * Adds to BaseView a callback that delivers a list of MobileErrandBill records.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.MobileErrandBill;

import java.util.List;

public interface BusinessTripListView extends BaseView {
    void successTripList(List<MobileErrandBill> mobileErrandBills);
}
