/*
 * Requests order rules for a list of fares, answered through the inherited callbacks.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileIntairFlightFare;

import java.util.List;

/**
 * 境外下单规则检查接口类
 *
 */
public interface IntairFlightOrderRulePresenter extends BasePresenter{

    /**
     * Takes the whole fare list in a single call.
     */
    void getRule(List<MobileIntairFlightFare> fares);
}
