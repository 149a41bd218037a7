/*
 * Runs the train-ticket search screen. On creation it starts a background fetch of sale-time info,
 * copies the station database from assets if it is absent, resolves the stored default stations
 * and the start date, then finds views and wires listeners. The shared fields goStation,
 * arriveStation, date/strDate, trainType and mobileTrainSaleTimeInfo are changed by the city-list
 * and calendar results, by the swap animation and by taps on history rows. Search reads them all.
 * It needs the sale-time info to be loaded and the two stations to differ, then stores up to three
 * recent "from,to" pairs in preferences and starts the train list screen. onResume redraws those
 * history rows.
 */
package com.talletia.bee2c.train.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.bll.OrderBiz;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.newcitylist.activity.CityActivity;
import com.talletia.bee2c.util.DBHelper;
import com.talletia.bee2c.util.DBTrainHisHelper;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PreferenceUtil;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.ToggleButton;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileTrainSaleTimeInfo;
import com.talletia.etc.model.mobile.MobileTrainSearchParam;
import com.talletia.etc.model.mobile.MobileTrainStation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class TrainMainActivity extends Bee2cBaseActivity implements
        View.OnClickListener {

    private RelativeLayout                rlDate, rlHistory0, rlHistory1,
            rlHistory2;
    private Button                        btnSwitchCity, btnSearch;
    private TextView                      tvGoCity, tvArriveCity,
            tvChoiceDate, tvTitle, tvOrder, tvSearchHighWay, tvDayOfWeek;
    private ToggleButton                  cbSearchHighWay;
    private PressImageView                btnBack;

    private static final String           FROM_CITY = "fromcity";
    private static final String           TO_CITY   = "tocity";
    /**
     * Preference key holding recent searches as "from,to" pairs joined by ";", newest first, at
     * most three pairs.
     */
    private static final String           TRAIN_HISTORY = "history";

    private DBHelper                      dbHelper;

    private String                        defaultFromCity;
    private String                        defaultToCity;

    private MobileTrainStation            goStation;
    private MobileTrainStation            arriveStation;

    private Date                          date;

    private String                        strDate;
    
    /**
     * Comma-separated train type codes sent as the search filter; the toggle switches between this
     * full list and the list without "other".
     */
    private String trainType = "G,C,D,other";

    private boolean                       animInd   = false;

    private TranslateAnimation            animationGo, animationArrive;

    /**
     * Screen positions of the two city labels, captured on the first swap and reused afterwards;
     * index 0 is x and index 1 is y.
     */
    private int[]                         goLocations, arriveLocations;
    private boolean                       isSearchGoCity = true;
    /**
     * Join flags for the two swap animations, so the stations are exchanged only once both
     * animations have ended.
     */
    private boolean                       isEndAnimGo = false, isEndAnimArrive = false;

    /**
     * Stays null until the background task returns, and also stays null if that task fails; search
     * and the calendar both refuse to proceed while it is null.
     */
    private MobileTrainSaleTimeInfo       mobileTrainSaleTimeInfo;

    private String                        sessionId;
    
    private MyTrainSaleTimeAsynTask asynTask;
    
    private MobileTrainSearchParam searchParam;
    
    private TextView tvHistory2Go, tvHistory0Go, tvHistory1Go, tvHistory0Arrive, tvHistory1Arrive, tvHistory2Arrive;
    
    /**
     * Recent-search entries from preferences, each a "from,to" pair; null until a non-blank
     * history has been read.
     */
    private String[] strsHistory;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_main_layout);
        // The order matters: the session id must be set before the task that sends it starts.
        // getDefaultCity and getDefaultDate must run before initView, because showCitys and
        // showDate read goStation and date. addListener must come last, because the views it wires
        // are only found in initView.
        getSessionId();
        getTrainSaleTimeInfo();
        preparedCitysData();
        getDefaultCity();
        getDefaultDate();
        initView();
        registerMyReceiver();
        addListener();
    }

    private void getTrainSaleTimeInfo() {
        // The progress dialog opened here is closed in the task's onPostExecute, whether or not
        // the fetch succeeded.
        showDialog();
        asynTask = new MyTrainSaleTimeAsynTask();
        asynTask.execute();
        
    }

    private void getSessionId() {
        // The session id is taken from the message of the stored login result; a null or blank
        // value ends the activity.
        sessionId = MyApplication.loginNewResult.getMessage();
        if (NullU.isNull(sessionId)) {
            L.i("get session id is error!!!");
            finishActivity();
        }
        L.i("train session id:" + sessionId);
    }

    private void registerMyReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("choice.city");
        myIntentFilter.addAction(getString(R.string.calendar_broadcast_action));
        myIntentFilter.addAction("train.order.submit.success");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getDefaultDate() {
        date = new Date(DateU.getTodayZero());
        L.i(date.toString());
        // date and strDate are always updated together, here and in onActivityResult, so the label
        // text and the search parameter match.
        strDate = DateU.format(date, "yyyy-MM-dd");
        L.i("默认日期：" + strDate);
    }

    private void getDefaultCity() {
        // Falls back to fixed default station names when no earlier search has saved FROM_CITY or
        // TO_CITY. Both stations are then looked up by their Chinese name.
        defaultFromCity = (String) PreferenceUtil.get(this, FROM_CITY, "上海");
        defaultToCity = (String) PreferenceUtil.get(this, TO_CITY, "北京");
        dbHelper = DBHelper.getDatabaseHelper(this);
        goStation = dbHelper.getTrainStationFromChineseStationName(defaultFromCity);
        arriveStation = dbHelper.getTrainStationFromChineseStationName(defaultToCity);
    }

    private void initView() {
        tvGoCity = (TextView) findViewById(R.id.activity_train_main_layout_tv_go_city);
        tvArriveCity = (TextView) findViewById(R.id.activity_train_main_layout_tv_arrive_city);
        tvChoiceDate = (TextView) findViewById(R.id.activity_train_main_layout_tv_go_date);
        btnSwitchCity = (Button) findViewById(R.id.activity_train_main_layout_btn_switch_city);
        tvTitle = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv);
        tvTitle.setText("火车票");
        tvOrder = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv_right);
        tvOrder.setText("");
        tvOrder.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(
                R.drawable.icon_huoche_dingdan);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        tvOrder.setCompoundDrawables(null, null, drawable, null);

        cbSearchHighWay = (ToggleButton) findViewById(R.id.activity_train_main_layout_back_check);
        btnSearch = (Button) findViewById(R.id.activity_train_main_layout_btn_search);
        btnBack = (PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);
        tvSearchHighWay = (TextView) findViewById(R.id.activity_train_main_layout_tv_back);
        tvDayOfWeek = (TextView) findViewById(R.id.activity_train_main_layout_tv_go_date_day_of_week);

        showCitys();

        showDate();

        //历史查询
        ViewStub vsHistory0 = (ViewStub) findViewById(R.id.activity_train_main_layout_vs_h0);
        // The stub has to be inflated before the history rows inside it can be found; otherwise
        // the findViewById calls below return null and addListener would fail on them.
        vsHistory0.inflate();
        rlHistory0 = (RelativeLayout) findViewById(R.id.flight_new_search_layout_rl_history_search0);
        rlHistory1 = (RelativeLayout) findViewById(R.id.flight_new_search_layout_rl_history_search1);
        rlHistory2 = (RelativeLayout) findViewById(R.id.flight_new_search_layout_rl_history_search2);
        tvHistory0Go = (TextView) findViewById(R.id.flight_new_search_layout_tv_history_search0_go);
        tvHistory1Go = (TextView) findViewById(R.id.flight_new_search_layout_tv_history_search1_go);
        tvHistory2Go = (TextView) findViewById(R.id.flight_new_search_layout_tv_history_search2_go);
        tvHistory0Arrive = (TextView) findViewById(R.id.flight_new_search_layout_tv_history_search0_arrive);
        tvHistory1Arrive = (TextView) findViewById(R.id.flight_new_search_layout_tv_history_search1_arrive);
        tvHistory2Arrive = (TextView) findViewById(R.id.flight_new_search_layout_tv_history_search2_arrive);
        
        findViewById(R.id.iv0).setBackgroundResource(R.drawable.arrow);
        findViewById(R.id.iv1).setBackgroundResource(R.drawable.arrow);
        findViewById(R.id.iv2).setBackgroundResource(R.drawable.arrow);
        rlDate = (RelativeLayout) findViewById(R.id.activity_train_main_layout_rl_go_date);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so history saved by a search appears when the user returns from
        // the list screen.
        getTrainSearchHistory();
        showHistoryInfo();
    }
    
    private void getTrainSearchHistory() {
        String history = (String) PreferenceUtil.get(this, TRAIN_HISTORY, "");
        if (StringU.isBlank(history)) {
            return;
        }
        // For example, "A,B;C,D" splits into two entries, which showHistoryInfo turns into two
        // visible rows.
        strsHistory = history.split(";");
        L.i("history:"+history);
    }
    
    private void showHistoryInfo(){
        // With no history every row is hidden. Counts of one to three show that many rows in
        // order. Any larger count leaves the visibility unchanged, although the saver never writes
        // more than three.
        if (NullU.isNull(strsHistory)) {
            rlHistory0.setVisibility(View.GONE);
            rlHistory1.setVisibility(View.GONE);
            rlHistory2.setVisibility(View.GONE);
            return;
        }
        switch (strsHistory.length) {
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

        default:
            break;
        }
    }

    private void showHistoryCity2() {
        // Each entry must hold a comma; part 0 fills the departure label and part 1 the arrival
        // label. For "A,B" the labels read A and B.
        String[] h2 = strsHistory[2].split(",");
        tvHistory2Go.setText(h2[0]);
        tvHistory2Arrive.setText(h2[1]);
    }

    private void showHistoryCity1() {
        String[] h1 = strsHistory[1].split(",");
        tvHistory1Go.setText(h1[0]);
        tvHistory1Arrive.setText(h1[1]);
    }

    private void showHistoryCity0() {
        String[] h0 = strsHistory[0].split(",");
        tvHistory0Go.setText(h0[0]);
        tvHistory0Arrive.setText(h0[1]);
    }
    
    private void showDate() {
        tvChoiceDate.setText(strDate);
        // Prefixes a fixed character to the day-of-week number returned by DateU.getDayOfWeek2,
        // after converting that number with Util.getChineseNumFromNum.
        tvDayOfWeek.setText("周"
                + Util.getChineseNumFromNum(DateU.getDayOfWeek2(date)));
    }

    private void showSearchFilterInfo(boolean checked) {
        if (checked) {
            tvSearchHighWay.setTextColor(Color.BLACK);
        } else {
            tvSearchHighWay.setTextColor(Color.GRAY);
        }
    }

    private void addListener() {
        rlHistory0.setOnClickListener(this);
        rlHistory1.setOnClickListener(this);
        rlHistory2.setOnClickListener(this);
        btnSwitchCity.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        tvGoCity.setOnClickListener(this);
        tvArriveCity.setOnClickListener(this);
        tvChoiceDate.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
        rlDate.setOnClickListener(this);

        cbSearchHighWay
                .setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        // Switching on leaves out the "other" code, so only G, C and D types are
                        // searched.
                        if (on) {
                            trainType = "G,C,D";
                        } else {
                            trainType = "G,C,D,other";
                        }
                        showSearchFilterInfo(on);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Every tap is dropped while MyApplication.isFastClick reports a rapid repeat, so a double
        // tap cannot open two screens.
        if (!MyApplication.isFastClick()){
            switch (v.getId()) {
            case R.id.activity_train_main_layout_tv_go_city:
                startCityListActivity(true);
                break;
            case R.id.activity_train_main_layout_btn_switch_city:
                // The locations must be captured before the animation is built, because
                // startSwitchAnimation2 computes its offsets from both arrays.
                getCityLocation();
                startSwitchAnimation2();
                break;
            case R.id.activity_train_main_layout_tv_arrive_city:
                startCityListActivity(false);
                break;
            case R.id.activity_train_main_layout_rl_go_date:
                startCalendarActivity();
                break;
            case R.id.activity_train_main_layout_tv_go_date:
                startCalendarActivity();
                break;
            case R.id.activity_train_main_layout_btn_search:   
                // Search is blocked until the sale-time info has loaded; the message tells the
                // user to leave the screen and retry.
                if (NullU.isNull(mobileTrainSaleTimeInfo)) {
                    Tools.showInfo(TrainMainActivity.this, "没有获取到预售信息，请退出当前界面重试！");
                    break;
                }
                // Stations are compared by tele code, not by name. Both stations must be non-null
                // here.
                if(goStation.getTele_code().equals(arriveStation.getTele_code())) {
                    showTaost("出发和到达站不能相同！");
                } else {
                    // History is saved before the list screen opens, so the rows are current when
                    // onResume runs again.
                    saveLastSearchCityInfo();
                    startNewTrainListActivity();
                }
                break;
            case R.id.common_title_bar_layout_back_pressview:
                finishActivity();
                break;
            case R.id.common_title_bar_layout_titlebar_tv_right:
                // Opens the order page with type 19; the search screen then closes unless the user
                // is a company user.
                OrderBiz.getInstance().startOrderPage(TrainMainActivity.this, 19);
                if(!MyApplication.isCompany){
                	finishActivity();
        		}
                break;
            case R.id.flight_new_search_layout_rl_history_search0:
                // Both stations are resolved again from the label text, which holds the names
                // stored in history, and then the city labels are redrawn.
                goStation = DBHelper.getDatabaseHelper(this).getTrainStationFromChineseStationName(tvHistory0Go.getText().toString().trim());
                arriveStation = DBHelper.getDatabaseHelper(this).getTrainStationFromChineseStationName(tvHistory0Arrive.getText().toString().trim());
                showCitys();
                break;
            case R.id.flight_new_search_layout_rl_history_search1:
                goStation = DBHelper.getDatabaseHelper(this).getTrainStationFromChineseStationName(tvHistory1Go.getText().toString().trim());
                arriveStation = DBHelper.getDatabaseHelper(this).getTrainStationFromChineseStationName(tvHistory1Arrive.getText().toString().trim());
                showCitys();
                break;
            case R.id.flight_new_search_layout_rl_history_search2:
                goStation = DBHelper.getDatabaseHelper(this).getTrainStationFromChineseStationName(tvHistory2Go.getText().toString().trim());
                arriveStation = DBHelper.getDatabaseHelper(this).getTrainStationFromChineseStationName(tvHistory2Arrive.getText().toString().trim());
                showCitys();
                break;
            default:
                break;
            }
        }
    }

    private void startSwitchAnimation2() {
        if (NullU.isNull(animationGo)) {
            // Each label moves by the distance to the other label's position. With go at (100,400)
            // and arrive at (500,400), go moves +400 in x and arrive moves -400. Both animations
            // are built once and reused on later swaps.
            animationGo = new TranslateAnimation(0, arriveLocations[0]
                    - goLocations[0], 0, arriveLocations[1] - goLocations[1]);
            animationGo.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Whichever animation ends second finds the other flag set and performs the
                    // swap; switchStationCity clears both flags so that the next swap starts
                    // fresh.
                    isEndAnimGo = true;
                    if (isEndAnimArrive) {
                        switchStationCity();
                    }
                    // Clearing the animation returns the label to its laid-out position. Once the
                    // texts have been swapped, the two names appear to have traded places.
                    tvGoCity.clearAnimation();
                }
            });
            animationGo.setFillAfter(true);
            animationGo.setDuration(300);
            animationGo.setInterpolator(new DecelerateInterpolator());
        }

        if (NullU.isNull(animationArrive)) {
            animationArrive = new TranslateAnimation(0, goLocations[0]
                    - arriveLocations[0], 0, goLocations[1]
                    - arriveLocations[1]);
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
                        switchStationCity();
                    }
                    tvArriveCity.clearAnimation();
                }
            });
            animationArrive.setFillAfter(true);
            animationArrive.setDuration(300);
            animationArrive.setInterpolator(new DecelerateInterpolator());
        }

        tvGoCity.startAnimation(animationGo);
        tvArriveCity.startAnimation(animationArrive);

    }

    private void getCityLocation() {
        // The positions are read only once. If the labels later move on screen, the old cached
        // positions are still used.
        if (NullU.isNull(goLocations)) {
            goLocations = new int[2];
            tvGoCity.getLocationOnScreen(goLocations);
        }

        if (NullU.isNull(arriveLocations)) {
            arriveLocations = new int[2];
            tvArriveCity.getLocationOnScreen(arriveLocations);
        }
        L.i("go:" + goLocations[0] + "," + goLocations[1] + ",arrive:"
                + arriveLocations[0] + "," + arriveLocations[1]);
    }

    private void saveLastSearchCityInfo() {
        try {
            // Both city names are also recorded in the separate train history database before the
            // preference history is updated.
            DBTrainHisHelper.getDatabaseHelper(this).insertTrainStationHistory(goStation.getCity_name());
            DBTrainHisHelper.getDatabaseHelper(this).insertTrainStationHistory(arriveStation.getCity_name());
        
            // The current pair becomes the default for the next launch, read back by
            // getDefaultCity.
            defaultFromCity = goStation.getCity_name();
            defaultToCity = arriveStation.getCity_name();
            PreferenceUtil.put(this, FROM_CITY, defaultFromCity);
            PreferenceUtil.put(this, TO_CITY, defaultToCity);
            
            String citys = defaultFromCity + "," +defaultToCity;
            
            String temp = (String) PreferenceUtil.get(this, TRAIN_HISTORY, "");
            // Builds the new history with the current pair first, then older entries that differ
            // from it, and stops at three. For example, with "A,B;C,D;E,F" stored and a search for
            // C,D: A,B is appended, C,D is skipped as a duplicate and E,F is appended, giving
            // "C,D;A,B;E,F".
            StringBuffer sbHisCitys = new StringBuffer(citys);
            int count = 1;
            if (!StringU.isBlank(temp)) {
                String[] arra = temp.split(";");
                for (int i = 0; i< arra.length && count != 3; i++) {
                    if (arra[i].equals(citys)) {
                        continue;
                    } else {
                        sbHisCitys.append(";");
                        sbHisCitys.append(arra[i]);
                        count++;
                    }
                }
            }
            
            PreferenceUtil.put(this, TRAIN_HISTORY, sbHisCitys.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    @SuppressLint("UseValueOf")
    private void startNewTrainListActivity() {
        searchParam = new MobileTrainSearchParam();
        
        searchParam.setFromCityCode(goStation.getTele_code());
        searchParam.setFromCityName(goStation.getCity_name());
        // The start date is sent as a long made from the yyyyMMddHHmmss digits of date, for
        // example a day's midnight ends in 000000.
        searchParam.setStartDate(new Long(DateU.format(date, "yyyyMMddHHmmss")));
        searchParam.setToCityCode(arriveStation.getTele_code());
        searchParam.setToCityName(arriveStation.getStation_name());
        searchParam.setTrainTypeNames(trainType);
        
        Intent intent = new Intent(TrainMainActivity.this,
                TrainListActivityNew.class);
        // The station objects, date, sale-time info and session id travel as separate extras next
        // to the built search parameter.
        intent.putExtra("goCity", goStation);
        intent.putExtra("arriveCity", arriveStation);
        intent.putExtra("date", date);
        intent.putExtra("saleTime", mobileTrainSaleTimeInfo);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("searchParam", searchParam);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void startCalendarActivity() {
        // The calendar needs the sale rules, so it will not open without an ahead-sell day; the
        // user sees a message instead.
        if (mobileTrainSaleTimeInfo == null || mobileTrainSaleTimeInfo.getAheadSellDay() == null ) {
            showTaost("火车票预售规则未设置，请联系相关人员设置后再进行车票预订！");
            return;
        }
        Intent intent = new Intent(TrainMainActivity.this,
                NewCalendarActivity.class);
        // Mode 3, the current date and the sale-time info are passed in; the chosen date comes
        // back in onActivityResult under "go.date".
        intent.putExtra("calendar.mode", 3);
        intent.putExtra("go.date", date);
        intent.putExtra("saleTime", mobileTrainSaleTimeInfo);
        startActivityForResult(intent, NewCalendarActivity.REQUEST_COD);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void startCityListActivity(boolean isSearchFromCity) {
        // Remembers which side is being edited, so onActivityResult knows whether the returned
        // station replaces the departure or the arrival.
        isSearchGoCity = isSearchFromCity;
        Intent intent = new Intent(TrainMainActivity.this, CityActivity.class);
        intent.putExtra("mode", CityActivity.MODE_TRAIN);
        // The station currently shown for that side is passed as the initial selection.
        intent.putExtra("train.station", isSearchGoCity ? goStation : arriveStation);
        startActivityForResult(intent, CityActivity.REQUEST_COD);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

 
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case CityActivity.REQUEST_COD:
            // The result is applied only on success and only when a station came back; otherwise
            // the current stations are kept.
            if (resultCode == CityActivity.SUCCESS_RESULT) {
                MobileTrainStation city = (MobileTrainStation) (data
                        .getSerializableExtra("city"));
                if (city != null) {
                    L.i("train city:"+city.getStation_name());
                    if (isSearchGoCity) {
                        goStation = city;
                    } else {
                        arriveStation = city;
                    }
                    showCitys();
                }
            } else
                L.i("获取火车站信息失败！");
            break;
        case NewCalendarActivity.REQUEST_COD:
            if (resultCode == NewCalendarActivity.RESULT_CODE_SUCCESS) {
                // Only read on success, because the intent holds a date only in that case.
                date = (Date) data.getSerializableExtra("go.date");
                strDate = DateU.format(date, "yyyy-MM-dd");
                showDate();
            }
            break;

        default:
            break;
        }
    }

    private void switchStationCity() {
        // Exchanges the two stations and redraws both labels; it is called only from the animation
        // end listeners once both animations have finished.
        MobileTrainStation temp = goStation;
        goStation = arriveStation;
        arriveStation = temp;

         showCitys();
         isEndAnimArrive = false;
         isEndAnimGo = false;
    }

    private void showCitys() {
        L.e("go:"+(goStation == null ? null : goStation.getStation_name()) + ",arri:"+(arriveStation == null ? null : arriveStation.getStation_name()));
        // A null station or a null station name leaves the label empty instead of failing.
        if (NullU.isNotNull(goStation) && NullU.isNotNull(goStation.getStation_name())){
            tvGoCity.setText(goStation.getStation_name());
        }
        else
            tvGoCity.setText("");
        if (NullU.isNotNull(arriveStation) && NullU.isNotNull(arriveStation.getStation_name())){
            tvArriveCity.setText(arriveStation.getStation_name());
        }
        else
        {
            tvArriveCity.setText("");
        }
    }

    /**
     * Copies the bundled train station database from assets on first use.
     */
    private void preparedCitysData() {
        String filePath = "/data/data/com.fenretec.android.wlt/databases/train_station_v3.db";
        File file = new File(filePath);
        FileOutputStream fos = null;
        InputStream is = null;
        // The copy runs only when the file is absent, so a file that already exists is never
        // overwritten.
        if (!file.exists()) {
            try {
                // The parent directories and an empty file are created first, then the asset is
                // streamed into the file in 8192-byte chunks until read returns no more bytes.
                new File(file.getParentFile().getAbsolutePath()).mkdirs();
                file.createNewFile();

                is = getResources().getAssets().open("train_station_v3.db");
                fos = new FileOutputStream(file);
                int count = 0;
                byte[] buff = new byte[8192];
                while ((count = is.read(buff)) > 0) {
                    fos.write(buff, 0, count);
                }

                L.i("city databases is not exists...");
            } catch (IOException e) {
                e.printStackTrace();
                // A partly written file is deleted, so the exists check fails again and the copy
                // is retried on the next launch.
                file.delete();
                L.i("assets city databases is not found...");
            } finally {
                try {
                    // The output is flushed and closed before the input; each close has its own
                    // try, so a failure in one still lets the other close.
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else
            L.i("city databases is exists...");
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishActivity runs after the default back handling.
        finishActivity();
    }

    /**
     * 功能描述：查询火车预售时间
     */
    class MyTrainSaleTimeAsynTask extends
            AsyncTask<Void, Void, MobileTrainSaleTimeInfo> {

        @Override
        protected MobileTrainSaleTimeInfo doInBackground(Void... params) {
            MobileTrainSaleTimeInfo result = null;
            try {
                // Any exception is printed and leaves the result null, which onPostExecute reports
                // to the user.
                result = AgentFactory.getAgent().findTrainSaleTimeInfo(null,
                        sessionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(MobileTrainSaleTimeInfo result) {
        	L.e(new Gson().toJson(result).toString());
            // This runs on the main thread, so the field can be written here and read by the click
            // handlers. A null result leaves search and the calendar blocked.
            mobileTrainSaleTimeInfo = result;
            if (!NullU.isNotNull(mobileTrainSaleTimeInfo)) {
                Tools.showInfo(TrainMainActivity.this,
                        getString(R.string.str_search_train_sale_time_fail));
            }
            dismissDialog();
        }
    }
}
