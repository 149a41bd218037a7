/*
 * Takes one city string and answers through the generic callbacks inherited from BasePresenter.
 */
package com.talletia.bee2c.presenter;

/**
 * 滴滴预估指定城市车型
 */
public interface DidiCityCarTypePresenter extends BasePresenter{

    void getCityCarTpe(String city);
}
