/*
 * Adapts a list of MobileTrainsBean records into rows of a train list, one row per record. getView
 * reuses recycled rows through a view holder kept in each row's tag, copies station names and
 * times straight from the bean, and asks getShowSeatPriceAndSeatGradeAndTicketCount for one seat
 * class to show as price, ticket count and grade name. That helper walks a fixed order of seat
 * classes and relies on getSeatCount and firstNotNull to turn loosely typed counts and prices into
 * doubles. The constructor, upDateList and getTrainList all replace a null list with an empty one.
 */
package com.talletia.bee2c.train.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.util.StringU;
import com.talletia.etc.model.mobile.MobileTrainsBean;

import java.util.ArrayList;
import java.util.List;

public class MyTrainListAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Holds the rows' data. getTrainList hands out this same object, so edits made through it show
	 * up once notifyDataSetChanged runs.
	 */
	private List<MobileTrainsBean> list;

	public MyTrainListAdapter(Context context, List<MobileTrainsBean> list)
	{
		this.context = context;
		this.list = list == null ? new ArrayList<MobileTrainsBean>() : list;
	}

	/**
	 * Swaps in a new list (null gives an empty one) and tells attached views the data has changed.
	 */
	public void upDateList(List<MobileTrainsBean> list)
	{
		this.list = list == null ? new ArrayList<MobileTrainsBean>() : list;
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list rather than a copy, creating an empty one first if the field
	 * is null.
	 */
	public List<MobileTrainsBean> getTrainList()
	{
		if (NullU.isNull(this.list))
		{
			this.list = new ArrayList<MobileTrainsBean>();
		}
		return list;
	}

	@Override
	public int getCount()
	{
		return NullU.isNull(list) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position)
	{
		// The null check only covers a missing list; a position outside 0..size-1 still makes
		// list.get throw IndexOutOfBoundsException.
		return NullU.isNull(list) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are just positions, so they point at different trains after the list is replaced.
		return position;
	}

	@SuppressLint("UseValueOf")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MyTrainViewHolder viewHolder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// child views are found once and cached in a holder; recycled rows take the holder back
		// from their tag and skip findViewById.
		if (convertView == null)
		{
			viewHolder = new MyTrainViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.train_list_item, null);

			viewHolder.tvArriveStation = (TextView) convertView.findViewById(R.id.train_list_item_tv_arrive_station);
			viewHolder.tvArriveTime = (TextView) convertView.findViewById(R.id.train_list_item_tv_arrive_time);

			viewHolder.tvGoStation = (TextView) convertView.findViewById(R.id.train_list_item_tv_go_station);
			viewHolder.tvGoTime = (TextView) convertView.findViewById(R.id.train_list_item_tv_go_time);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.train_list_item_tv_train_price);

			viewHolder.tvSeatCount = (TextView) convertView.findViewById(R.id.train_list_item_tv_seat_count);
			viewHolder.tvSeatGrade = (TextView) convertView.findViewById(R.id.train_list_item_tv_seat_grade);

			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.train_list_item_tv_train_time);
			viewHolder.tvTrainNum = (TextView) convertView.findViewById(R.id.train_list_item_tv_train_num);

			viewHolder.ivGo = (ImageView) convertView.findViewById(R.id.train_list_item_iv_go);
			viewHolder.ivArrive = (ImageView) convertView.findViewById(R.id.train_list_item_iv_arrive);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (MyTrainViewHolder) convertView.getTag();
		}

		MobileTrainsBean mobileTrainsBean = list.get(position);

		viewHolder.tvArriveStation.setText(mobileTrainsBean.getToStationName());
		viewHolder.tvArriveTime.setText(mobileTrainsBean.getEndTime());

		viewHolder.tvGoStation.setText(mobileTrainsBean.getFromStationName());
		viewHolder.tvGoTime.setText(mobileTrainsBean.getStartTime());

		viewHolder.tvTrainNum.setText(mobileTrainsBean.getTrainNum());
		viewHolder.tvTime.setText(mobileTrainsBean.getListtimes());

		// The helper returns null when no seat class qualifies; otherwise it returns three
		// strings: price, count and grade name.
		String[] strs = getShowSeatPriceAndSeatGradeAndTicketCount(mobileTrainsBean);// 价格，票数,座位等级名称
		if (strs != null && strs.length == 3)
		{
			String price = strs[0];
			// A missing or blank price, or the text "null" that String.valueOf gives for a null
			// value, becomes "0" so the Double parse below always gets a number.
			if (NullU.isNull(price) || StringU.isBlank(price) || "null".equals(price))
			{
				price = "0";
			}
			viewHolder.tvPrice.setText(NumberUtil.getCurrency(new Double(price)));

			String countTicket;
			// Counts arrive as the text of a number such as "8.0"; everything before the first dot
			// is kept, giving "8". A string that starts with a dot has index 0 and is kept whole.
			if (strs[1].indexOf(".") > 0)
			{
				countTicket = strs[1].substring(0, strs[1].indexOf("."));
			}
			else
			{
				countTicket = strs[1];
			}

			if (countTicket == null || countTicket.trim().equals("") || "null".equals(countTicket))
			{
				countTicket = "0";
			}

			// Fewer than 20 tickets shows the count in red and 20 or more in gray, so "8" is red
			// and "35" is gray.
			if (Integer.parseInt(countTicket) < 20)
			{
				viewHolder.tvSeatCount.setTextColor(Color.RED);
			}
			else
			{
				viewHolder.tvSeatCount.setTextColor(Color.GRAY);
			}
			L.i("票数：" + countTicket);
			viewHolder.tvSeatCount.setText(countTicket + context.getString(R.string.str_zhang));

			String seatGrade = strs[2];
			if (NullU.isNull(seatGrade) || StringU.isBlank(seatGrade) || "null".equals(seatGrade))
			{
				seatGrade = "";
			}

			viewHolder.tvSeatGrade.setText(seatGrade);
		}
		else
		{
			// With no seat class chosen, the row shows no price, a count of zero and the no-ticket
			// text.
			viewHolder.tvPrice.setText("");
			viewHolder.tvSeatCount.setText("0" + context.getString(R.string.str_zhang));
			viewHolder.tvSeatGrade.setText(context.getString(R.string.str_no_ticket));
		}

		// Trimmed names are compared ignoring case. If the train's origin is the boarding station,
		// the go icon is the start drawable, otherwise pass; the arrive icon does the same with
		// the terminus and the alighting station.
		String startStaionName = mobileTrainsBean.getStartStationName().trim();
		String fromStationName = mobileTrainsBean.getFromStationName().trim();
		String endStationName = mobileTrainsBean.getEndStationName().trim();
		String toStationName = mobileTrainsBean.getToStationName().trim();

		if (startStaionName.equalsIgnoreCase(fromStationName))
		{
			viewHolder.ivGo.setImageResource(R.drawable.start);
		}
		else
		{
			viewHolder.ivGo.setImageResource(R.drawable.pass);
		}

		if (endStationName.equalsIgnoreCase(toStationName))
		{
			viewHolder.ivArrive.setImageResource(R.drawable.end);
		}
		else
		{
			viewHolder.ivArrive.setImageResource(R.drawable.pass);
		}

		return convertView;
	}

	/**
	 * Picks the one seat class a row shows, or returns null. Train numbers containing G, D or C
	 * try second class, first class, premium, business, soft sleeper and then no-seat. All other
	 * trains try hard sleeper, hard seat, soft seat, soft sleeper, deluxe soft sleeper, other and
	 * then no-seat. The first class whose checks pass wins, so a train with both second- and
	 * first-class tickets shows only second class.
	 */
	private String[] getShowSeatPriceAndSeatGradeAndTicketCount(MobileTrainsBean mobileTrainsBean)
	{
		String[] strs = null;
		// One fixed train number has its whole bean logged as JSON; other trains are not logged.
		if (mobileTrainsBean.getTrainNum().equals("T211"))
		{
			L.i(new Gson().toJson(mobileTrainsBean).toString());
		}
		// 如果为高铁或动车就显示：一等座 或 二等座
		if (mobileTrainsBean.getTrainNum().contains("G") || mobileTrainsBean.getTrainNum().contains("D") || mobileTrainsBean.getTrainNum().contains("C"))
		{
			// Each class here needs a non-null count above zero and a non-null price above 0.0.
			// The no-seat case further down only needs a price to be present and a positive count.
			if (NullU.isNotNull(mobileTrainsBean.getEdzNum()) && mobileTrainsBean.getEdzNum() > 0 && NullU.isNotNull(mobileTrainsBean.getEdzPrice()) && mobileTrainsBean.getEdzPrice() > 0.0)// 二等座票价和票数不为空并且大于0
			{
				strs = new String[] {
						String.valueOf(mobileTrainsBean.getEdzPrice()), String.valueOf(mobileTrainsBean.getEdzNum()), context.getString(R.string.str_seat_grade_2)
				};
			}
			else if (NullU.isNotNull(mobileTrainsBean.getYdzNum()) && mobileTrainsBean.getYdzNum() > 0 && NullU.isNotNull(mobileTrainsBean.getYdzPrice()) && mobileTrainsBean.getYdzPrice() > 0.0)// 一等座票价和票数不为空并且大于0
			{
				strs = new String[] {
						String.valueOf(mobileTrainsBean.getYdzPrice()), String.valueOf(mobileTrainsBean.getYdzNum()), context.getString(R.string.str_seat_grade_1)
				};
			}
			else if (NullU.isNotNull(mobileTrainsBean.getTdzNum()) && mobileTrainsBean.getTdzNum() > 0 && NullU.isNotNull(mobileTrainsBean.getTdzPrice()) && mobileTrainsBean.getTdzPrice() > 0.0)// 特等座票价和票数不为空并且大于0
			{
				strs = new String[] {
						String.valueOf(mobileTrainsBean.getTdzPrice()), String.valueOf(mobileTrainsBean.getTdzNum()), context.getString(R.string.str_seat_grade_t)
				};
			}
			else if (NullU.isNotNull(mobileTrainsBean.getSwzNum()) && mobileTrainsBean.getSwzNum() > 0 && NullU.isNotNull(mobileTrainsBean.getSwzPrice()) && mobileTrainsBean.getSwzPrice() > 0.0)// 商务座票价和票数不为空并且大于0
			{
				strs = new String[] {
						String.valueOf(mobileTrainsBean.getSwzPrice()), String.valueOf(mobileTrainsBean.getSwzNum()), context.getString(R.string.str_seat_grade_s)
				};
			}
			else if (NullU.isNotNull(mobileTrainsBean.getRwNum()) && mobileTrainsBean.getRwNum() > 0 && NullU.isNotNull(mobileTrainsBean.getRwPrice()) && mobileTrainsBean.getRwPrice() > 0.0)// 软卧票价和票数不为空并且大于0
			{
				strs = new String[] {
						String.valueOf(mobileTrainsBean.getRwPrice()), String.valueOf(mobileTrainsBean.getRwNum()), context.getString(R.string.str_seat_grade_rw)
				};
			}
			else if (NullU.isNotNull(mobileTrainsBean.getWzNum()) && NullU.isNotNull(mobileTrainsBean.getWzPrice()) && getSeatCount(mobileTrainsBean.getWzNum()) > 0.0)
			{// 票价和票数不为空并且票数大于0
				// 返回无座票价
				strs = new String[] {
						String.valueOf(mobileTrainsBean.getWzPrice()), String.valueOf(mobileTrainsBean.getWzNum()), context.getString(R.string.str_seat_grade_0)
				};
			}
		}
		else
		{
			// yw则显示：硬卧（下/上铺）；yz则显示：硬座；rz则显示：软座；rw则显示：软卧（下/上铺）；gjrw则显示：高级软卧；qtxb则显示：其他席别；WZ则显示：无座
			if ((NullU.isNotNull(mobileTrainsBean.getYwNum()) && NullU.isNotNull(mobileTrainsBean.getYwPrice()) && mobileTrainsBean.getYwNum() > 0) || (
					NullU.isNotNull(mobileTrainsBean.getYwsNum()) && NullU.isNotNull(mobileTrainsBean.getYwsPrice()) && mobileTrainsBean.getYwsNum() > 0) || (
					NullU.isNotNull(mobileTrainsBean.getYwxNum()) && NullU.isNotNull(mobileTrainsBean.getYwxPrice()) && mobileTrainsBean.getYwxNum() > 0))
			{
				// The count is the sum of the yw, yws and ywx counts, e.g. 3 + 0 + 5 gives "8.0".
				// The price comes from the first of yw, yws and ywx with a price set.
				strs = new String[] {
						String.valueOf(getSeatCount(firstNotNull(mobileTrainsBean.getYwPrice(), mobileTrainsBean.getYwsPrice(), mobileTrainsBean.getYwxPrice()))),
						String.valueOf(getSeatCount(mobileTrainsBean.getYwNum()) + getSeatCount(mobileTrainsBean.getYwsNum()) + getSeatCount(mobileTrainsBean.getYwxNum())),
						context.getString(R.string.str_seat_grade_yw)
				};
			}
			else if (NullU.isNotNull(mobileTrainsBean.getYzNum()) && getSeatCount(mobileTrainsBean.getYzNum()) > 0 && NullU.isNotNull(mobileTrainsBean.getYzPrice()) && mobileTrainsBean.getYzPrice() > 0.0)// 硬座票价和票数不为空并且大于0
			{
				// The hard seat count goes through getSeatCount, so an Integer 12 is written as
				// "12.0"; getView cuts off the ".0".
				strs = new String[] {
						String.valueOf(mobileTrainsBean.getYzPrice()), String.valueOf(getSeatCount(mobileTrainsBean.getYzNum())), context.getString(R.string.str_seat_grade_yz)
				};
			}
			else if (NullU.isNotNull(mobileTrainsBean.getRzNum()) && getSeatCount(mobileTrainsBean.getRzNum()) > 0 && NullU.isNotNull(mobileTrainsBean.getRzPrice()) && mobileTrainsBean.getRzPrice() > 0.0)// 软座票价和票数不为空并且大于0
			{
				// Here the price also goes through getSeatCount, so a price held as any type other
				// than Double, Integer, Long or Float reads as 0.0.
				strs = new String[] {
						String.valueOf(getSeatCount(mobileTrainsBean.getRzPrice())), String.valueOf(getSeatCount(mobileTrainsBean.getRzNum())),
						context.getString(R.string.str_seat_grade_rz)
				};
			}
			else if (((NullU.isNotNull(mobileTrainsBean.getRwNum()) && NullU.isNotNull(mobileTrainsBean.getRwPrice())) || (
					NullU.isNotNull(mobileTrainsBean.getRwsNum()) && NullU.isNotNull(mobileTrainsBean.getRwsPrice()))) && (getSeatCount(mobileTrainsBean.getRwNum()) + getSeatCount(mobileTrainsBean.getRwsNum())) > 0.0)
			{
				// The count adds rw and rws; the price is rw's, or rws's when rw has none.
				strs = new String[] {
						String.valueOf(getSeatCount(firstNotNull(mobileTrainsBean.getRwPrice(), mobileTrainsBean.getRwsPrice()))),
						String.valueOf(getSeatCount(mobileTrainsBean.getRwNum()) + getSeatCount(mobileTrainsBean.getRwsNum())), context.getString(R.string.str_seat_grade_rw)
				};
			}
			else if (NullU.isNotNull(mobileTrainsBean.getGjrwNum()) && NullU.isNotNull(mobileTrainsBean.getGjrwPrice()) && getSeatCount(mobileTrainsBean.getGjrwNum()) > 0.0)// 高级软卧票价和票数不为空并且票数大于0
			{
				// The deluxe soft sleeper count uses String.valueOf on the raw value, not
				// getSeatCount. An Integer 4 gives "4" and a Double gives "4.0", and both end up
				// as 4 after the dot trimming in getView.
				strs = new String[] {
						String.valueOf(getSeatCount(mobileTrainsBean.getGjrwPrice())), String.valueOf(mobileTrainsBean.getGjrwNum()),
						context.getString(R.string.str_seat_grade_gjrw)
				};
			}
			else if (NullU.isNotNull(mobileTrainsBean.getQtxbNum()) && NullU.isNotNull(mobileTrainsBean.getQtxbPrice()) && (double) (getSeatCount(mobileTrainsBean.getQtxbNum())) > 0.0)// 其他席票价和票数不为空并且票数大于0
			{
				// For the other-seat class, both count and price go through getSeatCount, and the
				// price is not required to be above zero.
				strs = new String[] {
						String.valueOf(getSeatCount(mobileTrainsBean.getQtxbPrice())), String.valueOf(getSeatCount(mobileTrainsBean.getQtxbNum())),
						context.getString(R.string.str_seat_grade_qtzw)
				};
			}
			else if (NullU.isNotNull(mobileTrainsBean.getWzNum()) && NullU.isNotNull(mobileTrainsBean.getWzPrice()) && getSeatCount(mobileTrainsBean.getWzNum()) > 0.0)
			{
				// 返回无座票价
				strs = new String[] {
						String.valueOf(getSeatCount(mobileTrainsBean.getWzPrice())), String.valueOf(getSeatCount(mobileTrainsBean.getWzNum())),
						context.getString(R.string.str_seat_grade_0)
				};
			}
		}

		// Null means that no branch matched, for example when every class has zero tickets or
		// lacks a price.
		return strs;
	}

	/**
	 * Returns the first non-null argument in order, or null when all arguments are null or none
	 * are given.
	 */
	private Object firstNotNull(Object... objs)
	{
		for (Object obj : objs)
		{
			if (obj != null)
			{
				return obj;
			}
		}
		return null;
	}

	/**
	 * Widens a boxed Double, Integer, Long or Float to a Double, so an Integer 5 becomes 5.0. Null
	 * and any other type, such as the String "5", give 0.0. An Integer is converted through its
	 * decimal text, which gives the same value as a direct widening.
	 */
	@SuppressLint("UseValueOf")
	private Double getSeatCount(Object tdzNum)
	{
		Double num = 0D;
		if (tdzNum == null)
		{
			return num;
		}
		else if (tdzNum instanceof Double)
		{
			num = (Double) tdzNum;
		}
		else if (tdzNum instanceof Integer)
		{
			num = new Double(String.valueOf(tdzNum));
		}
		else if (tdzNum instanceof Long)
		{
			num = Double.valueOf(((Long) tdzNum).doubleValue());
		}
		else if (tdzNum instanceof Float)
		{
			num = Double.valueOf(((Float) tdzNum).doubleValue());
		}
		else
		{
			num = 0D;
		}

		return num;
	}

	/**
	 * Caches one row's child views so getView looks them up only when a row is first inflated. As
	 * a non-static inner class, each holder keeps a reference to its adapter.
	 */
	class MyTrainViewHolder
	{
		public TextView tvArriveStation;
		public TextView tvArriveTime;
		public TextView tvGoStation;
		public TextView tvGoTime;
		public TextView tvSeatCount;
		public TextView tvSeatGrade;
		public TextView tvTime;
		public TextView tvTrainNum;
		public TextView tvPrice;

		public ImageView ivGo;
		public ImageView ivArrive;
	}
}
