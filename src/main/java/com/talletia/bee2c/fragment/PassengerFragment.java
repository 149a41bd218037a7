/*
 * Shows the user's saved common passengers and lets them be added, edited and deleted. A POST
 * request returns JSON whose "data" array is parsed into MobileCommonPassenger objects and pushed
 * into a CommonAdapter. Editing a row stores its position in editId and opens
 * EditorPassengerAcitity with that passenger, while the add row opens the same activity without
 * one. Add and edit share one request code, so onActivityResult clears the list and requests it
 * again. A successful delete through DeletePassengerAsyncTask does the same. Row positions index
 * into commonPassengers, so that list must match what the adapter shows.
 */
package com.talletia.bee2c.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseFragment;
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
 * 旅客管理服务
 */
public class PassengerFragment extends Bee2cBaseFragment implements
		View.OnClickListener {

	private CommonAdapter<MobileCommonPassenger> adapter;
	private ListView mListView;
	private RelativeLayout rlAddPassenger;
	private PressImageView backPress;
	private List<MobileCommonPassenger> commonPassengers;
	/**
	 * Static, so it is shared by every instance of this fragment. It stays -1 until a row is
	 * edited, and startEditPassengerActivity reads it as an index into commonPassengers.
	 */
	private static int editId = -1;
	public static final int EDITOR = 10003;
	public static final int DELETE = 10005;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_passenger_layout, null);
		// The request is started before initView. The response handler calls adapter.updateDatas,
		// so it relies on initView having created adapter by the time the response arrives.
		getData();
		initView(view);
		initListener();
		return view;
	}

	/**
	 * 数据获取
	 */
	private void getData() {
		requestJsonPassenger();
	}

	/**
	 * get common passenger
	 */
	private void requestJsonPassenger() {
		/** request */
		showDialog();
		/** get request info */
		AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
		/** get parameters */
		final RequestParams configParams = ParamsUtil.getInstance().getCommonPassengers();
		getJsonPassenger(httpUtil, configParams);
	}

	/**
	 * get json by httprequest
	 * 
	 * @param httpUtil
	 * @param configParams
	 */
	private void getJsonPassenger(AsyncHttpUtil httpUtil,
			final RequestParams configParams) {
		/** request passenger list */
		httpUtil.getJsonObjectFromPost(configParams,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject responseBody) {
						L.e(responseBody.toString());
						// A 200 status with result "0000" is a successful query. Any other result
						// code shows the server's "message" text instead.
						if (statusCode == 200) {
							try {
								String result = responseBody
										.getString("result");
								if ("0000".equals(result)) {
									JSONArray data = responseBody
											.getJSONArray("data");
									// The "data" array is turned into an ArrayList of
									// MobileCommonPassenger. The list may be null, which the log
									// line below allows for by counting it as 0.
									List<MobileCommonPassenger> list = JacksonUtil
											.getInstance()
											.getListFromJsonArray(
													data, ArrayList.class,
													MobileCommonPassenger.class);
									L.e("查询到乘客数量："
											+ (list == null ? 0 : list.size()));
									// Replaces the list that delPassenger and
									// startEditPassengerActivity index by row position.
									commonPassengers = list;
									adapter.updateDatas(commonPassengers);
								} else {
									showToast(responseBody
											.getString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// The fragment may already be detached when the response comes
								// back, and then getActivity is null, so the toast is skipped.
								if (getActivity() != null) {
									showToast(getActivity().getString(
											R.string.str_train_no_data));
								}
							}
						} else {
							L.e("获取常用乘客失败！\t");
							if (getActivity() != null) {
								showToast(getActivity().getString(
										R.string.str_train_no_data));
							}
						}
						// Reached on every onSuccess path, including a JSONException or a
						// non-"0000" result, so the progress dialog is always closed.
						dismissDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Network or parse failures land here. A toast is shown only while the
						// fragment is attached, and the dialog is closed either way.
						error.printStackTrace();
						if (getActivity() != null) {
							showToast(getActivity().getString(
									R.string.str_train_no_data));
						}
						dismissDialog();
					}
				});
	}

	/**
	 * 初始化控件
	 */
	private void initView(View v) {
		backPress = (PressImageView) v
				.findViewById(R.id.common_title_bar_layout_back_pressview);
		backPress.setVisibility(View.GONE);
		((TextView) v.findViewById(R.id.common_title_bar_layout_titlebar_tv))
				.setText("旅客");
		rlAddPassenger = (RelativeLayout) v
				.findViewById(R.id.fragment_passenger_layout_rl_add_passenger);
		mListView = (ListView) v
				.findViewById(R.id.fragment_passenger_layout_list);
		// Built with the current commonPassengers, which is normally still null at this point.
		// Rows appear once updateDatas receives the parsed list.
		adapter = new CommonAdapter<MobileCommonPassenger>(getActivity(),
				commonPassengers,
				R.layout.passenger_list_item_layout_new) {

			@Override
			public void convert(ViewHolder helper, final MobileCommonPassenger item) {
				final Button btnDel = helper.getView(R.id.passenger_list_item_layout_new_btn_del);
				final ImageView ivEdit = helper.getView(R.id.passenger_list_item_layout_new_iv_editor);
				TextView tvName = helper
						.getView(R.id.passenger_list_item_layout_new_tv_name);
				TextView tvCardAndSex = helper
						.getView(R.id.passenger_list_item_layout_new_tv_card_and_sex);
				// A null owner name is shown as an empty string.
				tvName.setText(NullU.isNull(item.getOwnerName()) ? "" : item
						.getOwnerName());
				// Each non-blank part is followed by two spaces. For example, a card type with a
				// blank number gives just the card label plus "  ". A masked number is added only
				// when getCardNum is not blank.
				StringBuilder sbCardSex = new StringBuilder();
				if (!StringU.isBlank(item.getCardType())) {
					sbCardSex.append(PassengerUtil.getCardStringFromCardId(item
							.getCardType()));
					sbCardSex.append("  ");
				}
				if (!StringU.isBlank(item.getCardNum())) {
					sbCardSex.append(Util.getHideCardIdString(item
							.getCardNum()));
					sbCardSex.append("  ");
				}
				tvCardAndSex.setText(sbCardSex.toString());
				// The position is captured at bind time, so all three listeners below act on the
				// row currently bound to this view.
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
				// Tapping the middle area of a row opens the editor, the same as the edit icon.
				helper.getView(R.id.passenger_list_item_layout_new_ll_center).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editorPassenger(position);
					}
				});
			}
		};
		mListView.setAdapter(adapter);
	}

	/**
	 * 删除选中的乘客
	 * @param position
	 */
	private void delPassenger(final int position) {
		// The id is read when delete is tapped, not when the dialog is confirmed. A null id only
		// logs the position and deletes nothing.
		final Long passengerId = commonPassengers.get(position).getUsefulPassengerId();
		final TextDialog delDialog = new TextDialog(
				getActivity(), "确定要删除该名旅客吗？", null, "取消", "确定");
		delDialog.setTextInterface(new TextDialog.TextDialogInterface() {
			@Override
			public void confirm() {
				/** 删除乘客 */
				if(NullU.isNotNull(passengerId)){
					L.e("delete..........id:" + String.valueOf(passengerId));
					deletePassenger(passengerId);
				}else{
					L.e("delete..........失败了position:" + position);
				}
			}

			@Override
			public void cancel() {
			}
		});
		delDialog.show();
	}

	/**
	 * 编辑乘客
	 * @param position
	 */
	private void editorPassenger(int position) {
		// Must be set before startEditPassengerActivity, which reads the passenger at this index.
		editId = position;
		startEditPassengerActivity();
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		backPress.setOnClickListener(this);
		rlAddPassenger.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the add row is handled. Any other view, including the back button, falls through to
		// default and does nothing.
		case R.id.fragment_passenger_layout_rl_add_passenger: // 添加常用旅客
			startAddPassengerActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出编辑乘客信息界面并携带数据
	 */
	public void startEditPassengerActivity() {
		Intent intent = new Intent(getActivity(), EditorPassengerAcitity.class);
		// The session id is taken from the login result's message. "mode" and "hide" are flags
		// read by the editor screen.
		intent.putExtra("sessionid", MyApplication.loginNewResult.getMessage());
		intent.putExtra("mode", true);
		intent.putExtra("hide", true);
		// Passes the passenger at editId, so commonPassengers must still hold that index when this
		// runs.
		intent.putExtra("passenger", commonPassengers.get(editId));
		// Add and edit share REQUEST_CODE, so onActivityResult reloads the list after either one.
		startActivityForResult(intent, EditorPassengerAcitity.REQUEST_CODE);
		getActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
	/**
	 * 启动添加常用旅客页面
	 */
	private void startAddPassengerActivity() {
		Intent intent = new Intent(getActivity(), EditorPassengerAcitity.class);
		intent.putExtra("hide", true);
		// Add mode sends "save.service" instead of a passenger, so the editor starts empty.
		intent.putExtra("save.service", true);
		startActivityForResult(intent, EditorPassengerAcitity.REQUEST_CODE);
		getActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case EditorPassengerAcitity.REQUEST_CODE:
			// Runs for any resultCode, so even a cancelled add or edit clears the rows and reloads
			// the list from the server.
			adapter.updateDatas(null);
			requestJsonPassenger();
			break;

		default:
			break;
		}

	}
	
	
	/**
	 * 删除旅客
	 */
	private void deletePassenger(long passengerId) {
		// The agent call blocks, so it runs in an AsyncTask's background thread, and the result is
		// handled on the UI thread in onPostExecute.
		new DeletePassengerAsyncTask(passengerId).execute();
	}

	/**
	 * 删除常用旅客
	 */
	class DeletePassengerAsyncTask extends AsyncTask<Void, Void, String> {
		private long passengerId = -1;

		public DeletePassengerAsyncTask(long passengerId) {
			this.passengerId = passengerId;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Stays null if the agent call throws. onPostExecute then treats that as a blank
			// result and shows the connection error toast.
			String deleteResult = null;
			try {
				deleteResult = AgentFactory.getAgent()
						.mobile__deleteCommonPassenger(null,
								MyApplication.loginNewResult.getMessage(),
								passengerId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return deleteResult;
		}

		@Override
		protected void onPostExecute(String result) {
			// Blank means no usable reply, and "Success" in any letter case means deleted and
			// reloads the list. A reply containing "fail" shows the text after its first "@":
			// "fail@xyz" shows "xyz", and with no "@", indexOf gives -1, so the whole string is
			// shown. Any other reply shows nothing.
			if (StringU.isBlank(result)) {
				showToast("服务器连接出错，请重试！");
			} else if (result.equalsIgnoreCase("Success")) {
				showToast("删除常用联系人成功！");
				adapter.updateDatas(null);
				requestJsonPassenger();
			} else if (result.contains("fail")) {
				showToast(result.substring(result.indexOf("@") + 1));
			}
		}
	}
}
