/*
 * Lists travel bills from a request object and can urge or revoke a bill by id.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileApproveListPara;

public interface TravelListPresenter extends BasePresenter{
    void getTravelList(MobileApproveListPara req);
    /**
     * Overloads the inherited success(Object) with an int tag, so an implementer must provide both
     * methods.
     */
    void success(int tag,Object data);
    void urgedBill(Long id);
    void revokeTravelBill(Long id);
}
