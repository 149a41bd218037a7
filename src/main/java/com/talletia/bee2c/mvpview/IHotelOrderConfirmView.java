/*
 * Pairs requests with callbacks: a bookability check with a string result, a guarantee check with
 * a Boolean, and booking with a string result. It also adds a warning dialog taking a message.
 */
package com.talletia.bee2c.mvpview;

public interface IHotelOrderConfirmView extends BaseView{
    void successCanBookHotel(String result);
    void successNeedGuarantee(Boolean cast);
    void successBook(String result);
    void checkCanBookHotel();
    void checkNeedGuarantee();
    void bookHotel();
    void showBookWarnDialog(String message);
}
