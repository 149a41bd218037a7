/*
 * Shows a full-screen filter popup for a flight list, with four categories on the left and the
 * options of the selected category on the right. getData builds each option list from string
 * resources and from the given flights, and index 0 of every list is the "unlimited" entry. The
 * chosen option of each category is stored only as an index. The checkId field decides which list
 * the right ListView shows and which index a tap updates. Confirm passes the time and cabin
 * indexes, plus the airport and airline names at their indexes, to the registered
 * FlightChangeFilterPopWindowInterface. Showing the popup dims the activity window, and every
 * dismiss restores it.
 */
package com.talletia.bee2c.flight.popview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.Util;
import com.talletia.etc.model.mobile.MobileAirInfoBean;

import java.util.ArrayList;
import java.util.List;

public class FlightChangeFilterPopWindow extends PopupWindow implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    private View contentView;
    private Activity context;
    private ListView mListView;
    private ListView lvLeft;
    private Button btnCancel;
    private Button btnConfirm;
    private View view;
    /**
     * Resets the four selection indexes without closing the popup or reporting anything.
     */
    private Button btnClear;// 清除所有的filter内容
    private List<String> categories;
    private CommonAdapter<String> mAdapter;
    private CommonAdapter<String> leftAdapter;
    private List<String> mTimeDatas;
    private List<String> mAirports;
    private List<String> mAirCompany;
    private List<MobileAirInfoBean> airInfos;
    private List<String> mCaps;
    /**
     * Selection indexes into mTimeDatas, mAirports, mAirCompany and mCaps. A value of 0 means the
     * "unlimited" entry, so that category is not filtered.
     */
    private int timeSelectId = 0;
    private int airportSelId = 0;
    private int AirCompanySelId = 0;
    private int CapSelId = 0;
    /**
     * Which category is open (0 time, 1 airport, 2 airline, 3 cabin). It selects both the right
     * list's data and which index a tap changes.
     */
    private int checkId = 0;//左侧选中item的Position

    public FlightChangeFilterPopWindow(final Activity context, List<MobileAirInfoBean> airInfos) {
        super();
        this.context = context;
        this.airInfos = airInfos;
        contentView = LayoutInflater.from(context).inflate(R.layout.new_flight_filter_layout, null);
        int w = ScreenUtils.getScreenWidth(context);
        int h = ScreenUtils.getScreenHeight(context);
        setContentView(contentView);
        this.setWidth(w);
        this.setHeight(h);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        // Returning false leaves all touches to normal dispatch rather than consuming them.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        this.setAnimationStyle(R.style.popwin_anim_style);
        ColorDrawable cd = new ColorDrawable(0);
        this.setBackgroundDrawable(cd);
        // getData must run before initView, because the adapters are built on the lists it
        // creates.
        getData();
        initView();
        initListener();
        setFocusable(true);
    }

    /**
     * Changes the transparency of the whole activity window. 0.4 dims it behind the popup and 1
     * restores it.
     */
    private void setBg(float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Each call replaces every list with a new instance. An adapter still bound to the old lists
     * must be given the new ones, which showPop(List) does. Category order here must match the
     * position cases used by the adapters and onItemClick.
     */
    private void getData() {
        categories = new ArrayList<>();
        categories.add("起飞时段");
        categories.add("机场选择");
        categories.add("航空公司");
        categories.add("舱位选择");
        mTimeDatas = new ArrayList<>();
        mAirCompany = new ArrayList<>();
        mAirports = new ArrayList<>();
        mCaps = new ArrayList<>(3);
        getTimeDatas();
        getCaps();
        mAirports.add(context.getString(R.string.flight_search_list_filter_unlimited));
        mAirCompany.add(context.getString(R.string.flight_search_list_filter_unlimited));
    // Airports and airlines are gathered without duplicates in first-seen order, after the
    // "unlimited" entry. Flights from A, B, A give the airport list unlimited, A, B.
    for(int i=0;i<airInfos.size();i++){
        MobileAirInfoBean info=airInfos.get(i);
        addAirPort(info);
        addAirCompany(info);
    }

    }

    private void getCaps() {
        mCaps.add(context.getString(R.string.flight_search_list_filter_unlimited));
        mCaps.add(context.getString(R.string.str_economy_class));
        mCaps.add(context.getString(R.string.str_cap_first_and_bussiness));
    }

    /**
     * A linear scan skips a name already in the list. Comparison is by equals, so names must match
     * exactly.
     */
    private void addAirCompany(MobileAirInfoBean info) {
        String company=info.getAirlineCompanyName();
        for(String co:mAirCompany){
            if(co.equals(company)){
                return;
            }
        }
        mAirCompany.add(company);
    }

    /**
     * Only the departure airport of each flight is collected, with the same exact-match check as
     * airlines.
     */
    private void addAirPort(MobileAirInfoBean info){
        String tempPort=info.getFromPortName();
        for(String port:mAirports){
            if(tempPort.equals(port)){
                return;
            }
        }
        mAirports.add(tempPort);
    }

    public void showPop() {
        setBg(0.4f);
        // Anchored to the activity's decor view at the bottom of the screen. The right list is
        // refreshed so it reflects the current indexes.
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mAdapter.notifyDataSetChanged();
    }

    public void dismissSelf() {
        this.dismiss();
    }

    /**
     * Overridden so that closing by outside touch, back key or any button always undims the
     * activity window.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        setBg(1f);
    }

    private void initView() {
        mListView = (ListView) contentView.findViewById(R.id.new_flight_filter_listview);
        lvLeft = (ListView) contentView.findViewById(R.id.new_flight_filter_lv_left);
        btnCancel = (Button) contentView.findViewById(R.id.new_flight_filter_layout_btn_cancel);
        btnConfirm = (Button) contentView.findViewById(R.id.new_flight_filter_layout_btn_confirm);
        btnClear = (Button) contentView.findViewById(R.id.new_flight_filter_layout_btn_clear_all);
        view = contentView.findViewById(R.id.new_flight_filter_layout_view);
        // Left category list. The open category gets a different background and loses its divider.
        // Its left circle turns blue when that category has a choice other than "unlimited".
        leftAdapter = new CommonAdapter<String>(context, categories, R.layout.filter_item_tv) {
            @Override
            public void convert(ViewHolder helper, String item) {
                TextView tv = helper.getView(R.id.filter_item_tv_textview);
                View vLine = helper.getView(R.id.filter_item_v_line);
                vLine.setVisibility(checkId == helper.getPosition() ? View.GONE : View.VISIBLE);
                tv.setText(item);
                tv.setBackgroundColor(context.getResources().getColor(checkId == helper.getPosition() ? R.color.alltransparent_background : R.color.didi_bg_color));
              // Stays -1 only for a position past the four categories, which getData never
              // creates.
              int d=-1;
                switch (helper.getPosition()) {
                    case 0:

                        d=timeSelectId==0?R.drawable.cycle_transparent: R.drawable.cycle_blue;
                        break;
                    case 1:
                        d=airportSelId==0?R.drawable.cycle_transparent: R.drawable.cycle_blue;

                        break;
                    case 2:
                        d=AirCompanySelId==0?R.drawable.cycle_transparent: R.drawable.cycle_blue;
                        break;
                    case 3:
                        d=CapSelId ==0?R.drawable.cycle_transparent: R.drawable.cycle_blue;
                        break;
                }
               Util.setTextViewDrawbleLeft(tv,d,context);
            }

        };
        lvLeft.setAdapter(leftAdapter);
        // Right option list, first bound to the time slots. Each row compares its position with
        // the selected index of the open category to pick the checked icon and the highlight
        // color.
        mAdapter = new CommonAdapter<String>(context, mTimeDatas, R.layout.flight_filter_item_layout) {
            @Override
            public void convert(ViewHolder helper, String item) {
                TextView tv = helper.getView(R.id.flight_filter_item_layout_tv);
                tv.setText(item);
                ImageView view = helper.getView(R.id.flight_filter_item_layout_iv);
                int position = helper.getPosition();
                int color=R.color.black_3;
                switch (checkId) {
                    case 0:
                        view.setImageResource(position == timeSelectId ? R.drawable.btn_check : R.drawable.btn_unchecked);
                        color=position == timeSelectId ? R.color.flight_new_title_bg_color : R.color.black_3;
                        break;
                    case 1:
                        view.setImageResource(position == airportSelId ? R.drawable.btn_check : R.drawable.btn_unchecked);
                        color=position == airportSelId ? R.color.flight_new_title_bg_color : R.color.black_3;
                        break;
                    case 2:
                        view.setImageResource(position == AirCompanySelId ? R.drawable.btn_check : R.drawable.btn_unchecked);
                        color=position == AirCompanySelId ? R.color.flight_new_title_bg_color : R.color.black_3;
                        break;
                    case 3:
                        view.setImageResource(position == CapSelId ? R.drawable.btn_check : R.drawable.btn_unchecked);
                        color=position == CapSelId ? R.color.flight_new_title_bg_color : R.color.black_3;
                        break;
                }
                tv.setTextColor(context.getResources().getColor(color));

            }
        };
        mListView.setAdapter(mAdapter);
    }

    private void initListener() {
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        view.setOnClickListener(this);
        lvLeft.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Returns early when isFastClick reports true, so a quick repeat tap does nothing.
        if (MyApplication.isFastClick()) return;
        switch (v.getId()) {
            case R.id.new_flight_filter_layout_view:
                dismissSelf();
                break;
            case R.id.new_flight_filter_layout_btn_cancel:
                dismissSelf();
                break;
            case R.id.new_flight_filter_layout_btn_clear_all:
                clearAllFilter();
                // Both lists are redrawn so the circles and checkmarks drop back to "unlimited".
                leftAdapter.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.new_flight_filter_layout_btn_confirm:
                dismissAndSendChoiceInfoToActivity();
                break;
        }
    }

    private void clearAllFilter() {
        timeSelectId = 0;
        airportSelId = 0;
        AirCompanySelId = 0;
        CapSelId=0;
    }

    private void dismissAndSendChoiceInfoToActivity() {
        // The airport and airline are sent as names taken from the current lists, while time and
        // cabin are sent as indexes. The interface must be set before confirm is pressed.
        filterPopWindowInterface.onFilter(timeSelectId, mAirports.get(airportSelId), mAirCompany.get(AirCompanySelId), CapSelId);
        dismissSelf();
    }

    /**
     * Five entries, so timeSelectId ranges from 0 ("unlimited") to 4.
     */
    private void getTimeDatas() {
        mTimeDatas.add(context.getString(R.string.flight_search_list_filter_unlimited));
        mTimeDatas.add(context.getString(R.string.flight_search_list_filter_time0));
        mTimeDatas.add(context.getString(R.string.flight_search_list_filter_time1));
        mTimeDatas.add(context.getString(R.string.flight_search_list_filter_time2));
        mTimeDatas.add(context.getString(R.string.flight_search_list_filter_time3));
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same handler serves both lists, told apart by the id of the list that was tapped.
        switch (parent.getId()) {
            case R.id.new_flight_filter_lv_left:
                // Opening a category keeps its stored index, so returning to it shows the earlier
                // choice.
                checkId = position;
                switch (position) {
                    case 0:
                        mAdapter.updateDatas(mTimeDatas);
                        break;
                    case 1:
                        mAdapter.updateDatas(mAirports);
                        break;
                    case 2:
                        mAdapter.updateDatas(mAirCompany);
                        break;
                    case 3:
                        mAdapter.updateDatas(mCaps);
                        break;
                }
                leftAdapter.notifyDataSetChanged();
                break;
            case R.id.new_flight_filter_listview:
                // The tap position is stored in the open category's index. The right list holds
                // that category's options, so the position matches the list the index reads from.
                switch (checkId) {
                    case 0:
                        timeSelectId = position;
                        break;
                    case 1:
                        airportSelId = position;
                        break;
                    case 2:
                        AirCompanySelId = position;
                        break;
                    case 3:
                        CapSelId = position;
                        break;
                }
                // The left list is redrawn as well, since its circle shows whether the category
                // has a choice.
                leftAdapter.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    private FlightChangeFilterPopWindowInterface filterPopWindowInterface;

    public void setFlightChangeFilterPopWindowInterface(FlightChangeFilterPopWindowInterface filterInterface) {
        filterPopWindowInterface = filterInterface;
    }

    public FlightChangeFilterPopWindowInterface getFlightFilterPopWindowInterface() {
        return filterPopWindowInterface;
    }

    public interface FlightChangeFilterPopWindowInterface {
        void onFilter(int timeSelect, String airport, String airCompany,int cap);

    }

    /**
     * Rebuilds the option lists from new flights. Airport and airline indexes are reset because
     * positions in the rebuilt lists may point to other names or past the end. Time and cabin
     * lists never change, so their choices are kept. The right adapter is rebound to the new list
     * for the open category before showing.
     */
    public void showPop(List<MobileAirInfoBean> datas) {
        airInfos=datas;
        getData();
        airportSelId = 0;
        AirCompanySelId = 0;
        mAdapter.updateDatas(checkId == 0 ? mTimeDatas : checkId == 1 ? mAirports : checkId == 2 ? mAirCompany : mCaps);
        leftAdapter.notifyDataSetChanged();
        showPop();
    }
}
