/*
 * Lets the user create or edit a TourPassenger through a form and hands the filled object back as
 * this activity's result. getData reads a passenger from the launching intent; if there is none,
 * it builds a new one with defaults. initView then copies the passenger's fields into the form,
 * and initListener wires the pickers. Card type, passenger type, birthday and sex are written into
 * the passenger as the user picks them. Typed text is copied in only when the finish button passes
 * checkPassengerInfoIsFilled, after which returnData attaches the passenger under TOUR_PASSENGER
 * with RESULT_CODE_SUCCESS.
 */
package com.talletia.bee2c.travel.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressView;
import com.talletia.etc.model.mobile.TourPassenger;

import java.text.ParseException;
import java.util.Date;

public class TourAddPassengerActivity extends Bee2cBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public static final int REQUEST_CODE = 290;
    public static final int RESULT_CODE_SUCCESS = 291;

    /**
     * This is the intent key for an existing passenger. When it is present, the screen works in
     * edit mode and changes that object.
     */
    public static final String ADD_PASSENGER = "passenger";
    public static final String TOUR_PASSENGER = "tour.passenger";

    private EditText etName;
    private EditText etEnName;
    private TextView tvCardType;
    private EditText etCardNum;
    private TextView tvTitle;
    private TextView tvBirthday;
    private TextView tvPassengerType;

    private EditText etContact;
    private RadioGroup rgSex;
    private PressView backPress;

    private Button btnFinish;

    /**
     * This is the working object shared by every handler. Its idType and psgType hold codes from
     * getData or the stored passenger, but the dialogs overwrite them with display names that the
     * check method converts back into codes.
     */
    private TourPassenger passenger;
    /**
     * This is set only for a new passenger or after a date is picked. In edit mode it stays null,
     * so the birthday field stays blank and the picker opens on today.
     */
    private Date birthday;

    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_add_passenger_layout);
        // getData must run before initView, because initView reads passenger on every line after
        // the view lookups.
        getData();
        initView();
        initListener();
    }

    private void initView() {
        backPress = (PressView) findViewById(R.id.activity_tour_add_passenger_et_name_pv_back);
        etName = (EditText) findViewById(R.id.activity_tour_add_passenger_et_name);
        etEnName = (EditText) findViewById(R.id.activity_tour_add_passenger_et_en_name);
        tvCardType = (TextView) findViewById(R.id.activity_tour_add_passenger_tv_card_type);
        etCardNum = (EditText) findViewById(R.id.activity_tour_add_passenger_et_card_num);
        tvTitle = (TextView) findViewById(R.id.activity_tour_add_passenger_tv_title);
        tvBirthday = (TextView) findViewById(R.id.activity_tour_add_passenger_tv_birthday);
        tvPassengerType = (TextView) findViewById(R.id.activity_tour_add_passenger_tv_passenger_type);
        etContact = (EditText) findViewById(R.id.activity_tour_add_passenger_et_contact);
        rgSex = (RadioGroup) findViewById(R.id.activity_tour_add_passenger_rg_sex);
        btnFinish = (Button) findViewById(R.id.activity_tour_add_passenger_btn_finish);

        if (isEdit) {
            tvTitle.setText("编辑旅客");
        }
        if (NullU.isNotNull(passenger.getName())) {
            etName.setText(passenger.getName());
        }
        if (NullU.isNotNull(passenger.geteName())) {
            etEnName.setText(passenger.geteName());
        }
        if (NullU.isNotNull(passenger.getIdType())) {
            // The stored code is turned into a display name for the label, which is the reverse of
            // the conversion done in checkPassengerInfoIsFilled.
            tvCardType.setText(PassengerUtil.getTourCardTypeFromCode(passenger.getIdType()));
        }
        if (NullU.isNotNull(passenger.getIdNumber())) {
            etCardNum.setText(passenger.getIdNumber());
        }
        if (NullU.isNotNull(passenger.getSex())) {
            // Sex "0" selects the male button and any other non-null value selects the female one,
            // which matches the "0" and "1" that onCheckedChanged writes.
            rgSex.check("0".equals(passenger.getSex())?R.id.activity_tour_add_passenger_rb_sex_male:R.id.activity_tour_add_passenger_rb_sex_fmale);
        }
        if (NullU.isNotNull(passenger.getPsgType())) {
            tvPassengerType.setText(PassengerUtil.getTourPassengerTypeNameFromCode(passenger.getPsgType()));
        }
        if (NullU.isNotNull(passenger.getMobile())) {
            etContact.setText(passenger.getMobile());
        }
        // For a new passenger this shows today's date. For an edited one it shows nothing, because
        // birthday is still null.
        showSelBirthday();
    }

    private void getData() {
        passenger = (TourPassenger) getIntent().getSerializableExtra(ADD_PASSENGER);
        if (passenger == null) {
            passenger = new TourPassenger();
            // New passengers start with a birthday of today, sex "0", card type "0" and passenger
            // type "ADULT". This means only the name, card number and contact fields start empty.
            birthday = new Date(DateU.getTodayZero());
            passenger.setBirthday(DateU.format(birthday, "yyyy-MM-dd"));
            passenger.setSex("0");
            passenger.setIdType("0");
            passenger.setPsgType("ADULT");

        } else {
            isEdit = true;
        }
    }

    private void initListener() {
        tvCardType.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        tvPassengerType.setOnClickListener(this);
        // The listeners are attached after initView, so the rgSex.check call there does not
        // trigger onCheckedChanged.
        rgSex.setOnCheckedChangeListener(this);
        btnFinish.setOnClickListener(this);
        backPress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_tour_add_passenger_et_name_pv_back:
                finishActivity();
                break;
            case R.id.activity_tour_add_passenger_tv_card_type:
                showCardTypeDialog();
                break;
            case R.id.activity_tour_add_passenger_tv_birthday:
                showDatePickerDialog();
                break;
            case R.id.activity_tour_add_passenger_tv_passenger_type:
                showPassengerTypeDialog();
                break;
            case R.id.activity_tour_add_passenger_btn_finish:
                // The screen closes with a result only when every check passes. On failure a toast
                // is shown and the form stays open.
                if (checkPassengerInfoIsFilled()) {
                    returnData();
                    finishActivity();
                }
                break;
        }
    }

    private void returnData() {
        Intent intent = new Intent();
        intent.putExtra(TOUR_PASSENGER, passenger);
        // The JSON dump is for logging only; the passenger itself travels as a Serializable extra.
        L.i(new Gson().toJson(passenger).toString());
        TourAddPassengerActivity.this.setResult(RESULT_CODE_SUCCESS, intent);
    }

    /**
     * Each check runs only if the one before it passed, so only the first missing field is
     * reported. Values are written into passenger as each check passes, so a failed call can leave
     * the name, English name and converted card type already set. The method returns true only
     * when the contact number is also present.
     */
    private boolean checkPassengerInfoIsFilled() {
        boolean b = false;
        String name = etName.getText().toString().trim();
        if (NullU.isNull(name)) {
            showTaost("旅客中文名字未填写！");
        }else{
            passenger.setName(name);
            String eName = etEnName.getText().toString().trim();
            // The English name is optional; when it is blank, any earlier value is kept.
            if (NullU.isNotNull(eName)){
                passenger.seteName(eName);
            }
            if (NullU.isNull(passenger.getIdType())){
                showTaost("旅客证件类型未选择！");
            }else{
                // The card type is converted from its display name to a code before the "0"
                // comparison below.
                passenger.setIdType(PassengerUtil.getTourCardTypeCodeFromName(passenger.getIdType()));
                String cardNum = etCardNum.getText().toString().trim();
                if (NullU.isNull(cardNum)){
                    showTaost("旅客证件号码未填写！");
                }else{
                    if ("0".equals(passenger.getIdType())){
                        try {
                            // IDCardValidate returning an empty string means the number is valid.
                            // Any other text, or a ParseException, rejects it and stops further
                            // checks.
                            if ("".equals(Util.IDCardValidate(cardNum))){
                                passenger.setIdNumber(cardNum);
                            }else{
                                showTaost("身份证格式不正确！");
                                return b;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            showTaost("身份证格式不正确！");
                            return b;
                        }
                    }else{
                        // Card types other than "0" accept any non-empty number without a format
                        // check.
                        passenger.setIdNumber(cardNum);
                    }
                    if (NullU.isNull(passenger.getBirthday())) {
                        showTaost("旅客出生日期未选择！");
                    }else{
                        if (NullU.isNull(passenger.getPsgType())) {
                            showTaost("客户类型未选择！");
                        }else{
                            // The passenger type name from the dialog is converted to its code
                            // here, in the same way as the card type.
                            passenger.setPsgType(PassengerUtil.getTourPassengerTypeCodeFromName(passenger.getPsgType()));
                            String phone = etContact.getText().toString().trim();
                            if (NullU.isNull(phone)){
                                showTaost("联系方式未填写！");
                            }else{
                                passenger.setMobile(phone);
                                b = true;
                            }
                        }
                    }

                }
            }
        }
        return b;
    }

    @TargetApi(11)
    private void showCardTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle("选择证件类型");
        // The dialogs store these display names directly into passenger. The codes are only put
        // back in checkPassengerInfoIsFilled.
        final String[] cardTypes = {"身份证", "护照","其他"};
        builder.setItems(cardTypes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String cardType = cardTypes[which];
                passenger.setIdType(cardType);
                tvCardType.setText(cardType);
            }
        });
        builder.show();
    }
    @TargetApi(11)
    private void showPassengerTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle("选择旅客类型");
        final String[] pTypes = {"成人", "儿童"};
        builder.setItems(pTypes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String pType = pTypes[which];
                passenger.setPsgType(pType);
                tvPassengerType.setText(pType);
            }
        });
        builder.show();
    }

    @SuppressLint("InlinedApi")
    private void showDatePickerDialog() {
        // When no date has been chosen yet, the picker opens on today.
        if (birthday == null) {
            birthday = new Date(DateU.getTodayZero());
        }
        int year = 0, month = 0, day = 0;
        try {
            year = DateU.getYearOfDate(birthday);
            // The minus one converts getMonthFromDate's month, taken as 1-based, into the picker's
            // 0-based month. For example, March becomes 2.
            month = DateU.getMonthFromDate(birthday) - 1;
            day = DateU.getDayOfMonth(birthday);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // If DateU throws, any of year, month and day not yet read stays 0 and is passed to the
        // dialog that way.
        L.e("birthday:" + DateU.format(birthday, "yyyy-MM-dd") + ",year:" + year + ",month:" + month + ",day:" + day);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                L.i("y:" + year + ", m:" + monthOfYear + ",d:" + dayOfMonth);
                // The picker's month is 0-based, so 1 is added. The parts are not zero-padded: 5
                // March 1990 arrives as 1990, 2, 5 and is stored as "1990-3-5".
                String strBirthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                passenger.setBirthday(strBirthday);
                try {
                    // If parsing fails, birthday falls back to today, while passenger keeps the
                    // picked string, so the field and the stored value can then differ.
                    birthday = DateU.parse(strBirthday, "yyyy-MM-dd");
                } catch (Exception e) {
                    e.printStackTrace();
                    birthday = new Date(DateU.getTodayZero());
                }
                showSelBirthday();
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    private void showSelBirthday(){
        // The label is always formatted as yyyy-MM-dd from the Date, even though the stored string
        // may be unpadded.
        if (NullU.isNotNull(birthday))
            tvBirthday.setText(DateU.format(birthday,"yyyy-MM-dd"));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The male button maps to "0" and the female button to "1". Any other id leaves the sex
        // unchanged.
        switch(checkedId) {
            case R.id.activity_tour_add_passenger_rb_sex_male:
                passenger.setSex("0");
                break;
            case R.id.activity_tour_add_passenger_rb_sex_fmale:
                passenger.setSex("1");
                break;
        }
    }
}
