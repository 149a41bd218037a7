/*
 * Adds a login request and three callbacks that each receive a MobileLoginNewResult: success,
 * failure and a forced upgrade prompt.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.MobileLoginNewResult;

public interface ILoginView extends BaseView{
    void successLogin(MobileLoginNewResult mobileLoginResult);


    void loginFail(MobileLoginNewResult mobileLoginResult);

    void showForceUpgradeDialog(MobileLoginNewResult mobileLoginResult);
    void login();

}
