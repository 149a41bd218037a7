/*
 * Lets the user type part of an address and pick a suggestion, then returns the chosen DidiAddress
 * to the caller with result RESULT_SUCCESS under the ADDRESS extra. The search city comes from the
 * CITY extra, or else from LocationManager's current fix or a location callback, and the user can
 * change it through CityActivity. Each text change stores the trimmed input and asks the presenter
 * for suggestions for city plus input; the presenter answers through success or error, and success
 * refills the list adapter. onCreate runs getData before initView, so any showCitys call made in
 * getData finds tvCity null, and initView repeats it.
 */
package com.talletia.bee2c.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.mvpview.IAssociativeAddressView;
import com.talletia.bee2c.newcitylist.activity.CityActivity;
import com.talletia.bee2c.presenter.DidiAddressAssociativePresenter;
import com.talletia.bee2c.presenter.impl.DidiAddressAssociativePresenterImpl;
import com.talletia.bee2c.rentcar.entity.DidiAddress;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.LocationManager;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.MobileTrainStation;

import java.util.List;

public class AssociativeAddressActivity extends Bee2cBaseActivity implements IAssociativeAddressView,
		View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

	public static final String ADDRESS = "address";
	public static final String CITY = "city";
	public static final String SEARCH_GO = "go";
	public static final int REQUEST_CODE = 819;
	public static final int RESULT_SUCCESS = 820;
	private TextView tvCancel;
	private EditText etInput;
	private ListView mLv;
	private ImageView ivNoData;
	private TextView tvCity;
	private View vCity;
	List<DidiAddress> addresses;
	private CommonAdapter<DidiAddress> mAdapter;
	private DidiAddressAssociativePresenter presenter;
	private String city;
	private String input;
	/**
	 * Held by showData while the list reference and the adapter data are replaced together.
	 */
	private Object lock = new Object();
	/**
	 * Defaults to true; false hides the city picker, changes the hint and skips the location
	 * lookup.
	 */
	private boolean searchGo = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_associative_address);
		getData();
		initView();
		initListener();
	}

	private void initView() {
		tvCity = (TextView) findViewById(R.id.activity_associative_address_tv_city);
		vCity = findViewById(R.id.activity_associative_address_view_city);
		tvCancel = (TextView) findViewById(R.id.activity_associative_address_tv_cancel);
		etInput = (EditText) findViewById(R.id.activity_associative_address_et_input);
		mLv = (ListView) findViewById(R.id.activity_associative_address_lv);
		ivNoData = (ImageView) findViewById(R.id.activity_associative_address_iv_no_data);
		// Destination mode: no city choice is offered and the hint asks where the user is going.
		if (!searchGo) {
			tvCity.setVisibility(View.GONE);
			vCity.setVisibility(View.GONE);
			etInput.setHint("要到哪里去");
		}
		mAdapter = new CommonAdapter<DidiAddress>(this, addresses, R.layout.associative_address_list_item) {

			@Override
			public void convert(ViewHolder helper, DidiAddress item) {
				TextView tvLandMark = (TextView) helper.getView(R.id.associative_add_list_item_tv_landmark);
				TextView tvDetail = (TextView) helper.getView(R.id.associative_add_list_item_tv_detail);
				tvLandMark.setText(item.getDisplayname());
				tvDetail.setText(item.getAddress());
			}
		};
		mLv.setAdapter(mAdapter);
		showCitys();
	}

	private void initListener() {
		tvCancel.setOnClickListener(this);
		tvCity.setOnClickListener(this);
		etInput.addTextChangedListener(this);
		mLv.setOnItemClickListener(this);
	}

	private void getData() {
		searchGo = getIntent().getBooleanExtra(SEARCH_GO, true);
		city = getIntent().getStringExtra(CITY);
		// Views are not bound yet, so this showCitys does nothing; initView shows the city later.
		if (NullU.isNotNull(city)) {
			showCitys();
		} else {
			LocationManager loc = LocationManager.getInstance();
			if (searchGo) {
				if (loc.isLocationed()) {
					city = loc.getLocation().getCity();
					// Drops the city suffix so the name matches the query format, e.g. "杭州市"
					// becomes "杭州".
					if (city.contains("市")) {
						city = city.replace("市", "");
					}
					L.i("city:" + city);
					// The fix's latitude and longitude are kept as floats in the static DidiConfig
					// fields, converted through their string form.
					DidiConfig.clat = Float.parseFloat("" + loc.getLocation().getLatitude());
					DidiConfig.clng = Float.parseFloat("" + loc.getLocation().getLongitude());
					showCitys();
				} else {
					// No fix yet: a callback is registered before the location request. It fills
					// city only while city is still null, so a city already picked in CityActivity
					// is kept, and it then runs a first query with whatever input exists.
					loc.setLocationInterface(new LocationManager.LocationManagerInterface() {

						@Override
						public void locationed(AMapLocation location) {
							if (NullU.isNull(city)) {
								city = location.getCity();
								if (city.contains("市")) {
									city = city.replace("市", "");
								}
								L.i("city:" + city);
								showCitys();
								getAddress();

								DidiConfig.clat = Float.parseFloat("" + location.getLatitude());
								DidiConfig.clng = Float.parseFloat("" + location.getLongitude());
							}
						}

						@Override
						public void locationFail(String message) {
						}

						@Override
						public void locating() {
						}
					});
					loc.getLocation(this);
				}
			} else {
				city = getIntent().getStringExtra(CITY);
				showCitys();
			}
		}
	}

	private void getAddress() {
		// Created on the first query and reused for every later one.
		if (presenter == null) {
			presenter = new DidiAddressAssociativePresenterImpl(this);
		}
		// Earlier requests for this activity are cancelled first, so when the user types quickly
		// only the latest input's query is left running.
		AsyncHttpUtil.getInstance().cancelRequest(this);
		presenter.getAddressAssociative(city, input);
	}

	@Override
	public void success(Object ojb) {
		// The presenter hands back the suggestion list as a plain Object.
		addresses = (List<DidiAddress>) ojb;
		showData(addresses);
	}

	private void showData(List<DidiAddress> adds) {
		// Shows the no-data image whenever the new list leaves the adapter empty.
		synchronized (lock) {
			addresses = adds;
			mAdapter.updateDatas(addresses);
			ivNoData.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void error(int code, String msg) {
		showTaost(msg);
	}

	@Override
	public void showProgress() {
		showDialog();
	}

	@Override
	public void hideProgress() {
		dismissDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_associative_address_tv_city:
			startCityChoicePage();
			break;
		case R.id.activity_associative_address_tv_cancel:
			// Any pending suggestion query is cancelled before the page closes.
			AsyncHttpUtil.getInstance().cancelRequest(this);
			finishActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * 打开火车票选择城市页
	 */
	private void startCityChoicePage() {
		// Opens the city picker in train mode for a result. The returned MobileTrainStation is
		// read in onActivityResult.
		Intent intent = new Intent(this, CityActivity.class);
		intent.putExtra("mode", CityActivity.MODE_TRAIN);
		intent.putExtra("train.station", true);
		MobileTrainStation mts = new MobileTrainStation();
		intent.putExtra("train.station", mts);
		startActivityForResult(intent, CityActivity.REQUEST_COD);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CityActivity.REQUEST_COD:
			// Any other code leaves the current city unchanged.
			if (resultCode == CityActivity.SUCCESS_RESULT) {
				MobileTrainStation city = (MobileTrainStation) data.getSerializableExtra("city");
				if (city != null) {
					L.i("train city:" + city.getStation_name());
					// Only the city name is used for searching; the station name is just logged.
					this.city = city.getCity_name();
					showCitys();
				}
			} else {
				L.i("获取火车站信息失败！");
			}
			break;

		default:
			break;
		}
	}

	private void showCitys() {
		if (tvCity != null) {
			tvCity.setText(city);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit triggers a query, including one that clears the field. Typing "abc" sends
		// three queries, and each one cancels the one before it.
		input = etInput.getText().toString().trim();
		getAddress();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter's current list, and the item at that position is returned
		// whole to the caller.
		DidiAddress selAdd = mAdapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra(ADDRESS, selAdd);
		setResult(RESULT_SUCCESS, intent);
		finishActivity();
	}
}
