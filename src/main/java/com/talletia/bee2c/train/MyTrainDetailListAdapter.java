/*
 * Turns one train's per-seat prices and counts into a list of bookable seat entries and shows each
 * entry as a row with a book button. getTickets rebuilds the shared list in place from the bean,
 * choosing one of two fixed seat orders by the train number. It runs from the constructor and from
 * updateTrainDetail, which also refreshes the rows. A row with seats left gets a click listener
 * that posts a message carrying its position to the handler. getSeats returns the same list, so
 * the receiver can look the entry up by that position.
 */
package com.talletia.bee2c.train;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.etc.model.mobile.MobileTrainsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView Adapter
 */
@SuppressWarnings("ALL")
public class MyTrainDetailListAdapter extends BaseAdapter {

	/**
	 * context is assigned before getTickets runs because getTickets reads seat names from string
	 * resources.
	 */
	public MyTrainDetailListAdapter(Context context, MobileTrainsBean bean, Handler handler) {

		this.context = context;
		this.bean = bean;
		this.handler = handler;

		getTickets();


	}
	
	/**
	 * 更新列车对象并刷新仓位列表
	 * @param bean
	 */
	public void updateTrainDetail(MobileTrainsBean bean ){
		// The list is cleared and refilled in place, so a reference obtained earlier from getSeats
		// stays current.
		this.bean = bean;
		getTickets();
		notifyDataSetChanged();
	}


	
	/**
	 * 仓位集合
	 */
	private List<TicketEntity> list;

	/**
	 * 仓位集合
	 * @return
     */
	public List<TicketEntity> getSeats() {
		// Creates the list if it is null. The returned list is the same object the rows index, not
		// a copy.
		if (NullU.isNull(list)) {
			list = new ArrayList<>();
		}
		return list;
	}
	/**
	 * 列车对象
	 */
	private MobileTrainsBean bean;
	
	/**
	 * 调用当前适配器的Activity
	 */
	private Context context;
	
	/**
	 * 订票按钮点击的处理Handler
	 */
	private Handler handler;
	
	/**
	 * Holds the last message sent; each click obtains a new one.
	 */
	private Message msg;

	/**
	 * 从列车对象中取得仓位集合
	 */
	private  void getTickets() {
		// Fills list from bean; a null bean leaves it empty.
		if(NullU.isNull(list)){
			list = new ArrayList<>();
		}
		if(list.size()>0){
			list.clear();
		}
		// A train number containing G, C or D anywhere, e.g. G101 or D2, takes the second branch
		// of seat types; any other, e.g. K52, takes the first. getTrainNum must not return null.
		// Within a branch, entries appear in the order of the checks below.
		if (NullU.isNotNull(bean)) {

			// 普通列车（车次不含G、C、D）
			if (!bean.getTrainNum().contains("G") &&
					!bean.getTrainNum().contains("C") &&
					!bean.getTrainNum().contains("D")) {
				// 高级软卧
				if (NullU.isNotNull(bean.getGjrwPrice()) && bean.getGjrwPrice() > 0) {

					// A seat type is listed only when its price is present and above zero. A
					// present price with a null count still gives an entry, with 0 seats, which
					// the row shows as sold out.
					TicketEntity ticket = new TicketEntity();
					ticket.setPrice(bean.getGjrwPrice());
					ticket.setSeatType(context.getString(R.string.str_seat_grade_gjrw));
					ticket.setSeatCount(getDefaultSeatCount(bean.getGjrwNum()));
					ticket.setSeatTypeCode("005_GRW");
					list.add(ticket);
				}
				// 软卧
				if (NullU.isNotNull(bean.getRwPrice()) && bean.getRwPrice() > 0) {

					TicketEntity ticket = new TicketEntity();
					ticket.setPrice(bean.getRwPrice());
					ticket.setSeatType(context.getString(R.string.str_seat_grade_rw));
					ticket.setSeatCount(getDefaultSeatCount(bean.getRwNum()));
					ticket.setSeatTypeCode("006_RW");
					list.add(ticket);
				}
				if (NullU.isNotNull(bean.getRwsPrice()) && bean.getRwsPrice() > 0) {
					TicketEntity ticket = new TicketEntity();
					ticket.setPrice(bean.getRwsPrice());
					ticket.setSeatType(context.getString(R.string.str_seat_grade_rws));
					ticket.setSeatCount(getDefaultSeatCount(bean.getRwsNum()));
					ticket.setSeatTypeCode("006_RW_S");
					list.add(ticket);
				}
				// 硬卧
				if (NullU.isNotNull(bean.getYwPrice()) && bean.getYwPrice() > 0) {
					TicketEntity ticket = new TicketEntity();
					ticket.setPrice(bean.getYwPrice());
					ticket.setSeatType(context.getString(R.string.str_seat_grade_yw));
					ticket.setSeatCount(getDefaultSeatCount(bean.getYwNum()));
					ticket.setSeatTypeCode("007_YW");
					list.add(ticket);
				}
				if (NullU.isNotNull(bean.getYwsPrice()) && bean.getYwsPrice() > 0) {
					TicketEntity ticket = new TicketEntity();
					ticket.setPrice(bean.getYwsPrice());
					ticket.setSeatType(context.getString(R.string.str_seat_grade_yws));
					ticket.setSeatCount(getDefaultSeatCount(bean.getYwsNum()));
					ticket.setSeatTypeCode("007_YW_S");
					list.add(ticket);
				}
				if (NullU.isNotNull(bean.getYwxPrice()) && bean.getYwxPrice() > 0) {
					TicketEntity ticket = new TicketEntity();
					ticket.setPrice(bean.getYwxPrice());
					ticket.setSeatType(context.getString(R.string.str_seat_grade_ywx));
					ticket.setSeatCount(getDefaultSeatCount(bean.getYwxNum()));
					ticket.setSeatTypeCode("007_YW_X");
					list.add(ticket);
				}
				// 软座
				if (NullU.isNotNull(bean.getRzPrice()) && bean.getRzPrice() > 0) {
					TicketEntity ticket = new TicketEntity();
					ticket.setPrice(bean.getRzPrice());
					ticket.setSeatType(context.getString(R.string.str_seat_grade_rz));
					ticket.setSeatCount(getDefaultSeatCount(bean.getRzNum()));
					ticket.setSeatTypeCode("008_RZ");
					list.add(ticket);
				}
				// 硬座
				if (NullU.isNotNull(bean.getYzPrice()) && bean.getYzPrice() > 0) {
					TicketEntity ticket = new TicketEntity();
					ticket.setPrice(bean.getYzPrice());
					ticket.setSeatType(context.getString(R.string.str_seat_grade_yz));
					ticket.setSeatCount(getDefaultSeatCount(bean.getYzNum()));
					ticket.setSeatTypeCode("009_YZ");
					list.add(ticket);
				}
				// 无座
				if (NullU.isNotNull(bean.getWzPrice()) && bean.getWzPrice() > 0) {
					TicketEntity ticket = new TicketEntity();
					ticket.setPrice(bean.getWzPrice());
					ticket.setSeatType(context.getString(R.string.str_seat_grade_0));
					ticket.setSeatCount(getDefaultSeatCount(bean.getWzNum()));
					ticket.setSeatTypeCode("010_WZ");
					list.add(ticket);
				}
			}else{
				// 商务座
				if (NullU.isNotNull(bean.getSwzPrice()) && bean.getSwzPrice() > 0) {
					// The second branch lists these six types. Its soft sleeper and no-seat
					// entries reuse the codes from the first branch.
					TicketEntity ticket = new TicketEntity();
					ticket.setSeatType(context.getString(R.string.str_seat_grade_s));
					ticket.setPrice(bean.getSwzPrice());
					ticket.setSeatCount(getDefaultSeatCount(bean.getSwzNum()));
					ticket.setSeatTypeCode("004_SWZ");
					list.add(ticket);
				}
				// 特等座
				if (NullU.isNotNull(bean.getTdzPrice()) && bean.getTdzPrice() > 0) {
					TicketEntity ticket = new TicketEntity();
					ticket.setPrice(bean.getTdzPrice());
					ticket.setSeatType(context.getString(R.string.str_seat_grade_t));
					ticket.setSeatCount(getDefaultSeatCount(bean.getTdzNum()));
					ticket.setSeatTypeCode("003_TDZ");
					list.add(ticket);
				}
				// 软卧
				if (NullU.isNotNull(bean.getRwPrice()) && bean.getRwPrice() > 0) {

					TicketEntity ticket = new TicketEntity();
					ticket.setPrice(bean.getRwPrice());
					ticket.setSeatType(context.getString(R.string.str_seat_grade_rw));
					ticket.setSeatCount(getDefaultSeatCount(bean.getRwNum()));
					ticket.setSeatTypeCode("006_RW");
					list.add(ticket);
				}
				// 一等座
				if (NullU.isNotNull(bean.getYdzPrice()) && bean.getYdzPrice() > 0) {
					TicketEntity ticket = new TicketEntity();
					ticket.setPrice(bean.getYdzPrice());
					ticket.setSeatType(context.getString(R.string.str_seat_grade_1));
					ticket.setSeatCount(getDefaultSeatCount(bean.getYdzNum()));
					ticket.setSeatTypeCode("002_YDZ");
					list.add(ticket);
				}
				// 二等座
				if (NullU.isNotNull(bean.getEdzPrice()) && bean.getEdzPrice() > 0) {
					TicketEntity ticket = new TicketEntity();
					ticket.setPrice(bean.getEdzPrice());
					ticket.setSeatType(context.getString(R.string.str_seat_grade_2));
					ticket.setSeatCount(getDefaultSeatCount(bean.getEdzNum()));
					ticket.setSeatTypeCode("001_EDZ");
					list.add(ticket);
				}
				// 无座
				if (NullU.isNotNull(bean.getWzPrice()) && bean.getWzPrice() > 0) {
					TicketEntity ticket = new TicketEntity();
					ticket.setPrice(bean.getWzPrice());
					ticket.setSeatType(context.getString(R.string.str_seat_grade_0));
					ticket.setSeatCount(getDefaultSeatCount(bean.getWzNum()));
					ticket.setSeatTypeCode("010_WZ");
					list.add(ticket);
				}
			}

		}
		// list is not null here; the log reports how many seat types were found.
		L.i("座位种类：" + ((list!=null)?list.size():"0"));

	}

	/**
	 * 座位数量为空时设置默认值
	 * @param obj
	 * @return
     */
	private int getDefaultSeatCount(Object obj) {
		// A null count becomes 0. A non-null value must be an Integer, since the cast unboxes it.
		return NullU.isNull(obj) ? 0 : (int)obj;
	}

	@Override
	public int getCount() {

		// The constructor fills list, so it is not null here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		/**
		 * 座位种类
		 */
		TextView typeName;
		/**
		 * 价格
		 */
		TextView price;
		/**
		 * 座位数量
		 */
		TextView numberNum;
		/**
		 * 预订
		 */
		TextView btnBook;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no row state carries
		// over between positions.
		final ViewHolder vHolder = new ViewHolder();

		convertView = LayoutInflater.from(context).inflate(R.layout.train_detail_list_item, null);
		vHolder.typeName = (TextView) convertView.findViewById(R.id.train_detail_list_item_tv_seat_type);
		vHolder.price = (TextView) convertView.findViewById(R.id.train_detail_list_item_tv_seat_price);
		vHolder.numberNum = (TextView) convertView.findViewById(R.id.train_detail_list_item_tv_seat_count);
		vHolder.btnBook = (Button) convertView.findViewById(R.id.train_detail_list_item_tv_btn_book);
		final TicketEntity ticket = list.get(position);
		vHolder.typeName.setText(ticket.getSeatType());
		vHolder.price.setText(NumberUtil.getCurrency(ticket.getPrice()));

		// A count of 0, including a null count, greys the price, shows the no-ticket text and sets
		// a disabled background. No click listener is attached, so a tap does nothing.
		if (ticket.getSeatCount()==0) {
			vHolder.price.setTextColor(Color.GRAY);
			vHolder.numberNum.setText(context.getString(R.string.str_no_ticket));

			vHolder.btnBook.setBackgroundResource(R.drawable.btn_not_enable);
		} else {
			// The count is followed by a unit string from resources.
			vHolder.numberNum.setText(ticket.getSeatCount() + context.getString(R.string.str_zhang));
			vHolder.btnBook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View s) {
					// isFastClick filters out repeated taps. The handler receives what 0 and arg1
					// set to the row position, which indexes getSeats().
					if (!MyApplication.isFastClick()) {
						msg = handler.obtainMessage();
						msg.what = 0;
						msg.arg1 = position;
						handler.sendMessage(msg);
					}

				}
			});
		}
		return convertView;
	}

}
