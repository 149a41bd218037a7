package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileIntairPricingPara;

/**
 * 境外机票、酒店的请求接口,提供一个检查价格的方法
 *
 */
public interface IntairCheckPricePresenter extends BasePresenter {

    /**
     * 价格校验
     * @param fare
     */
    void checkPrice(MobileIntairPricingPara fare);

    /**
     * 校验结果返回
     */
    void successPrice(double price,double tax,String currency);
}
