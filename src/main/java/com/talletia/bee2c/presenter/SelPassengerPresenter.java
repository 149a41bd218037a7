/*
 * Loads common passengers with no input, and results arrive through the inherited callbacks.
 */
package com.talletia.bee2c.presenter;

public interface SelPassengerPresenter extends BasePresenter {
    public void getCommPasssengers();
}
