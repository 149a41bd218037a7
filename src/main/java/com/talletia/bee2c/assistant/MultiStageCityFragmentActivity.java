/*
 * Walks the user through a province, city and district pick and returns the chosen names to the
 * caller as a MobileCommonAddress under ADDRESS with SUCCESS_CODE. onCreate reads any address
 * passed in, shows ProvinceChoiceFragment in the single container and wires its callback, whose
 * flag decides whether to list cities, jump straight to districts, or finish at once. City and
 * district pages are HLFragments filled from DBAddressHelper lookups, and each replaces the
 * previous page through addFragment. The fields mobileCommonAddress, addressEntity, provinceEntity
 * and scrollString carry the picks between steps. scrollString also feeds the breadcrumb row,
 * whose taps jump back a level through showSelFragment.
 */
package com.talletia.bee2c.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseFragmentActivity;
import com.talletia.bee2c.assistant.fragment.HLFragment;
import com.talletia.bee2c.assistant.fragment.ProvinceChoiceFragment;
import com.talletia.bee2c.util.DBAddressHelper;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.etc.model.mobile.CommonAddressEntity;
import com.talletia.etc.model.mobile.MobileCommonAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级地区选择
 */
public class MultiStageCityFragmentActivity extends Bee2cBaseFragmentActivity implements View.OnClickListener{
	private ButtonPressView backPress; // 返回按钮
	private TextView tvTitle; // 标题栏
	private String title; // 标题文本
	private MobileCommonAddress mobileCommonAddress; // 返回的实体对象(存有省、市、区信息)
	private CommonAddressEntity addressEntity; // 属性传递的实体(存在ID信息)
	private CommonAddressEntity provinceEntity; // 当前选择的省级实体
	private ProvinceChoiceFragment provinceChoiceFragment; // 省级地区Fragment
	private HLFragment cityFragment; // 市级地区Fragment
	private List<CommonAddressEntity> citys; // 地区列表
	private List<CommonAddressEntity> districts; // 下级地区列表
	// scroll字符串
	private ArrayList<String> scrollString;
	public final static int REQUEST_CODE = 0x0022; // 请求码
	/**
	 * returnDetailAddress passes this as the result code, so a caller compares resultCode with it
	 * rather than with RESULT_OK.
	 */
	public final static int SUCCESS_CODE = 0x0023; // 成功码
	/**
	 * Intent extra key used both for the incoming address to edit and for the picked address sent
	 * back.
	 */
	public static final String ADDRESS = "address";
	public static final String TITLE = "title";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_stage_city_layout);
		// getData must run before initView, because preparedProvinceFragment reads addressEntity
		// and mobileCommonAddress. initView must run before initListener, which sets the callback
		// on the fragment that initView creates.
		getData();
		initView();
		initListener();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// 获取携带的地址数据
		mobileCommonAddress = (MobileCommonAddress) getIntent()
				.getSerializableExtra(ADDRESS);
		// With an incoming address, its names are copied into addressEntity so the province page
		// can show the earlier choice. A null extra instead gets an empty MobileCommonAddress, so
		// the later setters always have an object to write to.
		if (NullU.isNotNull(mobileCommonAddress)) {
			addressEntity = new CommonAddressEntity();
			if (NullU.isNotNull(mobileCommonAddress.getProvince())) {
				addressEntity.setProvinceName(mobileCommonAddress.getProvince());
			}
			if (NullU.isNotNull(mobileCommonAddress.getCity())) {
                addressEntity.setcName(mobileCommonAddress.getCity());
            }
			if (NullU.isNotNull(mobileCommonAddress.getDistrict())) {
                addressEntity.setdName(mobileCommonAddress.getDistrict());
            }
		}else{
			mobileCommonAddress = new MobileCommonAddress();
		}
		
		L.e("编辑实体:"+(NullU.isNotNull(addressEntity)?"yes":"new"));
		// 获取标题
		title = getIntent().getStringExtra(TITLE);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 返回区域
		backPress = (ButtonPressView) findViewById(R.id.activity_multi_stage_layout_back_pressview);
		// 标题
		tvTitle = (TextView) findViewById(R.id.activity_multi_stage_layout_titlebar_tv);
		// 标题不为空，显示
		if(NullU.isNotNull(title)){
			tvTitle.setText(title);
		}
		
		preparedProvinceFragment();
		addFragment(provinceChoiceFragment);
	}
	
	/**
	 * 准备省级Fragment
	 */
	private void preparedProvinceFragment(){
		// 地区选择界面
		provinceChoiceFragment = new ProvinceChoiceFragment();
		// 已经有值，传递需要显示的选中状态值
		if(NullU.isNotNull(addressEntity)&&NullU.isNotNull(addressEntity.getProvinceName())&&NullU.isNotNull(addressEntity.getCityName())){
			Bundle bundle = new Bundle();
			// The fragment receives a new entity built from mobileCommonAddress under the key
			// "city", not addressEntity itself.
			CommonAddressEntity city = getCommonAddFromMobileAdd(mobileCommonAddress);
			bundle.putSerializable("city", city);
			provinceChoiceFragment.setArguments(bundle);
		}
	}
	
	/**
	 * 从MobileCommonAddress获取CommonAddressEntity
	 * @param mobileCommonAddress
	 */
	private CommonAddressEntity getCommonAddFromMobileAdd(MobileCommonAddress mobileCommonAddress){
		CommonAddressEntity entity = new CommonAddressEntity();
		// 省名
		entity.setProvinceName(mobileCommonAddress.getProvince());
		entity.setCityName(mobileCommonAddress.getCity());
		entity.setcName(mobileCommonAddress.getCity());
		entity.setdName(mobileCommonAddress.getDistrict());
		return entity;
	}
	
	/**
	 * 替换fragment
	 * @param fragment
	 */
	private void addFragment(Fragment fragment){
		// 获取管理者
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// No back stack entry is added, so stepping back a level is done by rebuilding pages in
		// showSelFragment, not by popping transactions.
		transaction.replace(R.id.activity_multi_stage_fl, fragment);
		transaction.commit();
	}
	
	/**
	 * 设置监听
	 */
	private void initListener() {
		// 返回按钮监听
		backPress.setOnClickListener(this);
		// 地区选择回调
		provinceChoiceFragment
				.setProvinceInterface(new ProvinceChoiceFragment.ProvinceInterface() {
					@Override
					public void onChoice(CommonAddressEntity entity) {
						L.e("province entity cName:" + entity.getFlag());
						// Flag 1 lists the cities of the chosen province. Flag 2 treats the entity
						// as a city, looks up its province by province ID and goes straight to
						// districts. Flag 4 carries a complete province, city and district and
						// ends the pick. Any other flag does nothing.
						switch (entity.getFlag()) {
						case 1:
							// 显示市级
							showCityFragment(entity);
							break;
						case 2:
							// 位置为直辖市
							// 获取直辖市省信息
							CommonAddressEntity address = DBAddressHelper.getDatabaseHelper(MultiStageCityFragmentActivity.this).getProvinceFromProvinceId(entity.getProvinceId());
							// The province name comes from getCityName of the looked-up record,
							// the same way showCityFragment reads a province entity's name.
							mobileCommonAddress.setProvince(address.getCityName());
							// 给直辖市县设置一个省级信息
							entity.setProvinceName(address.getCityName());
						    // 显示区
						    showDistrict(entity);
							break;
						case 4:
							// A complete pick from the province page writes all three names and
							// returns at once, skipping the city and district pages; the result is
							// set before finishActivity so the caller receives it.
							mobileCommonAddress.setProvince(entity.getProvinceName());
							mobileCommonAddress.setCity(entity.getCityName());
							mobileCommonAddress.setDistrict(entity.getdName());
							// 返回
							returnDetailAddress();
							finishActivity();
							break;
						}
					}
				});
	}

	/**
	 * 返回详情地址
	 */
	protected void returnDetailAddress() {
		Intent intent = new Intent();
		// The same object read from the intent is returned, so any fields the steps do not set
		// keep their incoming values.
		intent.putExtra(ADDRESS, mobileCommonAddress);
		setResult(SUCCESS_CODE, intent);
	}

	/**
	 * 显示直辖市区
	 * 
	 * @param entity
	 */
	protected void showDistrict(CommonAddressEntity entity) {
		L.e("district:" + entity.getCityName());
		// addressEntity now holds the chosen city; its city ID drives the lookup in
		// showDistrictFragment, and showSelFragment(1) falls back to it when provinceEntity is
		// null.
		mobileCommonAddress.setCity(entity.getCityName());
		addressEntity = entity;
		
		// 显示区
		showDistrictFragment();
	}
	
	/**
	 * 准备ScrollString
	 * @param id 级别，0为市信息，1为区信息
	 */
	private void preparedScrollString(int id){
		// The id is the depth: 0 holds just the province, 1 the province and city, and 2 all three
		// names. Case 0 always starts a new list, while cases 1 and 2 clear the current list and
		// reuse it.
		switch(id){
		case 0:
			// 水平滚动字符串
			scrollString = new ArrayList<>();
			scrollString.add(mobileCommonAddress.getProvince());
			break;
		case 1:
			if(NullU.isNotNull(scrollString)){
				scrollString.clear();
			}else{
				scrollString = new ArrayList<>();
			}
			scrollString.add(mobileCommonAddress.getProvince());
			scrollString.add(mobileCommonAddress.getCity());
			break;
		case 2:
			if(NullU.isNotNull(scrollString)){
				scrollString.clear();
			}else{
				scrollString = new ArrayList<>();
			}
			scrollString.add(mobileCommonAddress.getProvince());
			scrollString.add(mobileCommonAddress.getCity());
			scrollString.add(mobileCommonAddress.getDistrict());
			break;
		}
	}
	
	
	
	/**
	 * 显示县级Fragment
	 */
	private void showDistrictFragment() {
		// The district list is looked up from the city ID in addressEntity, so showDistrict must
		// have set that entity first.
		HLFragment districtFragment = new HLFragment();
		
		districts = DBAddressHelper.getDatabaseHelper(this)
				.getDistrictFromCityId(addressEntity.getCityId());
		ArrayList<String> strsDistricts = new ArrayList<>();
		
		// 准备滚动的Scroll字符串
		preparedScrollString(1);

		// 组合地区列表字符
		for (int i = 0; i < districts.size(); i++) {
			// Row i of the list is districts.get(i), so the clicked position indexes districts
			// directly in getDistrictData.
			strsDistricts.add(districts.get(i).getCityName());
		}
		
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("list", strsDistricts);
		bundle.putStringArrayList("scroll", scrollString);
		bundle.putString("next.txt", "请选择城市");

		districtFragment.setArguments(bundle);
		districtFragment
				.setHLFragmentInterface(new HLFragment.HLFragmentInterface() {
					
					@Override
					public void onScrollViewItemClick(int id) {
						// A breadcrumb tap passes its index: 0 for the province, 1 for the city.
						showSelFragment(id);
					}
					
					@Override
					public void onListViewItemClick(int id) {
						// 返回县信息
						getDistrictData(id);
					}
				});
		
		// 替换区域Fragment
		addFragment(districtFragment);
	}

	/**
	 * 获取地区数据
	 */
	protected void getDistrictData(int id) {
		// The id is the list position and must fall within districts as last loaded. Only the
		// district name is written, since the province and city were set in earlier steps.
		CommonAddressEntity di = districts.get(id);
		mobileCommonAddress.setDistrict(di.getCityName());
		// 返回
		returnDetailAddress();
		finishActivity();
	}

	/**
	 * 显示市级Fragment
	 * 
	 * @param entity
	 */
	protected void showCityFragment(CommonAddressEntity entity) {
		// Both fields get the province so showSelFragment(1) can rebuild this page. addressEntity
		// is overwritten when a city is picked, while provinceEntity keeps the province.
		addressEntity = entity;
		provinceEntity = entity;

		mobileCommonAddress.setProvince(entity.getCityName());
		L.e("province:" + entity.getCityName());
		cityFragment = new HLFragment();
		// citys is kept in a field because the list click uses the clicked position to pick the
		// city entity.
		citys = DBAddressHelper.getDatabaseHelper(this).getCitysFromProvinceId(
				entity.getProvinceId());

		// 准备ScrollString
		preparedScrollString(0);
		ArrayList<String> listString = new ArrayList<String>();
		for (int i = 0; i < citys.size(); i++) {
			listString.add(citys.get(i).getCityName());
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("list", listString);
		bundle.putStringArrayList("scroll", scrollString);
		bundle.putString("next.txt", "请选择城市");

		cityFragment.setArguments(bundle);
		cityFragment.setHLFragmentInterface(new HLFragment.HLFragmentInterface() {

			@Override
			public void onListViewItemClick(int id) {
				// A picked city goes to showDistrict, which records it and opens the district
				// page.
				L.e("city list item click id:"+id);
				// 显示区
				showDistrict(citys.get(id));
			}

			@Override
			public void onScrollViewItemClick(int id) {
				L.e("city scroll item click id:"+id);
				showSelFragment(id);
			}
		});
		addFragment(cityFragment);
	}

	/**
	 * 显示之前选择界面
	 * @param id 界面id
	 */
	protected void showSelFragment(int id) {
		// 根据点击，截取ScrollString
		clearScrollData(id);
		// 0 reuses the first province fragment with its original arguments and listener. 1
		// rebuilds the city list from the chosen province entity. 2, the last crumb, does nothing.
		switch(id){
		case 0:
			// 地区选择
			provinceEntity = null;
			addFragment(provinceChoiceFragment);
			break;
		case 1:
			// 显示市级
			showCityFragment(NullU.isNotNull(provinceEntity)?provinceEntity:addressEntity);
			break;
		case 2:
			// 区级不可滚动
			break;
		}
	}
	
	/**
	 * 清理Scroll字符串
	 * @param id 点击位置
	 */
	private void clearScrollData(int id){
		// An id of -1 leaves the list as it is. Otherwise the list is cut to entries 0 through id;
		// for example, id 0 on [province, city] leaves [province]. The id must be below the list
		// size.
		if(id!=-1){

			if(NullU.isNull(scrollString)||scrollString.size()==0){
				return;
			}
			
			ArrayList<String> temp = new ArrayList<>();
			for(int i=0;i<=id;i++){
				temp.add(scrollString.get(i));
			}
			// A new list replaces the field instead of the old list being trimmed, so the old list
			// object is left unchanged.
			scrollString = temp;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener.
		switch (v.getId()) {
		case R.id.activity_multi_stage_layout_back_pressview:
			// 返回按钮
			finishActivity();
			break;
		}

	}

}
