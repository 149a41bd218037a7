/*
 * Hosts five approval lists as pager tabs: travel, domestic flight, international flight, hotel
 * and train. Each tab is backed by a fragment cached in a field. A filter icon in the title bar
 * reads the current tab's filter bean and filter mode in getFilterBean, then opens
 * CommFilterActivity with both. When that activity returns a bean, it is handed back to the
 * fragment of the tab that is current at that time. The adapter fills the cached fields both when
 * it creates fragments and when the fragment manager restores them. Page start and end events are
 * reported to analytics on resume and pause.
 */
package com.talletia.bee2c.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenretec.android.R;
import com.umeng.analytics.MobclickAgent;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.bee2c.approve.fragment.PendingApprovalTravelFragment;
import com.talletia.bee2c.approve.fragment.PendingApproveFlightFragment;
import com.talletia.bee2c.approve.fragment.PendingApproveHistoryFragment;
import com.talletia.bee2c.approve.fragment.PendingApproveHotelFragment;
import com.talletia.bee2c.approve.fragment.PendingApproveTrainFragment;
import com.talletia.bee2c.common.activity.CommFilterActivity;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.indicator.TabPageIndicator;
import com.talletia.etc.model.mobile.CommFilterBean;

public class ApproveFragment extends Bee2cBaseFragment implements View.OnClickListener {

    private PressImageView backPress;
    private TextView tvTitle;
    private ViewPager pager;
    /**
     * Tab titles. The array's length sets the page count, and its order fixes which fragment sits
     * at positions 0 to 4.
     */
    private final static String[] CONTENT = new String[]{"出差",
            "国内机票", "国际机票", "酒店", "火车票"};

    private PendingApprovalTravelFragment travelFragment;

    private PendingApproveFlightFragment flightFragment;

    private PendingApproveTrainFragment trainFragment;

    private PendingApproveHotelFragment hotelFragment;

    private PendingApproveHistoryFragment historyFragment;

    private TextView tvFilter;

    /**
     * Mode passed to the filter screen. It stays -1 until getFilterBean sets it from the current
     * tab.
     */
    private int filterMode = -1;
    /**
     * Name under which this page is reported to the analytics page start and end calls.
     */
    private String className = getClass().getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_approve_layout, null);
        initView(mView);
        initListener();
        return mView;
    }


    private void showSelApproveMode(String curMode) {
        tvTitle.setText(curMode);
    }

    private void initView(View view) {
        this.backPress = (PressImageView) view
                .findViewById(R.id.common_title_bar_layout_back_pressview);
        // The back control is hidden, though its click listener is still attached and onClick
        // ignores it.
        backPress.setVisibility(View.GONE);
        this.tvTitle = (TextView) view.
                findViewById(R.id.common_title_bar_layout_titlebar_tv);
        tvFilter = (TextView) view.findViewById(R.id.common_title_bar_layout_titlebar_tv_right);
        // The right title text is emptied so only the filter icon drawn to its left is visible.
        // setBounds uses the icon's intrinsic size, which setCompoundDrawables needs in order to
        // draw it.
        tvFilter.setText("");
        tvFilter.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_shaixuan);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvFilter.setCompoundDrawables(drawable, null, null, null);

        final FragmentPagerAdapter adapter = new ApprovePageAdapter(getActivity().getSupportFragmentManager());

        pager = (ViewPager) view.findViewById(R.id.fragment_approve_layout_viewpager);
        pager.setAdapter(adapter);

        final TabPageIndicator indicator = (TabPageIndicator) view
                .findViewById(R.id.fragment_approve_layout_indicator);
        indicator.setViewPager(pager);

        // Sets the initial title. getPageTitle later overwrites it with each page title it
        // returns.
        showSelApproveMode("审批");

    }

    private void initListener() {
        backPress.setOnClickListener(this);
        tvFilter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_layout_titlebar_tv_right:
                // getFilterBean must run first because it also sets filterMode, which
                // startCommFilterActivity sends as the "mode" extra.
                CommFilterBean bean = getFilterBean();
                startCommFilterActivity(bean);
                break;
            default:
                break;
        }
    }

    private void startCommFilterActivity(CommFilterBean bean) {
        Intent intent = new Intent(getActivity(), CommFilterActivity.class);
        intent.putExtra("mode", filterMode);
        intent.putExtra("commfilterbean", bean);
        startActivityForResult(intent, CommFilterActivity.REQUEST_CODE);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CommFilterActivity.REQUEST_CODE:
                // Only a SUCCESS_CODE result carrying a non-null bean is applied. Any other result
                // leaves the current filters unchanged.
                if (resultCode == CommFilterActivity.SUCCESS_CODE) {
                    CommFilterBean bean = (CommFilterBean) data.getSerializableExtra("commfilterbean");
                    if (NullU.isNotNull(bean)) {
                        setFilterBeanToFragment(bean);
                    }
                }
                break;
        }
    }

    private void setFilterBeanToFragment(CommFilterBean bean) {
        // Routes the bean by the pager's current position at the time the filter screen returns.
        int cFragment = pager.getCurrentItem();
        L.i("cFragment:" + cFragment);
        switch (cFragment) {
            case 0://出差
                travelFragment.setFilterBean(bean);
                break;
            case 1://国内机票
                flightFragment.setFilterBean(bean);
                break;
            case 2://国际机票
                // Position 2 writes to historyFragment, the same instance getShowFragment creates
                // for that position.
                historyFragment.setFilterBean(bean);
                break;
            case 3://酒店
                hotelFragment.setFilterBean(bean);
                break;
            case 4://火车票
                trainFragment.setFilterBean(bean);
                break;
        }
    }

    /**
     * Returns the current tab's bean and sets filterMode to that tab's value. For example, on the
     * hotel tab (position 3) it returns hotelFragment's bean with mode 1028. For a position
     * outside 0 to 4, the result is null and filterMode is left unchanged.
     */
    private CommFilterBean getFilterBean() {
        int cFragment = pager.getCurrentItem();
        CommFilterBean bean = null;
        L.i("cFragment:" + cFragment);
        switch (cFragment) {
            case 0://出差
                bean = travelFragment.getFilterBean();
                filterMode = 1030;
                break;
            case 1://国内机票
                bean = flightFragment.getFilterBean();
                filterMode = 1026;
                break;
            case 2://国际机票
                bean = historyFragment.getFilterBean();
                filterMode = 1027;
                break;
            case 3://酒店
                bean = hotelFragment.getFilterBean();
                filterMode = 1028;
                break;
            case 4://火车票
                bean = trainFragment.getFilterBean();
                filterMode = 1029;
                break;
        }
        return bean;
    }


    /**
     * Uses the activity's fragment manager. Position determines both the fragment type and the
     * field it is cached in.
     */
    class ApprovePageAdapter extends FragmentPagerAdapter {

        public ApprovePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getShowFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A recreated pager reuses the fragments the manager holds without calling getItem.
            Object item = super.instantiateItem(container, position);
            // Storing the returned item keeps getFilterBean and setFilterBeanToFragment pointing
            // at the instance actually shown. The casts depend on each position always holding the
            // same fragment type.
            switch (position) {
                case 0:
                    travelFragment = (PendingApprovalTravelFragment) item;
                    break;
                case 1:
                    flightFragment = (PendingApproveFlightFragment) item;
                    break;
                case 2:
                    historyFragment = (PendingApproveHistoryFragment) item;
                    break;
                case 3:
                    hotelFragment = (PendingApproveHotelFragment) item;
                    break;
                case 4:
                    trainFragment = (PendingApproveTrainFragment) item;
                    break;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any non-negative position inside the five titles. As a side effect,
            // each call also writes the returned title into the title bar.
            String title = CONTENT[position % CONTENT.length].toUpperCase();
            tvTitle.setText(title);
            return title;
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

    }


    /**
     * Creates each tab fragment lazily and reuses the cached one on later calls, so each position
     * maps to a single instance per field. For a position outside 0 to 4 it returns null.
     */
    private Fragment getShowFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (NullU.isNull(travelFragment)) {
                    travelFragment = new PendingApprovalTravelFragment();
                }
                fragment = travelFragment;
                break;
            case 1:
                if (NullU.isNull(flightFragment)) {
                    flightFragment = new PendingApproveFlightFragment();
                }
                fragment = flightFragment;
                break;
            case 2:
                if (NullU.isNull(historyFragment)) {
                    historyFragment = new PendingApproveHistoryFragment();
                }
                fragment = historyFragment;
                break;
            case 3:
                if (NullU.isNull(hotelFragment)) {
                    hotelFragment = new PendingApproveHotelFragment();
                }
                fragment = hotelFragment;
                break;
            case 4:
                if (NullU.isNull(trainFragment)) {
                    trainFragment = new PendingApproveTrainFragment();
                }
                fragment = trainFragment;
                break;
        }
        return fragment;
    }

    @Override
    public void onResume() {
        // The page start is recorded before the superclass resume, and the page end in onPause is
        // recorded before the superclass pause.
        MobclickAgent.onPageStart(className);
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(className);
        super.onPause();
    }
}
