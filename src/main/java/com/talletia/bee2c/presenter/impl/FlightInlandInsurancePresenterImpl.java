/*
 * Fetches the insurance products offered for a domestic flight booking over HTTP and hands them to
 * the view. getInsurance builds the POST parameters with ParamsUtil and sends them through
 * AsyncHttpUtil. The response handler parses the JSON body and calls success with the product
 * list, or error with a message. Both callbacks hide progress and do nothing once ondestroy has
 * cleared the view. This class never shows the progress indicator; it only hides it.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.IInsuranceView;
import com.talletia.bee2c.presenter.FlightInlandInsurancePresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.MobileInsuranceProduct;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightInlandInsurancePresenterImpl implements
        FlightInlandInsurancePresenter {

    private IInsuranceView view;

    public FlightInlandInsurancePresenterImpl(IInsuranceView view){
        this.view = view;
    }

    @Override
    public void success(Object obj) {
        if(NullU.isNotNull(view)){
            view.hideProgress();
            view.successInsurance(obj);
        }
    }

    @Override
    public void error(int requestCode, String message) {
        if(NullU.isNotNull(view)){
            view.hideProgress();
            // The requestCode argument is not passed on: the view always receives 2, so a
            // transport failure reported with code 1 arrives as 2 as well.
            view.error(2, message);
        }
    }

    @Override
    public void ondestroy() {
        view = null;
    }

    @Override
    public void getInsurance(String date, String errandType, boolean bundInsurance,
                             String insuranceType, Double insuranceFee) {
        AsyncHttpUtil.getInstance()
                .getJsonObjectFromPost(
                        ParamsUtil.getInstance().getFlightInlandInsurance(date, errandType, bundInsurance, insuranceType, insuranceFee),
                        new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        L.e("保险："+obj.toString());

                        try {
                            // getString throws JSONException if "result" or "message" is absent,
                            // which lands in the catch below and reports a generic failure.
                            String result = obj.getString("result");
                            String msg = obj.getString("message");
                            // Both conditions must hold, for example result "0000" with message
                            // "SUCCESS" passes because the message is compared ignoring case; any
                            // other pair sends the server's message to error.
                            if ("0000".equals(result) && "success".equalsIgnoreCase(msg)) {
                                JSONArray jsonarray = obj.getJSONArray("data");
                                // JacksonUtil converts the raw JSON array into a list whose
                                // elements are MobileInsuranceProduct.
                                List<MobileInsuranceProduct> insuranceList = JacksonUtil.
                                                          getInstance().getListFromJsonArray(jsonarray, List.class, MobileInsuranceProduct.class);
                                L.e("保险各类："+insuranceList.size());
                                FlightInlandInsurancePresenterImpl.this.success(insuranceList);
                            } else {
                                FlightInlandInsurancePresenterImpl.this.error(2, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FlightInlandInsurancePresenterImpl.this.error(2, "获取保险配置失败！");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, JSONObject errorResponse) {
                        // On a transport failure the error body's text is shown if one came back,
                        // otherwise a fixed failure message is used.
                        FlightInlandInsurancePresenterImpl.this.error(1, NullU.isNotNull(errorResponse)?errorResponse.toString():"获取保险信息失败！");
                    }

                });

    }
}
