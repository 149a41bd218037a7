/*
 * Requests mobile lookup configuration and gets back either a list of URL strings through success
 * or an error code and message through Error; it does not extend BasePresenter.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileCustomConfigDataReq;

import java.util.List;

public interface ConfigViewPresenter {
    public void success(List<String> urls);
    public void Error(int errorCode,String erroMsg);
    public void getMobileLookups(MobileCustomConfigDataReq req);
}
