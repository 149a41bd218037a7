/*
 * Lets the user pick a new departure date for rebooking the train ticket on an existing order,
 * then hands off to a train-list search. onCreate does several things in order. It makes sure the
 * station SQLite database exists, resolves the order's from/to station names to station records,
 * and starts an AsyncTask that fetches presale info. It then binds the views and registers a
 * broadcast receiver. A new date comes back through the calendar's onActivityResult, and a search
 * needs presale info plus a reason before it builds a search parameter and opens
 * TrainListActivityNew. A "ticket.change_succss" broadcast closes the screen.
 */
package com.talletia.bee2c.train.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.util.DBHelper;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileTrainSaleTimeInfo;
import com.talletia.etc.model.mobile.MobileTrainSearchParam;
import com.talletia.etc.model.mobile.MobileTrainStation;
import com.talletia.etc.model.mobile.MobileTrainUnionOrder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * 火车票改签信息页
 */
public class TrainTicketChangeMainActivity extends Bee2cBaseActivity implements View.OnClickListener {

    private PressImageView backPressView;
    // 出发城市
    private TextView tvGoCity;
    // 到达城市
    private TextView tvArriveCity;
    // 出发日期
    private TextView tvGoDate;
    // 查询
    private Button btnSearch;
    // 改签提示
    private TextView tvNotice;
    // 改签原因
    private EditText etReason;

    /**
     * Read from the "iscompany" extra; it is true when the extra is absent.
     */
    private boolean isCompany;

    // 出发城市
    private MobileTrainStation goStation;
    // 到达城市
    private MobileTrainStation arriveStation;
    // 出发日期
    private Date searchGoDate;

    /**
     * Taken from the "ticketOrder" extra. It supplies the station names shown and looked up, and
     * it is forwarded unchanged as "original.order".
     */
    private MobileTrainUnionOrder trainUnionOrder;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it must stay non-null between the
     * two.
     */
    private MyTicketChangeBraodcastReceiver receiver;

    /**
     * Kept as a field so onDestroy can pass it to stopTask.
     */
    private MyTrainSaleTimeAsynTask asynTask;
    /**
     * Stays null until the fetch succeeds, and also when it fails. The date picker and the search
     * button both refuse to proceed while it is null.
     */
    private MobileTrainSaleTimeInfo mobileTrainSaleTimeInfo;// 火车票预售信息

    // 开始查询时的参数
    private MobileTrainSearchParam searchParam;

    /**
     * Serves both as the asset name to copy from and as the file name under the databases
     * directory.
     */
    private static final String databases = "train_station_v3.db";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_ticket_change_main_layout);
        preparedCitysData();
        getData();
        getTrainSaleTimeInfo();// 获取预售信息
        initView();
        initListener();
        registerReceiver();
    }

    /**
     * 检查是否存在SQLite数据库，不存在则从assets复制
     */
    private void preparedCitysData() {
        // This absolute path must match where DBHelper opens the database, because getData looks
        // stations up there right after this copy.
        String databaseFilename = "/data/data/com.fenretec.android.wlt/databases/" + databases;
        File file = new File(databaseFilename);
        InputStream is = null;
        FileOutputStream fos = null;
        // The copy runs only when the file is missing, so an existing file is never refreshed from
        // assets.
        if (!file.exists()) {
            try {
                // The parent directories are created first; otherwise createNewFile and the
                // FileOutputStream would fail on a fresh install.
                new File(file.getParentFile().getAbsolutePath()).mkdirs();
                file.createNewFile();
                is = getResources().getAssets().open(databases);
                fos = new FileOutputStream(file);
                byte[] buff = new byte[8192];
                int count;
                // Copies in 8 KB chunks until read returns -1 at the end of the asset.
                while ((count = is.read(buff)) > 0) {
                    fos.write(buff, 0, count);
                }
                L.i("city databases is not exists...");
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partially written file so that the exists check fails on the next
                // launch and the copy is tried again.
                file.delete();
                L.i("assets city databases is not found...");
            } finally {
                // Each stream is closed in its own try, so an error closing the output still lets
                // the input close.
                try {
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
        } else {
            L.i("city databases is exists...");
        }
    }

    private void registerReceiver() {
        receiver = new MyTicketChangeBraodcastReceiver();
        // This action string must match the one tested in
        // MyTicketChangeBraodcastReceiver.onReceive.
        registerReceiver(receiver, new IntentFilter("ticket.change_succss"));
    }

    /**
     * 获取预售信息
     */
    private void getTrainSaleTimeInfo() {
        // The progress dialog shown here is dismissed in the task's onPostExecute, whether the
        // fetch succeeds or fails.
        showDialog();
        asynTask = new MyTrainSaleTimeAsynTask();
        asynTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        stopTask(asynTask);
    }

    private void getData() {
        Intent intent = getIntent();
        // The extra must be present; a null order throws on the getFromStationName call below.
        trainUnionOrder = (MobileTrainUnionOrder) intent.getSerializableExtra("ticketOrder");
        // Looks up the station by its Chinese name in the database that preparedCitysData
        // guarantees. A name with no match yields null.
        goStation = DBHelper.getDatabaseHelper(this).getTrainStationFromChineseStationName(
                trainUnionOrder.getFromStationName());
        arriveStation = DBHelper.getDatabaseHelper(this).getTrainStationFromChineseStationName(
                trainUnionOrder.getToStationName());

        L.i("go:" + goStation);
        L.i("arrive:" + arriveStation);

        // When either station is missing, finish is called and getData returns early. onCreate
        // still goes on to the following steps, and searchGoDate stays null.
        if (NullU.isNull(goStation) || NullU.isNull(arriveStation)) {
            finish();
            return;
        }

        isCompany = intent.getBooleanExtra("iscompany", true);
        // The default departure date is today at midnight, built from the millisecond value
        // DateU.getTodayZero returns.
        searchGoDate = new Date(DateU.getTodayZero());
    }

    private void initView() {
        backPressView = (PressImageView) findViewById(R.id.activity_train_ticket_change_layout_back_pressview);
        tvGoCity = (TextView) findViewById(R.id.activity_train_ticket_change_layout_tv_go_city);
        tvArriveCity = (TextView) findViewById(R.id.activity_train_ticket_change_layout_tv_arrive_city);
        tvGoDate = (TextView) findViewById(R.id.activity_train_ticket_change_layout_tv_go_date);
        btnSearch = (Button) findViewById(R.id.activity_train_ticket_change_layout_btn_complete);
        tvNotice = (TextView) findViewById(R.id.activity_train_ticket_change_layout_tv_notice);
        etReason = (EditText) findViewById(R.id.activity_train_ticket_change_layout_et_change_reason);

        showChangeInfo();
    }

    /**
     * 显示改签信息
     */
    private void showChangeInfo() {
        tvGoCity.setText(trainUnionOrder.getFromStationName());
        tvArriveCity.setText(trainUnionOrder.getToStationName());
        showDate();
    }

    /**
     * 显示日期
     */
    private void showDate() {
        // Shows only month and day, such as "03/07", with no year.
        tvGoDate.setText(DateU.format(searchGoDate, "MM/dd"));
    }

    private void initListener() {
        backPressView.setOnClickListener(this);
        tvGoDate.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        tvNotice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_train_ticket_change_layout_back_pressview:// 返回
                finishActivity();
                break;
            case R.id.activity_train_ticket_change_layout_tv_notice:// 改签规则说明
                showOrderPolicy();
                break;
            case R.id.activity_train_ticket_change_layout_tv_go_date:// 出发日期
                // The calendar is given the presale info as "saleTime", so it cannot open without
                // it.
                if (NullU.isNull(mobileTrainSaleTimeInfo)) {
                    Tools.showInfo(this, "获取预售信息失败，请退出当前界面重新进入！");
                    return;
                }
                startNewCalendarActivity();
                break;
            case R.id.activity_train_ticket_change_layout_btn_complete:// 查询改签票
                if (NullU.isNull(mobileTrainSaleTimeInfo)) {
                    Tools.showInfo(this, "获取预售信息失败，请退出当前界面重新进入！");
                    return;
                }
                // The reason is trimmed, so input made only of spaces counts as empty.
                if (etReason.getText().toString().trim().length() == 0) {
                    showTaost("请输入改签原因！");
                    return;
                }
                showChangeConfirmPop();
                break;
            default:
                break;
        }
    }

    /**
     * 提示框
     */
    private void showChangeConfirmPop() {
        TextDialog confimDialog = new TextDialog(this, null, "温馨提示：如您已换取纸质车票，请自行前往车站售票窗口办理。", "取消", "确定");
        confimDialog.setTextInterface(new TextDialog.TextDialogInterface() {
            @Override
            public void confirm() {
                // fillData must run first, because the next call puts searchParam into the intent.
                fillData();
                startFlightTicketChangeSearchListActivity();
            }

            @Override
            public void cancel() {

            }
        });
        confimDialog.show();
    }

    private void showOrderPolicy() {
        CommNoticePopupWindow window = new CommNoticePopupWindow(this);
        window.showPop(getResources().getString(R.string.str_train_order_notice));
    }

    /**
     * 数据填充
     */
    private void fillData() {
        // The origin uses the station's city name while the destination uses its station name;
        // both use the tele code as the city code.
        searchParam = new MobileTrainSearchParam();
        searchParam.setFromCityCode(goStation.getTele_code());
        searchParam.setFromCityName(goStation.getCity_name());
        // Turns the date into digits and parses them as a Long. A midnight date gives a 14-digit
        // number ending in 000000.
        searchParam.setStartDate(new Long(DateU.format(searchGoDate, "yyyyMMddHHmmss")));
        searchParam.setToCityCode(arriveStation.getTele_code());
        searchParam.setToCityName(arriveStation.getStation_name());
        // Requests every train type: G, C, D and other.
        searchParam.setTrainTypeNames("G,C,D,other");
    }

    /**
     * 进入车次列表
     */
    private void startFlightTicketChangeSearchListActivity() {
        // searchMode true together with "original.order" and "change.reason" carries the rebooking
        // context to the list. The date and presale info are passed as well.
        Intent intent = new Intent(this, TrainListActivityNew.class);
        intent.putExtra("searchMode", true);
        intent.putExtra("original.order", trainUnionOrder);
        intent.putExtra("goCity", goStation);
        intent.putExtra("arriveCity", arriveStation);
        intent.putExtra("date", searchGoDate);
        intent.putExtra("saleTime", mobileTrainSaleTimeInfo);
        intent.putExtra("searchParam", searchParam);
        intent.putExtra("change.reason", etReason.getText().toString().trim());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 进入日历界面
     */
    private void startNewCalendarActivity() {
        L.i("searchGoDate:" + DateU.format(searchGoDate, "yyyy-MM-dd"));
        Intent calendarIntent = new Intent(this, NewCalendarActivity.class);
        // Passed through as the "calendar.mode" extra that NewCalendarActivity reads.
        int mode = 3;
        calendarIntent.putExtra("calendar.mode", mode);
        calendarIntent.putExtra("go.date", searchGoDate);
        // Overwrites the shared presale object's advance-sale window with 60 days. The later
        // "saleTime" extra to the train list therefore also carries 60 once the calendar has been
        // opened.
        mobileTrainSaleTimeInfo.setAheadSellDay(60);
        calendarIntent.putExtra("saleTime", mobileTrainSaleTimeInfo);
        calendarIntent.putExtra("show.price", false);
        calendarIntent.putExtra("show.lunar", false);
        calendarIntent.putExtra("show.holiday", true);
        startActivityForResult(calendarIntent, NewCalendarActivity.REQUEST_COD);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Date tempGo;
        if (NewCalendarActivity.REQUEST_COD == requestCode) {
            switch (resultCode) {
                // Only RESULT_CODE_SUCCESS carries a date; every other code leaves searchGoDate
                // unchanged.
                case NewCalendarActivity.RESULT_CODE_FAIL:
                    L.e("选择日期失败....");
                    break;
                case NewCalendarActivity.RESULT_CODE_SUCCESS:
                    // A success result must carry a "go.date" extra; the selected date replaces
                    // the current one and is shown immediately.
                    tempGo = (Date) data.getExtras().getSerializable("go.date");
                    searchGoDate = tempGo;
                    showDate();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Routes back through the base class's finishActivity, just like the on-screen back
        // button.
        finishActivity();
    }

    /**
     * 获取火车票预售信息
     */
    class MyTrainSaleTimeAsynTask extends AsyncTask<Void, Void, MobileTrainSaleTimeInfo> {

        @Override
        protected MobileTrainSaleTimeInfo doInBackground(Void... params) {
            MobileTrainSaleTimeInfo saleTimeInfo = null;
            try {
                // The message from MyApplication.loginNewResult is passed as the second argument;
                // loginNewResult must already be set or this throws inside the try.
                saleTimeInfo = AgentFactory.getAgent().findTrainSaleTimeInfo(null, MyApplication.loginNewResult.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return saleTimeInfo;
        }

        @Override
        protected void onPostExecute(com.talletia.etc.model.mobile.MobileTrainSaleTimeInfo result) {
            // The result is stored even when it is null, which keeps the date and search gates
            // closed.
            mobileTrainSaleTimeInfo = result;
            if (NullU.isNotNull(mobileTrainSaleTimeInfo))
                L.i((new StringBuilder()).append("time:").append(mobileTrainSaleTimeInfo.getAheadSellDay()).toString());
            else
                Tools.showInfo(TrainTicketChangeMainActivity.this, getString(R.string.str_search_train_sale_time_fail));
            // Closes the dialog opened in getTrainSaleTimeInfo; this runs on both branches.
            dismissDialog();
        }
    }

    class MyTicketChangeBraodcastReceiver extends
            BroadcastReceiver {
        @Override
        public void onReceive(Context context,
                              Intent i) {
            // The IntentFilter already limits deliveries to this action; the check repeats that
            // before closing the screen.
            String action = i.getAction();
            if ("ticket.change_succss".equals(action))
                finishActivity();
        }
    }
}
