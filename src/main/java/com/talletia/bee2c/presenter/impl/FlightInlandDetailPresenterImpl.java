/*
 * Checks on a background thread whether a chosen discounted cabin on a domestic flight still holds
 * its fare, and routes the outcome to the bound view. checkFlightPrice shows the progress
 * indicator and starts checkSpecialFlightTask. The task calls the remote agent with the current
 * login session and the flight and cabin fields. Back on the UI thread it picks exactly one of
 * changeTicket, success or error, and each of these hides progress before passing the result on.
 * ondestroy clears the view, and those callbacks return early while it is null, so a result that
 * arrives after the screen is gone is dropped.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;

import com.talletia.application.MyApplication;
import com.talletia.bee2c.mvpview.IFlightInlandDetailView;
import com.talletia.bee2c.presenter.FlightInlandDetailPresenter;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileAtFlightInfoPatResultModel;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;

public class FlightInlandDetailPresenterImpl implements FlightInlandDetailPresenter {

    private IFlightInlandDetailView view;

    public FlightInlandDetailPresenterImpl(IFlightInlandDetailView view){
        this.view = view;
    }

    /**
     * 检验特价机票是否变动
     * @param mobileOsbAirInfo
     * @param mobileOsbAirCapsuleInfo
     */
    @Override
    public void checkFlightPrice(MobileOsbAirInfo mobileOsbAirInfo, MobileOsbAirCapsuleInfo mobileOsbAirCapsuleInfo) {
        // The view is used here without a null check, so this must be called before ondestroy;
        // each branch of the task's onPostExecute ends in a callback that hides the progress
        // again.
        this.view.showProgress();
        new checkSpecialFlightTask(mobileOsbAirInfo, mobileOsbAirCapsuleInfo).execute();
    }

    /**
     * 变更特价机票
     * @param obj
     */
    @Override
    public void changeTicket(MobileAtFlightInfoPatResultModel obj) {
        // Reached when the server flags the fare as changed; it returns silently once ondestroy
        // has run.
        if (this.view == null) return;
        this.view.hideProgress();
        this.view.changeTicket(obj);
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

    //检验特价机票是否变动
    class checkSpecialFlightTask extends AsyncTask<Void, Void, MobileAtFlightInfoPatResultModel> {
        private MobileOsbAirInfo mobileOsbAirInfo;
        private MobileOsbAirCapsuleInfo mobileOsbAirCapsuleInfo;

        public checkSpecialFlightTask(MobileOsbAirInfo mobileOsbAirInfo, MobileOsbAirCapsuleInfo mobileOsbAirCapsuleInfo){
            this.mobileOsbAirInfo = mobileOsbAirInfo;
            this.mobileOsbAirCapsuleInfo = mobileOsbAirCapsuleInfo;
        }

        @Override
        protected MobileAtFlightInfoPatResultModel doInBackground(Void... params) {
            MobileAtFlightInfoPatResultModel result = null;
            try {
                // Any exception from this call is caught and printed, leaving result null, which
                // onPostExecute then reports as the sold-out error.
                result = AgentFactory.getAgent().checkSpecial(null, MyApplication.loginNewResult.getMessage(), mobileOsbAirCapsuleInfo.getFreightId(), mobileOsbAirCapsuleInfo.getSpRuleId(),
                        mobileOsbAirInfo.getFltno(), mobileOsbAirCapsuleInfo.getCabin(), mobileOsbAirInfo.getLandDate(), mobileOsbAirInfo.getTakeoffPort(),
                        mobileOsbAirInfo.getLandingPort());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }


        @Override
        protected void onPostExecute(MobileAtFlightInfoPatResultModel mobileAtFlightInfoPatResultModel) {
            // A null result and a result flagged as failure are treated alike, both going to error
            // with request code 1; only a non-failed result is split by isChange into changeTicket
            // or success.
            if (mobileAtFlightInfoPatResultModel != null && !mobileAtFlightInfoPatResultModel.isFailure()) {
                if (mobileAtFlightInfoPatResultModel.isChange()) {
                    changeTicket(mobileAtFlightInfoPatResultModel);
                } else {
                    success(mobileAtFlightInfoPatResultModel);
                }
            } else {
                //提示重新选择
                error(1, "该特价舱位已售完，请重新选择。");
            }
        }

    }
}
