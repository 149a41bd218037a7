/*
 * Shows the logged-in user's saved passengers in a list and lets the user add, edit or delete
 * them. The list comes from a POST through AsyncHttpUtil. JacksonUtil parses it into
 * commonPassengers, which is pushed into a CommonAdapter whose row binder wires delete and edit
 * buttons by row position. Editing and adding both open EditorPassengerAcitity for a result, and
 * any return with its request code clears the list and fetches it again. Deletion asks for
 * confirmation, calls the agent on an AsyncTask and fetches again on success. commonPassengers is
 * the state shared with the row callbacks, so it must stay in step with what the adapter shows.
 */
package com.talletia.bee2c.assistant;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.flight.activity.EditorPassengerAcitity;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileCommonPassenger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用联系人列表界面
 */
public class PassengerActivity extends Bee2cBaseActivity implements
		View.OnClickListener {
	

	private PressImageView backPress;
	private RelativeLayout rlAddPassenger;
	/**
	 * Replaced whole by each successful fetch; it starts null, so the adapter is first built with
	 * no rows.
	 */
	private List<MobileCommonPassenger> commonPassengers;
	private ListView mListView;
	private CommonAdapter<MobileCommonPassenger> adapter;
	public final static int EDITOR = 10003;
	public final static int DELETE = 10005;
	/**
	 * Static, so it is shared by all instances; editorPassenger sets it just before
	 * startEditPassengerActivity reads it as an index into commonPassengers.
	 */
	private static int editId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passengers_layout);
		// The request is asynchronous; its success handler calls adapter.updateDatas, so it
		// depends on initView having created the adapter before the response is delivered.
		getData();
		initView();
		initListener();
	}

	private void getData() {
		requestJsonPassenger();
	}

	private void requestJsonPassenger() {
		// Every path of onSuccess and onFailure ends in dismissDialog, so each outcome hides this
		// progress dialog.
		showDialog();
		AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
		RequestParams params = ParamsUtil.getInstance().getCommonPassengers();
		getJsonPassenger(httpUtil, params);

	}

	private void getJsonPassenger(AsyncHttpUtil httpUtil, RequestParams params) {
		httpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				L.e(response.toString());
				// Only HTTP 200 is read further; inside it, result "0000" means the data array is
				// parsed, and any other result shows the server's message field as a toast.
				if (statusCode == 200) {
					try {
						String result = response.getString("result");
						if ("0000".equals(result)) {
							// 解析
							JSONArray jsonArray = response.getJSONArray("data");
							// Turns each object of the data array into a MobileCommonPassenger; a
							// null list is logged as 0 and handed to the adapter as is.
							List<MobileCommonPassenger> passengers = JacksonUtil
									.getInstance()
									.getListFromJsonArray(jsonArray,
											ArrayList.class,
											MobileCommonPassenger.class);
							L.e("查询到乘客数量："
									+ (passengers == null ? 0 : passengers.size()));
							commonPassengers = passengers;
							adapter.updateDatas(commonPassengers);
						} else {
							showTaost(response.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showTaost(getString(R.string.str_train_no_data));
					}
				} else {
					L.e("获取常用乘客失败！\t");
					showTaost(getString(R.string.str_train_no_data));
				}
				dismissDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				showTaost(getString(R.string.str_train_no_data));
				dismissDialog();
			}

		});
	}

	private void initView() {
		backPress = (PressImageView) findViewById(R.id.activity_passenger_layout_back_pressview);
		rlAddPassenger = (RelativeLayout) findViewById(R.id.activity_passenger_layout_rl_add_passenger);
		mListView = (ListView) findViewById(R.id.activity_passenger_layout_list);
		adapter = new CommonAdapter<MobileCommonPassenger>(this,
				commonPassengers, R.layout.passenger_list_item_layout_new) {
			@Override
			public void convert(ViewHolder helper, MobileCommonPassenger item) {
				Button btnDel = (Button) helper
						.getView(R.id.passenger_list_item_layout_new_btn_del);
				ImageView ivEdit = (ImageView) helper
						.getView(R.id.passenger_list_item_layout_new_iv_editor);
				TextView tvName = (TextView) helper
						.getView(R.id.passenger_list_item_layout_new_tv_name);
				TextView tvCardAndSex = (TextView) helper
						.getView(R.id.passenger_list_item_layout_new_tv_card_and_sex);
				String name;
				// A null owner name shows as empty text rather than the word null.
				if(NullU.isNull(item.getOwnerName())){
					name = "";
				}
				else{
					name = item.getOwnerName();
				}
				// A ticket type code that maps to a label L becomes " (L)"; with no code or no
				// label pType stays empty, so no brackets appear.
				String pType = NullU.isNotNull(item.getTicketType()) ? PassengerUtil
						.getTicketTypeFromCode(item.getTicketType()) : "";								
				
				pType = NullU.isNotNull(pType) ? " ("+pType+")" : pType;				
				tvName.setText(name
						+ pType
						+ " "
						+ (NullU.isNotNull(item.getMobilePhone()) ? item
								.getMobilePhone() : ""));
				StringBuilder sbCardSex = new StringBuilder();
				// Each part is added only when not blank and is followed by two spaces, so the
				// text may end in spaces or be empty.
				if (!StringU.isBlank(item.getCardType())) {
					sbCardSex.append(PassengerUtil
							.getCardStringFromCardId(item.getCardType()));
					sbCardSex.append("  ");
				}
				if (!StringU.isBlank(item.getCardNum())) {
					// The card number is shown through Util.getHideCardIdString rather than in
					// full.
					sbCardSex.append(Util.getHideCardIdString(item.getCardNum()));
					sbCardSex.append("  ");
				}
				tvCardAndSex.setText(sbCardSex.toString());
				// Taken when the row is bound, so all three listeners index commonPassengers with
				// the position the row had when it was drawn.
				final int position = helper.getPosition();
				btnDel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delPassenger(position);
					}
				});
				ivEdit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editorPassenger(position);
					}
				});
				helper.getView(R.id.passenger_list_item_layout_new_ll_center)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								editorPassenger(position);
							}
						});
			}
		};
		mListView.setAdapter(adapter);
	}
	private void delPassenger(final int position){
		// The id is read before the dialog opens; if it is null, confirm only logs the position
		// and nothing is deleted.
		final Long passengerId=commonPassengers.get(position).getUsefulPassengerId();
		TextDialog delDialog=new TextDialog(this, "确定要删除该名旅客吗？", null, "取消", "确定");
		delDialog.setTextInterface(new TextDialog.TextDialogInterface() {
			@Override
			public void confirm() {
				if(NullU.isNotNull(passengerId)){
					L.e("delete..........id:"+String.valueOf(passengerId));
					deletePassenger(passengerId);
				}else {
					L.e("delete..........失败了position:"+position);
				}
			}
			
			@Override
			public void cancel() {
				
			}
		});
		delDialog.show();

	}
	private void editorPassenger(int position){
		editId = position;
		startEditPassengerActivity();
	}

	private void initListener() {
		backPress.setOnClickListener(this);
		rlAddPassenger.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_passenger_layout_back_pressview:
			finishActivity();
			break;
		case R.id.activity_passenger_layout_rl_add_passenger:
			startAddPassengerActivity();
			break;
		default:
			break;
		}
	}

	public void startEditPassengerActivity() {
		Intent intent = new Intent(this, EditorPassengerAcitity.class);
		// Edit passes mode and the selected passenger; add instead passes save.service, and both
		// send the session value from loginNewResult's message.
		intent.putExtra("sessionid", MyApplication.loginNewResult.getMessage());
		intent.putExtra("mode", true);
		intent.putExtra("hide", true);
		intent.putExtra("passenger",commonPassengers.get(editId));
		startActivityForResult(intent, EditorPassengerAcitity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	// 启动添加常用旅客界面
	private void startAddPassengerActivity() {
		Intent intent = new Intent(this, EditorPassengerAcitity.class);
		intent.putExtra("sessionid", MyApplication.loginNewResult.getMessage());
		intent.putExtra("hide", true);
		intent.putExtra("save.service", true);
		startActivityForResult(intent, EditorPassengerAcitity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode and data are not checked, so any return from the editor, including back,
		// clears the list and reloads it.
		switch (requestCode) {
		case EditorPassengerAcitity.REQUEST_CODE:
			//重新获取乘客数据
			adapter.updateDatas(null);
			requestJsonPassenger();
			break;
		default:
			break;
		}
	}
	
	private void deletePassenger(long passengerId) {
		showDialog();
		new DeletePassengerAsyncTask(passengerId).execute();
	}

	/**
	 * Runs the blocking agent delete off the main thread; any exception is printed and leaves
	 * result null.
	 */
	class DeletePassengerAsyncTask extends AsyncTask<Void, Void, String> {
		private long passengerId;

		public DeletePassengerAsyncTask(long passengerId) {
			this.passengerId = passengerId;
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				result = AgentFactory.getAgent().mobile__deleteCommonPassenger(
						null, MyApplication.loginNewResult.getMessage(),
						passengerId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissDialog();
			// Blank result gives a connection-error toast; "Success" in any case gives a toast and
			// a reload; text containing "fail" shows what follows the first "@", e.g. "fail@Not
			// found" shows "Not found", and without "@" indexOf gives -1, so the whole text is
			// shown; anything else shows nothing.
			if (StringU.isBlank(result)) {
				showTaost("服务器连接出错，请重试！");
			} else if (result.equalsIgnoreCase("Success")) {
				showTaost("删除常用联系人成功！");
				adapter.updateDatas(null);
				requestJsonPassenger();
			} else if (result.contains("fail")) {
				showTaost(result.substring(result.indexOf("@")+1));
			}
		}

	}

}
