/*
 * Drives a flight search form: the user picks departure and arrival cities through CityActivity,
 * dates through NewCalendarActivity, and one-way or round trip through a radio group, and all of
 * these choices land in shared fields (city names, city codes, dates, isRoundTrip). Those fields
 * are set up in onCreate by getData before initView draws them, and every later launch method
 * reads them. The search button sends domestic pairs to FlightNewSearchListActivity and all others
 * to FlightOverseaSearchListActivity, based on whether both city codes are in the inland city
 * table. The last three searched city pairs are kept in preferences as one delimited string.
 * onResume reloads that string into tappable shortcut rows that refill the form.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.bll.OrderBiz;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.newcitylist.activity.CityActivity;
import com.talletia.bee2c.newcitylist.entity.InlandFlightCity;
import com.talletia.bee2c.newcitylist.entity.OverseaFlightCity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.FlightInlandCityDBHelper;
import com.talletia.bee2c.util.FlightInlandHisCityDBHelper;
import com.talletia.bee2c.util.FlightOverseaCityDBHelper;
import com.talletia.bee2c.util.FlightOverseaHisCityDBHelper;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PreferenceUtil;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileIntairShoppingPara;

import java.util.Date;

public class FlightMainNewActivity extends Bee2cBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Entries of the saved history split on ";", newest first, each shaped "name|code,name|code";
     * stays as last loaded when the stored string is blank.
     */
    private String[] strsHistory;
    private static final String INLAND_CITY = "inland.city";
    private static final String OVERSEA_CITY = "oversea.city";
    /**
     * 保存机票查询的出发、到达城市
     */
    private static final String FLIGHT_CITY_HORITORY = "flight_history_o";//机票查询历史存储

    private TextView tvTitle;
    private TextView tvGoCity;
    private TextView tvGoDate;
    private TextView tvArriveCity;
    private TextView tvBackDate;
    private Button btnSwitch;
    private Button btnSearch;
    private TextView tvBack;
    private LinearLayout llBackDateLayout;
    private RadioGroup rg;
    private View ivTab;
    private PressImageView btnBack;

    private String fromCity;//出发城市
    private String arriveCity;//到达城市
    private String fCityCode;//出发城市代码
    private String aCityCode;//到达城市代码

    private Date searchGoDate;//出发日期
    private Date searchBackDate;//回程日期

    private TextView btnTicketSearch;
    private TextView btnSpecialTicket;
    private TextView btnFlightSearch;
    private TextView btnFlightOrder;

    private String sessionId;

    /**
     * Screen positions of the two city labels, filled once by getCityLocation on the first swap
     * and reused by every later swap animation.
     */
    private int[] goLocations;//出发城市的坐标
    private int[] arriveLocations;//到达城市的坐标
    private TranslateAnimation animationGo;
    private TranslateAnimation animationArrive;
    /**
     * Completion flags for the two swap animations; whichever animation ends second sees the other
     * flag set and performs the actual swap.
     */
    private boolean isEndAnimGo = false;
    private boolean isEndAnimArrive = false;

    private boolean isRoundTrip = false;//默认是单程
    private boolean oversea = false;//是否国际城市

    /**
     * Records which side the city picker was opened for, so onActivityResult knows whether the
     * returned city replaces departure or arrival.
     */
    private boolean citySearchGo = true;//城市搜索  true:出发城市搜索；false到达城市搜索
    private boolean firstStart = true;//是否第一次启动activity
    private RelativeLayout rlHistory0;
    private RelativeLayout rlHistory1;
    private RelativeLayout rlHistory2;
    private TextView tvHistory0Go;
    private TextView tvHistory1Go;
    private TextView tvHistory2Go;
    private TextView tvHistory0Arrive;
    private TextView tvHistory1Arrive;
    private TextView tvHistory2Arrive;
    private TextView tvGoDayOfWeek;
    private TextView tvBackDayOfWeek;
    private boolean isCompany;

    /**
     * Order matters: getData must fill the city and date fields before initView displays them, and
     * firstStart is cleared only afterwards so the tab animation run from initView skips the
     * indicator move on first show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        setContentView(R.layout.activity_flight_main_new_layout);
        getData();
        initView();
        initListener();
        firstStart = false;
    }

    /**
     * The go date starts at midnight today and the back date one day later, so a round-trip switch
     * always has a valid pair; the company flag is mirrored into preferences and the oversea flag
     * is read back from them (default false).
     */
    private void getData() {
        sessionId = MyApplication.loginNewResult.getMessage();
        searchGoDate = new Date(DateU.getTodayZero());
        searchBackDate = DateU.addDay(searchGoDate, 1);
        isCompany = MyApplication.isCompany;
        PreferenceUtil.put(this,"isCompany",isCompany);//保存是否是商务出差
        oversea = (boolean) PreferenceUtil.get(this, "oversea", false);
        L.i("iscompany:" + isCompany);
        getDefaultGoAndArriveCity();
    }

    /**
     * A non-blank stored history without any "|" holds no city codes, which getHisCityCodes needs,
     * so it is wiped and treated as empty.
     */
    private void getFlightTicketSearchHistory() {
        String history = (String) PreferenceUtil.get(this, FLIGHT_CITY_HORITORY, "");
        if (!StringU.isBlank(history) && !history.contains("|")){
            PreferenceUtil.put(this, FLIGHT_CITY_HORITORY, "");
            history = "";
        }
        if (!StringU.isBlank(history)){
            if (!history.contains("|")){
                PreferenceUtil.put(this, FLIGHT_CITY_HORITORY, "");
            }
            // split drops trailing empty strings, so a saved value like "A|a,B|b;" yields exactly
            // one entry.
            strsHistory = history.split(";");
            L.i("history:" + history);
        }
    }

    /**
     * 设置默认的出发、到达地城市
     */
    private void getDefaultGoAndArriveCity() {
        // MyApplication.PRODUCT picks between two fixed city pairs, and names and codes are set
        // together so the pair stays consistent for checkIsInlandSearch.
        fromCity = MyApplication.PRODUCT ? "北京" : "深圳";
        arriveCity = MyApplication.PRODUCT ? "上海" : "长沙";
        fCityCode = MyApplication.PRODUCT ? "BJS" : "SZX";
        aCityCode = MyApplication.PRODUCT ? "SHA" : "CSX";
    }

    /**
     * Dates show as month/day, e.g. a go date on March 5 shows "03/05", with the weekday from
     * DateU prefixed by "周".
     */
    private void showDate(){
        tvGoDate.setText(""+ DateU.format(searchGoDate,"MM/dd"));
        tvBackDate.setText(""+DateU.format(searchBackDate,"MM/dd"));
        tvGoDayOfWeek.setText("周"+ DateU.getChineseDayOfWeekForDate(searchGoDate));
        tvBackDayOfWeek.setText("周"+DateU.getChineseDayOfWeekForDate(searchBackDate));
    }
    /**
     * 初始化View对象
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv);
        tvTitle.setText("国内/国际机票");
        ivTab = findViewById(R.id.activity_flight_main_new_layout_view_ind);
        rg = (RadioGroup) findViewById(R.id.activity_flight_main_new_layout_rg);
        tvGoCity = (TextView) findViewById(R.id.flight_main_center_layout_tv_go_city);
        tvArriveCity = (TextView) findViewById(R.id.flight_main_center_layout_tv_arrive_city);
        tvGoDate = (TextView) findViewById(R.id.flight_main_center_layout_tv_go_date);
        tvBackDate = (TextView) findViewById(R.id.flight_main_center_layout_tv_back_date);
        // showCitys runs here, right after both city labels are found, to draw the defaults from
        // getData.
        showCitys();
        btnSwitch = (Button) findViewById(R.id.flight_main_center_layout_btn_switch_city);
        btnSearch = (Button) findViewById(R.id.flight_main_center_layout_btn_search);
        btnTicketSearch = (TextView) findViewById(R.id.activity_flight_main_layout_btn_ticket_search);
        btnSpecialTicket = (TextView) findViewById(R.id.activity_flight_main_layout_btn_special_ticket_search);
        btnFlightSearch = (TextView) findViewById(R.id.activity_flight_main_layout_btn_flight_search);
        btnFlightOrder = (TextView) findViewById(R.id.activity_flight_main_layout_btn_ticket_order);
        btnBack = (PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);
        llBackDateLayout = (LinearLayout) findViewById(R.id.flight_main_center_layout_ll_back_date);
        // The back-date row stays invisible until the first trip-type change, when
        // showSeachTypeTabAnim makes it visible.
        llBackDateLayout.setVisibility(View.INVISIBLE);
        tvGoDayOfWeek = (TextView) findViewById(R.id.flight_main_center_layout_tv_go_date_week);
        tvBackDayOfWeek = (TextView) findViewById(R.id.flight_main_center_layout_tv_back_date_week);
        showDate();
        // On this first call isRoundTrip is false and firstStart is true, so only the back-date
        // row is slid off by half a screen width.
        showSeachTypeTabAnim();
    }

    /**
     * History is reloaded on every resume, so a search saved before another activity opened shows
     * up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getFlightTicketSearchHistory();
        showHistoryLayout();
    }

    /**
     * The history rows live in a ViewStub that is inflated at most once; rlHistory0 being null
     * means it has not been inflated, and inflation waits until at least one history entry exists.
     */
    private void showHistoryLayout() {
        if (NullU.isNull(rlHistory0)){
            if (NullU.isNotNull(strsHistory) && strsHistory.length > 0){
                ViewStub stub = (ViewStub) findViewById(R.id.flight_new_search_layout_vs_h0);
                View v = stub.inflate();
                v.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                rlHistory0 = (RelativeLayout) v.findViewById(R.id.flight_new_search_layout_rl_history_search0);
                rlHistory1 = (RelativeLayout) v.findViewById(R.id.flight_new_search_layout_rl_history_search1);
                rlHistory2 = (RelativeLayout) v.findViewById(R.id.flight_new_search_layout_rl_history_search2);
                tvHistory0Go = (TextView) findViewById(R.id.flight_new_search_layout_tv_history_search0_go);
                tvHistory1Go = (TextView) findViewById(R.id.flight_new_search_layout_tv_history_search1_go);
                tvHistory2Go = (TextView) findViewById(R.id.flight_new_search_layout_tv_history_search2_go);
                tvHistory0Arrive = (TextView) findViewById(R.id.flight_new_search_layout_tv_history_search0_arrive);
                tvHistory1Arrive = (TextView) findViewById(R.id.flight_new_search_layout_tv_history_search1_arrive);
                tvHistory2Arrive = (TextView) findViewById(R.id.flight_new_search_layout_tv_history_search2_arrive);
                rlHistory0.setOnClickListener(this);
                rlHistory1.setOnClickListener(this);
                rlHistory2.setOnClickListener(this);
                showHistoryInfo();
            }
        } else {
            showHistoryInfo();
        }
    }

    /**
     * One row is shown per history entry; saveHistorySearchCity keeps at most three entries, and a
     * zero length hides all rows.
     */
    private void showHistoryInfo() {
        switch (strsHistory.length){
            case 0:
                rlHistory0.setVisibility(View.GONE);
                rlHistory1.setVisibility(View.GONE);
                rlHistory2.setVisibility(View.GONE);
                break;
            case 1:
                showHistoryCity0();
                rlHistory0.setVisibility(View.VISIBLE);
                rlHistory1.setVisibility(View.GONE);
                rlHistory2.setVisibility(View.GONE);
                break;
            case 2:
                showHistoryCity0();
                showHistoryCity1();
                rlHistory0.setVisibility(View.VISIBLE);
                rlHistory1.setVisibility(View.VISIBLE);
                rlHistory2.setVisibility(View.GONE);
                break;
            case 3:
                showHistoryCity0();
                showHistoryCity1();
                showHistoryCity2();
                rlHistory0.setVisibility(View.VISIBLE);
                rlHistory1.setVisibility(View.VISIBLE);
                rlHistory2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each entry splits on "," into departure and arrival parts, and index 0 of each "|"-split
     * part is the city name, e.g. "北京|BJS,上海|SHA" shows 北京 and 上海.
     */
    private void showHistoryCity2() {
        String[] h2 = strsHistory[2].split(",");
        tvHistory2Go.setText(h2[0].split("\\|")[0]);
        tvHistory2Arrive.setText(h2[1].split("\\|")[0]);
    }

    /**
     * Same parsing as the other history rows, applied to the second entry.
     */
    private void showHistoryCity1() {
        String[] h1 = strsHistory[1].split(",");
        tvHistory1Go.setText(h1[0].split("\\|")[0]);
        tvHistory1Arrive.setText(h1[1].split("\\|")[0]);
    }

    /**
     * Same parsing as the other history rows, applied to the newest entry.
     */
    private void showHistoryCity0() {
        String[] h0 = strsHistory[0].split(",");
        tvHistory0Go.setText(h0[0].split("\\|")[0]);
        tvHistory0Arrive.setText(h0[1].split("\\|")[0]);
    }

    /**
     * 初始化点击事件监听
     */
    private void initListener() {
        // One handler, onClick, serves every clickable view and tells them apart by view id.
        btnSearch.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnFlightOrder.setOnClickListener(this);
        btnFlightSearch.setOnClickListener(this);
        btnSpecialTicket.setOnClickListener(this);
        btnSwitch.setOnClickListener(this);
        btnTicketSearch.setOnClickListener(this);
        tvGoCity.setOnClickListener(this);
        tvBackDate.setOnClickListener(this);
        tvGoDate.setOnClickListener(this);
        tvArriveCity.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);
        // The whole date container also opens the calendar, not just the two date labels.
        findViewById(R.id.flight_main_center_layout_ll_date).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the fast-click window are ignored, so a double tap cannot start two
        // activities.
        if (MyApplication.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_flight_main_layout_btn_special_ticket_search:
                startBargainTicketActivity();
                break;
            case R.id.activity_flight_main_layout_btn_flight_search:
                startAirPlaneActivity();
                break;
            case R.id.activity_flight_main_layout_btn_ticket_order:
                startOrderTicketActivity();
                break;
            case R.id.common_title_bar_layout_back_pressview:
                finishActivity();
                break;
            case R.id.flight_main_center_layout_tv_go_city:
                citySearchGo = true;
                startCityActivity(fromCity);
                break;
            // Positions are captured before the animation is built, because the translation
            // distances come from them.
            case R.id.flight_main_center_layout_btn_switch_city:
                getCityLocation();
                startSwitchAnimation();
                break;
            case R.id.flight_main_center_layout_tv_arrive_city:
                citySearchGo = false;
                startCityActivity(arriveCity);
                break;
            case R.id.flight_main_center_layout_ll_date:
                startNewCalendarActivity();
                break;
            case R.id.flight_main_center_layout_tv_go_date:
                startNewCalendarActivity();
                break;
            case R.id.flight_main_center_layout_tv_back_date:
                // The back date only opens the calendar in round-trip mode; otherwise the tap is
                // ignored.
                if (isRoundTrip){
                    startNewCalendarActivity();
                }
                break;
            case R.id.flight_main_center_layout_btn_search:
                // Cities are compared by name; when the names match, no search starts and no
                // history is saved.
                if (fromCity.equals(arriveCity)) {
                    showTaost("出发城市和到达城市不能相同!");
                } else {
                    if (checkIsInlandSearch()){
                        startSearchFlightListActivity();
                    } else {
                        startOverseaFlightListActivity();
                    }
                    // History is saved after the list activity starts, for domestic and
                    // international searches alike.
                    saveHistorySearchCity();
                }
                break;
            // A history row refills the form: names come from the row labels and codes from the
            // stored string at the same index.
            case R.id.flight_new_search_layout_rl_history_search0:
                fromCity = tvHistory0Go.getText().toString().trim();
                arriveCity = tvHistory0Arrive.getText().toString().trim();
                String[] codes = getHisCityCodes(0);
                fCityCode = codes[0];
                aCityCode = codes[1];
                showCitys();
                break;
            case R.id.flight_new_search_layout_rl_history_search1:
                fromCity = tvHistory1Go.getText().toString().trim();
                arriveCity = tvHistory1Arrive.getText().toString().trim();
                String[] codes1 = getHisCityCodes(1);
                fCityCode = codes1[0];
                aCityCode = codes1[1];
                showCitys();
                break;
            case R.id.flight_new_search_layout_rl_history_search2:
                fromCity = tvHistory2Go.getText().toString().trim();
                arriveCity = tvHistory2Arrive.getText().toString().trim();
                String[] codes2 = getHisCityCodes(2);
                fCityCode = codes2[0];
                aCityCode = codes2[1];
                showCitys();
                break;
            default:
                break;
        }
    }

    /**
     * @param stage 机票搜索查询的第几条记录
     * @Description 根据索引获取历史查询记录对应的城市代码
     */
    private String[] getHisCityCodes(int stage) {
        // Codes are re-read from preferences, not from strsHistory, and index 1 of each "|"-split
        // part is the code. It returns null when nothing is stored; when parsing throws (for
        // example a missing index), the array still comes back but holds nulls.
        String history = (String) PreferenceUtil.get(this, FLIGHT_CITY_HORITORY, "");
        String[] ss = null;
        String fCode = null;
        String aCode = null;
        if (!TextUtils.isEmpty(history)) {
            try {
                String[] his = history.split(";");
                switch (stage) {
                    case 0:
                        String[] citys = his[0].split(",");
                        fCode = citys[0].split("\\|")[1];
                        aCode = citys[1].split("\\|")[1];
                        break;
                    case 1:
                        String[] citys1 = his[1].split(",");
                        fCode = citys1[0].split("\\|")[1];
                        aCode = citys1[1].split("\\|")[1];
                        break;
                    case 2:
                        String[] citys2 = his[2].split(",");
                        fCode = citys2[0].split("\\|")[1];
                        aCode = citys2[1].split("\\|")[1];
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ss = new String[]{fCode, aCode};
        }
        return ss;
    }

    /**
     * 根据城市代码判断出发、到达城市是否都是国内城市
     *
     * @return 都是国内城市时为true
     */
    private boolean checkIsInlandSearch() {
        // Any database error leaves both flags false, so the search falls back to the
        // international path.
        boolean from = false;
        boolean arrive = false;
        try {
            from = FlightInlandCityDBHelper.getDatabaseHelper(this).isInlandCityFromCityCode(fCityCode);
            arrive = FlightInlandCityDBHelper.getDatabaseHelper(this).isInlandCityFromCityCode(aCityCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (from && arrive);
    }

    /**
     * @Description 国际机票查询
     */
    private void startOverseaFlightListActivity() {
        // The international list receives both a ready request object and the raw names, trip flag
        // and dates under "flight."-prefixed keys.
        MobileIntairShoppingPara para = getOverSeaSearchPara();
        Intent intent = new Intent(this, FlightOverseaSearchListActivity.class);
        intent.putExtra("params", para);
        intent.putExtra("flight.round.trip", isRoundTrip);
        intent.putExtra("flight.from.city", fromCity);
        intent.putExtra("flight.arrive.city", arriveCity);
        intent.putExtra("flight.go.date", searchGoDate);
        // The back date is added only for round trips, so the receiver finds no back date for
        // one-way searches.
        if (isRoundTrip) {
            intent.putExtra("flight.back.date", searchBackDate);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * @return 国际机票查询参数
     */
    private MobileIntairShoppingPara getOverSeaSearchPara() {
        // Codes are looked up by city name rather than taken from fCityCode and aCityCode. Any
        // exception is only printed, so the returned object can be partly filled.
        MobileIntairShoppingPara para = new MobileIntairShoppingPara();
        try {
            OverseaFlightCity fCity = FlightOverseaCityDBHelper.getDatabaseHelper(this).getSingleOverseaCity(fromCity);
            OverseaFlightCity aCity = FlightOverseaCityDBHelper.getDatabaseHelper(this).getSingleOverseaCity(arriveCity);

            // The oversea table is tried first, and the inland table is the fallback, so a mixed
            // domestic/international pair still gets both codes.
            if (NullU.isNotNull(fCity)) {
                para.setDeparture(fCity.getCityCode());
            } else {
                InlandFlightCity iFCity = FlightInlandCityDBHelper.getDatabaseHelper(this).getSingleInlandCity(fromCity);
                para.setDeparture(iFCity.getCityCode());
            }

            if (NullU.isNotNull(aCity)) {
                para.setArrival(aCity.getCityCode());
            } else {
                InlandFlightCity iACity = FlightInlandCityDBHelper.getDatabaseHelper(this).getSingleInlandCity(arriveCity);
                para.setArrival(iACity.getCityCode());
            }

            // Dates use the yyyy-MM-dd form, and the flight type is RETURN only when a return date
            // is also set.
            para.setDepartureDate(DateU.format(searchGoDate, "yyyy-MM-dd"));
            if (isRoundTrip){
                para.setReturnDate(DateU.format(searchBackDate, "yyyy-MM-dd"));
                para.setFlightType("RETURN");
            } else {
                para.setFlightType("SINGLE");
            }
            // Every request uses cabin grade "Y" and a transfer count of 0.
            para.setCabinGrade("Y");
            para.setTransferCount(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return para;
    }

    /**
     * @Description 启动CityActivity并传递参数
     */
    private void startCityActivity(String cityName) {
        // The city currently shown is sent to the picker as a preselection.
        Intent intent = new Intent(this, CityActivity.class);
        intent.putExtra("mode", CityActivity.MODE_FLIGHT);
        InlandFlightCity inlandCity = FlightInlandCityDBHelper.getDatabaseHelper(this).getSingleInlandCity(cityName);
        OverseaFlightCity overseaFlightCity = FlightOverseaCityDBHelper.getDatabaseHelper(this).getSingleOverseaCity(cityName);
        // "flight.mode" is true while the oversea flag is false; the flag is read from preferences
        // and turns true once an overseas city has been picked.
        intent.putExtra("flight.mode", oversea ? false : true);
        // Inland lookup wins over oversea; a name that is in neither table is still sent as a bare
        // InlandFlightCity holding only the name.
        if (NullU.isNotNull(inlandCity)) {
            intent.putExtra("inland", inlandCity);
        } else if (NullU.isNotNull(overseaFlightCity)) {
            intent.putExtra("oversea", overseaFlightCity);
        } else {
            InlandFlightCity inlandCity1 = new InlandFlightCity();
            inlandCity1.setCityName(cityName);
            intent.putExtra("inland", inlandCity1);
        }
        startActivityForResult(intent, CityActivity.REQUEST_COD);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * @Description 保存成功搜索到的城市到数据库和历史记录
     */
    private void saveHistorySearchCity() {
        // Each city goes into the inland or oversea history table, depending on whether the inland
        // table knows its name.
        saveCityToDb(fromCity);
        saveCityToDb(arriveCity);
        // Builds the entry in the same "name|code,name|code" form that the history readers parse.
        String citys = fromCity + "|" + fCityCode + "," + arriveCity + "|" + aCityCode;
        String tempCitys = (String) PreferenceUtil.get(this, FLIGHT_CITY_HORITORY, "");
        L.i("保存前的历史记录：" + tempCitys);
        // This is a substring test on the whole stored string, so a pair that is already stored is
        // left where it is and not moved to the front.
        if (!tempCitys.contains(citys)) {
            String[] strs = tempCitys.split(";");
            // The new entry is put first and at most two older entries are kept. For example,
            // "A|a,B|b;C|c,D|d;E|e,F|f" plus new "G|g,H|h" becomes "G|g,H|h;A|a,B|b;C|c,D|d". With
            // no history, split gives one empty string, and the result gets a trailing ";" that
            // later splits drop.
            if (strs.length == 3 || strs.length == 2) {
                citys += (";" + strs[0] + ";" + strs[1]);
            } else if (strs.length == 1) {
                citys += (";" + strs[0]);
            }
            L.i("保存后的历史记录：" + citys);
            PreferenceUtil.put(this, FLIGHT_CITY_HORITORY, citys);
        }
    }

    /**
     * @Description 保存到数据库
     */
    private void saveCityToDb(String city) {
        // A name not found in the inland table goes to the oversea history table, even if the
        // oversea table does not know it either.
        if (FlightInlandCityDBHelper.getDatabaseHelper(this).getSingleInlandCity(city) != null) {
            FlightInlandHisCityDBHelper.getDatabaseHelper(this).insertSingleInlandCityHis(city);
        } else {
            FlightOverseaHisCityDBHelper.getDatabaseHelper(this).insertSingleInlandCityHis(city);
        }
    }

    /**
     * 启动航班查询Activity
     */
    private void startAirPlaneActivity() {
        Intent intent = new Intent(this, FlightAirplaneSearchActivtiy.class);
        Bundle b = new Bundle();
        intent.putExtras(b);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 启动特价机票Activity
     */
    private void startBargainTicketActivity() {
        Intent intent = new Intent(this, FlightBargainTicketActivity.class);
        Bundle b = new Bundle();
        intent.putExtras(b);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * @Description 启动订单页面
     */
    private void startOrderTicketActivity() {
        // This activity is closed after opening the order page only when the user is not a company
        // user; company users can come back to the form.
        OrderBiz.getInstance().startOrderPage(this, 16);
        if (!MyApplication.isCompany){
            this.finishActivity();
        }
    }

    /**
     * 启动国内机票航班的查询列表Activity
     */
    private void startSearchFlightListActivity() {
        // The domestic list takes names and dates under different, unprefixed keys than the
        // international list.
        Intent intent = new Intent(this, FlightNewSearchListActivity.class);
        intent.putExtra("isroundtrip", isRoundTrip);
        intent.putExtra("t.city", fromCity);
        intent.putExtra("l.city", arriveCity);
        intent.putExtra("go.date", searchGoDate);
        if (isRoundTrip) {
            intent.putExtra("back.date", searchBackDate);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * @Description 启动新的日历选择的Activity
     */
    private void startNewCalendarActivity() {
        // Both modes pass the go date; round trips add the back date, and one-way trips add a
        // price view with city codes, session token and errand type.
        Intent intent = new Intent(this, NewCalendarActivity.class);
        intent.putExtra("calendar.mode", 1);
        intent.putExtra("go.date", searchGoDate);
        if (isRoundTrip) {
            intent.putExtra("is.round.trip", true);
            intent.putExtra("back.date", searchBackDate);
        } else {
            intent.putExtra("show.price",true);
            // Opening the calendar one-way replaces the stored codes with what the inland table
            // returns for the current names; the search routing in checkIsInlandSearch later reads
            // these same codes.
            fCityCode = FlightInlandCityDBHelper.getDatabaseHelper(this).getCityCodeFromCityName(fromCity);
            aCityCode = FlightInlandCityDBHelper.getDatabaseHelper(this).getCityCodeFromCityName(arriveCity);
            intent.putExtra("fromCity",fCityCode);
            intent.putExtra("toCity",aCityCode);
            intent.putExtra("token",sessionId);
            // The errand type string follows the isCompany flag that getData read from
            // MyApplication.
            intent.putExtra("errandType",isCompany?"01_ON_COMPANY":"02_ON_PERSONAL");
        }
        intent.putExtra("show.lunar", false);
        intent.putExtra("show.holiday", true);
        startActivityForResult(intent, NewCalendarActivity.REQUEST_COD);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (NewCalendarActivity.REQUEST_COD == requestCode) {
            switch (resultCode) {
                case NewCalendarActivity.RESULT_CODE_SUCCESS:
                    // The back date is read back only in round-trip mode; a one-way pick keeps the
                    // earlier back date for a later switch.
                    Bundle bundle = data.getExtras();
                    searchGoDate = (Date) bundle.getSerializable("go.date");
                    if (isRoundTrip) {
                        searchBackDate = (Date) bundle.getSerializable("back.date");
                    }
                    showDate();
                    break;
                // RESULT_CODE_FAIL is only logged, and the dates stay unchanged.
                case NewCalendarActivity.RESULT_CODE_FAIL:
                    L.e("选择日期失败....");
                    break;
                default:
                    break;
            }
        } else if (CityActivity.REQUEST_COD == requestCode && resultCode == CityActivity.SUCCESS_RESULT) {
            // A missing "inland" extra counts as inland, so the result is then cast to
            // InlandFlightCity.
            boolean inland = data.getBooleanExtra("inland", true);
            String cityName;
            String cityCode;
            if (inland) {
                InlandFlightCity iCity = (InlandFlightCity) data.getSerializableExtra("city");
                cityName = iCity.getCityName();
                cityCode = iCity.getCityCode();
            } else {
                OverseaFlightCity oCity = (OverseaFlightCity) data.getSerializableExtra("city");
                cityName = oCity.getCityName();
                cityCode = oCity.getCityCode();
                // After an overseas city has been picked, the oversea flag stays true for the rest
                // of this activity's life.
                if (!oversea){
                    oversea = true;
                }
            }
            // citySearchGo was set by the click that opened the picker and decides which side gets
            // the returned city.
            if (citySearchGo){
                fromCity = cityName;
                fCityCode = cityCode;
            } else {
                arriveCity = cityName;
                aCityCode = cityCode;
            }
            showCitys();
            L.i("获取地址成功……国内城市：" + inland + "cityname:" + cityName);
        }
    }

    /**
     * @Description 启动切换动画
     */
    private void startSwitchAnimation() {
        // Both animations are built once, with distances taken from the first captured positions,
        // and reused on every later swap.
        if (NullU.isNull(animationGo)) {
            // Moves the departure label onto the arrival label; e.g. departure at (100,400) and
            // arrival at (500,400) gives a shift of 400 in x and 0 in y.
            animationGo = new TranslateAnimation(0, arriveLocations[0] - goLocations[0], 0, arriveLocations[1] - goLocations[1]);
            animationGo.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When both animations have ended, switchCity swaps the texts and
                    // clearAnimation snaps the label back, so it appears to stay in the other
                    // place.
                    isEndAnimGo = true;
                    if (isEndAnimArrive) {
                        switchCity();
                    }
                    tvGoCity.clearAnimation();
                }
            });
            animationGo.setFillAfter(true);
            animationGo.setDuration(300);
            animationGo.setInterpolator(new DecelerateInterpolator());
        }
        if (NullU.isNull(animationArrive)) {
            // The mirror shift moves the arrival label onto the departure position; in the same
            // example it shifts -400 in x.
            animationArrive = new TranslateAnimation(0, goLocations[0] - arriveLocations[0], 0, goLocations[1] - arriveLocations[1]);
            animationArrive.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isEndAnimArrive = true;
                    if (isEndAnimGo) {
                        switchCity();
                    }
                    tvArriveCity.clearAnimation();
                }
            });
            animationArrive.setFillAfter(true);
            animationArrive.setDuration(300);
            animationArrive.setInterpolator(new DecelerateInterpolator());
        }
        // Both labels are raised above the other views so they stay visible where their paths
        // cross.
        tvGoCity.bringToFront();
        tvArriveCity.bringToFront();
        tvGoCity.startAnimation(animationGo);
        tvArriveCity.startAnimation(animationArrive);
    }

    /**
     * @Description 切换地址
     */
    private void switchCity() {
        // Names and codes are swapped together so each code still belongs to its name.
        String temp = fromCity;
        fromCity = arriveCity;
        arriveCity = temp;
        String tempCode = fCityCode;
        fCityCode = aCityCode;
        aCityCode = tempCode;
        // The flags are reset so the next swap again waits for both animations.
        isEndAnimGo = false;
        isEndAnimArrive = false;
        showCitys();
    }

    private void showCitys() {
        tvGoCity.setText("" + fromCity);
        tvArriveCity.setText("" + arriveCity);
    }

    /**
     * @Description 获取两个城市的位置
     */
    private void getCityLocation() {
        // Positions are captured only on the first call, so later swaps reuse these coordinates.
        if (NullU.isNull(goLocations)) {
            goLocations = new int[2];
            tvGoCity.getLocationOnScreen(goLocations);
        }
        if (NullU.isNull(arriveLocations)) {
            arriveLocations = new int[2];
            tvArriveCity.getLocationOnScreen(arriveLocations);
        }
        L.i("go:" + goLocations[0] + "," + goLocations[1] + ",arrive:" + arriveLocations[0] + "," + arriveLocations[1]);
    }

    /**
     * The system back key takes the same finishActivity path as the title-bar back button.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, the back-date label is enabled and colored as active and round-trip mode
        // is set; when DateU.getDiffDay(searchBackDate, searchGoDate) is positive, the back date
        // is reset to one day after the go date.
        if (isChecked) {//选择往返
            tvBack.setTextColor(getResources().getColor(R.color.flight_tv_enable_state));
            tvBackDate.setTextColor(Color.BLACK);
            tvBackDate.setEnabled(true);
            isRoundTrip = true;
            if (DateU.getDiffDay(searchBackDate, searchGoDate) > 0){
                searchBackDate = DateU.addDay(searchGoDate,1);
                showDate();
            }
        } else {
            tvBack.setTextColor(getResources().getColor(R.color.flight_tv_unable_state));
            tvBackDate.setTextColor(getResources().getColor(R.color.flight_tv_unable_state));
            tvBackDate.setEnabled(false);
            isRoundTrip = false;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch acts only when the mode really changes, so re-selecting the current button
        // runs no animation.
        switch (checkedId) {
            case R.id.activity_flight_main_new_layout_rb_single_trip://选择了单程
                if (isRoundTrip) {
                    isRoundTrip = false;
                    showSeachTypeTabAnim();
                }
                break;
            case R.id.activity_flight_main_new_layout_rb_round_trip://选择了往返
                if (!isRoundTrip) {
                    isRoundTrip = true;
                    showSeachTypeTabAnim();
                    // When switching to round trip with DateU.getDiffDay(searchGoDate,
                    // searchBackDate) below zero, the back date becomes the go date plus one day
                    // and the labels are redrawn.
                    if (DateU.getDiffDay(searchGoDate,searchBackDate) < 0){
                        searchBackDate = DateU.addDay(searchGoDate,1);
                        showDate();
                    }
                }
                break;
        }
    }

    private void showSeachTypeTabAnim() {
        // The distance is half the screen width, e.g. 540 px on a 1080 px screen. In round-trip
        // mode the indicator slides 0 to 540 and the back-date row slides in from 540 to 0; in
        // one-way mode both run in reverse.
        int move = ScreenUtils.getScreenWidth(this) / 2;
        ObjectAnimator trans, tDate;
        if (isRoundTrip) {//选择往返，tab标志从左移到右，返回日期选择框滑入
            trans = ObjectAnimator.ofFloat(ivTab, "translationX", 0, move);
            tDate = ObjectAnimator.ofFloat(llBackDateLayout, "translationX", move, 0);
        } else {//选择单程，tab标志从右移到左，返回日期选择框滑出
            trans = ObjectAnimator.ofFloat(ivTab, "translationX", move, 0);
            tDate = ObjectAnimator.ofFloat(llBackDateLayout, "translationX", 0, move);
        }
        // While firstStart is still true, the indicator is not animated and the back-date row
        // stays invisible; the first later call makes the row visible.
        if (!firstStart) {
            trans.start();
            if (llBackDateLayout.getVisibility() == View.INVISIBLE)
                llBackDateLayout.setVisibility(View.VISIBLE);
        }
        // The back-date row animation always runs, which is what positions it off-screen during
        // onCreate.
        tDate.start();
    }
}
