/*
 * Feeds a spinner of ticket choices, one row per TicketEntity, showing its seat type and its price
 * formatted as currency. getView recycles rows through a holder kept in the row's tag.
 */
package com.talletia.bee2c.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;

import java.util.ArrayList;

public class TrainOrderSpinnerAdapter extends BaseAdapter {

	private Context context;
	private  ArrayList<TicketEntity> list ;
	
	public TrainOrderSpinnerAdapter( Context context, ArrayList<TicketEntity> list ){
		this.context = context ;
		// Swapping null for an empty list keeps getCount and getView from ever reading a null
		// list.
		this.list = NullU.isNull(list) ? new ArrayList<TicketEntity>() : list ;
	}
	
	@Override
	public int getCount() {
		return NullU.isNull(list) ? 0 : list.size() ;
	}

	@Override
	public Object getItem(int position) {
		// An empty list gives null rather than calling get on it.
		return NullU.isNull(list)||list.size()==0 ? null: list.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrainOrderSpinnnerItemViewHolder holder = null ;
		// Only a fresh row is inflated and searched for its views; a recycled row reuses the
		// holder stored in its tag.
		if (NullU.isNull(convertView)) {
			holder = new TrainOrderSpinnnerItemViewHolder() ;
			
			convertView = LayoutInflater.from(context).inflate(R.layout.train_order_spinner_item, null) ;
			holder.tvSeatType = (TextView) convertView.findViewById(R.id.train_order_spinner_item_tv_seat_type) ;
			holder.tvPrice = (TextView) convertView.findViewById(R.id.train_order_spinner_item_tv_seat_price) ;
			
			convertView.setTag(holder) ;
		}else {
			holder = (TrainOrderSpinnnerItemViewHolder) convertView.getTag() ;
		}
		
		TicketEntity entity = this.list.get(position) ;
		holder.tvSeatType.setText(entity.getSeatType());
		// Uses the same NumberUtil currency formatting that the train list applies to its prices.
		holder.tvPrice.setText(NumberUtil.getCurrency(entity.getPrice()));
		return convertView;
	}
	
	class TrainOrderSpinnnerItemViewHolder{
		TextView tvSeatType ;
		TextView tvPrice ;
	}

}
