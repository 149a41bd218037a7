/*
 * Shows one ride order's driver, car, journey and fare, either as a payment screen or as an
 * order-detail screen, chosen by an intent extra. The order comes from DidiConfig when a resume is
 * flagged; otherwise it is queried through a presenter, which reports back through
 * successOrderQuery or errorOrderQuery. showPayInfo runs once from initView and again after a
 * successful query, and it shows or hides sections depending on whether an order is present.
 * Clicks open the complaint screen, a call dialog, or the fare detail screen, which reads the
 * order that this screen stores in DidiConfig.
 */
package com.talletia.bee2c.rentcar.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.mvpview.IDidiOrderQueryView;
import com.talletia.bee2c.presenter.DidiOrderQueryPresenter;
import com.talletia.bee2c.presenter.impl.DidiOrderQueryPresenterImpl;
import com.talletia.bee2c.rentcar.entity.DidiOrderDetail;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PhoneUtil;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.dialog.TextDialog;

public class PayCarFareActivity extends Bee2cBaseActivity implements View.OnClickListener, IDidiOrderQueryView {

    /**
     * Intent extra key for the order id. startComplainActivity also uses it to pass the id on to
     * the complaint screen.
     */
    public static String ORDER_ID = "order.id";

    /**
     * Intent extra key that selects MODE_PAY or MODE_ORDER_DETAIL. getData falls back to MODE_PAY
     * when the extra is absent.
     */
    public static String MODE = "mode";

    public static int MODE_PAY = 0x10;

    public static int MODE_ORDER_DETAIL = 0x11;

    private LinearLayout llDriverAndCar;

    private LinearLayout llPrice;

    private LinearLayout llJourneyInfo;

    private PressImageView backPress;

    private TextView tvTitle;

    private ImageView ivDriverIcon;

    private ImageView ivCall;

    private TextView tvCarInfo;

    private TextView tvNodataInfo;

    private TextView tvDriverInfo;

    private TextView tvPrice;

    private TextView tvNotice;

    private TextView tvComplain;

    private TextView tvPayTitle;

    private Button btnPay;

    /**
     * Stays -1 only until getData reads the intent.
     */
    private int mode = -1;

    private String orderId;

    /**
     * Null until the cached order is taken or the query succeeds. showPayInfo and the call dialog
     * both read it.
     */
    private DidiOrderDetail orderDetail;

    /**
     * Built in getData. Loading, an empty URI and a failure all show the same default drawable;
     * images are cached in memory and on disk and decoded as RGB_565.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_car_fare);
        // getData runs before initView, so mode and any cached order are already set when initView
        // calls showPayInfo.
        getData();
        initView();
        initListener();
    }

    /**
     * On the resume path the cached order is shown without a query; mode and orderId still come
     * from the intent.
     */
    private void getData () {
        Intent in = getIntent();
        mode = in.getIntExtra(MODE, MODE_PAY);
        orderId = in.getStringExtra(ORDER_ID);
        if (DidiConfig.resumeOrder && DidiConfig.orderDetail != null) {
            orderDetail = DidiConfig.orderDetail;
        } else {
            // The result arrives later through successOrderQuery or errorOrderQuery, not as a
            // return value.
            orderQuery(orderId);
        }
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_morensiji)
                                                   .showImageForEmptyUri(R.drawable.bg_morensiji)
                                                   .showImageOnFail(R.drawable.bg_morensiji).cacheInMemory(true)
                                                   .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private void initView () {
        backPress = (PressImageView)findViewById(R.id.common_title_bar_layout_back_pressview);
        tvTitle = (TextView)findViewById(R.id.common_title_bar_layout_titlebar_tv);
        // The title stays blank until showPayInfo fills it from a loaded order.
        tvTitle.setText("");
        ivDriverIcon = (ImageView)findViewById(R.id.rent_car_driver_info_iv);
        ivCall = (ImageView)findViewById(R.id.rent_car_driver_info_iv_call);
        tvCarInfo = (TextView)findViewById(R.id.rent_car_driver_info_tv_car_info);
        tvDriverInfo = (TextView)findViewById(R.id.rent_car_driver_info_tv_driver_info);
        tvPrice = (TextView)findViewById(R.id.activity_pay_car_fare_tv_price);
        llPrice = (LinearLayout)findViewById(R.id.activity_pay_car_fare_ll_price);
        tvNotice = (TextView)findViewById(R.id.activity_pay_car_fare_tv_notice);
        tvComplain = (TextView)findViewById(R.id.common_title_bar_layout_titlebar_tv_right);
        tvPayTitle = (TextView)findViewById(R.id.activity_pay_car_fare_tv_pay_t);
        llDriverAndCar = (LinearLayout)findViewById(R.id.rent_car_driver_info_ll);
        tvNodataInfo = (TextView)findViewById(R.id.activity_pay_car_fare_tv_nodata_info);
        btnPay = (Button)findViewById(R.id.activity_pay_car_fare_btn_pay);
        llJourneyInfo = (LinearLayout)findViewById(R.id.activity_pay_car_fare_ll_journey_info);
        // First draw. If no order is loaded yet, the driver, journey and price sections and the
        // right title-bar label are hidden until successOrderQuery calls this again.
        showPayInfo();
    }

    private void showPayInfo () {
        // In detail mode the label is shown first, but the null-order branch below hides it again
        // until an order exists.
        if (mode == MODE_ORDER_DETAIL) {
            tvComplain.setVisibility(View.VISIBLE);
            tvComplain.setText("投诉");
        }
        if (orderDetail != null) {
            llDriverAndCar.setVisibility(View.VISIBLE);
            llJourneyInfo.setVisibility(View.VISIBLE);
            llPrice.setVisibility(View.VISIBLE);
            tvComplain.setVisibility(View.VISIBLE);
            DidiOrderDetail.order order = orderDetail.getOrder();
            // Pay mode uses a fixed fare title; detail mode uses the status name that DidiConfig
            // maps from the order's status code.
            tvTitle.setText(mode != MODE_ORDER_DETAIL ? "车费" : DidiConfig.getOrderStatusNameFromCode(order.getStatus()));
            StringBuffer sbCarInfo = new StringBuffer();
            // A blank car type hides the driver and price sections and the complaint label, and
            // shows a status-based message in their place.
            if (NullU.isNotNull(order.getDriver_car_type())) {
                sbCarInfo.append(order.getDriver_car_type());
            } else {
                llDriverAndCar.setVisibility(View.GONE);
                llPrice.setVisibility(View.GONE);
                tvNodataInfo.setVisibility(View.VISIBLE);
                tvNodataInfo.setText(getNodataString(orderDetail.getOrder().getStatus()));
                tvComplain.setVisibility(View.GONE);
            }
            // The plate follows a dot separator: car type "A" with plate "B" gives "A.B", and a
            // plate without a car type gives ".B".
            if (NullU.isNotNull(order.getDriver_card())) {
                sbCarInfo.append(".");
                sbCarInfo.append(order.getDriver_card());
            }
            // The fallback text is used only when both the car type and the plate are blank.
            if (sbCarInfo.length() == 0) {
                sbCarInfo.append("无司机信息");
            }
            tvCarInfo.setText(sbCarInfo.toString());
            tvDriverInfo.setText(order.getDriver_name() + " " + order.getDriver_order_count() + "单");
            tvPrice.setText(orderDetail.getPrice().getTotal_price() + "");
            if (mode == MODE_ORDER_DETAIL) {
                tvPayTitle.setText(DidiConfig.getOrderStatusNameFromCode(order.getStatus()));
            }
        } else {
            llDriverAndCar.setVisibility(View.GONE);
            llJourneyInfo.setVisibility(View.GONE);
            llPrice.setVisibility(View.GONE);
            tvComplain.setVisibility(View.GONE);
        }
        // The avatar loads whenever an order exists, even if the car-type check above hid the
        // driver section.
        if (orderDetail != null) {
            ImageLoader.getInstance().displayImage(orderDetail.getOrder().getDriver_avatar(), ivDriverIcon, options);
        }
    }

    /**
     * Only status 610 maps to a message; any other status returns an empty string, so the no-data
     * view shows no text.
     */
    private String getNodataString (int status) {
        String info = "";
        switch (status) {
            case 610:
                info = "行程异常结束";
                break;
            default:
                break;
        }
        return info;
    }

    private void initListener () {
        backPress.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        tvComplain.setOnClickListener(this);
    }

    /**
     * After the default back handling, pay mode also closes the shared Didi activity flow; detail
     * mode leaves only this screen.
     */
    @Override
    public void onBackPressed () {
        super.onBackPressed();
        if (mode != MODE_ORDER_DETAIL) {
            DidiConfig.finishDidiActivity();
        }
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            // The title-bar back arrow follows the same mode split as the system back key.
            case R.id.common_title_bar_layout_back_pressview:
                if (mode != MODE_ORDER_DETAIL) {
                    DidiConfig.finishDidiActivity();
                } else {
                    finishActivity();
                }
                break;
            case R.id.common_title_bar_layout_titlebar_tv_right:
                startComplainActivity();
                break;
            case R.id.rent_car_driver_info_iv_call:
                showCallDialog();
                break;
            case R.id.activity_pay_car_fare_ll_price:
                startPriceDetailActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the order id taken from the intent, not the id of the loaded order.
     */
    private void startComplainActivity () {
        Intent intent = new Intent(this, RentComplainActivity.class);
        intent.putExtra(PayCarFareActivity.ORDER_ID, orderId);
        startActivity(intent);
    }

    private void showCallDialog () {
        TextDialog dialog = new TextDialog(this, "拨打电话？", null, "取消", "确定");
        dialog.setTextInterface(new TextDialog.TextDialogInterface() {

            @Override
            public void confirm () {
                // On confirm, dials the phone number stored in the loaded order; cancel does
                // nothing.
                PhoneUtil.call(PayCarFareActivity.this, orderDetail.getOrder().getDriver_phone());
            }

            @Override
            public void cancel () {

            }

        });
        dialog.setTextColor(null, null, getResources().getColor(R.color.rent_car_cancel_btn_confirm));
        dialog.show();
    }

    /**
     * Sends no extras, because the fare detail screen reads the order from DidiConfig.orderDetail.
     */
    private void startPriceDetailActivity () {
        Intent intent = new Intent(this, RentCarPayDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void successOrderQuery (Object data) {
        orderDetail = (DidiOrderDetail)data;
        // Stored in shared config so RentCarPayDetailActivity can read the same order.
        DidiConfig.orderDetail = orderDetail;
        showPayInfo();
    }

    @Override
    public void errorOrderQuery (int code, String msg) {
        // A failed query shows the message and then closes this screen.
        showTaost(msg);
        finishActivity();
    }

    @Override
    public void orderQuery (String order_id) {
        // Creates a new presenter for each query, bound to this view so it can deliver the
        // callbacks.
        DidiOrderQueryPresenter presenter = new DidiOrderQueryPresenterImpl(this);
        presenter.orderQuery(order_id);
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Resets the shared DidiConfig state when this screen is destroyed.
        DidiConfig.resetData();
    }
}
