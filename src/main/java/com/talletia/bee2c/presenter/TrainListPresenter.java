/*
 * Searches trains with one parameter object, answered through the inherited success and error
 * callbacks.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileTrainSearchParam;

/**
 * 国内火车票列表查询接口
 */
public interface TrainListPresenter extends BasePresenter{

    void getTrains(MobileTrainSearchParam param);

}
