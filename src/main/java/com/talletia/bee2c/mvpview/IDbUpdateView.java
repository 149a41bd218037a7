/*
 * Standalone callbacks for a MobileFbpIncrementalBaseInfoBean result or an error, with progress
 * control. Implementers must match the show method's exact name, showProgrogress.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.MobileFbpIncrementalBaseInfoBean;

public interface IDbUpdateView {

    public void success(MobileFbpIncrementalBaseInfoBean bean);
    public void error(int errCode,String error);
    /**
     * 显示进度条
     */
    void showProgrogress();
    /**
     * 隐藏进度条
     */
    void hideProgress();
}
