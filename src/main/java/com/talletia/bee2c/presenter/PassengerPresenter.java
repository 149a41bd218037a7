/*
 * Saves a common passenger object or deletes one by boxed Long id, answering through the inherited
 * callbacks.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileCommonPassenger;

public interface PassengerPresenter extends BasePresenter {
    public void saveCommPassenger(MobileCommonPassenger passenger);
    public void deleteCommPassenger(Long passengerId);
}
