/*
 * Estimates a price from one EstimatePricePara, answered through the inherited success and error
 * callbacks.
 */
package com.talletia.bee2c.presenter;

import com.talletia.bee2c.rentcar.entity.EstimatePricePara;

public interface EstimatePricePresenter extends BasePresenter{
    void estimatePrice(EstimatePricePara estimatePricePara);
}
