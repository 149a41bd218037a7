/*
 * Runs three steps for a hotel order, each with its own success callback: a can-book check, a
 * guarantee check and the booking itself. showBookWarnDialog handles a warning message. The int
 * fields are implicitly public static final, shared by every implementer.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileHotelOrder;

public interface HotelOrderConfirmPresenter extends BasePresenter {
    int CAN_BOOK = 18;//获取是否可以预定
    int GUARANTEE = 19;//获取是否需要担保
    int BOOK_HOTEL = 20;

    /**
     * Only this step takes a time and a boxed hotelId, while the other two need just the order and
     * the token.
     */
    void checkCanBookHotel(MobileHotelOrder hotelOrder, long time, Long hotelId, String app_token);

    void successCanBookHotel(String message);

    void checkNeedGuarantee(MobileHotelOrder hotelOrder, String app_token);

    void successNeedGuarantee(Boolean message);

    void bookHotel(MobileHotelOrder hotelOrder, String app_token);

    void successBook(String message);

    void showBookWarnDialog(String message);

}
