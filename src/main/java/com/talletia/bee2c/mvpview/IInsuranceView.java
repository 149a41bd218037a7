/*
 * Adds to BaseView one callback carrying insurance data as an untyped Object.
 */
package com.talletia.bee2c.mvpview;

public interface IInsuranceView extends BaseView{
    void successInsurance(Object insurance);
}
