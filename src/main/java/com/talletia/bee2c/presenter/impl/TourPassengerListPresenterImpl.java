/*
 * Fetches the passenger list for a tour order and passes it, or an error, straight to an
 * ITourPassengerListView. getPassengerList posts the parameters from ParamsUtil, and the callback
 * collects any failure text in msg before making a single error call. Neither the request nor
 * success or error touches a progress indicator, so any loading state is left to the view.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.ITourPassengerListView;
import com.talletia.bee2c.presenter.TourPassengerListPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.TourPassenger;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourPassengerListPresenterImpl implements TourPassengerListPresenter {

    private ITourPassengerListView iTourPassengerListView;

    public TourPassengerListPresenterImpl(ITourPassengerListView iTourPassengerListView) {
        this.iTourPassengerListView = iTourPassengerListView;
    }

    @Override
    public void success(List<TourPassenger> infos) {
        iTourPassengerListView.success(infos);
    }

    @Override
    public void error(int type, String msg) {
        iTourPassengerListView.error(type, msg);
    }

    @Override
    public void getPassengerList() {
        RequestParams params = ParamsUtil.getInstance().getTourPassengerListPara();
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                L.e(response.toString());
                String msg = null;
                if (200 == statusCode) {
                    //网络访问成功
                    try {
                        String message = response.getString("message");
                        String result = response.getString("result");
                        // A reply counts as good only when message is "success" and result is
                        // "0000". Any other combination, such as result "0000" with message
                        // "fail", gets the fixed failure text, not the server's message.
                        if ("success".equals(message) && "0000".equals(result)) {
                            JSONObject data = response.getJSONObject("data");
                            // Passengers are read from the "orderPsgs" array under "data". If
                            // either key is missing, JSONException leads to the same fixed failure
                            // text.
                            JSONArray jsonArray = data.getJSONArray("orderPsgs");
                            List<TourPassenger> infos = JacksonUtil.getInstance().getListFromJsonArray(jsonArray, List.class, TourPassenger.class);

                            success(infos);
                        } else {
                            msg = "获取数据失败!";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg = "获取数据失败!";
                    }
                }else {
                    msg = "网络出错，请稍后重试！";
                }

                // msg is set only on failure paths, so a successful reply never triggers an error
                // here.
                if (NullU.isNotNull(msg)) {
                    error(1, msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                error(2, responseBody);
            }
        });
    }
}
