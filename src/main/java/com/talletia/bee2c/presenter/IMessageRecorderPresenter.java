/*
 * Loads message records and receives them as a list through onsuccess, or a code and message
 * through onError.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.AbstractPubUmengMsg;

import java.util.List;

public interface IMessageRecorderPresenter {
    public void getRecords();
    public void onsuccess(List<AbstractPubUmengMsg> msgs);
    public void onError(int code,String msg);
}
