/*
 * Looks up the approval history for an order named in a push message and asks the push handler to
 * open a screen for that message with the history once it arrives. getApproveHIs stores the entity
 * in a field, and the task's onPostExecute reads that field when it finishes, not when it started.
 * As a result, a second call made before the first task completes pairs the earlier history with
 * the newer entity.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;

import com.talletia.application.MyApplication;
import com.talletia.bee2c.presenter.PushPresenter;
import com.talletia.bee2c.push.IPushHandler;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.business.HessianAgent;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.PushEntity;

public class PushPresenterImpl implements PushPresenter {
	private IPushHandler handler;

	private PushEntity pushEntity;

	public PushPresenterImpl(IPushHandler handler) {
		this.handler = handler;
	}

	@Override
	public void getApproveHIs(PushEntity pushEntity) {
		this.pushEntity = pushEntity;
		// Only the "Domair" module sets a bill type ("T") and an order id; every other module
		// leaves type null, so no request is sent.
		String modle = pushEntity.getMod();
		String type = null;
		long orderId = 0;
		if (modle.equals("Errand"))// 国内市内，海外市内，退票改签
		{

		} else if (modle.equals("Domair"))// 机票
		{
			type = "T";
			orderId = pushEntity.getOrderId();
		} else if (modle.equals("Domhotel"))// 国内酒店
		{

		} else if (modle.equals("Train"))// 火车票
		{

		} else if (modle.equals("Intair"))// 国际机票
		{

		} else {// 其他，订单信息

		}

		// An order id of 0 also skips the request, even for "Domair".
		if (NullU.isNotNull(type) && 0 != orderId) {
			new MyApproveHistorysAsync(type, orderId).execute();
		}
	}

	@Override
	public void success(MobileApproveInfo info) {
	}

	@Override
	public void error(int code, String msg) {
	}

	class MyApproveHistorysAsync extends AsyncTask<Void, Void, MobileApproveInfo> {
		private long orderId;
		private String billType;

		public MyApproveHistorysAsync(String billType, long orderId) {
			this.orderId = orderId;
			this.billType = billType;
		}

		@Override
		protected MobileApproveInfo doInBackground(Void... arg0) {
			MobileApproveInfo mobileApproveInfo = null;
			try {
				mobileApproveInfo = HessianAgent.getAgent().findBillApproveHistorysByOrderId(null, MyApplication.loginNewResult.getMessage(),
					this.orderId, this.billType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mobileApproveInfo;
		}

		@Override
		protected void onPostExecute(MobileApproveInfo result) {

			// A null result, from an exception or an empty reply, ends here without the handler
			// being told.
			if (result != null) {

				handler.startActivityFromPushEntityAndApproveInfo(pushEntity, result);
			}

		}
	}

}
