/*
 * Hosts the main tabbed screen, where a RadioGroup switches among four fragments that share one
 * container; each is created on first use and toggled with hide and show so it keeps its state. On
 * creation it reads an optional push payload from the intent and forwards it. After a 500 ms delay
 * it starts an incremental database update, an app upgrade when one was deferred and the device is
 * on Wi-Fi, and a query for an ongoing rent-car order that, if found, offers to resume it. Both
 * outcomes of the database update, reported through the IDbUpdateView callbacks, then fetch app
 * config. Every resume refreshes the unapproved-message badge, and a static instance is set in
 * onCreate and cleared in onDestroy.
 */
package com.talletia.bee2c;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseFragmentActivity;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.common.bll.UpgradeBiz;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.fragment.ApproveFragment;
import com.talletia.bee2c.fragment.AssisFragment;
import com.talletia.bee2c.fragment.BusinessFragment;
import com.talletia.bee2c.fragment.TravelFragment;
import com.talletia.bee2c.mvpview.IDbUpdateView;
import com.talletia.bee2c.presenter.DbUpdatePresenter;
import com.talletia.bee2c.presenter.impl.DbUpdatePresenterImpl;
import com.talletia.bee2c.rentcar.activity.CarRentalReservationActivity;
import com.talletia.bee2c.rentcar.entity.DidiCarCurrentOrder;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.rentcar.util.RentParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.DbUpdateUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NetworkUtils;
import com.talletia.bee2c.util.PushUtil;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.etc.model.mobile.MobileFbpIncrementalBaseInfoBean;
import com.talletia.etc.model.mobile.MobileFbpIncrementalBaseInfoPara;
import com.talletia.etc.model.mobile.PushEntity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class BusinessMainActivity extends Bee2cBaseFragmentActivity implements
        RadioGroup.OnCheckedChangeListener, IDbUpdateView {

    private RadioGroup mGroup;
    private BusinessFragment businessFragment;
    private TravelFragment travelFragment;
    private ApproveFragment approveFragment;
    private AssisFragment assisFragment;
    /**
     * The fragment currently visible in the container; showAnotherFragment hides it before showing
     * another, so it is expected to be set once addFirstFragment has run.
     */
    private Fragment showFragment;

    private TextView tvMsgNum;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while no live activity
     * exists.
     */
    private static BusinessMainActivity instance;
    // 未审批的消息数量，每次界面恢复时重新获取
    public static int msgNum;
    private PushEntity pushEntity;
    private DbUpdatePresenter dbUpdatePresenter;
    /**
     * Kept as a field so onDestroy can remove the pending delayed startup task.
     */
    private final Handler delayHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class already sees this value during its own
        // creation.
        isAddListActivity = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_main_layout);
        // getData must run before the push check below, because it is what fills pushEntity from
        // the intent.
        getData();
        initView();
        initListener();
        // Only when the activity was started with a push payload is that payload passed on to open
        // the matching screen.
        if (pushEntity != null) {
            PushUtil.getInstance().startErrandActivityFromPushEntity(this, pushEntity);
        }
        instance = this;
        // 延迟0.5s执行
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateDb();
                // The upgrade runs here only when the application flagged it as deferred and the
                // current network is Wi-Fi.
                if (MyApplication.updateDelayed && NetworkUtils.isWifi(BusinessMainActivity.this)) {
                    UpgradeBiz.getInstance().updateApp(BusinessMainActivity.this);
                }
                getCurOrder();
            }
        }, 500);
    }

    private void getData() {
        // Reads the serialized payload under the key push.entity; pushEntity stays null when the
        // intent carries none.
        pushEntity = (PushEntity) getIntent()
                .getSerializableExtra("push.entity");
    }

    // 更新数据库
    private void updateDb() {
        // A new presenter is created on each call, and it reports back through success or error on
        // this activity.
        dbUpdatePresenter = new DbUpdatePresenterImpl(this);
        MobileFbpIncrementalBaseInfoPara para = DbUpdateUtil.getInstance().getPara(getApplicationContext());
        dbUpdatePresenter.getMobileDbUpdateInfo(para);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initView() {
        mGroup = (RadioGroup) findViewById(R.id.activity_business_main_layou_rg);
        // The first tab is added before the listener is attached, so it is shown without passing
        // through onCheckedChanged.
        addFirstFragment();
        tvMsgNum = (TextView) findViewById(R.id.activity_business_main_layou_tv_msg_num);
    }

    private void initListener() {
        mGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab's fragment is created on its first selection and reused afterwards, so
        // switching back shows the same instance with its state; unknown ids are ignored.
        switch (checkedId) {
            case R.id.activity_business_main_layou_rb_main:
                if (businessFragment == null) {
                    businessFragment = new BusinessFragment();
                }
                showAnotherFragment(businessFragment);
                break;
            case R.id.activity_business_main_layou_rb_approve:
                if (approveFragment == null) {
                    approveFragment = new ApproveFragment();
                }
                showAnotherFragment(approveFragment);
                break;
            case R.id.activity_business_main_layou_rb_trip:
                if (travelFragment == null) {
                    travelFragment = new TravelFragment();
                }
                showAnotherFragment(travelFragment);
                break;
            case R.id.activity_business_main_layou_rb_assistant:
                if (assisFragment == null) {
                    assisFragment = new AssisFragment();
                }
                showAnotherFragment(assisFragment);
                break;
            default:
                break;
        }
    }

    /**
     * 初始默认界面
     */
    private void addFirstFragment() {
        // A fresh BusinessFragment is always created here, and it becomes the initial visible
        // fragment.
        businessFragment = new BusinessFragment();
        FragmentTransaction transction = getSupportFragmentManager()
                .beginTransaction();
        // After the activity is recreated, the fragment manager may still hold fragments restored
        // into the container; removing them in this same transaction keeps the new fragment from
        // being stacked over them, while the other tab fields start null and are rebuilt on
        // demand.
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (f != null && f.getId() == R.id.activity_business_main_layou_fr) {
                    transction.remove(f);
                }
            }
        }
        transction.add(R.id.activity_business_main_layou_fr, businessFragment);
        // Runs during onCreate, before any state has been saved, so a plain commit is used here.
        transction.commit();
        showFragment = businessFragment;
    }

    /**
     * 添加不是首次创建的fragment 当前界面和选择的界面不是同一界面时才进行判断是否已经加载， 选择界面显示，当前界面隐藏，执行transction.show
     */
    protected void showAnotherFragment(Fragment show) {
        // Selecting the tab that is already visible does nothing. Example: going from the main tab
        // to approve hides the main fragment, adds approve on its first use only, then shows it.
        if (show != showFragment) {
            FragmentTransaction transction = getSupportFragmentManager()
                    .beginTransaction();
            transction.hide(showFragment);
            if (!show.isAdded()) {
                transction.add(R.id.activity_business_main_layou_fr, show);
            }
            transction.show(show);
            // This commit goes through even after state has been saved, but in that case the
            // switch is not kept in the saved state.
            transction.commitAllowingStateLoss();
            showFragment = show;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply finish this screen; it is handed to the application's
        // logout-on-back handling.
        MyApplication.getInstance().logOutWithBackPress(this);
    }

    @Override
    public void success(final MobileFbpIncrementalBaseInfoBean bean) {
        // The Handler posts to the current thread's queue, so the local database write runs after
        // this method returns and after the config request below has been started.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                DbUpdateUtil.getInstance().updateDbFromData(getApplicationContext(), bean);
            }
        });
        AppConfigBiz.getInstance().getConfig(this);
    }

    @Override
    public void error(int code, String msg) {
        // On failure the database is left as it was, but config is still fetched, so config
        // loading happens on both paths.
        L.i("更新数据库出错：" + msg);
        AppConfigBiz.getInstance().getConfig(this);
    }

    @Override
    public void showProgrogress() {
        showDialog();
    }

    @Override
    public void hideProgress() {
        dismissDialog();
    }

    /**
     * Returns null before the first onCreate and after onDestroy, so callers need to check the
     * result.
     */
    public static BusinessMainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending 500 ms startup task so it cannot run after the activity is
        // destroyed.
        delayHandler.removeCallbacksAndMessages(null);
        instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge count is fetched again on every resume, including the first one right after
        // onCreate.
        getMsgNum();
    }

    private void getMsgNum() {
        // When the result is "0000" the data field holds the count; any other result leaves msgNum
        // and the badge unchanged, a JSON error resets the count to 0, and a network failure is
        // only logged.
        final RequestParams params = ParamsUtil.getInstance().getUnApproveMsgNum();
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject data) {
                L.e("获取未审批的消息L： " + data.toString());
                try {
                    String result = data.getString("result");
                    if (result.equals("0000")) {
                        int num = data.getInt("data");
                        L.e("未审批的消息数量：" + num);
                        msgNum = num;
                        showUnApproveMsgNum();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msgNum = 0;
                    showUnApproveMsgNum();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                L.e("获取未审批的消息出错！");
            }
        });
    }

    /**
     * Example: 0 hides the badge, 5 shows the text 5 on the reminder background, and 99 or more
     * shows no text on the alternate drawable.
     */
    private void showUnApproveMsgNum() {
        if (msgNum == 0) {
            tvMsgNum.setVisibility(View.GONE);
        } else {
            tvMsgNum.setVisibility(View.VISIBLE);
            if (msgNum >= 99) {
                tvMsgNum.setText("");
                tvMsgNum.setBackgroundResource(R.drawable.btn_gengduo);
            } else {
                tvMsgNum.setText("" + msgNum);
                tvMsgNum.setBackgroundResource(R.drawable.bg_remind);
            }
        }
    }

    // 获取有效订单
    private void getCurOrder() {
        // When the result is "0000", the data object is mapped to an order and the resume prompt
        // appears only if mapping yields one; other results and JSON errors end here.
        RequestParams params = RentParamsUtil.getCurrentOrderPara();
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject data) {
                L.e("获取有效订单L： " + data.toString());
                try {
                    String result = data.getString("result");
                    if (result.equals("0000")) {
                        JSONObject orderJson = data.getJSONObject("data");
                        DidiCarCurrentOrder curOrder =
                                JacksonUtil.getInstance().getObjectFromJsonObject(orderJson, DidiCarCurrentOrder.class);
                        if (curOrder != null) {
                            resumeOrder(curOrder);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                L.e("获取有效订单出错!");
                // A network failure also closes the base class progress dialog.
                dismissDialog();
            }
        });
    }

    private void resumeOrder(final DidiCarCurrentOrder order) {
        // Confirm opens the rent-car screen and stores the order with the resume flag set; cancel
        // only clears the flag.
        TextDialog textDlalog = new TextDialog(this, "提醒！", "您有一个订单正在进行，是否去恢复？", "否", "是");
        textDlalog.setTextInterface(new TextDialog.TextDialogInterface() {

            @Override
            public void confirm() {
                // startActivity returns before the new activity is created, so the static fields
                // below are already set when that screen starts.
                startRentCarActivity();
                DidiConfig.currentOrder = order;
                DidiConfig.resumeOrder = true;
            }

            @Override
            public void cancel() {
                DidiConfig.resumeOrder = false;
            }
        });
        textDlalog.setTextColor(null, getResources().getColor(R.color.black_3), null);
        textDlalog.show();
    }

    private void startRentCarActivity() {
        Intent intent = new Intent(this, CarRentalReservationActivity.class);
        startActivity(intent);
    }

    public void goHome() {
        // Checking the main button fires onCheckedChanged, which shows the business tab;
        // RadioGroup fires nothing if that button is already checked.
        mGroup.check(R.id.activity_business_main_layou_rb_main);
    }
}
