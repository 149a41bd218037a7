/*
 * Binds passengers to sliding rows whose front shows one line of name, card type and masked card
 * number, with edit and delete buttons revealed by sliding right. While drawing a row it fills in
 * defaults for a missing card type or card number and writes them back into the passenger object.
 * Edits and deletes are not applied here: tapping the text or the edit button sends message code
 * 10, delete sends 11, each with arg1 set to the row position, and the Handler's owner changes the
 * list and calls updateDatas.
 */
package com.talletia.bee2c.flight.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.slidelistview.SlideBaseAdapter;
import com.talletia.bee2c.view.slidelistview.SlideListView;
import com.talletia.etc.model.mobile.MobilePassenger;

import java.util.ArrayList;
import java.util.List;

public class SlideAdapter extends SlideBaseAdapter {
	private Handler handler;
	private List<MobilePassenger> mData;
	public SlideAdapter(Context cxt,List<MobilePassenger> data,Handler handler){
		super(cxt);  
		this.handler = handler;
		// A null list becomes an empty one; updateDatas stores whatever it gets, and getCount and
		// getItem read mData with no null check.
		List<MobilePassenger> list = (null == data ? new ArrayList<MobilePassenger>():data);
		mData = list;
	}
	
	public void updateDatas(List<MobilePassenger> data){
		this.mData = data;
		this.notifyDataSetChanged();
	}
  
	
	/* (non-Javadoc)
	 * @see com.talletia.bee2c.view.slidelistview.SlideBaseAdapter#getSlideModeInPosition(int)
	 */
	@Override
	public SlideListView.SlideMode getSlideModeInPosition(int position) {
		return SlideListView.SlideMode.RIGHT;
	}

	/* (non-Javadoc)
	 * @see com.talletia.bee2c.view.slidelistview.SlideBaseAdapter#getFrontViewId(int)
	 */
	@Override
	public int getFrontViewId(int position) {
		return R.layout.new_flight_order_list_passenger_item_layout_front_view;
	}

	/* (non-Javadoc)
	 * @see com.talletia.bee2c.view.slidelistview.SlideBaseAdapter#getLeftBackViewId(int)
	 */
	@Override
	public int getLeftBackViewId(int position) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.talletia.bee2c.view.slidelistview.SlideBaseAdapter#getRightBackViewId(int)
	 */
	@Override
	public int getRightBackViewId(int position) {
		return R.layout.new_flight_order_list_passenger_item_layout_back_view;
	}



	/* (non-Javadoc)
	 * @see com.talletia.bee2c.view.slidelistview.SlideBaseAdapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}


	/* (non-Javadoc)
	 * @see com.talletia.bee2c.view.slidelistview.SlideBaseAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mData.size();
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int pos) {
		return mData.get(pos);
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder{
		TextView tv;
		Button edit,delete;
	}
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			convertView = createConvertView(position);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.new_flight_list_passenger_layout_item_front_tv);
			holder.edit = (Button) convertView.findViewById(R.id.new_flight_list_passenger_layout_item_front_btn_editor);
			holder.delete = (Button) convertView.findViewById(R.id.new_flight_list_passenger_layout_item_front_btn_del);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Listeners below are rebound on each call so a recycled row reports its current position.
		final MobilePassenger p = mData.get(position);
		String type = p.getCardType();
		// A type that is null, the literal text "null" or blank is replaced by the default ID-card
		// label and saved on the passenger, so other readers of the list see the default too.
		if(NullU.isNull(type)||type.equals("null")||StringU.isBlank(type)){
			type = "身份证";
			p.setCardType(type);
		}
		String id = p.getCardId();
		// A missing or "null" card number is saved as an empty string; unlike the type check,
		// blank text is kept as it is.
		if(NullU.isNull(id)||"null".equals(id)){
			id = "";
			p.setCardId(id);
		}
		// Only the local string is masked; the passenger keeps the full number.
		id = Util.getHideCardIdString(id);
		// p is the object already at this position, so this stores the same element, which already
		// carries the defaults set above.
		mData.set(position, p);
		// Name, type and masked number are joined with the space_key_4 string resource between
		// them.
		String text = p.getEmployeeName()+mContext.getString(R.string.space_key_4)+type+mContext.getString(R.string.space_key_4)+id;
		L.i("show text:"+text);
		holder.tv.setText(text);
		holder.tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//编辑
				editorPassenger(position);
			}
		});
		if(holder.edit!=null){
			holder.edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 编辑
					editorPassenger(position);
				}
			});
		}

		// Delete only sends its message and leaves mData unchanged; the row stays until the owner
		// supplies new data.
		if(holder.delete!=null){
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 删除
					deletePassenger(position);
				}
			});
		}
		return convertView;
	}


	/**
	 * 编辑登机人信息
	 * @param position
	 */
	private void editorPassenger(int position) {
		Message msg = handler.obtainMessage();
		msg.what = 10;
		msg.arg1 = position;
		handler.sendMessage(msg);
	}


	/**
	 * 删除登机人
	 * @param position
	 */
	private void deletePassenger(int position) {
		Message msg = handler.obtainMessage();
		msg.what = 11;
		msg.arg1 = position;
		handler.sendMessage(msg);
	}


}
