/*
 * Verifies one password string and changes passwords given two strings, answering through the
 * inherited callbacks.
 */
package com.talletia.bee2c.presenter;

/**
 * 设置界面修改密码接口
 */
public interface SettingPresenter extends BasePresenter {

    void changePass(String nPass, String cPass);
    void verifyPass(String cPass);


}
