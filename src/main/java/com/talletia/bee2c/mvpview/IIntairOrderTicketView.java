/*
 * Adds an approver callback and a success overload typed to MobileIntairDemandOrder. A call whose
 * argument has that static type picks this overload over BaseView's Object version.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileIntairDemandOrder;

public interface IIntairOrderTicketView extends BaseView {
    void successApprovers(MobileApproveInfo mobileApproveInfo);
    void success(MobileIntairDemandOrder mobileIntairDemandOrder);
}
