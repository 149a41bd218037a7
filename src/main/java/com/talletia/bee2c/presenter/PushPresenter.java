/*
 * Fetches approval history from a push entity and returns the typed approval info, or an error
 * code and message.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.PushEntity;

/**
 * 差旅审批信息的获取
 */
public interface PushPresenter {
    void success(MobileApproveInfo data);
    void error(int erroCode,String message);
    void getApproveHIs(PushEntity para);
}
