/*
 * Collects credit-card guarantee details for a hotel booking and submits the order. onCreate reads
 * the order, plan and session from the Intent extras, parses two resource strings into the
 * card-type and bank lists, then fills the views. Pressing confirm runs CheckAndFillData, which
 * checks each field in turn and attaches a new MobileHotelCcard to hotelOrder; only then does
 * bookHotel show a progress dialog and start HotelBookConfirmTask. The task's "code@text" reply
 * either opens OrderCompleteActivity with a success or failure state, or asks the user to confirm
 * a warning and resubmit.
 */
package com.talletia.bee2c.hotel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.bll.PayForStatisticalBiz;
import com.talletia.bee2c.flight.activity.OrderCompleteActivity;
import com.talletia.bee2c.flight.popview.SimpleStrListPopWindow;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileHotelCcard;
import com.talletia.etc.model.mobile.MobileHotelOrder;
import com.talletia.etc.model.mobile.MobileHotelPlan;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 酒店担保信息填写页面
 */
public class HotelGuaranteePageActivity extends Bee2cBaseActivity implements View.OnClickListener {


    private TextView tvCardType;
    private PressImageView backPress;
    private EditText etCardHolder;
    private EditText etCardNum;
    private EditText etCreditCardNum;
    private EditText etValidity;
    private EditText etCvc;
    private Button btnConfirm;
    private TextView tvBank;
    /**
     * Card-type labels parsed from R.string.str_card_type_array; entry 0 is the one shown when the
     * page opens.
     */
    private ArrayList<String> types;
    private MobileHotelOrder hotelOrder;
    private RelativeLayout rlTitle;


    /**
     * Raw bank entries split on "@", each read as "code,name"; listBanks holds the names in the
     * same order, so bankId indexes both arrays.
     */
    private String[] banks;
    private List<String> listBanks;
    /**
     * Index of the selected bank; it starts at 0 to match the first name put into tvBank by
     * initView.
     */
    private int bankId = 0;
    private TextView tvNotice;
    private String planId;
    private MobileHotelPlan plan;
    /**
     * Passed on to OrderCompleteActivity; it defaults to true when the extra is absent.
     */
    private boolean isCompany;

    /**
     * Last values read by CheckAndFillData; cardType is also used by getCardId to preselect the
     * popup row, and stays null until the first confirm attempt.
     */
    private String cardHolderName;
    private String cardType;
    private String cardNum;
    private String creditCardNum;
    private String validity;
    private String cvc;

    private String sessionID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_guarantee_page_layout);
        // getData must run before initView, which reads the first entries of types and listBanks
        // and the plan's guarantee text.
        getData();
        initView();
        initListener();
    }

    private void getData() {
        Intent intent = getIntent();
        sessionID = intent.getStringExtra("sessionid");
        hotelOrder = (MobileHotelOrder) intent.getSerializableExtra("hotelorder");
        planId = intent.getStringExtra("planid");
        plan = (MobileHotelPlan) intent.getSerializableExtra("plan");
        isCompany = intent.getBooleanExtra("iscompany",true);
        getCardTypes();
        getBanks();
    }

    private void getBanks() {
        banks = this.getString(R.string.hotel_guaratee_banks).split("@");
        // Example: an entry "X,Bank" adds "Bank" to listBanks, and getBankCode later returns "X"
        // when that row is selected.
        listBanks = new ArrayList<String>(banks.length);
        for (int i = 0; i < banks.length; i++) {
            String[] bs = banks[i].split(",");
            listBanks.add(bs[1]);
        }
    }

    private void initView() {
        backPress = (PressImageView) findViewById(R.id.activity_hotel_guarantee_layout_pressview);
        tvCardType = (TextView) findViewById(R.id.activity_hotel_guarantee_layout_tv_card_type);
        etCardHolder = (EditText) findViewById(R.id.activity_hotel_guarantee_layout_et_cardholder);
        tvBank = (TextView) findViewById(R.id.activity_hotel_guarantee_layout_tv_bank);
        tvNotice = (TextView) findViewById(R.id.activity_hotel_guarantee_layout_tv_guarantee_explain);
        etCardNum = (EditText) findViewById(R.id.activity_hotel_guarantee_layout_et_card_num);
        etCreditCardNum = (EditText) findViewById(R.id.activity_hotel_guarantee_layout_et_credit_card_num);
        etValidity = (EditText) findViewById(R.id.activity_hotel_guarantee_layout_et_card_num_validity);
        etCvc = (EditText) findViewById(R.id.activity_hotel_guarantee_layout_et_card_cvc);
        btnConfirm = (Button) findViewById(R.id.activity_hotel_guarantee_layout_btn_confirm);
        rlTitle = (RelativeLayout) findViewById(R.id.activity_hotel_guarantee_layout_rl_title);

        tvCardType.setText(types.get(0));
        tvBank.setText(listBanks.get(0));
        // plan must be non-null here; an absent description is shown as "无".
        tvNotice.setText("担保说明："+(NullU.isNotNull(plan.getGuaranteeDesc()) ? plan.getGuaranteeDesc() : "无"));
    }

    private void initListener() {
        backPress.setOnClickListener(this);
        tvCardType.setOnClickListener(this);
        tvBank.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_hotel_guarantee_layout_pressview:
                finishActivity();
                break;
            case R.id.activity_hotel_guarantee_layout_tv_card_type:
                popCardTypeWindow();
                break;
            case R.id.activity_hotel_guarantee_layout_tv_bank:
                popBackWindow();
                break;
            case R.id.activity_hotel_guarantee_layout_btn_confirm:
                // The card must be checked and attached to hotelOrder before submission, since the
                // task sends that same order object.
                if(CheckAndFillData()){
                    bookHotel();
                }
                break;
        }
    }

    private void bookHotel() {
        // The progress dialog is dismissed in onPostExecute on every result path, including the
        // early server-error return.
        showDialog("订单提交中……");
        new HotelBookConfirmTask(sessionID, hotelOrder, planId).execute();
    }

    /**
     * 预订警告提示，确认后不再校验预订标准并重新提交
     *
     * @param str
     */
    private void showWarnDialog(String str) {
        new AlertDialog.Builder(this)
                .setTitle("注意")
                .setMessage(str)
                .setPositiveButton("继续预订", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is set on the activity's hotelOrder, which the new task
                        // receives by reference, so it stays set for any later submission from
                        // this page.
                        hotelOrder.setCheckBookStandard("N");
                        bookHotel();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    /**
     * 到订单完成页面
     */
    private void gotoTrainOrderFnishPage(boolean state, String txt) {
        // Payment statistics are recorded only for a successful booking; failures go straight to
        // the completion page.
        if (state) {
            saveOrderAmount();
        }
        Intent intent = new Intent(this, OrderCompleteActivity.class);
        intent.putExtra("mode", OrderCompleteActivity.MODE_HOTEL);
        intent.putExtra("state", state);
        intent.putExtra("iscompany", isCompany);
        intent.putExtra("showtext", txt);
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }

    /**
     * 统计酒店订单支付金额
     */
    private void saveOrderAmount() {
        // countOrderPrice gets the total truncated to int, e.g. 399.8 becomes 399, while pay gets
        // the full total plus the per-traveler average.
        double price = hotelOrder.getTotalAmount();
        PayForStatisticalBiz.getInstance().countOrderPrice(this,
                "hotel", (int) price);


        // With an empty traveler list the double division gives Infinity or NaN rather than
        // throwing; the category label comes from the application-wide MyApplication.isCompany,
        // not this page's isCompany.
        int pCount = hotelOrder.getMobileHotelTravelers().size();
        PayForStatisticalBiz.getInstance().pay(price, (MyApplication.isCompany ? "酒店_因公" : "酒店_因私"), pCount, (price / pCount));
    }

    /**
     * 银行列表框
     */
    private void popBackWindow() {
        // The popup is placed just below the title bar: its top is the bar's screen y plus its
        // height, e.g. y 50 and height 96 give 146.
        int[] loc = new int[2];
        rlTitle.getLocationOnScreen(loc);
        SimpleStrListPopWindow simpleStrListPopWindow = new SimpleStrListPopWindow(this, listBanks, rlTitle.getHeight() + loc[1]);
        simpleStrListPopWindow.upData(rlTitle, listBanks, bankId);
        simpleStrListPopWindow.setSimpleStrListPopWindowInterface(new SimpleStrListPopWindow.SimpleStrListPopWindowInterface() {
            @Override
            public void itemSel(String item) {
                tvBank.setText(item);
                bankId = getBankId(item);
            }
        });
    }

    /**
     * Maps a chosen name back to its index; a name not in the list falls back to 0, the first
     * bank.
     */
    protected int getBankId(String item) {
        for (int i = 0; i < listBanks.size(); i++) {
            if (item.equals(listBanks.get(i))) {
                return i;
            }
        }
        return 0;

    }

    /**
     * 获取证件类型
     */
    private List<String> getCardTypes() {
        // Entries are separated by ";" and each is read as "serverId>label"; only the label is
        // kept here, and getCardServerId later recovers the id from the same string.
        String temp = this.getString(R.string.str_card_type_array);
        types = new ArrayList<String>();
        String[] arr = temp.split(";");
        for (String str : arr) {
            String[] strs = str.split(">");
            types.add(strs[1]);
        }
        return types;
    }

    /**
     * 卡类型列表框
     */
    private void popCardTypeWindow() {
        int[] loc = new int[2];
        rlTitle.getLocationOnScreen(loc);
        SimpleStrListPopWindow simpleStrListPopWindow = new SimpleStrListPopWindow(this, types, rlTitle.getHeight() + loc[1]);
        // Until CheckAndFillData has run, cardType is null, no label equals it and row 0 is
        // preselected; afterwards the last confirmed type is highlighted, which may differ from
        // the one now shown.
        int id = getCardId(types);
        simpleStrListPopWindow.upData(rlTitle, types, id);
        simpleStrListPopWindow.setSimpleStrListPopWindowInterface(new SimpleStrListPopWindow.SimpleStrListPopWindowInterface() {
            @Override
            public void itemSel(String item) {
                tvCardType.setText(item);
                // 清空证件号
                etCardNum.setText("");
            }
        });
    }

    private int getCardId(List<String> types) {
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).equals(this.cardType)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Checks, in order, holder name, ID number, credit card number, expiry and CVC; the first
     * failure shows a message and returns false. The card object is attached to hotelOrder only
     * when every check passes, so a failed attempt leaves the order as it was.
     */
    private boolean CheckAndFillData() {
        MobileHotelCcard mobileHotelCcard = new MobileHotelCcard();

        cardHolderName = etCardHolder.getText().toString().trim();
        if (cardHolderName.length() == 0) {
            Tools.showInfo(HotelGuaranteePageActivity.this, "持卡人姓名未填写!");
            return false;
        }
        mobileHotelCcard.setCardHolderName(cardHolderName);

        cardType = tvCardType.getText().toString().trim();
        cardNum = etCardNum.getText().toString().trim();
        // Only the ID-card type gets full checking: any non-empty result from Util.IDCardValidate,
        // or a ParseException, counts as invalid. Other types need only a non-empty number.
        if (cardType.equals("身份证")) {
            try {
                if (!"".equals(Util.IDCardValidate(cardNum))) {
                    Tools.showInfo(HotelGuaranteePageActivity.this, "身份证格式不正确!");
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                Tools.showInfo(HotelGuaranteePageActivity.this, "身份证格式不正确!");
                return false;
            }
        } else {
            if (cardNum.length() == 0) {
                Tools.showInfo(HotelGuaranteePageActivity.this, "证件格式不正确!");
                return false;
            }
        }
        mobileHotelCcard.setIdTypeCode(getCardServerId(cardType));
        mobileHotelCcard.setIdNumber(cardNum);

        creditCardNum = etCreditCardNum.getText().toString().trim();
        // Util.luhnTest checks the card number's checksum; the bank code comes from the popup
        // selection, not from the number.
        if (!Util.luhnTest(creditCardNum)) {
            Tools.showInfo(HotelGuaranteePageActivity.this, "信用卡格式不正确！");
            return false;
        }
        mobileHotelCcard.setBankCode(getBankCode());
        mobileHotelCcard.setCcNumber(creditCardNum);


        validity = etValidity.getText().toString().trim();
        // Expects MM/YY in exactly five characters, e.g. "08/27" gives month "08" and year "2027".
        if (!validity.contains("/") || validity.length() != 5) {
            Tools.showInfo(HotelGuaranteePageActivity.this, "信用卡有效期格式不正确！");
            return false;
        }
        String[] temps = validity.split("/");
        Date today = new Date(DateU.getTodayZero());

        String sYear = "20" + temps[1];
        String sMonth = temps[0];

        if (!NumberUtil.isNumeric(sYear)) {
            Tools.showInfo(HotelGuaranteePageActivity.this, "信用卡有效期不正确！");
            return false;
        }
        if (!NumberUtil.isNumeric(sMonth)) {
            Tools.showInfo(HotelGuaranteePageActivity.this, "信用卡有效期不正确！");
            return false;
        }

        // For "08/27" this parses "20270801000000", midnight on the first day of the expiry month.
        Date vaDate = DateU.parse(sYear + sMonth + "01000000", "yyyyMMddHHmmss");

        // The card is refused when DateU.getDiffDay reports zero or more between that
        // first-of-month date and today's midnight.
        if (DateU.getDiffDay(vaDate, today) >= 0) {
            Tools.showInfo(HotelGuaranteePageActivity.this, "信用卡已过期！");
            return false;
        }
        mobileHotelCcard.setValidYear(Long.valueOf(sYear));
        mobileHotelCcard.setValidMonth(Long.valueOf(sMonth));

        cvc = etCvc.getText().toString().trim();
        // The CVC must be exactly three digits.
        if (NumberUtil.isNumeric(cvc) && cvc.length() == 3) {
            mobileHotelCcard.setVeryfyCode(cvc);
        } else {
            Tools.showInfo(HotelGuaranteePageActivity.this, "信用卡CVC填写不正确！");
            return false;
        }
        hotelOrder.setMobileHotelCcard(mobileHotelCcard);
        return true;
    }

    private String getBankCode() {
        // Returns the code part of the selected raw entry, the text before its comma.
        return banks[bankId].split(",")[0];
    }

    /**
     * Finds the first raw entry whose text contains the label and returns the part before ">"; "0"
     * is sent when no entry matches.
     */
    private String getCardServerId(String type) {
        String temp = this.getString(R.string.str_card_type_array);
        String[] arr = temp.split(";");
        for (String str : arr) {
            if (str.contains(type)) {
                String[] strs = str.split(">");
                return strs[0];
            }
        }
        return "0";
    }

    /**
     * Sends the order on a background thread; the reply string is handled on the UI thread in
     * onPostExecute.
     */
    class HotelBookConfirmTask extends AsyncTask<Void, Void, String> {

        private MobileHotelOrder hotelOrder;
        private String planID;
        private String sessionID;

        public HotelBookConfirmTask(String sessionID, MobileHotelOrder hotelOrder, String planID) {
            this.sessionID = sessionID;
            this.hotelOrder = hotelOrder;
            this.planID = planID;
        }

        @Override
        protected void onPostExecute(String result) {

            // An exception in doInBackground leaves the reply as "", whose split has one element,
            // so that case also lands here.
            if (result == null || result.split("@").length < 2) {
                dismissDialog();
                Tools.showInfo(HotelGuaranteePageActivity.this, "服务器异常，请重试！");
                return;
            }

            // A reply without a text after "@" is answered as a server error above, as retlist[1]
            // is read in every branch.
            // "success" carries the order number, "warn" carries a message to confirm, and
            // anything else carries an error text.
            String[] retlist = result.split("@");
            String resultCode = retlist[0];

            if (retlist[0].equals("success")) {
                String number = retlist[1];
                Tools.showInfo(HotelGuaranteePageActivity.this, "酒店订单号：" + number);
                gotoTrainOrderFnishPage(true, "");
            } else if (resultCode.equals("warn")) {
                showWarnDialog(retlist[1]);
            } else {

                // Exception-style texts keep only what follows the first colon, e.g.
                // "com.talletia.XException: full" becomes " full".
                if (retlist[1].contains("com.talletia")
                        || retlist[1].contains("Exception")) {
                    retlist[1] = retlist[1].substring(retlist[1].indexOf(":") + 1);
                }
                Tools.showInfo(HotelGuaranteePageActivity.this, retlist[1]);
                // Failures also open the completion page, with state false and the error text to
                // display.
                gotoTrainOrderFnishPage(false, retlist[1]);
            }
            dismissDialog();
        }


        @Override
        protected String doInBackground(Void... params) {
            // Any exception is logged and this empty default is returned, which onPostExecute
            // reports as a server error.
            String ret = "";
            try {
                ret = AgentFactory.getAgent().bookHotel_20160607(null, sessionID,
                        hotelOrder.getHotelInfoId(), hotelOrder.getRoomStyleId(), planID,
                        hotelOrder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }
    }
}
