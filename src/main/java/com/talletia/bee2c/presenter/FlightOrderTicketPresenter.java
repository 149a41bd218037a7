/*
 * Loads business flight tickets, personal flight tickets and the approvers of a bill. Each of
 * these requests has its own typed success callback, and failures go only to the inherited error
 * callback.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileAirBill;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileTicketV;

public interface FlightOrderTicketPresenter extends BasePresenter{
    /**
     * id is a boxed Long and may be null, while the other id parameters here are primitive long.
     */
    public void getBusinessFlightOrderTicket(Long id);
    void successBusinessFlight(MobileTicketV data);
    void getApprovers(long billId);
    void successApprovers(MobileApproveInfo data);

    void getPersonalFlightOrderTicket(long Id);
    void successPersonalFlight(MobileAirBill data);
}
