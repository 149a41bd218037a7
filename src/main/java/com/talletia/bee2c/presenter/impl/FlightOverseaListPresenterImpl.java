/*
 * Presenter for the international flight search list: it loads the provider list from a config
 * request, then fetches fares for each getFlights call, and passes results to the view.
 * getProviders and getFlights each post through AsyncHttpUtil with parameters built by ParamsUtil.
 * Their response handlers send every outcome through the success and error methods below, which
 * forward to the view only while it is non-null. The caller passes totalProviders and currIndex
 * into getFlights and gets them back unchanged in successFlights or errorFlights, so it can tell
 * which request finished. After ondestroy, late responses are dropped.
 */
package com.talletia.bee2c.presenter.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.IFlightOverseaSearchListView;
import com.talletia.bee2c.presenter.FlightOverseaListPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairShoppingPara;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 国际机票预定列表presenter实现类
 */
public class FlightOverseaListPresenterImpl implements FlightOverseaListPresenter {

    /**
     * Set in the constructor and cleared by ondestroy; every forwarding method checks it for null
     * before use.
     */
    private IFlightOverseaSearchListView view;

    public FlightOverseaListPresenterImpl(IFlightOverseaSearchListView view) {
        this.view = view;
    }


    @Override
    public void getProviders() {
        // The view is cast to Context for the request, so the object given to the constructor must
        // also be a Context, or this throws ClassCastException.
        AsyncHttpUtil.getInstance().getJsonObjectFromPost((Context) view, ParamsUtil.getInstance().getConfigParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String errorMsg = "";
                try {
                    String result = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    // Both checks must pass: result must equal "0000" exactly and message must
                    // equal "success" ignoring case; anything else falls through to the error path
                    // with the server's message.
                    if ("0000".equals(result) && "success".equalsIgnoreCase(message)) {
                        String str = jsonObject.getString("data"); // 服务商信息
                        L.e("config :" + str);
                        // The data string is split on "/", so "a/b/c" yields three providers; an
                        // empty string yields one empty entry, not an empty array.
                        String[] providers = str.split("/");
                        successProviders(providers);
                        // Returning here skips the error call below; without it a successful load
                        // would also report an error.
                        return;
                    }
                    errorMsg = jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorMsg = "获取供应商信息失败!";
                }
                // Request code 1 marks provider-loading errors for the view.
                error(1, errorMsg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // Uses the response body as the message unless NullU.isNotNull rejects it, in
                // which case a fixed fallback is used.
                error(1, !NullU.isNotNull(res) ? "获取供应商信息失败!" : res);
            }
        });
    }

    @Override
    public void getFlights(MobileIntairShoppingPara para, final int totalProviders, final int currIndex) {
        L.e("国际机票查询参数：" + new Gson().toJson(para).toString());
        AsyncHttpUtil.getInstance().getJsonObjectFromPost((Context) view, ParamsUtil.getInstance().getOverseaFlightSearchParams(para), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String msg = "";
                L.e("直飞数据请教请求成功当前进度：" + totalProviders);
                try {
                    String result = jsonObject.getString("result");
                    msg = jsonObject.getString("message");
                    // Same success test as getProviders; when it fails, msg already holds the
                    // server message, and errorFlights receives it.
                    if ("0000".equals(result) && "success".equalsIgnoreCase(msg)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data"); // 国际机票信息
                        // JacksonUtil maps the data array to MobileIntairFlightFare objects; the
                        // log guards against a null list, and successFlights receives the list
                        // unchanged, null included.
                        List<MobileIntairFlightFare> list = JacksonUtil.getInstance().getListFromJsonArray(jsonArray, ArrayList.class, MobileIntairFlightFare.class);
                        L.e("直飞数据当前进度" + totalProviders + ",查询的机票列表：" + (list == null ? 0 : list.size()));
                        successFlights(list, totalProviders, currIndex);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg = "获取国际机票失败!";
                }
                // Reached on a rejected result or a JSON exception; totalProviders and currIndex
                // are echoed back so the view can match the failure to its request.
                errorFlights(totalProviders, currIndex, msg);

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorRes, Throwable e) {
                e.printStackTrace();
                L.e("直飞数据:查询的机票列表失败，当前进度：" + currIndex);
                // A null or empty error body gives the fixed fallback; otherwise the bytes are
                // decoded with the platform default charset.
                errorFlights(totalProviders, currIndex, errorRes == null || errorRes.length == 0 ? "获取国际机票失败!" : new String(errorRes));
            }
        });
    }

    @Override
    public void successProviders(String[] providers) {
        if (null != view)
            view.successGetProviders(providers);
    }

    @Override
    public void successFlights(List<MobileIntairFlightFare> list, int totalProviders, int currIndex) {
        if (null != view)
            view.successFlights(list, totalProviders, currIndex);
    }

    @Override
    public void errorFlights(int totalProviders, int currIndex, String errorMsg) {
        if (null != view)
            view.errorFlights(totalProviders, currIndex, errorMsg);
    }

    @Override
    public void success(Object obj) {
        if (null != view)
            view.success(obj);
    }

    @Override
    public void error(int reqCode, String errorMsg) {
        if (null != view)
            view.error(reqCode, errorMsg);
    }

    @Override
    public void ondestroy() {
        // Clearing the view turns every later callback into a no-op, so responses that arrive
        // after the screen is gone are ignored.
        view = null;
    }

}
