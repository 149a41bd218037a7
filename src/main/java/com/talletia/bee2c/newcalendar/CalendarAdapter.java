/*
 * Backs a list of month calendars starting from the current month, one row per month, and turns
 * day taps into departure and return selections. getView builds each row's MonthView from the
 * shared selection state (goDate, backDate), the price map and optional train limits, and
 * registers this adapter as its day-click listener. onDayClick updates that state, reports it
 * through CalendarInterface and calls notifyDataSetChanged so every visible month redraws with the
 * new selection. As a scroll listener it passes the first visible row to a PinnedHeaderListView,
 * which asks this adapter for the header state and title.
 */
package com.talletia.bee2c.newcalendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;

import java.util.Date;
import java.util.HashMap;

/**
 * 功能描述： 自定义日历适配器
 */

public class CalendarAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter,
        AbsListView.OnScrollListener, MonthView.OnDayClickListener {

    /**
     * Header position checked by getPinnedHeaderState; only ever assigned -1 in this class.
     */
    private int mLocationPosition = -1;
    /**
     * Zero means the train limits are off; any other value makes getView pass showDays, startDate
     * and endDate to each MonthView.
     */
    private int showDays = 0;

    /**
     * 控制显示月份的个数
     */
    private int showMonths;

    /**控制起始月天，控制显示具体某月日期*/
    private int month;
    private LayoutInflater inflater;
    /**出发日期*/
    private Date goDate;
    /**返程日期*/
    private Date backDate;

    /**
     * 选择的开始日期和结束日期
     */
    private Long startDate, endDate;

    /**
     *    是否是往返模式
     */
    private boolean isRoundTrip;
    private boolean isShowPrice;
    private boolean isShowLunarCalendar;
    private boolean isShowHoliday;
    private HashMap<String, Double> hsPrice;

    /**
     *  用于区分机票酒店/旅游产品
     */
    private boolean isTourMode=false;
    /**
     * mdate[0] must exist; mdate[1] is read only in round-trip mode, so a one-element array works
     * for single trips.
     */
    public CalendarAdapter(Context context, boolean isRoundTrip, Date[] mdate, boolean isShowPrice, boolean isShowLunarCalendar, boolean isShowHoliday, int showMonths) {
        this.inflater = LayoutInflater.from(context);
        this.goDate = mdate[0];
        this.isRoundTrip = isRoundTrip;
        if (isRoundTrip) {
            this.backDate = mdate[1];
        }
        this.isShowPrice = isShowPrice;
        this.isShowLunarCalendar = isShowLunarCalendar;
        this.isShowHoliday = isShowHoliday;
        this.showMonths = showMonths;
        // Taken once, at construction, from today at midnight; getView adds the row position to
        // it.
        month = DateU.getMonthFromDate(new Date(DateU.getTodayZero()));
        L.i("month:" + month);
    }


    /**
     * 火车票设置的参数
     * @param showDays 多少天以后不显示
     * @param startDate 可选的最小日期
     * @param endDate　可选的最大日期
     */
    public void setTrainParams(int showDays, Long startDate, Long endDate) {
        this.showDays = showDays;
        // Null bounds become 0L, which getView reads as "no bound" and which avoids unboxing a
        // null Long there.
        if (NullU.isNull(startDate)) {
            startDate = 0L;
        }
        if (NullU.isNull(endDate)) {
            endDate = 0L;
        }
        this.startDate = startDate;
        this.endDate = endDate;
        L.i("showdays:" + showDays + ",start:" + startDate + ",end:" + endDate);
    }

    private String[] choiceText;

    public void setChoiceText(String[] choiceText) {
        this.choiceText = choiceText;
    }
    public void setTourMode(){
        isTourMode=true;
    }

    @Override
    public int getCount() {
        return showMonths;
    }

    @Override
    public Object getItem(int position) {
        // Row n maps to today's month plus n months, e.g. position 2 gives the month after next.
        return (showMonths == 0) ? null : DateU.addMonth(new Date(DateU.getTodayZero()), position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("CutPasteId")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarViewHolder holder;
        // A recycled row keeps its CalendarViewHolder in the view tag, so the lookups run only
        // when a row is first inflated.
        if (convertView == null) {
            holder = new CalendarViewHolder();
            convertView = inflater.inflate(R.layout.new_calendar_listview_item, null);
            holder.tvHeadText = (TextView) convertView.findViewById(R.id.calendar_item_header_text);
            holder.monthView = (MonthView) convertView.findViewById(R.id.simpleview);
            convertView.setTag(holder);
        } else {
            holder = (CalendarViewHolder) convertView.getTag();
        }
        holder.monthView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Date mDate = DateU.addMonth(new Date(DateU.getTodayZero()), position);
        // This branch runs only after setTrainParams has set a non-zero showDays, so startDate and
        // endDate are non-null here.
        if (showDays != 0) {
            Date temp1 = null;
            Date temp2 = null;
            if (startDate != 0) {
                // The Long is turned into its decimal digit string and parsed as a yyyyMMddHHmmss
                // timestamp.
                temp1 = DateU.parse("" + startDate, "yyyyMMddHHmmss");
            }
            if (endDate != 0) {
                temp2 = DateU.parse("" + endDate, "yyyyMMddHHmmss");
            }
            // The year is always today's year and month + position - 1 is not wrapped at year end;
            // MonthView gets both as they are.
            holder.monthView.setMonthParas(DateU.getYearOfDate(new Date(DateU.getTodayZero())), month + position-1, goDate, backDate, hsPrice, showDays, temp1, temp2);
        } else {
            holder.monthView.setMonthParas(DateU.getYearOfDate(new Date(DateU.getTodayZero())), month + position-1, goDate, backDate, hsPrice);
        }
        holder.tvHeadText.setText(DateU.format(mDate, "yyyy年MM月"));
        holder.monthView.setChoiceText(choiceText);
        holder.monthView.setOnDayClickListener(this);
        // Tour mode is pushed only when on; since nothing turns it off, recycled rows cannot hold
        // a stale true.
        if(isTourMode){
            holder.monthView.setTourMode(isTourMode);
        }
        return convertView;

    }

    class CalendarViewHolder {
        TextView tvHeadText;
        MonthView monthView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 更新当前月分
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    /**
     * 0: 隐藏, 1: 显示, 2: 被推上
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // A negative position, or one equal to mLocationPosition, gives state 0, which the Javadoc
        // above calls hidden.
        if (position < 0 || (mLocationPosition != -1 && mLocationPosition == position)) {
            return 0;
        }
        mLocationPosition = -1;
        int realPosition = position;
        int nextSectionPosition = realPosition + 1;
        if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // Uses the same today-plus-position month as getView, so the pinned title matches the row
        // under it.
        String title = DateU.format(DateU.addMonth(new Date(DateU.getTodayZero()), position), "yyyy年MM月");
        ((TextView) header.findViewById(R.id.pinned_list_header_text))
                .setText(title);
    }

    /**
     * In single-trip mode backDate is left alone.
     */
    private void resetDate() {
        goDate = null;
        if (isRoundTrip) {
            backDate = null;
        }
    }

    private void choiceSingleDate(Date date) {
        goDate = date;
        calendarInterface.choiceSingleDate(goDate);
    }

    /**
     * The listener gets both dates in one array, departure first.
     */
    private void choiceBackDate(Date date) {
        backDate = date;
        calendarInterface.choiceBackDate(new Date[]{goDate, backDate});
    }

    /**
     * Picking a new departure always clears the return date.
     */
    private void choiceGoDate(Date date) {
        goDate = date;
        backDate = null;
        calendarInterface.choiceGoDate(goDate);
    }

    public void setCalendarInterface(CalendarInterface calendarInterface) {
        this.calendarInterface = calendarInterface;
    }

    public CalendarInterface getCalendarInterface() {
        return calendarInterface;
    }

    /**
     * Replacing the map and notifying makes every visible MonthView redraw with the new prices.
     */
    public void updatePrice(HashMap<String, Double> hsPrice) {
        this.hsPrice = hsPrice;
        notifyDataSetChanged();
    }

    private CalendarInterface calendarInterface;

    /**
     * 添加调用接口返回具体选中日期
     */
    public interface CalendarInterface {
        /**
         * 往返模式返回机票起始日期ｍ机票返回日期
         * @param mdate
         */
        public void choiceBackDate(Date[] mdate);
        /**
         * 往返模式返回机票起始日期
         * @param date
         */
        public void choiceGoDate(Date date);
        /**
         * 单程模式机票起始日期
         * @param date
         */
        public void choiceSingleDate(Date date);
    }

    @Override
    public void onDayClick(MonthView monthView, Date clickDate) {
        L.i("clickDate:" + DateU.format(clickDate, "yyyy-MM-dd"));
        // Round trip runs in steps: if both dates are set, the tap starts over as a new departure;
        // if only the departure is set, the tap becomes the return date, unless getDiffDay(goDate,
        // clickDate) is negative, in which case it starts over as the departure.
        if (isRoundTrip) {
            // 往返模式
            if (goDate != null && backDate != null) {
                // 第一次选择
                resetDate();
                goDate = clickDate;
                backDate = null;
                choiceGoDate(clickDate);
            } else if (goDate != null && backDate == null) {
                // 第二次选择机票返程时间
                if (DateU.getDiffDay(goDate, clickDate) < 0) {
                    // 如果选择的时间小于上次选择的时间，当重新选择
                    resetDate();
                    choiceGoDate(clickDate);
                } else {
                    choiceBackDate(clickDate);
                }
            } else {
                // With no departure set, the tap is ignored and no refresh happens.
                return;
            }
        } else {
            // 单程模式
            resetDate();
            // Single trip: each tap replaces the departure and is reported at once.
            choiceSingleDate(clickDate);
        }
        // Runs after every handled tap so all rows show the new selection.
        notifyDataSetChanged();
    }
}
