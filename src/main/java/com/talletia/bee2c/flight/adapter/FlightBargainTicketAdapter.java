/*
 * Shows lowest-price flight records as list rows with departure and arrival city, takeoff date
 * with weekday, price and discount. Data comes in through the constructor, updateDatas (replace)
 * or addDatas (append); each turns null into an empty list, so mInfos is non-null afterwards and
 * getView reads it by position.
 */
package com.talletia.bee2c.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DateU;
import com.talletia.etc.model.mobile.MobileMinPriceRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlightBargainTicketAdapter extends BaseAdapter {

	private Context context;
	private List<MobileMinPriceRecord> mInfos;

	public FlightBargainTicketAdapter(Context context,
			List<MobileMinPriceRecord> info) {
		if (info == null) {
			info = new ArrayList<MobileMinPriceRecord>();
		}
		this.context = context;
		this.mInfos = info;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos == null ? null : mInfos.get(position);
	}
	

	public List<MobileMinPriceRecord> getDatas() {
		if (mInfos == null) {
			mInfos = new ArrayList<MobileMinPriceRecord>();
		}
		return mInfos;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void updateDatas(List<MobileMinPriceRecord> info) {
		if (info == null) {
			info = new ArrayList<MobileMinPriceRecord>();
		}
		mInfos = info;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the list held now, which is the very list passed to the constructor or to
	 * updateDatas, so that caller's list grows too; a null or empty input only triggers a redraw.
	 */
	public void addDatas(List<MobileMinPriceRecord> info) {
		if (info == null) {
			info = new ArrayList<MobileMinPriceRecord>();
		}
		if (info != null && info.size() != 0) {
			mInfos.addAll(info);
		}
		notifyDataSetChanged();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.flight_bargain_ticket_listview_item, null);
			holder.fromCityNameText = (TextView) convertView
					.findViewById(R.id.flight_bargain_ticket_start_name_txt);
			holder.ToCityNameText = (TextView) convertView
					.findViewById(R.id.flight_bargain_ticket_arrive_name_txt);
			holder.TimeText = (TextView) convertView
					.findViewById(R.id.flight_bargain_ticket_time_txt);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.flight_bargain_ticket_price_txt);
			holder.discountText = (TextView) convertView
					.findViewById(R.id.flight_bargain_ticket_bargain_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MobileMinPriceRecord mobileMinPriceRecord = mInfos.get(position);

		holder.fromCityNameText.setText(mobileMinPriceRecord.getFromCityName());
		holder.ToCityNameText.setText(mobileMinPriceRecord.getToCityName());
		holder.TimeText.setText(getDate(mobileMinPriceRecord.getTakeoffDate()));
		holder.priceText
				.setText(mobileMinPriceRecord.getCurMinPrice().toString());

		// A discount of exactly 100 shows "不打折"; any other value becomes its first digit, a dot,
		// and its second digit plus "折", so 85 becomes "8.5折".
		if (mobileMinPriceRecord.getCurMinDiscount().longValue() == 100) {
			holder.discountText.setText("不打折");
		} else {

			String dis = "";
			try {
				dis = mobileMinPriceRecord.getCurMinDiscount().toString()
						.substring(0, 1)
						+ "."
						+ mobileMinPriceRecord.getCurMinDiscount().toString()
								.substring(1, 2) + "折";
			} catch (Exception e) {
				e.printStackTrace();
			}

			holder.discountText.setText(dis);
		}
		return convertView;
	}

	/**
	 * Joins DateU's date string, the space_key_4 string resource, and the weekday DateU derives
	 * from the same date written as a yyyyMMddHHmmss number.
	 */
	private String getDate(Date d) {
		String dateInfo = DateU.dateToStr(d);
		dateInfo = dateInfo + context.getString(R.string.space_key_4);
		dateInfo = dateInfo
				+ DateU.getDayOfWeekForLong2(Long.valueOf(DateU.format(d,
						"yyyyMMddHHmmss")));
		return dateInfo;
	}
	
	class ViewHolder {
		TextView fromCityNameText;
		TextView ToCityNameText;
		TextView TimeText;
		TextView priceText;
		TextView discountText;
	}
}
