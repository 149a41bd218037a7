/*
 * Drives the hotel search entry screen. On creation it requests a location fix, defaults the stay
 * to tonight through tomorrow, and wires every control to one click handler. A location arrives
 * either at once from LocationManager's cached fix or later through the locationed and
 * locationFail callbacks, and either path rewrites searchCity and the city label. The city picker
 * and calendar are started for a result, and onActivityResult folds their answers back into
 * searchCity or the two dates. A search checks the city, records it in history, copies dates,
 * city, keyword and optional coordinates into queryParam, and hands that to the list screen.
 */
package com.talletia.bee2c.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.bll.OrderBiz;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.newcitylist.activity.CityActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.HotelHistoryDBHelper;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.LocationManager;
import com.talletia.bee2c.util.NetworkUtils;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.DomesticHotel;
import com.talletia.etc.model.mobile.MobileHotelQueryParam;

import java.util.Date;

public class HotelMainActivity extends Bee2cBaseActivity implements View.OnClickListener,
        LocationManager.LocationManagerInterface {
    /**
     * Placeholder shown as the city while a fix is pending; checkData treats it as no city chosen.
     */
    private static final String LOCATING = "定位中...";
    /**
     * showLocation and locationFail write this same literal, so checkData rejects it after a
     * failed fix.
     */
    private static final String LOCATING_FAIL = "定位失败";
    private PressImageView btnBack;
    private TextView tvTitle;
    private ImageView ivLoction;

    private TextView tvCheckInInfo;
    private TextView tvCheckInDate;
    private TextView tvCheckOutInfo;
    private TextView tvCheckOutDate;
    private EditText etKeyword;
    private Button btnSearch;
    private Button btnChoiceness;
    private TextView tvCity;

    private Button btnHotelOrder;

    private TextView tvBookDayCount;

    /**
     * City name used for search and history; it can also hold LOCATING or LOCATING_FAIL, which are
     * display states rather than cities.
     */
    private String searchCity;
    /**
     * Read from the launching intent with a default of true, then forwarded to child screens and
     * used to pick the calendar's errandType.
     */
    private boolean isCompany;
    private String url;
    private String localPath;

    /**
     * True only while the displayed city comes from the current fix; picking a city manually or
     * starting a new request clears it, which also drops coordinates from the query.
     */
    private boolean isLocated = false;
    /**
     * Last fix coordinates; picking a city manually does not reset them, so child screens still
     * receive the previous fix.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    private MobileHotelQueryParam queryParam;

    /**
     * Check-in defaults to midnight today and check-out to one day later.
     */
    private Date checkInDate, checkOutDate;
    private String sessionId;

    /**
     * Latest fix from LocationManager; showLocation treats null as a failed fix.
     */
    private AMapLocation aMapLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        setContentView(R.layout.activity_hotel_main_layout);
        // getData must run before initView, because initView renders the dates and city that
        // getData sets up.
        getData();
        initView();
        initListener();
    }

    private void getData() {
        // With a cached fix, showLocation runs here before any view is found; showCity's null
        // check on tvCity makes that harmless, and initView renders the city again afterwards.
        getLocation();
        sessionId = MyApplication.loginNewResult.getMessage();
        checkInDate = new Date(DateU.getTodayZero());
        checkOutDate = DateU.addDay(checkInDate, 1);
        isCompany = getIntent().getBooleanExtra("iscompany", true);
        queryParam = new MobileHotelQueryParam();
        //定位城市
        searchCity = NullU.isNull(searchCity) ? LOCATING : searchCity;
    }

    private void showDate() {
        tvCheckInDate.setText("" + DateU.format(checkInDate, "MM月dd日"));
        tvCheckOutDate.setText("" + DateU.format(checkOutDate, "MM月dd日"));
        // today is only logged; diffday, the day difference DateU.getDiffDay reports between
        // check-in and check-out, becomes the night count in the label.
        int today = DateU.getDiffDay(new Date(DateU.getTodayZero()), checkInDate);
        int diffday = DateU.getDiffDay(checkInDate, checkOutDate);
        L.i("today:" + today + ",diffday:" + diffday);
        String checkOutInfo = getString(R.string.str_common) + diffday + getString(R.string.str_night);

        tvCheckInInfo.setText("周" + DateU.getChineseDayOfWeekForDate(checkInDate) + "入住");
        tvCheckOutInfo.setText("周" + DateU.getChineseDayOfWeekForDate(checkOutDate) + "离店");
        tvBookDayCount.setText(checkOutInfo);
    }

    private void initView() {
        btnBack = (PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);
        tvTitle = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv);
        tvTitle.setText("酒店");

        ivLoction = (ImageView) findViewById(R.id.activity_hotel_main_layout_iv_loc);
        tvCity = (TextView) findViewById(R.id.activity_hotel_main_layout_tv_city);
        tvCheckInInfo = (TextView) findViewById(R.id.activity_hotel_main_layout_tv_check_in_day_of_week);
        tvCheckInDate = (TextView) findViewById(R.id.activity_hotel_main_layout_tv_check_in_date);
        tvCheckOutInfo = (TextView) findViewById(R.id.activity_hotel_main_layout_tv_check_out_day_of_week);
        tvCheckOutDate = (TextView) findViewById(R.id.activity_hotel_main_layout_tv_check_out_date);
        etKeyword = (EditText) findViewById(R.id.activity_hotel_main_layout_et_keyword);
        btnSearch = (Button) findViewById(R.id.activity_hotel_main_layout_btn_search);
        btnChoiceness = (Button) findViewById(R.id.activity_hotel_main_layout_btn_choiceness);
        btnHotelOrder = (Button) findViewById(R.id.activity_hotel_main_layout_btn_hotel_order);
        tvBookDayCount = (TextView) findViewById(R.id.activity_hotel_main_layout_tv_book_day_count);
        showDate();
        showCity();
    }

    private void initListener() {
        btnBack.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        ivLoction.setOnClickListener(this);
        findViewById(R.id.activity_hotel_main_layout_rl_loc).setOnClickListener(this);
        findViewById(R.id.activity_hotel_main_layout_ll_date).setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnChoiceness.setOnClickListener(this);
        btnHotelOrder.setOnClickListener(this);
        tvBookDayCount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored entirely while MyApplication.isFastClick() returns true.
        if (!MyApplication.isFastClick()) {
            switch (v.getId()) {
                case R.id.activity_hotel_main_layout_tv_city:
                    startNewCityList(true);
                    break;
                case R.id.activity_hotel_main_layout_rl_loc:
                    // The dialog is dismissed by the no-network branch, by showLocation and by
                    // locationFail; the empty locating callback leaves it showing.
                    showDialog();
                    getLocation();
                    break;
                case R.id.activity_hotel_main_layout_ll_date:
                    startNewCalendarActivity();
                    break;
                case R.id.activity_hotel_main_layout_tv_book_day_count:
                    startNewCalendarActivity();
                    break;
                case R.id.activity_hotel_main_layout_btn_search:
                    // The city must be valid before it is stored in history, and queryParam must
                    // be filled before startSearchHotelListActivity puts it into the intent.
                    if (checkData()) {
                        saveHistorySearchCity();
                        preparedSearchParam();
                        startSearchHotelListActivity();
                    }
                    break;
                case R.id.activity_hotel_main_layout_btn_choiceness:
                    startHotelSelectActivity();
                    break;
                case R.id.activity_hotel_main_layout_btn_hotel_order:
                    startHotelOrderActivity();
                    break;
                case R.id.common_title_bar_layout_back_pressview:
                    finishActivity();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rejects a null or empty city and both placeholder labels, showing the same message for each.
     */
    private boolean checkData() {
        boolean checked = false;
        if (null == searchCity || searchCity.length() == 0) {
            Tools.showInfo(this, "城市未选择！");
        } else if (searchCity.equals(LOCATING)) {
            Tools.showInfo(this, "城市未选择！");
        } else if (searchCity.equals(LOCATING_FAIL)) {
            Tools.showInfo(this, "城市未选择！");
        } else {
            checked = true;
        }
        return checked;
    }

    //精选酒店
    private void startHotelSelectActivity() {
        Intent intent = new Intent(this, HotelSelectActivity.class);
        intent.putExtra("iscompany", isCompany);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    //我的订单
    private void startHotelOrderActivity() {
        // For users where MyApplication.isCompany is false, this screen also closes after opening
        // the order page.
        OrderBiz.getInstance().startOrderPage(this, 18);
        if (!MyApplication.isCompany) {
            finishActivity();
        }
    }

    /**
     * The single queryParam instance is reused across searches, so every field is set each time,
     * and the coordinates are explicitly nulled when not used.
     */
    private void preparedSearchParam() {
        queryParam.setCheckInDate(checkInDate);
        queryParam.setCheckOutDate(checkOutDate);
        queryParam.setCityName(getCity(searchCity));

        String keyword = etKeyword.getText().toString().trim();
        queryParam.setKeyword(keyword);

        // Coordinates are sent only for a located search with no keyword; a keyword or a manually
        // chosen city nulls them, so values from an earlier search do not carry over.
        if (isLocated) {
            if (NullU.isNull(keyword)) {
                queryParam.setLongitude(aMapLocation.getLongitude());
                queryParam.setLatitude(aMapLocation.getLatitude());
            } else {
                queryParam.setLatitude(null);
                queryParam.setLongitude(null);
            }//end if
        } else {
            queryParam.setLatitude(null);
            queryParam.setLongitude(null);
        }//end if
    }

    /**
     * Cuts the name at the first opening parenthesis, e.g. "Xian(Shaanxi)" becomes "Xian"; null or
     * empty input is returned unchanged.
     */
    private String getCity(String city) {
        if (!NullU.isNull(city)) {
            if (city.contains("(")) {
                city = city.substring(0, city.indexOf("("));
            }
        }
        return city;
    }

    private void saveHistorySearchCity() {
        // Stores the city as displayed, before getCity strips any parenthesised suffix.
        HotelHistoryDBHelper.getDatabaseHelper(this).insertHotelCity(searchCity);
    }

    //搜索酒店列表
    private void startSearchHotelListActivity() {
        Intent intent = new Intent(this, HotelSearchListActivity.class);
        intent.putExtra("hotel.query.message", queryParam);
        intent.putExtra("iscompany", isCompany);//是否是公务酒店
        // These extras carry the last fix even when queryParam has its coordinates nulled.
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * isSearchGo is not read here.
     */
    private void startNewCityList(boolean isSearchGo) {
        Intent intent = new Intent(this, CityActivity.class);
        intent.putExtra("mode", CityActivity.MODE_HOTEL);
        startActivityForResult(intent, CityActivity.REQUEST_COD);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    //启动入住、离店日期选择界面
    private void startNewCalendarActivity() {
        Intent intent = new Intent(this, NewCalendarActivity.class);
        // The current pair is passed under the same go.date and back.date keys that
        // onActivityResult reads back.
        intent.putExtra("calendar.mode", 2);

        intent.putExtra("go.date", checkInDate);
        intent.putExtra("is.round.trip", true);
        intent.putExtra("back.date", checkOutDate);

        intent.putExtra("show.price", false);
        intent.putExtra("token", sessionId);
        intent.putExtra("errandType", isCompany ? "01_ON_COMPANY" : "02_ON_PERSONAL");
        intent.putExtra("show.lunar", false);
        intent.putExtra("show.holiday", true);

        startActivityForResult(intent, NewCalendarActivity.REQUEST_COD);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes not listed in either switch are ignored, leaving the dates and city
        // unchanged.
        if (NewCalendarActivity.REQUEST_COD == requestCode) {
            switch (resultCode) {
                case NewCalendarActivity.RESULT_CODE_FAIL:
                    L.e("选择日期失败....");
                    break;
                case NewCalendarActivity.RESULT_CODE_SUCCESS:
                    // Assumes the calendar returns both dates whenever it reports
                    // RESULT_CODE_SUCCESS.
                    Bundle bundle = data.getExtras();
                    checkInDate = (Date) bundle.getSerializable("go.date");
                    checkOutDate = (Date) bundle.getSerializable("back.date");
                    showDate();
                    break;
            }//end switch
        } else if (CityActivity.REQUEST_COD == requestCode) {
            switch (resultCode) {
                case CityActivity.FAIL_RESULT:
                    L.i("失败了");
                    break;
                case CityActivity.SUCCESS_RESULT:
                    // A picked city replaces the located one, so the label switches to the plain
                    // name and searches drop coordinates.
                    isLocated = false;
                    DomesticHotel hotel = (DomesticHotel) data.getSerializableExtra("city");
                    searchCity = hotel.getCityName();
                    L.i("返回的酒店城市：" + searchCity);
                    showCity();
                    break;
                default:
                    break;
            }//end switch
        }
    }

    /**
     * A located city shows the full street address at size 12; otherwise the bare searchCity,
     * placeholder labels included, is shown at size 16.
     */
    private void showCity() {
        if (tvCity != null) {
            if (isLocated) {
                String cityInfo = aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict()
                        + aMapLocation.getStreet() + aMapLocation.getStreetNum();
                tvCity.setTextSize(12);
                tvCity.setText(cityInfo);
            } else {
                tvCity.setTextSize(16);
                tvCity.setText(searchCity);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void getLocation() {
        // Cleared first so that, until a new fix arrives, the label and search treat the city as
        // not located.
        isLocated = false;
        L.i("start----------------------------------");
        if (NetworkUtils.isNetworkAvailable(this)) {
            LocationManager locManager = LocationManager.getInstance();
            // A cached fix is used at once; otherwise this activity registers as the callback and
            // requests a fix, whose outcome arrives in locationed or locationFail.
            if (locManager.isLocationed()) {
                aMapLocation = locManager.getLocation();
                showLocation();
            } else {
                locManager.setLocationInterface(this);
                locManager.getLocation(this);
            }
        } else {
            // Without a network no request is made and searchCity keeps its previous value.
            dismissDialog();
            showTaost("当前无网络！");
        }
        L.i("end----------------------------------");
    }

    @Override
    public void locating() {
    }

    @Override
    public void locationed(AMapLocation aMapLocation) {
        // Stored before showLocation, which reads this field rather than the parameter.
        this.aMapLocation = aMapLocation;
        showLocation();
    }

    private void showLocation() {
        dismissDialog();
        if (aMapLocation != null) {
            isLocated = true;
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();

            searchCity = aMapLocation.getCity();
            // Removes every occurrence of 市 from the city name before it is used for search and
            // history.
            if (searchCity.contains("市")) {
                searchCity = searchCity.replace("市", "");
            }
            L.i("cityName:" + searchCity);
        } else {
            // Same text as LOCATING_FAIL, so checkData blocks searching after a null fix.
            searchCity = "定位失败";
            Tools.showInfo(this, "获取位置失败！");
        }
        showCity();

    }

    @Override
    public void locationFail(String message) {
        dismissDialog();
        showTaost(message);
        // isLocated stays false as set by getLocation, so showCity shows this placeholder at size
        // 16.
        searchCity = "定位失败";
        showCity();
    }
}
