/*
 * Searches for flights available for a ticket change on a background thread and delivers the list
 * or an error to the view. getFlights shows progress and starts a FlightListTask. Its
 * doInBackground calls the agent's findFlightInfo4Change, and onPostExecute, back on the UI
 * thread, routes to successFlights or error, both of which hide progress. ondestroy clears the
 * view, after which onPostExecute drops the result.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;

import com.talletia.application.MyApplication;
import com.talletia.bee2c.mvpview.IFlightChangeSeachListView;
import com.talletia.bee2c.presenter.FlightChangeSearchListPresenter;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileAirInfoBean;
import com.talletia.etc.model.mobile.MobileAirTicketsSearchConditions4BookBean;

import java.util.List;

public class FlightChangeSearchListPresenterImpl implements FlightChangeSearchListPresenter {

	private IFlightChangeSeachListView view;

	public FlightChangeSearchListPresenterImpl(IFlightChangeSeachListView view) {
		
		this.view = view;
	}

	@Override
	public void successFlights(List<MobileAirInfoBean> datas) {
		view.hideProgress();
		view.successFlights(datas);
	}

	@Override
	public void getFlights(MobileAirTicketsSearchConditions4BookBean bookBean, double ticketPrice) {
		view.showProgress();
		FlightListTask flightListTask = new FlightListTask(bookBean, ticketPrice);
		flightListTask.execute();
	}

	/**
	 * Has no effect; this presenter delivers results through successFlights.
	 */
	@Override
	public void success(Object obj) {
		
	}

	@Override
	public void error(int errorWhere, String errorMsg) {
		view.hideProgress();
		view.error(errorWhere, errorMsg);
	}

	
	@Override
	public void ondestroy() {
		this.view = null;
	}

	class FlightListTask extends AsyncTask<Void, Void, List<MobileAirInfoBean>> {
		private MobileAirTicketsSearchConditions4BookBean queryModel;
		/**
		 * Field initializers run when the task is constructed, so the session id is read from the
		 * login result at that moment, and loginNewResult must already be set.
		 */
		private String sessionID = MyApplication.loginNewResult.getMessage();
		private double ticketPrice;
		private String airline,baseCabin;

		public FlightListTask(MobileAirTicketsSearchConditions4BookBean queryModel, double ticketPrice) {
			// The airline and the cabin from getToCabin are copied out of the query and passed as
			// separate arguments alongside the full query model.
			this.airline = queryModel.getAirline();
			this.baseCabin = queryModel.getToCabin();
			this.queryModel = queryModel;
			this.ticketPrice = ticketPrice;
			L.i("FlightListTask query:"+queryModel.toString());
		}

		@Override
		protected void onPostExecute(List<MobileAirInfoBean> result) {
			if (view == null) {
				return;
			}
			// A null result, which doInBackground returns when the agent call throws, leads to the
			// error path. NullU.isNotNull decides what else counts as missing.
			if(NullU.isNotNull(result)){
				successFlights(result);
			}else{
				error(1, "查询失败！");
			}
		}

		@Override
		protected List<MobileAirInfoBean> doInBackground(Void... params) {
			List<MobileAirInfoBean> result = null;
			try {
				result = AgentFactory.getAgent().findFlightInfo4Change(null, sessionID, airline, baseCabin, ticketPrice, queryModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}
	
}
