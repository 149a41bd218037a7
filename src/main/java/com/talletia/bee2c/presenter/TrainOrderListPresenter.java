/*
 * Queries train orders with a filter and two int bounds, and cancels an order by long id;
 * successCancel takes no data.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileTrainUnionOrder;

/**
 *
 * 国内火车票订单查询接口
 */
public interface TrainOrderListPresenter extends BasePresenter{

    void getTrainOrders(MobileTrainUnionOrder param,int startDate,int endDate);
    void successCancel();
    void cancelOrder(long param);
}
