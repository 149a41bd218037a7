/*
 * Shows the passenger card type lookup list fetched from the server and hands the tapped entry
 * back to the calling screen. onCreate starts the request in getData before initView builds the
 * adapter, so the adapter starts over the still-unset lookups field. The list only fills when the
 * response callback replaces lookups and passes it to updateDatas. A tap indexes into that same
 * lookups list, puts the entry into a result Intent and finishes. The back button finishes without
 * setting a result.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileLookup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择 常旅客证件类型 页面
 */
public class CommonPassengerCardActivity extends Bee2cBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private PressImageView backPress;
	private EditText etSearch;
	private ListView mListView;
	/**
	 * Renders each MobileLookup as one row showing its lookup name; the network callback swaps its
	 * data.
	 */
	private CommonAdapter<MobileLookup> adapteer;
	/**
	 * 码表
	 */
	private List<MobileLookup> lookups;

	/**
	 * Extra key under which the chosen MobileLookup is placed in the result Intent.
	 */
	public static final String LOOKUP = "lookup";
	public static final int REQUEST_CODE = 19;
	/**
	 * Result code set only when an entry is picked; the back path finishes without setting any
	 * result.
	 */
	public static final int RESULT_SUCCESS = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comm_p_card_layout);
		getData();
		initView();
		initListener();
	}

	private void initView() {
		backPress = (PressImageView) findViewById(R.id.activity_comm_p_card_layout_back_pressview);
		mListView = (ListView) findViewById(R.id.activity_comm_p_card_layout_listview);
		etSearch = (EditText) findViewById(R.id.activity_comm_p_card_layout_et);
		// The search box is hidden here, so the list is never filtered.
		etSearch.setVisibility(View.GONE);
		adapteer = new CommonAdapter<MobileLookup>(this, lookups,
				R.layout.nation_list_item_layout) {
			@Override
			public void convert(ViewHolder helper, MobileLookup item) {
				helper.setText(R.id.nation_list_item_layout_tv,
						item.getLookupName());
			}
		};
		mListView.setAdapter(adapteer);
	}

	private void initListener() {
		backPress.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void getData() {
		showDialog();
		AsyncHttpUtil asyncHttpUtil = AsyncHttpUtil.getInstance();
		// Builds request parameters asking for the lookup table of type IAC_PASSENGER_CARD_TYPE.
		RequestParams params = ParamsUtil.getInstance().getLookUpType("IAC_PASSENGER_CARD_TYPE");
		getCommPCards(asyncHttpUtil,params);
	}
	
	private void getCommPCards(AsyncHttpUtil asyncHttpUtil,RequestParams params){
		asyncHttpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				L.e("常旅客列表:" + response.toString());
				String msg = null;
				// Only HTTP 200 with result "0000" fills the list; any other result code shows the
				// server's message field as a toast.
				if (200 == statusCode) {
					try {
						if ("0000".equals(response.getString("result"))) {
							JSONArray datas = response.getJSONArray("data");
							lookups = JacksonUtil.getInstance()
									.getListFromJsonArray(datas,
											ArrayList.class, MobileLookup.class);
							adapteer.updateDatas(lookups);
						} else {
							msg = response.getString("message");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Unparseable JSON leaves the list unchanged and shows a generic
						// data-error toast.
						msg = "数据出错！";
					}
				}
				// The dialog is dismissed on every success path; a non-200 status leaves msg null,
				// so no toast appears.
				dismissDialog();
				if (!StringU.isBlank(msg))
					showTaost(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				dismissDialog();
				showTaost("网络异常！");
			}
		});
	}

	@Override
	public void onClick(View v) {
		finishActivity();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		finishAndReturnData(position);
	}

	private void finishAndReturnData(int position) {
		// The adapter row position maps directly to the same index in lookups.
		MobileLookup lookup = lookups.get(position);
		Intent mIntent = new Intent();
		// The entry travels as an Intent extra, so MobileLookup has to be Serializable or
		// Parcelable for this overload.
		mIntent.putExtra(LOOKUP, lookup);
		setResult(RESULT_SUCCESS, mIntent);
		finishActivity();
	}

}
