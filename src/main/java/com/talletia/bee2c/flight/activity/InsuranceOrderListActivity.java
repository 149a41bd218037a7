/*
 * Lists the insurance orders passed in by the launching Intent. initData reads them from the
 * "sel.insurances" extra. initView shows the first order's insure name in the header and binds
 * each order to a row through a CommonAdapter. initListener then wires the back button, so
 * onCreate must keep this order, because each step uses what the previous one set.
 */
package com.talletia.bee2c.flight.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileInsuranceOrder;

import java.util.Date;
import java.util.List;

public class InsuranceOrderListActivity extends Bee2cBaseActivity implements View.OnClickListener {

	private PressImageView backPress;

	private ListView lv;
	private TextView tvInsName, tvTitle;

	private CommonAdapter<MobileInsuranceOrder> adapter;
	private List<MobileInsuranceOrder> insuranceOrders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_order_list);
		initData();
		initView();
		initListener();
	}

	private void initData() {
		// If the extra is absent the list is null, and initView throws when it reads the first
		// order.
		insuranceOrders = (List<MobileInsuranceOrder>) getIntent().getSerializableExtra("sel.insurances");
	}

	private void initView() {
		backPress = (PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);
		tvTitle = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv);
		tvTitle.setText("保险详情");
		tvInsName = (TextView) findViewById(R.id.activity_insurance_order_list_tv_ins_name);
		// Only the first order's name is shown in the header, so the list must hold at least one
		// order; an empty list throws here.
		tvInsName.setText(insuranceOrders.get(0).getInsureName());
		lv = (ListView) findViewById(R.id.activity_insurance_order_list_lv);
		adapter = new CommonAdapter<MobileInsuranceOrder>(InsuranceOrderListActivity.this, insuranceOrders,
				R.layout.insurance_order_list_item) {

			@Override
			public void convert(ViewHolder helper, MobileInsuranceOrder item) {
				TextView tvOrderStatus = (TextView) helper.getView(R.id.insurance_order_list_item_tv_order_status);
				// Status "500" turns the status text red and any other status uses the title-bar
				// colour; equals is called on the literal, so a null status also takes the
				// title-bar colour.
				tvOrderStatus.setTextColor(InsuranceOrderListActivity.this.getResources().getColor(
						"500".equals(item.getInsureStatus()) ? R.color.btn_red_color : R.color.flight_new_title_bg_color));
				tvOrderStatus.setText(item.getInsureStatusName());
				helper.setText(R.id.insurance_order_list_item_tv_order_num, "保单编号：" + item.getInsuranceNum());
				helper.setText(R.id.insurance_order_list_item_tv_people, item.getInsurancePerson());
				helper.setText(R.id.insurance_order_list_item_tv_price, "￥" + item.getInsurePrize());

				helper.setText(R.id.insurance_order_list_item_tv_relative_num, item.getFlightNo());
				// Each bound passes through String.valueOf and must read as year, month, day,
				// hour, minute and second digits. It is shown to the minute with the seconds
				// dropped, and the two ends are joined by "至".
				Date fromDate = DateU.parse(String.valueOf(item.getInsureFromDate()), "yyyyMMddHHmmss");
				Date endDate = DateU.parse(String.valueOf(item.getInsureToDate()), "yyyyMMddHHmmss");
				helper.setText(
						R.id.insurance_order_list_item_tv_date,
						DateU.format(fromDate, "yyyy-MM-dd HH:mm") + "至"
								+ DateU.format(endDate, "yyyy-MM-dd HH:mm"));
			}
		};
		lv.setAdapter(adapter);

	}

	private void initListener() {
		backPress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_bar_layout_back_pressview:
			finishActivity();
			break;

		default:
			break;
		}
	}

}
