/*
 * Shows the detail of one flight order, loaded by the order number passed in the intent. onCreate
 * reads the intent extras, and that step also starts the presenter request; it then finds the
 * views and wires the clicks. The presenter answers with either successBusinessFlight or
 * successPersonalFlight, chosen by MyApplication.isCompany. Those callbacks fill the scroll view,
 * which stays hidden until then. The business path also requests approvers, which arrive through
 * successApprovers. The stored ticket or bill is shared state: the click handlers and the section
 * builders read it, and each picks which one by checking the same isCompany flag.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.common.bll.OnLineServiceUtil;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.flight.popview.FlightInlandInfoPop;
import com.talletia.bee2c.flight.popview.InlandOrderTicketPriceDetailPop;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.flight.view.CommFlightInlandInfoLayout;
import com.talletia.bee2c.mvpview.FlightOrderTicketDetailView;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.presenter.FlightOrderTicketPresenter;
import com.talletia.bee2c.presenter.impl.FlightOrderTicketPresenterImpl;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.InsuranceUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.ApproveStateLayout;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileAirBill;
import com.talletia.etc.model.mobile.MobileAirBillFlight;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileCommonAddress;
import com.talletia.etc.model.mobile.MobileInsuranceOrder;
import com.talletia.etc.model.mobile.MobileOrderFlightV;
import com.talletia.etc.model.mobile.MobilePassenger;
import com.talletia.etc.model.mobile.MobileTicketV;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view. The typed success callbacks fill the screen, error shows a toast,
 * and the progress callbacks map to the base activity's dialog.
 */
public class FlightOrderTicketDetailActivity extends Bee2cBaseActivity implements View.OnClickListener, FlightOrderTicketDetailView {

    private PressImageView mReturnView;
    private ImageView mPhoneImg, mHomeImg;
    private ScrollView mSc;
    private TextView tvOrderStatus, mTotalPriceText, tvOrderReminder;
    private TextView tvChangeRefund, tvContact, tvReimburse;
    private LinearLayout llRoundDetail, llPassengers, llOrderInfo, llInsurance, llConfig, llReimburse;
    private HorizontalScrollView scApprove;
    private Button btnPay;
    private View vOrderPayStatus;
    /**
     * Set from the "need.pay" extra. It controls the pay button, the reminder text and the status
     * line under the price.
     */
    private boolean needPay = false;
    /**
     * Read from the intent only when needPay is true, so otherwise it stays null. The pay button,
     * its only user, is hidden in that case.
     */
    private String payOrderNum;

    /**
     * Becomes -1 when the "orderId" extra is missing. The same number is sent for both the ticket
     * request and the approvers request.
     */
    private long orderNum;

    /**
     * Filled only when isCompany is true; personalAirBill stays null then, and the reverse holds
     * for personal users. Every reader branches on the same flag before touching either field.
     */
    private MobileTicketV businessTicket;
    private MobileAirBill personalAirBill;

    /**
     * Created lazily in getFlightDetail, so it exists before any callback uses it, including the
     * approvers request.
     */
    private FlightOrderTicketPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView reads needPay to set the pay
        // button's visibility. initData also starts the network request, so the display methods
        // rely on the result arriving after onCreate has found the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_orderticket_detail_layout);
        initData();
        initView();
        initLinstener();
    }

    /**
     * Reuses the presenter if one already exists. The order type picks the request, and its result
     * comes back through the matching success callback or through error.
     */
    private void getFlightDetail() {
        if (presenter == null) {
            presenter = new FlightOrderTicketPresenterImpl(this);
        }
        if (MyApplication.isCompany) {
            presenter.getBusinessFlightOrderTicket(orderNum);
        } else {
            presenter.getPersonalFlightOrderTicket(orderNum);
        }
    }

    /**
     * Only finds views and sets the first visibilities. Their content is filled once the order
     * data arrives.
     */
    private void initView() {
        mReturnView = (PressImageView) findViewById(R.id.comm_order_ticket_title_back); //返回按钮
        mPhoneImg = (ImageView) findViewById(R.id.comm_order_ticket_title_iv_online_service); //在线客服
        mHomeImg = (ImageView) findViewById(R.id.comm_order_ticket_title_iv_home); //首页
        mSc = (ScrollView) findViewById(R.id.activity_flight_order_ticket_detail_sc);
        tvOrderStatus = (TextView) findViewById(R.id.order_ticket_wait_pay_layout_tv_status);
        mTotalPriceText = (TextView) findViewById(R.id.order_ticket_wait_pay_layout_tv_price);
        tvOrderReminder = (TextView) findViewById(R.id.order_ticket_wait_pay_layout_tv_reminder);
        vOrderPayStatus = findViewById(R.id.order_ticket_wait_pay_layout_v_line);
        tvChangeRefund = (TextView) findViewById(R.id.activity_flight_order_ticket_detail_tv_change_info);
        llRoundDetail = (LinearLayout) findViewById(R.id.activity_flight_order_ticket_detail_ll_flight_info);
        llPassengers = (LinearLayout) findViewById(R.id.activity_flight_order_ticket_detail_ll_passengers);
        tvContact = (TextView) findViewById(R.id.activity_flight_order_ticket_detail_tv_contact_info);
        llOrderInfo = (LinearLayout) findViewById(R.id.activity_flight_order_ticket_detail_ll_order_info);
        llInsurance = (LinearLayout) findViewById(R.id.activity_flight_order_ticket_detail_ll_insurance);
        llConfig = (LinearLayout) findViewById(R.id.activity_flight_order_ticket_detail_ll_config);
        llReimburse = (LinearLayout) findViewById(R.id.activity_flight_order_ticket_detail_ll_reimburse_bill);
        tvReimburse = (TextView) findViewById(R.id.activity_flight_order_ticket_detail_tv_reimburse_bill);
        scApprove = (HorizontalScrollView) findViewById(R.id.activity_flight_order_ticket_detail_sc_approve);
        btnPay = (Button) findViewById(R.id.activity_flight_order_ticket_detail_btn_pay);
        btnPay.setVisibility(needPay ? View.VISIBLE : View.GONE);

        // Keeps the whole detail area hidden until a success callback has filled it, so an empty
        // form is never shown.
        mSc.setVisibility(View.GONE);

    }

    /**
     * Only these six views are routed to onClick. The insurance rows get their own listeners when
     * they are built.
     */
    private void initLinstener() {
        mReturnView.setOnClickListener(this);
        mPhoneImg.setOnClickListener(this);
        mHomeImg.setOnClickListener(this);
        tvChangeRefund.setOnClickListener(this);
        mTotalPriceText.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; any id not listed is ignored.
        switch (v.getId()) {
            case R.id.activity_flight_order_ticket_detail_tv_change_info:
                showChangeAndRefundInfo();
                break;
            case R.id.activity_flight_order_ticket_detail_btn_pay:
                payOrder();
                break;
            case R.id.comm_order_ticket_title_back:
                finishActivity();
                break;
            case R.id.comm_order_ticket_title_iv_online_service:
                OnLineServiceUtil.getInstance().startOnlineServicePage(this);
                break;
            case R.id.comm_order_ticket_title_iv_home:
                ActivityManager.getManager().goHomePage();
                break;
            case R.id.order_ticket_wait_pay_layout_tv_price:
                showPriceDetailInfo();
                break;
        }
    }

    /**
     * Builds one text from the refund and change rules of the outbound flight, plus the return
     * flight when there is one, and shows it in a notice popup. It reads the loaded ticket or
     * bill, so it relies on the data having arrived first.
     */
    private void showChangeAndRefundInfo() {
        StringBuffer sbInfo = new StringBuffer();
        sbInfo.append("去程\n");
        if (MyApplication.isCompany) {
            sbInfo.append(FlightUtil.getChangeAndRefundInfoFromInlandOrderBusiness(businessTicket.getTripFlight()));
            if (NullU.isNotNull(businessTicket.getReturnFlight())) {
                sbInfo.append("返程\n");
                sbInfo.append(FlightUtil.getChangeAndRefundInfoFromInlandOrderBusiness(businessTicket.getReturnFlight()));
            }
        } else {
            List<MobileAirBillFlight> flights = personalAirBill.getFlights();
            MobileAirBillFlight go = null;
            MobileAirBillFlight back = null;
            // A flight whose type equals "GO" (case-insensitive) counts as outbound, and any other
            // type counts as return. If several flights share a kind, the last one in the list
            // wins.
            for (MobileAirBillFlight flight : flights) {
                if ("GO".equalsIgnoreCase(flight.getFlightType())) {
                    go = flight;
                } else {
                    back = flight;
                }
            }
            sbInfo.append(FlightUtil.getChangeAndRefundInfoFromInlandOrderPersonal(go));
            if (NullU.isNotNull(back)) {
                sbInfo.append("返程\n");
                sbInfo.append(FlightUtil.getChangeAndRefundInfoFromInlandOrderPersonal(back));
            }
        }
        CommNoticePopupWindow window = new CommNoticePopupWindow(this);
        window.showPop(sbInfo.toString());
    }

    private void payOrder() {
        // Opens the payment chooser in flight mode, with the pay order number read from the intent
        // and "start.mode" set to false.
        Intent intent = new Intent(this, PayChoiceActivity.class);
        intent.putExtra("mode", PayChoiceActivity.PAY_MODE_FLIGHT);
        intent.putExtra("pay.order", payOrderNum);
        intent.putExtra("start.mode", false);
        startActivity(intent);
    }

    /**
     * 显示去返程信息
     */
    private void showRoundInfoPop() {
        // Passes whichever order object is loaded to the same popup class.
        if (MyApplication.isCompany) {
            FlightInlandInfoPop pop = new FlightInlandInfoPop(this, businessTicket);
            pop.showPop();
        } else {
            FlightInlandInfoPop pop = new FlightInlandInfoPop(this, personalAirBill);
            pop.showPop();
        }
    }

    /**
     * Shown when the total price is tapped. It gives the popup the business ticket or the personal
     * bill.
     */
    private void showPriceDetailInfo() {
        InlandOrderTicketPriceDetailPop priceDetailPop = new InlandOrderTicketPriceDetailPop(this);
        if (MyApplication.isCompany) {
            priceDetailPop.showPop(businessTicket);
        } else {
            priceDetailPop.showPop(personalAirBill);
        }
    }

    private void initData() {
        Intent in = getIntent();
        needPay = in.getBooleanExtra("need.pay", false);
        // A missing id yields -1, which is still sent to the presenter.
        orderNum = in.getLongExtra("orderId", -1);
        if (needPay) {
            payOrderNum = in.getStringExtra("pay.order.num");
        }
        // Starts the load here, so the request is already on its way before initView runs.
        getFlightDetail();
    }

    @Override
    public void successBusinessFlight(MobileTicketV ticketV) {
        // The field must be set before showing, because every builder reads it. Approvers are
        // requested only after the ticket is drawn, and only on this business path.
        businessTicket = ticketV;
        showBusinesssFlightTicket();
        presenter.getApprovers(orderNum);
    }

    private void showBusinesssFlightTicket() {
        // Hides the reminder and status line when no payment is needed; otherwise the layout's own
        // visibility is kept. The pay button was already set in initView.
        if (!needPay) {
            vOrderPayStatus.setVisibility(View.GONE);
            tvOrderReminder.setVisibility(View.GONE);
        }
        tvOrderStatus.setText(businessTicket.getTenantOrderStatusName());
        //价格
        double price = FlightUtil.getInlandBusinessOrderPrice(businessTicket);
        //是否是往返,是否是往返展示返回的line
        MobileOrderFlightV goFlight = businessTicket.getTripFlight();
        // Logs the outbound flight as JSON through Gson, for debugging only.
        L.e("go:" + new Gson().toJson(goFlight).toString());
        // The third argument tells the layout whether a return flight follows. The fourth marks
        // this block as the outbound one.
        CommFlightInlandInfoLayout gLayout = new CommFlightInlandInfoLayout(this, goFlight, NullU.isNotNull(businessTicket.getReturnFlight()), true);
        llRoundDetail.addView(gLayout);
        //添加中间的线。。。。
        if (businessTicket.getReturnFlight() != null) {
            // Adds a 1-pixel divider with 12dp side margins between the outbound and return
            // blocks, then adds the return block with the flags reversed.
            MobileOrderFlightV backFlight = businessTicket.getReturnFlight();
            View vLine = new View(this);
            vLine.setBackgroundColor(getResources().getColor(R.color.chat));
            LinearLayout.LayoutParams pLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            pLine.leftMargin = DimenUtils.dip2px(this, 12);
            pLine.rightMargin = DimenUtils.dip2px(this, 12);
            llRoundDetail.addView(vLine, pLine);
            CommFlightInlandInfoLayout bLayout = new CommFlightInlandInfoLayout(this, backFlight, true, false);
            llRoundDetail.addView(bLayout);
        }


        // The price is a double shown as-is. For example, 1280 from FlightUtil displays as
        // "1280.0".
        mTotalPriceText.setText(String.valueOf(price));
        addPassengerInfo();
        // This method runs only on the business path, so the business branch is the one taken
        // here.
        String s = MyApplication.isCompany ? businessTicket.getContactName() + " " + businessTicket.getContactMobile() :
                personalAirBill.getContactName() + " " + personalAirBill.getContactMobile();
        tvContact.setText(s);
        addFlightOrderBaseInfo();
        addInsuranceInfo();
        addConfigInfo();
        // A null delivery address hides the reimbursement section.
        showReiceptBillInfo(businessTicket.getDeliverAddress());
        // Reveals the detail area only after all sections are built.
        mSc.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the reimbursement delivery text from the address. It uses up to three parts: a
     * delivery label, then a recipient line, then the address.
     */
    private void showReiceptBillInfo(MobileCommonAddress address) {
        if (NullU.isNotNull(address)) {
            StringBuffer sbAdd = null;
            try {
                sbAdd = new StringBuffer();
                if (NullU.isNotNull(address.getDelivery())) {
                    // The value "REGISTERED" picks the first label. Any other non-null value picks
                    // the second, and a null value adds no label line.
                    sbAdd.append(address.getDelivery().equals("REGISTERED") ? "挂号信" : "快递到付");
                    sbAdd.append("\n");
                }
                // The recipient line appears only when both the name and the phone are present.
                if (NullU.isNotNull(address.getRecipientName()) && NullU.isNotNull(address.getMobilePhone())) {
                    sbAdd.append(address.getRecipientName() + " " + address.getMobilePhone());
                    sbAdd.append("\n");
                }
                // Province, city, district and street are joined with no separator. The catch
                // prints the stack trace and keeps whatever text was built so far.
                sbAdd.append(address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress());
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvReimburse.setText(sbAdd.toString());
        } else {
            llReimburse.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the ticket's extInfo map into label and value rows. A null or empty map hides the
     * section.
     */
    private void addConfigInfo() {
        Map<String, String> configs = businessTicket.getExtInfo();
        if (NullU.isNotNull(configs) && configs.size() > 0) {
            int color = getResources().getColor(R.color.black_3);
            int lcolor = getResources().getColor(R.color.color_66);
            int height = DimenUtils.dip2px(this, 30);
            // Rows follow the map's own key iteration order. Each row has a minimum height of
            // 30dp.
            for (String key : configs.keySet()) {
                String value = configs.get(key);
                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setGravity(Gravity.CENTER_VERTICAL);
                ll.setMinimumHeight(height);

                TextView tvName = new TextView(this);
                tvName.setTextColor(lcolor);
                tvName.setTextSize(15);
                tvName.setText(key);

                // The key column is a fixed 100dp wide so the values line up. The value takes the
                // remaining width through weight 1.
                LinearLayout.LayoutParams pName = new LinearLayout.LayoutParams(DimenUtils.dip2px(this, 100), ViewGroup.LayoutParams.WRAP_CONTENT);
                pName.gravity = Gravity.CENTER_VERTICAL;
                ll.addView(tvName, pName);

                TextView tvD = new TextView(this);
                tvD.setTextColor(color);
                tvD.setTextSize(15);
                // A null value shows a fixed placeholder text instead.
                tvD.setText(NullU.isNotNull(value) ? value : "无");

                LinearLayout.LayoutParams pD = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                pD.width = 0;
                pD.weight = 1;
                pD.gravity = Gravity.CENTER_VERTICAL;
                ll.addView(tvD, pD);
                llConfig.addView(ll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            llConfig.setVisibility(View.GONE);
        }
    }

    /**
     * Lists one row per insurance key, with the count of orders under that key. A null or empty
     * list hides the section.
     */
    private void addInsuranceInfo() {
        List<MobileInsuranceOrder> insurances;
        if (MyApplication.isCompany) {
            insurances = businessTicket.getInsurances();
        } else {
            insurances = personalAirBill.getMobileInsurances();
        }
        if (insurances == null || insurances.size() == 0) {
            llInsurance.setVisibility(View.GONE);
        } else {
            Map<String, Integer> insOrderTypes = InsuranceUtil.getInstance().getInsuranceOrderKeyCount(insurances);
            // i counts every key, including skipped ones, so it tracks the key's position and not
            // the number of rows added.
            int i = 0;

            // The key and the order are final because the click listeners below capture them.
            for (final String key : insOrderTypes.keySet()) {
                final MobileInsuranceOrder insu = InsuranceUtil.getInstance().getSelInsOrder(key, insurances);
                // A key with no matching order adds no row but still advances i.
                if (insu == null) {
                    i++;
                    continue;
                }
                View vChild = LayoutInflater.from(this).inflate(R.layout.flight_order_confirm_insurance_list_item, null);
                TextView tvName = (TextView) vChild.findViewById(R.id.flight_order_confirm_insurance_list_item_tv_name);
                TextView tvCount = (TextView) vChild.findViewById(R.id.flight_order_confirm_insurance_list_item_tv_count);
                tvCount.setCompoundDrawablePadding(DimenUtils.dip2px(this, 12));
                Util.setTextViewDrawbleRight(tvCount, R.drawable.arrow_right, this);
                View vLine = vChild.findViewById(R.id.flight_order_confirm_insurance_list_item_v_line);

                tvName.setText(insu.getInsureName());
                // Shows the unit price times the count. For example, a prize of 20 with two orders
                // reads "￥20/人*2".
                tvCount.setText("￥" + insu.getInsurePrize() + "/人*" + String.valueOf(insOrderTypes.get(key)));
                // Hides the divider on the row at the last key position. With 3 keys, i is 2 on
                // the third one. If the last key was skipped, no row loses its divider.
                if (i == insOrderTypes.keySet().size() - 1) {
                    vLine.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams lPram = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every insurance row is a fixed 44dp tall, whatever the item layout says.
                lPram.height = DimenUtils.dip2px(this, 44);
                llInsurance.addView(vChild, lPram);

                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the name shows the insurance description in a notice popup.
                        showInsuranceNotice(insu.getInsureDesc());
                    }
                });
                tvCount.setOnClickListener(new View.OnClickListener() {//投保详情
                    @Override
                    public void onClick(View v) {
                        // Tapping the count opens the list of orders for this key.
                        startSelInsuActivity(key);
                    }
                });
                i++;
            }
        }
    }

    /**
     * Re-reads the loaded insurance list and keeps the orders whose insure code equals the key,
     * ignoring case. It passes them to the list screen as an ArrayList extra.
     */
    private void startSelInsuActivity(String key) {
        List<MobileInsuranceOrder> insurances;
        if (MyApplication.isCompany) {
            insurances = businessTicket.getInsurances();
        } else {
            insurances = personalAirBill.getMobileInsurances();
        }
        if (insurances == null || insurances.size() == 0) {
            // An empty list here hides the section instead of opening the screen.
            llInsurance.setVisibility(View.GONE);
        } else {
            List<MobileInsuranceOrder> selIns = new ArrayList<>();
            for (MobileInsuranceOrder ins : insurances) {
                if (key.equalsIgnoreCase(ins.getInsureCode())) {
                    selIns.add(ins);
                }
            }
            Intent intent = new Intent(this, InsuranceOrderListActivity.class);
            intent.putExtra("sel.insurances", (ArrayList<MobileInsuranceOrder>) selIns);
            startActivity(intent);
        }
    }

    private void showInsuranceNotice(String desc) {
        CommNoticePopupWindow window = new CommNoticePopupWindow(this);
        // Removes bold tags and turns both break forms into newlines. For example, "<b>A</b><br
        // />B" becomes "A" and "B" on two lines. replaceAll treats these patterns as regexes, but
        // they contain no special characters.
        window.showPop(desc.replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("<br />", "\n").replaceAll("<br/>", "\n"));
    }

    /**
     * Adds two text lines per passenger: the name with its ticket type label, then the card line.
     */
    private void addPassengerInfo() {
        // The capacity is only a size hint. On the personal path the list is replaced by the
        // bill's own list.
        List<MobilePassenger> passengers = new ArrayList<>(MyApplication.isCompany ? 1 : 5);
        if (MyApplication.isCompany) {
            // A business ticket has a single traveler, so one passenger is built from the ticket's
            // traveler fields.
            MobilePassenger passenger = new MobilePassenger();
            passenger.setEmployeeName(businessTicket.getTravelerName());
            passenger.setCardType(businessTicket.getCardType());
            passenger.setCardId(businessTicket.getCardId());
            passenger.setTicketType(businessTicket.getTicketType());
            passenger.setAttendant(businessTicket.getAttendant());
            passengers.add(passenger);
        } else {
            passengers = personalAirBill.getPassengers();
        }
        int color = getResources().getColor(R.color.black_3);
        for (MobilePassenger p : passengers) {
            TextView tvName = new TextView(this);
            tvName.setTextColor(color);
            tvName.setTextSize(15);
            tvName.setText(p.getEmployeeName() + " (" + PassengerUtil.getTicketTypeFromCode(p.getTicketType()) + ")");
            LinearLayout.LayoutParams pName = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only passengers after the first get a 15dp top gap, because the check counts the
            // children already added.
            if (llPassengers.getChildCount() > 0) {
                pName.topMargin = DimenUtils.dip2px(this, 15);
            }
            tvName.setLayoutParams(pName);
            llPassengers.addView(tvName);

            TextView tvCardInfo = new TextView(this);
            tvCardInfo.setTextColor(color);
            tvCardInfo.setTextSize(13);
            // Joins the card type label, the masked card id from Util, and the attendant when one
            // is present.
            tvCardInfo.setText(
                    PassengerUtil.getCardStringFromCardId(p.getCardType()) + Util.getHideCardIdString(p
                            .getCardId()) +
                            (NullU.isNotNull(p.getAttendant()) ? "陪同人:" + p.getAttendant() : ""));
            LinearLayout.LayoutParams pCard = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pCard.topMargin = DimenUtils.dip2px(this, 10);
            tvCardInfo.setLayoutParams(pCard);
            llPassengers.addView(tvCardInfo);
        }

    }

    /**
     * Adds the order number and booking date rows, plus a trip type row for business orders.
     */
    private void addFlightOrderBaseInfo() {
        // This local String hides the long orderNum field within this method.
        String orderNum;
        if (MyApplication.isCompany) {
            orderNum = businessTicket.getOrderNum();
        } else {
            orderNum = personalAirBill.getBillNum();
        }
        View vOrderNum = getSingleView("订单号", orderNum);
        llOrderInfo.addView(vOrderNum);
        // A business order date is a number in yyyyMMddHHmmss form. It is turned into a string,
        // parsed, and reformatted as yyyy-MM-dd. A personal bill's submit date is shown as given.
        View vOrderDate = getSingleView("预订时间", MyApplication.isCompany ?
                DateU.formatDate(DateU.parse(String.valueOf(businessTicket.getOrderDate()), "yyyyMMddHHmmss"), "yyyy-MM-dd") :
                personalAirBill.getSubmitDate());
        llOrderInfo.addView(vOrderDate);
        if (MyApplication.isCompany) {
            View vTripType = getSingleView("差旅类型", "因公出差");
            llOrderInfo.addView(vTripType);
        }
    }

    /**
     * Builds one label and value row. The label is fixed at 100dp, the value fills the rest
     * through weight 1, and both get 4dp vertical margins.
     */
    private View getSingleView(String left, String right) {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvLeft = new TextView(this);
        tvLeft.setTextColor(getResources().getColor(R.color.color_66));
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(DimenUtils.dip2px(this, 100), ViewGroup.LayoutParams
                .WRAP_CONTENT);
        pa.topMargin = DimenUtils.dip2px(this, 4);
        pa.bottomMargin = DimenUtils.dip2px(this, 4);
        tvLeft.setText(left);
        ll.addView(tvLeft, pa);
        TextView tvRight = new TextView(this);
        tvRight.setTextColor(getResources().getColor(R.color.black_3));
        LinearLayout.LayoutParams paR = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        paR.topMargin = DimenUtils.dip2px(this, 4);
        paR.bottomMargin = DimenUtils.dip2px(this, 4);
        paR.weight = 1;
        tvRight.setText(right);
        ll.addView(tvRight, paR);
        return ll;
    }

    @Override
    public void successPersonalFlight(MobileAirBill airBill) {
        // Stores the bill before drawing, because every builder reads it. No approvers request is
        // made for personal orders.
        personalAirBill = airBill;
        showPersonalInfo();
    }

    private void showPersonalInfo() {
        // Unlike the business path, this sets all three payment views both ways from needPay.
        tvOrderReminder.setVisibility(needPay ? View.VISIBLE : View.GONE);
        vOrderPayStatus.setVisibility(needPay ? View.VISIBLE : View.GONE);
        btnPay.setVisibility(needPay ? View.VISIBLE : View.GONE);
        tvOrderStatus.setText(personalAirBill.getBillStatusName());
        List<MobileAirBillFlight> flights = personalAirBill.getFlights();
        MobileAirBillFlight goFlight = null;
        MobileAirBillFlight backFlight = null;
        // Splits the flights the same way as showChangeAndRefundInfo: "GO" is outbound and any
        // other type is return.
        for (MobileAirBillFlight flight : flights) {
            if ("GO".equalsIgnoreCase(flight.getFlightType())) {
                goFlight = flight;
            } else {
                backFlight = flight;
            }
        }
        // Logs the whole bill as JSON through Gson, for debugging only.
        L.e("go:" + new Gson().toJson(personalAirBill).toString());
        CommFlightInlandInfoLayout layout = new CommFlightInlandInfoLayout(this, goFlight, backFlight != null, true);
        llRoundDetail.addView(layout);
        // The divider and return block are added only when there are exactly two flights. The
        // outbound block's return flag comes from whether any non-GO flight was found.
        if (flights != null && flights.size() == 2) {
            View vLine = new View(this);
            vLine.setBackgroundColor(getResources().getColor(R.color.chat));
            LinearLayout.LayoutParams pLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            pLine.leftMargin = DimenUtils.dip2px(this, 12);
            pLine.rightMargin = DimenUtils.dip2px(this, 12);
            llRoundDetail.addView(vLine, pLine);

            CommFlightInlandInfoLayout bLayout = new CommFlightInlandInfoLayout(this, backFlight, true, false);
            llRoundDetail.addView(bLayout);
        }
        // Shows the bill's total amount instead of a value computed by FlightUtil.
        mTotalPriceText.setText(String.valueOf(personalAirBill.getTotalAmount()));
        addPassengerInfo();
        // This method runs only on the personal path, so the personal branch is the one taken
        // here.
        String s = MyApplication.isCompany ? businessTicket.getContactName() + " " + businessTicket.getContactMobile() :
                personalAirBill.getContactName() + " " + personalAirBill.getContactMobile();
        tvContact.setText(s);
        addFlightOrderBaseInfo();
        addInsuranceInfo();
        // Personal orders have no config rows and no approval flow, so both sections are hidden.
        llConfig.setVisibility(View.GONE);
        scApprove.setVisibility(View.GONE);
        showReiceptBillInfo(personalAirBill.getDeliver());
        mSc.setVisibility(View.VISIBLE);
    }

    @Override
    public void successApprovers(MobileApproveInfo approveInfo) {
        // Hides the approval scroller when the info is null or its history list is null or empty.
        if (NullU.isNull(approveInfo) || NullU.isNull(approveInfo.getHistoryList()) || approveInfo.getHistoryList().size() == 0) {
            scApprove.setVisibility(View.GONE);
        } else {
            // Adds the state layout as the child of the horizontal scroller.
            ApproveStateLayout stateLayout = new ApproveStateLayout(this, approveInfo);
            scApprove.addView(stateLayout);
            try {
                // Turns the info into JSON through Gson and JSONObject only for logging. A parse
                // failure only prints its stack trace.
                L.i(new JSONObject(new Gson().toJson(approveInfo)).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing happens on the generic success callback; results arrive through the typed callbacks
     * above.
     */
    @Override
    public void success(Object ojb) {

    }

    /**
     * The code is ignored, and a message is shown only when it is non-null. On a failed load the
     * detail area stays hidden.
     */
    @Override
    public void error(int code, String msg) {
        if (NullU.isNotNull(msg)) {
            showTaost(msg);
        }
    }

    /**
     * Maps the presenter's progress start and stop onto the base activity's dialog.
     */
    @Override
    public void showProgress() {
        showDialog();
    }

    @Override
    public void hideProgress() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the default back handling, then calls the base finishActivity, the same call the title
     * back button makes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }
}
