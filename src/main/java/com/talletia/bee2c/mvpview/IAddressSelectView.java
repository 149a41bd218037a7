/*
 * Standalone address-list contract that does not extend BaseView. It receives a loaded
 * MobileCommonAddress list or an error. It also exposes edit and select by list position,
 * insertion of one address, return of a chosen address, and loading and empty-state display.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.MobileCommonAddress;

import java.util.List;

public interface IAddressSelectView {
	void onError(int errCode,String error);

	void onsuccess(List<MobileCommonAddress> mobileCommonAddresses);
    void refreshAddressList();

	void returnSelectAddress(MobileCommonAddress returnAddress);

	void showOrHideNoDataLayout();

	void addSingleAddressToList(MobileCommonAddress mobileCommonAddress);
	void editorAddress(int position);
	void selectAddress(int position);
	void successDelAddress();
	void showLoadingView();
	void hideLoadingView();
}
