/*
 * Loads an overseas order by string id and the approvers of a bill by long id, each with a typed
 * callback.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileIntairDemandOrder;

/**
 * 境外订单更新详情接口类
 *
 */
public interface IntairOrderTicketPresenter extends BasePresenter {

    void getApprovers(long billId);
    void successApprovers(MobileApproveInfo data);
    public void getIntairOrder(String orderId);
    /**
     * Overloads the inherited success(Object), so a call with a MobileIntairDemandOrder argument
     * picks this more specific version at compile time.
     */
    public void success(MobileIntairDemandOrder data);
}
