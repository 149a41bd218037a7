/*
 * Loads one page of tour orders from the server and passes the outcome to an ITourOrderListView.
 * getTourOrderList shows progress, posts the paging parameters built by ParamsUtil, and parses the
 * JSON reply in the callback. Each callback path ends in success or error, and both of those hide
 * progress before they notify the view. Error type 1 marks a reply that arrived but was rejected
 * or could not be parsed, and type 2 marks a transport failure.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.ITourOrderListView;
import com.talletia.bee2c.presenter.TourOrderListPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.TourOrder;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourOrderListPresenterImpl implements TourOrderListPresenter {

    /**
     * The view that every result goes to; it is set once in the constructor and never cleared, so
     * late callbacks still reach it.
     */
    private ITourOrderListView iTourOrderListView;

    public TourOrderListPresenterImpl(ITourOrderListView iTourOrderListView) {
        this.iTourOrderListView = iTourOrderListView;
    }

    @Override
    public void getTourOrderList(final int pageIndex, int pageSize) {
        // Progress is shown before the request starts, and each callback path below calls success
        // or error, which hide it again.
        iTourOrderListView.showProgress();

        RequestParams params = ParamsUtil.getInstance().getTourOrderListPara(pageIndex, pageSize);
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                L.i(response.toString());
                String msg = null;
                if (200 == statusCode) {
                    //网络访问成功
                    try {
                        String message = response.getString("message");
                        String resultCode = response.getString("result");
                        // Only result "0000" counts as success. Any other code passes the server's
                        // own message on, e.g. result "0001" with message "no orders" leads to
                        // error(1, "no orders") through msg below.
                        if ("0000".equals(resultCode)) {
                            //请求成功
                            JSONObject objData = response.getJSONObject("data");
                            JSONArray jsonArray = objData.getJSONArray("orders");
                            // The "orders" array under "data" is mapped item by item to TourOrder.
                            // A missing "data" or "orders" key throws JSONException, which ends in
                            // the parse error below.
                            List<TourOrder> infos = JacksonUtil.getInstance().getListFromJsonArray(jsonArray, List.class, TourOrder.class);
                            L.i("查询到的订单列表大小：" + infos.size());
                            success(infos);
                        }else {
                            msg = message;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        error(1, "数据解析出错！");
                    }
                }else {
                    // Any status other than 200 that reaches this callback is reported as a
                    // network error; msg stays null here, so the check below sends nothing more.
                    error(1, "网络出错，请稍后重试！");
                }

                // Only the non-"0000" branch sets msg, so the server message is sent at most once
                // and never after success.
                if (NullU.isNotNull(msg)) {
                    error(1, msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, e, errorResponse);
                // Transport failures are reported with type 2 so the view can tell them apart from
                // the type 1 errors above.
                error(2, "获取旅游订单列表出错,请稍后重试!");
            }
        });
    }

    @Override
    public void success(List<TourOrder> infos) {
        iTourOrderListView.hideProgress();
        iTourOrderListView.success(infos);
    }

    @Override
    public void error(int type, String msg) {
        iTourOrderListView.hideProgress();
        iTourOrderListView.error(type, msg);
    }
}
