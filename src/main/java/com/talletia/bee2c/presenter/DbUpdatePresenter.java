/*
 * Requests incremental base-info updates with a parameter object and receives the typed bean
 * through success or a code and message through error. It does not extend BasePresenter, so it
 * declares no ondestroy.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileFbpIncrementalBaseInfoBean;
import com.talletia.etc.model.mobile.MobileFbpIncrementalBaseInfoPara;

public interface DbUpdatePresenter {
    void getMobileDbUpdateInfo(MobileFbpIncrementalBaseInfoPara para);
    void success(MobileFbpIncrementalBaseInfoBean bean);
    void error(int code,String message);
}
