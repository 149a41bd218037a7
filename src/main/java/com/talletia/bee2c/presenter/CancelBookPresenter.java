/*
 * Cancels an order by id, and isOld is a boxed Boolean that may be null.
 */
package com.talletia.bee2c.presenter;

public interface CancelBookPresenter extends BasePresenter{
    public void cancelOrder(String orderId,Boolean isOld);
}
