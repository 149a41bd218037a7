/*
 * Hosts the personal-center screen: a bottom RadioGroup switches between four fragments that share
 * one container, and a task delayed 500 ms from onCreate refreshes the local base-info database,
 * may start an app upgrade, and asks the server for an in-progress rental-car order. Fragments are
 * tagged with their class names so addFirstFragment can find them again after the activity is
 * recreated. showFragment tracks the one fragment that is visible. The database presenter reports
 * back through success or error, and both then load app config. A static instance lets other code
 * reach the live activity between onCreate and onDestroy.
 */
package com.talletia.bee2c;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseFragmentActivity;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.common.bll.UpgradeBiz;
import com.talletia.bee2c.fragment.AssisFragment;
import com.talletia.bee2c.fragment.OrderFragment;
import com.talletia.bee2c.fragment.PassengerFragment;
import com.talletia.bee2c.fragment.PersonalFragment;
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
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.etc.model.mobile.MobileFbpIncrementalBaseInfoBean;
import com.talletia.etc.model.mobile.MobileFbpIncrementalBaseInfoPara;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能： 个人中心主Activity
 *
 */
public class PersonalMainActivity extends Bee2cBaseFragmentActivity
        implements RadioGroup.OnCheckedChangeListener,IDbUpdateView {

    private RadioGroup mGroup;
    private PersonalFragment personalFragment;
    private PassengerFragment passengerFragment;
    private AssisFragment assisFragment;
    /**
     * The fragment that is visible now. showAnotherFragment hides it before showing another, so it
     * must be non-null once addFirstFragment has run.
     */
    private Fragment showFragment;
    private OrderFragment orderFragment;
    private DbUpdatePresenter dbUpdatePresenter;
    /**
     * Handler created with the activity on the main thread. onDestroy clears it so the delayed
     * startup work does not run after the activity is destroyed.
     */
    private final Handler delayHandler = new Handler();

    /**
     * Set at the end of onCreate and cleared in onDestroy, so getInstance returns null when no
     * instance is alive.
     */
    private static PersonalMainActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class sees this value during its own
        // onCreate.
        isAddListActivity = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_main_layout);

        getData();
        initView();
        initListener();
        instance=this;
    }

    private void getData(){
        // Startup network work is held back 500 ms instead of running inside onCreate. It runs in
        // this order: database update, optional upgrade check, then the current-order query.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateDb();
                //如果是wifi，且版本更新需要延迟
                if(MyApplication.updateDelayed && NetworkUtils.isWifi(PersonalMainActivity.this)){
                    UpgradeBiz.getInstance().updateApp(PersonalMainActivity.this);
                }
                getCurOrder();
            }
        },500);
    }

    private void updateDb(){
        // A new presenter is created on each call. It reports back to this activity through
        // success, error and the progress callbacks.
        dbUpdatePresenter=new DbUpdatePresenterImpl(this);
        MobileFbpIncrementalBaseInfoPara para= DbUpdateUtil.getInstance().getPara(getApplicationContext());
        dbUpdatePresenter.getMobileDbUpdateInfo(para);
    }

    private void initView() {
        mGroup = (RadioGroup) findViewById(R.id.activity_personal_main_layout_rg);
        addFirstFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 500 ms startup task if the activity is destroyed before it runs.
        delayHandler.removeCallbacksAndMessages(null);
        instance=null;
    }

    private void initListener() {
        mGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab creates its fragment the first time it is selected, and showAnotherFragment
        // adds it to the container if it is not yet attached. This also runs when code calls
        // mGroup.check, as goHome and showOrderFragment do.
        switch (checkedId) {
            case R.id.comm_bottom_navigation_layout_rb_main:
                if (personalFragment == null)
                    personalFragment = new PersonalFragment();
                showAnotherFragment(personalFragment);
                break;
            case R.id.comm_bottom_navigation_layout_rb_order:
                if (orderFragment == null)
                    orderFragment = new OrderFragment();
                showAnotherFragment(orderFragment);
                break;
            case R.id.comm_bottom_navigation_layout_rb_passenger:
                if (passengerFragment == null)
                    passengerFragment = new PassengerFragment();
                showAnotherFragment(passengerFragment);
                break;
            case R.id.comm_bottom_navigation_layout_rb_assistant:
                if (assisFragment == null)
                    assisFragment = new AssisFragment();
                showAnotherFragment(assisFragment);
                break;
            default:
                break;
        }
    }

    private void addFirstFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager may already hold these fragments under their
        // class-name tags. Reusing them avoids stacking duplicate copies in the container.
        personalFragment = (PersonalFragment) fm.findFragmentByTag(PersonalFragment.class.getName());
        orderFragment = (OrderFragment) fm.findFragmentByTag(OrderFragment.class.getName());
        passengerFragment = (PassengerFragment) fm.findFragmentByTag(PassengerFragment.class.getName());
        assisFragment = (AssisFragment) fm.findFragmentByTag(AssisFragment.class.getName());
        FragmentTransaction transaction = fm
                .beginTransaction();
        // Only the personal fragment is added here. The others stay unadded until their tab is
        // chosen, and any restored ones are hidden so the personal tab starts visible.
        if (personalFragment == null) {
            personalFragment = new PersonalFragment();
            transaction.add(R.id.activity_personal_main_layout_fr, personalFragment,
                    PersonalFragment.class.getName());
        }
        if (orderFragment != null)
            transaction.hide(orderFragment);
        if (passengerFragment != null)
            transaction.hide(passengerFragment);
        if (assisFragment != null)
            transaction.hide(assisFragment);
        transaction.show(personalFragment);
        transaction.commit();
        showFragment = personalFragment;
    }

    protected void showAnotherFragment(Fragment show) {
        // Selecting the fragment that is already visible does nothing. The tag used when adding is
        // the class name, which matches the lookup in addFirstFragment.
        if (show != showFragment) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.hide(showFragment);
            if (!show.isAdded())
                transaction
                        .add(R.id.activity_personal_main_layout_fr, show, show.getClass().getName());
            transaction.show(show);
            // Unlike the commit in addFirstFragment, this tolerates being called after the state
            // has been saved. The cost is that the switch may not survive a later state restore.
            transaction.commitAllowingStateLoss();
            showFragment = show;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen. It is handed to the application object's
        // logout-on-back handling.
        MyApplication.getInstance().logOutWithBackPress(this);
    }

    @Override
    public void success(final MobileFbpIncrementalBaseInfoBean bean) {
        // The database write is posted to a Handler on the calling thread's looper, so it runs
        // after this callback returns. The config request below is therefore issued first.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                DbUpdateUtil.getInstance().updateDbFromData(getApplicationContext(),bean);
            }
        });
        // Config is fetched after both success and error, so a failed database update does not
        // block it.
        AppConfigBiz.getInstance().getConfig(this);
    }

    @Override
    public void error(int code, String msg) {
        L.i("因私界面更新城市列表失败："+msg);
        //去获取参数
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

    public static PersonalMainActivity getInstance() {
        return instance;
    }

    public boolean isOrderShow(){
        // True only while the order tab's radio button is the checked one.
        return mGroup.getCheckedRadioButtonId() == R.id.comm_bottom_navigation_layout_rb_order;
    }

    /**
     * 跳到订单界面
     * @param pageMode
     */
    public void showOrderFragment(final int pageMode){

        // When the order tab is already showing, its fragment exists and is updated at once.
        // Otherwise, checking the radio button fires onCheckedChanged, which creates and shows
        // orderFragment, and the list update then waits 300 ms on a new Handler.
        if(isOrderShow()){
            orderFragment.updateOrderList(pageMode);
        }else{
            mGroup.check(R.id.comm_bottom_navigation_layout_rb_order);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    orderFragment.updateOrderList(pageMode);
                }
            },300);
        }
    }

    //检查是否有进行中的订单，如果有则提示恢复
    public void getCurOrder(){
        // The response is acted on only when result equals "0000" and data parses to a non-null
        // order, which then opens the resume dialog. JSON errors and request failures are only
        // logged.
        RequestParams params= RentParamsUtil.getCurrentOrderPara();
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(JSONObject response) {
                L.e("获取有效订单L： " + response.toString());
                try {
                    if (response.getString("result").equals("0000")) {
                        JSONObject object = response.getJSONObject("data");
                        final DidiCarCurrentOrder order = JacksonUtil
                                .getInstance().getObjectFromJsonObject(
                                        object, DidiCarCurrentOrder.class);
                        //显示一个dialog
                        if(order!=null){
                            resumeOrder(order);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                L.e("获取有效订单出错！");
            }
        });
    }

    private void resumeOrder(final DidiCarCurrentOrder order){
        // Confirm opens the rental screen and stores the order in DidiConfig with resumeOrder set
        // to true. Cancel only sets resumeOrder to false and leaves currentOrder as it was.
        TextDialog dialog=new TextDialog(this,"提醒！","您有一个订单正在进行，是否去恢复？","否","是");
        dialog.setTextInterface(new TextDialog.TextDialogInterface() {
            @Override
            public void confirm() {
                startRentCarActivity();
                DidiConfig.currentOrder=order;
                DidiConfig.resumeOrder=true;
            }

            @Override
            public void cancel() {
                DidiConfig.resumeOrder=false;
            }
        });
        dialog.setTextColor(null, getResources().getColor(R.color.black_3),null);
        dialog.show();
    }

    private void startRentCarActivity(){
        Intent intent=new Intent(this,CarRentalReservationActivity.class);
        startActivity(intent);
    }

    public void goHome(){
        // Checking the main radio button triggers onCheckedChanged, which brings the personal
        // fragment back.
        mGroup.check(R.id.comm_bottom_navigation_layout_rb_main);
    }
}
