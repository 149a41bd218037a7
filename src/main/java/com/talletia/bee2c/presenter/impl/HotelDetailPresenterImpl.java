/*
 * Loads one hotel's booking details for a date range on a background thread and reports them to
 * the view. getHotelDetailInfo shows progress and starts HotelDetailTask, which calls
 * findHotelDetail4BookByDate on the agent from AgentFactory. onPostExecute then sends a result to
 * success or a missing one to error. Both hide the progress while the view is set.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;

import com.talletia.application.MyApplication;
import com.talletia.bee2c.mvpview.IHotelDetailView;
import com.talletia.bee2c.presenter.HotelDetailPresenter;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileHotelInfoDetail;

/**
 * Desc: presenter实现类
 */
public class HotelDetailPresenterImpl implements HotelDetailPresenter {
    private IHotelDetailView view;

    public HotelDetailPresenterImpl(IHotelDetailView view) {
        this.view = view;
    }

    @Override
    public void getHotelDetailInfo(long hotelID, long checkIndD, long checkOutD, String city) {
        // Progress is shown on the calling thread before the task starts; success or error hides
        // it later.
        view.showProgress();
        new HotelDetailTask(hotelID, checkIndD, checkOutD, city).execute();
    }


    @Override
    public void success(Object obj) {
        if (null != view) {
            // Here the data is delivered before the progress is hidden, the reverse of error.
            view.success(obj);
            view.hideProgress();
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


    class HotelDetailTask extends AsyncTask<Void, Void, MobileHotelInfoDetail> {
        private long hotelID;//酒店id
        private long checkIndD;//入住时间
        private long checkOutD;//退房时间
        private String city;//城市
        private String sessionID; //用户标识id

        public HotelDetailTask(long hotelID, long checkIndD, long checkOutD, String city) {
            // The session id is read from MyApplication.loginNewResult when the task is built, on
            // the calling thread, so the login result must already be set.
            this.sessionID = MyApplication.loginNewResult.getMessage();
            this.hotelID = hotelID;
            this.checkIndD = checkIndD;
            this.checkOutD = checkOutD;
            this.city = city;
        }

        @Override
        protected MobileHotelInfoDetail doInBackground(Void... params) {
            MobileHotelInfoDetail info = null;
            try {
                // Any exception is swallowed and leaves info null, which onPostExecute reports as
                // an error.
                info = AgentFactory.getAgent().findHotelDetail4BookByDate(null, sessionID, hotelID, checkIndD, checkOutD, city);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPostExecute(MobileHotelInfoDetail mobileHotelInfoDetail) {
            // onPostExecute runs on the main thread, so the view calls in success and error happen
            // there; a null result gives code 1.
            if (null == mobileHotelInfoDetail) {
                error(1, "没有获取酒店详情数据！");
            } else {
                success(mobileHotelInfoDetail);
            }

        }
    }
}
