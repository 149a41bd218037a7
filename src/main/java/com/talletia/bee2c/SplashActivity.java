/*
 * Shows a swipeable welcome carousel of four full-screen images. Tapping the last page stores
 * false under "first" and closes the screen. While the activity is in the foreground the
 * "front.splash" preference is true, and back presses are ignored so the carousel cannot be left
 * that way.
 */
package com.talletia.bee2c;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.flight.adapter.MyPagerAdapter;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.PreferenceUtil;

import java.util.ArrayList;

/**
 * 功能： 程序欢迎界面Activity
 */
public class SplashActivity extends Bee2cBaseActivity
        implements View.OnClickListener {

    private ViewPager mPager;//页卡内容
    private MyPagerAdapter mAdapter;// 适配器
    private ArrayList<View> views;//滑动的图片集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.e("SplashActivity.................");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_layout);

        getData();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        // Set to true before super.onResume and back to false in onPause, so other code can tell
        // whether the welcome screen is in front.
        PreferenceUtil.put(this, "front.splash", true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        PreferenceUtil.put(this, "front.splash", false);
        super.onPause();
    }

    private void getData() {
        int[] images = {R.drawable.splash_view_bg0, R.drawable.splash_view_bg1,
                R.drawable.splash_view_bg2, R.drawable.splash_view_bg3};
        views = new ArrayList<>();

        for (int i = 0; i < images.length; i++) {
            //为每张图片创建一个视图
            ImageView v = new ImageView(this);
            v.setScaleType(ImageView.ScaleType.FIT_XY);
            v.setImageResource(images[i]);
            views.add(v);
        }
        // Only the last image gets the click listener, so the earlier pages cannot close the
        // carousel.
        views.get(images.length-1).setOnClickListener(this);
    }

    private void initView() {
        mPager = (ViewPager) findViewById(R.id.activity_splash_layout_viewpager);
        mAdapter = new MyPagerAdapter(views);
        mPager.setAdapter(mAdapter);
        //当前的页卡编号
        mPager.setCurrentItem(0);
    }

    private void initListener() {
    }

    @Override
    public void onClick(View v) {
        PreferenceUtil.put(this, "first", false);
        finishActivity();
    }

    @Override
    public void onBackPressed() {
    }
}
