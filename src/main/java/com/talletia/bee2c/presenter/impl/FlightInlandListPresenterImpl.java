/*
 * Loads outbound or return domestic flight lists on a background thread and delivers them to the
 * view. getGoFlights and getBackFlights both show progress and run FlightListTask with a flag
 * naming the leg. The task queries the corporate or the personal agent, depending on
 * MyApplication.isCompany, using the login session. On the UI thread it routes the one-way flight
 * list to successGo or successBack, or reports an error. The flag also sets the error's request
 * code, 1 for outbound and 2 for return, so the view can tell which query failed.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.mvpview.IFlightInlandListView;
import com.talletia.bee2c.presenter.FlightInlandListPresenter;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileAtFlightInfo;
import com.talletia.etc.model.mobile.MobileFlightQueryParam;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;

import java.util.List;

public class FlightInlandListPresenterImpl implements FlightInlandListPresenter {

    private IFlightInlandListView view;

    public FlightInlandListPresenterImpl(IFlightInlandListView view){
        this.view = view;
    }

    /**
     * 获取去程航班
     * @param mobileFlightQueryParam
     */
    @Override
    public void getGoFlights(MobileFlightQueryParam mobileFlightQueryParam) {
        // The view is dereferenced without a check, so both entry points must be called while the
        // view is attached, before ondestroy.
        this.view.showProgress();
        new FlightListTask(mobileFlightQueryParam, true).execute();
    }

    /**
     * 获取返程航班
     * @param mobileFlightQueryParam
     */
    @Override
    public void getBackFlights(MobileFlightQueryParam mobileFlightQueryParam) {
        this.view.showProgress();
        new FlightListTask(mobileFlightQueryParam, false).execute();
    }

    /**
     * 查询去程航班成功后回调
     * @param obj
     */
    @Override
    public void successGo(List<MobileOsbAirInfo> obj) {
        // These callbacks do not check for a null view; the shown code reaches them only from
        // onPostExecute after it has confirmed the view is still set.
        this.view.hideProgress();
        this.view.successGo(obj);
    }

    /**
     * 查询返程航班成功后回调
     * @param obj
     */
    @Override
    public void successBack(List<MobileOsbAirInfo> obj) {
    	this.view.hideProgress();
    	this.view.successBack(obj);
    }

    @Override
    public void success(Object obj) {
        this.view.hideProgress();
        this.view.success(obj);
    }

    @Override
    public void error(int requestCode, String message) {
        this.view.hideProgress();
        this.view.error(requestCode, message);
    }

    @Override
    public void ondestroy() {
        view = null;
    }


    class FlightListTask extends AsyncTask<Void, Void, MobileAtFlightInfo>{
        private MobileFlightQueryParam query;
        private boolean searchGo;//true:去程，否则返程

        public FlightListTask(MobileFlightQueryParam flightQueryParam, boolean go) {
            this.query = flightQueryParam;
            this.searchGo = go;
            // Only the logging is skipped for a null query; the task still runs and passes it to
            // the agent.
            if(flightQueryParam!=null)
                L.i("FlightListTask query:" + flightQueryParam.toString());
        }

        @Override
        protected MobileAtFlightInfo doInBackground(Void... params) {
            MobileAtFlightInfo result = null;
            try {
                String sessionId = MyApplication.loginNewResult.getMessage();
                // isCompany is read when the task runs in the background, not when the task was
                // created.
                if(MyApplication.isCompany)
                    result = AgentFactory.getAgent().findFlightInfo(null, sessionId, query);
                else
                    result = AgentFactory.getAgentPersonal().findPersonalFlightInfo(null, sessionId, query);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(MobileAtFlightInfo mobileAtFlightInfo) {
            // Returning here drops a result that arrives after ondestroy, because successGo,
            // successBack and error would otherwise dereference the cleared view.
            if (view == null) return;
            if (NullU.isNull(mobileAtFlightInfo)) {
                // A failed outbound query gives error(1, ...) and a failed return query gives
                // error(2, ...); an exception in doInBackground also arrives here as null.
                error(searchGo?1:2,"查询" + (searchGo ? "去程":"返程") + "航班数据为空！");
            }
            else {
                L.e("国内机票列表："+new Gson().toJson(mobileAtFlightInfo).toString());
                if (searchGo) {
                    // Both legs read getOwFlightInfo and differ only in the callback; the list is
                    // passed on as returned, without a null or empty check.
                    successGo(mobileAtFlightInfo.getOwFlightInfo());
                } else {
                    successBack(mobileAtFlightInfo.getOwFlightInfo());
                }
            }
        }
    }
}
