/*
 * Requests authorization settings and the current order, and reports through its own no-data
 * success and typed-error callbacks, since it does not extend BasePresenter.
 */
package com.talletia.bee2c.presenter;

/**
 * 用车预约接口类，定义接口方法
 */
public interface CarRentalReservationPresenter {
    /**
     *获取授权配置信息
     */
    public void getAuthorize();

    /**
     * 成功回调
     */
    public void success();

    /**
     * 失败回调
     */
    public void error(int type,String message);

    void getCurOrder();
}
