/*
 * Binds a list of passengers to sliding rows that each show name, card type with masked card
 * number, and phone, plus a radio icon for selection, with edit and delete buttons revealed by
 * sliding right. Selection lives in a SparseArray keyed by row position and capped at capNum
 * entries, and taps on the icon or any text toggle it. Each action is reported to the owning
 * screen through the supplied Handler as a Message whose arg1 is the row position: 10004 after a
 * selection change, 10003 for edit and 10005 for delete. Delete also removes the row from the list
 * locally and renumbers the selection keys so they still match row positions.
 */
package com.talletia.bee2c.flight.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.slidelistview.SlideBaseAdapter;
import com.talletia.bee2c.view.slidelistview.SlideListView;
import com.talletia.etc.model.mobile.MobilePassenger;

import java.util.ArrayList;
import java.util.List;

public class SelPassengerSlideAdapter extends SlideBaseAdapter {
	private Context context;
	/**
	 * Receives the 10003, 10004 and 10005 messages; every action calls obtainMessage on it, so it
	 * must not be null.
	 */
	private Handler handler;
	private List<MobilePassenger> mData;
	/**
	 * Selected passengers keyed by row position; getSelPassengers hands out this same object, so
	 * it is edited in place and never replaced.
	 */
	private SparseArray<MobilePassenger> array;
	/**
	 * Upper bound on how many passengers can be selected at once.
	 */
	private int capNum;
	public SelPassengerSlideAdapter(Context cxt,List<MobilePassenger> data,Handler handler,int capNum){
		super(cxt);
		this.context = cxt;
		this.handler = handler;
		array = new SparseArray<MobilePassenger>();
		// A null list becomes an empty one; updateDatas does no such substitution, which is why
		// getCount and getItem still guard against null.
		List<MobilePassenger> list = (null == data ? new ArrayList<MobilePassenger>():data);
		mData = list;
		this.capNum = capNum;
	}
	
	
	

	public void updateDatas(List<MobilePassenger> data){
		// Selection keys are left untouched, so after this they refer to positions in the new
		// list.
		this.mData = data;
		this.notifyDataSetChanged();
	}
  
	/**
	 * Returns the live selection map, not a copy, so later taps and deletes change what the caller
	 * holds.
	 */
	public SparseArray<MobilePassenger> getSelPassengers() {
		return array;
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
		return R.layout.sel_passenger_list_item_layout;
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
		return (mData==null?0:mData.size());
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int pos) {
		return (mData==null?null:mData.get(pos));
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder{
		TextView tvName,tvCardType,tvPhone;
		Button edit, delete;
		ImageView ivSel;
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
			holder.tvName = (TextView) convertView.findViewById(R.id.sel_passenger_list_item_tv_name);
			holder.tvCardType = (TextView) convertView.findViewById(R.id.sel_passenger_list_item_tv_card_type_and_num);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.sel_passenger_list_item_tv_phone);
			holder.edit = (Button) convertView.findViewById(R.id.new_flight_list_passenger_layout_item_front_btn_editor);
			holder.delete = (Button) convertView.findViewById(R.id.new_flight_list_passenger_layout_item_front_btn_del);
			holder.ivSel = (ImageView) convertView.findViewById(R.id.sel_passenger_list_item_iv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Listeners below are rebound on every call because a recycled row still carries handlers
		// for whatever position it showed before.
		final MobilePassenger p = mData.get(position);
		// SparseArray.indexOfValue compares with ==, so the radio shows on only when this exact
		// passenger object is stored in the selection.
		if(array.indexOfValue(p)>=0){
			//选中
			holder.ivSel.setImageResource(R.drawable.btn_radio_on);
		}else{
			holder.ivSel.setImageResource(R.drawable.btn_radio_off);
		}
		holder.tvName.setText(p.getEmployeeName());
		// Only the displayed card number is masked through Util.getHideCardIdString; the passenger
		// keeps the full value.
		holder.tvCardType.setText(p.getCardType()+":"+Util.getHideCardIdString(p.getCardId()));
		holder.tvPhone.setText(p.getMobilePhone());
		holder.ivSel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//选择行
				selectPassenger(position);
			}
		});
		holder.tvName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//选择行
				selectPassenger(position);
			}
		});
		holder.tvCardType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//选择行
				selectPassenger(position);
			}
		});
		holder.tvPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//选择行
				selectPassenger(position);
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

		if(holder.delete!=null){
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// 删除
					L.i("p.cName:"+p.getEmployeeName());
					// Same reference lookup as when drawing: an entry is removed only if this
					// object is currently selected.
					if(array.indexOfValue(p)>=0){
						L.e("arid:"+array.indexOfValue(p));
						L.e("arname:"+array.get(array.indexOfValue(p), p).getEmployeeName());
						try {
							array.removeAt(array.indexOfValue(p));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Order matters: the row leaves mData first, shiftSelection then renumbers the
					// keys above it, the list is redrawn, and only then is 10005 sent, so the
					// handler sees a list already one shorter and arg1 names the removed position.
					mData.remove(position);
					shiftSelection(position);
					showDeletePassenger();
					deletePassenger(position);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Moves selection keys after a removed position down by one, keeping the same array object.
	 */
	private void shiftSelection(int position){
		// Works from a clone because the loop reads old keys while rewriting array; clearing and
		// refilling the same object keeps references from getSelPassengers valid. Example: keys
		// {1,3,5} with position 3 removed become {1,4}, since key 3 is dropped, 5 moves to 4 and 1
		// stays.
		SparseArray<MobilePassenger> copy = array.clone();
		array.clear();
		for(int i=0;i<copy.size();i++){
			int key = copy.keyAt(i);
			if(key==position){
				continue;
			}
			array.put(key>position?key-1:key, copy.valueAt(i));
		}
	}

	private void showDeletePassenger(){
		this.notifyDataSetChanged();
		// Redraws at once, then 200 ms later invalidates the data set; Handler() with no argument
		// posts to the calling thread's Looper, here the UI thread that ran the click.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				SelPassengerSlideAdapter.this.notifyDataSetInvalidated();
			}
		}, 200);
	}

	/**
	 * 选择登机人
	 * @param position
	 */
	private void selectPassenger(int position) {
		// Tapping an already selected row deselects it with no cap check.
		if(NullU.isNotNull(array.get(position))){
			array.remove(position);
		}else{
			//已选人数达到上限时不允许继续选择
			if(array.size()>=capNum){
				// The notice depends on capNum: 9 or less gets the seat-shortage text, above 9 the
				// group-booking text. Example: with capNum 2 and two passengers selected, a third
				// tap stops here and sends no message.
				if(capNum<=9){
					Tools.showInfo(context, "舱位数量不足，不能添加更多乘客！");
				}else{
					Tools.showInfo(context, "预订人数超过9人，请联系客服预订团体票！");
				}
				return;
			}else{
				array.append(position, mData.get(position));
			}
		}
		// Reached only when the selection actually changed; arg1 is the toggled position, and the
		// redraw afterwards updates every radio icon.
		Message msg = handler.obtainMessage();
		msg.what = 10004;
		msg.arg1 = position;
		handler.sendMessage(msg);
		notifyDataSetChanged();
	}

	/**
	 * 编辑登机人信息
	 * @param position
	 */
	private void editorPassenger(int position) {
		Message msg = handler.obtainMessage();
		msg.what = 10003;
		msg.arg1 = position;
		handler.sendMessage(msg);
	}


	/**
	 * 删除登机人
	 * @param position
	 */
	private void deletePassenger(int position) {
		Message msg = handler.obtainMessage();
		msg.what = 10005;
		msg.arg1 = position;
		handler.sendMessage(msg);
	}

}
