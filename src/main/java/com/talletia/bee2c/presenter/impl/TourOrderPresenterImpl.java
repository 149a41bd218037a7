/*
 * Submits a tour pre-order and passes the resulting order awaiting payment, or an error, to an
 * ITourOrderView. submitOrder shows progress and posts the parameters that ParamsUtil builds from
 * the pre-order. The callback then settles on one outcome: success with the parsed
 * TourWaitPayOrder, or a single failure text collected in msg. success and error both hide
 * progress before they notify the view. Type 1 covers replies that arrived but were not accepted,
 * and type 2 covers transport failures.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.ITourOrderView;
import com.talletia.bee2c.presenter.TourOrderPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.TourPreOrder;
import com.talletia.etc.model.mobile.TourWaitPayOrder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TourOrderPresenterImpl implements TourOrderPresenter {

    private ITourOrderView iTourOrderView;

    public TourOrderPresenterImpl(ITourOrderView iTourOrderView) {
        this.iTourOrderView = iTourOrderView;
    }

    @Override
    public void success(TourWaitPayOrder tourWaitPayOrder) {
        iTourOrderView.hideProgress();
        iTourOrderView.succuss(tourWaitPayOrder);
    }

    @Override
    public void error(int type, String msg) {
        iTourOrderView.hideProgress();
        iTourOrderView.error(type, msg);
    }

    @Override
    public void submitOrder(TourPreOrder preOrder) {
        iTourOrderView.showProgress();

        RequestParams params = ParamsUtil.getInstance().getTourOrderPara(preOrder);
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                L.i(response.toString());
                String msg = null;
                if (200 == statusCode) {
                    //网络访问成功
                    try {
                        String resultCode = response.getString("result");
                        String message = response.getString("message");
                        // Success needs both result "0000" and message exactly "success". A reply
                        // with "0000" and any other message skips the "0001" branch and gets the
                        // generic else text.
                        if ("0000".equals(resultCode) && "success".equals(message)) {
                            //请求成功
                            JSONObject objData = response.getJSONObject("data");
                            TourWaitPayOrder info = JacksonUtil.getInstance().getObjectFromJsonObject(objData, TourWaitPayOrder.class);
                            success(info);
                        }else if ("0001".equals(resultCode)) {
                            //请求失败
                            msg = response.getString("message");
                        }else {
                            msg = "提单出错，请稍后重试！";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing key or malformed data gets the same generic submit text, not a
                        // parse-specific one.
                        msg = "提单出错，请稍后重试！";
                    }
                }else {
                    msg = "网络出错，请稍后重试！";
                }

                // The failure branches above only set msg and never call error themselves, so each
                // failed reply leads to at most one error call from here.
                if (NullU.isNotNull(msg)) {
                    error(1, msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
                // Every transport failure is shown with type 2 and the same generic submit text.
                error(2, "提单出错，请稍后重试！");
            }
        });
    }
}
