/*
 * Shows the pricing rules for each car type offered in a city, one swipeable page per type. The
 * city comes from the chosen start address, else a cached location, else a fresh location request.
 * The presenter returns the car types to successCarType, which sorts them and only then builds the
 * pager, so the adapter always reads a loaded list. Errors are shown as a toast.
 */
package com.talletia.bee2c.rentcar.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.mvpview.IDidiCityCarTypeView;
import com.talletia.bee2c.presenter.DidiCityCarTypePresenter;
import com.talletia.bee2c.presenter.impl.DidiCityCarTypePresenterImple;
import com.talletia.bee2c.rentcar.entity.CarType;
import com.talletia.bee2c.rentcar.util.CarTypeSortComparator;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.util.LocationManager;
import com.talletia.bee2c.view.PressImageView;

import java.util.Collections;

import me.relex.circleindicator.CircleIndicator;

public class PricingRuleActivity extends Bee2cBaseActivity implements View.OnClickListener, IDidiCityCarTypeView {

    private PressImageView backPress;

    private TextView tvTitle;

    private ViewPager mPager;

    private DidiCityCarTypePresenter presenter;

    private Object lock = new Object();

    /**
     * Set by successCarType; the adapter reads its items for both the page count and the page
     * content.
     */
    private CarType type;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricing_rule);

        getData();
        initView();
        initListener();
    }

    private void getData () {
        // City priority is the start address in DidiConfig, then a location already known to
        // LocationManager, then a new location request.
        if (DidiConfig.addStart != null) {
            getCarType(DidiConfig.addStart.getCity());
        } else if (LocationManager.getInstance().isLocationed()) {
            String city = LocationManager.getInstance().getLocation().getCity();
            getCarType(city);
        } else {
            // The progress dialog appears only on this path, while the app waits for a location
            // fix.
            showProgress();
            LocationManager manager = LocationManager.getInstance();
            manager.setLocationInterface(new LocationManager.LocationManagerInterface() {

                @Override
                public void locating () {}

                @Override
                public void locationed (AMapLocation location) {
                    String city = location.getCity();
                    getCarType(city);
                }

                @Override
                public void locationFail (String message) {
                    // If location fails, the progress dialog is hidden and the screen closes,
                    // because no city is available to query.
                    hideProgress();
                    finishActivity();
                }
            });
            manager.getLocation(this);
        }
    }

    private void getCarType (String city) {
        // The presenter is created lazily on first use and reused for later city queries.
        if (presenter == null) {
            presenter = new DidiCityCarTypePresenterImple(this);
        }
        presenter.getCityCarTpe(city);
    }

    private void initView () {
        backPress = (PressImageView)findViewById(R.id.common_title_bar_layout_back_pressview);
        tvTitle = (TextView)findViewById(R.id.common_title_bar_layout_titlebar_tv);
        tvTitle.setText("计价规则");
    }

    /**
     * Called only from successCarType, so type is already set when the adapter constructor reads
     * the item count.
     */
    private void initPage () {
        mPager = (ViewPager)findViewById(R.id.activity_pricing_rule_vp);
        CircleIndicator indicator = (CircleIndicator)findViewById(R.id.activity_pricing_rule_indicator);
        mPager.setAdapter(new SamplePagerAdapter());
        indicator.setViewPager(mPager);
    }

    private void initListener () {
        backPress.setOnClickListener(this);
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_layout_back_pressview:
                finishActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void successCarType (Object ojb) {
        type = (CarType)ojb;
        // Sorts the list in place before paging, so the page order follows CarTypeSortComparator.
        Collections.sort(type.getItems(), new CarTypeSortComparator());
        initPage();
    }

    @Override
    public void error (int code, String msg) {
        // An error only shows a toast; the pager is never built and the screen stays open.
        showTaost(msg);
    }

    @Override
    public void showProgress () {
        showDialog();
    }

    @Override
    public void hideProgress () {
        dismissDialog();

    }

    /*
     * One page per car type item.
     */
    private class SamplePagerAdapter extends PagerAdapter {

        /**
         * The page count is fixed when the adapter is built; later changes to the item list do not
         * affect it, but addItem and removeItem do.
         */
        private int mSize;

        public SamplePagerAdapter () {
            this.mSize = type.getItems().size();
        }

        public SamplePagerAdapter (int count) {
            this.mSize = count;
        }

        /*
         * Return the size of the pager...
         */
        @Override
        public int getCount () {
            return mSize;
        }

        /*
         * Whether the page view belongs to the given key object...
         */
        @Override
        public boolean isViewFromObject (View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a plain identity
            // comparison is enough.
            return view == object;
        }

        /*
         * Will be called to remove the requested view and object....
         */
        @Override
        public void destroyItem (ViewGroup view, int position, Object object) {
            view.removeView((View)object);
        }

        /*
         * Will be called to add view for pager...
         */
        @Override
        public Object instantiateItem (ViewGroup view, int position) {
            // The page is inflated without a parent and then added to the container explicitly
            // below.
            View v = LayoutInflater.from(PricingRuleActivity.this).inflate(R.layout.pricing_rule_vp_item, null);
            ImageView ivCarType = (ImageView)v.findViewById(R.id.pricing_rule_vp_item_iv_car_pic);
            TextView tvCarType = (TextView)v.findViewById(R.id.pricing_rule_vp_item_tv_car_type);
            TextView tvBasePrice = (TextView)v.findViewById(R.id.pricing_rule_vp_item_tv_base_price);
            TextView tvPriceK = (TextView)v.findViewById(R.id.pricing_rule_vp_item_tv_price_k);
            TextView tvPriceM = (TextView)v.findViewById(R.id.pricing_rule_vp_item_tv_price_minuter);
            TextView tvPriceMDetail = (TextView)v.findViewById(R.id.pricing_rule_vp_item_tv_price_minuter_explain);
            // position indexes the sorted list, so mSize must not exceed the number of items.
            CarType.CarTypeItem item = type.getItems().get(position);
            ivCarType.setImageResource(DidiConfig.getCarTypeResId(item.getCar_level()));
            tvCarType.setText(item.getName());
            tvBasePrice.setText(item.getStart_price() + "元起步");
            tvPriceK.setText(item.getNormal_unit_price() + "元/公里");
            // The per-minute fields always show fixed text rather than data from the item.
            tvPriceM.setText("暂无");
            tvPriceMDetail.setText("暂无");
            view.addView(v);
            return v;
        }

        /**
         * Changes only the count, for example 3 becomes 4, and tells the pager to refresh.
         */
        public void addItem () {
            mSize++;
            notifyDataSetChanged();
        }

        /**
         * Decrements and clamps at zero: 1 becomes 0, and 0 stays 0.
         */
        public void removeItem () {
            mSize--;
            mSize = mSize < 0 ? 0 : mSize;
            notifyDataSetChanged();
        }
    }

}
