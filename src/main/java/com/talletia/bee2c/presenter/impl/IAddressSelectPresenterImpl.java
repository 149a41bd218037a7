/*
 * Loads and deletes the user's common addresses for one of two view kinds. A full list view gets
 * the whole list plus loading and error updates; a single-data view gets only the first address.
 * Each constructor sets exactly one of the two view fields and leaves the other null. onsuccess
 * uses that to decide which view receives results. Both background tasks read the session id from
 * MyApplication.loginNewResult at the moment they run.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;

import com.talletia.application.MyApplication;
import com.talletia.bee2c.mvpview.IAddressSelectSingleDataView;
import com.talletia.bee2c.mvpview.IAddressSelectView;
import com.talletia.bee2c.presenter.IAddressSelectPresenter;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.StringU;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileCommonAddress;

import java.util.List;

public class IAddressSelectPresenterImpl implements IAddressSelectPresenter{
	/**
	 * Set only by the first constructor. It is null when the single-data constructor was used.
	 */
	IAddressSelectView addressSelectView;
	IAddressSelectSingleDataView singleDataView;
	
	public IAddressSelectPresenterImpl(IAddressSelectView addressSelectView) {
		super();
		this.addressSelectView = addressSelectView;
	}
	/**
	 * 单数据加载view
	 */
	public IAddressSelectPresenterImpl(IAddressSelectSingleDataView singleDataView) {
		super();
		this.singleDataView = singleDataView;
	}

	@Override
	public void getAddressList() {
		// Starting the task before showing the loading view is fine. onPostExecute runs on the
		// main thread, so it cannot come before this method returns.
		new AddressAsyncTask().execute();
		if(NullU.isNotNull(addressSelectView)){
			addressSelectView.showLoadingView();
		}
	}

	@Override
	public void editorAddress(int addressId) {
    	if(NullU.isNotNull(addressSelectView)){
    		addressSelectView.editorAddress(addressId);
    	}
	}

	@Override
	public void deleteAddress(long addressId) {
    	if(NullU.isNotNull(addressSelectView)){
			addressSelectView.showLoadingView();
    	}
		// The loading view is hidden by successDelAddress or onError, depending on the reply.
		new DeleteAddressAsyncTask(addressId).execute();
	}

	@Override
	public void refreshAddressList() {
		new AddressAsyncTask().execute();
		if(NullU.isNotNull(addressSelectView)){
			addressSelectView.showLoadingView();
		}
	}

	@Override
	public void addSingleAddressToList(MobileCommonAddress address) {
	}

	@Override
	public void returnSelectAddress(MobileCommonAddress address) {
    	if(NullU.isNotNull(addressSelectView)){
    		addressSelectView.returnSelectAddress(address);
    	}
	}

	@Override
	public void selectAddress(int addressId) {
    	if(NullU.isNotNull(addressSelectView)){
    		addressSelectView.selectAddress(addressId);
    	}
	}
	@Override
	public void successDelAddress() {
		addressSelectView.hideLoadingView();
		addressSelectView.successDelAddress();
	}

	@Override
	public void onsuccess(List<MobileCommonAddress> addresses) {
		// The single-data view is chosen whenever it is set, and it only ever receives element 0.
		if(NullU.isNotNull(singleDataView)){
			if(NullU.isNotNull(addresses)&&addresses.size()>0){
				singleDataView.onsuccess(addresses.get(0));
			}
		}else{
			addressSelectView.hideLoadingView();
			addressSelectView.onsuccess(addresses);
		}
	}

	@Override
	public void onError(int code, String msg) {
    	// Errors reach only the list view. With a single-data view, a failed or empty load
    	// produces no callback at all.
    	if(NullU.isNotNull(addressSelectView)){
    		addressSelectView.hideLoadingView();
			addressSelectView.onError(code, msg);
    	}
	}
	/**
	 * 获取常用地址列表
	 */
	  class AddressAsyncTask extends AsyncTask<Void, Void, List<MobileCommonAddress>> {

	        @Override
	        protected List<MobileCommonAddress> doInBackground(Void... params) {
	            List<MobileCommonAddress> list = null;
	            try {
	                // The session id is read here on the background thread, not when the task is
	                // created.
	                list = AgentFactory.getAgent().mobile__findCommonAddresses(null, MyApplication.loginNewResult.getMessage());
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            return list;
	        }

	        @Override
	        protected void onPostExecute(List<MobileCommonAddress> result) {
	            // A null list (failed call) and an empty list are both reported as error 1.
	            if (result == null || result.size() == 0) {
	                onError(1, "数据列表为空！");
	            } else {
	                onsuccess(result);
	            }
	        }
	    }
	  
	  /**
	   * 删除常用地址
	   */
	  class DeleteAddressAsyncTask extends AsyncTask<Void, Void, String> {
		  
		  private long addressId;
		  
		  /**
		   * The argument is stored as the id of the address to delete.
		   */
		  public DeleteAddressAsyncTask(long passengerId){
			  this.addressId = passengerId;
		  }
		  
	        @Override
	        protected String doInBackground(Void... params) {
	        	String s = null;
	            try {
	                s = AgentFactory.getAgent().mobile__deleteCommonAddress(null, MyApplication.loginNewResult.getMessage(), addressId);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            return s;
	        }
	        @Override
	        protected void onPostExecute(String result) {
	        	if(StringU.isBlank(result)){
	        		onError(1, "服务器连接出错，请重试！");
	        	}else{
	        		// "Success" in any letter case means the delete worked. A reply containing
	        		// "fail" shows the text after the first '@', so "fail@in use" shows "in use".
	        		// A non-blank reply that matches neither triggers no callback.
	        		if(result.equalsIgnoreCase("Success")){
	        			successDelAddress();
	        		}else if(result.contains("fail")){
	        			onError(1, result.substring(result.indexOf("@")+1));
	        		}
	        	}
	        }
	  }
}
