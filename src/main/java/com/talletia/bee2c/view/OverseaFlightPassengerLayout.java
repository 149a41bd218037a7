/*
 * Builds a read-only passenger list for an overseas flight order, entirely in code, from a list of
 * MobileIntairOrder entries given to the constructor. For each passenger it stacks four
 * label/value rows: English name, card type and number, phone, and price. The rows are separated
 * by 1px gray lines, and an 8px gray band sits between passengers. Sizes and colors are resolved
 * once in init before any rows are created. Only the list constructor produces content; the XML
 * constructors leave the layout empty.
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
import com.talletia.etc.model.mobile.MobileIntairOrder;

import java.util.List;

public class OverseaFlightPassengerLayout extends LinearLayout {

	/**
	 * Held by reference as passed in; stays null when the view comes from any other constructor,
	 * or when the list given is empty.
	 */
	private List<MobileIntairOrder> passengers;

	public OverseaFlightPassengerLayout(Context context) {
		super(context);
	}

	/**
	 * A null or empty list returns before init, so the view keeps no children and LinearLayout's
	 * default orientation.
	 */
	public OverseaFlightPassengerLayout(Context context,
			List<MobileIntairOrder> passengers) {
		this(context);
		if (passengers == null || passengers.size() == 0) {
			return;
		}
		this.passengers = passengers;
		init(context);
	}

	/**
	 * Start in dp and are overwritten with pixels by init, which runs at most once per instance,
	 * so they are never converted twice; at density 2.0 they become 160 and 80 px.
	 */
	private int width = 80;
	/**
	 * TextView.setTextSize(float) reads this as sp, so it is not converted like width and height.
	 */
	private int textSize = 14;
	private int height = 40;
	/**
	 * Label color, used for the left column and also set on the price value before its spans are
	 * applied.
	 */
	private int textColor;
	/**
	 * Value color for the name, card and phone values, and for the non-amount parts of the price
	 * text.
	 */
	private int textContentColor;

	/**
	 * The context argument is used only to look up the red price color; everything else goes
	 * through getContext(), which is the same context handed to super.
	 */
	private void init(Context context) {
		width = DensityUtil.dip2px(getContext(), width);
		height = DensityUtil.dip2px(getContext(), height);
		L.i("width:" + width + ",height:" + height);
		textColor = getContext().getResources().getColor(R.color.gray_99);
		textContentColor = getContext().getResources().getColor(R.color.black_3);
		// Vertical stacking is set here rather than in the constructor, so an empty layout never
		// gets it.
		this.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < passengers.size(); i++) {
			MobileIntairOrder passenger = passengers.get(i);
			LinearLayout llName = new LinearLayout(getContext());
			llName.setOrientation(LinearLayout.HORIZONTAL);
			// The same LayoutParams object is reused for all four rows of one passenger, and the
			// same holds for params8, params7 and paramsLine1 below; changing one of them later
			// would change every row that shares it. A fresh set is created for each passenger.
			LinearLayout.LayoutParams paramsName = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llName.setLayoutParams(paramsName);
			TextView tvNameLeft = new TextView(getContext());
			// Fixed-width label column, so values line up across every row and every passenger.
			LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(
					width, height);
			params8.gravity = Gravity.CENTER_VERTICAL;
			tvNameLeft.setLayoutParams(params8);
			tvNameLeft.setTextSize(textSize);
			tvNameLeft.setTextColor(textColor);
			tvNameLeft.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tvNameLeft.setText("证件英文名");
			llName.addView(tvNameLeft);
			TextView tvName = new TextView(getContext());
			// MATCH_PARENT with weight 1 makes the value take whatever width is left beside the
			// fixed label.
			LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			params7.weight = 1;
			params7.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			tvName.setLayoutParams(params7);
			tvName.setTextSize(textSize);
			tvName.setTextColor(textContentColor);
			tvName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tvName.setText(passenger.getFullName());
			llName.addView(tvName);
			addView(llName);
			View vLineName = new View(getContext());
			LinearLayout.LayoutParams paramsLine1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			vLineName.setLayoutParams(paramsLine1);
			vLineName.setBackgroundColor(getContext().getResources().getColor(
					R.color.gray_cc));
			addView(vLineName);

			LinearLayout llCard = new LinearLayout(getContext());
			llCard.setOrientation(LinearLayout.HORIZONTAL);
			llCard.setLayoutParams(paramsName);
			TextView tvCard = new TextView(getContext());
			tvCard.setLayoutParams(params8);
			tvCard.setTextSize(textSize);
			tvCard.setTextColor(textColor);
			tvCard.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// The label for this row is not fixed text: it is whatever Util maps the passenger's
			// card type id to.
			tvCard.setText(Util.getCardTypeFromCardTypeId(passenger
					.getCardType()));
			llCard.addView(tvCard);
			TextView tvCardId = new TextView(getContext());
			tvCardId.setLayoutParams(params7);
			tvCardId.setTextSize(textSize);
			tvCardId.setTextColor(textContentColor);
			tvCardId.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// Shows the string returned by Util.getHideCardIdString for the card number, not the
			// raw number.
			tvCardId.setText(Util.getHideCardIdString(passenger.getCardNum()));
			llCard.addView(tvCardId);
			addView(llCard);
			View vLineCard = new View(getContext());
			vLineCard.setLayoutParams(paramsLine1);
			vLineCard.setBackgroundColor(getContext().getResources().getColor(
					R.color.gray_cc));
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
			tvPhone.setTextColor(textContentColor);
			tvPhone.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tvPhone.setText(passenger.getMobilePhone());
			llPhone.addView(tvPhone);

			addView(llPhone);

			View vLinePhone = new View(getContext());
			vLinePhone.setLayoutParams(paramsLine1);
			vLinePhone.setBackgroundColor(getContext().getResources().getColor(
					R.color.gray_cc));
			addView(vLinePhone);

			LinearLayout llPrice = new LinearLayout(getContext());
			llPrice.setOrientation(LinearLayout.HORIZONTAL);
			llPrice.setLayoutParams(paramsName);
			TextView tvPriceLeft = new TextView(getContext());
			tvPriceLeft.setLayoutParams(params8);
			tvPriceLeft.setTextSize(textSize);
			tvPriceLeft.setTextColor(textColor);
			tvPriceLeft.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tvPriceLeft.setText("费  用");
			llPrice.addView(tvPriceLeft);

			TextView tvPrice = new TextView(getContext());
			tvPrice.setLayoutParams(params7);
			tvPrice.setTextSize(textSize);
			tvPrice.setTextColor(textColor);
			tvPrice.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

			String ticketPriceText = String.valueOf(passenger.getTicketPrice());
			String taxText = String.valueOf(passenger.getTax());

			int redColor = context.getResources().getColor(
					R.color.new_flight_text_red);

			int[] colors = { textContentColor, redColor, textContentColor,
					redColor };
			// Splitting on ';' gives four pieces that line up with colors by index. For example, a
			// price that prints as "1200" and a tax of "350" give "票价:", "￥1200", " 税费:", "￥350",
			// and only the two amounts are drawn in red.
			String[] strs = ("票价:;￥" + ticketPriceText + "; 税费:;￥" + taxText)
					.split(";");

			Util.setColorText(tvPrice, strs, colors);
			llPrice.addView(tvPrice);

			addView(llPrice);

			// The thicker 8px band is added only between passengers, so nothing trails the last
			// price row.
			if (i != passengers.size() - 1) {
				View vLinePrice = new View(getContext());
				LinearLayout.LayoutParams paramsLineN = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 8);
				vLinePrice.setLayoutParams(paramsLineN);
				vLinePrice.setBackgroundColor(getContext().getResources()
						.getColor(R.color.gray_cc));
				addView(vLinePrice);
			}
		}
	}

	/**
	 * XML inflation path: builds no rows and leaves passengers null.
	 */
	public OverseaFlightPassengerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public OverseaFlightPassengerLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

}
