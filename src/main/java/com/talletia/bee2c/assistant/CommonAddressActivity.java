/*
 * Shows the address list the server returns for the current session and lets the user add, edit or
 * delete entries. Loading runs in AddressAsyncTask, which fetches the list with the session
 * message from MyApplication.loginNewResult and pushes it into the adapter. Deleting goes through
 * a confirmation dialog and DeleteAddressAsyncTask, which reloads the list on success. Adding and
 * editing both open AddCommonAddressActivity, and a successful result from it triggers another
 * load. The adress field is the list that row positions index into, and editId carries the tapped
 * row from the click to the edit intent.
 */
package com.talletia.bee2c.assistant;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.ViewUtils;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileCommonAddress;

import java.util.List;

/**
 * <p>描述：常用地址列表</p>
 */
public class CommonAddressActivity extends Bee2cBaseActivity implements View.OnClickListener {
	
	/** 编辑 */
	public static final int EDITOR = 10003;
	/** 删除 */
	public static final int DELETE = 10005;
	
	private PressImageView backPress;
	/** 添加常用地址 */
	private RelativeLayout rlAddPassenger;
	private ListView mListView;
	/** 无数据提示框 */
	private FrameLayout flNoData;

	/**
	 * Row adapter, built in initView over adress while adress is still null, and refilled through
	 * updateDatas whenever a load finishes.
	 */
	private CommonAdapter<MobileCommonAddress> adapter;
	/**
	 * Last non-empty list returned by the server; row positions from the adapter index into it for
	 * both delete and edit.
	 */
	private List<MobileCommonAddress> adress;
	/**
	 * Row position chosen for editing. It is static, so every instance of this activity shares it,
	 * and it holds -1 until a row is tapped.
	 */
	private static int editId = -1;
	private AddressAsyncTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comm_address_layout);
		// The load starts before initView builds the adapter. AsyncTask delivers onPostExecute on
		// the main thread, which cannot happen until onCreate has returned, so the adapter is in
		// place by the time results arrive.
		getData();
		initView();
		initListener();
	}

	private void getData() {
		requestAddress();
	}

	private void initView() {
		backPress = (PressImageView) findViewById(R.id.activity_comm_address_layout_back_pressview);
		rlAddPassenger = (RelativeLayout) findViewById(R.id.activity_comm_address_layout_rl_add_passenger);
		mListView = (ListView) findViewById(R.id.activity_comm_address_layout_list);
		flNoData = (FrameLayout) findViewById(R.id.activity_comm_address_layout_fr_nodata);
		//适配器
		adapter = new CommonAdapter<MobileCommonAddress>(this, adress, R.layout.address_list_item_layout) {
			@Override
			public void convert(ViewHolder helper, final MobileCommonAddress item) {
				helper.setText(R.id.address_list_item_layout_tv_name, item.getRecipientName() + "    " + item.getMobilePhone());
				helper.setText(R.id.address_list_item_layout_tv_address, getShowAdd(item));
				// The position is captured when the row is bound, so the click handlers index
				// adress with the row's position at bind time.
				final int position = helper.getPosition();
				//删除
				helper.getView(R.id.address_list_item_layout_btn_del).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delAddress(position);
					}
				});
				//编辑
				helper.getView(R.id.address_list_item_layout_iv_editor).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editorAddress(position);
					}
				});
				// Tapping the row's center area opens the editor, the same as tapping the edit
				// icon.
				helper.getView(R.id.address_list_item_layout_ll_center).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editorAddress(position);
					}
				});
			}
		};
		//给ListView设置适配器
		mListView.setAdapter(adapter);
		((TextView)findViewById(R.id.activity_comm_address_layout_titlebar_tv)).setText("常用地址");
		((TextView)findViewById(R.id.activity_comm_address_layout_tv_add_passenger)).setText("增加常用地址");
	}
	/**
	 * Joins province, city, district and street address with no separator, skipping each part
	 * NullU.isNotNull rejects; e.g. province "P", a null city, district "D" and address "No.1"
	 * give "PDNo.1".
	 */
	private String getShowAdd(MobileCommonAddress item) {
		StringBuffer adds = new StringBuffer();
		if (NullU.isNotNull(item.getProvince())) {
			adds.append(item.getProvince());
		}
		if (NullU.isNotNull(item.getCity())) {
			adds.append(item.getCity());
		}
		if (NullU.isNotNull(item.getDistrict())) {
			adds.append(item.getDistrict());
		}
		if (NullU.isNotNull(item.getAddress())) {
			adds.append(item.getAddress());
		}
		return adds.toString();
	}
	
	private void delAddress(final int position) {
		// The id is read when the dialog opens, not when the user confirms it.
		final Long addressId = adress.get(position).getAddressId();
		TextDialog delDialog = new TextDialog(this, "确定删除该地址信息？", null, "取消", "确定");
		delDialog.setTextInterface(new TextDialog.TextDialogInterface() {
			@Override	
			public void confirm() {
				// Only an id that passes the null check is sent for deletion; otherwise the case
				// is just logged and the list stays as it is.
				if (NullU.isNotNull(addressId)) {
					L.e("delete..........id:" + String.valueOf(addressId));
					CommonAddressActivity.this.deleteAdress(addressId);
				} else {
					L.e("delete..........失败了arg1:" + position);
				}
			}
			
			@Override
			public void cancel() {
				
			}
		});
		delDialog.show();
	}
	private void editorAddress(int position) {
		editId = position;
		startEditAddressActivity();
	}

	private void initListener() {
		backPress.setOnClickListener(this);
		rlAddPassenger.setOnClickListener(this);
		flNoData.setOnClickListener(this);
	}

	/**
	 * <p>描述：请求数据线程</p>
	 */
	private void requestAddress() {
		showDialog();
		// Passes the previous load task, which is null on the first call, to stopTask before
		// replacing it with a fresh one.
		stopTask(task);
		task = new AddressAsyncTask();
		task.execute();
	}

	private void showNoData() {
		// Decides from the adapter's current row count, so it must run after updateDatas. The
		// no-data frame is also clickable and retries the load.
		if (adapter.getCount() == 0) {
			flNoData.setVisibility(View.VISIBLE);
		} else {
			flNoData.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_comm_address_layout_back_pressview:
			finishActivity();
			break;
		case R.id.activity_comm_address_layout_rl_add_passenger:
			// 添加常用地址
			startAddAddressActivity();
			break;
		case R.id.activity_comm_address_layout_fr_nodata:
			requestAddress();
			break;
		default:
			break;
		}
	}
	
	public void startEditAddressActivity() {
		Intent intent = new Intent(this, AddCommonAddressActivity.class);
		intent.putExtra("mode", false);
		// Sends the row object selected by editId, so editorAddress must set editId before this
		// runs.
		intent.putExtra("address", adress.get(editId));
		// Both the add and edit screens use REQUEST_CODE. onActivityResult reloads the list only
		// on SUCCESS_CODE.
		startActivityForResult(intent, AddCommonAddressActivity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	private void startAddAddressActivity() {
		Intent intent = new Intent(this, AddCommonAddressActivity.class);
		intent.putExtra("mode", true);
		startActivityForResult(intent, AddCommonAddressActivity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case AddCommonAddressActivity.REQUEST_CODE:
			// Any other result code leaves the list as it is.
			if (resultCode == AddCommonAddressActivity.SUCCESS_CODE) {
				requestAddress();
			}
			break;
		default: break;
		}
		
	}
	
	private void deleteAdress(long id) {
		showDialog();
		new DeleteAddressAsyncTask(id).execute();
	}
	
	class DeleteAddressAsyncTask extends AsyncTask<Void, Void, String> {
		private long addressId;
		
		public DeleteAddressAsyncTask(long passengerId) {
			this.addressId = passengerId;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Stays null if the call throws, and onPostExecute reports that as a connection error.
			String result = null;
			try {
				result = AgentFactory.getAgent().mobile__deleteCommonAddress(null,  MyApplication.loginNewResult.getMessage(), addressId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissDialog();
			if (StringU.isBlank(result)) {
				showTaost("服务器连接出错，请重试！");
				return;
			}
			// The server reply is a status string. "Success" in any letter case reloads the list.
			// A reply containing "fail" shows the text after its first "@", so "fail@busy" shows
			// "busy", and a reply without "@" is shown whole because indexOf gives -1. Any other
			// reply only closes the progress dialog.
			if(result.equalsIgnoreCase("Success")) {
				showTaost("删除常用地址成功！");
				requestAddress();
			}else if (result.contains("fail")) {
				showTaost(result.substring(result.indexOf("@") + 1));
			}
		}
		
	}
	
	/**
	 * <p>描述：请求数据线程</p>
	 */
	class AddressAsyncTask extends AsyncTask<Void, Void, List<MobileCommonAddress>> {
		/**
		 * Set on the worker thread when the fetch throws, and read in onPostExecute to tell a
		 * failed call from an empty result.
		 */
		private boolean failed;

		@Override
		protected List<MobileCommonAddress> doInBackground(Void... arg0) {
			List<MobileCommonAddress> result = null;
			try {
				// An exception marks the task as failed, which onPostExecute reports as a
				// connection error and keeps the current list.
				result = AgentFactory.getAgent().mobile__findCommonAddresses(null, MyApplication.loginNewResult.getMessage());
			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<MobileCommonAddress> result) {
			if (failed) {
				showTaost("服务器连接出错，请重试！");
			} else if (result == null || result.size() == 0) {
				showTaost(getString(R.string.str_no_data));
				adapter.updateDatas(null);
			} else {
				adress = result;
				adapter.updateDatas(adress);
				// The list height is recomputed from its children after new rows arrive.
				ViewUtils.setListViewHeightBasedOnChildren(mListView);
			}
			// The empty-state frame and the progress dialog are updated on every outcome,
			// including failure.
			showNoData();
			dismissDialog();
		}

	}
}
