/*
 * Loads a page of the user's train orders and cancels single orders, reporting both to an
 * ITrainOrderListView. getTrainOrders shows progress and runs FindMyTrainsAsync, which queries the
 * agent from AgentFactory in the background and passes only the items of the returned page to
 * success. cancelOrder posts the parameters from TrainParamsUtil and ends in successCancel or
 * error. All three result methods return early once ondestroy has cleared the view, and each hides
 * progress before it notifies the view.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Pagination;
import com.talletia.bee2c.mvpview.ITrainOrderListView;
import com.talletia.bee2c.presenter.TrainOrderListPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.TrainParamsUtil;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileTrainUnionOrder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainOrderListPresenterImpl implements TrainOrderListPresenter{

    /**
     * Set in the constructor and cleared only by ondestroy. The result methods check it for null,
     * but getTrainOrders and cancelOrder use it directly.
     */
    private ITrainOrderListView view;
    public TrainOrderListPresenterImpl(ITrainOrderListView iTrainOrderListView) {
        this.view = iTrainOrderListView;
    }

    @Override
    public void getTrainOrders(MobileTrainUnionOrder unionOrder, int pageIndex, int pageSize) {
        view.showProgress();
        // A new task is created for each call, because an AsyncTask can be executed only once.
        new FindMyTrainsAsync(unionOrder,pageIndex,pageSize).execute();
    }

    @Override
    public void cancelOrder(long trainOrderID) {
        view.showProgress();
        RequestParams params = TrainParamsUtil.getCancelParams(trainOrderID);
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler(){
            // This one-argument onSuccess gets no status code, so no status check is made here and
            // only the result field decides the outcome.
            @Override
            public void onSuccess(JSONObject response) {
                L.e(response.toString());
                try {
                    String message = response.getString("message");
                    String result = response.getString("result");
                    // The result code is compared ignoring case. Any other code shows the server's
                    // message as a type 2 error.
                    if("0000".equalsIgnoreCase(result)){
                        successCancel();
                    }else{
                        error(2, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing "message" or "result" key lands here with a fixed cancel failure
                    // text.
                    error(2, "取消订单失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport failures use the same type 2 and fixed text as a cancel that the
                // server refused.
                error(2, "取消订单失败！");
            }
        });
    }

    @Override
    public void successCancel() {
        if (view == null) return;
        view.hideProgress();
        view.successCancelOrder();
    }

    @Override
    public void success(Object obj) {
        if (view == null) return;
        view.hideProgress();
        view.success(obj);
    }

    @Override
    public void error(int errorid, String msg) {
        if (view == null) return;
        view.hideProgress();
        view.error(errorid,msg);
    }

    @Override
    public void ondestroy() {
        view = null;
    }

    /**
     * The arguments are kept in fields so that doInBackground can use them on the worker thread.
     */
    class FindMyTrainsAsync extends
            AsyncTask<Void, Void, Pagination<MobileTrainUnionOrder>> {

        private MobileTrainUnionOrder order;
        private int pageIndex;
        private int pageSize;

        public FindMyTrainsAsync(MobileTrainUnionOrder order, int pageIndex, int pageSize){
            this.order = order;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        /**
         * This field initializer runs when the task object is built, on the caller's thread, so
         * the session id is taken at the moment getTrainOrders is called.
         */
        private String sessionId = MyApplication.loginNewResult.getMessage();
        @Override
        protected Pagination<MobileTrainUnionOrder> doInBackground(Void... params) {
            Pagination<MobileTrainUnionOrder> result= null;
            try {
                // The first argument is passed as null. Any exception is printed and leaves result
                // null.
                result = AgentFactory.getAgent().findMyTrains(null, sessionId,order, pageIndex, pageSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Pagination<MobileTrainUnionOrder> result) {
            // Both a null page and a page whose items NullU.isNull reports as absent end in error
            // type 1.
            if(result==null || NullU.isNull(result.getItems())){
                error(1, "没有获取到数据！");
            }else{
                // Only the items list reaches the view; the rest of the Pagination object is not
                // passed on.
                success(result.getItems());
            }
        }
    }
}
