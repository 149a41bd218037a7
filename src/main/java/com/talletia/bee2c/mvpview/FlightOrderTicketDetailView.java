/*
 * Extends BaseView with three typed success callbacks, one each for a MobileAirBill, a
 * MobileTicketV and a MobileApproveInfo.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.MobileAirBill;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileTicketV;

public interface FlightOrderTicketDetailView extends BaseView{
    void successPersonalFlight(MobileAirBill mobileAirBill);
    void successBusinessFlight(MobileTicketV mobileTicketV);
    void successApprovers(MobileApproveInfo mobileApproveInfo);
}
