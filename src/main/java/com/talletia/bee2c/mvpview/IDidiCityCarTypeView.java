/*
 * Standalone callbacks: progress control, an error, and car type data as an untyped Object.
 */
package com.talletia.bee2c.mvpview;

public interface IDidiCityCarTypeView {
    void showProgress();

    void hideProgress();

    void error(int code, String message);
    void successCarType(Object carTypes);
}
