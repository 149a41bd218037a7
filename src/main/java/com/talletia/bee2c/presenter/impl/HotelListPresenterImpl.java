/*
 * Loads hotel search results page by page, and the areas within a city, each on its own AsyncTask,
 * and reports them to the view. getHotels and getAreas show progress and start HotelListTask or
 * MyAreaAsyncTask. Their onPostExecute calls successAreas, success or error, which hide the
 * progress and forward only while the view is set. Hotel searches call findHotel4BookNew on the
 * agent from AgentFactory, while area lookups call findInternalAreas on HessianAgent's agent.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;

import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Pagination;
import com.talletia.bee2c.mvpview.IHotelListView;
import com.talletia.bee2c.presenter.HotelListPresenter;
import com.talletia.bee2c.util.L;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.business.HessianAgent;
import com.talletia.etc.model.mobile.MobileHotelInfo;
import com.talletia.etc.model.mobile.MobileHotelQueryParam;
import com.talletia.etc.model.mobile.MobileInternalArea;

import java.util.List;

/**
 * Desc: 酒店列表presenter实现类
 */
public class HotelListPresenterImpl implements HotelListPresenter {

    /**
     * Package-visible and cleared by ondestroy; the forwarding methods ignore callbacks once it is
     * null.
     */
    IHotelListView view;

    public HotelListPresenterImpl(IHotelListView view) {
        this.view = view;
    }

    @Override
    public void getHotels(MobileHotelQueryParam cond, int pageIndex, int pageSize) {
        view.showProgress();
        // The task keeps pageIndex so an empty result can be worded by page, with pageIndex 1
        // taken as the first page.
        new HotelListTask(cond, pageIndex, pageSize).execute();

    }

    @Override
    public void getAreas(String cityName) {
        view.showProgress();
        new MyAreaAsyncTask(cityName).execute();
    }

    @Override
    public void successAreas(List<MobileInternalArea> list) {
        // Also receives null when the area lookup threw, because MyAreaAsyncTask has no error
        // path.
        if (null != view) {
            view.hideProgress();
            view.successAreas(list);
        }
    }


    @Override
    public void success(Object obj) {
        if (null != view) {
            view.hideProgress();
            view.success(obj);
        }
    }

    @Override
    public void error(int reqCode, String errorMsg) {
        if (null != view) {
            view.hideProgress();
            view.error(reqCode, errorMsg);
        }
    }

    @Override
    public void ondestroy() {
        this.view = null;
    }


    class MyAreaAsyncTask extends AsyncTask<Void, Void, List<MobileInternalArea>> {
        private String parentAreaName; //父区域名称

        public MyAreaAsyncTask(String parentAreaName) {
            this.parentAreaName = parentAreaName;
        }

        @Override
        protected List<MobileInternalArea> doInBackground(Void... voids) {
            List<MobileInternalArea> list = null;
            try {
                // Unlike HotelListTask, this reads the session id on the background thread when
                // the task runs; an exception leaves list null.
                list = HessianAgent.getAgent().findInternalAreas(null, MyApplication.loginNewResult.getMessage(), parentAreaName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<MobileInternalArea> list) {
            successAreas(list);
        }
    }

    class HotelListTask extends AsyncTask<Void, Void, Pagination<MobileHotelInfo>> {
        private int pageIndex;//请求的页码
        private int pageSize; //每页条数
        private MobileHotelQueryParam queryParam; //查询条件
        private String sessionID; //用户标识id

        public HotelListTask(MobileHotelQueryParam queryParam, int pageIndex, int pageSize) {
            // The session id is captured when the task is created, on the calling thread.
            this.sessionID = MyApplication.loginNewResult.getMessage();
            this.queryParam = queryParam;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            L.i("queryParam:" + queryParam);
        }

        @Override
        protected Pagination<MobileHotelInfo> doInBackground(Void... params) {
            Pagination<MobileHotelInfo> pager = null;
            try {
                pager = AgentFactory.getAgent().findHotel4BookNew(null, sessionID, queryParam, pageIndex, pageSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pager;
        }


        @Override
        protected void onPostExecute(Pagination<MobileHotelInfo> pager) {
            // A null pager, null items and an empty item list all count as no data.
            if (null == pager || null == pager.getItems() || pager.getItems().size() == 0) {
                L.e("没有查询到酒店数据");
                // The wording depends on the page: an empty page 1 gives the no-data message,
                // while an empty page 3 gives the no-more-data message, both with code 1.
                error(1, pageIndex == 1 ? "没有查询到数据" : "没有更多数据了");
            } else {
                // Only the items are passed to the view; no other Pagination field is forwarded.
                success(pager.getItems());
            }
        }
    }

}
