/*
 * Shows a hotel's details passed in the "hotelInfo" extra: its name, a composed introduction,
 * traffic guide, a phone button and a grid of facilities. getData reads the extra, closes the page
 * when it is missing, and turns the hotel's facility code string into two parallel lists of labels
 * and icons. onCreate builds the views only when the hotel is present. Tapping the phone button
 * calls the hotel's second number directly.
 */
package com.talletia.bee2c.hotel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.ViewUtils;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileHotelInfoDetail;

import java.util.ArrayList;
import java.util.List;

public class HotelIntroductionPageActivity extends Bee2cBaseActivity implements View.OnClickListener {


    /**
     * Facility codes looked for anywhere in the hotel's facility string; the grid follows the
     * order of the checks in getData, not the order of these constants.
     */
    private static final String WIFI = "100";
    private static final String PARK = "102";
    private static final String GYM = "103";
    private static final String INTERNET = "101";
    private static final String RESTRUANT = "105";
    private static final String MEETING_ROOM = "106";

    private PressImageView backPress;
    private Button btnTel;
    private TextView tvHotelName;
    private TextView tvHotelInstroduction;
    private TextView tvHotelLocaiton;
    private MobileHotelInfoDetail hotelInfoDetail;


    private GridView mGridView;
    private CommonAdapter<String> mcAdapter;
    /**
     * Parallel lists: the label at index i uses the icon at the same index in picIds; both stay
     * null when the hotel has no facility string.
     */
    private List<String> facilities;
    private List<Integer> picIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_introduction_page_layout);
        getData();
        // 没有酒店信息时页面已关闭，不再初始化界面
        if (hotelInfoDetail == null) {
            return;
        }
        initView();
        initListener();
    }

    private void getData() {
        hotelInfoDetail = (MobileHotelInfoDetail) getIntent().getSerializableExtra("hotelInfo");
        if(NullU.isNull(hotelInfoDetail)){
            finishActivity();
            return;
        }

        String facility = hotelInfoDetail.getFacilities();
        if(NullU.isNull(facility)||facility.length()==0){
            return;
        }
        facilities = new ArrayList<>();
        picIds = new ArrayList<>();
        // Each match is a substring test, e.g. "100,103" yields free wifi and then gym.
        if(facility.contains(WIFI)){
            facilities.add("免费wifi");
            picIds.add(R.drawable.icon_freewifi);
        }

        if(facility.contains(PARK)){
            facilities.add("免费停车场");
            picIds.add(R.drawable.park);
        }
        if(facility.contains(GYM)){
            facilities.add("健身房");
            picIds.add(R.drawable.gym);
        }
        if(facility.contains(RESTRUANT)){
            facilities.add("餐厅");
            picIds.add(R.drawable.restaurant);
        }
        if(facility.contains(MEETING_ROOM)){
            facilities.add("会议室");
            picIds.add(R.drawable.meeting_room);
        }
        if(facility.contains(INTERNET)){
            facilities.add("免费宽带");
            picIds.add(R.drawable.internet);
        }
    }

    private void initView() {
        backPress = (PressImageView) findViewById(R.id.activity_hotel_introduction_page_layout_btn_back);
        btnTel = (Button) findViewById(R.id.activity_hotel_introduction_page_layout_btn_tel);
        tvHotelName = (TextView) findViewById(R.id.activity_hotel_introduction_page_layout_tv_hotel_name);
        tvHotelInstroduction = (TextView) findViewById(R.id.activity_hotel_introduction_page_layout_tv_hotel_introduction);
        tvHotelLocaiton = (TextView) findViewById(R.id.activity_hotel_introduction_page_layout_tv_hotel_location);
        mGridView = (GridView) findViewById(R.id.activity_hotel_introduction_page_layout_gridview);

        mcAdapter = new CommonAdapter<String>(this,facilities,R.layout.facility_textview) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.facility_textview,item);
                TextView tv = (TextView) helper.getView(R.id.facility_textview);
                // The adapter position indexes picIds, which lines up only because getData adds to
                // both lists together.
                tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(picIds.get(helper.getPosition())),null,null,null);
            }
        };
        mGridView.setAdapter(mcAdapter);
        ViewUtils.setViewGroupHeightBasedOnChildren(mGridView);

        tvHotelName.setText(hotelInfoDetail.getHotelName());

        btnTel.setText(hotelInfoDetail.getTel2());

        // Missing parts become empty while the fixed labels remain, e.g. name "H" and address "A"
        // start the text as "H位于A".
        StringBuffer sb = new StringBuffer();
        sb.append(NullU.isNotNull(hotelInfoDetail.getHotelName()) ? (hotelInfoDetail.getHotelName()+"位于") : "");
        sb.append(NullU.isNotNull(hotelInfoDetail.getAddress()) ? hotelInfoDetail.getAddress() : "");
        sb.append("\n");
        sb.append(NullU.isNotNull(hotelInfoDetail.getConferenceSet()) ? hotelInfoDetail.getConferenceSet() : "");
        sb.append("\n餐厅:");
        sb.append(NullU.isNotNull(hotelInfoDetail.getDiningSet()) ? hotelInfoDetail.getDiningSet() : "");
        sb.append("\n设备:");
        sb.append(NullU.isNotNull(hotelInfoDetail.getFunFitness()) ? hotelInfoDetail.getFunFitness() : "");
        sb.append("\n其它:");
        sb.append(NullU.isNotNull(hotelInfoDetail.getShortBrief()) ? hotelInfoDetail.getShortBrief() : "");
        tvHotelInstroduction.setText(sb.toString());

        tvHotelLocaiton.setText(NullU.isNotNull(hotelInfoDetail.getTrafficGuide()) ? hotelInfoDetail.getTrafficGuide() : "无");
    }

    private void initListener() {
        btnTel.setOnClickListener(this);
        backPress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_hotel_introduction_page_layout_btn_back:
                finishActivity();
                break;
            case R.id.activity_hotel_introduction_page_layout_btn_tel:
                // ACTION_CALL places the call at once instead of opening the dialer and needs the
                // CALL_PHONE permission; the number is the same tel2 shown on the button.
                startActivity(new Intent(
                        "android.intent.action.CALL", Uri
                        .parse("tel:" + hotelInfoDetail.getTel2())));
                this.overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // System back goes through finishActivity, the same path as the back image.
        finishActivity();
    }
}
