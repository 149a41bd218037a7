/*
 * Loads the travel home screen's banner pictures and its common business counts by POSTing
 * requests and turning the JSON data arrays into lists for the view. A reply is used only when the
 * HTTP status is 200 and the body carries result "0000" with message "success", compared
 * case-sensitively. Any other reply in onSuccess becomes an error with code 1, while onFailure
 * passes its HTTP status code on. The banner request shows progress, and both its success and
 * error paths hide it. The counts request shows no progress, and its success path leaves progress
 * alone.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.ITravelMainView;
import com.talletia.bee2c.presenter.TravelMainPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.Tour;
import com.talletia.etc.model.mobile.TravelPicEntity;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 差旅主页面p实现层
 */
public class TravelMainPresenterImpl implements TravelMainPresenter
{
	private ITravelMainView view;

	public TravelMainPresenterImpl(ITravelMainView view)
	{
		this.view = view;
	}

	/**
	 * 获取banner中的图片资源
	 * @see com.talletia.bee2c.presenter.TravelMainPresenter#getBannerDatas()
	 */
	@Override
	public void getBannerDatas()
	{
		view.showProgress();
		RequestParams params = ParamsUtil.getInstance().getTravelBannerParas();

		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				// Stays null on the success path, so error is raised only when some branch has set
				// a message.
				String toast_msg = null;
				if (NullU.isNotNull(response))
				{
					L.e(response.toString());
				}

				// Only exactly 200 is accepted; another status delivered to onSuccess, such as
				// 204, falls through to the network-error text.
				if (200 == statusCode)
				{
					try
					{
						String result = response.getString("result");
						String msgStatus = response.getString("message");
						if ("0000".equals(result) && "success".equals(msgStatus))
						{
							JSONArray array = response.getJSONArray("data");
							// Jackson maps the data array element by element to TravelPicEntity
							// objects.
							List<TravelPicEntity> scMsg = JacksonUtil.getInstance()
									.getListFromJsonArray(array, List.class, TravelPicEntity.class);

							success(scMsg);
						}
						else
						{
							toast_msg = "获取图片信息失败！";
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						toast_msg = "获取图片信息失败！";
					}
				}
				else
				{
					toast_msg = "网络异常，请重试！";
				}
				if (NullU.isNotNull(toast_msg))
				{
					error(1, toast_msg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				// The failure text is the server's response string when present, otherwise a fixed
				// message. The HTTP status code becomes the error code, so the view may get 500
				// here against 1 from onSuccess.
				super.onFailure(statusCode, headers, responseString, throwable);
				L.i("---------------------fail");
				String re = NullU.isNotNull(responseString) ? responseString : "请求出错！";
				error(statusCode, re);
			}
		});
	}

	/**
	 * 处理图片信息
	 * @param scMsg 图片的集合
	 */
	@Override
	public void success(List<TravelPicEntity> scMsg)
	{
		// Hands the pictures to the view before hiding progress.
		view.onSuccess(scMsg);
		view.hideProgress();
	}

	/**
	 * 处理数据
	 * @param tours
	 */
	@Override
	public void successTours(List<Tour> tours)
	{
		// Does not hide progress, because getCommonDatas never shows any.
		view.onSuccessTours(tours);
	}

	/**
	 * 统一处理异常
	 * @param error_code 错误码
	 * @param msg 错误msg
	 */
	@Override
	public void error(final int error_code, final String msg)
	{
		// Hides progress even for getCommonDatas errors, where none was shown.
		view.onError(error_code, msg);
		view.hideProgress();
	}

	/**
	 * 获取通用业务数目
	 * @see com.talletia.bee2c.presenter.TravelMainPresenter#getCommonDatas()
	 */
	@Override
	public void getCommonDatas()
	{
		RequestParams commonParas = ParamsUtil.getInstance().getTravelIndData();

		AsyncHttpUtil.getInstance().getJsonObjectFromPost(commonParas, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				if (NullU.isNotNull(response))
				{
					L.e(response.toString());
				}
				String msg = null;
				if (200 == statusCode)
				{
					try
					{
						String msgStatus = response.getString("message");
						String result = response.getString("result");
						if ("0000".equals(result) && "success".equals(msgStatus))
						{
							JSONArray data = response.getJSONArray("data");
							List<Tour> tours = JacksonUtil.getInstance().getListFromJsonArray(data, List.class, Tour.class);
							L.i("size:" + tours.size());
							successTours(tours);
						}
						else
						{
							msg = "获取数据失败!";
						}
					}
					catch (JSONException e)
					{
						// A missing key or wrong type in the body is reported as a conversion
						// error rather than a network one.
						msg = "数据转换出错！";
						e.printStackTrace();
					}
				}
				else
				{
					msg = "网络出错！";
				}
				if (NullU.isNotNull(msg))
				{
					error(1, msg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				super.onFailure(statusCode, headers, responseString, throwable);
				L.i("---------------------fail");
				String re = NullU.isNotNull(responseString) ? responseString.toString() : "获取信息出错！";
				error(statusCode, re);
			}
		});
	}
}
