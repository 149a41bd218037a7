/*
 * Builds, in code, a read-only list of MobilePassenger entries given to the constructor. For each
 * passenger it stacks three label/value rows: name, card type and number, and phone. A 1px gray
 * line follows the name and card rows, and another one is added between passengers. Dimensions and
 * the single text color are resolved in init before any rows are made. Only the list constructor
 * fills the view.
 */
package com.talletia.bee2c.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DensityUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.Util;
import com.talletia.etc.model.mobile.MobilePassenger;

import java.util.List;

public class ShowMobilePassengerLayout extends LinearLayout {

	/**
	 * Kept as passed and read only during init; stays null for XML-inflated instances or when the
	 * list is empty.
	 */
	private List<MobilePassenger> passengers;

	public ShowMobilePassengerLayout(Context context) {
		super(context);
	}

	/**
	 * With a null or empty list, init is skipped, so there are no rows and the orientation stays
	 * the LinearLayout default.
	 */
	public ShowMobilePassengerLayout(Context context,
			List<MobilePassenger> passengers) {
		this(context);
		if (passengers == null || passengers.size() == 0) {
			return;
		}
		this.passengers = passengers;
		init();
	}

	/**
	 * Given in dp and replaced by pixel values inside init; init runs at most once, from the list
	 * constructor, so no value is converted twice.
	 */
	private int width = 80;
	/**
	 * Interpreted as sp by TextView.setTextSize(float).
	 */
	private int textSize = 14;
	private int height= 40;
	/**
	 * One color serves both labels and values here.
	 */
	private int textColor;

	/**
	 * Works only when passengers is non-empty, which the calling constructor guarantees.
	 */
	private void init() {
		width = DensityUtil.dip2px(getContext(), width);
		height = DensityUtil.dip2px(getContext(), height);
		L.i("width:" + width + ",height:" + height);
		textColor = getContext().getResources().getColor(R.color.gray_99);
		this.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < passengers.size(); i++) {
			MobilePassenger passenger = passengers.get(i);
			LinearLayout llName = new LinearLayout(getContext());
			llName.setOrientation(LinearLayout.HORIZONTAL);
			// This LayoutParams instance is shared by all three rows of the same passenger, and
			// params8, params7 and paramsLine1 are shared the same way; each passenger gets a new
			// set.
			LinearLayout.LayoutParams paramsName = new LinearLayout.LayoutParams(
			 		LinearLayout.LayoutParams.MATCH_PARENT,
			 		LinearLayout.LayoutParams.WRAP_CONTENT);
			llName.setLayoutParams(paramsName);
			TextView tvNameLeft = new TextView(getContext());
			// Fixed label width keeps the value column aligned in every row.
			LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(
					width, height);
			params8.gravity = Gravity.CENTER_VERTICAL;
			tvNameLeft.setLayoutParams(params8);
			tvNameLeft.setTextSize(textSize);
			tvNameLeft.setTextColor(textColor);
			tvNameLeft.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tvNameLeft.setText("姓\t名");
			llName.addView(tvNameLeft);
			TextView tvName = new TextView(getContext());
			// Weight 1 on a MATCH_PARENT width lets the value take the space left after the label.
			LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(
					 LinearLayout.LayoutParams.MATCH_PARENT, height);
			params7.weight = 1;
			params7.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			tvName.setLayoutParams(params7);
			tvName.setTextSize(textSize);
			tvName.setTextColor(textColor);
			tvName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tvName.setText(passenger.getEmployeeName());
			llName.addView(tvName);
			addView(llName);
			View vLineName = new View(getContext());
			LinearLayout.LayoutParams paramsLine1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			vLineName.setLayoutParams(paramsLine1);
			vLineName.setBackgroundColor(getContext().getResources().getColor(R.color.gray_cc));
			addView(vLineName);
			
			LinearLayout llCard = new LinearLayout(getContext());
			llCard.setOrientation(LinearLayout.HORIZONTAL);
			llCard.setLayoutParams(paramsName);
			TextView tvCard = new TextView(getContext());
			tvCard.setLayoutParams(params8);
			tvCard.setTextSize(textSize);
			tvCard.setTextColor(textColor);
			tvCard.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// The label text depends on the passenger's card type id, as mapped by Util.
			tvCard.setText(Util.getCardTypeFromCardTypeId(passenger.getCardType()));
			llCard.addView(tvCard);
			TextView tvCardId = new TextView(getContext());
			tvCardId.setLayoutParams(params7);
			tvCardId.setTextSize(textSize);
			tvCardId.setTextColor(textColor);
			tvCardId.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// Displays the result of Util.getHideCardIdString for the card id rather than the raw
			// value.
			tvCardId.setText(Util.getHideCardIdString(passenger.getCardId()));
			llCard.addView(tvCardId);
			addView(llCard);
			View vLineCard = new View(getContext());
			vLineCard.setLayoutParams(paramsLine1);
			vLineCard.setBackgroundColor(getContext().getResources().getColor(R.color.gray_cc));
			addView(vLineCard);
			
			LinearLayout llPhone = new LinearLayout(getContext());
			llPhone.setOrientation(LinearLayout.HORIZONTAL);
			llPhone.setLayoutParams(paramsName);
			TextView tvPhoneLeft = new TextView(getContext());
			tvPhoneLeft.setLayoutParams(params8);
			tvPhoneLeft.setTextSize(textSize);
			tvPhoneLeft.setTextColor(textColor);
			tvPhoneLeft.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tvPhoneLeft.setText("联系电话");
			llPhone.addView(tvPhoneLeft);
			
			TextView tvPhone = new TextView(getContext());
			tvPhone.setLayoutParams(params7);
			tvPhone.setTextSize(textSize);
			tvPhone.setTextColor(textColor);
			tvPhone.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// The phone value also goes through Util.getHideCardIdString before display.
			tvPhone.setText(Util.getHideCardIdString(passenger.getMobilePhone()));
			llPhone.addView(tvPhone);
			
			addView(llPhone);
			
			// The line after the phone row is skipped for the last passenger, so only lines
			// between passengers are added here, and nothing trails the final row.
			if (i != passengers.size()-1) {
				View vLinePhone = new View(getContext());
				vLinePhone.setLayoutParams(paramsLine1);
				vLinePhone.setBackgroundColor(getContext().getResources().getColor(R.color.gray_cc));
				addView(vLinePhone);
			}
		}
	}
	
	/**
	 * Inflation path: builds no rows and leaves passengers null.
	 */
	public ShowMobilePassengerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public ShowMobilePassengerLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

}
