/*
 * Builds the booking-notice tab of a tour detail screen. When the fragment is attached it takes
 * the product info from the hosting TourDetailActivity, and when its view is created it fills
 * three text views from that info. The three text views hold the notices, the items the fee
 * excludes and the items the fee includes. All three lists are rendered the same way, one
 * "index.content" line per item. Android calls onAttach before onCreateView, so info is already
 * set when initView reads it.
 */
package com.talletia.bee2c.travel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.bee2c.travel.activity.TourDetailActivity;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.TourCommonListItem;
import com.talletia.etc.model.mobile.TourProductInfo;

import java.util.List;

/**
 * 预订须知
 */
public class TourProductBookAttentionFragment extends Bee2cBaseFragment {

    /**
     * Set in onAttach and read in initView, which dereferences it directly, so the host activity
     * must return a non-null product.
     */
    private TourProductInfo info; // 产品基本信息

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tour_product_book_attention_layout, null);
        // The text is filled before the view is returned, so the tab shows the notices on its
        // first draw.
        initView(view);
        return view;
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        TextView tvNotice = (TextView) view.findViewById(R.id.fragment_tour_product_book_attention_layout_tv_notice); // 注意事项
        TextView tvExclude = (TextView) view.findViewById(R.id.fragment_tour_product_book_attention_layout_tv_fee_exclude);//费用不含
        TextView tvInclude = (TextView) view.findViewById(R.id.fragment_tour_product_book_attention_layout_tv_fee_include);//费用包含

        //注意事项
        List<TourCommonListItem> zyts = info.getZyts();
        // When NullU.isNotNull rejects the list, the text view keeps whatever text the layout
        // gives it.
        if (NullU.isNotNull(zyts)) {
            StringBuilder sbNotice = new StringBuilder();
            for (int i = 0; i < zyts.size(); i++) {
                TourCommonListItem notice = zyts.get(i);
                // The number shown comes from the item's own index, not from i. An item with index
                // 3 and content "Bring ID" adds "3.Bring ID\n". Every line, the last included,
                // ends with a newline.
                sbNotice.append(notice.getIndex()).append(".").append(notice.getContent()).append("\n");
            }
            tvNotice.setText(sbNotice.toString());
        }

        //费用不含
        if (NullU.isNotNull(info.getFybbh())) {
            List<TourCommonListItem> feeExclude = info.getFybbh();
            StringBuffer sbExclude = new StringBuffer();
            for (int i = 0; i < feeExclude.size(); i++) {
                TourCommonListItem exclude = feeExclude.get(i);
                sbExclude.append(exclude.getIndex()).append(".").append(exclude.getContent()).append("\n");
            }
            tvExclude.setText(sbExclude.toString());
        }

        //费用包含
        if (NullU.isNotNull(info.getFybh())) {
            List<TourCommonListItem> feeInclude = info.getFybh();
            StringBuffer sbInclude = new StringBuffer();
            for (int i = 0; i < feeInclude.size(); i++) {
                TourCommonListItem include = feeInclude.get(i);
                sbInclude.append(include.getIndex()).append(".").append(include.getContent()).append("\n");
            }
            tvInclude.setText(sbInclude.toString());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        TourDetailActivity ac = (TourDetailActivity) activity;
        info = ac.getProductInfo();
    }
}
