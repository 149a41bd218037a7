/*
 * Adds to BaseView one callback for an untyped submission result.
 */
package com.talletia.bee2c.mvpview;

public interface IRentComplainView extends BaseView {

    void successSubmit(Object result);
}
