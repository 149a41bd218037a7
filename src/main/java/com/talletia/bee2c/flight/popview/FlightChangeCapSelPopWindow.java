/*
 * Shows a full-screen popup that describes one flight and lets the user pick one of its cabins.
 * The constructor inflates the layout, sizes the window to the screen, and fills the header views
 * and the cabin grid from the MobileAirInfoBean it receives. A click on a grid cell passes that
 * MobileAirCapsuleInfoBean to the registered FlightChangeCapSelPopWindowInterface and closes the
 * popup. A click on the layout's empty view only closes it. upData swaps in another flight's cabin
 * list and shows the window again below the chosen anchor.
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
import com.talletia.etc.model.mobile.MobileAirCapsuleInfoBean;
import com.talletia.etc.model.mobile.MobileAirInfoBean;

public class FlightChangeCapSelPopWindow extends PopupWindow implements View.OnClickListener{
    /**
     * Last anchor passed to showPop, kept so a later call with a null view can show the popup at
     * the same place.
     */
    private View MyView;
    private View contentView;
    private View viewEmpty;
    private TextView tvGoTime;
    private TextView tvArrivetime;
    private TextView tvTicketPrice;
    private TextView tvGoStation;
    private TextView tvArriveStation;
    private TextView tvDiscount;
    private TextView tvAirlineCompany;
    private TextView tvPlane;
    private ImageView ivStop;
    private GridView mGridView;
    /**
     * The flight being shown. initView reads its header fields and cabin list once, and upData
     * replaces it.
     */
    private MobileAirInfoBean airInfo;
    private CommonAdapter<MobileAirCapsuleInfoBean> mCommonAdapter;
    private Activity activity;
    public FlightChangeCapSelPopWindow(final Activity context,MobileAirInfoBean airInfo) {
        super();
        activity=context;
        contentView = LayoutInflater.from(context).inflate(R.layout.new_flight_list_item_select_pop_window_layout, null);
        int w = ScreenUtils.getScreenWidth(context);
        int h = ScreenUtils.getScreenHeight(context);
        setWidth(w);
        setHeight(h);
        setOutsideTouchable(true);
        setTouchable(true);
        // Returning false lets every touch go through normal dispatch, so nothing is swallowed
        // before the content views or the outside-touch handling see it.
        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        setFocusable(true);
        setAnimationStyle(R.style.flight_item_selectpopwin_anim_style);
        // A transparent background lets the layout's own look show through, and gives the window
        // the background it needs to close on touches outside it.
        ColorDrawable cd = new ColorDrawable(0);
        setBackgroundDrawable(cd);
        setContentView(contentView);
        // Must be assigned before initView, which reads the flight's fields straight away.
        this.airInfo=airInfo;
        initView();
        initListener();
    }



    private void initListener() {
        viewEmpty.setOnClickListener(this);
    }
    private void initView(){
        tvGoTime=(TextView)contentView.findViewById(R.id.new_flight_list_item_layout_go_time);
        tvArrivetime=(TextView)contentView.findViewById(R.id.new_flight_list_item_layout_tv_arrive_time);
        tvTicketPrice=(TextView)contentView.findViewById(R.id.new_flight_list_item_layout_tv_ticket_price);
        tvGoStation=(TextView)contentView.findViewById(R.id.new_flight_list_item_layout_tv_go_station);
        tvArriveStation=(TextView)contentView.findViewById(R.id.new_flight_list_item_layout_tv_arrive_station);
        tvDiscount=(TextView)contentView.findViewById(R.id.new_flight_list_item_layout_tv_ticket_discount);
        tvAirlineCompany=(TextView)contentView.findViewById(R.id.new_flight_list_item_layout_tv_flight_num);
        tvPlane=(TextView)contentView.findViewById(R.id.new_flight_list_item_layout_tv_flight_model);
        viewEmpty=contentView.findViewById(R.id.new_flight_list_select_pop_window_layout_view);
        ivStop=(ImageView)contentView.findViewById(R.id.new_flight_list_item_layout_iv_stops);
        String num=airInfo.getStopnum();
        // The stop icon shows only when the stop count parses as a number above zero, so "1" shows
        // it and "0", an empty string or non-digits hide it.
        if(StringU.isNumber(num)&& Integer.parseInt(num)>0){
            ivStop.setVisibility(View.VISIBLE);
        }else {
            ivStop.setVisibility(View.GONE);
        }


//        设置时间
        String tTime=airInfo.getDeptime();
        String lTime=airInfo.getArrtime();
        // Times are expected as hours followed by minutes with no separator, so "0830" is shown as
        // "08:30". A string shorter than two characters makes substring throw.
        tvGoTime.setText(tTime.substring(0, 2) + ":" + tTime.substring(2));
        tvArrivetime.setText(lTime.substring(0, 2) + ":" + lTime.substring(2));

//设置价格
        tvTicketPrice.setText(NumberUtil.getCurrencyIgnorPoint(airInfo.getFinallyPrice()));
        //                设置始发站
        tvGoStation.setText(getShowStationFromAirPortNameAndTerminal(airInfo.getFromPortName(), airInfo.getFromTerminal()));
        //设置终点站
        tvArriveStation.setText(getShowStationFromAirPortNameAndTerminal(airInfo.getToPortName(),airInfo.getToTerminal()));
        //设置打折
        tvDiscount.setText(airInfo.getShowDisCount());
        // The airline name and flight number are joined with no separator.
        tvAirlineCompany.setText(airInfo.getAirlineCompanyName()+airInfo.getFltno());
        tvPlane.setText(airInfo.getPlanesty());
        mGridView=(GridView)contentView.findViewById(R.id.new_flight_list_item_layout_gridview);
        // One grid cell per cabin in the flight's cabin list. CommonAdapter calls convert for each
        // visible cell with that cell's cabin.
        mCommonAdapter=new CommonAdapter<MobileAirCapsuleInfoBean>(activity,airInfo.getCapList(),R.layout.new_flight_list_item_gridview_item) {
            @Override
            public void convert(ViewHolder helper, final MobileAirCapsuleInfoBean item) {
                LinearLayout button = helper.getView(R.id.new_filght_list_item_gridview_item_btn);
                TextView tvPrice = helper.getView(R.id.new_filght_list_item_gridview_item_tv_price);
                TextView tvSeat = helper.getView(R.id.new_filght_list_item_gridview_item_tv_seat_type);
                // The button carries its price and seat views under tag ids, so code holding only
                // the button can reach them.
                button.setTag(R.id.tag_price, tvPrice);
                button.setTag(R.id.tag_seat_type, tvSeat);
                // The chosen cabin is reported before the popup closes. The interface must be set
                // before the user can tap a cell, since it is called without a check.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        capSelPopWindowInterface.capSel(item);
                       dismissSelf();
                    }
                });
                tvPrice.setText(NumberUtil.getCurrencyIgnorPoint(item.getFinallyPrice()));
                // Seat text is the cabin grade name, then getScap, then getAgioShow in
                // parentheses, all joined with no spaces.
                tvSeat.setText(item.getCabinGradeName()+item.getScap()+"("+item.getAgioShow()+")");
            }
        };
        mGridView.setAdapter(mCommonAdapter);
    }
    /**
     * A null view keeps the previous anchor, so a first call must pass a real view.
     */
    public void showPop(View view,int x,int y) {
        if (view!=null){
            MyView=view;
        }
        showAsDropDown(MyView,x,y);
    }
    /**
     * Only the cabin grid is refreshed. The header texts keep the values initView wrote from the
     * first flight.
     */
    public void upData(View view,MobileAirInfoBean airInfo){
        this.airInfo=airInfo;
        mCommonAdapter.updateDatas(airInfo.getCapList());
        showPop(view,0,0);
    }
    public void dismissSelf() {
        this.dismiss();
    }

    /**
     * Cuts the airport name just before the first occurrence of the str_airport resource text and
     * appends the terminal. If that text starts at index 4, only the first four characters are
     * kept. When it is absent (-1) or at the very start (0), the whole name is kept.
     */
    private String getShowStationFromAirPortNameAndTerminal(String airPortName,String terminal){
        int ind=airPortName.indexOf(activity.getString(R.string.str_airport));
        String str;
        if(ind>0){
            str=airPortName.substring(0,ind)+terminal;
        }else {
            str=airPortName+terminal;
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.new_flight_list_select_pop_window_layout_view:
                dismissSelf();
                break;
        }
    }
    /**
     * Receiver of cabin choices, set from outside through the setter below.
     */
    private FlightChangeCapSelPopWindowInterface capSelPopWindowInterface;
    public void setFlightChangeCapSelPopWindowInterface(FlightChangeCapSelPopWindowInterface capSelInterface){
        capSelPopWindowInterface=capSelInterface;
    }
    public FlightChangeCapSelPopWindowInterface getFlightCapSelPopWindowInterface(){
        return capSelPopWindowInterface;
    }
    public interface FlightChangeCapSelPopWindowInterface{
        void capSel(MobileAirCapsuleInfoBean capsule);
    }
}
