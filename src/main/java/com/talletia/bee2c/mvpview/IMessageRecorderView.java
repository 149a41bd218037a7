/*
 * Standalone message-list contract: a list of messages or an error, loading view control, and an
 * empty-state toggle.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.AbstractPubUmengMsg;

import java.util.List;

public interface IMessageRecorderView{
    void onsuccess(List<AbstractPubUmengMsg> messages);
    void onError(int errorCode,String errorMsg);
    void showLoadingView();
    void hideLoadingView();
    void showOrHideNoDataLayout();
}
