/*
 * Lets the user pick a place in one of three ways: a grid of hot cities, a list of provinces, or
 * the current location. The hot cities are eight fixed names looked up in the address database,
 * and the provinces come from the same database. The current location is obtained through
 * LocationManager. Every pick is stored in province and passed to the ProvinceInterface listener,
 * if one is set. onCreateView reads the arguments, builds both adapters and wires the listeners
 * before it starts locating. That order matters because a cached location is shown at once into
 * tvLocation. The location callback is unregistered in onDestroyView only when this fragment
 * registered it.
 */
package com.talletia.bee2c.assistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.base.service.util.Bee2cBaseFragmentActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.DBAddressHelper;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.LocationManager;
import com.talletia.bee2c.util.NetworkUtils;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.etc.model.mobile.CommonAddressEntity;

import java.util.Arrays;
import java.util.List;

public class ProvinceChoiceFragment extends Bee2cBaseFragment implements
		 View.OnClickListener,
        LocationManager.LocationManagerInterface {
	public static final String PROVINCE = "province";
	public static final String CITY = "city";
	/** 推荐城市列表 */
	private List<String> recommondCitys;
	/**
	 * Entities returned by the database for recommondCitys; grid positions index this list, not
	 * the name list.
	 */
	private List<CommonAddressEntity> hotCitys;

	/****************************************** 定位 ******************************************/
	/** 用于搜索的城市名称 紧当前城市定位有效 */
	private String pro, cityName, district;
	/**
	 * Reset to false by each getLocation call; showLocation sets it so the address text is filled
	 * only once.
	 */
	private boolean isLocated = false;
	private GridView mGridView;
	private CommonAddressEntity province;
	private ListView mListView;
	// 供用户选择的所有省份
	private List<CommonAddressEntity> provinces;
	/** 省适配器 */
	private CommonAdapter<CommonAddressEntity> provinceAdapter;
	/** 省选择监听接口 */
	private ProvinceInterface provinceInterface;
	/** 定位到的位置 */
	private AMapLocation aMapLocation;
	private TextView tvLocation;
	/** 是否已向LocationManager注册回调 */
	private boolean isListening = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		final View view = inflater.inflate(
                R.layout.fragment_province_choice_layout, null);
		getData();
		initView(view);
		initListener();
		getLocation();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Clearing the callback stops a location result from reaching a fragment whose views are
		// gone.
		if (isListening) {
			isListening = false;
			LocationManager.getInstance().setLocationInterface(null);
		}
		super.onDestroyView();
	}

	/** 获取传过来的数据 */
	private void getData() {
		Bundle arguments = getArguments();
		try {
			// The current selection arrives under CITY, not PROVINCE; a missing Bundle or a wrong
			// type throws inside the try and leaves province null.
			province = (CommonAddressEntity) arguments.getSerializable(CITY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String tag = province == null ? "没有数据" : province.getCityName();
		L.e(tag);
		// 获得热门城市数据 完成城市数据暂时手动设置
		String[] strs = new String[] { "北京", "上海", "广州", "深圳", "杭州", "成都",
				"南京", "重庆" };
		recommondCitys = Arrays.asList(strs);
		// The grid shows however many entities the lookup returns, which may be fewer than the
		// eight names.
		hotCitys = DBAddressHelper.getDatabaseHelper(getActivity())
				.getMultAddressesFromCityNames(recommondCitys);
		// 获得省的信息
		provinces = DBAddressHelper.getDatabaseHelper(getActivity())
				.getProvince();
		L.e("得到热门城市的列表大小:" + hotCitys.size());
	}

	private void initView(View view) {
		tvLocation = (TextView) view
				.findViewById(R.id.fragment_province_choice_tv_location);
		mGridView = (GridView) view
				.findViewById(R.id.fragment_province_choice_gridview_hotcity);
		CommonAdapter<CommonAddressEntity> hotAdapter = new CommonAdapter<CommonAddressEntity>(
				getActivity(), hotCitys, R.layout.single_text_layout) {

			@Override
			public void convert(ViewHolder helper, CommonAddressEntity item) {
				helper.setText(R.id.single_text_tv, item.getCityName());
			}
		};
		mGridView.setAdapter(hotAdapter);
		// Read once and captured by the adapter so convert does not look it up for every row.
		final int color = getActivity().getResources().getColor(
                R.color.new_flight_text_black);
		mListView = (ListView) view
				.findViewById(R.id.fragment_province_choice_listview_province);
		provinceAdapter = new CommonAdapter<CommonAddressEntity>(
				getActivity(), provinces,
                R.layout.address_list_filter_listview_item) {

			@Override
			public void convert(ViewHolder helper, CommonAddressEntity item) {
				TextView tv = (TextView) helper
						.getView(R.id.common_list_filter_listview_item_tv);
				tv.setTextColor(color);
				String name = item.getCityName();
				tv.setText(name);
				View v = helper
						.getView(R.id.common_list_filter_listview_item_iv);
				// A row is marked if its name equals either the city or the province name of the
				// selection; with city 杭州 in province 浙江, the 浙江 row gets the icon.
				if (NullU.isNull(province)) {
					v.setVisibility(View.GONE);
				} else {
					if (NullU.isNotNull(province.getCityName())
							&& province.getCityName().equals(name)) {
						v.setVisibility(View.VISIBLE);
					} else if (NullU.isNotNull(province.getProvinceName())
							&& province.getProvinceName().equals(name)) {
						v.setVisibility(View.VISIBLE);
					} else {
						v.setVisibility(View.GONE);
					}
				}
			}
		};
		mListView.setAdapter(provinceAdapter);
	}

	private void initListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				choiceHotCity(position);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				choiceProvince(position);
			}
		});
	}

	protected void choiceProvince(int position) {
		// The list redraws after this method returns, so rows are bound against the newly chosen
		// province.
		provinceAdapter.notifyDataSetChanged();
		province = provinces.get(position);
		L.e("city:" + province.getCityName());
		if (provinceInterface != null) {
			provinceInterface.onChoice(province);
		}
	}

	protected void choiceHotCity(int position) {
		provinceAdapter.notifyDataSetChanged();
		// A hot city becomes the selection; its province row is then marked through the
		// province-name match.
		province = hotCitys.get(position);
		L.e("city:" + province.getCityName());
		if (provinceInterface != null) {
			provinceInterface.onChoice(province);
		}
	}

	@Override
	public void onClick(View v) {
		// Repeated quick taps are ignored.
		if (MyApplication.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.fragment_province_choice_tv_location:
			// All three parts are required, the same test showLocationInfo uses before attaching
			// this click listener.
			if (NullU.isNotNull(pro) && NullU.isNotNull(cityName)
					&& NullU.isNotNull(district)) {
				choiceLocationInfo();
			}
			break;

		default:
			break;
		}
	}

	private void choiceLocationInfo() {
		// A new entity is built from the stored location parts, not looked up in the database,
		// with flag set to 4.
		province = new CommonAddressEntity();
		province.setProvinceName(pro);
		province.setCityName(cityName);
		province.setdName(district);
		province.setFlag(4);
		if (provinceInterface != null) {
			provinceInterface.onChoice(province);
		}
	}

	@Override
	public void locating() {

	}

	@Override
	public void locationed(AMapLocation location) {
		this.aMapLocation = location;
		showLocation();
	}

	@Override
	public void locationFail(String errorInfo) {
		// The stored parts are cleared first; if no location was ever received, showLocation then
		// shows a toast and clears them again.
		showLocationFailInfo();
		showLocation();
	}

	public void setProvinceInterface(ProvinceInterface provinceInterface) {
		this.provinceInterface = provinceInterface;
	}

	public ProvinceInterface getProvinceInterface() {
		return provinceInterface;
	}

	/** 得到当前所在位置 */
	private void getLocation() {
		// Without a network, no location is requested and tvLocation keeps its layout text.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			isLocated = false;
			LocationManager locManager = LocationManager.getInstance();
			// A location already held by the manager is reused at once instead of starting a new
			// request.
			if (locManager.isLocationed()) {
				aMapLocation = locManager.getLocation();
				showLocation();
			} else {
				locManager.setLocationInterface(this);
				// Recorded so onDestroyView knows to remove this callback.
				isListening = true;
				locManager.getLocation(getActivity());
			}
		} else {
			((Bee2cBaseFragmentActivity) getActivity()).showTaost("当前无网络！");
		}
	}

	/** UI上显示地址 */
	private void showLocationInfo(String provinceName, String cityName,
			String district) {
		pro = provinceName;
		this.cityName = cityName;
		this.district = district;
		// The parts are joined with no separator, for example 浙江省 + 杭州市 + 西湖区; if any part is
		// missing, the view is disabled and gets no click listener.
		if (NullU.isNotNull(pro) && NullU.isNotNull(cityName)
				&& NullU.isNotNull(district)) {
			tvLocation.setText(pro + cityName + district);
			tvLocation.setOnClickListener(this);
		} else {
			tvLocation.setText("定位失败");
			tvLocation.setEnabled(false);
		}
	}

	/** 清空定位信息 */
	private void showLocationFailInfo() {
		pro = null;
		cityName = null;
		district = null;
	}

	private void showLocation() {
		if (aMapLocation != null) {
			// A second result after the text is set shows only the location's error info as a
			// toast.
			if (!isLocated) {
				// 定位信息只设置一次
				isLocated = true;
				String cityName = aMapLocation.getCity();
				String province = aMapLocation.getProvince();
				String district = aMapLocation.getDistrict();
				showLocationInfo(province, cityName, district);
			} else {
				Tools.showInfo(getActivity(), aMapLocation.getErrorInfo());
			}
		} else {
			Tools.showInfo(getActivity(), "获取位置失败！");
			showLocationFailInfo();
		}
	}


	public interface ProvinceInterface {
		void onChoice(CommonAddressEntity province);
	}
}
