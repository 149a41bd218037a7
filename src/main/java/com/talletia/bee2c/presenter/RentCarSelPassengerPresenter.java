/*
 * Loads common passengers with no input, answered through the inherited success and error
 * callbacks.
 */
package com.talletia.bee2c.presenter;

//用车乘客接口
public interface RentCarSelPassengerPresenter extends BasePresenter{
    public void getCommonPassenger();
}
