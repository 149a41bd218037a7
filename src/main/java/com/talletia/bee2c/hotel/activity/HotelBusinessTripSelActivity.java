/*
 * Lets the user pick a business-trip bill before a hotel booking is confirmed. onCreate reads the
 * hotel order, plan, room, hotel detail and city from the launching Intent, asks the presenter for
 * the bill list, then builds the views and an adapter over errandBills as it stands at that
 * moment. successTripList swaps in the bills the presenter returns, and tapping a row records its
 * position in selBillId and redraws the radio icons. Next needs a selection: it copies the chosen
 * bill's id onto the hotel order and forwards everything to HotelOrderConfirmActivity, while the
 * add row forwards the same booking extras to AddNewTripActivity.
 */
package com.talletia.bee2c.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.flight.activity.AddNewTripActivity;
import com.talletia.bee2c.mvpview.BusinessTripListView;
import com.talletia.bee2c.presenter.BusinessTripListPresenter;
import com.talletia.bee2c.presenter.impl.BusinessTripListPresenterImpl;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.TripUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileErrandBill;
import com.talletia.etc.model.mobile.MobileHotelInfoDetail;
import com.talletia.etc.model.mobile.MobileHotelOrder;
import com.talletia.etc.model.mobile.MobileHotelPlan;
import com.talletia.etc.model.mobile.MobileHotelRoom;

import java.util.List;

public class HotelBusinessTripSelActivity extends Bee2cBaseActivity implements BusinessTripListView, View.OnClickListener,AdapterView.OnItemClickListener{
    private BusinessTripListPresenter presenter;
    private RelativeLayout rlAddNewBusinessTrip;
    private Button btnNext;

    private ListView mLv;
    private CommonAdapter<MobileErrandBill> mCommonAdapter;
    private List<MobileErrandBill> errandBills;//出差单
    /**
     * A list position, not a bill id; -1 means nothing is chosen, and the Next handler checks for
     * exactly that value.
     */
    private int selBillId = -1;//选中的出差单位置

    private MobileHotelOrder hotelorder;
    private MobileHotelInfoDetail hotelInfoDetail;
    private MobileHotelPlan plan;
    private MobileHotelRoom choiceRoom;
    private String cityName;
    private PressImageView backPress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_business_trip_layout);
        // Must run before initView, which reads hotelInfoDetail and hotelorder straight away to
        // fill the header texts.
        getData();
        requestTripList();
        initView();
        initListener();
    }

    /** 请求出差单 */
    private void requestTripList() {
        if (presenter == null) {
            presenter = new BusinessTripListPresenterImpl(this);
        }
        // Results come back through successTripList, or through error on failure, with
        // showProgress and hideProgress around the call.
        presenter.getTripList("INLAND", 30);
    }

    private void getData() {
        Intent intent = getIntent();
        cityName = intent.getStringExtra("city");
        hotelInfoDetail = (MobileHotelInfoDetail) intent.getSerializableExtra("hotelInfoDetail");
        hotelorder = (MobileHotelOrder) intent.getSerializableExtra("hotelorder");
        plan = (MobileHotelPlan) intent.getSerializableExtra("plan");
        choiceRoom = (MobileHotelRoom)intent.getSerializableExtra("choiceRoom");
    }

    private void initView(){
        TextView tvHotelName = (TextView) findViewById(R.id.activity_hotel_business_trip_tv_hotel_name);
        TextView tvDateInfo = (TextView) findViewById(R.id.activity_hotel_business_trip_tv_date_info);
        tvHotelName.setText(hotelInfoDetail.getHotelName());
        // Shows the stay as one range, check-in date and check-out date each formatted as
        // yyyy/MM/dd and joined by a dash.
        tvDateInfo.setText(DateU.format(hotelorder.getCheckInDate(), "yyyy/MM/dd") + "-" + DateU.format(hotelorder.getCheckOutDate(), "yyyy/MM/dd"));

        btnNext = (Button) findViewById(R.id.activity_hotel_business_trip_btn_next);
        mLv = (ListView) findViewById(R.id.activity_hotel_business_trip_lv_bills);
        rlAddNewBusinessTrip = (RelativeLayout) findViewById(R.id.activity_hotel_business_trip_rl_add_bill);
        backPress = (PressImageView) findViewById(R.id.activity_hotel_business_trip_back_pressview);
        showListView();
    }

    private void showListView(){
        // Each row is filled in convert from one MobileErrandBill; the list is replaced later
        // through updateDatas.
        mCommonAdapter = new CommonAdapter<MobileErrandBill>(this, errandBills, R.layout.flight_business_trip_list_item_layout) {
            @Override
            public void convert(ViewHolder helper, MobileErrandBill item) {
                // Rows are recycled, so both branches must set the icon; only the row whose
                // position equals selBillId gets the filled radio image.
                if (selBillId == helper.getPosition()){
                    helper.setImageResource(R.id.flight_business_trip_list_item_layout_iv_sel_state, R.drawable.icon_radio);
                } else {
                    helper.setImageResource(R.id.flight_business_trip_list_item_layout_iv_sel_state, R.drawable.icon_radio_no);
                }
                StringBuffer sbNameInfo = new StringBuffer();
                sbNameInfo.append(item.getCreatedName());
                // Companions are added after " | " only when NullU accepts them, so a bill with no
                // companions shows just the creator's name.
                if (NullU.isNotNull(item.getCompanions())) {
                    sbNameInfo.append(" | ");
                    sbNameInfo.append(TripUtil.getTripPeople(item.getCompanions(), true));
                }
                helper.setText(R.id.flight_business_trip_list_item_layout_tv_name, sbNameInfo.toString());
                helper.setText(R.id.flight_business_trip_list_item_layout_tv_trip_num, item.getBillNum());

                // citys[0] is the departure city and citys[1] the destination; the icon comes from
                // the first journey, so each bill needs at least one journey.
                String[] citys = TripUtil.getTripFirstCitys(item.getJourneyInfo());
                TextView tvGoCity = (TextView)helper.getView(R.id.flight_business_trip_list_item_layout_tv_from_city);
                int drawRes = TripUtil.getTrafficToolDrawbleFromCode(item.getJourneys().get(0).getTrafficTool());
                Util.setTextViewDrawbleLeft(tvGoCity, drawRes, HotelBusinessTripSelActivity.this);
                tvGoCity.setText(citys[0]);
                helper.setText(R.id.flight_business_trip_list_item_layout_tv_to_city, citys[1]);
                // times[0] fills the start field and times[1] the arrival field.
                String[] times = TripUtil.getTripTimes(item.getJourneys());
                helper.setText(R.id.flight_business_trip_list_item_layout_tv_start_date_time, times[0]);
                helper.setText(R.id.flight_business_trip_list_item_layout_tv_arrive_date_time, times[1]);
                helper.setText(R.id.flight_business_trip_list_item_layout_tv_trip_type, item.getReason());
            }
        };
        mLv.setAdapter(mCommonAdapter);
    }

    private void initListener(){
        btnNext.setOnClickListener(this);
        mLv.setOnItemClickListener(this);
        rlAddNewBusinessTrip.setOnClickListener(this);
        backPress.setOnClickListener(this);
    }

    @Override
    public void successTripList(List<MobileErrandBill> bills) {
        // Replaces the whole list. selBillId is left unchanged, so a position chosen earlier stays
        // marked against the new list.
        errandBills = bills;
        mCommonAdapter.updateDatas(errandBills);
    }

    @Override
    public void success(Object ojb) {

    }

    @Override
    public void error(int code, String msg) {
        // Only messages that NullU accepts as non-null are shown; the code is not displayed.
        if (NullU.isNotNull(msg)) {
            showTaost(msg);
        }
    }

    @Override
    public void showProgress() {
        showDialog();
    }

    @Override
    public void hideProgress() {
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_hotel_business_trip_back_pressview:
                finishActivity();
                break;
            case R.id.activity_hotel_business_trip_rl_add_bill:
                startAddNewTripActivity();
                break;
            case R.id.activity_hotel_business_trip_btn_next:
                // Blocks Next until a row has been tapped, since startHotelOrderConfirmActivity
                // indexes the list with selBillId.
                if (selBillId == -1) {
                    showTaost("请选择出差单！");
                } else {
                    startHotelOrderConfirmActivity();
                }
                break;
            default:
                break;
        }
    }

    private void startAddNewTripActivity(){
        Intent intent = new Intent(this, AddNewTripActivity.class);
        // Sends mode 82 plus the booking extras this screen received, under the same keys it read
        // them from.
        intent.putExtra("mode", 82);
        intent.putExtra("hotelorder", hotelorder);
        intent.putExtra("plan", plan);
        intent.putExtra("hotelInfoDetail", hotelInfoDetail);
        intent.putExtra("choiceRoom", choiceRoom);
        intent.putExtra("city", cityName);
        startActivity(intent);
    }

    private void startHotelOrderConfirmActivity(){
        // selBillId is the position stored by onItemClick, so it indexes the same list the adapter
        // shows.
        MobileErrandBill selBill = errandBills.get(selBillId);
        // The bill id is set on the shared order object before it is serialized into the Intent,
        // so the confirm screen receives the order with the id already on it; the whole bill also
        // goes along as "tripreason".
        hotelorder.setBillId(selBill.getBillId());
        Intent intent = new Intent(this, HotelOrderConfirmActivity.class);
        intent.putExtra("hotelorder", hotelorder);
        intent.putExtra("plan", plan);
        intent.putExtra("hotelInfoDetail", hotelInfoDetail);
        intent.putExtra("tripreason", selBill);
        intent.putExtra("choiceRoom", choiceRoom);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // notifyDataSetChanged runs convert again for the visible rows, which moves the filled
        // radio icon to the tapped row and clears it from the others.
        selBillId = position;
        mCommonAdapter.notifyDataSetChanged();
    }
}
