/*
 * Backs a spinner of ticket options: each TicketEntity becomes a row showing its seat type and its
 * price formatted by NumberUtil.getCurrency. getView inflates train_order_spinner_item only when
 * no recycled view is passed in, and otherwise reuses the holder stored in the view's tag.
 */
package com.talletia.bee2c.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.train.TicketEntity;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;

import java.util.ArrayList;

public class TrainOrderSpinnerAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<TicketEntity> list;

	public TrainOrderSpinnerAdapter(Context context, ArrayList<TicketEntity> list)
	{
		this.context = context;
		// The caller's list is kept as is, so later changes to it appear after
		// notifyDataSetChanged.
		this.list = NullU.isNull(list) ? new ArrayList<TicketEntity>() : list;
	}

	@Override
	public int getCount()
	{
		return NullU.isNull(list) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position)
	{
		// An empty list gives null instead of an exception; any other position outside the list
		// still makes get throw.
		return NullU.isNull(list) || list.size() == 0 ? null : list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TrainOrderSpinnnerItemViewHolder viewHolder;

		if (NullU.isNull(convertView))
		{
			viewHolder = new TrainOrderSpinnnerItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.train_order_spinner_item, null);
			viewHolder.tvSeatType = (TextView) convertView.findViewById(R.id.train_order_spinner_item_tv_seat_type);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.train_order_spinner_item_tv_seat_price);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (TrainOrderSpinnnerItemViewHolder) convertView.getTag();
		}

		TicketEntity entity = list.get(position);
		viewHolder.tvSeatType.setText(entity.getSeatType());
		viewHolder.tvPrice.setText(NumberUtil.getCurrency(entity.getPrice()));

		return convertView;
	}

	/**
	 * Holds one row's two text views and is stored as the view's tag.
	 */
	class TrainOrderSpinnnerItemViewHolder
	{
		public TextView tvSeatType;
		public TextView tvPrice;
	}

}
