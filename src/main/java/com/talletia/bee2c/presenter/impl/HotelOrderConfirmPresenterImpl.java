/*
 * Runs the three network steps of a hotel booking (availability check, guarantee check and final
 * booking) as AsyncTasks and turns each reply into a view callback. Each public start method shows
 * progress and starts one task. The task reads the session id from MyApplication.loginNewResult,
 * calls the agent from AgentFactory in doInBackground, and in onPostExecute picks a presenter
 * callback by parsing the reply. Every callback checks view for null before hiding progress and
 * forwarding, so replies that arrive after ondestroy are dropped.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;

import com.talletia.application.MyApplication;
import com.talletia.bee2c.mvpview.IHotelOrderConfirmView;
import com.talletia.bee2c.presenter.HotelOrderConfirmPresenter;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileHotelOrder;

public class HotelOrderConfirmPresenterImpl implements HotelOrderConfirmPresenter {

	private IHotelOrderConfirmView view;

	public HotelOrderConfirmPresenterImpl(IHotelOrderConfirmView view) {
		this.view = view;
	}

	@Override
	public void checkCanBookHotel(MobileHotelOrder hotelorder, long hotelID, Long roomStyleId, String planUniqueId) {
		// Progress stays visible until isHotelCanBook.onPostExecute reaches successCanBookHotel or
		// error.
		view.showProgress();
		new isHotelCanBook(hotelorder, hotelID, roomStyleId, planUniqueId).execute();
	}

	@Override
	public void checkNeedGuarantee(MobileHotelOrder hotelorder, String planid) {
		view.showProgress();
		new IsHotelNeedGuarantee(hotelorder, planid).execute();

	}

	@Override
	public void bookHotel(MobileHotelOrder hotelOrder, String planID) {

		view.showProgress();
		new HotelBookConfirmTask(hotelOrder, planID).execute();

	}

	@Override
	public void successCanBookHotel(String result) {
		if (view != null) {
			view.hideProgress();
			// The whole raw reply is passed on, not just the part before the '@'.
			view.successCanBookHotel(result);
		}
	}

	@Override
	public void successNeedGuarantee(Boolean needGuarantee) {
		if (view != null) {
			view.hideProgress();
			view.successNeedGuarantee(needGuarantee);
		}
	}

	@Override
	public void successBook(String orderNum) {
		if (view != null) {
			view.hideProgress();
			view.successBook(orderNum);
		}
	}

	@Override
	public void showBookWarnDialog(String msg) {
		if (view != null) {
			view.hideProgress();
			view.showBookWarnDialog(msg);
		}
	}

	@Override
	public void success(Object obj) {
		if (view != null) {
			view.success(obj);
		}
	}

	@Override
	public void error(int code, String msg) {
		if (view != null) {
			view.hideProgress();
			view.error(code, msg);
		}
	}

	@Override
	public void ondestroy() {
		// Clearing the view is what lets every callback above ignore late task results.
		view = null;
	}

	/**
	 * Books the room and reports an order number, a warning or an error, all taken from an
	 * "@"-separated reply string.
	 */
	class HotelBookConfirmTask extends AsyncTask<Void, Void, String> {

		/**
		 * Field initializers run inside the constructor, so the session id is read on the calling
		 * thread when the task is created, not when it runs.
		 */
		private String sessionID = MyApplication.loginNewResult.getMessage();
		private MobileHotelOrder hotelOrder;
		private String planID;

		public HotelBookConfirmTask(MobileHotelOrder hotelOrder, String planID) {
			this.hotelOrder = hotelOrder;
			this.planID = planID;
			// This sets the flag on the caller's own order object, because the field holds the
			// same reference. Company users keep whatever value the order already had.
			if (!MyApplication.isCompany) {
				this.hotelOrder.setCheckBookStandard("N");
			}
		}

		@Override
		protected String doInBackground(Void... params) {

			// Because the default is the empty string, an exception in the call shows up in
			// onPostExecute as error 20.
			String ret = "";
			try {
				ret = AgentFactory.getAgent().bookHotel_20160607(null, sessionID, hotelOrder.getHotelInfoId(), hotelOrder.getRoomStyleId(), planID, hotelOrder);

			} catch (Exception e) {
				e.printStackTrace();

			}
			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null || result.length() == 0) {
				error(20, "服务器异常，请重试！");
			} else {
				// The reply has the form code@payload. For example, "success@A1" leads to
				// successBook("A1"), "warn@text" opens the warning dialog, and any other code
				// shows its payload as error 20.
				String[] retlist = result.split("@");
				String resultCode = retlist[0];
				// This check has to run before anything reads retlist[1]. A reply without '@',
				// such as "success", splits into one element and is treated as a server error.
				if (retlist.length < 2) {
					error(20, "服务器异常，请重试！");
				} else if (resultCode.equals("success")) {
					String number = retlist[1];
					successBook(number);
				} else if (resultCode.equals("warn")) {
					showBookWarnDialog(retlist[1]);
				} else {
					// 去掉异常栈
					if (retlist[1].contains("com.talletia") || retlist[1].contains("Exception")) {
						// This keeps only the text after the first colon, so "x.y.SomeException:
						// sold out" becomes " sold out". When there is no colon, indexOf returns
						// -1 and substring(0) keeps the whole text.
						retlist[1] = retlist[1].substring(retlist[1].indexOf(":") + 1);
					}
					error(20, retlist[1]);
				}

			}
		}
	}

	/**
	 * Asks the agent whether the chosen plan needs a guarantee, using the order's dates, arrival
	 * window and room count.
	 */
	class IsHotelNeedGuarantee extends AsyncTask<Void, Void, Boolean> {

		private MobileHotelOrder hotelorder;
		private String planid;
		private String sessionID = MyApplication.loginNewResult.getMessage();

		public IsHotelNeedGuarantee(MobileHotelOrder hotelorder, String planid) {
			super();
			this.hotelorder = hotelorder;
			this.planid = planid;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// An exception in the call leaves ret null, which onPostExecute reports as a server
			// error.
			Boolean ret = null;
			try {
				ret = AgentFactory.getAgent().isNeedGuaranteeNew(null, sessionID, hotelorder.getHotelInfoId(), hotelorder.getRoomStyleId(), planid, hotelorder.getCheckInDate(),
						hotelorder.getCheckOutDate(), hotelorder.getArrivalEarlyTime(), hotelorder.getArrivalLateTime(), hotelorder.getRoomCount());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ret;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// The only failure signal is null. Both true and false are passed on as success.
			if (result == null) {
				error(19, "服务器异常，请重试！");
			} else {
				successNeedGuarantee(result);
			}
		}
	}

	/**
	 * Checks whether the room plan can be booked for the order's check-in and check-out times, and
	 * turns a refusal code into a message.
	 */
	class isHotelCanBook extends AsyncTask<Void, Void, String> {

		private MobileHotelOrder hotelorder;
		private String sessionID;
		private long hotelID;
		private Long roomStyleId;
		private String planUniqueId;

		public isHotelCanBook(MobileHotelOrder hotelorder, long hotelID, Long roomStyleId, String planUniqueId) {
			super();
			this.hotelorder = hotelorder;
			sessionID = MyApplication.loginNewResult.getMessage();
			this.hotelID = hotelID;
			this.roomStyleId = roomStyleId;
			this.planUniqueId = planUniqueId;
		}

		@Override
		protected String doInBackground(Void... params) {

			String s = null;
			try {
				// Each date is formatted as the 14 digits yyyyMMddHHmmss and read as a long. A
				// formatting or parsing failure is caught below and also ends in a null reply.
				long checkIn = Long.valueOf(DateU.format(hotelorder.getCheckInDate(), "yyyyMMddHHmmss"));
				long checkout = Long.valueOf(DateU.format(hotelorder.getCheckOutDate(), "yyyyMMddHHmmss"));
				L.e("checkIn:" + checkIn + ",checkout:" + checkout);
				s = AgentFactory.getAgent().hotelIsCanBookNew(null, sessionID, hotelID, roomStyleId, planUniqueId, checkIn, checkout);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(final String result) {
			if (result == null || result.length() == 0) {
				error(18, "网络错误或服务端接口异常");
			} else if (result.contains("success")) {
				successCanBookHotel(result);
			} else {
				String infomation = "对不起，您所选择的房间暂无法预订！请重新选择";
				int type = 0;
				try {
					// The code is read from the text after the first '@'. For example, "fail@2"
					// gives 2, the full-room message. Without '@' the whole reply is parsed, which
					// usually fails and leaves type at 0.
					type = Integer.parseInt(result.substring(result.indexOf("@") + 1));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Code 3, code 0 and any unlisted code all keep the default message set above.
				switch (type) {
				case 9:
					infomation = "接口发生错误，请尝试重新查询酒店后预定";
					break;
				case 3:
					infomation = "对不起，您所选择的房间暂无法预订！请重新选择";
					break;
				case 2:
					infomation = "对不起，您预订的房间已满房，请返回重新选择！";
					break;
				}
				error(18, infomation);
			}
			// The raw reply is logged in every branch, including when it is null.
			L.e(result);
		}
	}

}
