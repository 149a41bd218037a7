/*
 * Lists each passenger with a nested list of every insurance product, and records at most one
 * chosen product per passenger key. Passengers and products arrive as serializable extras under
 * PASSENGER and INSURANCES. Choices live in singleChoice, keyed by the passenger's card number,
 * card type and owner name joined together, with the insurance code as the value. Tapping a
 * product's icon toggles the choice and redraws that passenger's product list. Tapping and the
 * choice icons work only when MyApplication.isCompany is true and AppConfigBiz says the flight
 * order needs no payment.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobileInsuranceProduct;

import java.util.HashMap;
import java.util.List;

/**
 * 保险页面
 * 
 */
public class FlightInsuranceActivity extends Bee2cBaseActivity implements
		View.OnClickListener {
	/**
	 * Intent extra key for the passenger list; the value must be a serializable List of
	 * passengers.
	 */
	public static final String PASSENGER = "passenger";
	/**
	 * Intent extra key for the insurance product list, read the same way.
	 */
	public static final String INSURANCES = "insurances";
	private PressImageView backPress;
	private TextView tvTitle, tvRight;
	private ListView lvPassenger;
	private CommonAdapter<MobileCommonPassenger> pAdapter;
	private List<MobileCommonPassenger> passengers;
	private List<MobileInsuranceProduct> products;
	/**
	 * Maps a passenger key to the one insurance code chosen for that passenger.
	 */
	private HashMap<String, String> singleChoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_insurance);
		getData();
		initView();
		initListener();
	}

	private void getData() {
		Intent in = getIntent();
		passengers = (List<MobileCommonPassenger>) in
				.getSerializableExtra(PASSENGER);
		products = (List<MobileInsuranceProduct>) in
				.getSerializableExtra(INSURANCES);
		if (passengers == null || passengers.size() == 0 || products == null
				|| products.size() == 0) {
			// An absent or empty list of either kind ends the screen through finishActivity.
			finishActivity();
		}
		singleChoice = new HashMap<String, String>();
	}

	private void initView() {
		backPress = (PressImageView) this
				.findViewById(R.id.common_title_bar_layout_back_pressview);
		tvTitle = (TextView) this
				.findViewById(R.id.common_title_bar_layout_titlebar_tv);
		tvRight = (TextView) this
				.findViewById(R.id.common_title_bar_layout_titlebar_tv_right);
		tvTitle.setText("保险");
		tvRight.setText("确定");

		lvPassenger = (ListView) this
				.findViewById(R.id.activity_flight_insurance_lv);
		// Each passenger row gets its own inner product adapter through setInsuranceItem.
		pAdapter = new CommonAdapter<MobileCommonPassenger>(this, passengers,
				R.layout.flight_insurance_list_layout) {
			@Override
			public void convert(ViewHolder helper, MobileCommonPassenger item) {
				helper.setText(R.id.flight_insurance_list_layout_tv_name,
						item.getOwnerName());
				ListView lv = helper.getView(R.id.flight_insurance_list_layout_lv);
				setInsuranceItem(item, lv);
			}
		};
		lvPassenger.setAdapter(pAdapter);
	}

	private void setInsuranceItem(final MobileCommonPassenger p,
			final ListView lv) {
		// Every passenger's inner list shows the same products list; only the passenger captured
		// here differs between adapters.
		CommonAdapter<MobileInsuranceProduct> iAdapter = new CommonAdapter<MobileInsuranceProduct>(
				this, products, R.layout.flight_insurance_list_item) {
			@Override
			public void convert(ViewHolder helper,
					final MobileInsuranceProduct item) {
				ImageView ivSel = helper
						.getView(R.id.flight_insurance_list_item_iv);
				ivSel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Without this company and no-payment condition, taps change nothing.
						if (MyApplication.isCompany
								&& !AppConfigBiz.getInstance()
										.needPayFlightOrder()) {
							choiceOrUnChoiceSingle(p, item);
							// Redraws only this passenger's inner list, so the icons reflect the
							// updated map.
							notifyDataSetChanged();
						}
					}
				});
				// When the condition is false the icon is left as it is.
				if (MyApplication.isCompany
						&& !AppConfigBiz.getInstance().needPayFlightOrder()) {
					ivSel.setImageResource(isSingleChoiced(p, item) ? R.drawable.icon_choice36
							: R.drawable.icon_nochoice36);
				}
			}
		};
		lv.setAdapter(iAdapter);
	}

	private void choiceOrUnChoiceSingle(MobileCommonPassenger p,
			MobileInsuranceProduct item) {
		// The key is plain concatenation; for example, card "123", type "1" and name "AB" give
		// "1231AB".
		String id = p.getCardNum() + p.getCardType() + p.getOwnerName();
		String inCode = item.getInsuranceCode();
		// Tapping the already-chosen product clears the choice; tapping another product replaces
		// it, so each key holds one code at most.
		if (singleChoice.get(id) != null && singleChoice.get(id).equals(inCode)) {
			singleChoice.remove(id);
		} else {
			singleChoice.put(id, inCode);
		}
	}

	private boolean isSingleChoiced(MobileCommonPassenger p,
			MobileInsuranceProduct item) {
		String id = p.getCardNum() + p.getCardType() + p.getOwnerName();
		String inCode = item.getInsuranceCode();
		// True only when this passenger's key currently maps to this product's code.
		return singleChoice.get(id) != null
				&& singleChoice.get(id).equals(inCode);
	}

	private void initListener() {
		backPress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here.
		switch (v.getId()) {
		case R.id.common_title_bar_layout_back_pressview:
			finishActivity();
			break;

		default:
			break;
		}
	}
}
