/*
 * Keeps a rental complaint view and forwards successSubmit, success and error to it after hiding
 * progress. getComplaintsOptions and submitComplain have empty bodies, so nothing here starts a
 * request.
 */
package com.talletia.bee2c.presenter.impl;

import com.talletia.bee2c.mvpview.IRentComplainView;
import com.talletia.bee2c.presenter.IRentComplainPresenter;

public class IRentComplainPresenterImpl implements IRentComplainPresenter {
	private IRentComplainView view;
	
	public IRentComplainPresenterImpl(IRentComplainView view){
		this.view = view;
	}
	
	@Override
	public void getComplaintsOptions() {
		
	}

	@Override
	public void submitComplain(String order_id, int type, String content) {
		
	}

	@Override
	public void successSubmit(Object obj) {
		// None of these callbacks checks view for null.
		view.hideProgress();
		view.successSubmit(obj);
	}

	@Override
	public void success(Object obj) {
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
		// After this none of the callbacks may be called, because they use view without a null
		// check.
		view = null;
	}

	
}
