/*
 * Backs a train search result list, where each row shows one MobileTrainsBean's stations, times,
 * train number and duration, plus one price, ticket count and seat grade picked from the bean's
 * many seat classes. getView recycles row views through a holder kept in the row's tag. It then
 * calls getShowSeatPriceAndSeatGradeAndTicketCount to pick the seat class, formats the three
 * strings that method returns, and chooses the departure and arrival icons by comparing this leg's
 * stations with the train's first and last stations. upDateList swaps in a new list and redraws
 * the rows, and getTrainList hands out the same list the rows read from.
 */
package com.talletia.bee2c.train;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class MyTrainListAdapter extends BaseAdapter {

	/**
	 * Used both to inflate row layouts and to look up the string resources for seat grades, the
	 * ticket-count suffix and the no-ticket label.
	 */
	private Context context;
	/**
	 * Not null after construction or upDateList, since both replace a null argument with an empty
	 * list.
	 */
	private List<MobileTrainsBean> list;

	public MyTrainListAdapter(Context context, List<MobileTrainsBean> list) {
		this.context = context;
		if (list == null) {
			list = new ArrayList<MobileTrainsBean>();
		}
		this.list = list;
	}

	/**
	 * Keeps the caller's list object itself, so later changes made to it show only after another
	 * notifyDataSetChanged.
	 */
	public void upDateList(List<MobileTrainsBean> list) {
		if (list == null) {
			list = new ArrayList<MobileTrainsBean>();
		}

		this.list = list;

		// Without this call the list view keeps drawing rows from the old data.
		notifyDataSetChanged();

	}

	/**
	 * Returns the very list the rows read from, so edits made through it change what the adapter
	 * shows.
	 */
	public List<MobileTrainsBean> getTrainList() {
		if (NullU.isNull(list)) {
			list = new ArrayList<MobileTrainsBean>();
		}
		return this.list;
	}

	@Override
	public int getCount() {
		return NullU.isNull(this.list) ? 0 : this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return NullU.isNull(this.list) ? null : this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids move when the list is replaced or reordered.
		return position;
	}

	@SuppressLint("UseValueOf")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyTrainViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are looked up once and stored in the holder; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			holder = new MyTrainViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.train_list_item, null);
			holder.tvArriveStation = (TextView) convertView
					.findViewById(R.id.train_list_item_tv_arrive_station);
			holder.tvArriveTime = (TextView) convertView
					.findViewById(R.id.train_list_item_tv_arrive_time);

			holder.tvGoStation = (TextView) convertView
					.findViewById(R.id.train_list_item_tv_go_station);
			holder.tvGoTime = (TextView) convertView
					.findViewById(R.id.train_list_item_tv_go_time);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.train_list_item_tv_train_price);
			holder.tvSeatCount = (TextView) convertView
					.findViewById(R.id.train_list_item_tv_seat_count);

			holder.tvSeatGrade = (TextView) convertView
					.findViewById(R.id.train_list_item_tv_seat_grade);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.train_list_item_tv_train_time);
			holder.tvTrainNum = (TextView) convertView
					.findViewById(R.id.train_list_item_tv_train_num);

			holder.ivGo = (ImageView) convertView
					.findViewById(R.id.train_list_item_iv_go);
			holder.ivArrive = (ImageView) convertView
					.findViewById(R.id.train_list_item_iv_arrive);

			convertView.setTag(holder);
		} else {
			holder = (MyTrainViewHolder) convertView.getTag();
		}

		// Rows read the list directly, so position must lie within 0 to getCount() minus one.
		MobileTrainsBean bean = this.list.get(position);
		// 到达站
		holder.tvArriveStation.setText(bean.getToStationName());
		// 到达时间
		holder.tvArriveTime.setText(bean.getEndTime());
		// 出发站
		holder.tvGoStation.setText(bean.getFromStationName());
		// 出发時間
		holder.tvGoTime.setText(bean.getStartTime());
		// 車次
		holder.tvTrainNum.setText(bean.getTrainNum());

		// 耗时
		holder.tvTime.setText(bean.getListtimes());

		// Null means no seat class qualified; otherwise the array holds price, count and grade in
		// that order, which the indexes below rely on.
		String[] strs = getShowSeatPriceAndSeatGradeAndTicketCount(bean);
		if (strs != null && strs.length == 3) {
			String str = strs[0];

			// A missing price, including the text "null" that concatenating a null value produces,
			// is shown as zero currency.
			if (NullU.isNull(str) || StringU.isBlank(str) || "null".equals(str)) {
				str = "0";
			}

			holder.tvPrice.setText(NumberUtil.getCurrency(new Double(str)));

			str = strs[1];
			// Counts may arrive as Double text such as "8.0"; cutting at the dot gives "8", which
			// parseInt can read.
			if (str.indexOf(".") > 0) {
				str = str.substring(0, str.indexOf("."));
			}

			if (str == null || str.trim().equals("") || "null".equals(str)) {
				str = "0";
			}

			// Fewer than 20 tickets shows the count in red, so 8 is red while 20 is grey.
			if (Integer.parseInt(str) < 20) {
				holder.tvSeatCount.setTextColor(0xFFff0000);
			} else {
				holder.tvSeatCount.setTextColor(0xFF888888);
			}

			L.i("票数：" + str);

			holder.tvSeatCount.setText(str + context.getString(R.string.str_zhang));

			str = strs[2];
			if (NullU.isNull(str) || StringU.isBlank(str) || "null".equals(str)) {
				str = "";
			}
			holder.tvSeatGrade.setText(str);

		} else {
			holder.tvPrice.setText("");
			holder.tvSeatCount.setText("0" + context.getString(R.string.str_zhang));
			holder.tvSeatGrade.setText(context.getString(R.string.str_no_ticket));
		}

		// Trimming both sides and comparing without case keeps stray spaces or letter case from
		// flipping the icons.
		String start = bean.getStartStationName().trim();
		String from = bean.getFromStationName().trim();

		String end = bean.getEndStationName().trim();
		String to = bean.getToStationName().trim();

		// The boarding station is the train's first station, so this leg starts at the origin.
		if (start.equalsIgnoreCase(from)) {
			// 始发
			holder.ivGo.setImageResource(R.drawable.start);
		} else {
			// 途径
			holder.ivGo.setImageResource(R.drawable.pass);
		}

		// Likewise, arriving at the train's last station gets the end icon instead of the pass
		// icon.
		if (end.equalsIgnoreCase(to)) {
			// 终点
			holder.ivArrive.setImageResource(R.drawable.end);
		} else {
			// 途径
			holder.ivArrive.setImageResource(R.drawable.pass);
		}
		return convertView;
	}

	// Returns { price, ticket count, seat grade } of the first seat class with tickets, or null
	private String[] getShowSeatPriceAndSeatGradeAndTicketCount(
			MobileTrainsBean temp) {
		String[] strs = null;
		// Dumps the whole bean to the log as JSON, but only for the one train number matched here.
		if (temp.getTrainNum().equals("T211")) {
			L.i(new Gson().toJson(temp).toString());
		}
		// Train numbers containing G, D or C anywhere take this branch, which tries edz, ydz, tdz,
		// swz, rw and then wz, stopping at the first with both a positive count and a positive
		// price; for wz the count must be positive but the price only present.
		if (temp.getTrainNum().contains("G") || temp.getTrainNum().contains("D")
				|| temp.getTrainNum().contains("C")) {

			if (NullU.isNotNull(temp.getEdzNum()) && temp.getEdzNum() > 0 && NullU.isNotNull(temp.getEdzPrice()) && temp.getEdzPrice() > 0) {
				strs = new String[] { temp.getEdzPrice() + "",
						temp.getEdzNum() + "",
						context.getString(R.string.str_seat_grade_2) };

			} else if (NullU.isNotNull(temp.getYdzNum()) && temp.getYdzNum() > 0 && NullU.isNotNull(temp.getYdzPrice()) && temp.getYdzPrice() > 0) {
				strs = new String[] { temp.getYdzPrice() + "",
						temp.getYdzNum() + "",
						context.getString(R.string.str_seat_grade_1) };

			} else if (NullU.isNotNull(temp.getTdzNum()) && temp.getTdzNum() > 0 && NullU.isNotNull(temp.getTdzPrice()) && temp.getTdzPrice() > 0) {
				strs = new String[] { temp.getTdzPrice() + "",
						temp.getTdzNum() + "",
						context.getString(R.string.str_seat_grade_t) };

			} else if (NullU.isNotNull(temp.getSwzNum()) && temp.getSwzNum() > 0 && NullU.isNotNull(temp.getSwzPrice()) && temp.getSwzPrice() > 0) {
				strs = new String[] { temp.getSwzPrice() + "",
						temp.getSwzNum() + "",
						context.getString(R.string.str_seat_grade_s) };
			} else if (NullU.isNotNull(temp.getRwNum()) && temp.getRwNum() > 0 && NullU.isNotNull(temp.getRwPrice()) && temp.getRwPrice() > 0) {
				strs = new String[] { temp.getRwPrice() + "",
						temp.getRwNum() + "",
						context.getString(R.string.str_seat_grade_rw) };
			} else if (NullU.isNotNull(temp.getWzNum()) 
					&& NullU.isNotNull(temp.getWzPrice()) 
					&& getSeatCount(temp.getWzNum()) > 0) {
				strs = new String[] { temp.getWzPrice() + "",
						temp.getWzNum() + "",
						context.getString(R.string.str_seat_grade_0) };

			}

		} else {

			// Other trains try the yw group, yz, rz, the rw and rws pair, gjrw, qtxb and then wz,
			// again keeping only the first match.
			if ((
					NullU.isNotNull(temp.getYwNum()) && NullU.isNotNull(temp.getYwPrice()) && temp.getYwNum() > 0
					|| NullU.isNotNull(temp.getYwsNum()) && NullU.isNotNull(temp.getYwsPrice()) && temp.getYwsNum() > 0
					|| NullU.isNotNull(temp.getYwxNum()) && NullU.isNotNull(temp.getYwxPrice()) && temp.getYwxNum() > 0)				
				) {
				// The price comes from the first of the three with a price set, while the count adds
				// all three, e.g. 3 + 0 + 5 gives "8.0".
				strs = new String[] { getSeatCount(firstNotNull(temp.getYwPrice(), temp.getYwsPrice(), temp.getYwxPrice())) + "",
						(getSeatCount(temp.getYwNum())
								+ getSeatCount(temp.getYwsNum()) 
								+ getSeatCount(temp.getYwxNum()))
								+ "",
						context.getString(R.string.str_seat_grade_yw)
				
						};

			} else if (NullU.isNotNull(temp.getYzNum()) && getSeatCount(temp.getYzNum()) > 0  && NullU.isNotNull(temp.getYzPrice()) && temp.getYzPrice() > 0) {
				strs = new String[] {
						temp.getYzPrice() + "",
						getSeatCount(temp.getYzNum()) + "",
						context.getString(R.string.str_seat_grade_yz)
						
						};

			} else if (NullU.isNotNull(temp.getRzNum()) && getSeatCount(temp.getRzNum()) > 0 && NullU.isNotNull(temp.getRzPrice()) && temp.getRzPrice() > 0) {
				strs = new String[] { getSeatCount(temp.getRzPrice()) + "",
						getSeatCount(temp.getRzNum()) + "",
						context.getString(R.string.str_seat_grade_rz)

				};

			} else if ( (NullU.isNotNull(temp.getRwNum()) && NullU.isNotNull(temp.getRwPrice())
					|| NullU.isNotNull(temp.getRwsNum()) && NullU.isNotNull(temp.getRwsPrice()))

					&& ((getSeatCount(temp.getRwNum()) + getSeatCount(temp.getRwsNum()) > 0))

			) {
				strs = new String[] {
						getSeatCount(firstNotNull(temp.getRwPrice(), temp.getRwsPrice())) + "",
						(getSeatCount(temp.getRwNum()) + getSeatCount(temp.getRwsNum())) + "",
						context.getString(R.string.str_seat_grade_rw)
					};
			} else if (NullU.isNotNull(temp.getGjrwNum()) && NullU.isNotNull(temp.getGjrwPrice()) && getSeatCount(temp.getGjrwNum()) > 0) {
				strs = new String[] {
						getSeatCount(temp.getGjrwPrice()) + "",
						temp.getGjrwNum() + "",
						context.getString(R.string.str_seat_grade_gjrw) };

			} else if (NullU.isNotNull(temp.getQtxbNum()) && NullU.isNotNull(temp.getQtxbPrice()) && getSeatCount(temp.getQtxbNum()) > 0) {
				strs = new String[] { getSeatCount(temp.getQtxbPrice()) + "",
						getSeatCount(temp.getQtxbNum()) + "",
						context.getString(R.string.str_seat_grade_qtzw) };

			} else if (NullU.isNotNull(temp.getWzNum()) && NullU.isNotNull(temp.getWzPrice()) && getSeatCount(temp.getWzNum()) > 0) {
				strs = new String[] { getSeatCount(temp.getWzPrice()) + "", getSeatCount(temp.getWzNum()) + "",
						context.getString(R.string.str_seat_grade_0) };
				
			} 
		}

		// Stays null when no branch matched.
		return strs;

	}

	/**
	 * Turns a count or price of unknown boxed type into a Double: null gives 0.0, a Double is
	 * returned as it is, an Integer goes through its text so 5 becomes 5.0, and any type no branch
	 * names gives 0.0.
	 */
	@SuppressLint("UseValueOf")
	private Double getSeatCount(Object obj) {
		Double result = 0D;
		if (obj == null) {
			return result;
		} else if (obj instanceof Double) {
			return (Double) obj;
		} else if (obj instanceof Integer) {
			return new Double(String.valueOf((Integer) obj));
		} else if (obj instanceof Long) {
			return (Double) obj;
		} else if (obj instanceof Float) {
			return (Double) obj;
		}

		return result;
	}

	/**
	 * Returns the first argument that is not null, or null if all are, so (null, 320.0) gives
	 * 320.0; callers pass the result to getSeatCount, which turns a null into 0.0.
	 */
	private Object firstNotNull(Object... objs) {
		for (Object obj : objs) {
			if (obj != null) {
				return obj;
			}
		}
		return null;
	}

	/**
	 * Stored in each row's tag so that recycled rows skip the findViewById lookups.
	 */
	class MyTrainViewHolder {
		TextView tvArriveStation;
		TextView tvArriveTime;

		TextView tvGoStation;
		TextView tvGoTime;

		TextView tvPrice;

		TextView tvSeatCount;

		TextView tvSeatGrade;

		TextView tvTime;
		TextView tvTrainNum;

		ImageView ivGo;
		ImageView ivArrive;
	}
}
