/*
 * Lists the fare segments and the total price of the order held in DidiConfig.orderDetail. It
 * fetches nothing itself, so the field must be non-null before this screen starts;
 * PayCarFareActivity sets it after a successful query or a resume.
 */
package com.talletia.bee2c.rentcar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.rentcar.entity.DidiOrderDetail;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.view.PressImageView;

public class RentCarPayDetailActivity extends Bee2cBaseActivity implements View.OnClickListener {

    private CommonAdapter<DidiOrderDetail.DidiFareSegment> mAdapter;
    
    private ListView mListView;

    private PressImageView backPress;

    private TextView tvTitle;
    
    private TextView tvPrice;
    
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_car_pay_detail);
        
        getData();
        initView();
        initListener();
    }

    private void getData () {
    }

    private void initView () {
        backPress = (PressImageView)findViewById(R.id.common_title_bar_layout_back_pressview);
        tvTitle = (TextView)findViewById(R.id.common_title_bar_layout_titlebar_tv);
        mListView = (ListView)findViewById(R.id.activity_rent_pay_car_detail_lv_price);
        // Each row shows a segment name and its amount, taken from the detail list of the shared
        // order.
        mAdapter = new CommonAdapter<DidiOrderDetail.DidiFareSegment>(this, DidiConfig.orderDetail.getPrice().getDetail(), R.layout.pay_detail_list_item) {
            
            @Override
            public void convert (ViewHolder helper, DidiOrderDetail.DidiFareSegment item) {
                helper.setText(R.id.pay_detail_list_item_tv_pay_name, item.getName());
                helper.setText(R.id.pay_detail_list_item_tv_pay_price, item.getAmount()+"元");
            }
        };
        mListView.setAdapter(mAdapter);
        tvTitle.setText("车费详情");
        tvPrice = (TextView)findViewById(R.id.activity_rent_pay_car_detail_tv_price);
        // The total is turned into text by string concatenation, with no unit suffix, unlike the
        // row amounts.
        tvPrice.setText(DidiConfig.orderDetail.getPrice().getTotal_price()+"");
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
    public void onBackPressed () {
        // After the default back handling, finishActivity is also called.
        super.onBackPressed();
        finishActivity();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
    }

}
