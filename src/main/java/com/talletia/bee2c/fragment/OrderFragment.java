/*
 * Hosts the order tabs (two flight kinds, hotel, train and tour) in a ViewPager with a tab
 * indicator and a filter button in the title bar. The pager adapter creates each list fragment
 * once and keeps it in a field, and getFilterBean, setFilterBeanToFragment and updateOrderList
 * later read those fields. The filter button reads the current tab's filter bean and opens the
 * common filter screen with a mode chosen for that tab. onActivityResult then hands the returned
 * bean to the fragment of the tab shown at that time, and that fragment reloads. A static
 * instance, set in onCreateView and cleared in onDestroy, lets other code reach the live fragment
 * through getInstance.
 */
package com.talletia.bee2c.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.bee2c.common.activity.CommFilterActivity;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.view.indicator.TabPageIndicator;
import com.talletia.etc.model.mobile.CommFilterBean;

public class OrderFragment extends Bee2cBaseFragment implements View.OnClickListener{


    /**
     * Only a nonzero value makes initView jump to that tab, because the pager already starts at
     * position 0.
     */
    private        int    defaultShowFragmentId = 0;
    /**
     * Null before the first onCreateView and again after onDestroy.
     */
    private static OrderFragment instance;
    public static final String DEFAULT_ID  = "default";
    /**
     * These tab positions follow the order of CONTENT and serve as pager indices and as switch
     * cases throughout the class.
     */
    public static final int           FLIGHT_INLAND       = 0;
    public static final int           FLIGHT_OVERSEA      = 1;
    public static final int           HOTEL               = 2;
    public static final int           TRAIN               = 3;
    public static final int           TOUR                = 4;
    /**
     * The mode that startCommFilterActivity sends to the filter screen. It holds -1 until
     * getFilterBean or getShowFragment assigns it.
     */
    private        int                filterMode;

    private TextView tvFilter;
    /**
     * Tab titles in tab order. The length of this array is the page count.
     */
    private static final String[]   CONTENT   = new String[] { "国内机票", "国际机票", "酒店", "火车票", "旅游"};
    private              ViewPager  pager;
    private              TabPageIndicator indicator;
    private              FlightOrderListFragment flightFragment;
    private              FlightOverseaOrderListFragment flightOverseaFragment;
    private              HotelOrderListFragment hotelFragment;
    private              TourOrderListFragment tourFragment;
    private              TrainOrderListFragment trainFragment;
    private              Fragment showFragment;

    public OrderFragment() {
        filterMode = -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_order_layout, null);
        getData();
        initView(view);
        initListener();
        // The static reference is published only after the pager and listeners exist, since
        // updateOrderList uses the pager.
        instance = this;
        return view;
    }

    private void getData() {
    }

    private void initView(View v) {
        v.findViewById(R.id.common_title_bar_layout_back_pressview).setVisibility(View.GONE);
        ((TextView) v.findViewById(R.id.common_title_bar_layout_titlebar_tv)).setText("订单");
        tvFilter = (TextView) v.findViewById(R.id.common_title_bar_layout_titlebar_tv_right);
        // The text is cleared so that only the filter icon shows.
        tvFilter.setText("");
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set to
        // the intrinsic size first.
        Drawable drawable= getResources().getDrawable(R.drawable.icon_shaixuan);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvFilter.setCompoundDrawables(drawable,null,null,null);
        tvFilter.setVisibility(View.VISIBLE);

        // FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
        // position. The cached fragment fields are therefore also filled in instantiateItem,
        // which returns fragments the manager already holds.
        FragmentPagerAdapter adapter = new OrderPageAdapter(getActivity().getSupportFragmentManager());

        pager = (ViewPager) v.findViewById(R.id.activity_order_layout_viewpager);
        pager.setAdapter(adapter);

        indicator = (TabPageIndicator) v.findViewById(R.id.activity_order_layout_indicator);
        indicator.setViewPager(pager);

        if (defaultShowFragmentId != 0) {  //跳转到默认页
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pager.setCurrentItem(defaultShowFragmentId);
                }
            },300);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_layout_titlebar_tv_right:
                filter(v);
                break;
        }
    }

    public void filter(View v) {
        // The two flight tabs, the hotel tab and the train tab open the filter screen. TOUR does
        // nothing here.
        switch (pager.getCurrentItem()) {
            case FLIGHT_INLAND:
                CommFilterBean bean = getFilterBean();
                startCommFilterActivity(bean);
                break;
            case FLIGHT_OVERSEA:
                CommFilterBean flightoverseaBean = getFilterBean();
                startCommFilterActivity(flightoverseaBean);
                break;
            case HOTEL:
                CommFilterBean hotelBean = getFilterBean();
                startCommFilterActivity(hotelBean);
                break;
            case TRAIN:
                CommFilterBean trainBean = getFilterBean();
                startCommFilterActivity(trainBean);
                break;
        }
    }

    private CommFilterBean getFilterBean() {//根据当前的ViewPager位置取筛选条件
        // Besides choosing the bean, each case sets filterMode for its tab: 1032, 1033, 1040 or
        // 1031.
        int cFragment = pager.getCurrentItem();
        CommFilterBean bean = null;
        L.i("cFragment:" + cFragment);
        switch (cFragment) {
            case FLIGHT_INLAND: //国内机票
                // The fragment for the current tab has been instantiated, so the field read
                // here is filled. TOUR has no case, so bean stays null for it.
                bean = flightFragment.getFilterBean();
                filterMode = 1032;
                break;
            case FLIGHT_OVERSEA: //国际机票
                bean = flightOverseaFragment.getFilterBean();
                filterMode = 1033;
                break;
            case HOTEL: //酒店
                bean = hotelFragment.getFilterBean();
                filterMode = 1040;
                break;
            case TRAIN: //国内火车
                bean = trainFragment.getFilterBean();
                filterMode = 1031;
                break;

        }
        return bean;
    }

    private void startCommFilterActivity(CommFilterBean bean) {
        Intent intent = new Intent(getActivity(), CommFilterActivity.class);
        // filterMode must already be set for the current tab. filter ensures this by calling
        // getFilterBean first.
        intent.putExtra("mode", filterMode);
        intent.putExtra("commfilterbean", bean);
        // Only SUCCESS_CODE with a non-null bean is applied.
        startActivityForResult(intent, CommFilterActivity.REQUEST_CODE);
    }


    /**
     * Creates the fragment for a position the first time it is needed and reuses the cached one
     * after that. It also sets filterMode to the position. For example, position 2 creates
     * hotelFragment once and leaves filterMode at 2 until getFilterBean sets 1040.
     */
    private Fragment getShowFragment(int selectId) {
        Fragment fragment = null;
        filterMode = selectId;
        switch (selectId) {
            case FLIGHT_INLAND:
                if (NullU.isNull(flightFragment)) {
                    flightFragment = new FlightOrderListFragment();
                }
                fragment = flightFragment;
                break;
            case FLIGHT_OVERSEA:
                if (NullU.isNull(flightOverseaFragment)) {
                    flightOverseaFragment = new FlightOverseaOrderListFragment();
                }
                fragment = flightOverseaFragment;
                break;
            case HOTEL:
                if (NullU.isNull(hotelFragment)) {
                    hotelFragment = new HotelOrderListFragment();
                }
                fragment = hotelFragment;
                break;
            case TRAIN:
                if (NullU.isNull(trainFragment)) {
                    trainFragment = new TrainOrderListFragment();
                }
                fragment = trainFragment;
                break;
            case TOUR:
                if (NullU.isNull(tourFragment)) {
                    tourFragment = new TourOrderListFragment();
                }
                fragment = tourFragment;
                break;
        }
        return fragment;
    }
    private void initListener() {
        tvFilter.setOnClickListener(this);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The filter button is hidden on position 4, the TOUR tab, for which filter has no
                // case.
                tvFilter.setVisibility(position == 4 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    class OrderPageAdapter extends FragmentPagerAdapter {
        public OrderPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
           return getShowFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case FLIGHT_INLAND:
                    flightFragment = (FlightOrderListFragment) fragment;
                    break;
                case FLIGHT_OVERSEA:
                    flightOverseaFragment = (FlightOverseaOrderListFragment) fragment;
                    break;
                case HOTEL:
                    hotelFragment = (HotelOrderListFragment) fragment;
                    break;
                case TRAIN:
                    trainFragment = (TrainOrderListFragment) fragment;
                    break;
                case TOUR:
                    tourFragment = (TourOrderListFragment) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index within CONTENT for any position.
            String title = CONTENT[position % CONTENT.length].toUpperCase();
            return title;
        }
        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }

    /**
     * Callers must handle null, which is returned before the view is created and after onDestroy.
     */
    public static OrderFragment getInstance() {
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * If a different tab is showing, this only switches to updateId and does not call updateData.
     * If that tab is already showing, its cached fragment reloads from page 1; for example,
     * updateId 2 while the hotel tab is shown calls hotelFragment.updateData.
     */
    public void updateOrderList(int updateId) {
        if (instance != null) {

            if (pager.getCurrentItem() != updateId) {

                pager.setCurrentItem(updateId);
            } else {
                switch (updateId) {
                    case FLIGHT_INLAND: {

                        if (flightFragment != null) {
                            flightFragment.updateData();
                        } else {
                            pager.setCurrentItem(updateId);
                        }
                        break;
                    }
                    case FLIGHT_OVERSEA: {
                        if (flightOverseaFragment != null) {
                            flightOverseaFragment.updateData();
                        } else {
                            pager.setCurrentItem(updateId);
                        }
                        break;
                    }
                    case HOTEL: {
                        if (hotelFragment != null) {
                            hotelFragment.updateData();
                        } else {
                            pager.setCurrentItem(updateId);
                        }
                        break;
                    }
                    case TRAIN: {
                        if (trainFragment != null) {
                            trainFragment.updateData();
                        } else {
                            pager.setCurrentItem(updateId);
                        }
                        break;
                    }
                    case TOUR:
                        if (tourFragment != null) {
                            tourFragment.updateData();
                        } else {
                            pager.setCurrentItem(updateId);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CommFilterActivity.REQUEST_CODE:
                // The intent's extras are read only when the result is SUCCESS_CODE. Other request
                // codes are ignored.
                if(resultCode == CommFilterActivity.SUCCESS_CODE) {
                    CommFilterBean bean = (CommFilterBean) data.getSerializableExtra("commfilterbean");
                    if(NullU.isNotNull(bean)) {
                        setFilterBeanToFragment(bean);
                    }
                }
                break;
        }
    }

    /**
     * The bean goes to the fragment of the tab showing now. The tour tab has no case, so a bean
     * returned while it is shown is dropped.
     */
    private void setFilterBeanToFragment(CommFilterBean bean) {
        int cFragment = pager.getCurrentItem();
        L.i("cFragment:" + cFragment);
        switch (cFragment) {
            case FLIGHT_INLAND:
                flightFragment.setFilterBean(bean);
                break;
            case FLIGHT_OVERSEA:
                flightOverseaFragment.setFilterBean(bean);
                break;
            case HOTEL:
                hotelFragment.setFilterBean(bean);
                break;
            case TRAIN:
                trainFragment.setFilterBean(bean);
                break;

        }
    }

}
