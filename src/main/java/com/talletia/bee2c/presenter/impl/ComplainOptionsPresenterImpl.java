/*
 * Fetches the list of complaint reasons and submits a complaint for an order, relaying results to
 * the rent complaint view. Each request shows progress and posts parameters built by
 * RentParamsUtil. Each reply carries an inner data object whose error-message and error-number
 * fields decide the outcome. Loaded reasons go to success and a submitted complaint to
 * successSubmit. Failures go to error with code 1 for the reason list and code 2 for submission,
 * so the view can tell them apart. ondestroy clears the view, after which the three callbacks do
 * nothing.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.mvpview.IRentComplainView;
import com.talletia.bee2c.presenter.ComplainOptionsPresenter;
import com.talletia.bee2c.rentcar.entity.BaseItem;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.rentcar.util.RentParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;

import java.math.BigInteger;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:投诉时候的选项选择
 */
public class ComplainOptionsPresenterImpl implements ComplainOptionsPresenter {

    private IRentComplainView view;

    public ComplainOptionsPresenterImpl(IRentComplainView iRentComplainView) {
        this.view = iRentComplainView;
    }

    @Override
    public void getComplainOptions() {
        view.showProgress();
        RequestParams mRequestParams = RentParamsUtil.getComplainReasonsPara();
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(mRequestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                L.e("获取投诉选项：" + response.toString());
                try {
                    JSONObject object = response.getJSONObject("data");
                    String errmsg = object.getString(DidiConfig.ERROR_MSG);
                    String errno = object.getString(DidiConfig.ERROR_NUM);
                    // Success needs both fields to match the DidiConfig constants; otherwise the
                    // server's error message is shown.
                    if (DidiConfig.SUCCESS.equals(errmsg) && DidiConfig.S_NUM.equals(errno)) {
                        JSONArray didiReasonsArr = object.getJSONArray("data");
                        // Maps the inner data array to a List of BaseItem, with the element type
                        // given as the third argument.
                        List<BaseItem> reasons = JacksonUtil.getInstance().getListFromJsonArray(didiReasonsArr, List.class, BaseItem.class);
                        L.e("抱怨数量：" + reasons.size());
                        success(reasons);
                    } else {
                        error(1, errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    error(1, "获取投诉选项失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
                // When the library supplies an error body, its raw JSON text becomes the message;
                // otherwise a fixed text is used.
                error(1, NullU.isNotNull(errorResponse) ? errorResponse.toString() : "获取投诉选项失败！");
            }
        });
    }

    @Override
    public void successSubmit(Object obj) {
        if (view == null) return;
        view.hideProgress();
        view.successSubmit(obj);
    }

    @Override
    public void complain(BigInteger order_id, int wrong, String detail) {
        // The view is not null-checked here, so complain must run before ondestroy.
        view.showProgress();
        RequestParams params = RentParamsUtil.getComplainPara(order_id, wrong, detail);
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                L.e("投诉：" + response.toString());
                try {
                    JSONObject object = response.getJSONObject("data");
                    String errmsg = object.getString(DidiConfig.ERROR_MSG);
                    String errnu = object.getString(DidiConfig.ERROR_NUM);
                    // Unlike getComplainOptions, the error number is compared with the literal "0"
                    // rather than DidiConfig.S_NUM. On a match, successSubmit receives null.
                    if (errmsg.equals(DidiConfig.SUCCESS) && errnu.equals("0")) {
                        successSubmit(null);
                    } else {
                        error(2, errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    error(2, "投诉提交失败！");
                }

            }

            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
                error(2, NullU.isNotNull(errorResponse) ? errorResponse.toString() : "投诉提交失败！");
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
    public void error(int error, String errorMsg) {
        if (view == null) return;
        view.hideProgress();
        view.error(error, errorMsg);
    }

    @Override
    public void ondestroy() {
        // Drops the view. Callbacks that arrive after this are ignored.
        view = null;
    }

}
