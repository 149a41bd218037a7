/*
 * Runs save and delete requests for a common passenger off the UI thread and reports the outcome
 * to an edit-passenger view. Each public request first shows the view's progress indicator and
 * then starts an AsyncTask. The task's background step calls the agent with the login result's
 * message, and its post-execute step reads the returned string and calls success or error. Both of
 * those hide the progress and forward to the view. The view reference is the shared state: after
 * ondestroy clears it, later results are dropped. Code 2 tags save results and code 1 tags delete
 * results.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.mvpview.IEditPassengerView;
import com.talletia.bee2c.presenter.PassengerPresenter;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.StringU;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileCommonPassenger;

/**
 * 编辑乘客界面的中间体
 */
public class PassengerPresenterImpl implements PassengerPresenter {

	private IEditPassengerView view;

	public PassengerPresenterImpl(IEditPassengerView v) {
		view = v;
	}

	@Override
	public void saveCommPassenger(MobileCommonPassenger p) {
		view.showProgress();
		new saveHotelCommonPassengerTask(p).execute();
	}

	/**
	 * 保存乘客、修改乘客信息
	 * 
	 */
	class saveHotelCommonPassengerTask extends AsyncTask<Void, Void, String> {

		private MobileCommonPassenger p = new MobileCommonPassenger();

		public saveHotelCommonPassengerTask(MobileCommonPassenger pa) {
			p = pa;
			L.i(new Gson().toJson(p).toString());
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				// Any exception leaves result null, which onPostExecute reports as a save failure,
				// the same as an empty reply.
				result = AgentFactory.getAgent().saveCommonPassenger(null, MyApplication.loginNewResult.getMessage(), p);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String r) {
			if (r == null || r.length() == 0) {
				error(2, "保存乘客失败");
			} else {
				// A reply counts as saved if it contains "success" anywhere; otherwise the text
				// after the first "@" is shown, e.g. "fail@Name exists" gives "Name exists", while
				// "fail@" splits to one part and gets the generic message.
				if (r.contains("success")) {
					L.i(r);
					success("2,保存乘客成功");
				} else {
					L.i(r);

					// 失败信息在 "@" 之后
					if (r.split("@").length > 1 && r.split("@")[1] != null) {
						error(2, r.split("@")[1]);
					} else {
						error(2, "保存乘客失败");
					}

				}

			}
		}
	}

	class DeletePassengerAsyncTask extends AsyncTask<Void, Void, String> {

		private long passengerId;

		public DeletePassengerAsyncTask(long passengerId) {
			this.passengerId = passengerId;
		}

		@Override
		protected String doInBackground(Void... params) {
			String deleteMessage = null;
			try {
				deleteMessage = AgentFactory.getAgent().mobile__deleteCommonPassenger(null, MyApplication.loginNewResult.getMessage(), passengerId);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return deleteMessage;
		}

		@Override
		protected void onPostExecute(String result) {

			// A null or blank reply, including one left by an exception in the background, is
			// shown as a connection error.
			if (StringU.isBlank(result)) {
				error(1, "服务器连接出错，请重试！");
			} else if (result.equalsIgnoreCase("Success")) {
				success("1,删除成功!");
			} else if (result.contains("fail")) {
				error(1, result.substring(result.indexOf("@") + 1));
			} else {
				error(1, result);
			}
		}
	}

	@Override
	public void deleteCommPassenger(Long passengerId) {
		view.showProgress();
		new DeletePassengerAsyncTask(passengerId).execute();
	}

	@Override
	public void success(Object obj) {
		// Results arriving after ondestroy are ignored here instead of touching a released view.
		if (view == null) {
			return;
		}
		view.hideProgress();
		view.success(obj);
	}

	@Override
	public void error(int code, String msg) {
		if (view == null) {
			return;
		}
		view.hideProgress();
		view.error(code, msg);
	}

	/**
	 * 结束生命周期，清除引用
	 */
	@Override
	public void ondestroy() {
		view = null;
	}

}
