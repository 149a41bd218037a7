/*
 * Fetches a train schedule from the train type, station codes, train code and order type, and
 * returns a train info bean through successTrainSchedule.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileTrainInfoBean;

/**
 *列车行程查询接口
 */
public interface TrainSchedulePresenter extends BasePresenter{
    void getTrainSchedule(String trainType, String fromStationCode, String toStationCode, String trainCode,String orderType);
    void successTrainSchedule(MobileTrainInfoBean firstTrainInfo);
}
