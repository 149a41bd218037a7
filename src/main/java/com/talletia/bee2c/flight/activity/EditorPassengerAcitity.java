/*
 * Adds or edits one common passenger and returns it to the calling screen. It also checks the
 * name, identity document, birthday, phone and infant attendant before returning. Train and hotel
 * modes hide some fields. onCreate reads the launch flags and the passenger from the Intent, then
 * finds the views and attaches listeners. Clicks go through onClick to popups, the date picker, a
 * passenger search or the confirm path. Confirm copies the form into mobilePassenger and either
 * returns at once or passes it to a PassengerPresenter, whose success callback returns it with the
 * DEL and SAVE flags. The isFirstEditCardNum flag decides whether the typed card number or the
 * stored one is used.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.activity.SearchPassengerActivity;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.flight.popview.FlightTicketTypeNoticePopupWindow;
import com.talletia.bee2c.flight.popview.SimpleStrListPopWindow;
import com.talletia.bee2c.mvpview.IEditPassengerView;
import com.talletia.bee2c.presenter.PassengerPresenter;
import com.talletia.bee2c.presenter.impl.PassengerPresenterImpl;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.ToggleButton;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobileUserInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements IEditPassengerView so the presenter can report back through success, error,
 * showProgress and hideProgress.
 */
public class EditorPassengerAcitity extends Bee2cBaseActivity implements View.OnClickListener,IEditPassengerView
{
    /**
     * Intent extra key for the passenger. It is read in edit mode and written back in the result
     * Intent.
     */
    public static final String    EDITOR_PASSENGER   = "passenger";

    /**
     * Boolean extra. True loads an existing passenger from the Intent; false starts with an empty
     * one.
     */
    public static final String    EDIT_MODE          = "mode";

    /**
     * Boolean extra. When true, the card type, card number and save rows are hidden, and the card
     * and birthday checks pass without inspection.
     */
    public static final String    HOTEL_EDIT         = "hotel.edit";

    /**
     * Boolean extra. When true, the birthday row is hidden, the birthday check passes and the
     * train card type list is loaded.
     */
    public static final String    TRAIN_EDIT         = "train.edit";

    /**
     * Boolean extra that defaults to true. It decides whether confirm sends the passenger to the
     * presenter or returns it directly.
     */
    public static final String    SAVE_SERVICE       = "save.service";

    /**
     * Serializable Date extra used as the reference date for every baby, child and adult test.
     */
    public static final String    TAKEOF_DATE        = "takeof.date";

    /**
     * When false, tapping the name row shows a message instead of opening the passenger search.
     */
    public static final String    CAN_SEARCH_NAME    = "can.search.cName";

    public static final String    HIDE_SAVE_BUTTON   = "hide";

    /**
     * Result extras that tell the caller whether a server save or delete succeeded. Both are false
     * on a direct return.
     */
    public static final String    SAVE               = "save";

    public static final String    DEL                = "del";

    public static final int       REQUEST_CODE       = 2001;

    /**
     * Result code set by finishAndReturnData on the save, delete and direct-return paths.
     */
    public static final int       RESULT_SUCCESS_CODE       = 2002;

    /**
     * The passenger being edited. Pickers and confirm change it, and a search result replaces it
     * completely.
     */
    private MobileCommonPassenger mobilePassenger;

    /**
     * Card type display entries built by getCardTypes. They feed the card type popup and
     * getCardId.
     */
    private List<String>          types;

    /**
     * Created lazily by whichever of delete or save runs first, then reused.
     */
    private PassengerPresenter presenter;

    private PressImageView        backPressView;

    private RelativeLayout        rlName;

    private RelativeLayout        rlTitle;

    private RelativeLayout        rlCardType;

    private RelativeLayout        rlBirthday;

    private RelativeLayout        rlAgeType;

    private RelativeLayout        rlAttendant;

    private RelativeLayout        rlSaveLayout;

    private TextView              tvName;

    private TextView              tvTicketType;

    private EditText              etAttendant;

    private TextView              tvNameInfo;

    private TextView              tvCardTypeInfo;

    private TextView              tvBirthDay;

    private TextView              tvCardType;

    private TextView              tvTitle;

    private EditText              etCardNum;

    private EditText              etPhone;

    private ToggleButton          cb;

    private Button                btnConfirm;

    private TextView              tvDelPassenger;

    private boolean               isEditorMode          = false;

    /**
     * True while the card number field still shows the masked stored number. It becomes false once
     * the field is touched or a card type is picked, so the typed value is used from then on.
     */
    private boolean               isFirstEditCardNum    = true;

    private boolean               isHotelPassengerEdit  = false;

    private boolean               isTrainPassengerEdit  = false;

    private boolean               isDel                 = false;

    private boolean               isSaved               = false;

    private boolean               isHideSaveLayout      = false;

    private boolean               canSearchName         = true;

    /**
     * Read from the "canorderchildticket" extra. It enables the ticket type and attendant rows and
     * lifts the adults-only birthday rule.
     */
    private boolean               canOrderChildTicket   = false;

    /**
     * Read from "canordercustomticket" and forwarded to the search screen as "canorderother".
     */
    private boolean               canOrderCustomticket  = true;

    /**
     * Mirrors the save switch. The confirm branch reads it to choose between saving and returning
     * directly.
     */
    private Boolean               saveService;

    /**
     * yyyy-MM-dd text set by checkBirthday and read later by checkAttendant, which runs after it
     * inside checkData.
     */
    private String                birthday;

    /**
     * Birthday picked in the dialog or parsed from the stored value. It stays null until one of
     * those happens.
     */
    private Date                  birthdayDate;

    /**
     * May be null if the caller sent no date; it is passed unchanged to the age tests.
     */
    private Date                  useDate;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_passenger_layout);
        // getData must run first, because initView reads the mode flags and the passenger.
        // initListener needs the views that initView finds.
        getData();
        initView();
        initListener();
    }

    private void getData()
    {
        Intent intent = getIntent();
        isEditorMode = intent.getBooleanExtra(EDIT_MODE, false);
        isHotelPassengerEdit = intent.getBooleanExtra(HOTEL_EDIT, false);
        isTrainPassengerEdit = intent.getBooleanExtra(TRAIN_EDIT, false);
        isHideSaveLayout = intent.getBooleanExtra(HIDE_SAVE_BUTTON, false);
        // A missing extra yields true, so saving to the server is on unless the caller turns it
        // off.
        saveService = intent.getBooleanExtra(SAVE_SERVICE, true);
        canSearchName = intent.getBooleanExtra(CAN_SEARCH_NAME, true);
        canOrderChildTicket = intent.getBooleanExtra("canorderchildticket", false);
        canOrderCustomticket = intent.getBooleanExtra("canordercustomticket", true);
        useDate = (Date) intent.getSerializableExtra(TAKEOF_DATE);
        if (isEditorMode)
        {
            // In edit mode the passenger comes only from the extra. If the extra is absent, the
            // passenger stays null.
            mobilePassenger = (MobileCommonPassenger) intent.getSerializableExtra(EDITOR_PASSENGER);
        } else
        {
            mobilePassenger = new MobileCommonPassenger();
        }
        // Fills types here so the card type popup has its list before any click.
        getCardTypes();
    }

    private void initView()
    {
        backPressView = (PressImageView) findViewById(R.id.activity_editor_passenger_layout_back_pressview);
        rlTitle = (RelativeLayout) findViewById(R.id.activity_editor_passenger_layout_rl);
        rlName = (RelativeLayout) findViewById(R.id.activity_editor_passenger_layout_rl_name);
        rlCardType = (RelativeLayout) findViewById(R.id.activity_editor_passenger_layout_rl_card_type);
        tvName = (TextView) findViewById(R.id.activity_editor_passenger_layout_tv_name);
        tvCardType = (TextView) findViewById(R.id.activity_editor_passenger_layout_tv_card_type);
        tvTitle = (TextView) findViewById(R.id.activity_editor_passenger_layout_tv_title);
        etCardNum = (EditText) findViewById(R.id.activity_editor_passenger_layout_et_card_num);
        etPhone = (EditText) findViewById(R.id.activity_editor_passenger_layout_et_phone_num);
        cb = (ToggleButton) findViewById(R.id.activity_editor_passenger_layout_save_checkbox);
        btnConfirm = (Button) findViewById(R.id.activity_editor_passenger_layout_btn_confirm);
        rlBirthday = (RelativeLayout) findViewById(R.id.activity_editor_passenger_layout_rl_birthday);
        tvDelPassenger = (TextView) findViewById(R.id.activity_editor_passenger_layout_tv_del_passenger);
        rlAgeType = (RelativeLayout) findViewById(R.id.activity_editor_passenger_layout_rl_passenger_type);
        tvTicketType = (TextView) findViewById(R.id.activity_editor_passenger_layout_tv_ticket_type);
        rlAttendant = (RelativeLayout) findViewById(R.id.activity_editor_passenger_layout_rl_attendant);
        etAttendant = (EditText) findViewById(R.id.activity_editor_passenger_layout_et_attendant);
        tvNameInfo = (TextView) findViewById(R.id.activity_editor_passenger_layout_tv_name_l);
        rlSaveLayout = (RelativeLayout) findViewById(R.id.activity_editor_passenger_layout_rl_save);

        // Removes the compound drawables from the name label in train and hotel modes. Train mode
        // also leaves the label without a click listener.
        if (isTrainPassengerEdit || isHotelPassengerEdit)
        {
            tvNameInfo.setCompoundDrawables(null, null, null, null);
        }
        tvCardTypeInfo = (TextView) findViewById(R.id.activity_editor_passenger_layout_tv_card_tpe_l);
        // tvBirthDay is looked up only outside train and hotel modes and stays null otherwise. The
        // later birthday display is therefore guarded by the same condition.
        if (!isTrainPassengerEdit && !isHotelPassengerEdit)
        {
            tvBirthDay = (TextView) findViewById(R.id.activity_editor_passenger_layout_tv_birthday);
        }
        if (isEditorMode)
        {
            tvTitle.setText(getString(R.string.str_editor_pasenger));
            showPassengerInfo();
            // Without a useful passenger ID there is no stored entry to update, so the save row is
            // hidden.
            if (mobilePassenger == null || NullU.isNull(mobilePassenger.getUsefulPassengerId()))
            {
                isHideSaveLayout = true;
            }
            if (isHotelPassengerEdit)
            {
                tvTitle.setText("编辑入住人");
            }
            // The same missing ID also turns off saving, so confirm returns the passenger
            // directly.
            if (mobilePassenger != null && NullU.isNull(mobilePassenger.getUsefulPassengerId()))
            {
                saveService = false;
            }
        } else
        {
            tvDelPassenger.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.str_add_passenger));
            if (isHotelPassengerEdit)
            {
                tvTitle.setText("添加入住人");
            }
            // For a new passenger, the ticket type and attendant rows are set up from the empty
            // passenger.
            showOrHideTicketType();
        }
        if (isHotelPassengerEdit)
        {
            rlCardType.setVisibility(View.GONE);
            findViewById(R.id.activity_editor_passenger_layout_rl_card_num).setVisibility(View.GONE);
            rlSaveLayout.setVisibility(View.GONE);
        }
        // Hidden from the extra, or from the missing-ID case above. Otherwise the switch starts
        // on, and the listener that copies it into saveService is attached later in initListener.
        if (isHideSaveLayout)
        {
            rlSaveLayout.setVisibility(View.GONE);
        } else
        {
            cb.toggleOn();
        }
        showBirthdayLayout();
        // Stored birthdays are longs in yyyyMMddHHmmss form; for example, 19900512000000 shows as
        // 1990-05-12. A parse failure leaves birthdayDate unchanged.
        if (!isTrainPassengerEdit && !isHotelPassengerEdit && isEditorMode
                && NullU.isNotNull(mobilePassenger.getBirthday()) && mobilePassenger.getBirthday() > 0)
        {
            try
            {
                birthdayDate = DateU.parse(String.valueOf(mobilePassenger.getBirthday()), "yyyyMMddHHmmss");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            tvBirthDay.setText(DateU.format(birthdayDate, "yyyy-MM-dd"));
        }
    }

    /**
     * Shows the birthday row only when a date has to be picked. Train and hotel modes skip
     * birthdays. An identity card type (the fixed label or "0") hides the row too, because
     * checkBirthday derives the date from the card number.
     */
    private void showBirthdayLayout()
    {
        if (isHotelPassengerEdit || isTrainPassengerEdit)
        {
            rlBirthday.setVisibility(View.GONE);
        } else
        {
            if (NullU.isNull(mobilePassenger))
            {
                rlBirthday.setVisibility(View.VISIBLE);
            } else
            {
                String type = mobilePassenger.getCardType();
                if (NullU.isNotNull(type) && (type.equals("身份证") || type.equals("0")))
                {
                    rlBirthday.setVisibility(View.GONE);
                } else
                {
                    rlBirthday.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initListener()
    {
        rlName.setOnClickListener(this);
        rlCardType.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        backPressView.setOnClickListener(this);
        tvDelPassenger.setOnClickListener(this);
        // A click or a touch-up clears the masked number the first time the field is used, so the
        // user types a full number instead of editing the masked one.
        etCardNum.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(isFirstEditCardNum)
				{
					etCardNum.setText("");
				}
				isFirstEditCardNum=false;				
			}
		});
        etCardNum.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP && isFirstEditCardNum)
                {
                    etCardNum.setText("");
                    isFirstEditCardNum = false;
                }
                // Returning false lets the EditText still handle the touch, so focus and the
                // cursor work as usual.
                return false;
            }
        });
        // The birthday row listener is attached only where the row can be shown.
        if (!isTrainPassengerEdit && !isHotelPassengerEdit)
        {
            rlBirthday.setOnClickListener(this);
        }
        if (tvTicketType != null)
        {
            tvTicketType.setOnClickListener(this);
        }
        // Copies the switch state into saveService, which the confirm branch reads.
        cb.setOnToggleChanged(new ToggleButton.OnToggleChanged()
        {

            @Override
            public void onToggle(boolean on)
            {
                saveService = on;
            }
        });
        if (!isTrainPassengerEdit)
        {
            tvNameInfo.setOnClickListener(this);
        }
        tvCardTypeInfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.activity_editor_passenger_layout_back_pressview:
                finishActivity();
                break;
            case R.id.activity_editor_passenger_layout_tv_del_passenger:
                delPassenger();
                break;
            case R.id.activity_editor_passenger_layout_rl_name:
                if (canSearchName)
                {
                    startSearchPassengerActivity();
                } else
                {
                    showTaost("该账号不能查找其它乘客!");
                }
                break;
            case R.id.activity_editor_passenger_layout_tv_name_l:
                showNameFillInfo();
                break;
            case R.id.activity_editor_passenger_layout_rl_card_type:
                popCardTypeWindow();
                break;
            case R.id.activity_editor_passenger_layout_tv_card_tpe_l:
                showCardFillInfo();
                break;
            case R.id.activity_editor_passenger_layout_rl_birthday:
                showDatePickerDialog();
                break;
            case R.id.activity_editor_passenger_layout_tv_ticket_type:
                popBabyOrderWindow();
                break;
            case R.id.activity_editor_passenger_layout_btn_confirm:
                // Form values are copied into mobilePassenger only after every check passes. A
                // failed check leaves the card type, number and phone untouched.
                if (checkData())
                {
                    mobilePassenger.setCardType(tvCardType.getText().toString());
                    // While isFirstEditCardNum is true the field holds the masked number, so the
                    // stored full number is kept.
                    if(!isFirstEditCardNum)
                    {
                    	mobilePassenger.setCardNum(etCardNum.getText().toString());
                    }
                    mobilePassenger.setMobilePhone(etPhone.getText().toString());
                    if (birthdayDate != null)
                    {
                        // Writes the chosen date back in yyyyMMddHHmmss form, so 1990-05-12
                        // becomes 19900512000000.
                        mobilePassenger.setBirthday(Long.valueOf(DateU.format(birthdayDate, "yyyyMMddHHmmss")));
                    }
                    if (canOrderChildTicket)
                    {
                        // For identity cards, the ticket type is recomputed from the birth date
                        // encoded in the number.
                        if (PassengerUtil.isChinaID(mobilePassenger.getCardType()))
                        {
                            setTicketTypeFromCardNum(mobilePassenger.getCardNum());
                        }
                        if (rlAttendant.getVisibility() == View.VISIBLE)
                        {
                            String attendant = etAttendant.getText().toString().trim();
                            mobilePassenger.setAttendant(attendant);
                        }
                    }
                    // Hotel edits and edits with saving off return immediately. Otherwise the
                    // result arrives later through success.
                    if (isHotelPassengerEdit || (!saveService))
                    {
                        finishAndReturnData();
                    } else
                    {
                        saveContactToServer();
                    }
                }
                break;
        }
    }

    /**
     * 证件填写说明
     */
    private void showCardFillInfo()
    {
        CommNoticePopupWindow window = new CommNoticePopupWindow(this);
        window.showPop(getString(R.string.str_card_fill_notice));
    }

    /**
     * 姓名填写说明
     */
    private void showNameFillInfo()
    {
        CommNoticePopupWindow window = new CommNoticePopupWindow(this);
        window.showPop(getString(R.string.str_cn_name_fill_notice));
    }

    /**
     * 查找乘客
     */
    private void startSearchPassengerActivity()
    {
        Intent intent = new Intent(this, SearchPassengerActivity.class);
        // Tells the search screen whether passengers other than the account holder may be picked.
        intent.putExtra("canorderother", canOrderCustomticket);
        startActivityForResult(intent, SearchPassengerActivity.REQUEST_CODE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case SearchPassengerActivity.REQUEST_CODE:
                if (resultCode == SearchPassengerActivity.RESULT_SUCCESS)
                {
                    // The search returns a MobileUserInfo under "user" and a passenger type under
                    // "type". A null user leaves the form as it was.
                    MobileUserInfo userInfo = (MobileUserInfo) data.getSerializableExtra("user");
                    String pType = data.getStringExtra("type");
                    if (userInfo != null)
                    {
                        // Replaces the whole passenger, so values edited but not yet confirmed are
                        // dropped.
                        mobilePassenger = PassengerUtil.getCommPassengerFromMobileUserInfo(userInfo);
                        mobilePassenger.setPassengerType(pType);
                        showPassengerInfo();
                        // The new passenger's number is shown masked again, so it is treated as
                        // untouched and the stored number is used.
                        isFirstEditCardNum=true;
                        // The birthday row is refreshed for the new passenger's card type.
                        showBirthdayLayout();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 儿童/婴儿提示
     */
    private void popBabyOrderWindow()
    {
        FlightTicketTypeNoticePopupWindow popupWindow = new FlightTicketTypeNoticePopupWindow(this);
        popupWindow.showPop();
    }

    private void setTicketTypeFromCardNum(String cardNum)
    {
        Date d = PassengerUtil.getDateFromChinaIdNum(cardNum);
        String ticketType = null;
        // Tests run in order: baby, then adult, then child. If none matches, the ticket type is
        // set to null.
        if (PassengerUtil.IsBaby(d, useDate))
        {
            ticketType = "BABY";
        } else if (PassengerUtil.IsAdult(d, useDate))
        {
            ticketType = "ADULT";
        } else if (PassengerUtil.IsChild(d, useDate))
        {
            ticketType = "CHILD";
        }
        mobilePassenger.setTicketType(ticketType);
    }

    private void delPassenger()
    {
        // A null or zero useful passenger ID means there is no stored entry, so nothing is sent.
        if (mobilePassenger.getUsefulPassengerId() == null || mobilePassenger.getUsefulPassengerId() == 0)
        {
            showTaost("常用旅客缺少参数不能被删除！");
        } else
        {
            showDialog();
            L.e("pid:" + mobilePassenger.getUsefulPassengerId());
            if (presenter == null)
            {
                presenter = new PassengerPresenterImpl(this);
            }
            presenter.deleteCommPassenger(mobilePassenger.getUsefulPassengerId());
        }
    }

	@Override
	public void success(Object ojb)
	{
		// The presenter result is a "type,message" string. Type 1 marks a finished delete and type
		// 2 a finished save; other types only show the message. For example, "2,ok" shows "ok",
		// sets isSaved and returns the passenger.
		String[] strs = ((String)ojb).split(",");
		int type = Integer.parseInt(strs[0]);
		showTaost(strs[1]);
		switch (type)
		{
		case 1:
			isDel = true;
			finishAndReturnData();
			break;
		case 2:
			isSaved = true;
			finishAndReturnData();
			break;
		default:
			break;
		}
	}

	@Override
	public void error(int code, String msg)
	{
		showTaost(msg);
	}

	@Override
	public void showProgress()
	{
		showDialog();
	}

	@Override
	public void hideProgress()
	{
		dismissDialog();
	}
	private void finishAndReturnData()
    {
        // Sends the current passenger and both flags under RESULT_SUCCESS_CODE. After a save, the
        // passenger carries the card type ID set in saveContactToServer.
        Intent intent = new Intent();
        intent.putExtra(EDITOR_PASSENGER, mobilePassenger);
        intent.putExtra(DEL, isDel);
        intent.putExtra(SAVE, isSaved);
        setResult(RESULT_SUCCESS_CODE, intent);
        finishActivity();
    }

    private void saveContactToServer()
    {
        showDialog();
        try
        {
            // A NumberFormatException from the formatted date is caught, and the birthday keeps
            // its previous value.
            mobilePassenger.setBirthday(Long.valueOf(DateU.format(birthdayDate, "yyyyMMddHHmmss")));
        } catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        L.i("常旅客：" + new Gson().toJson(mobilePassenger).toString());
        // Converts the display card type into its ID before sending. The on-screen text still
        // shows the name.
        mobilePassenger.setCardType(PassengerUtil.getCardTypeIdFromCardType(mobilePassenger.getCardType()));
        // If the passenger ID is unset, the useful passenger ID is copied into it.
        mobilePassenger.setPassengerId(mobilePassenger.getPassengerId() == null ? mobilePassenger.getUsefulPassengerId()
                : mobilePassenger.getPassengerId());
        if (presenter == null)
        {
            presenter = new PassengerPresenterImpl(this);
        }
        presenter.saveCommPassenger(mobilePassenger);
    }

    private boolean checkData()
    {
        // Checks run left to right and stop at the first failure, so only one message appears.
        // checkBirthday must come before checkAttendant because it fills birthday.
        return checkPassengerName() && checkIDDataIsCorrect() && checkBirthday() && checkPhoneDataIsCorrect()
                && checkAttendant();
    }

    /**
     * 检查婴儿陪护人
     */
    private boolean checkAttendant()
    {
        if (canOrderChildTicket)
        {
            // If the attendant row is hidden but the birthday makes the passenger a baby on
            // useDate, the row is shown and this confirm fails. The user can then fill in the
            // attendant and confirm again.
            if (rlAttendant.getVisibility() == View.GONE)
            {
                // birthday is the yyyy-MM-dd text from checkBirthday. A null parse result skips
                // the baby test.
                Date d = DateU.parse(birthday, "yyyy-MM-dd");
                L.i("birthday :" + birthday);
                if (d != null && PassengerUtil.IsBaby(d, useDate))
                {
                    showOrHideAttendantLayout(true);
                    showTaost("婴儿乘客需要填写陪同人！");
                    return false;
                }
            }
            // A visible attendant row with blank text fails, whether it was shown just now or
            // earlier.
            if (rlAttendant.getVisibility() == View.VISIBLE)
            {
                String attendant = etAttendant.getText().toString().trim();
                if (NullU.isNull(attendant))
                {
                    showTaost("婴儿票需要填写陪同人！");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 检查姓名是否合法
     */
    private boolean checkPassengerName()
    {
        boolean isCorrect;
        // The name is only set from a search result and is never typed here. A passenger not
        // picked through search therefore fails here.
        if (NullU.isNull(mobilePassenger.getOwnerName()))
        {
            isCorrect = false;
            showTaost("没有名字怎么可以呢...");
        } else if (!Util.checkChNameIsCorrect(mobilePassenger.getOwnerName()))
        {
            isCorrect = false;
            showTaost("你选的好像不是中国人名字哦...");
        } else
        {
            isCorrect = true;
        }
        return isCorrect;
    }

    /**
     * 检查生日是否合法
     */
    private boolean checkBirthday()
    {
        boolean isCorrect = false;
        // Train and hotel modes pass without any birthday.
        if (isHotelPassengerEdit || isTrainPassengerEdit)
        {
            isCorrect = true;
        } else
        {
            String type = mobilePassenger.getCardType();
            // For identity cards the birthday is derived from the card number. It uses the typed
            // number once the field has been edited, and the stored number otherwise.
            if (type.equals("身份证") || type.equals("0"))
            {
                String idStr;
				if(!isFirstEditCardNum)
				{
					idStr=etCardNum.getText().toString().trim();
				}else
				{
					idStr=mobilePassenger.getCardNum();
				}               
                birthday = Util.getBirthDayStrFromIdStr(idStr); // 计算出
            } else
            {
                // 非身份证
                if (NullU.isNull(birthdayDate))
                {
                    isCorrect = false;
                    Tools.showInfo(this, "出生日期未选择！");
                    return false;
                }
                // 出生日期选择
                birthday = DateU.format(birthdayDate, "yyyy-MM-dd");
                // Fails when the day difference from today's midnight to the chosen date is zero
                // or more.
                if (DateU.getDiffDay(new Date(DateU.getTodayZero()), birthdayDate) >= 0)
                {
                    isCorrect = false;
                    Tools.showInfo(this, "出生日期选择不正确！");
                    return false;
                }
            }
            L.i("bb:" + birthday);
            // Without child ticket permission, the passenger must be an adult on useDate.
            if (!isTrainPassengerEdit && !canOrderChildTicket)
            {
                Date d = DateU.parse(birthday, "yyyy-MM-dd");
                if (!PassengerUtil.IsAdult(d, useDate))
                {
                    isCorrect = false;
                    showTaost("该账号不允许预订非成人票，请确认信息是否正确！");
                    return false;
                }
            }
            isCorrect = true;
        }
        return isCorrect;
    }

    /**
     * 检查电话是否合法
     */
    private boolean checkPhoneDataIsCorrect()
    {
        boolean isCorrect = false;
        // A blank phone fails first; otherwise the trimmed text must pass Util.isMobileNO.
        if (StringU.isBlank(this.etPhone.getText().toString().trim()))
        {
            Tools.showInfo(this, "电话号码为空！");
            isCorrect = false;
        } else if (Util.isMobileNO(this.etPhone.getText().toString().trim()))
        {
            isCorrect = true;
        } else
        {
            isCorrect = false;
            Tools.showInfo(this, getString(R.string.str_phone_correct_format));
        }
        return isCorrect;
    }

    /**
     * 检查护照证件和其它证件
     */
    private boolean checkIDDataIsCorrect()
    {
        boolean isCorrect = false;
        if (!isHotelPassengerEdit)
        {
            String cardType = this.tvCardType.getText().toString().trim();
            String cardId;
			// Same source rule as checkBirthday: the stored number while untouched, the trimmed
			// typed text after editing.
			if(isFirstEditCardNum)
			{
				cardId=mobilePassenger.getCardNum();
			}else
			{
				cardId=etCardNum.getText().toString().trim();
			}
            // Identity cards must be non-blank and make Util.IDCardValidate return an empty
            // string. Any other type only needs a non-empty type and a non-empty number.
            if (cardType.equals(getString(R.string.str_id)))
            {
                try
                {
                    if (!StringU.isBlank(cardId) && Util.IDCardValidate(cardId).equals(""))
                    {
                        isCorrect = true;
                    } else
                    {
                        isCorrect = false;
                        Tools.showInfo(this, getString(R.string.str_id_correct_format));
                    }
                } catch (ParseException e)
                {
                    // A ParseException from validation shows the format message, and the check
                    // stays false.
                    e.printStackTrace();
                    Tools.showInfo(this, getString(R.string.str_id_correct_format));
                }
            } else
            {
                if (cardType.length() > 0)
                {
                    if (NullU.isNotNull(cardId) && cardId.length() > 0)
                    {
                        isCorrect = true;
                    } else
                    {
                        isCorrect = false;
                        Tools.showInfo(this, getString(R.string.str_card_correct_format));
                    }
                } else
                {
                    isCorrect = false;
                    Tools.showInfo(this, getString(R.string.str_card_correct_format));
                }
            }
        } else
        {
            isCorrect = true;
        }        
        return isCorrect;
    }

    @Override
    public void onBackPressed()
    {
        // Back calls finishActivity without setResult, so no passenger is returned.
        finishActivity();
    }

    /**
     * 显示常旅客乘客信息
     */
    protected void showPassengerInfo()
    {
        tvName.setText(mobilePassenger.getOwnerName());
        // The stored card type is converted to its display name for the label, and that label is
        // what confirm copies back.
        tvCardType.setText(Util.getCardTypeFromCardTypeId(mobilePassenger.getCardType()));
        // The field shows a masked number, which is why isFirstEditCardNum decides which number
        // counts.
        String id=Util.getHideCardIdString(mobilePassenger.getCardNum());
        etCardNum.setText(id);
        etPhone.setText(mobilePassenger.getMobilePhone());
        if (canOrderChildTicket)
        {
            showOrHideTicketType();
            // The attendant row follows whether the passenger is a baby on useDate. An unknown
            // birth date hides it.
            Date d = getBirthdayDate();
            if (d != null && PassengerUtil.IsBaby(d, useDate))
            {
                showOrHideAttendantLayout(true);
            } else
            {
                showOrHideAttendantLayout(false);
            }
            // Attendant text is restored only for passengers whose card type is not an identity
            // card.
            if (mobilePassenger.getAttendant() != null && !PassengerUtil.isChinaID(mobilePassenger.getCardType()))
            {
                etAttendant.setText(mobilePassenger.getAttendant()); // 中国身份证选择陪同人无效
            }
        } else
        {
            rlAgeType.setVisibility(View.GONE);
            rlAttendant.setVisibility(View.GONE);
        }
    }

    /**
     * 得到出生日期
     */
    private Date getBirthdayDate()
    {
        Date tempDate = null;
        try
        {
            // For an identity card with a valid number, the date comes from the number. Otherwise
            // it comes from the stored long birthday. The result is null if neither applies or
            // parsing fails.
            if (PassengerUtil.isChinaID(mobilePassenger.getCardType())&&NullU.isNotNull(mobilePassenger.getCardNum())&&"".equals(Util.IDCardValidate(mobilePassenger.getCardNum())))
            {
                tempDate = PassengerUtil.getDateFromChinaIdNum(mobilePassenger.getCardNum());
            }else if(mobilePassenger.getBirthday()!=null)
            {
            	tempDate = DateU.parse(String.valueOf(mobilePassenger.getBirthday()), "yyyyMMddHHmmss");
            }
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return tempDate;
    }

    /**
     * 选择证件类型
     */
    private void popCardTypeWindow()
    {
        L.i(types.toString());
        int[] loc = new int[2];
        rlTitle.getLocationOnScreen(loc);
        L.i("x:" + loc[0] + ",y:" + loc[1]);
        // Positions the list just below the title bar at its top y plus its height; for example,
        // top 48 and height 96 give 144.
        SimpleStrListPopWindow simpleStrListPopWindow = new SimpleStrListPopWindow(this, types, rlTitle.getHeight()
                + loc[1]);
        // Preselects the passenger's current card type.
        int id = getCardId(types);
        simpleStrListPopWindow.upData(rlTitle, types, id);
        simpleStrListPopWindow.setSimpleStrListPopWindowInterface(new SimpleStrListPopWindow.SimpleStrListPopWindowInterface()
        {
			@Override
			public void itemSel(String item)
			{
				// Picking a type clears the card number in both the passenger and the field and
				// marks the field as edited, so the old number is never kept. The birthday and
				// ticket type rows are then refreshed for the new type.
				tvCardType.setText(item);
                mobilePassenger.setCardType(item);
                mobilePassenger.setCardNum("");
                etCardNum.setText("");
                showBirthdayLayout();
                isFirstEditCardNum=false;
                showOrHideTicketType();
			}
        });
    }

    /**
     * Matches the passenger's card type by exact string. An unset or unmatched type selects index
     * 0.
     */
    private int getCardId(List<String> types)
    {
        if (NullU.isNull(mobilePassenger.getCardType()) || mobilePassenger.getCardType().length() == 0)
        {
            return 0;
        } else
        {
            String cardType = mobilePassenger.getCardType();
            for (int i = 0; i < types.size(); i++)
            {
                if (types.get(i).equals(cardType))
                {
                    return i;
                }
            }
            return 0;
        }
    }

    /**
     * 得到证件类型
     */
    private List<String> getCardTypes()
    {
        String temp;
        if (isTrainPassengerEdit)
        {
            temp = getString(R.string.str_card_type_array_train);
        } else
        {
            temp = getString(R.string.str_card_type_array);
        }
        types = new ArrayList<String>();
        // The resource holds ';'-separated entries, and each is split on '>' to keep its second
        // part. For example, "a>b;c>d" gives [b, d].
        String[] arr = temp.split(";");
        for (String s : arr)
        {
            String[] strs = s.split(">");
            types.add(strs[1]);
        }
        return types;
    }

    private void showSelBirthday()
    {
        tvBirthDay.setText(DateU.format(birthdayDate, "yyyy-MM-dd"));
    }

    @SuppressLint("InlinedApi")
    private void showDatePickerDialog()
    {
        // Starts from today's midnight when nothing is picked or stored. Otherwise it reparses the
        // stored yyyyMMddHHmmss birthday and falls back to today's midnight if that fails.
        if (birthdayDate == null
                && (NullU.isNull(mobilePassenger.getBirthday()) || mobilePassenger.getBirthday() == 0))
        {
            birthdayDate = new Date(DateU.getTodayZero());
        } else
        {
            try
            {
                birthdayDate = DateU.parse(String.valueOf(mobilePassenger.getBirthday()), "yyyyMMddHHmmss");
            } catch (Exception e)
            {
                e.printStackTrace();
                birthdayDate = new Date(DateU.getTodayZero());
            }
        }
        int year = 0;
        int month = 0;
        int day = 0;
        try
        {
            year = DateU.getYearOfDate(birthdayDate);
            // DatePickerDialog months are zero-based, so May (5) is passed as 4.
            month = DateU.getMonthFromDate(birthdayDate) - 1;
            day = DateU.getDayOfMonth(birthdayDate);
        } catch (Exception e1)
        {
            e1.printStackTrace();
        }
        L.e("birthday:" + DateU.format(birthdayDate, "yyyy-MM-dd") + ",year:" + year + ",month:" + month + ",day:"
                + day);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        L.i("y:" + year + ", m:" + monthOfYear + ",d:" + dayOfMonth);
                        try
                        {
                            // monthOfYear is zero-based, so one is added back; for example, 1990,
                            // 4 and 12 parse as 1990-5-12.
                            birthdayDate = DateU.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, "yyyy-MM-dd");
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            birthdayDate = new Date(DateU.getTodayZero());
                        }
                        // Stored on the passenger at once, so the ticket type recomputed next uses
                        // the new date.
                        mobilePassenger.setBirthday(Long.valueOf(DateU.format(birthdayDate, "yyyyMMddHHmmss")));
                        showSelBirthday();
                        showOrHideTicketType();
                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * 选择成人票，儿童票
     */
    private void showOrHideTicketType()
    {
        if (canOrderChildTicket)
        {
            try
            {
                // Derives the ticket type from the passenger and useDate. Any exception leaves the
                // rows as they were.
                String ticketType = PassengerUtil.getTicketTypeFromPassenger(mobilePassenger, useDate);
                mobilePassenger.setTicketType(ticketType);
                showTicketTypeInfo();
                // Non-adult types show the ticket type row, and a baby also shows the attendant
                // row.
                if (ticketType != "ADULT")
                { // 婴儿和儿童都需要选择成人票和儿童票
                    rlAgeType.setVisibility(View.VISIBLE);
                    showOrHideAttendantLayout(ticketType == "BABY" ? true : false); // 显示婴儿陪护人
                } else
                {
                    rlAgeType.setVisibility(View.GONE);
                    showOrHideAttendantLayout(false); // 不显示婴儿陪护人
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            // Without child permission, the passenger is set to adult and any attendant is
            // cleared.
            mobilePassenger.setAttendant(null);
            mobilePassenger.setTicketType("ADULT");
            rlAgeType.setVisibility(View.GONE);
            showOrHideAttendantLayout(false);
        }
    }

    private void showTicketTypeInfo()
    {
        // Converts the stored ticket type code into its display text.
        tvTicketType.setText(PassengerUtil.getTicketTypeFromCode(mobilePassenger.getTicketType()));
    }

    /**
     * 显示或隐藏婴儿陪护人
     */
    private void showOrHideAttendantLayout(boolean isShow)
    {
        rlAttendant.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
