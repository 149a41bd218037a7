/*
 * Keeps a flight order confirmation view and forwards success and error to it after hiding
 * progress. The five submit methods have empty bodies, so nothing in this class starts a request.
 */
package com.talletia.bee2c.presenter.impl;

import com.talletia.bee2c.mvpview.IFlightInlandOrderConfimView;
import com.talletia.bee2c.presenter.IFlightInlandOrderConfimPresenter;
import com.talletia.etc.model.mobile.MobileAirTicketOrderNew;
import com.talletia.etc.model.mobile.MobileErrandBillNew;
import com.talletia.etc.model.mobile.MobileJourneyInfo;

import java.util.List;

public class IFlightInlandOrderConfimPresenterImpl implements IFlightInlandOrderConfimPresenter{
	private IFlightInlandOrderConfimView view;
	
	public IFlightInlandOrderConfimPresenterImpl(IFlightInlandOrderConfimView view){
		this.view = view;
	}
	@Override
	public void submitPersonalOrder(List<MobileAirTicketOrderNew> orderlist) {
	}
	@Override
	public void submitCashCountOrder(List<MobileAirTicketOrderNew> orderlist) {
	}
	@Override
	public void submitUnTripOrder(List<MobileAirTicketOrderNew> orderlist) {
	}
	@Override
	public void submitSelTripOrder(long billID,List<MobileAirTicketOrderNew> orderlist) {
	}
	@Override
	public void submitNewTripOrder(List<MobileAirTicketOrderNew> orderlist,
            MobileErrandBillNew billNew,
            List<MobileJourneyInfo> journeyList) {
	}
	
	@Override
	public void success(Object obj) {
		// Neither success nor error checks view for null, so neither may be called after
		// ondestroy.
		view.hideProgress();
		view.success(obj);
	}
	@Override
	public void error(int code, String msg) {
		view.hideProgress();
		view.error(code, msg);
	}
	@Override
	public void ondestroy() {
		// Once the view is cleared, success and error have nothing to forward to.
		view = null;
	}

}
