/*
 * Collects the details of one hotel booking and turns them into a MobileHotelOrder. onCreate must
 * run getData, initView and initListener in that order, because the views read the hotel, room,
 * plan, dates and guest list that getData loads from the launching intent and the logged-in user.
 * The user can change the guests through the passenger screens, set a room count from 1 to 5
 * (which re-prices the order), pick a latest arrival time and a special request, import a contact
 * from the phone, and fill company config fields that arrive asynchronously through onsuccess. On
 * booking, checkAndFillData validates the form and fills hotelorder, which then goes to a
 * trip-selection screen or to the confirmation screen.
 */
package com.talletia.bee2c.hotel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.flight.activity.EditorPassengerAcitity;
import com.talletia.bee2c.flight.activity.SelPassengerActivity;
import com.talletia.bee2c.flight.popview.SimpleStrListPopWindow;
import com.talletia.bee2c.mvpview.IMobileCustomConfigView;
import com.talletia.bee2c.presenter.MobileCustomConfigPresenter;
import com.talletia.bee2c.presenter.impl.MobileCustomConfigPresenterImpl;
import com.talletia.bee2c.util.ConfigUtil;
import com.talletia.bee2c.util.ContactUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.TVUtil;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.util.ViewUtils;
import com.talletia.bee2c.view.MyListView;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.config.ConfigLayout;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobileCustomConfig;
import com.talletia.etc.model.mobile.MobileCustomConfigReq;
import com.talletia.etc.model.mobile.MobileHotelInfoDetail;
import com.talletia.etc.model.mobile.MobileHotelOrder;
import com.talletia.etc.model.mobile.MobileHotelOrderTraveler;
import com.talletia.etc.model.mobile.MobileHotelPlan;
import com.talletia.etc.model.mobile.MobileHotelRoom;
import com.talletia.etc.model.mobile.MobileUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Acts as the single click listener for the fixed controls and as the view callback for the custom
 * config presenter, whose results land in onsuccess and onError.
 */
public class HotelOrderActivity extends Bee2cBaseActivity implements View.OnClickListener, IMobileCustomConfigView {

    /**
     * The same back view is also looked up again as the anchor for both pop windows and for the
     * config layout.
     */
    private PressImageView backPress;

    // 联系人姓名
    private EditText etContactName;

    // 联系人电话
    private EditText etContactPhone;

    // 增加联系人
    private LinearLayout rlAddPasenger;

    // 酒店名称
    private TextView tvHotelName;

    // 酒店简要说明
    // 入住时间
    private TextView tvCheckInDate;

    // 离店时间
    private TextView tvCheckOutDate;

    // 入住晚数
    private TextView tvDayCount;

    // 房型
    private TextView tvHotelRoomType;

    // 支付方式
    private TextView tvPayType;

    // 预定人

    // 预定人数姓名
    private MyListView listPassenger;

    // 退订规则
    private TextView tvCancelRule;

    // 导入手机联系人
    private RelativeLayout rlImportPhoneContact;

    // 联系人姓名
    private String contactName;

    // 联系人电话
    private String contactPhone;

    // 减少房间数
    private ImageView btnDecRoom;

    // 增加房间数
    private ImageView btnIncRoom;

    // 显示房间数
    private TextView tvRooms;

    // 最晚入住时间
    private TextView tvCheckInDeadlineTime;

    // 最晚入住时间的栏目
    private RelativeLayout rlCheckInDeadLinetime;

    // 特殊需求的栏目
    private RelativeLayout rlSpecialReqeust;

    // 特殊请求
    private TextView tvSpecialRequest;

    // 订单支付金额
    private TextView tvTotalPrice;

    // 共N晚
    private TextView tvTotalDayCount;

    // 预订按钮
    private Button btnBook;

    // 入住人列表
    private List<MobileCommonPassenger> commonPassengers;

    // 房间数
    private int roomCount = 1;

    /**
     * Wraps the commonPassengers list itself, so the list changes made in delPassenger and
     * onActivityResult show once the adapter is notified.
     */
    private CommonAdapter<MobileCommonPassenger> adapter;

    // 被编辑的入住人位置
    private int editId = -1;

    // 房间
    private MobileHotelRoom choiceRoom;

    // 方案
    private MobileHotelPlan plan;

    // 入住酒店
    private MobileHotelInfoDetail hotelInfoDetail;

    // 最晚入住时间
    private String checkInDeadline;

    // 最晚入住时间
    private List<String> checkInDeadLines;

    // 特殊请求
    private String specialRequest;

    // 特殊请求
    private List<String> specialRequests;

    // 特殊请求的index
    private int specialInd = 0;

    // 订单总价
    private double totalPrice;

    // 订单类
    private MobileHotelOrder hotelorder;

    // 入住城市
    private String cityName;

    /**
     * Taken from the login result message and passed to the passenger selection and editing
     * screens as "sessionid".
     */
    private String sessionId;

    private Date checkInDate;

    private Date checkOutDate;

    /**
     * Night count derived in getData from the two dates and shown in both "共N晚" labels.
     */
    private int dayCount;

    /**
     * Stays null until onsuccess receives a non-empty config list, so checkAndFillData checks it
     * before reading its first child.
     */
    private RelativeLayout rlConfig;

    /**
     * Filled only when checkAndFillData reads a config layout, and sent to the confirmation screen
     * only when it is non-null.
     */
    private ArrayList<String> configShowDatas;

    /**
     * Set in getData from AppConfigBiz.needPayHotelOrder and logged there.
     */
    private boolean cashCount = false;

    /**
     * 跳转到选择入住人界面
     */
    private void startAddPassengerActivity() {
        Intent intent = new Intent(this, SelPassengerActivity.class);
        intent.putExtra("sessionid", sessionId);
        intent.putExtra("hotel.edit", true);
        // The picker is told how many more guests it may add: 50 minus the current count, so with
        // the default single guest it receives 49.
        int capNum = 50;
        intent.putExtra("capNum", capNum - commonPassengers.size());
        // The chosen guests come back in onActivityResult under SelPassengerActivity.REQUEST_CODE.
        startActivityForResult(intent, SelPassengerActivity.REQUEST_CODE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 跳转到编辑入住人界面
     *
     * @param id
     */
    private void startEditPassengerActivity(int id) {
        Intent intent = new Intent(this, EditorPassengerAcitity.class);
        intent.putExtra("sessionid", sessionId);
        intent.putExtra("mode", true);
        // Sends the guest at the given index; the caller has already stored that index in editId
        // so the result can be written back to the same slot.
        intent.putExtra("passenger", commonPassengers.get(id));
        intent.putExtra("hotel.edit", true);
        startActivityForResult(intent, EditorPassengerAcitity.REQUEST_CODE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order_layout);
        // getData must run first because initView dereferences plan, choiceRoom, hotelInfoDetail
        // and commonPassengers.
        getData();
        initView();
        initListener();
    }

    private void getData() {
        // 获取数据
        Intent intent = getIntent();
        // The city is only forwarded to the trip-selection screen.
        cityName = intent.getStringExtra("city");
        L.e("hotel city name:" + cityName);
        hotelInfoDetail = (MobileHotelInfoDetail) intent.getSerializableExtra("hotelInfo");
        choiceRoom = (MobileHotelRoom) intent.getSerializableExtra("room");
        plan = (MobileHotelPlan) intent.getSerializableExtra("hotelPlan");
        checkInDate = (Date) intent.getSerializableExtra("checkInDate");
        checkOutDate = (Date) intent.getSerializableExtra("checkOutDate");

        // DateU.getDiffDay turns the check-in and check-out dates into the number of nights.
        dayCount = DateU.getDiffDay(checkInDate, checkOutDate);
        // 默认以当前用户作为入住人和联系人
        MobileUserInfo info = MyApplication.loginNewResult.getUserInfo();

        sessionId = MyApplication.loginNewResult.getMessage();
        MobileCommonPassenger passenger = new MobileCommonPassenger();
        String name = info.getUserName();
        String phone = info.getMobilePhone();
        String mail = info.getEmail();
        long employeeId = info.getUserId();
        passenger.setOwnerName(name);
        passenger.setMobilePhone(phone);
        passenger.setEmail(mail);
        passenger.setEmployeeId(employeeId);
        passenger.setCardType(info.getCardType());
        passenger.setCardNum(info.getCardNo());
        // A mutable ArrayList, because the guest list grows and shrinks while the adapter is
        // holding it.
        commonPassengers = new ArrayList<MobileCommonPassenger>();
        commonPassengers.add(passenger);
        contactName = info.getUserName();
        contactPhone = info.getMobilePhone();

        // 入住时间及最晚到店时间
        String[] lines = getString(R.string.strs_hotel_check_in_deadline).split(",");
        checkInDeadLines = new ArrayList<String>();
        // The deadline options come from a comma-separated string resource; the chosen deadline
        // starts empty so a visible deadline row must be filled before booking.
        checkInDeadLines = Arrays.asList(lines);
        L.i("deadlines:" + checkInDeadLines.toString());
        checkInDeadline = "";

        // 特殊请求
        specialRequests = Arrays.asList(getString(R.string.strs_hotel_special_request).split(","));
        // The first request is the default, which matches specialInd starting at 0.
        specialRequest = specialRequests.get(0);
        L.i("special:" + specialRequests.toString());
        cashCount = AppConfigBiz.getInstance().needPayHotelOrder();
        L.e("cash countOrderPrice:" + cashCount);
        // Only company users fetch the custom config; for others rlConfig stays null and no config
        // fields are checked.
        if(MyApplication.isCompany){
            getHotelConfig();
        }

    }

    private void getHotelConfig(){
        // The presenter is given this activity as its view, so the answer arrives in onsuccess or
        // onError.
        MobileCustomConfigPresenter flightOrder = new MobileCustomConfigPresenterImpl(this);
        MobileCustomConfigReq hotelConfig = ConfigUtil.getCustomReq("HOTEL", "Y", null);
        flightOrder.getMobileCustomConfig(hotelConfig);
    }

    /**
     * 初始化变量及界面
     */
    private void initView() {
        // 左上角返回图标
        backPress = (PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);

        TextView titleTv = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv);
        titleTv.setText("订单填写");

        tvHotelName = (TextView) findViewById(R.id.hotel_simple_info_tv_hotel_name);
        tvCheckInDate = (TextView) findViewById(R.id.hotel_simple_info_tv_check_in_date);
        tvCheckOutDate = (TextView) findViewById(R.id.hotel_simple_info_tv_check_out_date);
        tvDayCount = (TextView) findViewById(R.id.hotel_simple_info_tv_count);
        tvHotelRoomType = (TextView) findViewById(R.id.hotel_simple_info_tv_room_style);
        tvPayType = (TextView) findViewById(R.id.hotel_simple_info_tv_room_pay_type);

        // 预定人
        listPassenger = (MyListView) findViewById(R.id.activity_hotel_order_layout_lv_passenger);

        // 联系人

        // 导入手机
        rlImportPhoneContact = (RelativeLayout) findViewById(R.id.comm_contact_layout_rl_add_contact);
        // 联系人姓名
        etContactName = (EditText) findViewById(R.id.comm_contact_layout_et_contact_name);
        // 联系人电话
        etContactPhone = (EditText) findViewById(R.id.comm_contact_layout_et_contact_phone_num);

        // 预定房间数量
        btnDecRoom = (ImageView) findViewById(R.id.activity_hotel_order_layout_tv_dec);
        btnIncRoom = (ImageView) findViewById(R.id.activity_hotel_order_layout_tv_cre);
        tvRooms = (TextView) findViewById(R.id.activity_hotel_order_layout_tv_room_count);

        // 最晚入住时间
        tvCheckInDeadlineTime = (TextView) findViewById(R.id.activity_hotel_order_layout_tv_check_in_deadline);
        tvSpecialRequest = (TextView) findViewById(R.id.activity_hotel_order_layout_tv_special_request);

        rlCheckInDeadLinetime = (RelativeLayout) findViewById(R.id.activity_hotel_order_layout_rl_check_in_deadline);
        // The deadline row stays only when the plan's payment type is "1"; its visibility later
        // decides both whether a deadline is required and whether arrival times are written into
        // the order.
        if (!plan.getPaymentType().equals("1")) {
            rlCheckInDeadLinetime.setVisibility(View.GONE);
        }
        rlSpecialReqeust = (RelativeLayout) findViewById(R.id.activity_hotel_order_layout_rl_special_request);

        // 下方按钮
        tvTotalPrice = (TextView) findViewById(R.id.activity_hotel_order_layout_tv_total_price);
        tvTotalDayCount = (TextView) findViewById(R.id.activity_hotel_order_layout_tv_total_day_count);
        btnBook = (Button) findViewById(R.id.activity_hotel_order_layout_btn_book);

        rlAddPasenger = (LinearLayout) findViewById(R.id.activity_hotel_order_layout_ll_add_passenger);

        // 入住人列表适配器
        adapter = new CommonAdapter<MobileCommonPassenger>(this, commonPassengers, R.layout.passenger_list_item_layout_new) {

            @Override
            public void convert(ViewHolder helper, final MobileCommonPassenger item) {
                // Card and sex details are hidden for hotel guests; each row shows the name,
                // followed by the phone after four spaces when the phone is not null.
                helper.getView(R.id.passenger_list_item_layout_new_tv_card_and_sex).setVisibility(View.GONE);
                TextView tvInfo = (TextView) helper.getView(R.id.passenger_list_item_layout_new_tv_name);
                StringBuffer sbInfo = new StringBuffer();
                sbInfo.append(item.getOwnerName());
                if (NullU.isNotNull(item.getMobilePhone())) {
                    sbInfo.append("    ");
                    sbInfo.append(item.getMobilePhone());
                }
                tvInfo.setText(sbInfo.toString());
                Button btnDel = (Button) helper.getView(R.id.passenger_list_item_layout_new_btn_del);
                ImageView ivEditor = (ImageView) helper.getView(R.id.passenger_list_item_layout_new_iv_editor);
                // The position is captured at bind time, so the delete and edit handlers act on
                // the index the row had when it was drawn.
                final int position = helper.getPosition();
                btnDel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delPassenger(position);

                    }
                });
                ivEditor.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        editorPassenger(position);

                    }
                });

                // Tapping the centre of the row opens the same editor as the edit icon.
                helper.getView(R.id.passenger_list_item_layout_new_ll_center).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        editorPassenger(position);

                    }
                });

            }
        };

        listPassenger.setAdapter(adapter);

        tvCancelRule = (TextView) findViewById(R.id.activity_hotel_order_layout_tv_cancel_rule);
        // These fill the views with the intent data, the default contact and the plan's cancel
        // rule, which is why the views must be found first.
        showDefaultData();
        showContactInfo();
        showCancelRuleLayout(plan.getCancelRule());
    }


    /**
     * 删除这位入住人
     *
     * @param position
     */
    private void delPassenger(final int position) {
        TextDialog delDialog = new TextDialog(this, "确定要删除这位入住人？", null, "取消", "确定");
        delDialog.setTextInterface(new TextDialog.TextDialogInterface() {

            @Override
            public void confirm() {
                // Removes the guest by list index, then re-measures the list so the non-scrolling
                // list view resizes to the new row count.
                commonPassengers.remove(position);
                adapter.notifyDataSetChanged();
                ViewUtils.setListViewHeightBasedOnChildren(listPassenger);
            }

            @Override
            public void cancel() {
            }
        });
        delDialog.show();
    }

    /**
     * 点击了编辑
     *
     * @param position
     */
    private void editorPassenger(int position) {
        // 跳转去编辑界面
        editId = position;
        startEditPassengerActivity(position);

    }

    /**
     * 显示联系人
     */
    private void showContactInfo() {
        etContactName.setText(contactName);
        etContactPhone.setText(contactPhone);
    }

    /**
     * 跳转到系统联系人界面
     */
    private void startContactActivity() {
        // 跳转到联系人
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

        // Request code 100 is matched by the first case in onActivityResult.
        startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // ContactUtil returns an array whose index 0 is used as the name and index 1
                    // as the phone; both overwrite the stored contact and the edit texts.
                    Uri contactData = data.getData();
                    String[] contactInfo = ContactUtil.getInstance().getNameAndPhoneAndEmailFromUrl(this, contactData);
                    contactName = contactInfo[0];
                    contactPhone = contactInfo[1];
                    etContactName.setText(contactName);
                    etContactPhone.setText(contactPhone);
                }
                break;

            case EditorPassengerAcitity.REQUEST_CODE:
                if (resultCode == EditorPassengerAcitity.RESULT_SUCCESS_CODE) {
                    // A "del" flag from the editor removes the guest at editId; otherwise the
                    // returned passenger replaces that entry.
                    boolean isDel = data.getBooleanExtra("del", false);
                    MobileCommonPassenger p = (MobileCommonPassenger) data.getSerializableExtra("passenger");
                    if (isDel) {
                        commonPassengers.remove(editId);
                    } else {
                        commonPassengers.set(editId, p);
                    }
                    adapter.notifyDataSetChanged();
                    ViewUtils.setListViewHeightBasedOnChildren(listPassenger);
                }
                break;

            case SelPassengerActivity.REQUEST_CODE:
                if (resultCode == SelPassengerActivity.RESULT_SUCCESS_CODE) {
                    // The picker returns "count" and then one passenger under each key "p0" to
                    // "p(count-1)"; a missing or non-positive count adds nothing.
                    int count = data.getIntExtra("count", -1);
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            MobileCommonPassenger mobilePassenger = (MobileCommonPassenger) data.getSerializableExtra("p" + i);
                            // Passengers with a null name or a null phone are skipped; with count
                            // 2 and "p1" lacking a phone, only "p0" is added.
                            if (!(mobilePassenger.getOwnerName() == null || mobilePassenger.getMobilePhone() == null)) {
                                commonPassengers.add(mobilePassenger);
                            }
                        }

                    }
                    // The same list is handed back to the adapter and the list height is
                    // recomputed to fit the added rows.
                    adapter.updateDatas(commonPassengers);
                    ViewUtils.setViewGroupHeightBasedOnChildren(listPassenger);
                    L.i("添加联系人数：" + count);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 显示主页面的数据
     */
    private void showDefaultData() {
        // 显示酒店基本信息
        tvHotelName.setText(hotelInfoDetail.getHotelName());
        // 入住及离店日期
        tvCheckInDate.setText(DateU.format(checkInDate, "MM月dd日"));
        tvCheckOutDate.setText(DateU.format(checkOutDate, "MM月dd日"));
        tvHotelRoomType.setText(choiceRoom.getRoomStyleName());
        tvPayType.setText(plan.getPaymentTypeName());

        // 房间数、最晚入住时间及特殊请求
        tvRooms.setText("" + roomCount);
        // Starts empty until a deadline is chosen from the pop window.
        tvCheckInDeadlineTime.setText(checkInDeadline);
        tvSpecialRequest.setText(specialRequest);

        // 入住晚数
        tvTotalDayCount.setText("共" + dayCount + "晚");
        tvDayCount.setText("共" + dayCount + "晚");
        // 计算订单总价,因为价格有小数位如 400.00，200.00，精确到整数
        showTotalPrice();

    }

    /**
     * 显示总价
     */
    private void showTotalPrice() {
        // Sums the final price of every room date in the plan, passes the sum through
        // NumberUtil.getRoundUpDouble, then multiplies by roomCount; for nightly prices 400.00 and
        // 200.00 with two rooms this gives 600 × 2 = 1200.
        double p = 0;

        for (int i = 0; i < plan.getMobileRoomDates().size(); i++) {
            p += plan.getMobileRoomDates().get(i).getFinallyPrice();
            L.e("planprice:" + String.valueOf(i) + plan.getMobileRoomDates().get(i).getFinallyPrice());
        }
        totalPrice = NumberUtil.getRoundUpDouble(p) * roomCount;
        L.e("totalprice:" + totalPrice);

        // The label shows the total cut to an int, while the double totalPrice is what goes into
        // the order.
        tvTotalPrice.setText("" + (int) totalPrice);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        backPress.setOnClickListener(this);
        rlAddPasenger.setOnClickListener(this);
        rlImportPhoneContact.setOnClickListener(this);
        btnBook.setOnClickListener(this);
        btnDecRoom.setOnClickListener(this);
        btnIncRoom.setOnClickListener(this);
        // The deadline row gets a listener even when it is hidden.
        rlCheckInDeadLinetime.setOnClickListener(this);
        rlSpecialReqeust.setOnClickListener(this);
    }

    /**
     * 按下退出键
     */

    @Override
    public void onBackPressed() {
        // Back key and back icon both close through finishActivity.
        finishActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.activity_hotel_order_layout_ll_add_passenger:
                startAddPassengerActivity();
                break;

            case R.id.common_title_bar_layout_back_pressview:
                finishActivity();
                break;
            case R.id.activity_hotel_order_layout_tv_dec:
                // The room count starts at 1 and moves one step at a time, so these checks keep it
                // between 1 and 5; each change refreshes the count label and the price.
                if (roomCount != 1) {
                    roomCount--;
                    showRoomCount();
                    showTotalPrice();
                }
                break;
            case R.id.activity_hotel_order_layout_tv_cre:
                if (roomCount != 5) {
                    roomCount++;
                    showRoomCount();
                    showTotalPrice();
                }
                break;
            case R.id.activity_hotel_order_layout_rl_check_in_deadline:
                showChoiceCheckInDeadLinePopWindow();
                break;
            case R.id.activity_hotel_order_layout_rl_special_request:
                showSpecialRequestPopWindow();
                break;
            case R.id.activity_hotel_order_layout_btn_book:
                // 提交预订
                if (checkAndFillData()) {
                    // 需要提交出差申请时先选择出差行程
                    if (AppConfigBiz.getInstance().needSubmitApply()) {
                        // When a business-trip application is required, the order goes to trip
                        // selection and the confirmation screen is not opened from here.
                        selTrip();
                        return;
                    }
                    startHotelOrderConfirmActivity();
                }
                break;
            case R.id.comm_contact_layout_rl_add_contact:
                startContactActivity();
                break;
            default:
                break;
        }

    }

    private void selTrip() {
        Intent intent = new Intent(this, HotelBusinessTripSelActivity.class);
        // Passes the order, plan, hotel, room and city; unlike the confirmation path it sends no
        // config display data.
        intent.putExtra("hotelorder", hotelorder);
        intent.putExtra("plan", plan);
        intent.putExtra("hotelInfoDetail", hotelInfoDetail);
        intent.putExtra("choiceRoom", choiceRoom);
        intent.putExtra("city", cityName);
        startActivity(intent);
    }

    private void startHotelOrderConfirmActivity() {
        Intent intent = new Intent(this, HotelOrderConfirmActivity.class);
        intent.putExtra("hotelorder", hotelorder);
        intent.putExtra("plan", plan);
        intent.putExtra("hotelInfoDetail", hotelInfoDetail);
        intent.putExtra("choiceRoom", choiceRoom);
        if (configShowDatas != null) {
            // Added only when checkAndFillData found a config layout.
            intent.putExtra("config.show.data", configShowDatas);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 显示特殊请求弹窗
     */
    private void showSpecialRequestPopWindow() {
        View v = findViewById(R.id.common_title_bar_layout_back_pressview);
        // The list pops under the title bar, using the back view's height as the offset.
        SimpleStrListPopWindow popWindow = new SimpleStrListPopWindow(HotelOrderActivity.this, specialRequests, v.getHeight());
        popWindow.setSimpleStrListPopWindowInterface(new SimpleStrListPopWindow.SimpleStrListPopWindowInterface() {

            @Override
            public void itemSel(String item) {
                // 选择了内容
                for (int i = 0; i < specialRequests.size(); i++) {
                    if (item.equals(specialRequests.get(i))) {
                        specialInd = i;
                    }
                }
                specialRequest = specialRequests.get(specialInd);
                tvSpecialRequest.setText(specialRequest);
            }
        });
        // Shows the list with the current index so the existing choice is marked.
        popWindow.upData(v, specialRequests, specialInd);

    }

    /**
     * 显示选择最晚入住时间
     */
    private void showChoiceCheckInDeadLinePopWindow() {
        View v = findViewById(R.id.common_title_bar_layout_back_pressview);
        SimpleStrListPopWindow popWindow = new SimpleStrListPopWindow(HotelOrderActivity.this, checkInDeadLines, v.getHeight());
        popWindow.setSimpleStrListPopWindowInterface(new SimpleStrListPopWindow.SimpleStrListPopWindowInterface() {

            @Override
            public void itemSel(String item) {
                // 选择了内容
                checkInDeadline = item;
                tvCheckInDeadlineTime.setText(checkInDeadline);
            }
        });
        popWindow.showPop(v, 0, 0);
    }

    /**
     * 检查数据
     *
     * @return
     */
    private boolean checkAndFillData() {
        // One guest per room is required; two rooms with one guest are rejected before anything
        // else is checked.
        if (commonPassengers.size() != roomCount) {
            Tools.showInfo(this, "预订人数必须等于房间数！");
            return false;
        }
        // A fresh order is built on each attempt, so an earlier rejected attempt leaves nothing
        // behind.
        hotelorder = new MobileHotelOrder();

        List<MobileHotelOrderTraveler> mobileHotelTravelers = new ArrayList<MobileHotelOrderTraveler>();

        for (int i = 0; i < commonPassengers.size(); i++) {
            MobileCommonPassenger p = commonPassengers.get(i);

            MobileHotelOrderTraveler traveler = new MobileHotelOrderTraveler();
            // Messages use the 1-based guest number, so the first guest is reported as "第1".
            if (NullU.isNull(p.getOwnerName()) || p.getOwnerName().length() == 0) {
                Tools.showInfo(this, "第" + (i + 1) + "乘客姓名未填写!");
                return false;
            } else {
                traveler.setTravelerName(p.getOwnerName());
            }
            // A null phone or one that fails Util.isMobileNO stops validation for that guest.
            if(NullU.isNull(p.getMobilePhone()) || !Util.isMobileNO(p.getMobilePhone())){
                Tools.showInfo(this, "第" + (i + 1) + "乘客电话号码格式不正确!");
                return false;
            }else{
                traveler.setTravelerMobile(p.getMobilePhone());
                // The traveller id comes from the passenger's own employee id.
                traveler.setTravelerId(p.getSelfEmployeeId());
                mobileHotelTravelers.add(traveler);
            }

        }
        hotelorder.setMobileHotelTravelers(mobileHotelTravelers);

        // 联系人信息

        contactName = etContactName.getText().toString().trim();

        if (contactName.length() == 0) {
            Tools.showInfo(this, "联系人姓名未填写!");
            return false;
        } else {
            hotelorder.setContactName(contactName);
        }

        contactPhone = etContactPhone.getText().toString().trim();

        if (contactPhone.length() == 0) {
            Tools.showInfo(this, "联系人手机号码未填写!");
            return false;
        } else if (!Util.isMobileNO(contactPhone)) {
            Tools.showInfo(this, "联系人手机号码格式不正确!");
            return false;
        }
        // 最晚入住时间
        if (rlCheckInDeadLinetime.getVisibility() == View.VISIBLE && StringU.isBlank(checkInDeadline)) {
            Tools.showInfo(this, "请选择最晚到店时间!");
            return false;

        }
        //填写配置信息
        if (NullU.isNotNull(rlConfig) && rlConfig.getChildCount() > 0) {
            // The first child of the config container is the ConfigLayout added in onsuccess; it
            // checks its own fields and supplies the values for extInfo and for the confirmation
            // screen.
            ConfigLayout layout = (ConfigLayout) rlConfig.getChildAt(0);
            if (!layout.checkAndFillData()) {
                return false;
            }
            Map<String, String> mapConfig = layout.getFillData();
            hotelorder.setExtInfo(mapConfig);
            configShowDatas =   (ArrayList<String>) layout.getShowDatas();
        }
        hotelorder.setContactMobile(contactPhone);

        hotelorder.setHotelInfoId(hotelInfoDetail.getHotelInfoId());

        hotelorder.setRoomStyleId(choiceRoom.getRoomStyleId());

        hotelorder.setRoomPlanId(plan.getRoomPlanId());

        hotelorder.setCheckInDate(checkInDate);

        hotelorder.setCheckOutDate(checkOutDate);

        hotelorder.setRoomCount(roomCount);


        // Uses the total last computed by showTotalPrice for the current room count.
        hotelorder.setTotalAmount(totalPrice);

        hotelorder.setMemo(specialRequest);

        hotelorder.setGuaranteeFlag("N");

        hotelorder.setPaymentType(plan.getPaymentType());
        // The errand type follows whether the user is a company user.
        String errandType = MyApplication.isCompany ? "01_ON_COMPANY" : "02_ON_PERSONAL";
        hotelorder.setErrandType(errandType);
        if(rlCheckInDeadLinetime.getVisibility() == View.VISIBLE){
            // The option text is split on "-": the part before it is the earliest arrival time;
            // when the part after it contains "次日" the fixed value "30:00" is sent, otherwise that
            // part is sent as it is.
            String[] times = checkInDeadline.split("-");
            hotelorder.setArrivalEarlyTime(times[0]);
            //如果是次日
            if(times[1].contains("次日")){
                hotelorder.setArrivalLateTime("30:00");
            }else{
                hotelorder.setArrivalLateTime(times[1]);
            }
        }
        return true;

    }

    /**
     * 显示房间数
     */
    private void showRoomCount() {
        // Called after every room count change, together with showTotalPrice.
        tvRooms.setText("" + roomCount);
    }

    @Override
    public void onsuccess(List<MobileCustomConfig> customConfig) {
        // A null or empty config list adds nothing, so rlConfig stays null and no config fields
        // are checked on booking.
        if(NullU.isNotNull(customConfig) && customConfig.size() > 0){
            rlConfig = (RelativeLayout) findViewById(R.id.activity_hotel_order_layout_rl_config);
            ConfigLayout layout = new ConfigLayout(this, customConfig, findViewById(R.id.common_title_bar_layout_back_pressview), 16);
            rlConfig.addView(layout);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // The error message is shown only when it is non-null; the code is not used.
        if(NullU.isNotNull(msg)){
            showTaost(msg);
        }
    }

    /**
     * 显示退订规则
     * @param result
     */
    private void showCancelRuleLayout(String result) {
        // A blank rule hides the whole cancel-rule block; otherwise a "预订须知：" label and the rule
        // text are drawn in two colours.
        if (StringU.isBlank(result)) {
            findViewById(R.id.activity_hotel_order_layout_ll_cancel_rule).setVisibility(View.GONE);
        } else {
            String[] strs = {"预订须知：", result};
            int[] colors = {getResources().getColor(R.color.black_3), getResources().getColor(R.color.color_66)};
            TVUtil.setColorText(tvCancelRule, strs, colors);
        }
    }
}
