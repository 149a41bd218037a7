/*
 * Requests a new order id from the server and hands it to the view. getOrderId posts parameters
 * from RentParamsUtil. The handler reads a nested response in which data carries errno, errmsg and
 * an inner data object holding order_id. Outcomes go to successOrderId or error, with code 2 for
 * server rejections and unreadable data and code 1 for HTTP failures.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.mvpview.IGetOrderIdView;
import com.talletia.bee2c.presenter.GetOrderIdPresenter;
import com.talletia.bee2c.rentcar.util.RentParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 获取订单ID
 */
public class GetOrderIdPresenterImpl implements GetOrderIdPresenter {
    /**
     * Set by the constructor and cleared by ondestroy.
     */
    private IGetOrderIdView view;

    public GetOrderIdPresenterImpl(IGetOrderIdView view) {
        this.view = view;
    }


    @Override
    public void getOrderId() {
        RequestParams requestParams = RentParamsUtil.getOrderIdPara();
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                L.e("获取订单号：" + response.toString());
                try {
                    JSONObject dataJson = response.getJSONObject("data");
                    int errorNo = dataJson.getInt("errno");
                    String message = dataJson.getString("errmsg");
                    // Success needs errno 0 and errmsg exactly "SUCCESS"; this comparison is
                    // case-sensitive, unlike the equalsIgnoreCase checks in the flight presenters.
                    if (errorNo == 0 && message.equals("SUCCESS")) {
                        // The id sits one level deeper, at data.data.order_id; a missing key
                        // throws and is reported with code 2.
                        String orderID = dataJson.getJSONObject("data").getString("order_id");
                        successOrderId(orderID);
                    } else {
                        // The server's errmsg is passed to the view unchanged.
                        error(2, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    error(2, "数据出错！");
                }
            }


            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
                // The base handler runs first, then the view is told with code 1 and either the
                // error JSON text or a fixed fallback.
                super.onFailure(statusCode, throwable, errorResponse);
                error(1, NullU.isNotNull(errorResponse) ? errorResponse.toString() : "获取订单id失败！");
            }
        });
    }

    /**
     * These methods do nothing once view is null.
     */
    @Override
    public void successOrderId(String orderID) {
        if (view != null) {
            view.successOrderId(orderID);
        }
    }

    @Override
    public void success(Object obj) {
        if (view != null) {
            view.success(obj);
        }
    }

    @Override
    public void error(int reqCode, String errorMsg) {
        if (view != null) {
            view.error(reqCode, errorMsg);
        }
    }

    @Override
    public void ondestroy() {
        view = null;
    }
}
