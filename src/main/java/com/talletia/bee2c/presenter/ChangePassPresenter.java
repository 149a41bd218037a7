/*
 * Submits a single new password, answering through the inherited success and error callbacks.
 */
package com.talletia.bee2c.presenter;

public interface ChangePassPresenter extends BasePresenter{
    void changePass(String password);
}
