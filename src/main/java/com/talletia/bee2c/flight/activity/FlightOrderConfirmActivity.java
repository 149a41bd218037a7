/*
 * Shows the confirmation screen for a one-way or round-trip domestic flight order and submits it.
 * getData reads the orders, cabins, insurance, trip bill, approvers and config rows from the
 * launching Intent into fields, and initView turns those fields into the summary, price,
 * passenger, check-in, insurance, config, approver, receipt and trip sections. The confirm button
 * is enabled only while both checkboxes are ticked. On confirm, card-type labels become numeric
 * codes in the shared orderlist, and submitFlightOrder runs one of five AsyncTasks chosen by
 * payment mode, travel type and trip bill. Each task then opens the payment or result screen, or
 * reverts card types to labels after a failure.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.common.bll.OnLineServiceUtil;
import com.talletia.bee2c.common.bll.PayForStatisticalBiz;
import com.talletia.bee2c.flight.popview.BatteryNoticePopupWindow;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.flight.popview.FlightInlandInfoPop;
import com.talletia.bee2c.flight.popview.FlightInlandPricePopupWindow;
import com.talletia.bee2c.flight.popview.InlandPriceDetailPop;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.flight.view.CommFlightInlandInfoLayout;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.TripUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.business.HessianAgent;
import com.talletia.etc.model.mobile.IdNameBean;
import com.talletia.etc.model.mobile.MobileAirTicketOrderNew;
import com.talletia.etc.model.mobile.MobileApproveConfigBean;
import com.talletia.etc.model.mobile.MobileCommonAddress;
import com.talletia.etc.model.mobile.MobileErrandBill;
import com.talletia.etc.model.mobile.MobileErrandBillNew;
import com.talletia.etc.model.mobile.MobileErrandJourney;
import com.talletia.etc.model.mobile.MobileInsuranceProduct;
import com.talletia.etc.model.mobile.MobileJourneyInfo;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;
import com.talletia.etc.model.mobile.MobilePassenger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * 机票订单确认页面
 *
 */
public class FlightOrderConfirmActivity extends Bee2cBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private PressImageView backPress;
    private ImageView ivService;

    private RelativeLayout rlTitle;
    private RelativeLayout rlTrip;
    private TextView tvPrice;
    private TextView tvPriceDetail;
    private TextView tvChangeRefund;
    private LinearLayout llPassengers;
    private TextView tvContact;
    private LinearLayout llCheckIn;//值机信息
    private TextView tvCheckIn;
    private LinearLayout llInsurance;//保险信息栏
    private LinearLayout llConfig;
    private LinearLayout llApprover;
    private TextView tvReimburseBill;

    private CheckBox cbBattery;
    private CheckBox cbNotice;
    private TextView tvBatteryNotice;
    private Button btnConfrim;

    private TextView tvTripName;//行程信息显示
    private TextView tvTripNum;
    private TextView tvTripStartCity;
    private TextView tvTripEndCity;
    private TextView tvTripStartDate;
    private TextView tvTripEndDate;
    private TextView tvTripReason;


    /**
     * Outbound flight, taken from the order passed as "goairinfo"; this order is also element 0 of
     * orderlist.
     */
    private MobileOsbAirInfo goFlight;
    /**
     * Stays null for a one-way trip; initView picks the route icon by testing it for null, and
     * showRoundInfo needs it set.
     */
    private MobileOsbAirInfo backFlight;
    private MobileOsbAirCapsuleInfo goCap;
    private MobileOsbAirCapsuleInfo backCap;
    /**
     * One order for one-way, two for round trip with the outbound order at index 0. Passengers,
     * contact and receipt address are always read from index 0, and the submit tasks send this
     * list after its passengers have been converted in place.
     */
    private List<MobileAirTicketOrderNew> orderlist;
    private boolean isCompany;//是否因公出差
    /**
     * Each entry is a "label,value" pair that addConfigInfo splits on commas into one row.
     */
    private ArrayList<String> configShowDatas;//配置信息
    private List<MobileApproveConfigBean> selApprovers;//审批人信息
    private List<MobileInsuranceProduct> insurances;//保险产品信息
    /**
     * Insurance total passed in by the caller; it is added to the fare to give totalPrice.
     */
    private double insurancePrice;//保险价格
    private boolean isRoundTrip;
    private String sessionId;
    private MobileErrandBill errandBill;
    private MobileErrandBillNew billNew;
    /**
     * -1 means a new trip bill built on the previous screen; any other value is the id of an
     * existing bill. It decides both the trip section's source and which company task is used.
     */
    private long billId = -1;
    private boolean hasInsure=false;//判断有无保险

    /**
     * When true, submitFlightOrder always takes the pay-first booking path and the trip section
     * stays hidden, whatever the travel type.
     */
    private boolean cashCount;//是否需要支付机票订单

    private FlightInlandPricePopupWindow priceWindow;
    /**
     * Filled only by getCardTypes when confirm is tapped; both card-type converters index into it,
     * so they must run after that call.
     */
    private ArrayList<String> types;

    /**
     * Built only for a new trip with a positive "journeySize"; otherwise it stays null.
     */
    private List<MobileJourneyInfo> journeyList;

    private LinearLayout llRoundDetail;
    private TextView tvRoundChangeInfo;
    private TextView tvRoundGoTime;
    private TextView tvRoundGoPort;
    private TextView tvRoundBackTime;
    private TextView tvRoundBackPort;


    /**
     * Fare plus insurance, kept so saveOrderAmount can report the amount after booking.
     */
    private double totalPrice;
    /**
     * Order matters here: initView reads the fields set by getData, and initListener binds
     * listeners to views that initView looked up, so swapping them would leave nulls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_order_confirm_layout);
        getData();
        initView();
        initListener();
    }


    /**
     * Copies everything the screen needs out of the Intent. The outbound order extra must be
     * present, since its flight is read without a null check.
     */
    private void getData() {
        Intent intent=getIntent();
        isRoundTrip=intent.getBooleanExtra("isroundtrip", false);
        MobileAirTicketOrderNew orderNew= (MobileAirTicketOrderNew) intent.getSerializableExtra("goairinfo");
        goFlight = orderNew.getAirInfo();
        goCap = (MobileOsbAirCapsuleInfo) intent.getSerializableExtra("goflightcap");
        orderlist=new ArrayList<MobileAirTicketOrderNew>();
        orderlist.add(orderNew);
        insurances= (List<MobileInsuranceProduct>) intent.getSerializableExtra("sel.insurances");

        // The return order, cabin and flight are read only for a round trip; otherwise backFlight
        // and backCap stay null.
        if (isRoundTrip) {
            MobileAirTicketOrderNew orderNew1= (MobileAirTicketOrderNew) intent.getSerializableExtra("backairinfo");
            backCap = (MobileOsbAirCapsuleInfo) intent.getSerializableExtra("backflightcap");
            backFlight = orderNew1.getAirInfo();
            orderlist.add(orderNew1);
        }
        // A missing "tripid" extra yields -1, the new-trip case.
        billId=intent.getLongExtra("tripid", -1);
        L.i("billId:"+billId);
        // Journeys of a new trip arrive as separate extras "journey0" to "journey(n-1)", with n in
        // "journeySize"; for example a size of 2 reads "journey0" and "journey1". A size of 0
        // leaves journeyList null.
        if (billId==-1) {//新建行程
            billNew= (MobileErrandBillNew) intent.getSerializableExtra("tripreason");
            int journeySize=intent.getIntExtra("journeySize", 0);

            if (journeySize>0) {
                journeyList=new ArrayList<MobileJourneyInfo>();
                for (int i = 0; i < journeySize; i++) {
                    MobileJourneyInfo info= (MobileJourneyInfo) intent.getSerializableExtra("journey"+i);
                    journeyList.add(info);
                }
            }
            L.i("行程数量："+journeySize);
        }else {
            // For an existing trip the same "tripreason" key carries a MobileErrandBill rather
            // than a MobileErrandBillNew, so the cast depends on billId.
            errandBill= (MobileErrandBill) intent.getSerializableExtra("tripreason");
        }
        // The session id comes from the message of the stored login result and is handed to every
        // booking task.
        sessionId= MyApplication.loginNewResult.getMessage();
        // Defaults to company travel when the caller sets no flag.
        isCompany=intent.getBooleanExtra("iscompany", true);
        hasInsure=intent.getBooleanExtra("insure", false);
        // Read once here; the same value steers initView and submitFlightOrder.
        cashCount = AppConfigBiz.getInstance().needPayFlightOrder();

        configShowDatas=intent.getStringArrayListExtra("config.show.data");
        selApprovers=(List<MobileApproveConfigBean>) intent.getSerializableExtra("sel.approvers");//审批人
        insurancePrice=intent.getDoubleExtra("insurance.price", 0);
        L.e("insurancePrice："+insurancePrice);
    }

    /**
     * Looks up views and fills every section from the fields set by getData, then computes the
     * price shown at the bottom.
     */
    private void initView() {
        backPress= (PressImageView) findViewById(R.id.activity_flight_order_confirm_layout_back_pressview);
        ivService= (ImageView) findViewById(R.id.activity_flight_order_confirm_layout_iv_service);
        TextView tvTCity= (TextView) findViewById(R.id.comm_flight_inland_simple_info_layout_tv_t_city);
        TextView tvLCity= (TextView) findViewById(R.id.comm_flight_inland_simple_info_layout_tv_l_city);
        ImageView ivCity= (ImageView) findViewById(R.id.comm_flight_inland_simple_info_layout_iv);
        tvTCity.setText(goFlight.getFromCityName());
        tvLCity.setText(goFlight.getToCityName());
        // The route icon shows a round-trip arrow only when a return flight was loaded.
        ivCity.setImageResource(backFlight==null?R.drawable.white_line:R.drawable.iconr_roundtrip);

        rlTitle= (RelativeLayout) findViewById(R.id.activity_flight_order_confirm_layout_rl_flight_info);
        // The round-trip detail views exist only after the ViewStub is inflated, so in one-way
        // mode llRoundDetail and the tvRound fields stay null; initListener checks llRoundDetail
        // before binding it.
        if (isRoundTrip) {
            RelativeLayout llRound= (RelativeLayout) findViewById(R.id.activity_flight_order_confirm_layout_rl_round);
            LinearLayout.LayoutParams lPram= (LinearLayout.LayoutParams)llRound.getLayoutParams();
            llRound.setLayoutParams(lPram);

            ViewStub viewStub= (ViewStub) findViewById(R.id.activity_flight_order_confirm_layout_view_stub);
            viewStub.inflate();
            llRoundDetail= (LinearLayout) findViewById(R.id.flight_inland_order_round_trip_info_ll);
            tvRoundChangeInfo= (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_change_info);
            tvRoundGoTime= (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_go_time);
            tvRoundGoPort= (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_go_port);
            tvRoundBackTime= (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_arrive_time);
            tvRoundBackPort= (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_arrive_port);

            // The change-info text and its divider in the inflated layout are hidden on this
            // screen.
            tvRoundChangeInfo.setVisibility(View.GONE);
            findViewById(R.id.flight_inland_order_round_trip_info_view_line).setVisibility(View.GONE);
            showRoundInfo();
        }else {
            // A one-way trip shows a single flight info layout inside the title container instead
            // of the round-trip block.
            CommFlightInlandInfoLayout layout =new CommFlightInlandInfoLayout(this, goFlight);
            rlTitle.addView(layout);
        }

        tvPrice= (TextView) findViewById(R.id.activity_flight_order_confirm_layout_tv_final_price);
        tvPriceDetail= (TextView) findViewById(R.id.activity_flight_order_confirm_layout_tv_price_detail);
        tvChangeRefund= (TextView) findViewById(R.id.activity_flight_order_confirm_layout_tv_change_refund_info);
        llPassengers= (LinearLayout) findViewById(R.id.activity_flight_order_confirm_layout_ll_passengers);
        tvContact= (TextView) findViewById(R.id.activity_flight_order_confirm_layout_tv_contact_info);

        llCheckIn= (LinearLayout) findViewById(R.id.activity_flight_order_confirm_layout_ll_check_in);
        tvCheckIn= (TextView) findViewById(R.id.activity_flight_order_confirm_layout_tv_check_in);

        llInsurance=(LinearLayout) findViewById(R.id.activity_flight_order_confirm_layout_ll_insurance);
        llConfig= (LinearLayout) findViewById(R.id.activity_flight_order_confirm_layout_ll_config);
        llApprover= (LinearLayout) findViewById(R.id.activity_flight_order_confirm_layout_ll_approve);
        tvReimburseBill= (TextView) findViewById(R.id.activity_flight_order_confirm_layout_tv_reimburse_bill);
        rlTrip= (RelativeLayout) findViewById(R.id.activity_flight_order_confirm_layout_rl_trip);
        findViewById(R.id.flight_business_trip_list_item_layout_iv_sel_state).setVisibility(View.GONE);
        // The trip text views are looked up only when the user must submit an application;
        // showTripInfo is called only under that same condition, so they are never used while
        // null.
        if (!MyApplication.loginNewResult.getUserInfo().isNeedSubmitApply()) {//不需要行程单的情形
            rlTrip.setVisibility(View.GONE);
        }else {
            tvTripName= (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_name);
            tvTripNum= (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_trip_num);
            tvTripStartCity= (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_from_city);
            tvTripEndCity= (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_to_city);
            tvTripStartDate= (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_start_date_time);
            tvTripEndDate= (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_arrive_date_time);
            tvTripReason= (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_trip_type);
        }

        cbBattery= (CheckBox) findViewById(R.id.activity_flight_order_confirm_layout_cb_battery);
        cbNotice= (CheckBox) findViewById(R.id.activity_flight_order_confirm_layout_cb_notice);
        tvBatteryNotice= (TextView) findViewById(R.id.activity_flight_order_confirm_layout_tv_battery);
        btnConfrim= (Button) findViewById(R.id.activity_flight_order_confirm_layout_btn_confirm);

        MobileAirTicketOrderNew firstOrder=orderlist.get(0);
        List<MobilePassenger> passengers=firstOrder.getPassengers();
        // The fare is computed by FlightUtil from both standard prices, both cabins and the
        // passengers; for one-way the return price is 0 and the outbound takeoff date is used, for
        // round trip the return takeoff date is passed.
        double tPrice=FlightUtil.getFlightInlandTotPrice(goFlight.getStandardPrice(), isRoundTrip?backFlight.getStandardPrice():0, goCap, backCap, passengers, isRoundTrip?backFlight.getTakeoffDate():goFlight.getTakeoffDate());
        L.e("price:"+tPrice);
        // Insurance is added to the fare, for example a fare of 1200.0 and insurance of 40.0 give
        // 1240.0, and the same sum is displayed after the currency sign.
        totalPrice=insurancePrice+tPrice;
        tvPrice.setText("￥"+(insurancePrice+tPrice));
        addPassengerInfo(passengers);


        String contactName=firstOrder.getContactName();
        String contactPhone=firstOrder.getContactMobile();
        tvContact.setText(contactName+" "+contactPhone);

        addCheckInInfo(passengers);
        addInsuranceInfo();
        addConfigInfo();
        addApproveInfo();
        showReiceptBillInfo(firstOrder.getCommonAddress());

        // The trip section appears only in company mode, when an application is required and the
        // order is not pay-first; in every other case it is hidden.
        if (MyApplication.isCompany&&MyApplication.loginNewResult.getUserInfo().isNeedSubmitApply()&&!cashCount) {
            showTripInfo();
        }else {
            rlTrip.setVisibility(View.GONE);
        }

        // The battery notice string is split on spaces and the pieces are passed to
        // Util.setColorText together with two colors.
        String[] strs=getStringFromId(R.string.flight_lithium_battery).split(" ");
        Util.setColorText(tvBatteryNotice, strs, new int[]{getResources().getColor(R.color.color_66), getResources().getColor(R.color.flight_new_title_bg_color)});
    }

    /**
     * Adds one row per matching passenger and approver config: the passenger name on the left and,
     * on the right, one line per approval level. The whole section is hidden when no approvers
     * were passed in.
     */
    private void addApproveInfo() {
        if (selApprovers==null||selApprovers.size()==0) {//无审批人信息
            llApprover.setVisibility(View.GONE);
        }else {
            MobileAirTicketOrderNew order=orderlist.get(0);
            List<MobilePassenger> passengers=order.getPassengers();

            for (int i = 0; i < passengers.size(); i++) {
                MobilePassenger p=passengers.get(i);
                // Passengers without an own employee id are skipped, so they get no approver row.
                if (p.getSelfEmployeeId()!=null) {
                    long empId=p.getSelfEmployeeId();
                    for (int j = 0; j < selApprovers.size(); j++) {
                        MobileApproveConfigBean appro=selApprovers.get(j);
                        // Every config whose employee id equals the passenger's adds its own row,
                        // so duplicate configs give duplicate rows.
                        if (appro.getEmployeeId()==empId) {
                            LinearLayout ll=new LinearLayout(this);
                            ll.setOrientation(LinearLayout.HORIZONTAL);

                            LinearLayout.LayoutParams llPara=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            llPara.height=DimenUtils.dip2px(this, 44);
                            llPara.gravity=Gravity.CENTER_VERTICAL;

                            TextView tvLeft=new TextView(this);
                            tvLeft.setText(p.getEmployeeName());
                            tvLeft.setTextColor(getResources().getColor(R.color.color_66));
                            tvLeft.setTextSize(15);
                            tvLeft.setGravity(Gravity.CENTER_VERTICAL);
                            ll.addView(tvLeft);


                            TextView tvInfo=new TextView(this);
                            tvInfo.setTextColor(getResources().getColor(R.color.black_3));
                            tvInfo.setTextSize(15);
                            tvInfo.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);

                            // Weight 1 lets the approver text take the width left after the name.
                            LinearLayout.LayoutParams tvPra=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            tvPra.weight=1;
                            List<List<IdNameBean>> apps=appro.getApprovers();
                            StringBuffer sbInfo=new StringBuffer();
                            for (int k = 0; k < apps.size(); k++) {
                                // Only the first approver of each level is shown, so each inner
                                // list must hold at least one entry. With two levels the text
                                // becomes two lines joined by a newline, each giving the level,
                                // the approver label and the name.
                                IdNameBean ap=apps.get(k).get(0);
                                if (sbInfo.length()>0) {
                                    sbInfo.append("\n");
                                }
                                sbInfo.append(ap.getApproveLevel()+"级审批人："+ap.getName());
                            }
                            tvInfo.setText(sbInfo.toString());
                            ll.addView(tvInfo,tvPra);

                            llApprover.addView(ll,llPara);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the trip card from one of two sources chosen by billId: the new bill and its first
     * journey, or the existing bill and its first journey. Either list must be non-empty.
     */
    private void showTripInfo() {
        String sName;
        String tripNum="";
        String sCity,eCity,sDate,eDate,reason;
        int resId;

        if (billId==-1) {
            // For a new trip the header is the corporation, followed by " | " and the companions
            // text when there are any companions.
            sName=billNew.getCorporation();
            if (NullU.isNotNull(billNew.getCompanions())&&billNew.getCompanions().size()>0) {
                sName=sName+" | ";
                String info=TripUtil.getTripPeopleFromTbm(billNew.getCompanions());
                sName=sName+info;
            }
            // Needs journeyList with at least one entry, which holds only when a positive
            // "journeySize" was passed.
            MobileJourneyInfo info=journeyList.get(0);
            sCity=info.getFromCity();
            eCity=info.getToCity();
            sDate=DateU.format(info.getStartDate(), "yyyy-MM-dd");
            eDate=DateU.format(info.getEndDate(), "yyyy-MM-dd");
            reason=billNew.getReason();
            resId=TripUtil.getTrafficToolDrawbleFromCode(info.getTrafficTool());
        }else {
            // For an existing trip the header is the creator's name, followed by " | " and the
            // companion text when that text is not null.
            sName=errandBill.getCreatedName();
            String info=TripUtil.getTripPeople(errandBill.getCompanions(), true);
            if (NullU.isNotNull(info)) {
                sName=sName+ " | "+TripUtil.getTripPeople(errandBill.getCompanions(), true);
            }
            // Only an existing bill has a number; a new trip keeps "" and so its number view is
            // hidden below.
            tripNum=errandBill.getBillNum();

            MobileErrandJourney journey=errandBill.getJourneys().get(0);
            sCity=journey.getFromAddress();
            eCity=journey.getToAddress();
            sDate=DateU.format(journey.getStartDate(), "yyyy-MM-dd");
            eDate=DateU.format(journey.getEndDate(), "yyyy-MM-dd");
            reason=errandBill.getReason();

            resId=TripUtil.getTrafficToolDrawbleFromCode(journey.getTrafficTool());
        }
        tvTripName.setText(sName);
        if (NullU.isNull(tripNum)) {
            tvTripNum.setVisibility(View.GONE);
        }else {
            tvTripNum.setText(tripNum);
        }
        tvTripStartCity.setText(sCity);
        // The start city gets a left icon matching the first journey's traffic tool code.
        Util.setTextViewDrawbleLeft(tvTripStartCity, resId, this);
        tvTripEndCity.setText(eCity);
        tvTripStartDate.setText(sDate);
        tvTripEndDate.setText(eDate);
        tvTripReason.setText(reason);
    }

    /**
     * Shows how the receipt is delivered and where: the delivery label, then the recipient name
     * and phone, then province, city, district and address joined without separators. With no
     * address the whole receipt block is hidden.
     */
    private void showReiceptBillInfo(MobileCommonAddress address) {
        if (NullU.isNotNull(address)) {
            StringBuffer sbAdd=new StringBuffer();
            // Only the exact value "REGISTERED" shows the registered-mail label; any other
            // delivery value shows the collect-on-delivery express label.
            sbAdd.append(address.getDelivery().equals("REGISTERED")?"挂号信":"快递到付");
            sbAdd.append("\n");
            sbAdd.append(address.getRecipientName()+" "+address.getMobilePhone());
            sbAdd.append("\n");
            sbAdd.append(address.getProvince()+address.getCity()+address.getDistrict()+address.getAddress());
            tvReimburseBill.setText(sbAdd.toString());
        }else {
            findViewById(R.id.activity_flight_order_confirm_layout_ll_reimburse_bill).setVisibility(View.GONE);
        }
    }

    /**
     * Adds one row per config entry, with a 100 dp label and a value that fills the remaining
     * width; with no entries the config block is hidden.
     */
    private void addConfigInfo() {
        if (NullU.isNotNull(configShowDatas)&&configShowDatas.size()>0) {
            int color=getResources().getColor(R.color.black_3);
            int lcolor=getResources().getColor(R.color.color_66);
            int height=DimenUtils.dip2px(this, 30);
            for (String s:configShowDatas) {
                // An entry such as "Dept,Sales" gives the label "Dept" and the value "Sales"; text
                // after a second comma is not shown.
                String[] strs=s.split(",");
                LinearLayout ll=new LinearLayout(this);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setGravity(Gravity.CENTER_VERTICAL);

                TextView tvName=new TextView(this);
                tvName.setTextColor(lcolor);
                tvName.setTextSize(15);
                tvName.setText(strs[0]);
                LinearLayout.LayoutParams pName=new LinearLayout.LayoutParams(DimenUtils.dip2px(this, 100), height);
                pName.gravity=Gravity.CENTER_VERTICAL;
                ll.addView(tvName,pName);

                TextView tvD=new TextView(this);
                tvD.setTextColor(color);
                tvD.setTextSize(15);
                // An entry without a comma leaves the value view empty; an empty value or the
                // literal text "null" shows the "none" placeholder instead.
                if (strs.length>1) {
                    tvD.setText(NullU.isNotNull(strs[1])&&!"null".equals(strs[1])?strs[1]:"无");
                }

                LinearLayout.LayoutParams pD=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                pD.width=0;
                pD.weight=1;
                pD.gravity=Gravity.CENTER_VERTICAL;

                ll.addView(tvD,pD);
                llConfig.addView(ll,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }else {
            llConfig.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one 44 dp row per chosen insurance product showing its name and its per-person price
     * multiplied by the passenger count of the first order. Tapping a name opens that product's
     * purchase notes; with no products the section is hidden.
     */
    private void addInsuranceInfo() {
        if (insurances==null||insurances.size()==0) {//无保险信息
            llInsurance.setVisibility(View.GONE);
        }else {
            int count=orderlist.get(0).getPassengers().size();
            for (int i = 0; i < insurances.size(); i++) {
                final MobileInsuranceProduct insu=insurances.get(i);
                View vChild=LayoutInflater.from(this).inflate(R.layout.flight_order_confirm_insurance_list_item, null);
                TextView tvName=(TextView) vChild.findViewById(R.id.flight_order_confirm_insurance_list_item_tv_name);
                TextView tvCount=(TextView) vChild.findViewById(R.id.flight_order_confirm_insurance_list_item_tv_count);
                View vLine=vChild.findViewById(R.id.flight_order_confirm_insurance_list_item_v_line);

                tvName.setText(insu.getInsuranceName());
                // The text is the price, "/人*" and the count, so a price of 20 with three
                // passengers reads as the price followed by "/人*3".
                tvCount.setText("￥"+insu.getPrice()+"/人"+"*"+count);
                // The divider under the last row is hidden so the list ends without a line.
                if (i==insurances.size()-1)
                    vLine.setVisibility(View.GONE);

                LinearLayout.LayoutParams lPram=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lPram.height=DimenUtils.dip2px(this, 44);
                llInsurance.addView(vChild,lPram);
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showInsuranceNotice(insu.getBuyDesc());
                    }
                });
            }
        }
    }

    /**
     * Converts the simple HTML in a purchase description to plain text: bold tags are removed and
     * both break-tag spellings become newlines, then the text is shown in a notice popup.
     */
    private void showInsuranceNotice(String desc) {
        CommNoticePopupWindow window=new CommNoticePopupWindow(this);
        window.showPop(desc.replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("<br />", "\n").replaceAll("<br/>", "\n"));
    }

    /**
     * Adds one line per passenger whose check-in flag is exactly "Y", showing the name plus the
     * window/aisle and row names looked up from their codes. When no line was added, the outer
     * check-in block is hidden.
     */
    private void addCheckInInfo(List<MobilePassenger> passengers) {
        int color=getResources().getColor(R.color.black_3);
        for (MobilePassenger p : passengers) {
            if (p.getIsCheckIn()!=null&&p.getIsCheckIn().equals("Y")) {
                TextView tvName=new TextView(this);
                tvName.setTextColor(color);
                tvName.setTextSize(15);

                String window=FlightUtil.getFlightCheckInNameFromCode(p.getWindowOrAisle());
                String row=FlightUtil.getFlightCheckInNameFromCode(p.getFrontOrBack());

                tvName.setText(p.getEmployeeName()+" "+("Y".equals(p.getIsCheckIn())?(window+" "+row):"无须值机"));
                LinearLayout.LayoutParams pName=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                pName.height=DimenUtils.dip2px(this, 30);
                pName.gravity= Gravity.CENTER_VERTICAL;
                tvName.setLayoutParams(pName);
                llCheckIn.addView(tvName);
            }
        }
        // The child count is 0 exactly when no passenger had the "Y" flag, which is what hides the
        // block.
        if (llCheckIn.getChildCount()==0) {
            findViewById(R.id.activity_flight_order_confirm_layout_ll_check_in_outer).setVisibility(View.GONE);
        }
    }

    /**
     * Adds two lines per passenger: the name with the ticket type, and the card type with the card
     * number as returned by Util.getHideCardIdString.
     */
    private void addPassengerInfo(List<MobilePassenger> passengers) {
        int color=getResources().getColor(R.color.black_3);
        for (MobilePassenger p : passengers) {
            TextView tvName=new TextView(this);
            tvName.setTextColor(color);
            tvName.setTextSize(15);
            tvName.setText(p.getEmployeeName()+" ("+PassengerUtil.getTicketTypeFromCode(p.getTicketType())+")");
            LinearLayout.LayoutParams pName=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first passenger gets no top margin; each later one gets 15 dp to separate it
            // from the previous card line.
            if (llPassengers.getChildCount()>0) {
                pName.topMargin=DimenUtils.dip2px(this, 15);
            }
            tvName.setLayoutParams(pName);
            llPassengers.addView(tvName);

            TextView tvCardInfo=new TextView(this);
            tvCardInfo.setTextColor(color);
            tvCardInfo.setTextSize(13);
            tvCardInfo.setText(PassengerUtil.getCardStringFromCardId(p.getCardType())+Util.getHideCardIdString(p.getCardId()));
            LinearLayout.LayoutParams pCard=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pCard.topMargin=DimenUtils.dip2px(this, 10);
            tvCardInfo.setLayoutParams(pCard);
            llPassengers.addView(tvCardInfo);
        }
    }


    /**
     * Builds the two round-trip summary lines for each direction. It reads backFlight and backCap,
     * so it is called only when isRoundTrip is set.
     */
    private void showRoundInfo() {
        //去程
        StringBuffer sbGotime=new StringBuffer();
        Date goDate=goFlight.getTakeoffDate();
        // The time line is the date, the weekday, takeoff and landing times joined by "-", then
        // the cabin grade name.
        sbGotime.append(DateU.format(goDate, "MM月dd日"));
        sbGotime.append(" ");
        sbGotime.append("周"+DateU.getChineseDayOfWeekForDate(goDate));
        sbGotime.append(" ");
        sbGotime.append(FlightUtil.getTime(goFlight.getTakeoffTime()));
        sbGotime.append("-");
        sbGotime.append(FlightUtil.getTime(goFlight.getLandingTime()));
        sbGotime.append(" ");
        sbGotime.append(goCap.getCabinGradeName());
        tvRoundGoTime.setText(sbGotime.toString());

        // The port line is the takeoff port with its terminal, "-", the landing port with its
        // terminal, a space, then the airline name directly followed by the flight number; missing
        // terminals are left out.
        StringBuffer sbGoPort=new StringBuffer();
        sbGoPort.append(goFlight.getTakeoffPortName());
        if (NullU.isNotNull(goFlight.getFromTerminal())) {
            sbGoPort.append(goFlight.getFromTerminal());
        }
        sbGoPort.append("-");
        sbGoPort.append(goFlight.getLandingPortName());
        if (NullU.isNotNull(goFlight.getToTerminal())) {
            sbGoPort.append(goFlight.getToTerminal());
        }
        sbGoPort.append(" ");
        sbGoPort.append(goFlight.getAirlineCompanyName());
        sbGoPort.append(goFlight.getFltno());
        tvRoundGoPort.setText(sbGoPort.toString());


        //返程
        StringBuffer sbBacktime=new StringBuffer();
        Date backDate=backFlight.getTakeoffDate();
        sbBacktime.append(DateU.format(backDate, "MM月dd日"));
        sbBacktime.append(" ");
        sbBacktime.append("周"+DateU.getChineseDayOfWeekForDate(backDate));
        sbBacktime.append(" ");
        sbBacktime.append(FlightUtil.getTime(backFlight.getTakeoffTime()));
        sbBacktime.append("-");
        sbBacktime.append(FlightUtil.getTime(backFlight.getLandingTime()));
        sbBacktime.append(" ");
        sbBacktime.append(backCap.getCabinGradeName());
        tvRoundBackTime.setText(sbBacktime.toString());

        StringBuffer sbBackPort=new StringBuffer();
        sbBackPort.append(backFlight.getTakeoffPortName());
        if (NullU.isNotNull(backFlight.getFromTerminal())) {
            sbBackPort.append(backFlight.getFromTerminal());
        }
        sbBackPort.append("-");
        sbBackPort.append(backFlight.getLandingPortName());
        if (NullU.isNotNull(backFlight.getToTerminal())) {
            sbBackPort.append(backFlight.getToTerminal());
        }
        sbBackPort.append(" ");
        sbBackPort.append(backFlight.getAirlineCompanyName());
        sbBackPort.append(backFlight.getFltno());
        tvRoundBackPort.setText(sbBackPort.toString());
    }

    /**
     * Binds click and check listeners after initView; the round-trip detail row is bound only when
     * the ViewStub was inflated.
     */
    private void initListener() {
        backPress.setOnClickListener(this);
        btnConfrim.setOnClickListener(this);
        ivService.setOnClickListener(this);
        tvChangeRefund.setOnClickListener(this);
        tvPriceDetail.setOnClickListener(this);
        tvBatteryNotice.setOnClickListener(this);
        if (llRoundDetail!=null) {
            llRoundDetail.setOnClickListener(this);
        }
        cbBattery.setOnCheckedChangeListener(this);
        cbNotice.setOnCheckedChangeListener(this);
        tvCheckIn.setOnClickListener(this);
    }

    /**
     * Taps within the short window detected by MyApplication.isFastClick are dropped, so a double
     * tap on confirm does not start two bookings.
     */
    @Override
    public void onClick(View v) {
        if (MyApplication.isFastClick()) {
            return;
        }else {
            switch (v.getId()) {
                case R.id.activity_flight_order_confirm_layout_back_pressview:
                    finishActivity();
                    break;
                case R.id.activity_flight_order_confirm_layout_iv_service:
                    OnLineServiceUtil.getInstance().startOnlineServicePage(this);
                    break;
                case R.id.activity_flight_order_confirm_layout_tv_price_detail:
                    showPriceDetail();
                    break;
                case R.id.activity_flight_order_confirm_layout_tv_change_refund_info:
                    showRoundChangeAndRefundInfo();
                    break;
                case R.id.activity_flight_order_confirm_layout_tv_check_in:
                    showCheckInExplain();
                    break;
                case R.id.activity_flight_order_confirm_layout_tv_battery:
                    showBatteryNotice();
                    break;
                // The three steps must stay in this order: getCardTypes fills types, the converter
                // needs types to turn labels into codes, and the submit tasks send the converted
                // list.
                case R.id.activity_flight_order_confirm_layout_btn_confirm:
                    getCardTypes();
                    convertCardTypeNameToCodeAndCheckInCode();
                    submitFlightOrder();
                    break;
                case R.id.flight_inland_order_round_trip_info_ll:
                    showRoundFlightInfo();
                    break;

                default:
                    break;
            }
        }

    }

    private void showCheckInExplain() {
        String explain=getStringFromId(R.string.flight_inland_check_in_explain);
        CommNoticePopupWindow window=new CommNoticePopupWindow(this);
        window.showPop(explain);
    }

    /**
     * Shows the price breakdown using the same date and standard-price rules as the total in
     * initView, plus the chosen insurance products and the first order's passengers.
     */
    private void showPriceDetail() {
        MobileAirTicketOrderNew maton=orderlist.get(0);
        List<MobilePassenger> mPassengers=orderlist.get(0).getPassengers();
        InlandPriceDetailPop priceDetailPop=new InlandPriceDetailPop(this);
        Date date =null;
        if (isRoundTrip) {
            date =backFlight.getTakeoffDate();
        }else {
            date =goFlight.getTakeoffDate();
        }
        priceDetailPop.showPopMp(date, goFlight.getStandardPrice(), isRoundTrip?backFlight.getStandardPrice():0, goCap, backCap,
                insurances, mPassengers);
    }

    private void showRoundFlightInfo() {
        FlightInlandInfoPop pop=new FlightInlandInfoPop(this, goFlight, backFlight);
        pop.showPop();
    }

    /**
     * The notice always lists the outbound cabin's rules; the return section is added only for a
     * round trip with a return cabin.
     */
    private void showRoundChangeAndRefundInfo() {
        StringBuffer sbInfo=new StringBuffer();
        sbInfo.append("去程\n");
        sbInfo.append(FlightUtil.getChangeAndRefundInfo(goCap));
        if (isRoundTrip&&NullU.isNotNull(backCap)) {
            sbInfo.append("返程\n");
            sbInfo.append(FlightUtil.getChangeAndRefundInfo(backCap));
        }
        CommNoticePopupWindow window=new CommNoticePopupWindow(this);
        window.showPop(sbInfo.toString());
    }

    private void showBatteryNotice() {
        BatteryNoticePopupWindow popupWindow=new BatteryNoticePopupWindow(this);
        popupWindow.showPop();
    }



    /**
     * Prepares passengers for submission by changing the shared objects in place. A card type that
     * is not numeric is replaced by its numeric code. For passengers flagged "N", the window label
     * becomes WINDOW and any other value AISLE, and the front-row label becomes FRONT_ROW and any
     * other value BACK_ROW.
     */
    private void convertCardTypeNameToCodeAndCheckInCode() {
        for (int i = 0; i < orderlist.size(); i++) {
            MobileAirTicketOrderNew air=orderlist.get(i);
            List<MobilePassenger> ps=air.getPassengers();
            for (int j = 0; j < ps.size(); j++) {
                MobilePassenger p=ps.get(j);
                String type=p.getCardType();
                if (!NumberUtil.isNumeric(type)) {
                    p.setCardType(getCardTypeIdFromCardType(type));
                }

                if ("N".equals(p.getIsCheckIn())) {
                    String wa=p.getWindowOrAisle();
                    if ("靠窗".equals(wa))
                        wa="WINDOW";
                    else
                        wa="AISLE";
                    p.setWindowOrAisle(wa);

                    String fb=p.getFrontOrBack();
                    if("前排".equals(fb))
                        fb="FRONT_ROW";
                    else
                        fb="BACK_ROW";
                    p.setFrontOrBack(fb);
                }

                // The same passenger and order objects are put back in their slots, so the lists
                // keep their sizes and order.
                ps.set(j, p);
            }
            air.setPassengers(ps);
            orderlist.set(i, air);
        }
    }

    /**
     * Reverts numeric card types to their labels after a failed booking so that the next confirm
     * tap converts them again. Seat fields set by the forward conversion are left as codes.
     */
    private void convertCardTypeCodeToName() {
        for (int i = 0; i < orderlist.size(); i++) {
            MobileAirTicketOrderNew air=orderlist.get(i);
            List<MobilePassenger> ps=air.getPassengers();
            for (int j = 0; j < ps.size(); j++) {
                MobilePassenger p=ps.get(j);
                String type=p.getCardType();
                if (NumberUtil.isNumeric(type)) {
                    p.setCardType(getCardTypeFromIdStr(type));
                    ps.set(j, p);
                }
            }
            air.setPassengers(ps);
            orderlist.set(i, air);
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Logs the orders as JSON and shows a progress dialog that each task's onPostExecute
     * dismisses. The pay-first mode wins over all others; otherwise private travel, then company
     * travel without an application, then company travel with a new or an existing trip bill
     * select the task.
     */
    private void submitFlightOrder() {
        L.i(new Gson().toJson(orderlist).toString());
        showDialog("订单提交中……");
        if (cashCount) {
            new BookCashCountAirTicketTask(sessionId, orderlist).execute();
        }else if(!isCompany){//因私
            new bookPersonalAirTicketTask(sessionId, orderlist).execute();
        }else if (isCompany&&!MyApplication.loginNewResult.getUserInfo().isNeedSubmitApply()) {
            new FlightOrderConfirmPersonTask(sessionId, orderlist).execute();
        }else {//因公
            if (billId==-1) {//新建行程
                new FlightOrderCompanyNewTripTask(sessionId, orderlist,billNew,journeyList).execute();
            }else {//选择行程
                // The existing bill is identified only by billId; errandBill itself is not sent.
                new FlightOrderCompanySelectedTripTask(sessionId, billId, orderlist).execute();
            }
        }
    }

    /**
     * Both checkboxes re-evaluate the same rule, so ticking them in either order enables confirm.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.activity_flight_order_confirm_layout_cb_battery:
                enableOrderButton();
                break;
            case R.id.activity_flight_order_confirm_layout_cb_notice:
                enableOrderButton();
                break;
            default:
                break;
        }
    }

    /**
     * Confirm is enabled only while both the battery notice and the booking notice are ticked;
     * unticking either disables it again.
     */
    private void enableOrderButton() {
        btnConfrim.setEnabled(cbBattery.isChecked()&&cbNotice.isChecked());
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Called after a pay-first or private booking succeeds. It records the amount, opens the
     * payment choice screen for the order number, and 500 ms later, through a Handler created
     * here, asks ActivityManager to close its tracked list of activities.
     */
    public void startPayChoiceActivity(String order) {
        saveOrderAmount();
        Intent intent=new Intent(this, PayChoiceActivity.class);
        intent.putExtra("pay.order", order);
        intent.putExtra("mode", PayChoiceActivity.PAY_MODE_FLIGHT);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                ActivityManager.getManager().finishListActivity();
            }
        }, 500);
    }

    /**
     * Opens the result screen with the travel type, the success flag and a message; the amount is
     * recorded only when the result is a success. This activity is not finished here.
     */
    public void startOrderCompleteActivity(boolean result,String text) {
        if (result) {
            saveOrderAmount();
        }
        Intent intent=new Intent(this, OrderCompleteActivity.class);
        intent.putExtra("mode", OrderCompleteActivity.MODE_FLIGHT);
        intent.putExtra("iscompany", isCompany);
        intent.putExtra("state", result);
        intent.putExtra("showtext", text);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Books a pay-first order with the company agent. The invoice flag is set when the first order
     * carries a receipt address.
     */
    class BookCashCountAirTicketTask extends AsyncTask<Void, Void, String>{
        private String sessionID;
        private List<MobileAirTicketOrderNew> orderlist;
        private boolean isNeedInvoice=false;

        public BookCashCountAirTicketTask(String sessionID,List<MobileAirTicketOrderNew> orderlist) {
            this.sessionID=sessionID;
            this.orderlist=orderlist;
            if (orderlist.get(0).getCommonAddress()!=null) {
                isNeedInvoice=true;
            }
        }

        /**
         * A null or empty result counts as failure with no message. A result containing "success"
         * yields the order number after the first "@", for example "success@123" gives "123", and
         * leads to payment. Any other result shows the text after "@", or the whole text when
         * there is no "@", since indexOf returns -1 and the substring then starts at 0.
         */
        @Override
        protected void onPostExecute(String result) {

            if (result==null||result.length()==0) {//预订失败
                convertCardTypeCodeToName();
                startOrderCompleteActivity(false, "");
            }else {
                if (result.contains("success")) {
                    String order=result.substring(result.indexOf("@")+1);
                    showTaost("预订成功！订单号："+order);
                    startPayChoiceActivity(order);
                    L.i("预订机票返回数据："+result);
                }else {
                    convertCardTypeCodeToName();
                    startOrderCompleteActivity(false, result.substring(result.indexOf("@")+1));
                }
            }
            dismissDialog();

        }

        /**
         * Any exception is printed and null is returned, which onPostExecute treats as a failed
         * booking.
         */
        @Override
        protected String doInBackground(Void... params) {
            String s=null;
            try {
                s=AgentFactory.getAgent().bookCpAirTicket(null, sessionID, orderlist,isNeedInvoice);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }
    }




    /**
     * Same flow as the pay-first task but booked through the personal agent, with the success
     * message shown through Tools.showInfo before payment.
     */
    class bookPersonalAirTicketTask extends AsyncTask<Void, Void, String>{
        private String sessionID;
        private List<MobileAirTicketOrderNew> orderlist;
        private boolean isNeedInvoice=false;

        public bookPersonalAirTicketTask(String sessionID,List<MobileAirTicketOrderNew> orderlist) {
            this.sessionID=sessionID;
            this.orderlist=orderlist;
            if (orderlist.get(0).getCommonAddress()!=null) {
                isNeedInvoice=true;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            if (result==null||result.length()==0) {//预订失败
                convertCardTypeCodeToName();
                startOrderCompleteActivity(false, "");
            }else {
                if (result.contains("success")) {
                    String order=result.substring(result.indexOf("@")+1);
                    Tools.showInfo(FlightOrderConfirmActivity.this, "预订成功！订单号："+order);
                    startPayChoiceActivity(order);
                    L.i("预订机票返回数据："+result);
                }else {
                    convertCardTypeCodeToName();
                    startOrderCompleteActivity(false, result.substring(result.indexOf("@")+1));
                }
            }
            dismissDialog();

        }

        @Override
        protected String doInBackground(Void... params) {
            String s=null;
            try {
                s=AgentFactory.getAgentPersonal().bookPersonalAirTicket(null, sessionID, orderlist,isNeedInvoice);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }
    }

    /**
     * Company booking used when no application is required; success goes straight to the result
     * screen rather than to payment.
     */
    class FlightOrderConfirmPersonTask extends AsyncTask<Void, Void, String>{
        private String sessionID;
        private List<MobileAirTicketOrderNew> orderlist;
        public FlightOrderConfirmPersonTask(String sessionID,List<MobileAirTicketOrderNew> orderlist) {
            this.sessionID=sessionID;
            this.orderlist=orderlist;
        }

        @Override
        protected void onPostExecute(String result) {

            if (result==null||result.length()==0) {//预订失败
                convertCardTypeCodeToName();
                startOrderCompleteActivity(false, "");
            }else {
                if (result.contains("success")) {
                    startOrderCompleteActivity(true, "");
                    L.i("预订机票返回数据："+result);
                }else {
                    convertCardTypeCodeToName();
                    startOrderCompleteActivity(false, result.substring(result.indexOf("@")+1));
                }
            }
            dismissDialog();

        }

        @Override
        protected String doInBackground(Void... params) {
            String s=null;
            try {
                // Sent with the flag false and no bill; exceptions leave the result null, which is
                // handled as failure.
                s=AgentFactory.getAgent().bookAirTicket(null, sessionID, orderlist,false,null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }
    }

    /**
     * 因公出差新建行程预订机票
     *
     *
     */
    class FlightOrderCompanyNewTripTask extends AsyncTask<Void, Void, String>{
        /**
         * Books company travel together with the new trip bill and its journeys built on the
         * previous screen; journeyList may be null when no journeys were passed.
         */
        private String sessionID;
        private List<MobileAirTicketOrderNew> orderlist;
        private MobileErrandBillNew billNew;
        private List<MobileJourneyInfo> journeyList;

        public FlightOrderCompanyNewTripTask(String sessionID,List<MobileAirTicketOrderNew> orderlist,MobileErrandBillNew billNew,List<MobileJourneyInfo> journeyList) {
            this.sessionID=sessionID;
            this.orderlist=orderlist;
            this.billNew=billNew;
            this.journeyList=journeyList;
        }

        /**
         * Success goes straight to the result screen; failures revert card types and show the text
         * after "@", as in the other tasks.
         */
        @Override
        protected void onPostExecute(String result) {

            if (result==null||result.length()==0) {//预订失败
                convertCardTypeCodeToName();
                startOrderCompleteActivity(false, "");
            }else {
                if (result.contains("success")) {
                    startOrderCompleteActivity(true, "");
                    L.i("预订机票返回数据："+result);
                }else {
                    convertCardTypeCodeToName();
                    startOrderCompleteActivity(false, result.substring(result.indexOf("@")+1));
                }
            }
            dismissDialog();

        }

        @Override
        protected String doInBackground(Void... params) {
            String s=null;
            try {
                s=AgentFactory.getAgent().bookAirTicketWithErrandBill(null, sessionID, orderlist,true,billNew,journeyList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }
    }


    /**
     * 因公出差选择行程预订机票
     *
     *
     */
    class FlightOrderCompanySelectedTripTask extends AsyncTask<Void, Void, String>{
        /**
         * Books company travel against an existing trip bill identified by its id; success and
         * failure are handled as in the new-trip task.
         */
        private String sessionID;
        private List<MobileAirTicketOrderNew> orderlist;
        private long billID;

        public FlightOrderCompanySelectedTripTask(String sessionID,long billID,List<MobileAirTicketOrderNew> orderlist) {
            this.sessionID=sessionID;
            this.billID=billID;
            this.orderlist=orderlist;
        }

        @Override
        protected void onPostExecute(String result) {
            L.e("000000000000000000000:"+result);
            if (result==null||result.length()==0) {//预订失败
                convertCardTypeCodeToName();
                startOrderCompleteActivity(false, "");
            }else {
                if (result.contains("success")) {
                    startOrderCompleteActivity(true, "");
                    L.i("预订机票返回数据："+result);
                }else {
                    convertCardTypeCodeToName();
                    startOrderCompleteActivity(false, result.substring(result.indexOf("@")+1));
                }
            }
            dismissDialog();

        }

        @Override
        protected String doInBackground(Void... params) {
            String result=null;
            HessianAgent agent = AgentFactory.getAgent();
            try {
                result = agent.bookAirTicket4SelectedErrand(null, sessionID, billID,orderlist);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * Builds the card-type labels from a string resource of entries separated by ";" where each
     * entry is "key>label"; for example "a>X;b>Y" gives [X, Y]. Every entry needs a ">", and both
     * converters expect at least eight labels. The list is rebuilt on each call.
     */
    private List<String> getCardTypes() {
        String temp=getString(R.string.str_card_type_array);
        types=new ArrayList<String>();
        String[] arr=temp.split(";");
        for (String s : arr) {
            String[] strs=s.split(">");
            types.add(strs[1]);
        }
        return types;
    }

    /**
     * Maps a label to its code by position: labels 0 to 7 give codes 0, 1, 3, 4, 5, 6, 7 and 2, so
     * the label at position 7 gives "2". An unmatched label falls back to "0".
     */
    private String getCardTypeIdFromCardType(String type){
        return type.equals(types.get(0))?"0":
            type.equals(types.get(1))?"1":
                type.equals(types.get(2))?"3":
                    type.equals(types.get(3))?"4":
                        type.equals(types.get(4))?"5":
                            type.equals(types.get(5))?"6":
                                type.equals(types.get(6))?"7":type.equals(types.get(7))?"2":"0";
    }

    /**
     * Reverses the mapping in getCardTypeIdFromCardType, so code 2 gives the label at position 7
     * and code 3 the label at position 2. A null id is read as 0, and any code outside 0 to 7
     * falls back to the first label.
     */
    private String getCardTypeFromIdStr(String id){
        int t=Integer.parseInt(id==null?"0":id);
        String card=null;
        switch (t) {
            case 0:
                card=types.get(0);
                break;
            case 1:
                card=types.get(1);
                break;
            case 2:
                card=types.get(7);
                break;
            case 3:
                card=types.get(2);
                break;
            case 4:
                card=types.get(3);
                break;
            case 5:
                card=types.get(4);
                break;
            case 6:
                card=types.get(5);
                break;
            case 7:
                card=types.get(6);
                break;
            default:
                card=types.get(0);
                break;
        }
        return card;
    }

    /**
     * 保存订单金额
     *
     */
    private void saveOrderAmount() {
        // Records the amount twice: once cast to int, so 1240.6 becomes 1240, and once in full
        // together with the passenger count and the average per passenger, for example 1240.0 over
        // two passengers gives 620.0. The category label follows MyApplication.isCompany rather
        // than the isCompany field.
        PayForStatisticalBiz.getInstance().countOrderPrice(this, "flight", (int)totalPrice);

        int passengerNum=orderlist.get(0).getPassengers().size();
        PayForStatisticalBiz.getInstance().pay(totalPrice, MyApplication.isCompany? "机票_因公":"机票_因私", passengerNum, totalPrice/passengerNum);
    }
}
