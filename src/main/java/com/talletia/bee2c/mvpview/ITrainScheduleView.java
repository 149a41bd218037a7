/*
 * Adds to BaseView one callback that receives a MobileTrainInfoBean.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.MobileTrainInfoBean;

public interface ITrainScheduleView extends BaseView{
    void successTrainSchedule(MobileTrainInfoBean mobileTrainInfoBean);

}
