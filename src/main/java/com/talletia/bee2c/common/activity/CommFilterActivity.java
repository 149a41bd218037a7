/*
 * Lets the user set filter criteria (a person, a city, submit and trip date ranges, and one
 * status) and hands them back in a CommFilterBean. onCreate first reads the "mode" extra in
 * getData to pick the status list and the row labels, then initView hides rows whose label is null
 * and fills values from the bean, and initListener wires the clicks. Picking a passenger, a city
 * or a date writes into the shared filterBean and redraws through showDefaultFilterInfo; the
 * confirm button returns the bean with SUCCESS_CODE. The fields dateId and selRb carry which date
 * field and which status cell are current between calls.
 */
package com.talletia.bee2c.common.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.newcitylist.activity.CityActivity;
import com.talletia.bee2c.newcitylist.entity.OverseaFlightCity;
import com.talletia.bee2c.util.ACache;
import com.talletia.bee2c.util.BillUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.view.MyOrderSearchRadioButton;
import com.talletia.bee2c.view.slidelistview.FlatTextView;
import com.talletia.etc.model.mobile.CommFilterBean;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobileTrainStation;
import com.talletia.etc.model.mobile.MobileUserInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CommFilterActivity extends Bee2cBaseActivity implements View.OnClickListener {
	/**
	 * Extra key for the bean, used both on the incoming intent and on the returned result.
	 */
	public static final String COMM_FILTER_BEAN = "commfilterbean";

	/**
	 * Request code for the passenger search started from this screen; SUCCESS_CODE is both the
	 * result expected back from that search and the result this screen sets on confirm.
	 */
	public static final int REQUEST_CODE = 291;

	public static final int SUCCESS_CODE = 292;

	/**
	 * Values read from the "mode" extra; only some have their own branch in getData, and any other
	 * value except -1 keeps the approval defaults, which includes MODE_APPROVE, MODE_TRAVEL and
	 * MODE_TOUR_ORDER.
	 */
	public static final int MODE_TRIP = 1025;
	public static final int MODE_APPROVE = 1024;

	public static final int MODE_FLIGHT = 1026;
	public static final int MODE_OVERSEA_FLIGHT = 1027;
	public static final int MODE_HOTEL = 1028;
	public static final int MODE_TRAIN = 1029;
	public static final int MODE_TRAVEL = 1030;

	public static final int MODE_TRAIN_ORDER = 1031;
	public static final int MODE_FLIGHT_ORDER = 1032;
	public static final int MODE_OVERSEA_FLIGHT_ORDER = 1033;
	public static final int MODE_HOTEL_ORDER = 1040;
	public static final int MODE_TOUR_ORDER = 1041;

	/**
	 * getData reads the same literal "mode" directly rather than through this constant.
	 */
	public static final String MODE = "mode";

	private CommonAdapter<String> statusAdapter;

	/**
	 * Each entry's text before the first comma is shown on its grid cell, while the whole entry is
	 * stored as the bean's filter status.
	 */
	private List<String> filters;

	private FlatTextView tvBack;
	private TextView tvTitle;
	private TextView tvRight;

	private TextView tvName;
	private TextView tvCity;

	private TextView tvNameL;
	private TextView tvCityL;

	private TextView tvSubmitStartDate;
	private TextView tvSubmitEndDate;
	private ImageView ivDelSubStartDate;
	private ImageView ivDelSubEndDate;

	private TextView tvSubmitStartDateL;
	private TextView tvSubmitEndDateL;
	private TextView tvTripStartDateL;
	private TextView tvTripEndDateL;

	private TextView tvTripStartDate;
	private TextView tvTripEndDate;
	private ImageView ivDelTStartDate;
	private ImageView ivDelTEndDate;

	private GridView gvStatus;

	private LinearLayout llTrip;
	// status
	private int selRb = 0;

	/**
	 * Edited in place by every picker and delete button and returned on confirm; it is null only
	 * when reading the extra threw.
	 */
	private CommFilterBean filterBean;

	private LinearLayout llDateTitle;
	private LinearLayout llNameCityTitle;
	private LinearLayout llNameCity;
	private LinearLayout llSubDate;
	/**
	 * -1 means the intent carried no mode extra, in which case getData finishes the screen.
	 */
	private int mode = -1;
	/**
	 * Row labels chosen per mode in getData; a null label hides its row in initView.
	 */
	private String strName;
	private String strCity;
	private String strSubStart;
	private String strSubEnd;
	private String strTStart;
	private String strTEnd;
	/**
	 * Selects which date the next picker result goes to: 1 submit start, 2 submit end, 3 trip
	 * start, 4 trip end, as read by showSelDate.
	 */
	private int dateId = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comm_filter_layout);
		// getData must run first because initView reads the labels, filters and bean it sets, and
		// initListener needs the views that initView looks up.
		getData();
		initView();
		initListener();

	}

	private void initListener() {
		tvBack.setOnClickListener(this);
		tvName.setOnClickListener(this);
		tvCity.setOnClickListener(this);
		tvSubmitStartDate.setOnClickListener(this);
		tvSubmitEndDate.setOnClickListener(this);
		tvTripStartDate.setOnClickListener(this);
		tvTripEndDate.setOnClickListener(this);
		ivDelSubEndDate.setOnClickListener(this);
		ivDelSubStartDate.setOnClickListener(this);
		gvStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The full entry is stored, so an entry "A,B" shows as "A" on its cell but saves
				// "A,B"; notifyDataSetChanged redraws the grid so only the new position is
				// checked.
				selRb = position;
				statusAdapter.notifyDataSetChanged();
				filterBean.setFilterStatus(filters.get(position));
			}
		});
		tvRight.setOnClickListener(this);

		ivDelTStartDate.setOnClickListener(this);
		ivDelTEndDate.setOnClickListener(this);
	}

	private void initView() {
		tvBack = (FlatTextView) findViewById(R.id.common_title_bar_3_text_layout_tv_left);
		tvTitle = (TextView) findViewById(R.id.common_title_bar_3_text_layout_tv_title);
		tvTitle.setText("筛选");
		tvRight = (TextView) findViewById(R.id.common_title_bar_3_text_layout_tv_right);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("确定");
		llNameCityTitle = (LinearLayout) findViewById(R.id.activity_comm_filter_layout_ll_name_and_city_title);
		llNameCity = (LinearLayout) findViewById(R.id.activity_comm_filter_layout_ll_name_and_city);

		tvNameL = (TextView) findViewById(R.id.activity_comm_filter_layout_tv_name_l);
		tvName = (TextView) findViewById(R.id.activity_comm_filter_layout_tv_name);

		tvCityL = (TextView) findViewById(R.id.activity_comm_filter_layout_tv_city_l);
		tvCity = (TextView) findViewById(R.id.activity_comm_filter_layout_tv_city);

		// INVISIBLE keeps the city views' space in the layout; the whole name and city row is
		// removed only when both labels are null.
		if (NullU.isNull(strCity)) {
			tvCity.setVisibility(View.INVISIBLE);
			tvCityL.setVisibility(View.INVISIBLE);
		} else {
			tvCityL.setText(strCity);
		}

		if (NullU.isNull(strCity) && NullU.isNull(strName)) {
			llNameCity.setVisibility(View.GONE);
			llNameCityTitle.setVisibility(View.GONE);
		}

		tvNameL.setText(strName);

		tvSubmitStartDate = (TextView) findViewById(R.id.activity_comm_filter_layout_tv_start_date);

		tvSubmitEndDate = (TextView) findViewById(R.id.activity_comm_filter_layout_tv_end_date);

		ivDelSubStartDate = (ImageView) findViewById(R.id.activity_comm_filter_layout_iv_del_start_date);
		tvTripStartDate = (TextView) findViewById(R.id.activity_comm_filter_layout_tv_trip_start_date);

		ivDelSubEndDate = (ImageView) findViewById(R.id.activity_comm_filter_layout_iv_del_end_date);
		tvTripEndDate = (TextView) findViewById(R.id.activity_comm_filter_layout_tv_trip_end_date);
		llSubDate = (LinearLayout) findViewById(R.id.activity_comm_filter_layout_ll_submit_date);

		tvSubmitStartDateL = (TextView) findViewById(R.id.activity_comm_filter_layout_tv_start_date_l);
		tvSubmitEndDateL = (TextView) findViewById(R.id.activity_comm_filter_layout_tv_end_date_l);

		tvTripStartDateL = (TextView) findViewById(R.id.activity_comm_filter_layout_tv_trip_start_date_l);
		tvTripEndDateL = (TextView) findViewById(R.id.activity_comm_filter_layout_tv_trip_end_date_l);

		llTrip = (LinearLayout) findViewById(R.id.activity_comm_filter_layout_ll_trip_date);
		llDateTitle = (LinearLayout) findViewById(R.id.activity_comm_filter_layout_ll_submit_date_title);

		tvSubmitStartDateL.setText(strSubStart);
		tvSubmitEndDateL.setText(strSubEnd);

		// Only the start label decides whether each date block is shown; the end labels are set
		// regardless and are null in the same modes.
		if (NullU.isNull(strSubStart)) {
			llSubDate.setVisibility(View.GONE);
		}

		if (NullU.isNotNull(strTStart)) {
			tvTripStartDateL.setText(strTStart);
			tvTripEndDateL.setText(strTEnd);
		} else {
			llTrip.setVisibility(View.GONE);
		}

		// The shared date heading goes only when both date blocks are gone, as in
		// MODE_FLIGHT_ORDER and MODE_HOTEL_ORDER, whose labels are all null, leaving just the
		// status grid.
		if (llSubDate.getVisibility() == View.GONE && llTrip.getVisibility() == View.GONE) {
			llDateTitle.setVisibility(View.GONE);
		}

		ivDelTStartDate = (ImageView) findViewById(R.id.activity_comm_filter_layout_iv_del_t_start_date);
		ivDelTEndDate = (ImageView) findViewById(R.id.activity_comm_filter_layout_iv_del_t_end_date);

		gvStatus = (GridView) findViewById(R.id.activity_comm_filter_layout_gv);

		// Cells are recycled, so convert sets both the checked state and the colour every time;
		// only the cell at position selRb is checked.
		statusAdapter = new CommonAdapter<String>(this, filters, R.layout.comm_gv_item_single_rb) {

			@Override
			public void convert(ViewHolder helper, String item) {
				L.i("gridvidw item .................................");
				MyOrderSearchRadioButton rb = (MyOrderSearchRadioButton) helper.getView(R.id.comm_gv_item_single_rb_layout_rb);
				rb.setText(item.split(",")[0]);
				rb.setChecked(selRb == helper.getPosition());
				int color = getResources()
						.getColor(rb.isChecked() ? R.color.flight_new_title_bg_color : R.color.chat);
				rb.setTextColor(color);
			}
		};
		gvStatus.setAdapter(statusAdapter);

		// Must come after all the findViewById calls, since it writes into the name, city and four
		// date views.
		showDefaultFilterInfo();

	}

	/**
	 * Rewrites all six value views from the bean, so a single call after any pick or delete
	 * reflects that change; null fields show as empty text and dates as "MM-dd".
	 */
	private void showDefaultFilterInfo() {
		if (filterBean == null)
			return;
		if (NullU.isNotNull(filterBean.getPassenger()) && NullU.isNotNull(filterBean.getPassenger().getOwnerName())) {
			tvName.setText(filterBean.getPassenger().getOwnerName());
		} else {
			tvName.setText("");
		}

		tvCity.setText(NullU.isNotNull(filterBean.getJouneyCity()) ? filterBean.getJouneyCity() : "");

		tvSubmitStartDate
				.setText(NullU.isNotNull(filterBean.getSubmitStartDate())
						? DateU.format(filterBean.getSubmitStartDate(), "MM-dd") : "");

		tvSubmitEndDate.setText(NullU.isNotNull(filterBean.getSubmitEndDate())
				? DateU.format(filterBean.getSubmitEndDate(), "MM-dd") : "");

		tvTripStartDate.setText(NullU.isNotNull(filterBean.getTripStartDate())
				? DateU.format(filterBean.getTripStartDate(), "MM-dd") : "");

		tvTripEndDate.setText(NullU.isNotNull(filterBean.getTripEndDate())
				? DateU.format(filterBean.getTripEndDate(), "MM-dd") : "");
	}

	/**
	 * Every mode starts from the approval filters and labels, and the switch then overrides them
	 * per mode; a null label later hides its row.
	 */
	private void getData() {
		Intent in = getIntent();
		mode = in.getIntExtra("mode", -1);
		if (mode == -1) {
			finishActivity();
		} else {
			filters = BillUtil.getApproveFilters();
			strName = "出差人";
			strCity = "行程地点";
			strSubStart = "提交日期起";
			strSubEnd = "提交日期止";
			strTStart = "出差日期起";
			strTEnd = "出差日期止";
			switch (mode) {
				case MODE_TRIP :
					filters = BillUtil.getTravelFilters();
					break;
				case MODE_FLIGHT :
				case MODE_OVERSEA_FLIGHT :
					strName = "乘机人";
					strCity = "出发/到达城市";
					strSubStart = "预订日期起";
					strSubEnd = "预订日期止";
					strTStart = "出发日期起";
					strTEnd = "出发日期止";
					break;
				case MODE_HOTEL :
					strName = "入住人";
					strCity = "城市";
					strSubStart = "预订日期起";
					strSubEnd = "预订日期止";
					strTStart = "入住日期起";
					strTEnd = "入住日期止";
					break;
				case MODE_TRAIN :
					strName = "乘车人";
					strCity = "出发/到达城市";
					strSubStart = "预订日期起";
					strSubEnd = "预订日期止";
					strTStart = "出发日期起";
					strTEnd = "出发日期止";
					break;
				case MODE_TRAIN_ORDER :
					filters = BillUtil.getTrainTicketSearchFilters();
					strName = "乘车人";
					strCity = null;
					strSubStart = "预订日期起";
					strSubEnd = "预订日期止";
					strTStart = null;
					strTEnd = null;
					break;
				case MODE_FLIGHT_ORDER :
					if (MyApplication.isCompany)
						filters = BillUtil.getFlightOrderStatus();
					else
						filters = BillUtil.getPersonalFlightOrderStatus();
					strName = null;
					strCity = null;
					strSubStart = null;
					strSubEnd = null;
					strTStart = null;
					strTEnd = null;
					break;
				case MODE_OVERSEA_FLIGHT_ORDER : {
					// The oversea status list is read from the ACache entry under
					// "oversea.order.status" and passed through BillUtil.getTransferFilter before
					// use.
					filters = (List<String>) ACache.get(this).getAsObject("oversea.order.status");
					filters = BillUtil.getTransferFilter(filters);
					strName = "乘机人";
					strCity = "出发地";
					strSubStart = "出发日期起";
					strSubEnd = "出发日期止";
					strTStart = null;
					strTEnd = null;
				}
					break;
				case MODE_HOTEL_ORDER :
					filters = BillUtil.getHotelOrderSearchFilters();
					strName = null;
					strCity = null;
					strSubStart = null;
					strSubEnd = null;
					strTStart = null;
					strTEnd = null;
					break;
			}
			try {
				filterBean = (CommFilterBean) in.getSerializableExtra(COMM_FILTER_BEAN);
				// If no bean was passed, an empty one is used and selRb stays 0.
				if (filterBean == null)
					filterBean = new CommFilterBean();
				// The preset status is matched by substring and the first hit wins, so a saved
				// "A,B" selects the index of the entry "A,B"; with no match selRb stays 0.
				if (NullU.isNotNull(filterBean.getFilterStatus())) {
					// select the index of the preset status
					for (int i = 0; i < filters.size(); i++) {
						String filter = filters.get(i);
						if (filter.contains(filterBean.getFilterStatus())) {
							selRb = i;
							break;
						}

					}
				}
			} catch (Exception e) {
				// A failed cast or lookup is only logged; filterBean may then stay null, which
				// showDefaultFilterInfo checks before touching it.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that MyApplication.isFastClick rejects are dropped, so a quick double tap opens one
		// picker or returns the result once.
		if (MyApplication.isFastClick())
			return;
		switch (v.getId()) {
			case R.id.common_title_bar_3_text_layout_tv_left :
				finishActivity();
				break;
			case R.id.common_title_bar_3_text_layout_tv_right :
				// A blank name or city clears that field in the bean before it is returned, so a
				// field that shows no value does not filter.
				if (tvName.getText().toString().trim().length() == 0) {
					filterBean.setPassenger(null);
				}
				if (tvCity.getText().toString().trim().length() == 0) {
					filterBean.setJouneyCity(null);
				}
				returnData();
				finishActivity();
				break;
			case R.id.activity_comm_filter_layout_tv_name :
				startSelPassengerActivity();
				break;
			case R.id.activity_comm_filter_layout_tv_city :
				startCityActivity();
				break;
			// dateId tells showSelDate which field the dialog's pick belongs to; the listener
			// fires only after the user picks, so within one handler it does not matter whether
			// dateId is set before or after the dialog is shown.
			case R.id.activity_comm_filter_layout_tv_start_date : {
				dateId = 1;
				showDatePickerDialog(filterBean.getSubmitStartDate());
			}
				break;
			case R.id.activity_comm_filter_layout_tv_end_date :
				showDatePickerDialog(filterBean.getSubmitEndDate());
				dateId = 2;
				break;
			case R.id.activity_comm_filter_layout_tv_trip_start_date : {
				dateId = 3;
				showDatePickerDialog(filterBean.getTripStartDate());
			}
				break;
			case R.id.activity_comm_filter_layout_tv_trip_end_date : {
				dateId = 4;
				showDatePickerDialog(filterBean.getTripEndDate());
			}
				break;
			// Each delete button nulls one date and redraws, which leaves that date view empty.
			case R.id.activity_comm_filter_layout_iv_del_start_date :
				filterBean.setSubmitStartDate(null);
				showDefaultFilterInfo();
				break;
			case R.id.activity_comm_filter_layout_iv_del_end_date :
				filterBean.setSubmitEndDate(null);
				showDefaultFilterInfo();
				break;
			case R.id.activity_comm_filter_layout_iv_del_t_start_date :
				filterBean.setTripStartDate(null);
				showDefaultFilterInfo();
				break;
			case R.id.activity_comm_filter_layout_iv_del_t_end_date :
				filterBean.setTripEndDate(null);
				showDefaultFilterInfo();
				break;
		}
	}

	private void startSelPassengerActivity() {
		Intent intent = new Intent(this, SearchPassengerActivity.class);
		startActivityForResult(intent, REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void startCityActivity() {
		Intent in = new Intent(this, CityActivity.class);
		in.putExtra("mode", CityActivity.MODE_TRIP);
		startActivityForResult(in, CityActivity.REQUEST_COD);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// The chosen user is turned into a passenger before being stored.
			case REQUEST_CODE :
				// Only SUCCESS_CODE counts, and a missing "user" extra leaves the bean and the
				// views unchanged.
				if (resultCode == SUCCESS_CODE) {
					MobileUserInfo userInfo = (MobileUserInfo) data.getSerializableExtra("user");
					if (userInfo != null) {
						MobileCommonPassenger p = PassengerUtil.getCommPassengerFromMobileUserInfo(userInfo);
						filterBean.setPassenger(p);
						showDefaultFilterInfo();
					}
				}
				break;
			// Only OverseaFlightCity and MobileTrainStation set the city, though the views are
			// redrawn for any non-null result.
			case CityActivity.REQUEST_COD :
				if (resultCode == CityActivity.SUCCESS_RESULT) {
					Serializable oCity = data.getSerializableExtra("city");
					if (NullU.isNotNull(oCity)) {
						if (oCity instanceof OverseaFlightCity) {
							filterBean.setJouneyCity(((OverseaFlightCity) oCity).getCityName());
						} else if (oCity instanceof MobileTrainStation) {
							filterBean.setJouneyCity(((MobileTrainStation) oCity).getCity_name());
						}
						showDefaultFilterInfo();
					}
				}
				break;
			// Request 513 with result 514 carries a MobileCommonPassenger directly under
			// "passenger"; it is stored only when it has an owner name, because that name is what
			// the name view shows.
			case 513 : {
				if (resultCode == 514) {
					MobileCommonPassenger p = (MobileCommonPassenger) data
							.getSerializableExtra("passenger");
					if (NullU.isNotNull(p)) {
						if (NullU.isNotNull(p.getOwnerName())) {
							filterBean.setPassenger(p);
							showDefaultFilterInfo();
						}
					}
				}
			}
				break;
		}
	}

	/**
	 * Routes a picked date by dateId; a dateId outside 1 to 4 changes nothing but still redraws.
	 */
	private void showSelDate(Date d) {
		switch (dateId) {
			case 1 :
				filterBean.setSubmitStartDate(d);
				break;
			case 2 :
				filterBean.setSubmitEndDate(d);
				break;
			case 3 :
				filterBean.setTripStartDate(d);
				break;
			case 4 :
				filterBean.setTripEndDate(d);
				break;
		}
		showDefaultFilterInfo();
	}

	/**
	 * Only sets the result; the confirm branch of onClick finishes the screen right after.
	 */
	private void returnData() {
		Intent in = new Intent();
		in.putExtra(COMM_FILTER_BEAN, filterBean);
		setResult(SUCCESS_CODE, in);
	}

	/**
	 * Opens a picker preset to d, or to the time from DateU.getTodayZero() when d is null.
	 */
	private void showDatePickerDialog(Date d) {
		if (d == null)
			d = new Date(DateU.getTodayZero());
		int year = 0;
		int month = 0;
		int day = 0;
		try {
			year = DateU.getYearOfDate(d);
			month = DateU.getMonthFromDate(d);
			// Converts to the picker's zero-based month, so a month value of 3 becomes 2; if any
			// extraction throws, the remaining parts stay 0.
			month = month - 1;
			day = DateU.getDayOfMonth(d);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		L.e("birthday:" + DateU.format(d, "yyyy-MM-dd") + ",year:" + year + ",month:" + month + ",day:" + day);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						L.i("y:" + year + ", m:" + monthOfYear + ",d:" + dayOfMonth);
						Date selDate;
						try {
							// The picker's zero-based month is shifted back, so a monthOfYear of 2
							// puts "-3-" into the string; if parsing fails, the getTodayZero time
							// is used rather than leaving the field unset.
							selDate = DateU.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, "yyyy-MM-dd");
						} catch (Exception e) {
							e.printStackTrace();
							selDate = new Date(DateU.getTodayZero());
						}
						showSelDate(selDate);
					}
				}, year, month, day);
		// show returns at once, and the chosen date arrives later through onDateSet.
		datePickerDialog.show();
	}
}
