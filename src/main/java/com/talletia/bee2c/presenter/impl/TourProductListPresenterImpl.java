/*
 * Loads the tour products for one catalogue key and passes them to an ITourProductListView.
 * getTourProductList shows progress and posts the key through ParamsUtil. The callback turns the
 * JSON reply into a list of TourProductCatal or into a failure text in msg. success notifies the
 * view before it hides progress, while error hides progress first. Type 1 errors come from replies
 * that arrived, and type 2 from transport failures, where the raw body text is shown.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.ITourProductListView;
import com.talletia.bee2c.presenter.TourProductListPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.TourProductCatal;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourProductListPresenterImpl implements TourProductListPresenter {

    private ITourProductListView iTourProductListView;

    public TourProductListPresenterImpl(ITourProductListView iTourProductListView) {
        this.iTourProductListView = iTourProductListView;
    }

    @Override
    public void getTourProductList(String catalKey) {
        iTourProductListView.showProgress();

        // catalKey is passed unchanged to the parameter builder; this class does not check it.
        RequestParams params = ParamsUtil.getInstance().getTourProductListPara(catalKey);
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                L.i(response.toString());
                String msg = null;
                if (200 == statusCode) {
                    //网络访问成功
                    try {
                        String message = response.getString("message");
                        String result = response.getString("result");
                        // Both result "0000" and message "success" are required. Otherwise the
                        // server's own message becomes the error text, e.g. result "0000" with
                        // message "busy" shows "busy".
                        if ("0000".equals(result) && "success".equals(message)) {
                            //请求成功
                            JSONObject data = response.getJSONObject("data");
                            // The products are read from the "productInfos" array under "data" and
                            // mapped to TourProductCatal items.
                            JSONArray productInfos = data.getJSONArray("productInfos");
                            List<TourProductCatal> infos = JacksonUtil.getInstance().getListFromJsonArray(productInfos, List.class, TourProductCatal.class);
                            success(infos);
                        }else {
                            msg = message;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing key or badly typed value ends here with a parse error text
                        // instead of the server message.
                        msg = "数据解析出错！";
                    }
                }else {
                    // Any status other than 200 that still reaches onSuccess is reported as a
                    // network error.
                    msg = "网络出错，请稍后重试！";
                }

                // The success path leaves msg null, so this guard makes sure it sends no error
                // after the list.
                if (NullU.isNotNull(msg)) {
                    error(1, msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                // The raw reply text is passed to the view as the message of a type 2 error.
                error(2, responseBody);
            }
        });

    }

    @Override
    public void success(List<TourProductCatal> infos) {
        // The list is delivered before the progress indicator is hidden, the reverse of the order
        // in error.
        iTourProductListView.success(infos);
        iTourProductListView.hideProgress();
    }

    @Override
    public void error(int type, String msg) {
        iTourProductListView.hideProgress();
        iTourProductListView.error(type, msg);
    }
}
