/*
 * Loads a page of the user's hotel orders through an AsyncTask and cancels an order through an
 * asynchronous HTTP post, reporting both results to the view. success and error hide progress and
 * forward only while view is set, and ondestroy clears it so late replies are dropped.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Pagination;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.IHotelOrderListView;
import com.talletia.bee2c.presenter.HotelOrderListPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileHotel;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelOrderListPresenterImpl implements HotelOrderListPresenter {
	private IHotelOrderListView view;
	
	

	public HotelOrderListPresenterImpl(IHotelOrderListView view) {
		super();
		this.view = view;
	}

	@Override
	public void getHotelOrders(MobileHotel hotel,int currentPageIndex,int pageSize) {
		// Progress is hidden by success or error once HotelOrderFilterTask finishes.
		view.showProgress();
		new HotelOrderFilterTask(hotel, currentPageIndex, pageSize).execute();
	}
	
	/**
	 * 取消订单
	 */
	@Override
	public void cancelOrder(String orderNum) {
		view.showProgress();
        RequestParams params = ParamsUtil.getInstance().getCancelHotelOrderParams(orderNum);
        AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
        httpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {
                L.e("成功回调:" + response);
                String message;
                try {
                    String result = response.getString("result");
                    message = response.getString("message");
                    // Cancellation succeeds only when result is "0000" and message is "success".
                    // Any other pair falls through to error 2, which shows the server's message.
                    if ("0000".equals(result) && "success".equals(message)) {
                        // Once the view is gone the handler returns without reporting anything.
                        if (view == null) return;
                        view.hideProgress();
                        view.successCancel();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // getString throws when a key is missing, so a reply without result or message
                    // also ends up here with this text.
                    message = "数据解析出错！";
                }
                error(2, message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                // The response body becomes the error text when NullU.isNotNull accepts it;
                // otherwise a generic connection message is shown.
                error(1, NullU.isNotNull(responseBody) ? responseBody : "服务器连接失败，请稍后重试！");
            }
        });
	}

	@Override
	public void success(Object obj) {
		if (view == null) return;
		view.hideProgress();
		view.success(obj);
	}

	@Override
	public void error(int code, String msg) {
		if (view == null) return;
		view.hideProgress();
		view.error(code, msg);
	}

	@Override
	public void ondestroy() {
		view = null;
	}
	
	class HotelOrderFilterTask extends AsyncTask<Void, Void, Pagination<MobileHotel>>{
		
		/**
		 * Read when the task is constructed, on the calling thread.
		 */
		private String sessionID = MyApplication.loginNewResult.getMessage();
		private int pageIndex,pageSize;
		private MobileHotel hotel;
		
		public HotelOrderFilterTask(MobileHotel hotel, int pageIndex,int pageSize) {
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
			this.hotel = hotel;
		}

		@Override
		protected Pagination<MobileHotel> doInBackground(Void... params) {
			Pagination<MobileHotel> result = null;
			try {
				result = AgentFactory.getAgent().getFilterMyHotels(null, sessionID, hotel, pageIndex, pageSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Pagination<MobileHotel> result) {
			// A failed agent call leaves result null and is reported as error 1. On success only
			// the items reach the view, and the rest of the Pagination object is dropped.
			if(result == null){
				error(1, "没有数据");
			}else{
				success(result.getItems());
			}
		}
		
	}

}
