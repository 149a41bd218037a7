/*
 * Fetches the timetable of one train between two stations on a date and passes it to an
 * ITrainScheduleView. getTrainSchedule shows progress and posts the parameters built by
 * TrainParamsUtil. On reply it parses "data" into a MobileTrainInfoBean for successTrainSchedule,
 * or it calls error. ondestroy clears the view, and every result method has no effect once the
 * view is null. Here type 2 marks replies that arrived but failed, and type 1 marks transport
 * failures.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.mvpview.ITrainScheduleView;
import com.talletia.bee2c.presenter.TrainSchedulePresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.TrainParamsUtil;
import com.talletia.etc.model.mobile.MobileTrainInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainSchedulePresenterImpl implements
        TrainSchedulePresenter {

    private ITrainScheduleView view;

    public TrainSchedulePresenterImpl(ITrainScheduleView iTrainScheduleView) {
        this.view = iTrainScheduleView;
    }

    @Override
    public void getTrainSchedule(String trainDate,String fromStation,String toStation,String trainNo,String trainCode) {

        view.showProgress();
        // All five values are passed through unchanged; this class does not validate them.
        RequestParams params = TrainParamsUtil.getScheduleParams(trainDate,fromStation,toStation,trainNo,trainCode);
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler(){
                @Override
            public void onSuccess(JSONObject response) {
                L.e(response.toString());
                String msg = null;
                try {
                    // message is read before result, so if result is missing the catch below can
                    // still show the server's text.
                    msg = response.getString("message");
                    String result = response.getString("result");
                    // The result code is matched ignoring case. Any other code shows the server's
                    // message as a type 2 error.
                    if("0000".equalsIgnoreCase(result)){
                        JSONObject obj = response.getJSONObject("data");
                        MobileTrainInfoBean mobileTrainInfoBean = JacksonUtil.getInstance().getObjectFromJsonObject(obj, MobileTrainInfoBean.class);
                        successTrainSchedule(mobileTrainInfoBean);
                    }else{
                        error(2, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The fixed text is used only when message itself could not be read, e.g. a
                    // reply with no "message" key leaves msg null.
                    error(2, NullU.isNotNull(msg)?msg:"获取列车时刻表失败!");
                }

            }

            @Override
            public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
                // When the failed reply carried a JSON body, its full text becomes the message;
                // otherwise a fixed text is used.
                error(1,NullU.isNotNull(errorResponse)?errorResponse.toString():"获取列车时刻表失败！");
            }
        });
    }

    @Override
    public void successTrainSchedule(MobileTrainInfoBean mobileTrainInfoBean) {
        if (view != null) {
            view.hideProgress();
            view.successTrainSchedule(mobileTrainInfoBean);
        }
    }

    @Override
    public void success(Object obj) {
        // A general result path that has the same null-view guard as the other result methods.
        if (view != null) {
            view.hideProgress();
            view.success(obj);
        }
    }

    @Override
    public void error(int errorid, String msg) {
        if (view != null) {
            view.hideProgress();
            view.error(errorid,msg);
        }
    }

    @Override
    public void ondestroy() {
        view = null;
    }

}
