/*
 * Lets the user fill in a train ticket order for one train and seat passed in by Intent, and hands
 * the finished order on to the next screen. onCreate reads the extras and seeds the logged-in user
 * as the first passenger and contact, asks a presenter for custom config fields, builds the views,
 * then wires the click handlers. Passengers, the contact and the 12306 login state are changed
 * through child activities whose results come back in onActivityResult. The next button validates
 * passengers, contact and config in turn, builds a MobileTrainOrder from the validated fields,
 * then a background task picks the confirm or business-trip screen.
 */
package com.talletia.bee2c.train.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.flight.activity.EditorPassengerAcitity;
import com.talletia.bee2c.flight.activity.SelPassengerActivity;
import com.talletia.bee2c.mvpview.IMobileCustomConfigView;
import com.talletia.bee2c.presenter.MobileCustomConfigPresenter;
import com.talletia.bee2c.presenter.impl.MobileCustomConfigPresenterImpl;
import com.talletia.bee2c.train.view.TrainDetailLayout;
import com.talletia.bee2c.util.ConfigUtil;
import com.talletia.bee2c.util.ContactUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.PreferenceUtil;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.TVUtil;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.TrainUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.util.ViewUtils;
import com.talletia.bee2c.view.MyListView;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.ToggleButton;
import com.talletia.bee2c.view.ToggleButton.OnToggleChanged;
import com.talletia.bee2c.view.config.ConfigLayout;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.bee2c.view.dialog.TextDialog.TextDialogInterface;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobileCustomConfig;
import com.talletia.etc.model.mobile.MobileCustomConfigReq;
import com.talletia.etc.model.mobile.MobileTrainAccountContactBean;
import com.talletia.etc.model.mobile.MobileTrainOrder;
import com.talletia.etc.model.mobile.MobileTrainPassenger;
import com.talletia.etc.model.mobile.MobileTrainSeatBean;
import com.talletia.etc.model.mobile.MobileTrainsBean;
import com.talletia.etc.model.mobile.MobileUserInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shared state flows one way: commonPassengers is what the list shows and edits, and listPassenger
 * is rebuilt from it only on submit, so getOrder must follow a successful
 * checkPassengerInfoIsCorrect.
 */
public class TrainOrderActivityNew extends Bee2cBaseActivity implements OnClickListener,IMobileCustomConfigView{

	/**
	 * Chosen train from the "train.bean" extra; it supplies the station, date and time fields
	 * copied into the order.
	 */
	private MobileTrainsBean bean;
	/**
	 * Chosen seat from the "train.sel.seat" extra; its price drives the totals and its seat count
	 * caps how many passengers may be added.
	 */
	private MobileTrainSeatBean seatBean;
	private List<MobileCommonPassenger> commonPassengers;

	private MobileTrainOrder trainOrder;

	private TextView tvSeatInfo;
	
	/**
	 * Validated train passengers built from commonPassengers on each submit; it is null until the
	 * first submit and is reused after that.
	 */
	private List<MobileTrainPassenger> listPassenger;
	private MyListView lvPassenger;
	private String contactTelNum;
	private String contactName;
	private EditText etContactName;
	private EditText etContactPhone;
	private TextView tvMoney,tvOrderDetail;
	private PressImageView backPress;

	public final static int DEL_PASSENGER = 1;
	public final static int EDITOR_PASSENGER = 2;

	/**
	 * Row index being edited, kept across the editor round trip so the result can replace that
	 * same row; -1 before any edit.
	 */
	private int editorPassengerId = -1;

	//显示自定义配置的集合数据
	private ArrayList<String> configShowDatas;

	/**
	 * Passengers of the logged-in 12306 account, offered to the picker only while isLogined is
	 * true.
	 */
	private List<MobileCommonPassenger> account12306;
	private ToggleButton mTb;
	//自定义配置信息
	private Map<String, String> mapConfig;
	/**
	 * Set by the toggle and turned into the order's "Y" flag; the toggle exists only for the seat
	 * type that shows it.
	 */
	private boolean acceptNoSeat = false;
	//是否登录了12306
	private boolean isLogined = false;
	private TextView tvLogin;
	private String goCity;
	private String arriveCity;
	private CommonAdapter<MobileCommonPassenger> adapter;
	private TextView tvLoginStatus;
	private RelativeLayout rlConfig;
    /**
     * Session value taken from the login result's message and sent with the editor and the errand
     * check.
     */
    private String sessionId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getData must run before initView, which reads bean, seatBean and commonPassengers, and
		// addListener must run last because backPress, tvLogin and mTb are assigned in initView.
		setContentView(R.layout.activity_new_train_order_layout);
		getData();
		getConfig();
		initView();
		addListener();
	}

	@Override
	public void onBackPressed() {
		// Runs the base class's finish logic before the default back handling.
		finishActivity();
		super.onBackPressed();
	}

	private void addListener(){
		findViewById(R.id.activity_new_train_order_layout_tv_add_passenger).setOnClickListener(this);
		findViewById(R.id.comm_contact_layout_rl_add_contact).setOnClickListener(this);
		findViewById(R.id.activity_new_train_order_layout_btn_next).setOnClickListener(this);
		backPress.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
		// mTb stays null unless initView found the no-seat section for this seat type.
		if(mTb != null){
			mTb.setOnToggleChanged(new OnToggleChanged() {

				@Override
				public void onToggle(boolean on) {
					acceptNoSeat = on ;
				}
			});
		}
	}

	/**
	 * Price is built by string concatenation, so 2 passengers at a seat price of 100.5 show
	 * "201.0", and the count label shows "2人".
	 */
	protected void showOrderTotalInfo() {
		String price = "";
		int pCount = 0;
		if(NullU.isNotNull(commonPassengers)){
			pCount = commonPassengers.size();
			price += pCount * seatBean.getSeatPrice();
		}else{
			price += "0.0";
		}
		tvMoney.setText(price);
		tvOrderDetail.setText(pCount + "人");
	}

	private void initView(){
		backPress = (PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);
		((TextView)findViewById(R.id.common_title_bar_layout_titlebar_tv)).setText("订单填写");

		RelativeLayout rlTrainDetail = (RelativeLayout) findViewById(R.id.activity_new_train_order_layout_rl_train_detail);
		// The train header is a custom layout; its times row opens the schedule through this
		// activity's onClick.
		TrainDetailLayout layout = new TrainDetailLayout(this, this.bean);
		rlTrainDetail.addView(layout,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.getChildAt(0).findViewById(R.id.train_detail_ll_times).setOnClickListener(this);

		tvSeatInfo = (TextView) findViewById(R.id.activity_new_train_order_layout_tv_seat_info);
		// Three segments are colored separately: a gray label, the seat name in black and the
		// price in red.
		String[] strs = {"座席", "  "+ seatBean.getSeatTypeName(), "  ￥" + seatBean.getSeatPrice()};
		int[] colors = {getResources().getColor(R.color.color_66), getResources().getColor(R.color.black_3),
				getResources().getColor(R.color.btn_red_color)};
		TVUtil.setColorText(tvSeatInfo, strs, colors);

		tvLogin = (TextView) findViewById(R.id.activity_new_train_order_layout_tv_login_account);
		tvLoginStatus = (TextView) findViewById(R.id.activity_new_train_order_layout_tv_12306_account);

		//显示乘客列表
		lvPassenger = (MyListView) findViewById(R.id.activity_new_train_order_layout_lv_passenger);
		// The adapter is built on commonPassengers itself, so later add, remove and set calls on
		// that list show after a notify.
		adapter = new CommonAdapter<MobileCommonPassenger>(this, commonPassengers, R.layout.passenger_list_item_layout_new) {

			@Override
			public void convert(ViewHolder helper, MobileCommonPassenger item) {
				TextView tvName = (TextView) helper.getView(R.id.passenger_list_item_layout_new_tv_name);
				TextView tvCardInfo = (TextView) helper.getView(R.id.passenger_list_item_layout_new_tv_card_and_sex);
				tvName.setText(item.getOwnerName());
				StringBuffer sbCardInfo = new StringBuffer();
				sbCardInfo.append(PassengerUtil.getCardStringFromCardId(item.getCardType()));
				sbCardInfo.append("  ");
				sbCardInfo.append(Util.getHideCardIdString(item.getCardNum()));
				tvCardInfo.setText(sbCardInfo.toString());
				// Position is captured per bind, so delete and edit act on the row index the item
				// held when it was last bound.
				final int position = helper.getPosition();
				helper.getView(R.id.passenger_list_item_layout_new_btn_del).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						delPassenger(position);
					}
				});
				ImageView ivEdit = (ImageView) helper.getView(R.id.passenger_list_item_layout_new_iv_editor);
				LinearLayout llEdit = (LinearLayout) helper.getView(R.id.passenger_list_item_layout_new_ll_center);
				// Only passengers without the 12306 marker can be edited; for the others the edit
				// icon is hidden and the row listener is set to null so a reused row does not keep
				// an edit handler bound for an earlier item.
				if(NullU.isNull(item.getIs12306Count())){
					ivEdit.setVisibility(View.VISIBLE);
					ivEdit.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							editorPassenger(position);
						}
					});
					llEdit.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							editorPassenger(position);
						}
					});
				}else{
					ivEdit.setVisibility(View.GONE);
					llEdit.setOnClickListener(null);
				}
			}
		};
		lvPassenger.setAdapter(adapter);
		// Height is recomputed from the rows here and after each list change so the list grows and
		// shrinks with the passenger count.
		ViewUtils.setViewGroupHeightBasedOnChildren(lvPassenger);

		//显示联系人
		etContactName = (EditText) findViewById(R.id.comm_contact_layout_et_contact_name);
		etContactPhone = (EditText) findViewById(R.id.comm_contact_layout_et_contact_phone_num);
		showContactInfo();

		tvMoney = (TextView) findViewById(R.id.activity_new_train_order_layout_tv_price);
		tvOrderDetail = (TextView) findViewById(R.id.activity_new_train_order_layout_tv_detail);
		showOrderTotalInfo();

		//显示是否接受无座
		if ("001_EDZ".equals(seatBean.getSeatType())) {
			findViewById(R.id.activity_new_train_order_layout_ll_receive_no_seat).setVisibility(View.VISIBLE);
			mTb = (ToggleButton) findViewById(R.id.activity_new_train_order_layout_tb_receive_no_seat);
		}
	}

	private void editorPassenger(int position){
		editorPassengerId = position;
		startEditPassengerActivity(editorPassengerId);
	}

	private void delPassenger(final int position){
		// Nothing changes until the user confirms; cancel leaves the list as it was.
		TextDialog delDialog = new TextDialog(this, "确定删除该名乘客？", null, "取消", "确定");
		delDialog.setTextInterface(new TextDialogInterface() {
			
			@Override
			public void confirm() {
				// Removes by index from the same list the adapter was built on, then refreshes the
				// adapter, height and totals.
				commonPassengers.remove(position);
				adapter.notifyDataSetChanged();
				ViewUtils.setViewGroupHeightBasedOnChildren(lvPassenger);
				showOrderTotalInfo();
			}
			
			@Override
			public void cancel() {}
		});
		delDialog.show();
	}

	//获取自定义配置
	private void getConfig(){
		MobileCustomConfigPresenter configPresenter = new MobileCustomConfigPresenterImpl(this);
		// The answer comes back asynchronously through onsuccess or onError of this view.
		MobileCustomConfigReq req =  ConfigUtil.getCustomReq("TRAIN", "Y", null);
		configPresenter.getMobileCustomConfig(req);
	}

	private void getData(){
		Intent intent = getIntent();
		bean = (MobileTrainsBean) intent.getSerializableExtra("train.bean");
		goCity = intent.getStringExtra("t.city");
		arriveCity = intent.getStringExtra("l.city");
		seatBean = (MobileTrainSeatBean) intent.getSerializableExtra("train.sel.seat");
		// A fresh list is always created here, so later code can add to commonPassengers without a
		// null check.
		commonPassengers = new ArrayList<MobileCommonPassenger>();
		MobileCommonPassenger passenger;
		passenger = new MobileCommonPassenger();
		// Without a login result no passenger or contact is seeded; with one, the user becomes
		// passenger one, typed "EMPLOYEE", and the default contact.
		if(NullU.isNull(MyApplication.loginNewResult)){
			L.i("获取用户信息出错。。。");
			finishActivity();
		}else{
			MobileUserInfo info = MyApplication.loginNewResult.getUserInfo();
			passenger.setOwnerName(info.getUserName());
			passenger.setMobilePhone(info.getMobilePhone());
			passenger.setEmployeeId(info.getUserId());
			passenger.setCardType(PassengerUtil.getCardTypeIdFromCardType(info.getCardType()));
			passenger.setCardNum(info.getCardNo());
			passenger.setPassengerType("EMPLOYEE");
			commonPassengers.add(passenger);
			contactName = info.getUserName();
			contactTelNum = info .getMobilePhone();
            sessionId = MyApplication.loginNewResult.getMessage();
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are dropped before any branch runs.
		if(MyApplication.isFastClick())
			return;
		switch (v.getId()) {
		case R.id.common_title_bar_layout_back_pressview:
			finishActivity();
			break;
		
		case R.id.activity_new_train_order_layout_tv_login_account:
			login12306();
			break;
		case R.id.train_detail_ll_times:
			showTrainSchedule();
			break;
		case R.id.activity_new_train_order_layout_tv_add_passenger:
			
			// Up to five passengers are allowed; at five the add screen is not opened.
			if(commonPassengers.size() >= 5){
				Tools.showInfo(this, getString(R.string.str_train_passengers_max_num_is_five));
				return ;
			}
			startAddPassengerActivity();
			break;
		case R.id.comm_contact_layout_rl_add_contact:
			startContactActivity();
			break;
		case R.id.activity_new_train_order_layout_btn_next:
			// The checks short-circuit in this order, and each fills state that getOrder reads:
			// listPassenger, then contactName and contactTelNum from the fields, then mapConfig
			// and configShowDatas.
			if(checkPassengerInfoIsCorrect() && checkContactInfoisCorrect() && checkAttachInfoIsFilled() ){
				getOrder();
				// The order is built before the task starts, so whichever screen the task opens
				// receives it.
				checkTrainNeedErrand();//去请求是否需要关联出差
			}
			break;
		default:
			break;
		}
	}

	//显示列车时刻表
	private void showTrainSchedule(){
		TrainUtil.getInstance().showTrainSchedule(this, bean);
	}

	//登录12306账号，已登录时退出
	private void login12306(){
		// The same label logs in when logged out and offers logout when logged in.
		if(isLogined){
			loginOut();
			
		}else{
			startLoginActivity();
		}
	}

	//开始进入登录界面
	private void startLoginActivity(){
		Intent intent = new Intent(this, TrainLoginActivity.class);
		// The result returns under TrainLoginActivity.REQUEST_CODE and sets isLogined there.
		startActivityForResult(intent, TrainLoginActivity.REQUEST_CODE);
	}

	//退出12306登录
	private void loginOut(){
		TextDialog logoutDailog = new TextDialog(this, "退出当前12306账号吗？", null, "取消", "确定");
		logoutDailog.setTextInterface(new TextDialogInterface() {
			
			@Override
			public void confirm() {
				//执行退出登录功能
				isLogined = false;
				// Clearing the account list means no stale 12306 passengers remain once logged
				// out.
				if(account12306 != null){
					account12306.clear();
				}
				showLoginInfo();
			}
			
			@Override
			public void cancel() {}
		});
		logoutDailog.show();
	}

	//检测自定义配置信息是否完整
	private boolean checkAttachInfoIsFilled(){
		// rlConfig is set only once onsuccess has run; if the config never arrived the check
		// passes and no extra data is attached.
		if(NullU.isNotNull(rlConfig) && NullU.isNotNull(rlConfig.getChildCount() > 0)){
			ConfigLayout layout = (ConfigLayout)rlConfig.getChildAt(0);
			// When the config layout rejects its input the submit stops here and mapConfig keeps
			// its previous value.
			if(!layout.checkAndFillData()){
				return false;
			}

			mapConfig = layout.getFillData();
			configShowDatas = (ArrayList<String>) layout.getShowDatas();
		}

		return true;
	}
	
	// 检测联系人信息是否完整
	private boolean checkContactInfoisCorrect(){
		// Typed text wins over any picked contact, because both fields are read back into the
		// contact values on submit.
		contactName = etContactName.getText().toString().trim();
		contactTelNum = etContactPhone.getText().toString().trim();
		if(NullU.isNull(contactName) || contactName.length() <= 0){
			Tools.showInfo(this, "请填写联系人！");
			return false;
		} else if (NullU.isNull(contactTelNum) || !Util.isMobileNO(contactTelNum)) {
			Tools.showInfo(this, "联系电话不正确！");
			return false;
		}
		return true;
	}

	private void getOrder(){
		trainOrder = new MobileTrainOrder();
		trainOrder.setOrderSource("MOBILE");
		trainOrder.setFromStation(bean.getFromStationName());
		trainOrder.setFromStationCode(bean.getFromStationCode());
		trainOrder.setToStation(bean.getToStationName());
		trainOrder.setToStationCode(bean.getToStationCode());
		trainOrder.setTicketPrice(seatBean.getSeatPrice());
		trainOrder.setContactName(contactName);
		trainOrder.setContactPhone(contactTelNum);
		trainOrder.setSeatType(seatBean.getSeatType());
		trainOrder.setSeatTypeName(TrainUtil.getInstance().getSeatTypeNameFromCode(seatBean.getSeatType()));
		trainOrder.setStartDate(bean.getStartDate());
		trainOrder.setStartDateStr(DateU.formatDate(bean.getStartDate(), "yyyy-MM-dd") );
		trainOrder.setStartTime(bean.getStartTime());
		trainOrder.setStopTime(bean.getEndTime());
		// Count and totals come from the validated list, so 2 passengers at 50.0 give a ticket
		// count of 2 and totals of 100.0.
		trainOrder.setTicketCount((long)listPassenger.size());
		trainOrder.setTotalTicketPrice(listPassenger.size() * trainOrder.getTicketPrice());
		trainOrder.setTrainNumber(bean.getTrainNum());
		trainOrder.setTrainType(bean.getTrainType());
		trainOrder.setTncPassengers(listPassenger);
		trainOrder.setDates(String.valueOf(bean.getDates()));
		trainOrder.setActualTotalAmount(trainOrder.getTicketPrice() * trainOrder.getTicketCount());
		trainOrder.setMbpPolicyId(bean.getMbpPolicyId());
		trainOrder.setRunTime(bean.getListtimes());
		trainOrder.setStopDate(bean.getEndDate());
		trainOrder.setTrainId(bean.getTrainId());

		// Custom config values are attached only after checkAttachInfoIsFilled has stored them.
		if(NullU.isNotNull(mapConfig)){
			trainOrder.setExtInfo(mapConfig);
		}
		// The no-seat flag is set only when the toggle is on; otherwise it is left unset.
		if(acceptNoSeat){
			trainOrder.setAcceptWzFlag("Y");
		}
		L.e("train order request:" + new Gson().toJson(trainOrder).toString());
	}

	//检测乘客信息是否完全且准确
	private boolean checkPassengerInfoIsCorrect(){
		// Clearing instead of recreating keeps repeated submits from piling up duplicate
		// passengers.
		if(NullU.isNotNull(listPassenger)){
			listPassenger.clear();
		}else{
			listPassenger = new ArrayList<MobileTrainPassenger>();
		}
		boolean isCorrect = true;
		String toastInfo = null;
		// The loop stops at the first failing passenger and reports its 1-based position, so a
		// problem with the second passenger builds its message from i+1 = 2.
		for (int i = 0; i < commonPassengers.size(); i++) {
			MobileCommonPassenger passenger = commonPassengers.get(i);
			if(NullU.isNotNull(passenger.getPassengerType())){
				L.i("type:" + passenger.getPassengerType());
			}

			if(StringU.isEmpty(passenger.getPassengerId() + "")){
				toastInfo = getString(R.string.str_di)+(i+1)+getString(R.string.str_wei)+getString(R.string.str_passenger)+getString(R.string.str_empty_user_id);
				isCorrect = false;
				break;
			}

			else if(NullU.isNull(passenger.getCardType()) || StringU.isEmpty(passenger.getCardType()+"") || "null".equals(passenger.getCardType())){
				toastInfo = getString(R.string.str_di)+(i+1)+getString(R.string.str_wei)+getString(R.string.str_passenger)+getString(R.string.str_id_type_empty);
				isCorrect = false;
				break;
			}

			else if(StringU.isEmpty(passenger.getCardType())){
				toastInfo = getString(R.string.str_di)+(i+1)+getString(R.string.str_wei)+getString(R.string.str_passenger)+getString(R.string.str_card_correct_format);
				isCorrect = false;
				break;
			}

			else if(PassengerUtil.isChinaID(passenger.getCardType())){
				try {
					if(StringU.isBlank(passenger.getCardNum()) || !Util.IDCardValidate(passenger.getCardNum()).equals("")){
						toastInfo = getString(R.string.str_di)+(i+1)+getString(R.string.str_wei)+getString(R.string.str_passenger)+getString(R.string.str_id_correct_format);
						isCorrect = false;
						break;
					}
				} catch (ParseException e) {
					e.printStackTrace();
					toastInfo = getString(R.string.str_di)+(i+1)+getString(R.string.str_wei)+getString(R.string.str_passenger)+getString(R.string.str_id_correct_format);
					isCorrect = false;
					break;
				}
			}else{
				// Other card types only need a non-blank number.
				if(StringU.isBlank(passenger.getCardNum()) || passenger.getCardNum().length() < 1){
					toastInfo = getString(R.string.str_di)+(i+1)+getString(R.string.str_wei)+getString(R.string.str_passenger)+getString(R.string.str_card_correct_format);
					isCorrect = false;
					break;
				}
			}
			// The name is checked after the card, so a passenger with both a bad card and a bad
			// name reports the card.
			if(StringU.isEmpty( passenger.getOwnerName())){
				toastInfo = getString(R.string.str_di)+(i+1)+getString(R.string.str_wei)+getString(R.string.str_passenger)+getString(R.string.str_name_is_permit_empty);
				isCorrect = false;
				break;
			}

			else if(!Util.checkChNameIsCorrect(passenger.getOwnerName())){
				toastInfo = getString(R.string.str_di)+(i+1)+getString(R.string.str_wei)+getString(R.string.str_passenger)+getString(R.string.str_name_format_error);
				isCorrect = false;
				break;
			}

			// Only passengers that passed every check reach the list, converted to the train
			// passenger form.
			listPassenger.add(PassengerUtil.getTrainPassengerFromCommPassenger(passenger));

		}
		if(!isCorrect){
			Tools.showInfo(this, toastInfo);
		}
		return isCorrect;
	}

	//开始选择联系人
	private void startContactActivity(){
		Intent intent=new Intent(
				Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		// Request code 100 is matched by the contact branch of onActivityResult.
		startActivityForResult(intent, 100);
	}


	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		switch (reqCode) {
			case EditorPassengerAcitity.REQUEST_CODE:
				if(EditorPassengerAcitity.RESULT_SUCCESS_CODE == resultCode){
					MobileCommonPassenger p = (MobileCommonPassenger) data.getSerializableExtra("passenger");
					// The edited passenger replaces the one at the stored index; the count is
					// unchanged, so height and totals are not recomputed.
					commonPassengers.set(editorPassengerId, p);
					adapter.notifyDataSetChanged();
				}
				break;
			case 100:
				if (resultCode == RESULT_OK) {
					Uri contactData = data.getData();
					// The helper returns an array whose first two slots are read as name and
					// phone, then pushed into the fields.
					String [] contactInfo = ContactUtil.getInstance().getNameAndPhoneAndEmailFromUrl(this, contactData);
					contactName = contactInfo[0];
					contactTelNum = contactInfo[1];

					showContactInfo();
				}
				break;
			case SelPassengerActivity.REQUEST_CODE:

				if(SelPassengerActivity.RESULT_SUCCESS_CODE == resultCode){
					// Picked passengers arrive as extras "p0" through "p" + (count - 1); a count
					// of -1 or 0 adds nothing but still refreshes the list.
					int count = data.getIntExtra("count", -1);
					if(count > 0){
						for(int i = 0;i < count;++ i){
							MobileCommonPassenger mobilePassenger = (MobileCommonPassenger) data.getSerializableExtra("p" + i);
							// A passenger missing card type or number, as null or the text "null",
							// counts as already present and is never added.
							boolean isExsits = NullU.isNull(mobilePassenger.getCardType()) || "null".equals(mobilePassenger.getCardType()) || NullU.isNull(mobilePassenger.getCardNum())
									|| "null".equals(mobilePassenger.getCardNum());
							for(MobileCommonPassenger passenger:commonPassengers){
								L.i("cardtype:" + passenger.getCardType());
								if(NullU.isNull(mobilePassenger.getCardType()) || "null".equals(mobilePassenger.getCardType()) || NullU.isNull(mobilePassenger.getCardNum())
										|| "null".equals(mobilePassenger.getCardNum())){
									isExsits = true;
									break;
								}
								// Duplicates are matched on card type plus card number, so someone
								// already listed with the same card is skipped.
								if(mobilePassenger.getCardType().equals(passenger.getCardType()) && mobilePassenger.getCardNum().equals(passenger.getCardNum())){
									isExsits = true;
									break;
								}
							}
							if(!isExsits){
								commonPassengers.add(mobilePassenger);
							}
						}
					}
					// List, height and totals are refreshed together so the header count and price
					// match the rows.
					adapter.updateDatas(commonPassengers);
					ViewUtils.setViewGroupHeightBasedOnChildren(lvPassenger);
					showOrderTotalInfo();
					L.i("添加联系人数：" + count);
				}
				break;
				case TrainLoginActivity.REQUEST_CODE:
					// Any other result, such as going back, still refreshes the login labels.
					if(TrainLoginActivity.RESULT_SUCCESS == resultCode){
						isLogined = true;
						// On success the account's contacts are converted into common passengers
						// for the picker.
						List<MobileTrainAccountContactBean> contactBeanList = (List<MobileTrainAccountContactBean>) data.getSerializableExtra("account.12306");
						
						account12306 = PassengerUtil.get12306Account(contactBeanList);
					}else if(TrainLoginActivity.RESULT_FAIL == resultCode){
						isLogined = false;
						if(account12306 != null){
							account12306.clear();
						}
					}
					showLoginInfo();
				break;
			
			default:
				break;
		}
	}
	
	private void showLoginInfo(){
		try {
			tvLogin.setText(isLogined?"已登录":"提高预订成功率");
			// When logged in, the status shows the 12306 name stored under "train.12306name",
			// defaulting to an empty string.
			tvLoginStatus.setText(isLogined?(String)PreferenceUtil.get(this, "train.12306name", ""):"提高预订成功率");
			tvLoginStatus.setTextColor(getResources().getColor(isLogined?R.color.black_3:R.color.color_66));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	//显示联系人信息
	private void showContactInfo(){
		// Null values show as empty fields, so the user can type a contact when none was seeded or
		// picked.
		etContactName.setText(contactName==null?"":contactName);
		etContactPhone.setText(contactTelNum==null?"":contactTelNum);
	}

	@Override
	public void onsuccess(List<MobileCustomConfig> customConfig) {
		//添加自定义配置信息
		rlConfig = (RelativeLayout) findViewById(R.id.activity_new_train_order_layout_rl_config);
		// The config layout becomes child 0 of rlConfig, which is where checkAttachInfoIsFilled
		// looks for it.
		ConfigLayout layout = new ConfigLayout(this, customConfig, findViewById(R.id.activity_new_train_order_layout_view));
		layout.setIsShowFullScreen(true);
		rlConfig.addView(layout);
	}

	@Override
	public void onError(int code, String msg) {
	}


	//开始进入常用联系人界面
	private void startAddPassengerActivity(){
		// Seat stock is a second cap: with a seat count of 2 and 2 passengers listed, a warning
		// shows instead of the picker.
		if(seatBean.getSeatNum() <= commonPassengers.size()){
			Tools.showInfo(this, getString(R.string.str_seat_is_not_enougth));
		}else{
			Intent intent = new Intent(this, SelPassengerActivity.class);
			// The picker gets the remaining capacity, so with 3 passengers listed it may return at
			// most 2 more.
			intent.putExtra("capNum", 5 - commonPassengers.size());
			intent.putExtra("train.edit", true);
			// 12306 passengers are offered only while logged in.
			if(isLogined){
				intent.putExtra("passengers", (ArrayList<MobileCommonPassenger>)account12306);
			}
			startActivityForResult(intent, SelPassengerActivity.REQUEST_CODE);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out); 
		}
	}

	//开始进入编辑乘客界面
	private void startEditPassengerActivity(int id){
		// The index comes from editorPassenger, and the result under
		// EditorPassengerAcitity.REQUEST_CODE is written back to the same index.
		MobileCommonPassenger editPa = commonPassengers.get(id);
		// Besides the passenger, the editor gets the session value and an edit-mode flag.
		Intent intent = new Intent(this, EditorPassengerAcitity.class);
		intent.putExtra("sessionid", sessionId);
		intent.putExtra("mode", true);
		intent.putExtra("passenger", editPa);
		intent.putExtra("train.edit", true);
		startActivityForResult(intent, EditorPassengerAcitity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	//判断是否需要关联出差
	private void checkTrainNeedErrand(){
		// The progress dialog shown here is dismissed in the task's onPostExecute.
		showDialog();
		new TrainNeedErrandTask().execute();
	}

	//进入差旅申请界面
	private void startTrainBussinessTripSelActivity(){
		Intent intent = new Intent(this, TrainBusinessTripSelectActivity.class);
		intent.putExtra("ticketOrder", trainOrder);
		intent.putExtra("t.city", goCity);
		intent.putExtra("l.city", arriveCity);
		intent.putExtra("train.bean", bean);

		// Config display data is attached only when the config check filled it.
		if(configShowDatas != null){
			intent.putExtra("config.show.data",configShowDatas);
		}

		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	//进入火车票订单确认界面
	private void startTrainOrderConfirmActivity(){
		Intent intent = new Intent(this, TrainOrderConfirmActivity.class);
		intent.putExtra("ticketOrder", trainOrder);
		intent.putExtra("t.city", goCity);
		intent.putExtra("l.city", arriveCity);
		intent.putExtra("train.bean", bean);

		if(configShowDatas != null){
			intent.putExtra("config.show.data",configShowDatas);
		}

		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	class TrainNeedErrandTask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Void... params) {
			// Any exception leaves the result null, which onPostExecute reports as a server error.
			Boolean b = null;
			try {
				b = AgentFactory.getAgent().trainNeedErrand(null, sessionId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dismissDialog();
			L.e("是否需要关联出差：" + result);
			// Null means the call failed, true sends the user to pick a business trip, and false
			// goes straight to order confirmation.
			if(result == null){
				Tools.showInfo(TrainOrderActivityNew.this, "服务器异常，请稍后再试！");
			}else if(result){
				startTrainBussinessTripSelActivity();
			}else{
				startTrainOrderConfirmActivity();
			}

		}
	}
}
