/*
 * Loads car-booking orders for an IBookManagerView: the current order list and two forms of paged
 * history. Each request shows progress, posts parameters from RentParamsUtil, and maps the JSON
 * arrays to order beans through JacksonUtil. Current orders and parse failures go through success
 * and error, which hide progress and forward to the view. History results call view.success or
 * successHis2 directly so the paging numbers travel with the list. ondestroy nulls the view, and
 * the response paths check it before use.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talletia.bee2c.mvpview.IBookManagerView;
import com.talletia.bee2c.presenter.BookingManagerPresenter;
import com.talletia.bee2c.rentcar.entity.BookingCarOrder;
import com.talletia.bee2c.rentcar.entity.DidiCarCurrentOrder;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.rentcar.util.RentParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingManagerPresenterImpl implements BookingManagerPresenter {

	private IBookManagerView view;

	public BookingManagerPresenterImpl(IBookManagerView view) {
		this.view = view;
	}

	@Override
	public void getCurrentOrders() {
		view.showProgress();
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(RentParamsUtil.getCurrentOrderListPara(),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						L.e("当前有效订单： " + response.toString());
						try {
							String num = response.getString("result");
							String msg = response.getString("message");
							// Only the result code decides success; message is read just to pass
							// to error, but a missing message still throws and lands in the catch.
							if (num.equals("0000")) {
								JSONArray array = response.getJSONArray("data");
								List<DidiCarCurrentOrder> orders = JacksonUtil.getInstance()
										.getListFromJsonArray(array, List.class, DidiCarCurrentOrder.class);
								L.e("获取当前有效的订单列表：" + orders.size());
								success(orders);
							} else {
								error(1, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							error(1, "获取订单为空！");
						}
					}

					@Override
					public void onFailure(Throwable e, JSONObject errorResponse) {
						error(1, NullU.isNotNull(errorResponse) ? errorResponse.toString() : "获取订单出错！");
					}
				});
	}

	/**
	 * In this history form the outer data object wraps a second envelope: its DidiConfig.ERROR_MSG
	 * field must equal DidiConfig.SUCCESS and its ERROR_NUM field must be "0", and its own data
	 * holds page_total, pageno, pagesize and orders.
	 */
	@Override
	public void getHisOrders(String startDate, String endDate, String pageN, int is_all, String phone) {
		view.showProgress();
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(
				RentParamsUtil.getHisOrderListPara(startDate, endDate, pageN, is_all, phone),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						L.e("历史订单：" + response.toString());
						try {
							JSONObject obj = response.getJSONObject("data");
							String errmsg = obj.getString(DidiConfig.ERROR_MSG);
							String errno = obj.getString(DidiConfig.ERROR_NUM);
							if (errmsg.equals(DidiConfig.SUCCESS) && "0".equals(errno)) {
								JSONObject data = obj.getJSONObject("data");
								int pageCount = data.getInt("page_total");
								int pageNum = data.getInt("pageno");
								int pagesize = data.getInt("pagesize");
								JSONArray array = data.getJSONArray("orders");
								List<BookingCarOrder> orders = JacksonUtil.getInstance().getListFromJsonArray(array,
										List.class, BookingCarOrder.class);
								L.e("获取到历史订单数据列表大小：" + orders.size());
								// success() is bypassed because it takes only one object, so the
								// null check and hideProgress are repeated here before the four
								// paging values and the list go out.
								if (view != null) {
									view.hideProgress();
									view.success(pageCount, pageNum, pagesize, orders);
								}
							} else {
								error(1, errmsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							error(1, "获取订单为空！");
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
						// A transport failure calls view.error directly with code 1 and either the
						// error body text or a fixed message.
						if (view != null) {
							view.error(1, NullU.isNotNull(errorResponse) ? errorResponse.toString() : "获取订单失败！");
						}
					}
				});
	}
	
	/**
	 * This history form has a single envelope: result "0000" at the top level, with paging in
	 * data's totalPages, number, size and content, and rows mapped to DidiCarCurrentOrder rather
	 * than BookingCarOrder.
	 */
	@Override
	public void getHisOrders(String startDate, String endDate,int pageN, int pageSize) {
		view.showProgress();
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(
				RentParamsUtil.getHisOrderListPara(startDate, endDate, pageN, pageSize),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						L.e("历史订单：" + response.toString());
						try {
							JSONObject obj = response.getJSONObject("data");
							// Read before the result check so that a non-"0000" reply can pass the
							// server text to error.
							String errmsg = response.getString("message");
							if (response.getString("result").equals("0000")) {
								int pageCount = obj.getInt("totalPages");
								int pageNum = obj.getInt("number");
								int pagesize = obj.getInt("size");
								JSONArray array = obj.getJSONArray("content");
								List<DidiCarCurrentOrder> orders = JacksonUtil.getInstance().getListFromJsonArray(array,
										List.class, DidiCarCurrentOrder.class);
								L.e("获取到历史订单数据列表大小：" + orders.size());
								if (view != null) {
									view.hideProgress();
									view.successHis2(pageCount, pageNum, pagesize, orders);
								}
							} else {
								error(1, errmsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							error(1, "获取订单为空！");
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
						if (view != null) {
							view.error(1, NullU.isNotNull(errorResponse) ? errorResponse.toString() : "获取订单失败！");
						}
					}
				});
	}

	/**
	 * Used by getCurrentOrders to hide progress and hand the order list to the view.
	 */
	@Override
	public void success(Object obj) {
		if (view != null) {
			view.hideProgress();
			view.success(obj);
		}
	}

	/**
	 * Parse and server failures from all three requests arrive here with code 1, which is passed
	 * on unchanged.
	 */
	@Override
	public void error(int code, String msg) {
		if (view != null) {
			view.hideProgress();
			view.error(code, msg);
		}
	}

	@Override
	public void ondestroy() {
		view = null;
	}

}
