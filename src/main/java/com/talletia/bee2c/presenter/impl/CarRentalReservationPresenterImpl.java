/*
 * Loads ride-hailing authorization and the user's current order for the car rental reservation
 * screen, and reports each outcome to the view. getAuthorize posts the authorize request, maps the
 * reply to DidiAuthorize, stores it in the shared DidiConfig.mDidiAuthorize and then calls
 * success. getCurOrder posts the current-order request and hands a mapped DidiCarCurrentOrder
 * straight to the view. Failures from both go through error, which clears the shared authorization
 * unless the code is 3, the code every getCurOrder failure uses. Both requests cast the view to
 * Context, so the view must be an Android Context such as an Activity.
 */
package com.talletia.bee2c.presenter.impl;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.mvpview.ICarRentalReservationView;
import com.talletia.bee2c.presenter.CarRentalReservationPresenter;
import com.talletia.bee2c.rentcar.entity.DidiCarCurrentOrder;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.rentcar.util.RentParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.DidiAuthorize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:租车预约 presenter 类
 */
public class CarRentalReservationPresenterImpl implements CarRentalReservationPresenter {

    private ICarRentalReservationView iCarRentalReservationView;

    public CarRentalReservationPresenterImpl(ICarRentalReservationView iCarRentalReservationView) {
        this.iCarRentalReservationView = iCarRentalReservationView;
    }

    @Override
    public void getAuthorize() {
        //首先 获取授权信息
        iCarRentalReservationView.showProgress();
        RequestParams authorizeReqeust = RentParamsUtil.getAuthorizeParams();
        AsyncHttpUtil.getInstance().getJsonObjectFromPost((Context) iCarRentalReservationView, authorizeReqeust, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                L.i("授权信息：" + response.toString());
                String message = "";
                try {
                    // The test is a substring search over the whole serialized response, not a key
                    // lookup. The error branch runs whenever the error-message key name appears
                    // anywhere in the text, and the server's errno and message from data are then
                    // passed on as the error code and text.
                    if (response.toString().contains(DidiConfig.ERROR_MSG)) {
                        try {
                            JSONObject data = response.getJSONObject("data");
                            message = data.getString(DidiConfig.ERROR_MSG);
                            int errno = data.getInt(DidiConfig.ERROR_NUM);
                            error(errno, message);
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            message = "数据解析出错";
                        }
                    } else {//数据处理，解析json;
                        // This branch runs only when no error key text appears. A null result from
                        // the mapper falls through to the parse-error message.
                        DidiAuthorize mDidiAuthorize = JacksonUtil.getInstance().getObjectFromJsonObject(response.getJSONObject("data"), DidiAuthorize.class);
                        if (NullU.isNotNull(mDidiAuthorize)) {
                            //设置全局授权信息
                            DidiConfig.mDidiAuthorize = mDidiAuthorize;
                            success();
                            return;
                        } else {
                            message = "数据解析出错";
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a missing data object, ends as error code 1 with
                    // the parse-error text.
                    e.printStackTrace();
                    message = "数据解析出错";
                }
                if (NullU.isNotNull(message)) {
                    error(1, message);
                }
            }

            @Override
            public void onFailure(String content, Throwable error) {
                super.onFailure(content, error);
                // Transport failures use code 2 and show the library's content string, and like
                // code 1 they clear the shared authorization.
                error(2, content);
            }
        });
    }

    @Override
    public void success() {
        iCarRentalReservationView.hideProgress();
        iCarRentalReservationView.success();
    }

    @Override
    public void error(int error, String errorMsg) {
        // Code 3 comes from getCurOrder, so a failed order lookup keeps the stored authorization.
        // Every other code, including a server errno, resets it to null.
        if (error != 3) {
            DidiConfig.mDidiAuthorize = null;
        }
        iCarRentalReservationView.hideProgress();
        iCarRentalReservationView.error(error, errorMsg);
    }

    //判断当前用户是否有有效订单
    @Override
    public void getCurOrder() {
        RequestParams params = RentParamsUtil.getCurrentOrderPara();
        AsyncHttpUtil.getInstance().getJsonObjectFromPost((Context) iCarRentalReservationView, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                L.e("获取有效订单L： " + response.toString());
                // Progress is hidden on every successful HTTP reply, and error hides it again on
                // the failure paths.
                iCarRentalReservationView.hideProgress();
                try {
                    String message = response.getString("message");
                    // Only result "0000" reads data; any other result passes the server's message
                    // with code 3. A missing message key throws before the result check and yields
                    // the fixed no-order text.
                    if (response.getString("result").equals("0000")) {
                        JSONObject object2 = response.getJSONObject("data");
                        DidiCarCurrentOrder didiCarCurrentOrder = JacksonUtil.getInstance().getObjectFromJsonObject(object2, DidiCarCurrentOrder.class);
                        iCarRentalReservationView.success(didiCarCurrentOrder);
                    } else {
                        error(3, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    error(3, "获取不到有效订单");
                }
            }

            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                L.e("获取有效订单出错！");
                error(3, "获取不到有效订单");
            }
        });

    }
}
