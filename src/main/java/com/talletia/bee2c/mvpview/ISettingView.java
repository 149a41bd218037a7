/*
 * Adds untyped success callbacks for password verification and for password change.
 */
package com.talletia.bee2c.mvpview;

public interface ISettingView extends BaseView{
    void verifyPassSuccess(Object res);
    void changePassSuccess(Object res);
}
