/*
 * Covers an address list. It loads and refreshes the list, selects, edits and deletes entries, and
 * has callbacks for the loaded list, for errors and for a finished delete.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileCommonAddress;

import java.util.List;

/**
 * 地址查询选择的过程，采用Presenter进行处理
 */
public interface IAddressSelectPresenter {
    public void returnSelectAddress(MobileCommonAddress msg);
    /**
     * Selecting and editing use a list position, while deleting uses the address id.
     */
    public void selectAddress(int idx);
    public void editorAddress(int idx);
    public void deleteAddress(long addressId);
    public void getAddressList();
    public void refreshAddressList();
    public void onsuccess(List<MobileCommonAddress> msgs);
    public void onError(int code,String msg);
    public void successDelAddress();
    public void addSingleAddressToList(MobileCommonAddress msg);

}
