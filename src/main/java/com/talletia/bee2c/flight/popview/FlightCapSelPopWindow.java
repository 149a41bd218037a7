/*
 * Shows one flight's summary and a grid of its cabins in a screen-sized PopupWindow anchored below
 * a view, and passes a tapped cabin to a FlightCapSelPopWindowInterface before closing. The
 * constructor sizes and configures the window, then initView binds the widgets, builds the cabin
 * adapter and fills the summary through showFlightInfo. upData swaps in another flight, refreshes
 * the same summary and adapter, and shows the window again, so one instance can be reused. The
 * listener must be set before a cabin is tapped, because the click handler calls it without a null
 * check.
 */
package com.talletia.bee2c.flight.popview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.StringU;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;

public class FlightCapSelPopWindow extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private View contentView;
    private TextView tvGoTime;//去程时间
    private TextView tvArrivetime;//降落时间
    private TextView tvTicketPrice;//票价
    private TextView tvGoStation;//去程车站
    private TextView tvArriveStation;//到达车站
    private TextView tvDiscount;//折扣
    private TextView tvAirlineCompany;//航空公司
    private TextView tvPlane;//飞机型号
    private ImageView ivStop;
    private MobileOsbAirInfo airInfo;
    private FlightCapSelPopWindowInterface capSelPopWindowInterface;
    private View viewEmpty;
    private CommonAdapter<MobileOsbAirCapsuleInfo> mCommonAdapter;
    private GridView mGridView;
    /**
     * Last anchor passed to showPop; a later call with a null view reuses it.
     */
    private View MyView;


    public FlightCapSelPopWindow(final Activity context, final MobileOsbAirInfo airInfo) {
        super();
        this.activity = context;
        final LayoutInflater inflater = LayoutInflater.from(activity);
        contentView = inflater.inflate(R.layout.new_flight_list_item_select_pop_window_layout, null);
        // The window is sized to the whole screen, so the inflated layout covers it and its empty
        // area can catch dismiss taps.
        int w = ScreenUtils.getScreenWidth(context);
        int h = ScreenUtils.getScreenHeight(context);

        this.setWidth(w);
        this.setHeight(h);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        // The interceptor returns false, so every touch goes through normal dispatch.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        this.setFocusable(true);
        // 设置popWindow的显示和消失动画
        this.setAnimationStyle(R.style.flight_item_selectpopwin_anim_style);
        // A fully transparent background, so only the inflated layout draws.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(cd);
        this.setContentView(contentView);
        this.airInfo = airInfo;
        initView();
        initListener();
    }

    private void initListener() {
        viewEmpty.setOnClickListener(this);
    }

    private void initView() {
        tvGoTime = (TextView) contentView.findViewById(R.id.new_flight_list_item_layout_go_time);
        tvArrivetime = (TextView) contentView.findViewById(R.id.new_flight_list_item_layout_tv_arrive_time);
        tvTicketPrice = (TextView) contentView.findViewById(R.id.new_flight_list_item_layout_tv_ticket_price);
        tvGoStation = (TextView) contentView.findViewById(R.id.new_flight_list_item_layout_tv_go_station);
        tvArriveStation = (TextView) contentView.findViewById(R.id.new_flight_list_item_layout_tv_arrive_station);
        tvDiscount = (TextView) contentView.findViewById(R.id.new_flight_list_item_layout_tv_ticket_discount);
        tvAirlineCompany = (TextView) contentView.findViewById(R.id.new_flight_list_item_layout_tv_flight_num);
        tvPlane = (TextView) contentView.findViewById(R.id.new_flight_list_item_layout_tv_flight_model);
        viewEmpty = contentView.findViewById(R.id.new_flight_list_select_pop_window_layout_view);
        ivStop = (ImageView) contentView.findViewById(R.id.new_flight_list_item_layout_iv_stops);
        mGridView = (GridView) contentView.findViewById(R.id.new_flight_list_item_layout_gridview);
        // The grid is bound to the flight's cabin list; upData later replaces that list through
        // updateDatas.
        mCommonAdapter = new CommonAdapter<MobileOsbAirCapsuleInfo>(activity,
                airInfo.getCapList(), R.layout.new_flight_list_item_gridview_item) {

            @Override
            public void convert(ViewHolder helper, final MobileOsbAirCapsuleInfo item) {
                final LinearLayout button = (LinearLayout) helper.getView(R.id.new_filght_list_item_gridview_item_btn);
                TextView tvPrice = (TextView) helper.getView(R.id.new_filght_list_item_gridview_item_tv_price);
                TextView tvSeat = (TextView) helper.getView(R.id.new_filght_list_item_gridview_item_tv_seat_type);
                button.setTag(R.id.tag_price, tvPrice);
                button.setTag(R.id.tag_seat_type, tvSeat);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener gets the cabin before the window closes.
                        capSelPopWindowInterface.capSel(item);
                        dismissSelf();
                    }
                });
                String capNum = item.getScapNum();
                // A blank count or ">9" shows no seat count; any other value is appended, e.g. "3"
                // gives the price followed by "(3张)".
                if (StringU.isBlank(capNum) || capNum.equals(">9")) {
                    capNum = "";
                } else {
                    capNum = "(" + capNum + "张" + ")";
                }
                tvPrice.setText(NumberUtil.getCurrencyIgnorPoint(item.getFinallyPrice()) + (StringU.isBlank(capNum)?"":capNum));
                // The seat label is grade name plus cabin code, then the discount in parentheses.
                StringBuffer sb = new StringBuffer(item.getCabinGradeName() + item.getCabin());
                sb.append("(");
                String price = NumberUtil.getDisCountNumberString(item.getDiscount());
                // A discount string of exactly "10.0" shows the 无折扣 label instead of the number
                // and discount suffix.
                if(price.equals("10.0")){
                    price = "无折扣";
                    sb.append(price);
                    sb.append(")");
                }else {
                    sb.append(price);
                    sb.append(activity.getString(R.string.str_discount));
                    sb.append(")");
                }
                tvSeat.setText(sb.toString());
            }
        };
        mGridView.setAdapter(mCommonAdapter);
        showFlightInfo();
    }

    private void showFlightInfo() {
        String num = airInfo.getStopnum();
        // The stop icon shows only when stopnum is numeric and above zero; blank or non-numeric
        // values hide it.
        if (StringU.isNumber(num) && Integer.parseInt(num) > 0) {
            ivStop.setVisibility(View.VISIBLE);
        } else {
            ivStop.setVisibility(View.GONE);
        }
        // Times must have at least two characters; "0830" becomes "08:30", and a shorter string
        // throws.
        tvGoTime.setText(airInfo.getTakeoffTime().substring(0, 2) + ":" + airInfo.getTakeoffTime().substring(2));
        tvArrivetime.setText(airInfo.getLandingTime().substring(0, 2) + ":" + airInfo.getLandingTime().substring(2));
        tvTicketPrice.setText(NumberUtil.getCurrencyIgnorPoint(airInfo.getFinallyPrice()));
        tvGoStation.setText(getShowStationFromAirPortNameAndTerminal(airInfo.getTakeoffPortName(), airInfo.getFromTerminal()));
        tvArriveStation.setText(getShowStationFromAirPortNameAndTerminal(airInfo.getLandingPortName(), airInfo.getToTerminal()));
        tvDiscount.setText(NumberUtil.getDisCountNumberString(airInfo.getDiscount()) + activity.getString(R.string.str_discount));
        tvAirlineCompany.setText(airInfo.getAirlineCompanyName() + airInfo.getFltno());
        tvPlane.setText(airInfo.getPlanesty());
    }

    /**
     * A non-null view replaces the remembered anchor; with null and no earlier anchor, MyView
     * stays null when showAsDropDown is called.
     */
    public void showPop(View view, int x, int y) {
        if (view != null) {
            MyView = view;
        }
        showAsDropDown(MyView, x, y);
    }

    /**
     * Refreshes both the summary and the cabin grid for the new flight, then shows the window at
     * the given anchor with no offset.
     */
    public void upData(View view, MobileOsbAirInfo airInfo) {
        this.airInfo = airInfo;
        showFlightInfo();
        mCommonAdapter.updateDatas(airInfo.getCapList());
        showPop(view, 0, 0);
    }

    public void dismissSelf() {
        dismiss();
    }

    /**
     * If the airport-name resource text appears after position 0, the name is cut before it and
     * the terminal is appended; otherwise the full name is used. A null name throws and returns
     * "".
     */
    private String getShowStationFromAirPortNameAndTerminal(String airPortName, String terminal) {
        String s = "";
        try {
            int ind = airPortName.indexOf(activity.getString(R.string.str_airport));
            // A match at index 0 is not cut, which would leave an empty name.
            if (ind > 0) {
                s = airPortName.substring(0, ind) + terminal;
            } else {
                s = airPortName + terminal;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    public void onClick(View v) {
        // Only the empty area closes the window; other clicks fall through.
        switch (v.getId()) {
            case R.id.new_flight_list_select_pop_window_layout_view:
                dismissSelf();
                break;
        }
    }

    public void setFlightCapSelPopWindowInterface(FlightCapSelPopWindowInterface listener) {
        this.capSelPopWindowInterface = listener;
    }

    public FlightCapSelPopWindowInterface getFlightCapSelPopWindowInterface() {
        return this.capSelPopWindowInterface;
    }

    public interface FlightCapSelPopWindowInterface {
        /**
         * 选择了那个舱位
         *
         * @param item
         */
        public void capSel(MobileOsbAirCapsuleInfo item);
    }
}
