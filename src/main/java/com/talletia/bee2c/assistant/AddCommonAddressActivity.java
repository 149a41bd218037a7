/*
 * Lets the user create or edit a saved address and send it to the server. onCreate reads the mode
 * and any passed address from the launching intent, binds the views, pre-fills them in edit mode,
 * and wires the clicks. The address field is shared state: the region picker writes province, city
 * and district into it, the form check copies the typed fields into it, and the save task sends
 * it. After a successful save or delete, returnData puts that field into the result intent before
 * the screen closes.
 */
package com.talletia.bee2c.assistant;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.util.ContactUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileCommonAddress;

public class AddCommonAddressActivity extends Bee2cBaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key used both to read the address to edit and to return the saved address to
	 * the caller.
	 */
	public static final String ADDRESS = "address"; // 地址

	/**
	 * Boolean extra; when it is absent, getData falls back to add mode.
	 */
	public static final String MODE = "mode"; // 模式

	public static final int REQUEST_CODE = 0X11; // 请求码

	/**
	 * Passed to setResult after a successful save or delete.
	 */
	public static final int SUCCESS_CODE = 0X12; // 成功回调码

	public static final int FAIL_CODE = 0X13; // 失败回调码

	/**
	 * In edit mode this is the object deserialized from the intent; in add mode initAddress
	 * creates it empty.
	 */
	private MobileCommonAddress address;

	private TextView tvTitle, tvAdd;

	private PressImageView backPress;

	private EditText etName;

	private EditText etPhone;

	private EditText etDetailAddress;

	private EditText etPostCode;
	
	private TextView tvAddress;

	private boolean isAddMode = true; // 添加模式
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_common_address_layout);

		// getData must run before initView, because initView checks isAddMode and fills the fields
		// from address.
		getData();
		initView();
		initListener();
	}

	private void getData() {
		Intent intent = getIntent();
		isAddMode = intent.getBooleanExtra(MODE, true);
		L.e("新建地址模式：" + isAddMode);
		if(!isAddMode){
			address = (MobileCommonAddress) intent.getSerializableExtra(ADDRESS);
			// finishActivity does not stop onCreate, so initView still runs; showAddressInfo
			// therefore returns early when address is null.
			if(NullU.isNull(address)){
				finishActivity();
			}
		} else {
			initAddress();
		}
	}

	private void initView() {
		backPress = (PressImageView) findViewById(R.id.activity_add_common_address_layout_back_pressview);
		tvTitle = (TextView) findViewById(R.id.activity_add_common_address_layout_titlebar_tv);
		tvAdd = (TextView) findViewById(R.id.activity_add_common_address_layout_tv_add);
		tvAddress = (TextView) findViewById(R.id.activity_add_common_address_layout_tv_address);
		etName = (EditText) findViewById(R.id.activity_add_common_address_layout_et_name);
		etPhone = (EditText) findViewById(R.id.activity_add_common_address_layout_et_phone);
		etDetailAddress = (EditText) findViewById(R.id.activity_add_common_address_layout_et_detail_address);
		etPostCode = (EditText) findViewById(R.id.activity_add_common_address_layout_et_post_code);
		// In add mode the fields stay empty and the layout's own title is kept.
		if(!isAddMode){
			showAddressInfo();
			tvTitle.setText("编辑常用地址");
		}
	}
	
	private void showAddressInfo() {
		if(NullU.isNull(address)){
			return;
		}
		showNameAndPhone();
		showProvinceAndCityAndDistrictInfo();
		// Null fields are shown as empty strings rather than being passed to setText.
		String adr = "";
		if(NullU.isNotNull(address.getAddress())){
			adr = address.getAddress();
		}
		etDetailAddress.setText(adr);
		String post = "";
		if(NullU.isNotNull(address.getZip())){
			post = address.getZip();
		}
		etPostCode.setText(post);
	}

	private void showProvinceAndCityAndDistrictInfo() {
		// The parts are joined with no separator, so province "A", city "B" and a null district
		// display as "AB".
		StringBuilder addressBuilder = new StringBuilder();
		String province = "";
		if(NullU.isNotNull(address.getProvince())){
			province = address.getProvince();
		}
		addressBuilder.append(province);
		String city = "";
		if(NullU.isNotNull(address.getCity())){
			city = address.getCity();
		}
		addressBuilder.append(city);
		String district = "";
		if(NullU.isNotNull(address.getDistrict())){
			district = address.getDistrict();
		}
		addressBuilder.append(district);
		tvAddress.setText(addressBuilder.toString());
	}

	private void showNameAndPhone() {
		String name = "";
		if(NullU.isNotNull(address.getRecipientName())){
			name = address.getRecipientName();
		}
		etName.setText(name);
		String phone = "";
		if(NullU.isNotNull(address.getMobilePhone())){
			phone = address.getMobilePhone();
		}
		etPhone.setText(phone);
	}

	private void initListener() {
		backPress.setOnClickListener(this);
		tvAdd.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_add_common_address_layout_back_pressview:
			finishActivity();
			break;
		case R.id.activity_add_common_address_layout_tv_add:
			// When the check fails, checkAdressData has already shown the reason, so nothing else
			// happens here.
			boolean checkData = checkAdressData();
			if(checkData){
				saveAddress();
			}
			break;
		case R.id.activity_add_common_address_layout_tv_address:
			startSearchProvinceAndCityAndAreaActivity();
			break;
		}
	}

	/**
	 * 调用系统通讯录获取用户名及电话号码
	 */
	private void startContactActivity() {
		Intent contactActivity = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		// Request code 1001 is matched by the contact branch in onActivityResult.
		startActivityForResult(contactActivity, 1001);
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		switch (reqCode) {
		// Only SUCCESS_CODE is read, and it carries the chosen region under "address".
		case MultiStageCityFragmentActivity.REQUEST_CODE: // 多级城市联动返回码
			if(resultCode == MultiStageCityFragmentActivity.SUCCESS_CODE){
				MobileCommonAddress add = (MobileCommonAddress) data.getSerializableExtra("address");
				L.e("add cName:" + add.getCity());
				// Only the region fields are copied, and then the label is redrawn from address.
				getChoiceProvinceAndCityInfo(add);
				showProvinceAndCityAndDistrictInfo();
			}
			break;
		case 1001: // 选取联系人
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				// ContactUtil returns an array whose index 0 is the name and index 1 is the phone.
				String[] stn = ContactUtil.getInstance().getNameAndPhoneAndEmailFromUrl(this, contactData);
				String name = stn[0]; // 姓名
				String contactTelNum = stn[1]; // 联系人电话
				// Makes sure address exists before the name and phone are written into it.
				initAddress();
				address.setRecipientName(name);
				address.setMobilePhone(contactTelNum);
				showNameAndPhone();
			}
			break;
		}
	}
	
	/**
	 * Recipient, phone, detail address and zip on address are left untouched.
	 */
	private void getChoiceProvinceAndCityInfo(MobileCommonAddress add) {
		address.setProvince(add.getProvince());
		address.setCity(add.getCity());
		address.setDistrict(add.getDistrict());
	}

	private void saveAddress() {
		// The progress dialog is dismissed in the task's onPostExecute, whatever the outcome.
		showDialog();
		new SaveCommonAddressTask(address).execute();
	}

	private void startSearchProvinceAndCityAndAreaActivity() {
		Intent intent = new Intent(this, MultiStageCityFragmentActivity.class);
		// The current address is passed under the "address" key, the same key the picker's result
		// is read from.
		intent.putExtra("address", address);
		startActivityForResult(intent, MultiStageCityFragmentActivity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	/**
	 * Creates address only when it is null; an existing object keeps its values.
	 */
	private void initAddress() {
		if(NullU.isNull(address)){
			address = new MobileCommonAddress();
		}
	}

	/**
	 * 检验数据是否合格
	 * 
	 * @return 数据是否合格
	 */
	private boolean checkAdressData() {
		initAddress();
		if (NullU.isNull(address)) {
			address = new MobileCommonAddress();
		}
		boolean ok = false;
		// The recipient name is required; surrounding spaces are trimmed before the check.
		String name = etName.getText().toString().trim();
		if (StringU.isEmpty(name)) {
			Tools.showInfo(this, "收件人不能为空！");
			return ok;
		} else {
			address.setRecipientName(name);
		}
		String mobilePhone = etPhone.getText().toString().trim();
		// The phone is optional and is checked with Util.isMobileNO only when it is not blank.
		if (!StringU.isBlank(mobilePhone)) {
			boolean rep = Util.isMobileNO(mobilePhone);
			if (rep) {
				address.setMobilePhone(mobilePhone);
			} else {
				Tools.showInfo(this, "联系手机格式不正确！");
				return ok;
			}
		}
		// In add mode these three fields are set only by the region picker; in edit mode they come
		// from the passed address.
		if (StringU.isBlank(address.getProvince()) || StringU.isBlank(address.getCity()) || StringU.isBlank(address.getDistrict())) {
			Tools.showInfo(this, "所在地区不能为空！");
			return ok;
		}
		String detailAddress = etDetailAddress.getText().toString().trim();
		if (StringU.isBlank(detailAddress)) {
			Tools.showInfo(this, "详细地址不能为空！");
			return ok;
		} else {
			address.setAddress(detailAddress);
		}
		String postCode = etPostCode.getText().toString().trim();
		// A blank postcode leaves any zip already on address unchanged.
		if (!StringU.isBlank(postCode)) {
			address.setZip(postCode);
		}
		
		return true;
	}

	/**
	 * Sends one address to the server off the main thread and reports the outcome on the UI
	 * thread.
	 */
	class SaveCommonAddressTask extends AsyncTask<Void, Void, String> {

		private MobileCommonAddress addres;

		public SaveCommonAddressTask(MobileCommonAddress address) {
			super();
			addres = address;
		}

		@Override
		protected String doInBackground(Void... params) {
			String backinfo = null;
			try {
				// Any exception leaves backinfo null, which onPostExecute reports as a connection
				// error.
				backinfo = AgentFactory.getAgent().saveCommonAddress(null,
						MyApplication.loginNewResult.getMessage(), addres);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return backinfo;
		}

		@Override
		protected void onPostExecute(String backinfo) {
			dismissDialog();
			// The reply must be exactly "success" to count as saved. A reply containing "fail"
			// shows the text after the first '@', so "fail@msg" shows "msg". With no '@', indexOf
			// returns -1 and substring(0) shows the whole reply.
			if (NullU.isNull(backinfo)) {
				showTaost("服务器连接出错！");
			} else if ("success".equals(backinfo)) {
				showTaost("保存常用地址成功");
				returnData(SUCCESS_CODE);
				finishActivity();
			} else if (backinfo.contains("fail")) {
				try {
					int ps = backinfo.indexOf("@");
					backinfo = backinfo.substring(ps + 1);
					showTaost(backinfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showTaost("保存常用地址出错，请重新尝试。");
			}
		}
	}
	
	/**
	 * Puts the activity's address under ADDRESS, so the caller receives the object that was just
	 * validated and saved.
	 */
	private void returnData(int code) {
		Intent intent = new Intent();
		intent.putExtra(ADDRESS, address);
		setResult(code, intent);
	}

	/**
	 * Shows the dialog and starts the delete; the task dismisses the dialog and handles the reply.
	 */
	private void deleteAdress(long addressID) {
		showDialog();
		new DeleteAddressAsyncTask(addressID).execute();
	}
	
	class DeleteAddressAsyncTask extends AsyncTask<Void, Void, String> {

		private long addressId;

		/**
		 * Keeps the id of the address to delete for the background call.
		 */
		public DeleteAddressAsyncTask(long passengerId) {
			addressId = passengerId;
		}

		@Override
		protected String doInBackground(Void... params) {
			String backinfo = null;
			try {
				// As with saving, an exception leaves backinfo null, which onPostExecute reports
				// as a connection error.
				backinfo = AgentFactory.getAgent().mobile__deleteCommonAddress(
						null, MyApplication.loginNewResult.getMessage(), addressId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return backinfo;
		}

		@Override
		protected void onPostExecute(String backinfo) {
			dismissDialog();
			// Unlike the save task, "Success" is matched case-insensitively. A reply that is
			// neither blank, success nor "fail" shows no message. The "fail" branch has no try
			// block around the '@' split.
			if (StringU.isBlank(backinfo)) {
				showTaost("服务器连接出错，请重试！");
			} else if (backinfo.equalsIgnoreCase("Success")) {
				showTaost("删除常用地址成功！");
				returnData(SUCCESS_CODE);
				finishActivity();
			} else if (backinfo.contains("fail")) {
				int ps = backinfo.indexOf("@");
				backinfo = backinfo.substring(ps + 1);
				showTaost(backinfo);
			}
		}

	}

}
