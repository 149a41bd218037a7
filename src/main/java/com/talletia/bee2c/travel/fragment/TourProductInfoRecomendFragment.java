/*
 * Builds the product-recommendation tab from three MyListViews, each fed by a CommonAdapter over
 * one list from the product info that the host TourDetailActivity supplies in onAttach.
 * Recommendations appear as red, star-prefixed, 14sp rows. Product features appear as plain text
 * rows. The journey overview appears as rows labelled D1, D2 and so on, taken from each row's
 * position. Each adapter's convert method receives a recycled ViewHolder and one item, and only
 * sets the text and styling of that row.
 */
package com.talletia.bee2c.travel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.travel.activity.TourDetailActivity;
import com.talletia.bee2c.view.MyListView;
import com.talletia.etc.model.mobile.TourCommonListItem;
import com.talletia.etc.model.mobile.TourProductInfo;

public class TourProductInfoRecomendFragment extends Bee2cBaseFragment {

    /**
     * Assigned in onAttach and dereferenced in initView, so it must be non-null before the view is
     * created.
     */
    private TourProductInfo info; // 产品基本信息

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tour_detail_recommend, null);
        initView(view);
        return view;
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        //产品推荐
        MyListView lvRecommend = (MyListView) view.findViewById(R.id.fragment_tour_detail_recommend_lv_pm_recommend);
        // The adapter is bound to info.getCpjltj(); convert runs once for each row that the list
        // displays.
        CommonAdapter<TourCommonListItem> proRecAdapter = new CommonAdapter<TourCommonListItem>(getActivity(), info.getCpjltj(), R.layout.single_text_layout) {
            @Override
            public void convert(ViewHolder helper, TourCommonListItem item) {
                TextView tv = (TextView) helper.getView(R.id.single_text_tv);
                // TextView.setTextSize(float) takes scaled pixels, so the size follows the user's
                // font scale.
                tv.setTextSize(14);
                // Styling is applied on every convert call, because a recycled row must be reset
                // each time.
                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv.setTextColor(getActivity().getResources().getColor(R.color.new_flight_text_red));
                // A star and a space are prefixed to the item content, so "Free transfer" is shown
                // as "★ Free transfer".
                tv.setText("★ " + item.getContent());
            }
        };
        lvRecommend.setAdapter(proRecAdapter);

        //产品特色
        MyListView lvProCha = (MyListView) view.findViewById(R.id.fragment_tour_detail_recommend_lv_product_characteristics);
        // Feature rows take only the item content; the row layout supplies all the styling.
        CommonAdapter<TourCommonListItem> journeyAdapter = new CommonAdapter<TourCommonListItem>(getActivity(), info.getXcts(), R.layout.tour_detail_fragment_recommend_travel_pro_special_list_item) {
            @Override
            public void convert(ViewHolder helper, TourCommonListItem item) {
                helper.setText(R.id.tour_detail_fragment_recommend_travel_pro_special_list_item_tv, item.getContent());
            }
        };
        lvProCha.setAdapter(journeyAdapter);

        //行程概要
        MyListView lvJourneyOverview = (MyListView) view.findViewById(R.id.fragment_tour_detail_recommend_lv_journey_overview);
        // Bound to info.getXcgy(), one row per day in list order.
        CommonAdapter<TourCommonListItem> jouneyOverviewAdapter = new CommonAdapter<TourCommonListItem>(getActivity(), info.getXcgy(), R.layout.tour_detail_fragment_recommend_travel_overview_list_item) {
            @Override
            public void convert(ViewHolder helper, TourCommonListItem item) {
                // getPosition is zero-based, so the first row reads "D1" and the third reads "D3".
                // The label depends on the row position, not on any field of the item.
                helper.setText(R.id.tour_detail_fragment_recommend_travel_overview_list_item_tv_day, "D" + (helper.getPosition() + 1));
                helper.setText(R.id.tour_detail_fragment_recommend_travel_overview_list_item_tv_overview, item.getContent());
            }
        };
        lvJourneyOverview.setAdapter(jouneyOverviewAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TourDetailActivity ac = (TourDetailActivity) activity;
        // The cast requires TourDetailActivity as the host; any other activity causes a
        // ClassCastException here.
        info = ac.getProductInfo();
    }
}
