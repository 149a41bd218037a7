/*
 * Lets the user book an international flight: it shows the itinerary passed in, collects up to
 * nine passengers and one contact, checks them and builds a MobileIntairOrderCreatePara to pass to
 * the next page. onCreate reads the extras first. For company users it requests the custom order
 * configuration, and the success or error callback of that request then fetches the change and
 * refund rules if none came in. Other users fetch the rules at once. The selected passengers live
 * in mPassengers, which the list adapter, the delete dialog and the returning picker and editor
 * pages all read and change. The Next button runs checkAndFillData, which rebuilds the order, then
 * opens either the business-trip selection page or the confirmation page.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.flight.popview.FlightOverseaDetailPopupWindow;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.flight.view.IntairFlightDetailLayout;
import com.talletia.bee2c.mvpview.IIntairFlightOrderRuleView;
import com.talletia.bee2c.mvpview.IMobileCustomConfigView;
import com.talletia.bee2c.presenter.IntairFlightOrderRulePresenter;
import com.talletia.bee2c.presenter.MobileCustomConfigPresenter;
import com.talletia.bee2c.presenter.impl.IntairFlightOrderRulePresenterImpl;
import com.talletia.bee2c.presenter.impl.MobileCustomConfigPresenterImpl;
import com.talletia.bee2c.util.ConfigUtil;
import com.talletia.bee2c.util.ContactUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.util.ViewUtils;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.config.ConfigLayout;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobileCustomConfig;
import com.talletia.etc.model.mobile.MobileCustomConfigReq;
import com.talletia.etc.model.mobile.MobileIntairFlight;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairOrderCreatePara;
import com.talletia.etc.model.mobile.MobileIntairPassenger;
import com.talletia.etc.model.mobile.MobileIntairRuleBean;
import com.talletia.etc.model.mobile.MobileUserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 
 * 国际机票预订页面
 *
 */
public class FlightOverseaOrderActivity extends Bee2cBaseActivity
		implements OnClickListener, IMobileCustomConfigView, IIntairFlightOrderRuleView {
	/** 正在编辑的乘机人位置 */
	private int editId = -1;
	public static final int EDITOR = 10;
	public static final int DELETE = 11;

	// 头部
	private PressImageView backPress;
	// 往返机票城市标签
	private TextView tvFromCity, tvToCity;
	// 往返线，直飞标志
	private ImageView ivCityLine;
	/**
	 * Only found when a return flight exists, because its view lives in the ViewStub layout; for
	 * one-way trips it stays null, and initListener checks for that.
	 */
	private LinearLayout llRoundDetail;
	// 往返行程信息 出发时间，出发机场，到达时间，到达机场
	private TextView tvRoundGoTime, tvRoundGoPort, tvRoundBackTime, tvRoundBackPort;
	// 机票信息
	private RelativeLayout rlFlightDetail;
	// 改期退票提示
	private TextView tvRoundChangeInfo;
	// 舱等
	private String cabinGradeName;

	// 出行人
	private LinearLayout rlPassengerAdd;
	private ListView lvPassenger;

	// 联系人
	private LinearLayout rlAddContact;
	private EditText etAddContactName, etAddContactPhone, etAddContactMail, etRemark;

	// 下一步
	private Button btnNext;

	// 往返标志，往程飞机，返程飞机
	private boolean isRoundTrip;
	/**
	 * Must be present in the starting Intent: initView and checkAndFillData dereference it without
	 * a null check.
	 */
	private MobileIntairFlightFare goFlight;
	/**
	 * Read from the Intent only when isRoundTrip is true and null otherwise; its presence, not
	 * isRoundTrip, chooses between the one-way and the round-trip layout.
	 */
	private MobileIntairFlightFare backFlight;
	// 改期退票规则
	private MobileIntairRuleBean ruleBean;

	// 公司投用配置，差旅配置
	private RelativeLayout rlConfig;
	// 国际机票下单参数
	private MobileIntairOrderCreatePara createPara;
	/**
	 * Created lazily the first time getOrderRule runs, so repeated rule requests reuse one
	 * presenter.
	 */
	private IntairFlightOrderRulePresenter presenter;

	// 已选择的乘机人
	private List<MobileCommonPassenger> mPassengers;
	/**
	 * Bound to mPassengers; every change to that list is followed by updateDatas or
	 * notifyDataSetChanged so the rows match.
	 */
	private CommonAdapter<MobileCommonPassenger> passengerAdapter;
	private String contactName, contactTelNum;
	/**
	 * Filled by checkAndFillData only when a configuration layout was added; otherwise it stays
	 * null and is passed on as null.
	 */
	private ArrayList<String> configShowDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getData must run before initView, because initView reads goFlight and backFlight;
		// initListener must come last, because it attaches to the views that initView finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_oversea_order_layout);
		getData();
		initView();
		initListener();
	}

	/**
	 * @Description: 获取页面传递的数据
	 */
	private void getData() {
		Intent i = getIntent();
		// The extra keys read here are the same keys that startConfirmActivity and
		// startSelectBusinessTripActivity write, so the trip data can be handed on unchanged.
		isRoundTrip = i.getBooleanExtra("isroundtrip", false);
		goFlight = (MobileIntairFlightFare) i.getSerializableExtra("goflight");
		// A return fare is only read for round trips; a "backflight" extra on a one-way Intent is
		// ignored.
		if (isRoundTrip) {
			backFlight = (MobileIntairFlightFare) i.getSerializableExtra("backflight");
		}
		ruleBean = (MobileIntairRuleBean) i.getSerializableExtra("oversea.rule");
		cabinGradeName = i.getStringExtra("cabin.grade.name");

		// 判断是否是企业
		if (MyApplication.isCompany) {
			// 获取公司配置
			getOverseaFlightConfig();
		} else {
			// Non-company users skip the configuration request and ask for the change and refund
			// rules directly.
			getOrderRule();
		}
	}

	/**
	 * Sends one fare, or two when a return fare exists, to the rule presenter; the result arrives
	 * in success or error. Nothing is sent when goFlight is null.
	 */
	private void getOrderRule() {
		if (null != goFlight) {
			if (presenter == null) {
				presenter = new IntairFlightOrderRulePresenterImpl(this);
			}
			List<MobileIntairFlightFare> flights = new ArrayList<MobileIntairFlightFare>();
			flights.add(goFlight);
			if (null != backFlight) {
				flights.add(backFlight);
			}
			// The order in the list is outbound first, then return.
			presenter.getRule(flights);
		}
	}

	/**
	 * @Description: 获取国际机票预订配置信息
	 */
	private void getOverseaFlightConfig() {
		// The configuration comes back through onsuccess or onError, and both of them then trigger
		// getOrderRule when no rules are loaded yet.
		MobileCustomConfigPresenter configPresenter = new MobileCustomConfigPresenterImpl(this);
		MobileCustomConfigReq req = ConfigUtil.getCustomReq("INTAIR", "Y", null);
		configPresenter.getMobileCustomConfig(req);
	}

	/**
	 * @Description: 初始化视图
	 */
	private void initView() {
		// 返回，显示城市，往返标志
		backPress = (PressImageView) findViewById(R.id.activity_flight_oversea_order_layout_back_pressview);
		tvFromCity = (TextView) findViewById(R.id.activity_flight_oversea_order_layout_tv_from_city);
		tvToCity = (TextView) findViewById(R.id.activity_flight_oversea_order_layout_tv_to_city);
		ivCityLine = (ImageView) findViewById(R.id.activity_flight_oversea_order_layout_iv_city_line);
		// 显示出发地 目的地
		String[] citys = FlightUtil.getFromAndToCityName(goFlight.getFlight().getSegments());
		tvFromCity.setText(citys[0]);
		tvToCity.setText(citys[1]);
		// The round-trip icon is chosen by whether a return fare exists, matching the layout
		// choice further down.
		ivCityLine.setImageResource(backFlight == null ? R.drawable.white_line : R.drawable.iconr_roundtrip);
		// 单程显示飞行日期和时长，飞机信息
		TextView tvDate = (TextView) findViewById(R.id.activity_flight_oversea_order_layout_tv_date);
		tvDate.setText(FlightUtil.getIntairFlightDepDateAndFlyDuration(goFlight));
		// The combined date and duration line only describes the outbound fare, so it is hidden
		// for round trips.
		if (backFlight != null) {
			tvDate.setVisibility(View.GONE);
		}
		// 单程显示飞机信息
		rlFlightDetail = (RelativeLayout) findViewById(R.id.activity_flight_oversea_order_layout_rl_flight_detail);
		// One-way trips show the full detail view of the outbound fare; round trips inflate the
		// ViewStub and show a summary of both legs instead.
		if (null == backFlight) {
			IntairFlightDetailLayout layout = new IntairFlightDetailLayout(this, goFlight);
			rlFlightDetail.addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			ViewStub stub = (ViewStub) findViewById(R.id.activity_flight_oversea_order_layout_view_stub);
			// The round-trip views only exist after inflate(), so the findViewById calls below
			// must follow it.
			stub.inflate();
			// 往返显示往返基本信息
			llRoundDetail = (LinearLayout) findViewById(R.id.flight_inland_order_round_trip_info_ll);
			tvRoundChangeInfo = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_change_info);
			tvRoundGoTime = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_go_time);
			tvRoundGoPort = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_go_port);
			tvRoundBackTime = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_arrive_time);
			tvRoundBackPort = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_arrive_port);
			showRoundInfo();
		}

		// 出行人
		rlPassengerAdd = (LinearLayout) findViewById(R.id.activity_flight_oversea_order_layout_rl_add_passenger);
		lvPassenger = (ListView) findViewById(R.id.activity_flight_oversea_order_layout_lv_passenger);

		// 联系人
		rlAddContact = (LinearLayout) findViewById(R.id.activity_flight_oversea_order_layout_rl_add_contact);
		// 联系人姓名，电话，邮箱，备注
		etAddContactName = (EditText) findViewById(R.id.activity_flight_oversea_order_layout_et_contact_name);
		etAddContactPhone = (EditText) findViewById(R.id.activity_flight_oversea_order_layout_et_contact_phone_num);
		etAddContactMail = (EditText) findViewById(R.id.activity_flight_oversea_order_layout_et_contact_mail);
		etRemark = (EditText) findViewById(R.id.activity_flight_oversea_order_layout_et_remark);

		// 底部栏，下一步
		btnNext = (Button) findViewById(R.id.activity_flight_oversea_order_layout_btn_next);
		// 展示机票信息
		showDefaultFlightInfo();
	}

	/**
	 * @Description: 展示往返基本信息
	 */
	private void showRoundInfo() {
		// Element 0 holds the time text, which gets the cabin grade name appended, and element 1
		// holds the airport text; the same is done for the return leg.
		String[] rounds = FlightUtil.getRoundIntairInfo(goFlight.getFlight());
		tvRoundGoTime.setText(rounds[0] + " " + cabinGradeName);
		tvRoundGoPort.setText(rounds[1]);
		rounds = FlightUtil.getRoundIntairInfo(backFlight.getFlight());
		tvRoundBackTime.setText(rounds[0] + " " + cabinGradeName);
		tvRoundBackPort.setText(rounds[1]);
	}

	/**
	 * @Description:编辑国际机票的乘机人
	 */
	private void editorPassenger(int position) {
		// The position is stored so that onActivityResult knows which row to replace or remove
		// when the editor page returns.
		editId = position;
		Intent i = new Intent(this, EditorOrAddOverseaPassengerAcitity.class);
		i.putExtra("mode", true);
		i.putExtra("passenger", mPassengers.get(editId));
		startActivityForResult(i, EditorOrAddOverseaPassengerAcitity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 将用户信息显示默认登陆名称，电话和邮箱
	 */
	private void showDefaultFlightInfo() {
		MyApplication.loginNewResult.getUserInfo();
		mPassengers = new ArrayList<MobileCommonPassenger>();
		// Label shown before each passenger's name, built from the "last name" and "first name"
		// strings.
		final String n = getStringFromId(R.string.last_name) + "/" + getStringFromId(R.string.first_name);
		// Two colours for the two parts of the name line: gray for the label and black for the
		// actual name.
		final int[] nameColors = new int[] { this.getResources().getColor(R.color.new_flight_text_gray),
				this.getResources().getColor(R.color.new_flight_text_black) };
		passengerAdapter = new CommonAdapter<MobileCommonPassenger>(this, mPassengers,
				R.layout.flight_oversea_passenger_list_item) {
			@Override
			public void convert(ViewHolder helper, final MobileCommonPassenger item) {
				ImageView btnDel = helper.getView(R.id.flight_oversea_passenger_list_item_iv_del);
				ImageView ivEdit = helper.getView(R.id.flight_oversea_passenger_list_item_iv_editor);
				TextView tvName = helper.getView(R.id.flight_oversea_passenger_list_item_tv_name);
				TextView tvCardAndSex = helper.getView(R.id.flight_oversea_passenger_list_item_tv_card_num);
				TextView tvCard = helper.getView(R.id.flight_oversea_passenger_list_item_tv_comm_card);
				// Blank name parts become empty strings, so a last name "ZHANG" with a blank first
				// name shows as "ZHANG/".
				String[] names = new String[] { n + " ",
						(StringU.isBlank(item.getLastName()) ? "" : item.getLastName()) + "/"
								+ (StringU.isBlank(item.getFirstName()) ? "" : item.getFirstName()) };
				Util.setColorText(tvName, names, nameColors);
				StringBuilder sbCardSex = new StringBuilder();
				// Card type, masked card number and sex are joined with two spaces, and each part
				// is added only when it is not blank.
				if (!StringU.isBlank(item.getCardType())) {
					sbCardSex.append(PassengerUtil.getCardStringFromCardId(item.getCardType()));
					sbCardSex.append("  ");
				}

				if (!StringU.isBlank(item.getCardNum())) {
					sbCardSex.append(Util.getHideCardIdString(item.getCardNum()));
					sbCardSex.append("  ");
				}

				if (!StringU.isBlank(item.getSex())) {
					sbCardSex.append(PassengerUtil.getSexZhongWenFromPy(item.getSex()));
				}
				tvCardAndSex.setText(sbCardSex.toString());

				// The extra card line is shown only when both its name and its number are filled
				// in.
				if (!StringU.isBlank(item.getPassengerCardName()) && !StringU.isBlank(item.getPassengerCardNum())) {
					tvCard.setVisibility(View.VISIBLE);
					tvCard.setText(item.getPassengerCardName() + "  " + item.getPassengerCardNum());
				} else {
					tvCard.setVisibility(View.GONE);
				}

				// The position is captured when the row is bound, and the delete and edit handlers
				// use that value.
				final int position = helper.getPosition();
				btnDel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						delPassenger(position);
					}
				});
				ivEdit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						editorPassenger(position);
					}
				});
				helper.getView(R.id.flight_oversea_passenger_list_item_ll_center)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								editorPassenger(position);
							}
						});
			}
		};
		lvPassenger.setAdapter(passengerAdapter);

		// Prefills the contact fields from the logged-in user; blank user values leave the fields
		// as they are.
		MobileUserInfo user = MyApplication.loginNewResult.getUserInfo();
		if (!StringU.isBlank(user.getUserName())) {
			etAddContactName.setText(user.getUserName());
		}
		if (!StringU.isBlank(user.getMobilePhone())) {
			etAddContactPhone.setText(user.getMobilePhone());
		}
		if (!StringU.isBlank(user.getEmail())) {
			etAddContactMail.setText(user.getEmail());
		}
	}

	/**
	 * @Description: 确认后删除指定位置的乘机人
	 *
	 */
	private void delPassenger(final int position) {
		// Deletion happens only in confirm(); cancel leaves the list unchanged.
		TextDialog delDailog = new TextDialog(this, "请确认是否删除?", null, "取消", "确定");
		delDailog.setTextInterface(new TextDialog.TextDialogInterface() {

			@Override
			public void confirm() {
				// Removes by the position captured when the row was bound, then refreshes the
				// adapter and recalculates the list height through ViewUtils, because the row
				// count changed.
				mPassengers.remove(position);
				passengerAdapter.updateDatas(mPassengers);
				ViewUtils.setListViewHeightBasedOnChildren(lvPassenger);
			}

			@Override
			public void cancel() {

			}
		});
		delDailog.show();
	}

	/**
	 * @Description: 初始化事件监听
	 */
	private void initListener() {
		backPress.setOnClickListener(this);
		rlPassengerAdd.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		rlAddContact.setOnClickListener(this);

		// These round-trip views are null on one-way trips, because the ViewStub was never
		// inflated.
		if (llRoundDetail != null) {
			llRoundDetail.setOnClickListener(this);
		}

		if (tvRoundChangeInfo != null) {
			tvRoundChangeInfo.setOnClickListener(this);
		}
	}

	@Override
	public void onBackPressed() {
		finishActivity();
	}

	@Override
	public void onClick(View v) {
		// Clicks for which MyApplication.isFastClick() returns true are ignored entirely.
		if (!MyApplication.isFastClick()) {
			switch (v.getId()) {
			case R.id.activity_flight_oversea_order_layout_back_pressview:
				finishActivity();
				break;
			case R.id.activity_flight_oversea_order_layout_rl_add_passenger:
				// The limit of nine is checked against the rows already in the list before the
				// picker opens, and startAddPassengerActivity also passes the number of places
				// left.
				if (passengerAdapter.getCount() >= 9) {
					this.showTaost("国际机票预订不能超过9人,如果超员请分批次预订！");
				} else {
					startAddPassengerActivity();
				}

				break;
			case R.id.activity_flight_oversea_order_layout_rl_add_contact:
				startContactActivity();
				break;
			case R.id.activity_flight_oversea_order_layout_btn_next:
				// 判断输入的数据是否符合规则，如果符合规则，那么合并数据，跳转
				if (checkAndFillData()) {
					// The business-trip selection page is used only when the user must submit an
					// application and is a company user; in every other case the order goes
					// straight to confirmation.
					if (MyApplication.loginNewResult.getUserInfo().isNeedSubmitApply() && MyApplication.isCompany) {
						// 选择事出公差
						startSelectBusinessTripActivity();
					} else {
						// 直接跳转确认页面
						startConfirmActivity();
					}

				}
				break;
			case R.id.flight_inland_order_round_trip_info_ll:
				// This id only exists in the inflated round-trip layout, so this case is reached
				// only for round trips.
				FlightOverseaDetailPopupWindow window = new FlightOverseaDetailPopupWindow(this);
				window.showPop(goFlight, backFlight);// 往返机票详情
				break;
			case R.id.flight_inland_order_round_trip_info_tv_change_info:
				showChangeAndRefundInfo();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 显示改签和退票规则
	 */
	private void showChangeAndRefundInfo() {
		// The rules arrive asynchronously; if they have not loaded yet, tapping shows nothing.
		if (null != ruleBean) {
			CommNoticePopupWindow window = new CommNoticePopupWindow(FlightOverseaOrderActivity.this);
			window.showPop(FlightUtil.getRule(ruleBean));
		}
	}

	/**
	 * 
	 * @Description:跳转选择事出公差页面
	 *
	 */
	private void startSelectBusinessTripActivity() {
		// The order built by checkAndFillData and the configuration display data travel with the
		// trip extras, so the next page can continue the booking.
		Intent i = new Intent(FlightOverseaOrderActivity.this, FlightBusinessTripSelectActivity.class);
		i.putExtra("isroundtrip", isRoundTrip);
		i.putExtra("goflight", goFlight);
		// The return fare is attached only when the trip is marked as a round trip and the fare
		// exists.
		if (isRoundTrip && null != backFlight) {
			i.putExtra("backflight", backFlight);
		}
		i.putExtra("mode", FlightBusinessTripSelectActivity.MODE_OVERSEA_FLIGHT);
		i.putExtra("order", createPara);
		i.putExtra("oversea.rule", ruleBean);
		i.putExtra("cabin.grade.name", cabinGradeName);
		i.putStringArrayListExtra("config.show.data", configShowDatas);
		startActivity(i);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * @Description: 跳转订单确认页面
	 */
	private void startConfirmActivity() {
		// Carries the same extras as the business-trip page, without the mode flag.
		Intent i = new Intent(FlightOverseaOrderActivity.this, FlightOverseaOrderConfirmActivity.class);
		i.putExtra("goflight", goFlight);
		i.putExtra("isroundtrip", isRoundTrip);
		if (isRoundTrip && null != backFlight) {
			i.putExtra("backflight", backFlight);
		}
		i.putExtra("order", createPara);
		i.putExtra("oversea.rule", ruleBean);
		i.putExtra("cabin.grade.name", cabinGradeName);
		i.putStringArrayListExtra("config.show.data", configShowDatas);
		startActivity(i);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 页面数据校验，非空判断
	 */
	private boolean checkAndFillData() {
		// Runs in a fixed order: passengers, contact name, phone, email, remark, configuration,
		// then the flight and price fields. The first failure shows a message and returns false.
		if (NullU.isNull(mPassengers) || mPassengers.size() == 0) {
			Tools.showInfo(this, "乘机人未添加！");
			return false;
		}
		// A new order is created on every call, so passengers added during an earlier failed
		// attempt do not pile up.
		createPara = new MobileIntairOrderCreatePara();
		int size = mPassengers.size();
		if (size > 9) {
			this.showTaost("国际机票预订不能超过9人,如果超员请分批次预订！");
			return false;
		}
		// Each passenger is checked field by field, and messages use a 1-based position, so the
		// third passenger is reported as "第3位".
		for (int i = 0; i < mPassengers.size(); i++) {
			MobileCommonPassenger p = mPassengers.get(i);
			// 校验姓名
			if (StringU.isBlank(p.getFirstName())) {
				showTaost("第" + (i + 1) + "位乘客姓氏未填写！");
				return false;
			} else {
				if (!Util.checkEngNameIsCorrect(p.getFirstName())) {
					showTaost("第" + (i + 1) + "位乘客姓氏格式不正确！");
					return false;
				}
			}
			if (StringU.isBlank(p.getLastName())) {
				showTaost("第" + (i + 1) + "位乘客名字未填写！");
				return false;
			} else {
				if (!Util.checkEngNameIsCorrect(p.getLastName())) {
					showTaost("第" + (i + 1) + "位乘客名字格式不正确！");
					return false;
				}
			}
			// 校验证件类型和号码
			String type = p.getCardType();
			String cardId = p.getCardNum();
			L.i("type:" + p.getCardType() + ",num:" + cardId);
			if (StringU.isBlank(type)) {
				Tools.showInfo(this, "第" + (i + 1) + "位乘客证件类型未填写！");
				return false;
			} else if (StringU.isBlank(cardId)) {
				Tools.showInfo(this, "第" + (i + 1) + "位乘客证件号码未填写！");
				return false;
			}

			// 校验证件签发地
			if (StringU.isBlank(p.getBirthplace())) {
				showTaost("第" + (i + 1) + "位乘客证件签发地未填写！");
				return false;
			}

			// 校验乘机人电话
			if (StringU.isBlank(p.getMobilePhone())) {
				showTaost("第" + (i + 1) + "位乘客联系电话未填写！");
				return false;
			} else {
				if (!Util.isMobileNO(p.getMobilePhone())) {
					showTaost("第" + (i + 1) + "位乘客联系电话格式不正确！");
					return false;
				}
			}

			// 校验国籍
			if (StringU.isBlank(p.getNationality())) {
				showTaost("第" + (i + 1) + "位乘客国家未选择！");
				return false;
			}

			// 校验性别
			if (StringU.isBlank(p.getSex())) {
				showTaost("第" + (i + 1) + "位乘客性别未选择！");
				return false;
			}
			// 校验生日
			if (p.getBirthday() == null) {
				showTaost("第" + (i + 1) + "位乘客出生日期为空！");
				return false;
			}
			// A passenger is copied into the order only after all of its checks have passed.
			addIntairPassenger(p);

		}

		// 校验联系人姓名
		String contactName = etAddContactName.getText().toString().trim();
		if (contactName.length() == 0) {
			Tools.showInfo(this, "请填写联系人姓名！");
			return false;
		}
		createPara.setContractorName(contactName);
		// 校验联系人电话
		String contactPhone = etAddContactPhone.getText().toString().trim();
		if (StringU.isBlank(contactPhone)) {
			Tools.showInfo(this, "请填写联系人电话！");
			return false;
		}
		// The phone is stored before its format is checked, but a bad format still returns false.
		createPara.setContractorMp(contactPhone);
		if (!Util.isMobileNO(contactPhone)) {
			Tools.showInfo(this, "联系人电话格式错误！");
			return false;
		}

		String contactMail = etAddContactMail.getText().toString().trim();
		// The email is optional: an empty field passes, and only a non-empty one must be a valid
		// address.
		if (!StringU.isBlank(contactMail) && !Util.isEmail(contactMail)) {
			Tools.showInfo(this, "联系人邮箱格式错误！");
			return false;
		}
		createPara.setContractorEmail(contactMail);

		String orderDesc = etRemark.getText().toString().trim();
		if (!StringU.isBlank(orderDesc)) {
			createPara.setOrderDesc(orderDesc);
		}

		// 处理配置
		if (NullU.isNotNull(rlConfig) && rlConfig.getChildCount() > 0) {
			ConfigLayout layout = (ConfigLayout) rlConfig.getChildAt(0);
			if (!layout.checkAndFillData()) {
				return false;
			}
			Map<String, String> mapConfig = layout.getFillData();
			createPara.setExtInfo(mapConfig);
			configShowDatas = (ArrayList<String>) layout.getShowDatas();
		}

		createPara.setErrandType("01_ON_COMPANY");
		createPara.setDemandOrderType("1");
		// 处理民航航班
		List<MobileIntairFlight> flights = new ArrayList<MobileIntairFlight>();
		flights.add(goFlight.getFlight());
		String fareKey;
		double tPrice, taxes;
		// Round trips take the pricing key, ticket price and taxes from the return fare and add
		// both flights; one-way trips take them from the outbound fare. For example, a return fare
		// priced 5000 with taxes 800 sets ticketPrice 5000 and taxes 800.
		if (isRoundTrip) {
			fareKey = backFlight.getFareKey();
			tPrice = backFlight.getSearchTicketPrice();
			taxes = backFlight.getTaxes();
			flights.add(backFlight.getFlight());
		} else {
			fareKey = goFlight.getFareKey();
			tPrice = goFlight.getSearchTicketPrice();
			taxes = goFlight.getTaxes();
		}
		createPara.setFlights(flights);
		createPara.setPricingKey(fareKey);
		createPara.setTicketPrice(tPrice);
		createPara.setTaxes(taxes);
		return true;

	}

	/**
	 * 添加乘客信息
	 */
	private void addIntairPassenger(MobileCommonPassenger p) {
		MobileIntairPassenger passenegr = new MobileIntairPassenger();
		if (p.getBirthday() != null) {
			// The stored value is turned into text and parsed as yyyyMMddHHmmss, so 19900102000000
			// becomes "1990-01-02"; the card expiry date is converted the same way.
			String birthday = DateU.format(DateU.parse(String.valueOf(p.getBirthday()), "yyyyMMddHHmmss"), "yyyy-MM-dd");
			passenegr.setBirthday(birthday);
		}
		if (p.getInvalidDate() != null) {
			String validDate = DateU.format(DateU.parse(String.valueOf(p.getInvalidDate()), "yyyyMMddHHmmss"), "yyyy-MM-dd");
			passenegr.setCardExpiredDate(validDate);
		}
		passenegr.setCardNum(p.getCardNum());
		passenegr.setCardType(p.getCardType());
		passenegr.setFirstName(p.getFirstName());
		passenegr.setIssueAddress(p.getBirthplace());
		passenegr.setLastName(p.getLastName());
		passenegr.setMobilePhone(p.getMobilePhone());
		passenegr.setNationality(p.getNationality());
		// Every passenger is sent with the type "ADT".
		passenegr.setPassengerType("ADT");
		passenegr.setSex(p.getSex());
		passenegr.setPassengerCardName(p.getPassengerCardName());
		passenegr.setPassengerCardNum(p.getPassengerCardNum());
		// When the owner name is blank, the full name falls back to "LAST/FIRST", for example
		// "ZHANG/SAN".
		passenegr.setFullNameZh(StringU.isBlank(p.getOwnerName())?p.getLastName()+"/"+p.getFirstName():p.getOwnerName());
		createPara.getPassengers().add(passenegr);
	}

	/**
	 * 启动添加乘机人页面
	 */
	private void startAddPassengerActivity() {
		Intent i = new Intent(this, SelPassengerActivity.class);

		Date date;
		// The takeoff date comes from the last segment of the return fare when there is one,
		// otherwise from the outbound fare.
		if (NullU.isNotNull(backFlight)) {
			date = FlightUtil.getLastSegmentTakeoffDate(backFlight);
		} else {
			date = FlightUtil.getLastSegmentTakeoffDate(goFlight);
		}
		i.putExtra("oversea", true);
		i.putExtra("takeof.date", date);
		final int capNum = 9;
		// Passes the number of places still free: with 3 passengers already chosen, capNum is 9 -
		// 3 = 6.
		i.putExtra("capNum", capNum - mPassengers.size());
		i.putExtra("max", 9);
		startActivityForResult(i, SelPassengerActivity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 启动添加联系人页面
	 */
	private void startContactActivity() {
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// Request code 100 is matched by the first case in onActivityResult.
		startActivityForResult(intent, 100);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	// 跳转页面时的返回数据
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {
		case 100: // 添加通讯人
			if (resultCode == RESULT_OK) {
				// The helper returns name, phone and email at indexes 0, 1 and 2, and these
				// overwrite all three contact fields.
				Uri contactData = data.getData();
				String[] contactInfo = ContactUtil.getInstance().getNameAndPhoneAndEmailFromUrl(this, contactData);
				this.contactName = contactInfo[0];
				this.contactTelNum = contactInfo[1];
				etAddContactName.setText(contactName);
				etAddContactPhone.setText(contactTelNum);
				etAddContactMail.setText(contactInfo[2]);
			}

			break;
		case EditorOrAddOverseaPassengerAcitity.REQUEST_CODE: // 修改乘机人
			// When the DEL flag is set the row at editId is removed; otherwise it is replaced with
			// the edited passenger.
			if (resultCode == EditorOrAddOverseaPassengerAcitity.RESULT_SUCCESS_CODE) {
				MobileCommonPassenger p = (MobileCommonPassenger) data
						.getSerializableExtra("passenger");
				boolean isDel = data.getBooleanExtra(EditorOrAddOverseaPassengerAcitity.DEL, false);
				if (!isDel) {
					mPassengers.set(editId, p);
				} else {
					mPassengers.remove(editId);
				}
				passengerAdapter.notifyDataSetChanged();
				// The list height is recalculated only after a removal, because a replacement
				// keeps the row count the same.
				if (isDel) {
					ViewUtils.setListViewHeightBasedOnChildren(lvPassenger);
				}
			}
			break;
		case SelPassengerActivity.REQUEST_CODE:
			// Passengers arrive as extras "p0" to "p(count-1)", and count is -1 when the extra is
			// missing, which adds nothing.
			if (resultCode == SelPassengerActivity.RESULT_SUCCESS_CODE) {
				int count = data.getIntExtra("count", -1);
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						MobileCommonPassenger mobilePassenger = (MobileCommonPassenger) data.getSerializableExtra("p" + i);
						// 如果之前已经添加这个人，则不再改变位置，但是信息则需要更新
						boolean isExsits = false;
						int exitsId = -1;
						L.i("mobilePassenger:" + new Gson().toJson(mobilePassenger).toString());
						for (int j = 0; j < mPassengers.size(); j++) {
							MobileCommonPassenger passenger2 = mPassengers.get(j);
							if (passenger2.getUsefulPassengerId().longValue() == mobilePassenger.getUsefulPassengerId()
									.longValue()) {
								isExsits = true;
								exitsId = j;
								break;
							}
						}
						if (!isExsits) {
							mPassengers.add(mobilePassenger);
						} else {
							// 替换
							mPassengers.set(exitsId, mobilePassenger);
						}
					}
				}
				// The adapter is refreshed even when count is not positive.
				passengerAdapter.updateDatas(mPassengers);
				ViewUtils.setViewGroupHeightBasedOnChildren(lvPassenger);
				L.i("添加联系人数：" + count);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void showProgress() {
		// 提交Loading
		showDialog();
	}

	@Override
	public void hideProgress() {
		// 提交Loading
		dismissDialog();
	}

	@Override
	public void onsuccess(List<MobileCustomConfig> customConfig) {
		// 处理配置
		if (NullU.isNotNull(customConfig) && customConfig.size() > 0) {
			// rlConfig is set only when some configuration came back; otherwise it stays null and
			// checkAndFillData skips the configuration step.
			rlConfig = (RelativeLayout) findViewById(R.id.activity_flight_oversea_order_layout_rl_config);
			ConfigLayout layout = new ConfigLayout(this, customConfig,
					findViewById(R.id.activity_flight_oversea_order_layout_rl_title), 16);
			rlConfig.addView(layout);
		}
		// For company users the rule request is started here, after the configuration answer,
		// unless rules were already passed in through the Intent.
		if (null == ruleBean) {
			getOrderRule();
		}
	}

	@Override
	public void onError(int code, String msg) {
		// 加载失败
		if (NullU.isNotNull(msg)) {
			showTaost(msg);
		}
		// A failed configuration request still leads to the rule request, so the rules load either
		// way.
		if (null == ruleBean) {
			getOrderRule();
		}
	}

	@Override
	public void success(Object ojb) {
		// Stores the rules that showChangeAndRefundInfo displays and that are passed on to the
		// next page.
		ruleBean = (MobileIntairRuleBean) ojb;
	}

	@Override
	public void error(int code, String msg) {
		// Rule errors only show a message; ruleBean keeps its previous value.
		showTaost(msg);
	}

}
