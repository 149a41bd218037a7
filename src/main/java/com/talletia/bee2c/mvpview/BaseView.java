/*
 * Common callbacks: a generic result object, an error code with message, and progress show and
 * hide.
 */
package com.talletia.bee2c.mvpview;

public interface BaseView {
    void success(Object object);
    void showProgress();
    void hideProgress();
    void error(int errCode,String error);
}
