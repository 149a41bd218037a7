/*
 * Shows each string of the given array as a button in a grid and reports taps upward. getView
 * inflates a fresh row for every position, writes the string onto its button, and forwards the
 * button's current text to the registered OnButtonClickListener.
 */
package com.talletia.bee2c.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.fenretec.android.R;

public class ButtonGridViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the labels that become button texts; its length is the item count.
	 */
	private final String[] monthArray;// 放"一","二"...tag

	public ButtonGridViewAdapter(Context context, String[] months) {
		this.context = context;
		monthArray = months;

	}

	public int getCount() {
		return monthArray.length;
	}

	public Object getItem(int position) {
		return monthArray[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView,
			ViewGroup parent) {

		View v = LayoutInflater.from(context).inflate(
				R.layout.flight_bargain_ticket_month_choose_layout, null);
		final Button mRb = (Button) v
				.findViewById(R.id.flight_bargain_ticket_time_btn);
		mRb.setText(monthArray[position]);
		// setOnButtonClickListener must have been called before any tap, because the listener
		// field is read here without a null check.
		mRb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mButtonClickListener.ButtonClick(mRb.getText().toString());

			}
		});

		return v;
	}

	OnButtonClickListener mButtonClickListener;

	public void setOnButtonClickListener(
			OnButtonClickListener mButtonClickListener) {
		this.mButtonClickListener = mButtonClickListener;

	}

	public interface OnButtonClickListener {
		public void ButtonClick(String info);

	}

}
