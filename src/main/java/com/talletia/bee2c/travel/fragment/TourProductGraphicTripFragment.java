/*
 * Shows the illustrated itinerary tab as an expandable list. onAttach takes the product info from
 * TourDetailActivity. onCreateView builds an adapter over info.getTwxc() together with a handler,
 * sets it on the list and passes the list to a ViewUtils height helper. It then registers expand
 * and collapse listeners that call further ViewUtils helpers on every group change. initView has
 * to run before initListener, because the listeners are attached to the list view that initView
 * looks up.
 */
package com.talletia.bee2c.travel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.bee2c.travel.activity.TourDetailActivity;
import com.talletia.bee2c.travel.adapter.GraphicTripExpandListViewAdapter;
import com.talletia.bee2c.util.ViewUtils;
import com.talletia.bee2c.view.ExpandListViewForScrollView;
import com.talletia.etc.model.mobile.TourProductInfo;

/**
 * 图文行程
 */
public class TourProductGraphicTripFragment extends Bee2cBaseFragment {

    /**
     * Looked up in initView; the expand and collapse listeners capture this field, so it has to be
     * set before initListener runs.
     */
    private ExpandListViewForScrollView listViewForScrollView;//可展开的listview

    private TourProductInfo info; // 产品基本信息

    /**
     * Created in initView over the itinerary list; it also receives mHandler so that it can post
     * messages back to the fragment.
     */
    private GraphicTripExpandListViewAdapter mAdapter;

    // 传给适配器的handler
    Handler mHandler = new Handler() {
        // Created with the no-argument Handler constructor, so its messages are delivered on the
        // looper of the thread that builds the fragment.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tour_product_graphic_trip, null);
        initView(view);
        // Called after initView, since the listeners are registered on the list view that initView
        // assigns.
        initListener();
        return view;
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        listViewForScrollView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The group-specific helper runs first, and only then is the whole view group
                // resized with setViewGroupHeightBasedOnChildren.
                ViewUtils.setExpandedListViewHeightBasedOnChildren(listViewForScrollView, groupPosition);
                ViewUtils.setViewGroupHeightBasedOnChildren(listViewForScrollView);
            }
        });
        listViewForScrollView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Collapse mirrors expand: the per-group helper runs, then the whole-group resize.
                ViewUtils.setCollapseListViewHeightBasedOnChildren(listViewForScrollView, groupPosition);
                ViewUtils.setViewGroupHeightBasedOnChildren(listViewForScrollView);
            }
        });
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        //可展开的ListView
        listViewForScrollView = (ExpandListViewForScrollView) view.findViewById(R.id.fragment_tour_product_graphic_trip_expand_listview);
        // Replaces the default group indicator with the listitem_selector drawable.
        listViewForScrollView.setGroupIndicator(getResources().getDrawable(R.drawable.listitem_selector));
        //设置数据
        mAdapter = new GraphicTripExpandListViewAdapter(getActivity(), info.getTwxc(), mHandler);
        listViewForScrollView.setAdapter(mAdapter);
        // Runs once the adapter has been set, so the list it receives already holds the itinerary
        // groups.
        ViewUtils.setListViewHeightBasedOnChildren(listViewForScrollView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TourDetailActivity ac = (TourDetailActivity) activity;
        // info must be set here before onCreateView, because initView passes info.getTwxc()
        // straight to the adapter.
        info = ac.getProductInfo();
    }
}
