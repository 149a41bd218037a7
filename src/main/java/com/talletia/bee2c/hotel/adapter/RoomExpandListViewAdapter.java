/*
 * Backs an expandable list in which each group is a hotel room and each child is one of that
 * room's plans, read from the list handed to the constructor. Group rows show the room name, the
 * lowest plan average price, and bed and broadband text. Child rows show the plan name, price,
 * breakfast label, flag icons and a booking button. Rows are recycled through view holders kept in
 * each view's tag. A tap on a bookable plan sends a message with what 4 and the group and child
 * positions to the supplied handler, which must index the same list to find the plan.
 */
package com.talletia.bee2c.hotel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.util.DensityUtil;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.util.Tools;
import com.talletia.etc.model.mobile.MobileHotelPlan;
import com.talletia.etc.model.mobile.MobileHotelRoom;

import java.util.ArrayList;
import java.util.List;

public class RoomExpandListViewAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<MobileHotelRoom> hotelRooms;
	private Handler handler;

	public RoomExpandListViewAdapter(Context context, List<MobileHotelRoom> hotelRooms, Handler handler) {
		this.context = context;
		// A null list becomes an empty one, so the count methods report zero groups instead of
		// failing.
		this.hotelRooms = hotelRooms == null ? new ArrayList<MobileHotelRoom>() : hotelRooms;
		this.handler = handler;
	}

	@Override
	public int getGroupCount() {
		return NullU.isNull(hotelRooms) ? 0 : hotelRooms.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return NullU.isNull(hotelRooms) || NullU.isNull(hotelRooms.get(groupPosition)) || NullU.isNull(hotelRooms.get(groupPosition).getMobilePlans()) ? 0 : hotelRooms.get(groupPosition).getMobilePlans().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the room's plan list, not the room itself, or null when the room or its plans
		// are null.
		return NullU.isNull(hotelRooms) || NullU.isNull(hotelRooms.get(groupPosition)) || NullU.isNull(hotelRooms.get(groupPosition).getMobilePlans()) ? null : hotelRooms.get(groupPosition).getMobilePlans();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return NullU.isNull(hotelRooms) || NullU.isNull(hotelRooms.get(groupPosition)) || NullU.isNull(hotelRooms.get(groupPosition).getMobilePlans()) || NullU.isNull(hotelRooms.get(groupPosition).getMobilePlans().get(childPosition)) ? null : hotelRooms.get(groupPosition).getMobilePlans().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return NullU.isNull(hotelRooms) ? 0 : groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are the child positions, or 0 when the room has no plans, so they identify a
		// row only within its group.
		return NullU.isNull(hotelRooms) || NullU.isNull(hotelRooms.get(groupPosition)) || NullU.isNull(hotelRooms.get(groupPosition).getMobilePlans()) || hotelRooms.get(groupPosition).getMobilePlans().size() == 0 ? 0 : childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
		HotelGroupViewHolder hotelGroupViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hotel_detail_room_expandlistview_item, null);
			// Each recycled group row gets a fixed 72dp height, whatever the inflated layout
			// declares.
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(context, 72)));
			
			hotelGroupViewHolder = new HotelGroupViewHolder();
			hotelGroupViewHolder.tvRoomType = (TextView) convertView.findViewById(R.id.hotel_detail_room_expandlistview_item_tv_room_type);
			hotelGroupViewHolder.tvPrice = (TextView) convertView.findViewById(R.id.hotel_detail_room_expandlistview_item_tv_price);
			hotelGroupViewHolder.tvRoomOther = (TextView) convertView.findViewById(R.id.hotel_detail_room_expandlistview_item_tv_other);
			hotelGroupViewHolder.tvArrow = (TextView) convertView.findViewById(R.id.hotel_detail_room_expandlistview_item_tv_qi);
			convertView.setTag(hotelGroupViewHolder);
		} else {
			hotelGroupViewHolder = (HotelGroupViewHolder) convertView.getTag();
		}
		Drawable drawable;
		if (isExpanded) {
			drawable = context.getResources().getDrawable(R.drawable.arrow_close);
		} else {
			drawable = context.getResources().getDrawable(R.drawable.arrow_expand);
		}
		// setCompoundDrawables draws a drawable within its bounds, so the intrinsic size must be
		// set first or the arrow would not appear.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		hotelGroupViewHolder.tvArrow.setCompoundDrawables(null, null, drawable, null);
		
		MobileHotelRoom room = hotelRooms.get(groupPosition);
		// Any exception while filling the texts is only printed, and the row is returned with
		// whatever was set before the failure.
		try {
			hotelGroupViewHolder.tvRoomType.setText(room.getRoomStyleName());//房间名称
			// Shows the lowest plan average price from getLowestPrice, passed through
			// NumberUtil.getCusDouble with 0 and then cast to int, which drops any fraction.
			hotelGroupViewHolder.tvPrice.setText("" + (int) NumberUtil.getCusDouble(getLowestPrice(room), 0));//房间最低价格
			
			
			String broadBand = "宽带：";
			L.e("网络:" + room.getInternet());
			// A non-null internet text is shown as is; otherwise the flags decide. For example,
			// broadband flag "Y" with fee flag "N" gives "宽带：收费", and a broadband flag other than
			// "Y" gives "宽带：无".
			if (NullU.isNull(room.getInternet())) {
				if ("Y".equals(room.getBroadbandFlag())) {
					if ("Y".equals(room.getBroadbandFeeFlag())) {
						broadBand += "免费";
					} else {
						broadBand += "收费";
					}
				} else {
					broadBand += "无";
				}
			} else {
				broadBand += room.getInternet();
			}
			
			//床型 + 网络
			StringBuffer sbBedInfo = new StringBuffer();
			
			//床型
			if(NullU.isNotNull(room.getBedType())){
				// Two spaces separate the bed type from the broadband text that follows; without a
				// bed type only the broadband text is shown.
				sbBedInfo.append(room.getBedType()+"  ");
			}
			
			sbBedInfo.append(broadBand);
			hotelGroupViewHolder.tvRoomOther.setText(sbBedInfo.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * 获取房间相关RoomPlan中的最低价格
	 */
	private double getLowestPrice(MobileHotelRoom room){
		// A price of 0 means "not set yet" in the loop below, and it is also the result when the
		// room has no plans.
		double price = 0;
		if(NullU.isNull(room) || NullU.isNull(room.getMobilePlans()) || room.getMobilePlans().size() == 0){
			return price;
		}
		
		List<MobileHotelPlan> plans = room.getMobilePlans();
		for(int i = 0;i<plans.size();i++){	
			MobileHotelPlan plan = plans.get(i);
			double tempPrice = plan.getAvgPrice();
			// A later plan replaces an earlier price of 0. For example, prices 300, 0, 250 give
			// 300, then 0, then 250, so the result is 250.
			if(price == 0){
				price = tempPrice;
			}else if(tempPrice < price){
				price = tempPrice;
			}
			
		}
		return price;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		HotelChildViewHolder childViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hotel_detail_room_expandlistview_item_list_item, null);
			childViewHolder = new HotelChildViewHolder();
			childViewHolder.tvState = (TextView) convertView.findViewById(R.id.hotel_detail_room_expandlistview_item_list_item_tv_room_state);
			childViewHolder.tvPrice = (TextView) convertView.findViewById(R.id.hotel_detail_room_expandlistview_item_list_item_tv_price);
			childViewHolder.tvPayState = (TextView) convertView.findViewById(R.id.hotel_detail_room_expandlistview_item_list_item_tv_pay);
			childViewHolder.tvRoomOther = (TextView) convertView.findViewById(R.id.hotel_detail_room_expandlistview_item_list_item_tv_other);
			childViewHolder.rlBook = (RelativeLayout) convertView.findViewById(R.id.hotel_detail_room_expandlistview_item_list_item_rl_book);
			childViewHolder.ivJing = (ImageView) convertView.findViewById(R.id.hotel_detail_room_expandlistview_item_list_item_iv_jingxuan);
			childViewHolder.ivTejia = (ImageView) convertView.findViewById(R.id.hotel_detail_room_expandlistview_item_list_item_iv_tejia);
			childViewHolder.ivXie = (ImageView) convertView.findViewById(R.id.hotel_detail_room_expandlistview_item_list_item_iv_xie);

			childViewHolder.vLine = convertView.findViewById(R.id.hotel_detail_room_expandlistview_item_list_item_view_line);
			convertView.setTag(childViewHolder);

			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 74.0F));
			convertView.setLayoutParams(lp);
		} else {
			childViewHolder = (HotelChildViewHolder) convertView.getTag();
		}
		
		// The divider is hidden only under the last plan of the group.
		childViewHolder.vLine.setVisibility(childPosition == getChildrenCount(groupPosition) - 1 ? View.GONE : View.VISIBLE);
		final MobileHotelRoom room = hotelRooms.get(groupPosition);
		// This lookup is outside the try block, so a failure here is not caught and reaches the
		// caller.
		final MobileHotelPlan plan = room.getMobilePlans().get(childPosition);
		String payType = "";
		try {
			// A null flag string counts as empty, which hides all three icons. Each code is tested
			// on its own, so several icons can show together. Both branches set the visibility
			// because recycled rows keep the state of the previous plan.
			String flag = NullU.isNotNull(plan.getDrrFlag()) ? plan.getDrrFlag() : "";
			if (flag.contains("SPC")) {
				// 精
				childViewHolder.ivJing.setVisibility(View.VISIBLE);
			} else {
				childViewHolder.ivJing.setVisibility(View.GONE);

			}
			if (flag.contains("CHO")) {
				// 特价
				childViewHolder.ivTejia.setVisibility(View.VISIBLE);
			} else {
				childViewHolder.ivTejia.setVisibility(View.GONE);

			}
			if (flag.contains("A01")) {
				childViewHolder.ivXie.setVisibility(View.VISIBLE);
			} else {
				childViewHolder.ivXie.setVisibility(View.GONE);

			}

			childViewHolder.tvPrice.setText("" + (int) NumberUtil.getCusDouble(plan.getAvgPrice(), 0));// 价格
			int type = NullU.isNotNull(plan.getBreakfastNum())? plan.getBreakfastNum() : 0;
			String breakfast ="无早餐";
			// Breakfast counts map as 0 to no breakfast, 1 to single and 2 to double. Any other
			// count, such as 3, falls back to the no-breakfast label.
			switch (type) {
			case 0:
				breakfast = "无早餐";//0：无早
				break;
			case 1:
				breakfast = "单早";//1：单早
				break;
			case 2:
				breakfast = "双早";//2：双早
				break;

			default:
				breakfast = "无早餐";
				break;
			}
			
			childViewHolder.tvRoomOther.setText(breakfast);//早餐（ 0：无早，1：单早，2：双早）
			String bedType = plan.getBedType();
			// A present bed type is put in square brackets before the plan name.
			String showRoomName = (NullU.isNotNull(bedType)? "["+ bedType +"]":"") + plan.getRoomPlanName();
			childViewHolder.tvState.setText(showRoomName);//房型名称
			// If an exception happens earlier in the block, payType keeps its empty default.
			payType = plan.getPaymentTypeName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The booking state is read outside the try block and decides the button background, the
		// text color and the label. A full plan shows "满房" instead of the payment type.
		final boolean isCanBook = plan.getAllowBook();
		
		int color = context.getResources().getColor(isCanBook? R.color.btn_red_color:R.color.chat);
		childViewHolder.rlBook.setBackgroundResource(isCanBook?R.drawable.btn_surplus:R.drawable.btn_surplus_f);
		childViewHolder.tvPayState.setTextColor(color);
		childViewHolder.tvPayState.setText(isCanBook?payType:"满房");
		
		// A new listener replaces the old one on every bind, so it always uses this row's
		// positions and plan.
		childViewHolder.rlBook.setOnClickListener(new View.OnClickListener() {//预定的点击事件

			@Override
			public void onClick(View v) {
				// MyApplication.isFastClick is checked first, so a tap it reports as a fast click
				// is ignored.
				if (MyApplication.isFastClick()) {
					return;
				}

				if (!isCanBook) {
					showIsCanNotBook();
					return;
				}
				
				L.e("选择了房间：" + plan.getRoomPlanName()+plan.getAvgPrice());
				// The message carries only positions. The handler's owner must resolve them
				// against the same room list, so that list should not change while a message is
				// pending.
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.arg1 = groupPosition;//预定房间在List分组中的位置
				msg.arg2 = childPosition;
				handler.sendMessage(msg);	
			}
		});
		return convertView;
	}
	
	private void showIsCanNotBook(){
		Tools.showInfo(context, "房间已满，请预订其它房间！");
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the group row's child views, so recycled rows skip the findViewById lookups.
	 */
	class HotelGroupViewHolder {
		TextView tvRoomType;//房型名称
		TextView tvPrice;//房间价格
		TextView tvRoomOther;
		TextView tvArrow;
	}

	/**
	 * Caches the child row's views, including the booking area whose click listener is reset on
	 * each bind.
	 */
	class HotelChildViewHolder {
		TextView tvState;
		TextView tvPrice;
		TextView tvPayState;
		TextView tvRoomOther;
		ImageView ivJing;
		ImageView ivTejia;
		ImageView ivXie;
		RelativeLayout rlBook;
		View vLine;
	}
}
