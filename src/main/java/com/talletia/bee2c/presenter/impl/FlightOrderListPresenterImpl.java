/*
 * Loads pages of flight orders and cancels an order, each on its own background AsyncTask, and
 * reports the results to the view. getFlightOrders picks the corporate ticket-order task or the
 * personal air-bill task by MyApplication.isCompany. Both tasks query the agent with the session,
 * an order filter and the page, and turn an empty page into error code 2 with a message that
 * depends on whether it is the first page. cancelOrder runs the cancel task, which maps the
 * server's result code to successCancelOrder or error. success and error ignore calls made after
 * ondestroy has cleared the view.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;

import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Pagination;
import com.talletia.bee2c.mvpview.IFlightOrderListView;
import com.talletia.bee2c.presenter.FlightOrderListPresenter;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileAirBill;
import com.talletia.etc.model.mobile.MobileCommonResult;
import com.talletia.etc.model.mobile.MobileTicketOrderlistV;

import java.util.List;

public class FlightOrderListPresenterImpl implements FlightOrderListPresenter {

    private IFlightOrderListView view;

    public FlightOrderListPresenterImpl(IFlightOrderListView view){
        this.view = view;
    }

    /**
     * 获取机票订单
     * @param orderNum
     * @param orderStatus
     * @param pageIndex
     * @param pageSize
     */
    @Override
    public void getFlightOrders(String orderNum, String orderStatus, int pageIndex, int pageSize) {
        // Progress is shown once before branching, and each task's onPostExecute ends in success
        // or error, which hide it again; the view must still be attached here.
        view.showProgress();
        if(MyApplication.isCompany)
            new FlightOrderTicketTask(orderNum, orderStatus, pageIndex, pageSize).execute();
        else
            new PersonalFlightTask(orderNum, orderStatus, pageIndex, pageSize).execute();
    }

    @Override
    public void cancelOrder(String billNum) {
        view.showProgress();
        // The session id is read now, on the calling thread, and handed to the task.
        new PersonalCancelBillByTicketOrderNumTask(MyApplication.loginNewResult.getMessage(), billNum).execute();
    }

    /**
     * 取消订单成功后执行
     */
    @Override
    public void successCancelOrder() {
        // There is no null check here; in the shown code this is reached only from the cancel task
        // after it has checked the view.
        view.hideProgress();
        view.successCancelOrder();
    }


    @Override
    public void success(Object obj) {
        if (this.view == null) return;
        this.view.hideProgress();
        this.view.success(obj);
    }

    @Override
    public void error(int requestCode, String message) {
        if (this.view == null) return;
        this.view.hideProgress();
        this.view.error(requestCode, message);
    }

    @Override
    public void ondestroy() {

        view = null;
    }

    class FlightOrderTicketTask extends AsyncTask<Void, Void, Pagination<MobileTicketOrderlistV>> {

        /**
         * The field initializer reads the session when the task is constructed, so a null
         * loginNewResult throws inside getFlightOrders on the calling thread rather than in
         * doInBackground.
         */
        private String sessionID = MyApplication.loginNewResult.getMessage();
        private String orderNum;
        private String orderStatus;
        private int pageIndex;
        private int pageSize;

        public FlightOrderTicketTask(String orderNum, String orderStatus, int pageIndex, int pageSize) {
            this.orderNum = orderNum;
            this.orderStatus = orderStatus;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        @Override
        protected Pagination<MobileTicketOrderlistV> doInBackground(Void... params) {
            Pagination<MobileTicketOrderlistV> pmobileTickets = null;
            try {
                // 商旅机票信息列表
                pmobileTickets = AgentFactory.getAgent().mobile__findDacTicketOrderlistV(null, sessionID, orderNum, orderStatus, pageIndex, pageSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pmobileTickets;
        }

        @Override
        protected void onPostExecute(Pagination<MobileTicketOrderlistV> mobileTicketOrderlistVPagination) {
            // A null page or a null item list counts as a request error (code 1), while a non-null
            // but empty list counts as no data (code 2).
            if (mobileTicketOrderlistVPagination == null || NullU.isNull(mobileTicketOrderlistVPagination.getItems())) {
                error(1, "数据请求出错!");
            } else {
                List<MobileTicketOrderlistV> showDatas = mobileTicketOrderlistVPagination.getItems();

                if (showDatas.size() == 0) {
                    // pageIndex 1 is the first page: an empty first page gives the "no data" text,
                    // and an empty later page, for example pageIndex 3, gives "no more data".
                    error(2, pageIndex == 1 ? "没有数据！" : "没有更多数据了！");
                } else {
                    success(showDatas);
                }
            }
        }
    }

    class PersonalFlightTask extends AsyncTask<Void, Void, Pagination<MobileAirBill>> {

        private String sessionID = MyApplication.loginNewResult.getMessage();
        private String billNum;
        private String billStatus;
        private int pageIndex;
        private int pageSize;

        public PersonalFlightTask(String billNum, String billStatus, int pageIndex, int pageSize) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.billNum = billNum;
            this.billStatus = billStatus;
        }

        @Override
        protected Pagination<MobileAirBill> doInBackground(Void... params) {
            Pagination<MobileAirBill> mobileAirBills = null;
            try {
                mobileAirBills = AgentFactory.getAgent().getFilterFlightsAirBill(null, sessionID, billNum, billStatus, pageIndex, pageSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mobileAirBills;
        }

        @Override
        protected void onPostExecute(Pagination<MobileAirBill> mobileAirBillPagination) {
            // Unlike the corporate task, a null item list here is treated as an empty page with
            // code 2, not as a request error.
            if (mobileAirBillPagination == null) {
                error(1, "数据请求出错!");
            } else if (NullU.isNull(mobileAirBillPagination.getItems())) {
                error(2, pageIndex == 1 ? "没有数据！" : "没有更多数据了！");
            } else {
                List<MobileAirBill> mobileAirBills = mobileAirBillPagination.getItems();
                if (mobileAirBills.size() == 0) {
                    error(2, pageIndex == 1 ? "没有数据！" : "没有更多数据了！");
                } else {
                    success(mobileAirBills);
                }
            }
        }

    }

    class PersonalCancelBillByTicketOrderNumTask extends AsyncTask<Void, Void, MobileCommonResult> {
        private String sessionID;
        private String ticketOrderNum;

        public PersonalCancelBillByTicketOrderNumTask(String sessionID, String ticketOrderNum) {
            this.sessionID = sessionID;
            this.ticketOrderNum = ticketOrderNum;
        }

        @Override
        protected MobileCommonResult doInBackground(Void... params) {
            MobileCommonResult commonResult = null;
            try {
                commonResult = AgentFactory.getAgent().cancelBill(null, sessionID, ticketOrderNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return commonResult;
        }

        @Override
        protected void onPostExecute(MobileCommonResult commonResult) {
            // This task checks the view itself because its last branch calls view.hideProgress
            // directly.
            if (view == null) return;
            if (commonResult == null) {
                error(1, "服务器异常，请重试！");
            } else {
                // Codes are compared by calling equals on getResult(), so the result code must be
                // non-null once commonResult exists.
                if (commonResult.getResult().equals("101")) {
                    error(1, "取消订单失败！");
                } else if (commonResult.getResult().equals("100")) {
                    // Codes "100" and "200" pass the server's own message through, while "101"
                    // uses a fixed failure text; all three report request code 1.
                    error(1, commonResult.getMessage());
                } else if (commonResult.getResult().equals("200")) {
                    error(1, commonResult.getMessage());
                } else if (commonResult.getResult().equals("001")) {
                    // Only "001" counts as a completed cancellation.
                    successCancelOrder();
                } else {
                    // Any other code only hides the progress, and the view gets neither a success
                    // nor an error callback.
                    view.hideProgress();
                }
            }
        }
    }
}
