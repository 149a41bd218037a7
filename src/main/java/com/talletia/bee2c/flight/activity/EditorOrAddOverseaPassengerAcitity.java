/*
 * Collects or edits one overseas traveller's details: English name, travel document, validity
 * date, nationality, issuing place, sex, birthday, phone, mail and an optional passenger card. The
 * result goes back to the caller through setResult. The intent sets the mode, which picks whether
 * mobilePassenger starts as the passed passenger or an empty one. Picker screens, date dialogs and
 * popups write straight into that shared mobilePassenger as the user chooses values. Confirm runs
 * checkData, which copies the text fields into the object; the passenger is then either posted to
 * the server or returned directly. Delete posts a removal and, on success, returns with the
 * deletion flag set.
 */
package com.talletia.bee2c.flight.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.activity.SearchPassengerActivity;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.flight.popview.FillEnglishNameNoticePopupWindow;
import com.talletia.bee2c.flight.popview.SimpleStrListPopWindow;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NationDBHelper;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.ToggleButton;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobileLookup;
import com.talletia.etc.model.mobile.MobileUserInfo;
import com.talletia.etc.model.mobile.NationEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EditorOrAddOverseaPassengerAcitity extends Bee2cBaseActivity implements View.OnClickListener {
    /**
     * Request code for callers that start this screen; RESULT_SUCCESS_CODE is the only result code
     * this class sets, whether the passenger was saved, returned unsaved or deleted.
     */
    public static final int    REQUEST_CODE          = 3001;
    public static final int    RESULT_SUCCESS_CODE   = 3002;
    public static final String EDITOR_PASSENGER      = "passenger";
    public static final String EDIT_MODE             = "mode";

    /**
     * Extra keys for the booleans finishAndReturnData puts in the result, so the caller can tell a
     * deletion and a server save apart from a plain return.
     */
    public static String       DEL                   = "del";
    public static String       SAVE                  = "save";

    private RelativeLayout     rlTitle;

    private PressImageView     backPressView;
    private EditText           etName;
    private EditText           etCardNum;
    private EditText           etPhone;
    private TextView           ivNameInfo;
    private TextView           tvCardType;
    private TextView           tvTitle;
    private ToggleButton       cb;
    private Button             btnConfirm;
    /**
     * Read from the EDIT_MODE extra in getData; it chooses the title, whether the delete entry is
     * shown and whether the fields are prefilled.
     */
    private boolean            isEditorMode          = false;
    /**
     * The single passenger model every picker and check writes into; it is replaced wholesale when
     * a passenger is picked from SearchPassengerActivity.
     */
    private MobileCommonPassenger mobilePassenger;
    private boolean            isSaveContact         = true;
    /**
     * While true, etCardNum shows the masked number from Util.getHideCardIdString, and the checks
     * and confirm use the stored full number instead of the field text; the first touch clears the
     * field and sets this false.
     */
    private boolean            isFirstEditCardNum    = true;

    private TextView           tvCardValidity;

    private TextView           tvNation;
    private TextView           tvPassengerType;

    private TextView           tvSex;
    private List<String>       types;
    private TextView           tvBirthDay;
    private String             birthday;
    private Date               birthdayDate;
    private TextView           tvCardSignedNation;
    private TextView           tvNameC;

    private RelativeLayout     rlCommPCardNum;
    private RelativeLayout     rlCommPCardtype;
    private EditText           etPCardNum;
    private TextView           tvCommPCardChoice;
    private ImageView          ivCommPCardChoice;
    private TextView           tvCommPCardType;
    /**
     * Never changed after this initial false, so showOrHideCommPassengerCardLayout hides the
     * passenger card rows at start; only showOrHideCPLayout reveals them.
     */
    private boolean            isShowCommPassengerCardLayout = false;
    private TextView           tvDel;
    private boolean            isDel                 = false;
    private boolean            isSaved               = false;
    private boolean            isBusinessTrip        = false;
    /**
     * True when the nation picker was opened from the nationality field, false when it was opened
     * for the document's issuing place; onActivityResult uses it to decide which field receives
     * the chosen nation.
     */
    private boolean            isNationSearch        = false;

    private EditText           etMail;

    /**
     * Gates picking a passenger from SearchPassengerActivity; it is computed in getData and also
     * passed to that screen.
     */
    private boolean            canOrderCustomticket  = true;

    /**
     * getData must run before initView because initView reads isEditorMode and mobilePassenger;
     * initListener runs last because it needs the views initView looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_or_add_oversea_passenger_layout);
        getData();
        initView();
        initListener();
    }

    /**
     * Without the passenger extra in edit mode, mobilePassenger would be null and the later
     * getters would fail, so callers that set EDIT_MODE true must also put EDITOR_PASSENGER.
     */
    private void getData() {
        Intent intent = getIntent();
        isEditorMode  = intent.getBooleanExtra(EDIT_MODE, false);

        if (isEditorMode) {
            mobilePassenger = (MobileCommonPassenger) intent.getSerializableExtra(EDITOR_PASSENGER);
        } else {
            mobilePassenger = new MobileCommonPassenger();
        }
        getCardTypes();

        // Allowed when the app is not in company mode, or when either config flag permits overseas
        // or customer bookings; a company account with both flags off is refused.
        canOrderCustomticket  = !MyApplication.isCompany
                || AppConfigBiz.getInstance().needPayFlightOverseaOrder()
                || AppConfigBiz.getInstance().canOrderCustomTicket();
    }

    /**
     * Binds every view, fills the title and fields for the chosen mode, and applies the initial
     * visibility of the passenger card rows.
     */
    private void initView() {
        backPressView             = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_back_pressview);
        ivNameInfo                = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_name_l);

        rlTitle                   = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_rl);

        etName                    = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_et_name);
        tvCardType                = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_card_type);
        tvTitle                   = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_title);
        etCardNum                 = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_et_card_num);
        etPhone                   = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_et_phone_num);
        cb                        = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_save_checkbox);
        // Starts the save switch on to match isSaveContact's default of true, so confirm saves to
        // the server unless the user turns it off.
        cb.toggleOn();
        btnConfirm                = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_btn_confirm);

        tvBirthDay                = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_birthday);
        tvCardValidity            = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_card_validity);

        tvSex                     = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_sex);

        tvNation                  = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_nation);
        tvPassengerType           = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_passenger_type);
        tvCardSignedNation        = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_card_signed_place);

        tvNameC                   = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_name_c);
        tvCommPCardChoice         = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_comm_p_card_choice);
        tvCommPCardType           = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_comm_p_card_name);
        ivCommPCardChoice         = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_iv_comm_p_card_choice);

        rlCommPCardtype           = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_rl_comm_p_card_name);
        rlCommPCardNum            = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_rl_comm_p_card_num);
        etPCardNum                = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_et_comm_p_card_num);

        tvDel                     = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_del_passenger);
        etMail                    = findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_et_mail);

        // In add mode the delete entry is hidden, since there is no stored passenger id to remove.
        if (isEditorMode) {
            tvTitle.setText(getString(R.string.str_editor_pasenger));
            showPassengerInfo();
        } else {
            tvDel.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.str_add_passenger));
        }

        // Reparses the stored birthday (digits in yyyyMMddHHmmss form held as a Long) into
        // birthdayDate; if parsing throws, birthdayDate keeps the value showPassengerInfo set just
        // before.
        if (isEditorMode
                && NullU.isNotNull(mobilePassenger.getBirthday())
                && mobilePassenger.getBirthday() > 0) {

            try {
                birthdayDate = DateU.parse(mobilePassenger.getBirthday() + "", "yyyyMMddHHmmss");
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvBirthDay.setText(DateU.format(birthdayDate, "yyyy-MM-dd"));
        }

        showOrHideCommPassengerCardLayout();
    }

    /**
     * Applies isShowCommPassengerCardLayout to both passenger card rows together, so they are
     * always shown or hidden as a pair.
     */
    private void showOrHideCommPassengerCardLayout() {
        if (isShowCommPassengerCardLayout) {
            rlCommPCardNum.setVisibility(View.VISIBLE);
            rlCommPCardtype.setVisibility(View.VISIBLE);
        } else {
            rlCommPCardNum.setVisibility(View.GONE);
            rlCommPCardtype.setVisibility(View.GONE);
        }
    }

    /**
     * Routes most clicks to onClick; the save switch and the card number field get their own
     * listeners.
     */
    private void initListener() {
        ivNameInfo.setOnClickListener(this);
        tvCardType.setOnClickListener(this);
        tvCardValidity.setOnClickListener(this);
        tvNation.setOnClickListener(this);
        tvPassengerType.setOnClickListener(this);
        tvCardSignedNation.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        tvBirthDay.setOnClickListener(this);

        // Tracks the switch in isSaveContact, which the confirm branch reads to choose between a
        // server save and a direct return.
        cb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                isSaveContact   = on;
            }
        });
        btnConfirm.setOnClickListener(this);
        backPressView.setOnClickListener(this);
        tvNameC.setOnClickListener(this);
        tvCommPCardChoice.setOnClickListener(this);
        tvCommPCardType.setOnClickListener(this);


        // On the first touch the masked card number is cleared so the user types the full number;
        // after that the flag stays false until a new card type or a new passenger resets it.
        etCardNum.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.e("num click :" + isFirstEditCardNum);
                if (isFirstEditCardNum) {
                    etCardNum.setText("");
                }
                isFirstEditCardNum = false;
                // Returning false lets the EditText still handle the touch normally, so focus and
                // the cursor behave as usual.
                return false;
            }
        });
        tvDel.setOnClickListener(this);
    }

    /**
     * Dispatches by view id; each branch either opens a picker, changes a field in place, or, for
     * confirm, validates and submits.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.activity_editor_or_add_oversea_passenger_layout_back_pressview:
                finishActivity();
                break;

            case R.id.activity_editor_or_add_oversea_passenger_layout_tv_del_passenger:
                delPassenger();
                break;

            // Company accounts without permission get a toast instead of the passenger search
            // screen.
            case R.id.activity_editor_or_add_oversea_passenger_layout_tv_name_c:
                if (canOrderCustomticket) {
                    startSearchPassengerActivity();
                } else {
                    showTaost("该账号不允许预订客户机票！");
                }

                break;

            case R.id.activity_editor_or_add_oversea_passenger_layout_tv_name_l:
                popEnglishNameNotice();
                break;

            case R.id.activity_editor_or_add_oversea_passenger_layout_tv_card_type:
                popCardTypeWindow();
                break;

            case R.id.activity_editor_or_add_oversea_passenger_layout_tv_card_validity:
                showCardValidityDatePickerDialog();
                break;

            // Both the issuing-place and nationality fields open the same nation picker;
            // isNationSearch must be set first so the result lands in the right field.
            case R.id.activity_editor_or_add_oversea_passenger_layout_tv_card_signed_place:
                isNationSearch = false;
                startNationSelActivity();
                break;

            case R.id.activity_editor_or_add_oversea_passenger_layout_tv_nation:
                isNationSearch = true;
                startNationSelActivity();
                break;

            case R.id.activity_editor_or_add_oversea_passenger_layout_tv_sex:
                switchSex();
                break;

            case R.id.activity_editor_or_add_oversea_passenger_layout_tv_birthday:
                showDatePickerDialog();
                break;

            case R.id.activity_editor_or_add_oversea_passenger_layout_tv_comm_p_card_choice:
                showOrHideCPLayout();
                break;

            case R.id.activity_editor_or_add_oversea_passenger_layout_tv_comm_p_card_name:
                startCommPCardActivity();
                break;

            // checkData has already written the name, sex, mail and card fields into
            // mobilePassenger; this branch adds the card type, the card number and the phone
            // before submitting.
            case R.id.activity_editor_or_add_oversea_passenger_layout_btn_confirm:
                if (checkData()) {
                    mobilePassenger.setCardType(tvCardType.getText().toString());
                    // Only an edited card number is copied; otherwise the field holds the masked
                    // text and the stored full number must be kept.
                    if (!isFirstEditCardNum) {
                        mobilePassenger.setCardNum(etCardNum.getText().toString());
                    }

                    mobilePassenger.setMobilePhone(etPhone.getText().toString());

                    // With saving on, the result is returned only after the server answers; with
                    // it off, the passenger is returned at once with isSaved still false.
                    if(isSaveContact){
                        saveContactToServer();
                    } else {
                        finishAndReturnData();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * The "canorderother" extra tells the search screen whether booking for other people is
     * allowed; the result is handled in onActivityResult.
     */
    private void startSearchPassengerActivity() {
        Intent intent = new Intent(this, SearchPassengerActivity.class);
        intent.putExtra("canorderother", canOrderCustomticket);
        startActivityForResult(intent, SearchPassengerActivity.REQUEST_CODE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void startCommPCardActivity() {
        Intent intent = new Intent(this, CommonPassengerCardActivity.class);
        startActivityForResult(intent, CommonPassengerCardActivity.REQUEST_CODE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Toggles both passenger card rows together, using the type row's current visibility as the
     * state, and swaps the arrow icon to match; fillCommPCardInfo validates the rows only while
     * they are visible.
     */
    private void showOrHideCPLayout() {
        if (rlCommPCardtype.getVisibility() == View.VISIBLE) {
            rlCommPCardNum.setVisibility(View.GONE);
            rlCommPCardtype.setVisibility(View.GONE);
            ivCommPCardChoice.setImageResource(R.drawable.arrow_expand);
        } else {
            rlCommPCardNum.setVisibility(View.VISIBLE);
            rlCommPCardtype.setVisibility(View.VISIBLE);
            ivCommPCardChoice.setImageResource(R.drawable.arrow_close);
        }
    }

    /**
     * Flips between the two labels "男" and "女"; any other text, including an empty field, becomes
     * "男" on the first tap.
     */
    private void switchSex() {
        String sex;

        if (tvSex.getText().toString().trim().equals("男")) {
            sex = "女";
        } else {
            sex = "男";
        }

        tvSex.setText(sex);
    }

    /**
     * Opens NationSelActivity for a result; which field gets the answer depends on isNationSearch
     * set just before this call.
     */
    private void startNationSelActivity() {
        Intent intent = new Intent(this, NationSelActivity.class);
        startActivityForResult(intent, NationSelActivity.REQUEST_CODE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as backing out, changes nothing.
        switch (requestCode) {
            // The model keeps the nation's short code while the view shows its name;
            // showPassengerInfo maps codes back to names when refilling.
            case NationSelActivity.REQUEST_CODE:
                if (resultCode == NationSelActivity.RESULT_SUCCESS) {
                    NationEntity nationEntity = (NationEntity) data.getSerializableExtra("nation");
                    if (isNationSearch) {
                        tvNation.setText(nationEntity.getNationName());
                        mobilePassenger.setNationality(nationEntity.getNationSCode());
                    } else {
                        tvCardSignedNation.setText(nationEntity.getNationName());
                        mobilePassenger.setBirthplace(nationEntity.getNationSCode());
                    }

                    L.e("选择的国家名称：" + nationEntity.getNationName());
                }
                break;

            case CommonPassengerCardActivity.REQUEST_CODE:
                if (resultCode == CommonPassengerCardActivity.RESULT_SUCCESS) {
                    MobileLookup lookup = (MobileLookup) data.getSerializableExtra("lookup");
                    mobilePassenger.setPassengerCardName(lookup.getLookupName());
                    tvCommPCardType.setText(lookup.getLookupName());
                }
                break;
            // A picked user replaces the whole mobilePassenger, so earlier edits on this screen
            // are dropped and the fields are refilled from the new object.
            case SearchPassengerActivity.REQUEST_CODE:
                if (resultCode == SearchPassengerActivity.RESULT_SUCCESS) {
                    MobileUserInfo userInfo = (MobileUserInfo) data.getSerializableExtra("user");
                    String pType = data.getStringExtra("type");
                    if (userInfo != null) {
                        mobilePassenger = PassengerUtil.getCommPassengerFromMobileUserInfo(userInfo);
                        mobilePassenger.setPassengerType(pType);
                        showPassengerInfo();
                        // showPassengerInfo has just put the masked number into etCardNum, so the
                        // flag is reset to keep confirm from copying that masked text.
                        isFirstEditCardNum      = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens a date picker for the document's validity, starting at the stored date or at
     * PassengerUtil.getDefaultDate when none is stored.
     */
    @SuppressLint("InlinedApi")
    private void showCardValidityDatePickerDialog() {
        Date validDate;
        // A null or zero stored value both mean no date was chosen yet.
        long invalidMillis  = mobilePassenger.getInvalidDate() == null ? 0 : mobilePassenger.getInvalidDate();

        if (invalidMillis == 0) {
            validDate           = PassengerUtil.getDefaultDate();
        } else {
            validDate           = DateU.parse(invalidMillis + "", "yyyyMMddHHmmss");
        }
        int year            = 0;
        int month           = 0;
        int day             = 0;
        try {
            year    = DateU.getYearOfDate(validDate);
            // DatePickerDialog counts months from zero, so a calendar month of 12 is passed as 11;
            // onDateSet adds the 1 back before parsing.
            month   = DateU.getMonthFromDate(validDate) - 1;
            day     = DateU.getDayOfMonth(validDate);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        L.e("validity date:" + DateU.format(validDate, "yyyy-MM-dd") + ",year:" + year + ",month:" + month + ",day:" + day);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
            this,
            AlertDialog.THEME_HOLO_LIGHT,
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    L.i("y:" + year + ", m:" + monthOfYear + ",d:" + dayOfMonth);

                    Date selDate;
                    try {
                        selDate         = DateU.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, "yyyy-MM-dd");
                    } catch (Exception e) {
                        e.printStackTrace();
                        selDate         = PassengerUtil.getDefaultDate();
                    }
                    // Stored as the digits of yyyyMMddHHmmss in a Long, the same form
                    // showSelValidityday and showPassengerInfo parse back.
                    mobilePassenger.setInvalidDate(Long.valueOf(DateU.format(selDate, "yyyyMMddHHmmss")));
                    showSelValidityday();
                }
            },
            year,
            month,
            day
        );
        datePickerDialog.show();
    }

    /**
     * Shows the stored validity date as yyyy-MM-dd, falling back to PassengerUtil.getDefaultDate
     * when the value is null or zero.
     */
    protected void showSelValidityday() {
        long validMillis    = mobilePassenger.getInvalidDate() == null ? 0 : mobilePassenger.getInvalidDate();
        Date dateToShow;
        if(validMillis != 0){
            dateToShow          = DateU.parse(validMillis + "", "yyyyMMddHHmmss");
        } else {
            dateToShow          = PassengerUtil.getDefaultDate();
        }
        tvCardValidity.setText(DateU.format(dateToShow, "yyyy-MM-dd"));
    }

    private void popEnglishNameNotice() {
        FillEnglishNameNoticePopupWindow window = new FillEnglishNameNoticePopupWindow(this, null);
        window.showPop();
    }

    /**
     * Shows the progress dialog and posts the removal request built from the passenger's id; the
     * answer is handled in delPassengerFromPId.
     */
    private void delPassenger() {
        showDialog();

        AsyncHttpUtil httpUtil  = AsyncHttpUtil.getInstance();
        RequestParams params    = ParamsUtil.getInstance().getDelPassengerParams(mobilePassenger.getUsefulPassengerId());
        delPassengerFromPId(httpUtil, params);
    }

    /**
     * A result of "0000" counts as deleted; the toast then shows the response's "data" text. Any
     * other result shows "message", and a JSON error or non-200 status shows the failure string.
     * The success callback ends every path by dismissing the dialog and showing the toast.
     */
    private void delPassengerFromPId(AsyncHttpUtil httpUtil, RequestParams params) {
        httpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String tMsg;
                if (200 == statusCode) {
                    try {
                        // finishAndReturnData is called before the dialog is dismissed and the
                        // toast shown, so those two lines still run after the finish request.
                        if ("0000".equals(response.getString("result"))) {
                            tMsg    = response.getString("data");
                            isDel   = true;
                            finishAndReturnData();

                        } else {
                            tMsg    = response.getString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tMsg        = getStringFromId(R.string.del_comm_passenger_fail);
                    }
                } else {
                    tMsg            = getStringFromId(R.string.del_comm_passenger_fail);
                }
                dismissDialog();
                showTaost(tMsg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                showTaost(responseBody);
                dismissDialog();
            }
        });
    }

    /**
     * The same result code is used for every outcome; the caller reads the "passenger" extra
     * together with the DEL and SAVE booleans to know what happened.
     */
    private void finishAndReturnData() {
        L.i("ptype:" + mobilePassenger.getPassengerType());
        Intent intent   = new Intent();
        intent.putExtra("passenger", mobilePassenger);
        intent.putExtra(EditorOrAddOverseaPassengerAcitity.DEL, isDel);
        intent.putExtra(EditorOrAddOverseaPassengerAcitity.SAVE, isSaved);

        // Back presses go through finishActivity without this call, so only this method reports a
        // result to the caller.
        setResult(RESULT_SUCCESS_CODE, intent);
        finishActivity();
    }

    private void saveContactToServer() {
        showDialog();

        AsyncHttpUtil httpUtil  = AsyncHttpUtil.getInstance();
        RequestParams params    = ParamsUtil.getInstance().getAddPassengerParams(mobilePassenger);
        savePassenger(httpUtil, params);
    }

    /**
     * On result "0000" it marks isSaved, returns the passenger and exits without a toast. Other
     * results toast the server's "message", which is read before the result check. A JSON error
     * toasts a fixed retry text, a non-200 status toasts the data error string, and a transport
     * failure toasts a network error.
     */
    private void savePassenger(AsyncHttpUtil httpUtil, RequestParams params) {
        httpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String msg;
                if (200 == statusCode) {
                    try {
                        // Reading "message" first means a response without that key falls into the
                        // JSON error branch even when the result is "0000".
                        msg         = response.getString("message");
                        if ("0000".equals(response.getString("result"))) {

                            isSaved = true;
                            finishAndReturnData();

                            dismissDialog();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg         = "保存出错，请重试！";
                    }
                } else {
                    msg             = getStringFromId(R.string.str_data_error);
                }
                showTaost(msg);
                dismissDialog();
            }

            // The dialog is dismissed before the toast, and the passenger stays unsaved so the
            // user can confirm again.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                dismissDialog();
                showTaost("网络错误，请重试！");
            }
        });
    }

    /**
     * Runs the checks in order and stops at the first failure, which shows its own message. Checks
     * that passed may already have written names, sex or mail into mobilePassenger before a later
     * one fails.
     */
    private boolean checkData() {
        return checkEngName() && checkIDDataIsCorrect() && checkPhoneDataIsCorrect() && checkBirthday() && checkSex() && checkNation() && fillCommPCardInfo() && checkMail();
    }

    private boolean checkMail() {
        String mail = etMail.getText().toString().trim();
        if(mail.length() > 0) {
            if(!Util.isEmail(mail)) {
                showTaost("邮箱格式不正确！");
                return false;
            }
            mobilePassenger.setEmail(mail);
        }
        return true;
    }

    /**
     * Applies only while the passenger card rows are visible; then both the card name and the
     * number must be filled, and they are copied into the model.
     */
    private boolean fillCommPCardInfo() {
        if (rlCommPCardtype.getVisibility() == View.VISIBLE) {
            String cardName     = tvCommPCardType.getText().toString().trim();
            String cardNum      = etPCardNum.getText().toString().trim();

            if(StringU.isBlank(cardName)) {
                showTaost("常旅客卡未选择！");
                return false;
            }
            if(StringU.isBlank(cardNum)) {
                showTaost("常旅客卡卡号未填写！");
                return false;
            }

            mobilePassenger.setPassengerCardNum(cardNum);
            mobilePassenger.setPassengerCardName(cardName);
        }

        return true;
    }

    private boolean checkSex() {
        String s = tvSex.getText().toString().trim();

        if (StringU.isBlank(s)) {
            showTaost("性别未选择");
            return false;
        }

        mobilePassenger.setSex(PassengerUtil.getSexFromSexZhongWen(s));

        return true;
    }

    /**
     * The nationality is read from the model, not the text view, so only a value set by the nation
     * picker or loaded with the passenger passes.
     */
    private boolean checkNation() {
        if (StringU.isBlank(mobilePassenger.getNationality())) {
            showTaost("国籍未选择！");
            return false;
        }

        return true;
    }

    /**
     * Needs exactly one slash with text on both sides. "SMITH/JOHN PAUL" gives last name SMITH,
     * first name JOHN and middle name PAUL, while "SMITH/" or "A/B/C" is rejected.
     */
    private boolean checkEngName() {
        String engName  = etName.getText().toString().trim();
        // expected format: "LastName/FirstName" or "LastName/FirstName MiddleName"
        if (engName.contains("/") && !StringU.isBlank(engName)) {
            // split drops trailing empty pieces, so "SMITH/" yields one piece and fails the length
            // test, while "/JOHN" yields two pieces and fails the empty-piece loop.
            String[] strsName = engName.split("/");
            if (strsName.length == 2) {
                for (int i = 0; i < strsName.length; i++) {
                    if (strsName[i].length() == 0) {
                        showTaost("英文名字格式不正确!");
                        return false;
                    }
                }
                // Only a single space is split; the first word becomes the first name, and a
                // second word is taken as the middle name only when there are exactly two words.
                String[] sec    = strsName[1].split(" ");
                mobilePassenger.setFirstName(sec[0]);
                mobilePassenger.setLastName(strsName[0]);

                if (sec.length == 2) {
                    mobilePassenger.setMiddleName(sec[1]);
                }
                return true;
            }
        }
        showTaost("英文名字格式不正确!");
        return false;
    }

    /**
     * Reads the card type stored in the model by the type popup or the loaded passenger, since
     * confirm copies the text view's type only after checkData passes.
     */
    private boolean checkBirthday() {
        String type = mobilePassenger.getCardType();
        // For an ID card, given by its label or the code "0", the birthday is derived from the ID
        // number (stored or typed, per isFirstEditCardNum) and no date needs to be picked.
        if(type.equals("身份证") || type.equals("0")) {
            String idStr;
            if(!isFirstEditCardNum) {
                idStr   = etCardNum.getText().toString().trim();
            } else {
                idStr   = mobilePassenger.getCardNum();
            }
            birthday    = Util.getBirthDayStrFromIdStr(idStr);
        } else {
            if (NullU.isNull(birthdayDate)) {
                Tools.showInfo(this, "出生日期未选择！");
                return false;
            } else {
                birthday = DateU.format(birthdayDate, "yyyy-MM-dd");
                // Rejects the chosen date when DateU.getDiffDay from today's midnight to it is
                // zero or more.
                if(DateU.getDiffDay(new Date(DateU.getTodayZero()), birthdayDate) >= 0) {
                    Tools.showInfo(this, "出生日期选择不正确！");
                    return false;
                }
            }
        }
        L.i("bb:" + birthday);
        return true;
    }

    private boolean checkPhoneDataIsCorrect() {
        boolean result      = false;
        if (StringU.isBlank(etPhone.getText().toString().trim())) {
            Tools.showInfo(this, "电话号码为空！");
        } else if (!Util.isMobileNO(etPhone.getText().toString().trim())) {
            Tools.showInfo(this, getString(R.string.str_phone_correct_format));
        } else {
            result      = true;
        }
        return result;
    }

    /**
     * Checks in order: the type is not the str_id string and not empty, the number is not empty, a
     * validity date is set, and the issuing place is filled; the first failure shows its message.
     */
    private boolean checkIDDataIsCorrect() {
        boolean result      = false;
        String cardType     = tvCardType.getText().toString().trim();
        String cardId;

        // While unedited, the field holds masked text, so the stored full number is checked
        // instead.
        if (isFirstEditCardNum) {
            cardId          = mobilePassenger.getCardNum();
        } else {
            cardId          = etCardNum.getText().toString().trim();
        }

        if (cardType.equals(getString(R.string.str_id))) {
            showTaost("证件类型不正确！");
        } else if (cardType.length() <= 0) {
            Tools.showInfo(this, getString(R.string.str_card_correct_format));
        } else if (cardId.length() == 0) {
            Tools.showInfo(this, getString(R.string.str_card_correct_format));
        } else if (mobilePassenger.getInvalidDate() == null) {
            showTaost("证件有效期未选择！");
        } else {
            String signedNation = tvCardSignedNation.getText().toString().trim();
            if (StringU.isBlank(signedNation)) {
                showTaost("证件签发地未填写！");
            } else {
                result      = true;
            }
        }
        return result;
    }

    /**
     * Back finishes without setting a result, so the caller gets none of the extras
     * finishAndReturnData sends.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Fills every field from mobilePassenger; it is called in edit mode and again after a
     * passenger is picked from the search screen.
     */
    protected void showPassengerInfo() {
        tvNameC.setText(mobilePassenger.getOwnerName());

        String firstName    = mobilePassenger.getFirstName();
        String lastName     = mobilePassenger.getLastName();

        StringBuilder sbEnName  = new StringBuilder();
        // The name is shown as "LAST/FIRST" only when both parts exist, matching the form
        // checkEngName parses; a stored middle name is not shown.
        if (!StringU.isBlank(firstName) && !StringU.isBlank(lastName)) {
            sbEnName.append(lastName);
            sbEnName.append("/");
            sbEnName.append(firstName);
        }
        etName.setText(sbEnName.toString());
        String type = mobilePassenger.getCardType();

        // A numeric card type is a code and is turned into its label before display.
        if(!StringU.isBlank(type) && StringU.isNumber(type)) {
            type    = PassengerUtil.getCardStringFromCardId(type);
        }

        tvCardType.setText(type);

        // Shows a masked number; the full number stays in the model, and isFirstEditCardNum keeps
        // the masked text from being saved.
        String id           = Util.getHideCardIdString(mobilePassenger.getCardNum());

        etCardNum.setText(id);

        long validityMillis = mobilePassenger.getInvalidDate() == null ? 0 : mobilePassenger.getInvalidDate();
        String validityText = "";
        if(validityMillis != 0) {
            validityText    = DateU.format(DateU.parse(validityMillis
                    + "", "yyyyMMddHHmmss"), "yyyy-MM-dd");
        }
        tvCardValidity.setText(validityText);

        String birthP       = StringU.isBlank(mobilePassenger.getBirthplace()) ? "" : mobilePassenger.getBirthplace();
        // Nation codes are looked up in the local nation database; when no name is found, the raw
        // code is shown.
        String bName        = NationDBHelper.getDatabaseHelper(this).getHotNationNameFromNationSCode(birthP);
        if(!StringU.isBlank(bName)) {
            birthP          = bName;
        }
        tvCardSignedNation.setText(birthP);

        String nation       = StringU.isBlank(mobilePassenger.getNationality()) ? "" : mobilePassenger.getNationality();
        String nName        = NationDBHelper.getDatabaseHelper(this).getHotNationNameFromNationSCode(nation);
        if(!StringU.isBlank(nName))  {
            nation          = nName;
        }
        tvNation.setText(nation);

        String sex          = StringU.isBlank(mobilePassenger.getSex()) ? "" : mobilePassenger.getSex();
        tvSex.setText(PassengerUtil.getSexZhongWenFromPy(sex));

        etPhone.setText(mobilePassenger.getMobilePhone());

        // With no stored birthday, the default date is both shown and written into the model, so a
        // later picker opens on it.
        if(mobilePassenger.getBirthday() == null) {
            birthdayDate    = PassengerUtil.getDefaultDate();
            mobilePassenger.setBirthday(Long.valueOf(DateU.format(birthdayDate, "yyyyMMddHHmmss")));
        } else {
            birthdayDate    = DateU.parse(mobilePassenger.getBirthday() + "", "yyyyMMddHHmmss");
        }

        birthday            = DateU.format(birthdayDate, "yyyy-MM-dd");
        tvBirthDay.setText(birthday);

        String pCardName    = StringU.isBlank(mobilePassenger.getPassengerCardName()) ? "" : mobilePassenger.getPassengerCardName();
        String pCardNum     = StringU.isBlank(mobilePassenger.getPassengerCardNum()) ? "" : mobilePassenger.getPassengerCardNum();
        tvCommPCardType.setText(pCardName);
        etPCardNum.setText(pCardNum);
        if(NullU.isNotNull(mobilePassenger.getEmail())) {
            etMail.setText(mobilePassenger.getEmail());
        }
    }

    /**
     * Shows the card type list just below the title bar, with the current type preselected; a pick
     * resets the number so it must be typed again for the new type.
     */
    private void popCardTypeWindow() {
        L.i(types.toString());
        int[]                     loc   = new int[2];
        rlTitle.getLocationOnScreen(loc);
        L.i("x:" + loc[0] + ",y:" + loc[1]);

        // The popup's vertical position is the title bar's screen y plus its height, so the list
        // opens directly under it.
        SimpleStrListPopWindow simpleStrListPopWindow = new SimpleStrListPopWindow(this, types, (loc[1] + rlTitle.getHeight()));
        int                       id                    = getCardId(types);

        simpleStrListPopWindow.upData(rlTitle, types, id);
        simpleStrListPopWindow.setSimpleStrListPopWindowInterface(new SimpleStrListPopWindow.SimpleStrListPopWindowInterface() {

            @Override
            public void itemSel(String item) {
                tvCardType.setText(item);

                // Clearing the stored number and the field, and setting isFirstEditCardNum back to
                // true, makes checkIDDataIsCorrect reject the card until a number is typed.
                mobilePassenger.setCardType(item);
                mobilePassenger.setCardNum("");
                etCardNum.setText("");
                isFirstEditCardNum      = true;
            }
        });
    }

    /**
     * Returns the list index of the model's card type, or 0 when the type is null, empty or not in
     * the list, so the first entry is then preselected.
     */
    private int getCardId(List<String> types) {
        if (NullU.isNull(mobilePassenger.getCardType()) || mobilePassenger.getCardType().length() == 0) {
            return 0;
        }

        String cardType = mobilePassenger.getCardType();
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).equals(cardType)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds the type list from a string resource of entries separated by ";", keeping from each
     * entry the text after its first ">"; "a>b;c>d" gives [b, d].
     */
    private List<String> getCardTypes() {
        String temp     = getString(R.string.str_card_type_oversea);
        types           = new ArrayList<>();

        String[] arr    = temp.split(";");
        for (String s : arr) {
            String[] strs   = s.split(">");
            types.add(strs[1]);
        }

        return types;
    }


    private void showSelBirthday() {
        tvBirthDay.setText(DateU.format(birthdayDate, "yyyy-MM-dd"));
    }

    /**
     * Opens the birthday picker on birthdayDate when one is set, or on today's midnight when no
     * birthday exists; an unparsable stored value also falls back to today.
     */
    @SuppressLint("InlinedApi")
    private void showDatePickerDialog() {
        if (birthdayDate == null
                && (NullU.isNull(mobilePassenger.getBirthday()) || mobilePassenger.getBirthday() == 0)) {

            birthdayDate            = new Date(DateU.getTodayZero());
        } else {
            try {
                birthdayDate        = DateU.parse(mobilePassenger.getBirthday() + "", "yyyyMMddHHmmss");
            } catch (Exception e) {
                e.printStackTrace();
                birthdayDate        = new Date(DateU.getTodayZero());
            }
        }

        int year        = 0;
        int month       = 0;
        int day         = 0;

        try {
            year        = DateU.getYearOfDate(birthdayDate);
            // Converted to the picker's zero-based month in the same way as in the validity
            // dialog.
            month       = DateU.getMonthFromDate(birthdayDate) - 1;
            day         = DateU.getDayOfMonth(birthdayDate);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        L.e("birthday:" + DateU.format(birthdayDate, "yyyy-MM-dd") + ",year:" + year + ",month:" + month + ",day:" + day);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
            this,
            AlertDialog.THEME_HOLO_LIGHT,
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    L.i("y:" + year + ", m:" + monthOfYear + ",d:" + dayOfMonth);

                    try {
                        // The picked date is kept both as birthdayDate, which checkBirthday reads,
                        // and in the model as yyyyMMddHHmmss digits; a parse failure falls back to
                        // today's midnight, which checkBirthday then rejects.
                        birthdayDate    = DateU.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, "yyyy-MM-dd");
                    } catch (Exception e) {
                        e.printStackTrace();
                        birthdayDate    = new Date(DateU.getTodayZero());
                    }
                    mobilePassenger.setBirthday(Long.valueOf(DateU.format(birthdayDate, "yyyyMMddHHmmss")));
                    showSelBirthday();
                }
            },
            year,
            month,
            day
        );
        datePickerDialog.show();
    }
}
