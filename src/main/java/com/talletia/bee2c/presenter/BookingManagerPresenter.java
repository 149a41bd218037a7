/*
 * Fetches current orders and historical orders, and results come back through the generic success
 * and error callbacks inherited from BasePresenter.
 */
package com.talletia.bee2c.presenter;

public interface BookingManagerPresenter extends BasePresenter{
    void getCurrentOrders();
    /**
     * This overload takes a String index and a keyword, while the int-index overload below has no
     * keyword.
     */
    void getHisOrders(String startDate, String endDate, String index,int type, String keyordData);
    void getHisOrders(String startDate, String endDate, int index,int type);
}
