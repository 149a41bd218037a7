/*
 * Drives the travel-request list screen. It loads a page of errand bills on a background task, and
 * it revokes a bill or urges its approval through JSON POST requests. Every outcome reaches the
 * view through success or error with a type code: 1 for the list, 2 for revoke and 3 for urge, so
 * the view can tell the three replies apart. Both callbacks hide the progress that the request
 * methods show. Once ondestroy clears the view, callbacks still in flight return early instead of
 * touching the screen.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Pagination;
import com.talletia.bee2c.mvpview.ITravelListView;
import com.talletia.bee2c.presenter.TravelListPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.TravelParamsUtil;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileApproveListPara;
import com.talletia.etc.model.mobile.MobileErrandBill;
import com.talletia.pub.common.data.bean.CommonResult;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 差旅申请的列表p层实现
 * 
 */
public class TravelListPresenterImpl implements TravelListPresenter
{
	/**
	 * Set in the constructor and cleared by ondestroy; success and error check it for null before
	 * using it.
	 */
	private ITravelListView view;

	public TravelListPresenterImpl(ITravelListView view)
	{
		this.view = view;
	}

	// 加载列表
	class TripTask extends AsyncTask<Void, Void, Pagination<MobileErrandBill>>
	{
		private MobileApproveListPara para;

		public TripTask(MobileApproveListPara para)
		{
			this.para = para;
		}

		/**
		 * Runs on the main thread after doInBackground, so the view calls it triggers happen on
		 * the UI thread. A null page, which includes a failed query, is reported as "no data" with
		 * type 1.
		 */
		@Override
		protected void onPostExecute(Pagination<MobileErrandBill> result)
		{
			if (result == null)
			{
				error(1, "没有相关数据!");
			}
			else
			{
				success(1, result);
			}
		}

		@Override
		protected Pagination<MobileErrandBill> doInBackground(Void... params)
		{
			Pagination<MobileErrandBill> pag = null;
			try
			{
				// Passes the message from the application's login result as one argument of the
				// query. Any exception is printed and leaves pag null, which onPostExecute turns
				// into an error.
				pag = AgentFactory.getAgent().findMyErrandsByCon(null, MyApplication.loginNewResult.getMessage(), para);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return pag;
		}
	}

	/**
	 * 获取列表数据
	 * 
	 * @param para
	 */
	@Override
	public void getTravelList(MobileApproveListPara para)
	{
		view.showProgress();
		// A new task is built for each call because an AsyncTask instance can be executed only
		// once.
		new TripTask(para).execute();
	}

	/**
	 * 成功回调处理
	 * 
	 * @param obj
	 *            返回的数据
	 */
	@Override
	public void success(Object obj)
	{
	}

	@Override
	public void success(int type, Object object)
	{
		if (view == null)
		{
			return;
		}
		view.hideProgress();
		view.success(type, object);
	}

	/**
	 * 错误回调
	 * 
	 * @param code
	 *            错误码
	 * @param msg
	 *            错误信息-->需要toast显示
	 */
	@Override
	public void error(int code, String msg)
	{
		if (view == null)
		{
			return;
		}
		view.hideProgress();
		view.error(code, msg);
	}


	/**
	 * Callbacks that are still pending find view null after this and do nothing.
	 */
	@Override
	public void ondestroy()
	{
		view = null;
	}

	@Override
	public void revokeTravelBill(Long billid)
	{
		view.showProgress();
		RequestParams params = TravelParamsUtil.getRevokePara(billid);

		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(JSONObject response)
			{
				L.e(response.toString());
				String message = null;
				String result = null;
				try
				{
					message = response.getString("message");
					result = response.getString("result");
					// The reply counts as accepted only when message is "success" and result is
					// "0000", compared ignoring case. Only then is the business outcome read from
					// data as a CommonResult.
					if (message.equalsIgnoreCase("success") && result.equalsIgnoreCase("0000"))
					{
						JSONObject json = response.getJSONObject("data");
						CommonResult resPara = JacksonUtil.getInstance().getObjectFromJsonObject(json, CommonResult.class);
						if (resPara.isSuccess())
						{
							success(2, resPara);
						}
						else
						{
							error(2, "撤回出差单失败!");
						}
					}
					else
					{
						// This is a server-side rejection, so the server's own message is passed
						// to the view for display.
						error(2, message);
					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
					// message is still null if reading "message" itself failed. If only "result"
					// or "data" was missing, the message already read is reported instead of the
					// fixed text.
					error(2, NullU.isNotNull(message) ? message : "撤回出差单失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				// The raw response body, decoded with the platform default charset, becomes the
				// error text. With no body, the fixed revoke-failure text is used.
				String message = NullU.isNotNull(responseBody) ? new String(responseBody) : "撤回出差单失败！";
				error(2, message);
				L.e("onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error");
			}
		});
	}

	/**
	 * 催审
	 */
	@Override
	public void urgedBill(Long myErrandId)
	{
		view.showProgress();
		RequestParams params = TravelParamsUtil.getUgredPara(myErrandId);

		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(JSONObject response)
			{
				L.e(response.toString());

				String message = null;
				String result = null;
				try
				{
					message = response.getString("message");
					result = response.getString("result");

					// Uses the same acceptance rule as revoke, but results are tagged 3 so the
					// view can tell an urge reply from a revoke reply.
					if (message.equalsIgnoreCase("success") && result.equalsIgnoreCase("0000"))
					{
						JSONObject json = response.getJSONObject("data");
						CommonResult resPara = JacksonUtil.getInstance().getObjectFromJsonObject(json, CommonResult.class);
						if (resPara.isSuccess())
						{
							success(3, resPara);
						}
						else
						{
							error(3, "催审失败!");
						}
					}
					else
					{
						error(3, message);
					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
					error(3, NullU.isNotNull(message) ? message : "催审失败！");

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				String message = NullU.isNotNull(responseBody) ? new String(responseBody) : "催审失败！";
				error(3, message);
				L.e("onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error");
			}
		});
	}

}
