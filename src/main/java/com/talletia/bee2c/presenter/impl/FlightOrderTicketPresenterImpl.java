/*
 * Fetches the detail of one flight order, either corporate or personal, and its approval history,
 * and hands the results to the view. Each get method shows progress and starts its own AsyncTask,
 * which calls a remote agent with the current login session. onPostExecute then calls the matching
 * success callback, or error with a request code of its own: 1 for corporate detail, 2 for
 * personal detail and 3 for approval history. successBusinessFlight, successPersonalFlight,
 * successApprovers and error all hide progress and return early once ondestroy has cleared the
 * view.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.mvpview.FlightOrderTicketDetailView;
import com.talletia.bee2c.presenter.FlightOrderTicketPresenter;
import com.talletia.bee2c.util.L;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.business.HessianAgent;
import com.talletia.etc.model.mobile.MobileAirBill;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileTicketV;

import java.util.List;

public class FlightOrderTicketPresenterImpl implements FlightOrderTicketPresenter {

    private FlightOrderTicketDetailView view;

    public FlightOrderTicketPresenterImpl(FlightOrderTicketDetailView view){
        this.view = view;
    }

    /**
     * 获取商旅机票详情
     * @param orderNum
     */
    @Override
    public void getBusinessFlightOrderTicket(Long orderNum) {
        // The view is used without a null check, so the three get methods must be called while it
        // is attached.
        view.showProgress();
        new FlightOrderTicketDetailTask(orderNum).execute();
    }

    /**
     * 获取个人机票详情
     * @param ticketOrderId
     */
    @Override
    public void getPersonalFlightOrderTicket(long ticketOrderId) {
        view.showProgress();
        new PersonalFlightDetailTask(ticketOrderId).execute();
    }

    /**
     * 获取审批历史记录
     * @param ticketOrderId
     */
    @Override
    public void getApprovers(long ticketOrderId) {
        view.showProgress();
        new ApproveHistorysAsync(ticketOrderId).execute();
    }

    /**
     * 获取商旅机票详情成功后回调
     * @param obj
     */
    @Override
    public void successBusinessFlight(MobileTicketV obj) {
        if (view == null) return;
        view.hideProgress();
        view.successBusinessFlight(obj);
    }

    /**
     * 获取个人机票详情成功后回调
     * @param obj
     */
    @Override
    public void successPersonalFlight(MobileAirBill obj) {
        if (view == null) return;
        view.hideProgress();
        view.successPersonalFlight(obj);
    }

    /**
     * 获取审批历史记录后回调
     * @param obj
     */
    @Override
    public void successApprovers(MobileApproveInfo obj) {
        if (view == null) return;
        view.hideProgress();
        view.successApprovers(obj);
    }


    @Override
    public void success(Object obj) {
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

    class ApproveHistorysAsync extends AsyncTask<Void, Void, MobileApproveInfo> {
        private long orderId;
        private String billType;

        public ApproveHistorysAsync(long orderId) {
            this.orderId = orderId;
            // The bill type is fixed, so every history query from this task asks for the same bill
            // type.
            this.billType = "ETC_AIRTICKET";
        }

        @Override
        protected MobileApproveInfo doInBackground(Void... params) {
            MobileApproveInfo approveInfo = null;
            try {
                // The approval history goes through HessianAgent, while the detail tasks go
                // through AgentFactory.
                approveInfo = HessianAgent.getAgent().findBillApproveHistorysByOrderId(null, MyApplication.loginNewResult.getMessage(), orderId, billType);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return approveInfo;
        }

        @Override
        protected void onPostExecute(MobileApproveInfo mobileApproveInfo) {
            // A null result, whether the server returned none or the call threw, becomes error
            // code 3.
            if (null == mobileApproveInfo) {
                error(3, "没有获取到审批历史记录！");
            } else {
                successApprovers(mobileApproveInfo);
            }
        }
    }

    class PersonalFlightDetailTask extends AsyncTask<Void, Void, MobileAirBill> {
        private long ticketOrderId;

        public PersonalFlightDetailTask(long ticketOrderId){
            this.ticketOrderId = ticketOrderId;
        }

        @Override
        protected MobileAirBill doInBackground(Void... params) {
            MobileAirBill mobileAirBill = null;
            try {
                // Personal detail is fetched from the personal agent by ticket order id and
                // returns a single bill.
                mobileAirBill = AgentFactory.getAgentPersonal().getAirBillInfo(null, MyApplication.loginNewResult.getMessage(), ticketOrderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mobileAirBill;
        }

        @Override
        protected void onPostExecute(MobileAirBill mobileAirBill) {
            if (mobileAirBill == null) {
                error(2, "获取机票详情失败！");
            } else {
                successPersonalFlight(mobileAirBill);
                // The bill is logged as JSON only after the view has been handed it.
                L.e(new Gson().toJson(mobileAirBill).toString());
            }
        }


    }

    class FlightOrderTicketDetailTask extends AsyncTask<Void, Void, List<MobileTicketV>> {
        private Long orderNum;

        public FlightOrderTicketDetailTask(Long orderNum){
            this.orderNum = orderNum;
        }


        @Override
        protected List<MobileTicketV> doInBackground(Void... params) {
            List<MobileTicketV> mobileTicketVs = null;
            try {
                // The corporate call returns a list for the order, of which only the first entry
                // is used below.
                mobileTicketVs = AgentFactory.getAgent().mobile__findDacTicketVByOrderId(null, MyApplication.loginNewResult.getMessage() , orderNum, "T");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mobileTicketVs;
        }


        @Override
        protected void onPostExecute(List<MobileTicketV> mobileTicketVs) {
            // A null list, an empty list or a null first element all fail with code 1; for a list
            // of two tickets only index 0 reaches the view.
            if (mobileTicketVs == null || mobileTicketVs.size() ==0 || mobileTicketVs.get(0) == null) {
                Log.e("null", "null");
                error(1, "获取机票详情失败！");
            } else {
                successBusinessFlight(mobileTicketVs.get(0));
                L.e(new Gson().toJson(mobileTicketVs).toString());
            }

        }
    }
}
