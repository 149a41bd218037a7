/*
 * Single callback delivering one MobileCommonAddress; it does not extend BaseView.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.MobileCommonAddress;

public interface IAddressSelectSingleDataView {
    void onsuccess(MobileCommonAddress mobileCommonAddress);
}
