/*
 * Lays out car type names in a horizontal row. Each item gets one vertical column holding a name
 * line and an initially empty price line, and a zero-width weight-1 spacer between neighbouring
 * columns spreads them out. setText rebuilds every child from a list, falling back to four named
 * default items when given null; init calls it with null, so items is set from construction on.
 * showPrice then fills price lines by matching each price's code against an item's car level.
 * Spacers follow every column but the last, so column i is child 2*i.
 */
package com.talletia.bee2c.rentcar.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.bee2c.rentcar.entity.CarType;
import com.talletia.bee2c.rentcar.entity.EstimatePrice;
import com.talletia.bee2c.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个Text平均分布的LinearLayout
 * 所有Text均包含上下两段，上面是主要Text，下面是说明Text
 */

public class CarTypeTextLayout extends LinearLayout {

	/**
	 * Items currently shown, in column order; setprice uses their indices to find columns.
	 */
	private List<CarType.CarTypeItem> items;

	public CarTypeTextLayout(Context context) {
		super(context);
		init();
	}

	public CarTypeTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CarTypeTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(21)
	public CarTypeTextLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setText(null);
	}

	/**
	 * A null list changes nothing. Prices are applied one by one, so a later price with the same
	 * code overwrites an earlier one.
	 */
	public void showPrice(List<EstimatePrice> prices){
		if(prices!=null) {
			for (int i = 0; i < prices.size(); i++) {
				EstimatePrice price = prices.get(i);
				setprice(price);
			}
		}
	}

	public void setprice(EstimatePrice price){
		for (int i = 0; i < items.size(); i++) {
			CarType.CarTypeItem item = items.get(i);
			// Items with car level 0 are never priced; a level of 2 matches only a code of exactly
			// "2".
			if (item.getCar_level() != 0 && String.valueOf(item.getCar_level()).equals(price.getCode())) {
				// Columns sit at even child indices because a spacer follows each one, and the
				// price line is the column's second child.
				LinearLayout vll = (LinearLayout)getChildAt(i * 2);
				TextView tvPrice = (TextView) vll.getChildAt(1);
				tvPrice.setText("约"+price.getPrice()+"元");
			}
		}
	}

	public void setText(List<CarType.CarTypeItem> items) {

		//default data
		L.e((items==null? "没有车型数据" : new Gson().toJson(items).toString()));
		if(items==null) {
			items = new ArrayList<CarType.CarTypeItem>();
			CarType.CarTypeItem item = new CarType.CarTypeItem();
			item.setName("普通型");
			items.add(item);
			CarType.CarTypeItem item1 = new CarType.CarTypeItem();
			item1.setName("舒适型");
			items.add(item1);
			CarType.CarTypeItem item2 = new CarType.CarTypeItem();
			item2.setName("商务型");
			items.add(item2);
			CarType.CarTypeItem item3 = new CarType.CarTypeItem();
			item3.setName("豪华型");
			items.add(item3);

			// This empties the previously held list in place. That list is this layout's own
			// copy, so no other holder sees it cleared.
			if(this.items!=null){
				this.items.clear();
			}
			this.items = items;
		}else {
			// The list is copied, so later changes to the caller's list do not reach the layout.
			this.items = new ArrayList<CarType.CarTypeItem>(items);

		}
		if (getChildCount() > 0) {
			removeAllViews();
		}
		for (int i = 0; i < this.items.size(); i++) {
			LinearLayout ll=new LinearLayout(getContext());
			ll.setOrientation(LinearLayout.VERTICAL);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// After either branch, items and this.items hold the same items. A single item gets
			// weight 1 so it is centred.
			if(items.size() == 1){
				params.gravity = Gravity.CENTER_HORIZONTAL;
				params.weight = 1;
			}

			CarType.CarTypeItem item = this.items.get(i);

			String name = item.getName();
			TextView tvName = new TextView(getContext());
			tvName.setTextColor(getResources().getColor(R.color.new_flight_text_black));
			tvName.setTextSize(14);
			// The first column's text aligns left, the last aligns right and the rest centre,
			// which keeps the outer names against the layout's edges.
			int s = Gravity.CENTER;
			if(items.size() == 1){
				s = Gravity.CENTER;
			}else  if(i==0)
				s = Gravity.LEFT;
			else  if(i==this.items.size()-1)
				s = Gravity.RIGHT;
			else
				s = Gravity.CENTER;
			tvName.setGravity(s);
			tvName.setText(name);
			ll.addView(tvName);

			String deStr = "";

			TextView tvPrice = new TextView(getContext());
			tvPrice.setTextColor(getResources().getColor(R.color.new_flight_text_gray));
			tvPrice.setTextSize(12);
			tvPrice.setGravity(s);
			// The price line stays empty until setprice fills it.
			tvPrice.setText(deStr);
			ll.addView(tvPrice);

			addView(ll, params);

			if(items.size() == 1){

			}else{
				// Spacers share the leftover width equally, which spreads the columns evenly; none
				// follows the last column.
				if(i!=this.items.size()-1) {
					L.e("++++++++++++++++++++++++++++++++++++++");
					LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					p.weight = 1;
                    p.width = 0;
					addView(new View(getContext()), p);

				}
			}
		}

		// There are no children only when the given list was empty.
		if (getChildCount() == 0) {
			setGravity(Gravity.CENTER_HORIZONTAL);
		}
	}


}
