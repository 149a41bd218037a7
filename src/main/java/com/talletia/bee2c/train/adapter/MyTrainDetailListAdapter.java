/*
 * Turns one train's fare record into a list of bookable seat classes and shows each class as a row
 * with its type, price, remaining count and a book button. The constructor and updateTrainDetail
 * both rebuild the shared list through getTickets. getTickets picks one of two fixed sets of seat
 * classes from the train number and keeps only the classes with a positive price. Rows read that
 * list by position. Tapping book on a row that has seats posts a message carrying that position to
 * the supplied handler, and the receiver can look the entry up through getSeats, which returns
 * this same list instance.
 */
package com.talletia.bee2c.train.adapter;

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
import com.talletia.bee2c.train.TicketEntity;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.etc.model.mobile.MobileTrainsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 车票列表适配器
 */
public class MyTrainDetailListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Fare record the rows are built from; updateTrainDetail replaces it.
     */
    private MobileTrainsBean bean;
    //车票集合
    private List<TicketEntity> list;
    /**
     * Receives the book-tap messages, so it must be non-null whenever a row with seats is clicked.
     */
    private Handler handler;
    /**
     * Holds the message obtained in a click only between obtainMessage and sendMessage.
     */
    private Message msg;

    /**
     * Builds the list at once, so getCount is valid before the adapter is attached. context is
     * assigned before getTickets runs because getTickets reads string resources through it.
     */
    public MyTrainDetailListAdapter(Context context, MobileTrainsBean bean, Handler handler) {
        this.context = context;
        this.bean = bean;
        this.handler = handler;
        getTickets();
    }


    /**
     * 更新数据
     */
    public void updateTrainDetail(MobileTrainsBean bean) {
        this.bean = bean;
        // Rebuilding into the same list object keeps any reference taken from getSeats current,
        // and notifyDataSetChanged then redraws the rows from the new contents.
        getTickets();
        this.notifyDataSetChanged();
    }

    /**
     * 获取座位集合
     */
    public List<TicketEntity> getSeats() {
        // Creates the list lazily and returns the adapter's own list, not a copy, so its order
        // matches the positions sent with book taps.
        if (NullU.isNull(list)) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Refills the list in place. An absent fare record leaves it empty; otherwise entries are
     * appended in the fixed order of the checks below, and that order is the row order.
     */
    private void getTickets() {
        if (NullU.isNull(list)) {
            list = new ArrayList<>();
        }
        // Clearing rather than reallocating keeps the instance already handed out by getSeats.
        if (list.size() > 0) {
            list.clear();
        }
        if (NullU.isNotNull(bean)) {
            // A train number containing G, C or D anywhere selects the first set, e.g. "G101" goes
            // to the first set and "K9" to the second; getTrainNum must not return null here.
            if (bean.getTrainNum().contains("G") || bean.getTrainNum().contains("C") || bean.getTrainNum().contains("D")) {
                // A class is added only when its price is non-null and above zero, so a null or
                // zero price drops the class entirely. A null count still adds the class with 0
                // seats, which getView shows as sold out.
                if (NullU.isNotNull(bean.getSwzPrice()) && bean.getSwzPrice() > 0) {
                    TicketEntity ticket = new TicketEntity();
                    ticket.setSeatType(context.getString(R.string.str_seat_grade_s));
                    ticket.setPrice(bean.getSwzPrice());
                    ticket.setSeatCount(getDefaultSeatCount(bean.getSwzNum()));
                    ticket.setSeatTypeCode("004_SWZ");
                    list.add(ticket);
                }

                if (NullU.isNotNull(bean.getTdzPrice()) && bean.getTdzPrice() > 0) {
                    TicketEntity ticket = new TicketEntity();
                    ticket.setPrice(bean.getTdzPrice());
                    ticket.setSeatType(context.getString(R.string.str_seat_grade_t));
                    ticket.setSeatCount(getDefaultSeatCount(bean.getTdzNum()));
                    ticket.setSeatTypeCode("003_TDZ");
                    list.add(ticket);
                }

                if (NullU.isNotNull(bean.getRwPrice()) && bean.getRwPrice() > 0) {
                    TicketEntity ticket = new TicketEntity();
                    ticket.setPrice(bean.getRwPrice());
                    ticket.setSeatType(context.getString(R.string.str_seat_grade_rw));
                    ticket.setSeatCount(getDefaultSeatCount(bean.getRwNum()));
                    ticket.setSeatTypeCode("006_RW");
                    list.add(ticket);
                }

                if (NullU.isNotNull(bean.getYdzPrice()) && bean.getYdzPrice() > 0) {
                    TicketEntity ticket = new TicketEntity();
                    ticket.setPrice(bean.getYdzPrice());
                    ticket.setSeatType(context.getString(R.string.str_seat_grade_1));
                    ticket.setSeatCount(getDefaultSeatCount(bean.getYdzNum()));
                    ticket.setSeatTypeCode("002_YDZ");
                    list.add(ticket);
                }
                if (NullU.isNotNull(bean.getEdzPrice()) && bean.getEdzPrice() > 0) {
                    TicketEntity ticket = new TicketEntity();
                    ticket.setPrice(bean.getEdzPrice());
                    ticket.setSeatType(context.getString(R.string.str_seat_grade_2));
                    ticket.setSeatCount(getDefaultSeatCount(bean.getEdzNum()));
                    ticket.setSeatTypeCode("001_EDZ");
                    list.add(ticket);
                }
                if (NullU.isNotNull(bean.getWzPrice()) && bean.getWzPrice() > 0) {
                    TicketEntity ticket = new TicketEntity();
                    ticket.setPrice(bean.getWzPrice());
                    ticket.setSeatType(context.getString(R.string.str_seat_grade_0));
                    ticket.setSeatCount(getDefaultSeatCount(bean.getWzNum()));
                    ticket.setSeatTypeCode("010_WZ");
                    list.add(ticket);
                }

            } else {
                // Second set, for numbers without those letters. The same price and count rule
                // applies, and the codes 006_RW and 010_WZ appear in both sets.
                if (NullU.isNotNull(bean.getGjrwPrice()) && bean.getGjrwPrice() > 0) {
                    TicketEntity ticket = new TicketEntity();
                    ticket.setPrice(bean.getGjrwPrice());
                    ticket.setSeatType(context.getString(R.string.str_seat_grade_gjrw));
                    ticket.setSeatCount(getDefaultSeatCount(bean.getGjrwNum()));
                    ticket.setSeatTypeCode("005_GRW");
                    list.add(ticket);
                }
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

                if (NullU.isNotNull(bean.getRzPrice()) && bean.getRzPrice() > 0) {
                    TicketEntity ticket = new TicketEntity();
                    ticket.setPrice(bean.getRzPrice());
                    ticket.setSeatType(context.getString(R.string.str_seat_grade_rz));
                    ticket.setSeatCount(getDefaultSeatCount(bean.getRzNum()));
                    ticket.setSeatTypeCode("008_RZ");
                    list.add(ticket);
                }
                if (NullU.isNotNull(bean.getYzPrice()) && bean.getYzPrice() > 0) {
                    TicketEntity ticket = new TicketEntity();
                    ticket.setPrice(bean.getYzPrice());
                    ticket.setSeatType(context.getString(R.string.str_seat_grade_yz));
                    ticket.setSeatCount(getDefaultSeatCount(bean.getYzNum()));
                    ticket.setSeatTypeCode("009_YZ");
                    list.add(ticket);
                }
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
        L.i("座位种类：" + (list != null ? list.size() : "0"));
    }

    /**
     * Maps a null count to 0; otherwise the value is cast to int, so it must be an Integer, e.g.
     * Integer 5 gives 5 and null gives 0.
     */
    private int getDefaultSeatCount(Object num) {
        return NullU.isNull(num) ? 0 : (int) num;
    }

    @Override
    public int getCount() {
        // Size of the list built by getTickets; the list is never null after construction.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call, so no listener or colour from another row carries
        // over, and the sold-out branch has nothing to clear.
        View view = LayoutInflater.from(context).inflate(R.layout.train_detail_list_item, null);
        TextView tvSeatType = (TextView) view.findViewById(R.id.train_detail_list_item_tv_seat_type);
        TextView tvSeatPrice = (TextView) view.findViewById(R.id.train_detail_list_item_tv_seat_price);
        TextView tvSeatCount = (TextView) view.findViewById(R.id.train_detail_list_item_tv_seat_count);
        Button btnBook = (Button) view.findViewById(R.id.train_detail_list_item_tv_btn_book);
        TicketEntity ticket = list.get(position);
        tvSeatType.setText(ticket.getSeatType());
        // The price text comes from NumberUtil.getCurrency applied to the stored price.
        tvSeatPrice.setText(NumberUtil.getCurrency(ticket.getPrice()));
        // Zero seats shows the no-ticket text, greys the price and leaves the button with no click
        // listener, so tapping it does nothing.
        if (ticket.getSeatCount() == 0) {
            tvSeatPrice.setTextColor(Color.GRAY);
            tvSeatCount.setText(context.getString(R.string.str_no_ticket));
            //设置灰色按钮
            btnBook.setBackgroundResource(R.drawable.btn_not_enable);
        } else {
            // Shows the count followed by the str_zhang string, e.g. 12 seats gives "12" plus that
            // text.
            tvSeatCount.setText(ticket.getSeatCount() + context.getString(R.string.str_zhang));
            btnBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A message is sent only when MyApplication.isFastClick() returns false.
                    // what=0 marks a book tap, and arg1 carries the row position, which indexes
                    // the list returned by getSeats.
                    if (!MyApplication.isFastClick()) {
                        msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.arg1 = position;
                        handler.sendMessage(msg);
                    }
                }
            });
        }
        return view;
    }
}
