/*
 * Standalone callbacks: a MobileCustomConfig list on success, or an error code and message.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.MobileCustomConfig;

import java.util.List;

public interface IMobileCustomConfigView {
    void onsuccess(List<MobileCustomConfig> mobileCustomConfigs);
    void onError(int errorCode,String error);
}
