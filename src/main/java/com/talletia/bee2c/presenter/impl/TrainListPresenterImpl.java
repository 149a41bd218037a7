/*
 * Searches for trains that match the given parameters on a background task and passes the result
 * to an ITrainListView. getTrains shows progress and starts MyRequestTrainListAsynTask, which
 * calls the agent from AgentFactory off the main thread and hands its list to success or error in
 * onPostExecute. ondestroy clears the view, and success and error check for that, so a result that
 * arrives after the screen is gone is dropped.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;

import com.talletia.application.MyApplication;
import com.talletia.bee2c.mvpview.ITrainListView;
import com.talletia.bee2c.presenter.TrainListPresenter;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileTrainSearchParam;
import com.talletia.etc.model.mobile.MobileTrainsBean;

import java.util.List;

public class TrainListPresenterImpl implements
        TrainListPresenter {

    private ITrainListView view;

    public TrainListPresenterImpl(ITrainListView iTrainListView) {
        this.view = iTrainListView;
    }

    @Override
    public void getTrains(MobileTrainSearchParam searchParam) {
        // The view is used here without a null check, so this must be called while the view is
        // still attached, before ondestroy.
        view.showProgress();
        new MyRequestTrainListAsynTask(searchParam).execute();
    }

    @Override
    public void success(Object obj) {
        if (view != null) {
            view.hideProgress();
            view.success(obj);
        }
    }

    @Override
    public void error(int errorId, String msg) {
        if (view != null) {
            view.hideProgress();
            view.error(errorId, msg);
        }
    }

    @Override
    public void ondestroy() {
        view = null;
    }

    /**
     * An inner class, so that onPostExecute can call the presenter's success and error directly.
     */
    class MyRequestTrainListAsynTask extends
            AsyncTask<Void,Void,List<MobileTrainsBean>>{

        private MobileTrainSearchParam param;

        public MyRequestTrainListAsynTask(MobileTrainSearchParam param){
            this.param = param;
        }

        @Override
        protected List<MobileTrainsBean> doInBackground(Void... params) {
            List<MobileTrainsBean> list =null;
            try {
                // The session id is read from the shared login result when the task runs, not when
                // it was created.
                String sessionID = MyApplication.loginNewResult.getMessage();
                list = AgentFactory.getAgent().findTrains(null,sessionID,param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<MobileTrainsBean> mobileTrainsBeans) {
            // A null list, or any list that NullU.isNotNull rejects, ends in error type 1.
            if(NullU.isNotNull(mobileTrainsBeans)){
                success(mobileTrainsBeans);
            }else{
                error(1, "查询失败！");
            }
        }
    }
}
