/*
 * Presenter for the international flight order list screen: it loads order-status filter labels,
 * loads the orders, and cancels an order, each by a POST through AsyncHttpUtil with parameters
 * from ParamsUtil. Each request first shows the view's progress indicator. Every completion path
 * goes through success, successCancel or error, which hide the progress and forward to the view
 * only while it is non-null. Request codes separate error sources: 1 or 2 for status and order
 * loading, depending on where they fail, and 3 for every cancellation failure. Calling ondestroy
 * stops later responses from reaching the view.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.IFlightOverseaOrderListView;
import com.talletia.bee2c.presenter.FlightOverseaOrderListPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.MobileIntairDemandOrder;
import com.talletia.etc.model.mobile.MobileIntairOrderListBean;
import com.talletia.etc.model.mobile.MobileIntairOrderListPara;
import com.talletia.etc.model.mobile.MobileLookup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 国际机票订单列表
 */
public class FlightOverseaOrderListPresenterImpl implements FlightOverseaOrderListPresenter {
    /**
     * Response callbacks that arrive after ondestroy has cleared view are not passed to the view.
     */
    private IFlightOverseaOrderListView view;

    /**
     * The get and cancel methods call showProgress on this view directly, so they must be called
     * before ondestroy.
     */
    public FlightOverseaOrderListPresenterImpl(IFlightOverseaOrderListView view) {
        this.view = view;
    }


    @Override
    public void getOrderStatus() {
        view.showProgress();
        // NT_ORDER_STATUS is the lookup type passed to ParamsUtil to request the status filter
        // values.
        RequestParams requestParams = ParamsUtil.getInstance().getLookUpType("NT_ORDER_STATUS");
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    String result = response.getString("result");
                    // Only result is checked here; message is read only on the failure branch.
                    if ("0000".equals(result)) {
                        JSONArray lookUpJsonArray = response.getJSONArray("data");
                        List<MobileLookup> lookUpList = JacksonUtil.getInstance().getListFromJsonArray(lookUpJsonArray, ArrayList.class, MobileLookup.class);
                        // FlightUtil turns the lookup entries into the status strings the view
                        // shows.
                        List<String> statusList = FlightUtil.getOverSeaOrderStatusFromLookUpList(lookUpList);
                        // This check is needed because the view calls below are made directly, not
                        // through success or error.
                        if (view == null) return;
                        view.hideProgress();
                        view.successStatus(statusList);
                    } else {
                        // Server rejections and parse failures both report code 2, while an HTTP
                        // failure reports code 1.
                        error(2, response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    error(2, "获取国际机票筛选条件失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                L.e("获取国际机票筛选条件失败");
                error(1, !NullU.isNotNull(s) ? "获取国际机票筛选条件失败！" : s);
            }
        });
    }

    @Override
    public void getOrders(MobileIntairOrderListPara para) {
        view.showProgress();
        RequestParams requestParams = ParamsUtil.getInstance().getOverseaFlights(para);
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                L.e(response.toString());
                String errorMsg = "";
                try {
                    String message = response.getString("message");
                    String result = response.getString("result");
                    // Only a result of "0000" counts as success; the data object is then mapped to
                    // MobileIntairOrderListBean, and its list is passed to success.
                    if ("0000".equals(result)) {
                        JSONObject dataJson = response.getJSONObject("data");
                        MobileIntairOrderListBean orderListBean = JacksonUtil.getInstance().getObjectFromJsonObject(dataJson, MobileIntairOrderListBean.class);
                        List<MobileIntairDemandOrder> list = orderListBean.getList();
                        // success hides the progress and hands the view the list as a plain
                        // Object, which the view must treat as a list of MobileIntairDemandOrder.
                        success(list);
                        return;
                    } else {
                        errorMsg = "获取出错!";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorMsg = "数据出错！";
                }
                // Here a rejected result and a parse failure both give code 1, while the HTTP
                // failure below gives code 2, the reverse of getOrderStatus.
                error(1, errorMsg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                L.e("获取国际航班列表失败！");
                error(2, !NullU.isNotNull(s) ? "获取国际航班订单失败！" : s);
            }
        });
    }

    @Override
    public void cancelOrder(String orderId) {
        view.showProgress();
        RequestParams requestParams = ParamsUtil.getInstance().getCancelIntaiFlightOrderParam(orderId);
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                L.e("取消订单返回：" + response.toString());
                try {
                    String message = response.getString("message");
                    String result = response.getString("result");
                    // Success needs two levels: the outer result must be "0000" and data.isSuccess
                    // must be "Y", both compared ignoring case.
                    if ("0000".equalsIgnoreCase(result)) {
                        JSONObject dataJson = response.getJSONObject("data");
                        String isSuccess = dataJson.getString("isSuccess");
                        // From here the inner data message replaces the outer one, so a rejected
                        // cancellation shows the data message when there is one.
                        message = dataJson.getString("message");
                        if ("Y".equalsIgnoreCase(isSuccess)) {
                            successCancel();
                            return;
                        } else {
                            error(3, NullU.isNotNull(message) ? message : "取消订单失败！");
                        }
                    } else {
                        // An outer rejection uses the top-level message, or a fixed fallback when
                        // NullU.isNotNull rejects it.
                        error(3, NullU.isNotNull(message) ? message : "取消订单失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing data, isSuccess or message key ends here; all cancellation
                    // failures use code 3.
                    error(3, "取消订单失败！");
                }
            }


            @Override
            public void onFailure(Throwable throwable, JSONObject errorResponse) {
                // This overload receives the throwable and the error JSON; the JSON text becomes
                // the message when present.
                error(3, NullU.isNotNull(errorResponse) ? errorResponse.toString() : "取消订单失败！");
            }
        });
    }

    @Override
    public void successCancel() {
        // Like success and error, this does nothing once ondestroy has cleared the view.
        if (view == null) return;
        view.hideProgress();
        view.successCancel();
    }

    @Override
    public void success(Object obj) {
        if (view == null) return;
        // Every forwarding method in this class hides the progress before handing over the result.
        view.hideProgress();
        view.success(obj);
    }

    @Override
    public void error(int reqCode, String errorMsg) {
        if (view == null) return;
        view.hideProgress();
        view.error(reqCode, errorMsg);
    }

    @Override
    public void ondestroy() {
        this.view = null;
    }

}
