/*
 * Shows the business travel home screen: a row of service buttons and an auto-rotating banner
 * pager. Button clicks pass a config check and a fast-click guard, then open the flight, train,
 * hotel, travel, car rental or web page screens. The banner is advanced by a self-reposting
 * runnable on a main-thread Handler. onResume starts it, onPause removes it, and a touch listener
 * pauses it through the shared isLoop flag. Tapping a banner opens a detail screen with image ids
 * chosen by the banner's position.
 */
package com.talletia.bee2c.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.fenretec.android.R;
import com.umeng.analytics.MobclickAgent;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.bee2c.WebViewActivity;
import com.talletia.bee2c.common.activity.BannerDetailActivity;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.flight.activity.FlightMainNewActivity;
import com.talletia.bee2c.hotel.activity.HotelMainActivity;
import com.talletia.bee2c.rentcar.activity.CarRentalReservationActivity;
import com.talletia.bee2c.train.activity.TrainMainActivity;
import com.talletia.bee2c.travel.activity.TravelMainActivity;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.view.FixedSpeedScroller;
import com.talletia.bee2c.view.viewpager.LoopViewPager;

import java.lang.reflect.Field;

import me.relex.circleindicator.CircleIndicator;

/**
 * 商务出行模块
 */
public class BusinessFragment extends Bee2cBaseFragment implements View.OnClickListener {
    private Button btnFlight;
    private Button btnTrain;
    private Button btnHotel;
    private Button btnTravel;
    private Button btnRentCar;
    private Button btnPark;

    /**
     * Used as the page name for analytics start and end calls in onResume and onPause.
     */
    private String className = this.getClass().getSimpleName();
    /**
     * Created on the main thread, so messages and posted runnables run on the UI thread, where
     * touching the pager is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (isLoop) {
                        int currentIndex = viewpager.getCurrentItem();
                        // Moves one page forward on each tick, for example from index 0 to 1. The
                        // reset to 0 happens only when the index is not below the adapter count.
                        if (currentIndex < viewpager.getAdapter().getCount()) {
                            currentIndex += 1;
                        } else {
                            currentIndex = 0;
                        }
                        viewpager.setCurrentItem(currentIndex, true);
                    }

                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Each run sends one advance message and then reschedules itself 5000 ms later. The loop
     * continues until removeCallbacks in onPause drops the pending post.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
            handler.postDelayed(this, 5000);
        }
    };

    /**
     * Shared between the touch listener, which writes it, and the handler, which reads it. Ticks
     * still fire while it is false but do not move the pager.
     */
    private boolean isLoop = true;
    private LoopViewPager viewpager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_main_layout, null);
        initView(view);
        initListener();
        return view;
    }

    private void initListener() {
        btnFlight.setOnClickListener(this);
        btnTrain.setOnClickListener(this);
        btnTravel.setOnClickListener(this);
        btnHotel.setOnClickListener(this);
        btnRentCar.setOnClickListener(this);
        btnPark.setOnClickListener(this);
    }

    private void initView(View view) {
        btnFlight = (Button) view.findViewById(R.id.fragment_business_main_layout_btn_flight);
        btnHotel = (Button) view.findViewById(R.id.fragment_business_main_layout_btn_hotel);
        btnTrain = (Button) view.findViewById(R.id.fragment_business_main_layout_btn_train);
        btnTravel = (Button) view.findViewById(R.id.fragment_business_main_layout_btn_travel);
        btnRentCar = (Button) view.findViewById(R.id.fragment_business_main_layout_btn_rent_car);
        btnPark = (Button) view.findViewById(R.id.fragment_business_main_layout_btn_airport_park);

        viewpager = (LoopViewPager) view.findViewById(R.id.fragment_business_main_layout_viewpager);
        CircleIndicator indicator = (CircleIndicator) view.findViewById(R.id.fragment_business_main_layout_indicator);
        // The indicator must be bound after the adapter is set, so it can read the page count.
        viewpager.setAdapter(new SamplePagerAdapter());
        indicator.setViewPager(viewpager);
        // 手指按下时暂停自动轮播，抬起后恢复
        viewpager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                // Any event other than down or up, such as a move or a cancel, leaves the flag
                // unchanged.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isLoop = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    isLoop = true;
                }
                // Returning false leaves the event to the pager, so manual swiping still works.
                return false;
            }
        });
        setViewPagerDuration();

    }

    // 通过反射替换ViewPager的Scroller以控制翻页动画时长
    private void setViewPagerDuration() {
        try {
            Field mScroller;
            // The field is private in the support ViewPager and is found by name. If it is missing
            // or not writable, the error is logged and the default scroller and duration stay in
            // place.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewpager.getContext(), new AccelerateInterpolator());
            mScroller.set(viewpager, scroller);
            // Sets the animation length for page changes to 800 ms, including the animated changes
            // from auto-rotation.
            scroller.setmDuration(800);
        } catch (Exception e) {
            L.e(e.toString());
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when the app config check fails or when the click follows the
        // previous one too closely.
        if (AppConfigBiz.getInstance().isConfiged(getActivity()) && !MyApplication.isFastClick())
            switch (v.getId()) {
                case R.id.fragment_business_main_layout_btn_flight:
                    startFlightMode();
                    break;

                case R.id.fragment_business_main_layout_btn_train:
                    startTrainMode();
                    break;

                case R.id.fragment_business_main_layout_btn_hotel:
                    startHotelMode();
                    break;

                case R.id.fragment_business_main_layout_btn_travel:
                    startTravelPage();
                    break;

                case R.id.fragment_business_main_layout_btn_rent_car:
                    // Car rental uses the same slide transition as startMyActivity, but starts its
                    // intent directly.
                    Intent intent = new Intent(getActivity(), CarRentalReservationActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                    break;

                case R.id.fragment_business_main_layout_btn_airport_park:
                    startVisaPage();
                    break;

                default:
                    break;
            }
    }

    /**
     * The visa page opens in the web screen with a back flag set and no slide transition.
     */
    private void startVisaPage() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", "http://visa.example/Visa/Search");
        intent.putExtra("back", true);
        getActivity().startActivity(intent);
    }

    private void startTravelPage() {
        Intent intent = new Intent(getActivity(), TravelMainActivity.class);
        startMyActivity(intent);

    }

    private void startTrainMode() {
        Intent intent = new Intent(getActivity(), TrainMainActivity.class);
        startMyActivity(intent);
    }

    private void startHotelMode() {
        Intent intent = new Intent(getActivity(), HotelMainActivity.class);
        // The hotel screen receives the current company-mode flag as an extra.
        intent.putExtra("iscompany",MyApplication.isCompany);
        startMyActivity(intent);
    }

    private void startFlightMode() {
        Intent intent = new Intent(getActivity(), FlightMainNewActivity.class);
        startMyActivity(intent);
    }

    /**
     * Starts the screen and plays the shared slide-in transition on the host activity.
     */
    private void startMyActivity(Intent intent) {
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);

    }

    /**
     * Each banner page is a new full-size ImageView added on demand and removed on destroy.
     * Because isViewFromObject compares identity, the page view itself serves as the key object.
     */
    private class SamplePagerAdapter extends PagerAdapter {

        private int mSize;

        /**
         * The default page count equals this array's length, three.
         */
        private int[] bannerRes = new int[]{R.drawable.banner_1, R.drawable.banner_2, R.drawable.banner_3};

        public SamplePagerAdapter() {
            mSize = bannerRes.length;
        }

        /**
         * A count set here, or raised by addItem, must not exceed bannerRes.length, because
         * instantiateItem indexes the array with the page position.
         */
        public SamplePagerAdapter(int count) {
            mSize = count;
        }

        @Override
        public int getCount() {
            return mSize;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }


        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // The scale type stretches each banner to the full pager size without keeping its
            // aspect ratio.
            ImageView ivBannner = new ImageView(getActivity());
            ivBannner.setScaleType(ImageView.ScaleType.FIT_XY);
            ivBannner.setImageResource(bannerRes[position]);
            view.addView(ivBannner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ivBannner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position is captured when the page is created, so the tap reports the
                    // adapter position of that page.
                    startBannerIntroduction(position);
                }
            });
            return ivBannner;
        }

        public void addItem() {
            mSize++;
            notifyDataSetChanged();
        }

        public void removeItem() {
            mSize--;
            // The count is clamped so repeated removals stop at zero.
            mSize = mSize < 0 ? 0 : mSize;

            notifyDataSetChanged();
        }
    }

    private void startBannerIntroduction(int position) {
        // Positions 0 to 2 each map to three detail images. Any other position leaves the array
        // null, and null is sent as the extra.
        int[] bannerDetailIds = null;
        switch (position) {
            case 0:
                bannerDetailIds = new int[]{R.drawable.banner_d_1_1, R.drawable.banner_d_1_2, R.drawable.banner_d_1_3};
                break;
            case 1:
                bannerDetailIds = new int[]{R.drawable.banner_d_2_1, R.drawable.banner_d_2_2, R.drawable.banner_d_2_3};
                break;
            case 2:
                bannerDetailIds = new int[]{R.drawable.banner_d_3_1, R.drawable.banner_d_3_2, R.drawable.banner_d_3_3};
                break;

            default:
                break;
        }
        Intent intent = new Intent(getActivity(), BannerDetailActivity.class);
        intent.putExtra("data", bannerDetailIds);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart(className);
        super.onResume();
        // The first advance comes 2000 ms after resume; later ones follow every 5000 ms.
        handler.postDelayed(runnable, 2000);

    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(className);
        super.onPause();
        // Removing the pending runnable stops rotation while the screen is not visible. Removing
        // it here keeps a second resume from starting a second loop alongside the first.
        handler.removeCallbacks(runnable);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both references are cleared once the fragment is destroyed, after onPause has already
        // removed the pending runnable.
        runnable = null;
        handler = null;
    }
}
