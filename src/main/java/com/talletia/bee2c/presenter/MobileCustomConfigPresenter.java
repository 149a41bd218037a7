/*
 * Requests custom configuration with a request object and gets back either a list of config
 * entries through success or a code and message through onError. It does not extend BasePresenter.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileCustomConfig;
import com.talletia.etc.model.mobile.MobileCustomConfigReq;

import java.util.List;

public interface MobileCustomConfigPresenter {
   public void getMobileCustomConfig(MobileCustomConfigReq req);
   public void success(List<MobileCustomConfig> configs);
   public void onError(int code, String msg);
}
