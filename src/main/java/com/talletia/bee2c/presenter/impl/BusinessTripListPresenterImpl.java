/*
 * Loads the user's business-trip bills for a BusinessTripListView on a background thread.
 * getTripList starts a TripListTask. Its doInBackground calls the agent with the message of
 * MyApplication.loginNewResult and the given type and number. onPostExecute then turns the list,
 * or a null result, into success or error. Because ondestroy clears the view, results that arrive
 * later are dropped.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;

import com.talletia.application.MyApplication;
import com.talletia.bee2c.mvpview.BusinessTripListView;
import com.talletia.bee2c.presenter.BusinessTripListPresenter;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileErrandBill;

import java.util.List;

public class BusinessTripListPresenterImpl implements BusinessTripListPresenter {

	private BusinessTripListView tripListView;
	public BusinessTripListPresenterImpl(BusinessTripListView tripListView){
		this.tripListView=tripListView;
	}
	@Override
	public void success(Object obj) {
		if(tripListView==null) return;
		tripListView.hideProgress();
		// The unchecked cast holds because TripListTask is the only caller of success and always
		// passes a List<MobileErrandBill>.
		tripListView.successTripList((List<MobileErrandBill>)obj);
	}

	@Override
	public void error(int code, String msg) {
		if(tripListView==null) return;
		tripListView.hideProgress();
		tripListView.error(code, msg);
	}

	@Override
	public void ondestroy() {
		tripListView=null;
	}
	@Override
	public void getTripList(String type,int num) {
		new TripListTask(type,num).execute();
	}
	
	class TripListTask extends AsyncTask<Void, Void, List<MobileErrandBill>>{

		private String type;
		private int num;
		public TripListTask(String type,int num){
			this.type=type;
			this.num=num;
		}
		@Override
		protected void onPostExecute(List<MobileErrandBill> result) {
			// Null covers both an exception caught in doInBackground and a null return from the
			// agent; an empty list still goes to success.
			if(result==null){
				error(1, "获取出差列表失败！");
			}else{
				success(result);
			}
		}

		@Override
		protected List<MobileErrandBill> doInBackground(Void... params) {
			List<MobileErrandBill> list=null;
			try {
				 list= AgentFactory.getAgent().findMyErrandsForBook(null, MyApplication.loginNewResult.getMessage(), type, num);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
	}

}
