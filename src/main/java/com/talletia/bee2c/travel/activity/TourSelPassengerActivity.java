/*
 * Shows the user's tour passengers as a list where several can be ticked, and lets the user add a
 * new passenger or edit a row before returning the ticked ones to the caller. The list arrives
 * later through the presenter's success callback, which replaces passengers and refreshes the
 * adapter. Ticked rows are kept in selPassengers, keyed by row position, and each row tap toggles
 * that entry and redraws the count. Adding and editing both start TourAddPassengerActivity for a
 * result, and editId tells onActivityResult whether to replace a row or to append after a
 * duplicate check. The finish button puts the ticked passengers, with converted birthdays, into
 * the result under PASSENGER with RESULT_CODE_SUCCESS.
 */
package com.talletia.bee2c.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.mvpview.ITourPassengerListView;
import com.talletia.bee2c.presenter.TourPassengerListPresenter;
import com.talletia.bee2c.presenter.impl.TourPassengerListPresenterImpl;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressView;
import com.talletia.etc.model.mobile.TourPassenger;

import java.util.ArrayList;
import java.util.List;

public class TourSelPassengerActivity extends Bee2cBaseActivity implements
		View.OnClickListener, ITourPassengerListView, AdapterView.OnItemClickListener {
	public static final int REQUEST_CODE = 0x400;
	public static final int RESULT_CODE_SUCCESS = 0x401;
	public static final int RESULT_CODE_FAIL = 0x402;
	/**
	 * Extra key used twice: for the single passenger sent to the editor, and for the ArrayList of
	 * ticked passengers set as this activity's result.
	 */
	public static final String PASSENGER = "passenger";
	private ListView mLv;
	private TextView tvAdd, tvPassengerCount, tvFinish;
	private CommonAdapter<TourPassenger> commonAdapter;
	private List<TourPassenger> passengers;
	/**
	 * Keyed by row position in passengers, not by passenger identity; it stays null until the
	 * first tick, so every reader checks it for null first.
	 */
	private SparseArray<TourPassenger> selPassengers;
	private PressView backPress;
	/**
	 * Row position sent to the editor, or -1 when the editor was opened to add a passenger;
	 * addPassenger reads it to choose between replacing and appending.
	 */
	private int editId = -1;
	
	/**
	 * Shows 0 until the first tick, because selPassengers is still null then.
	 */
	private void showSelPassengerCount() {
		int count=0;
		if(NullU.isNull(selPassengers)){
			count = 0;
		}else{
			count = selPassengers.size();
		}
		
		tvPassengerCount.setText(String.valueOf(count));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour_sel_passenger_layout);
		getData();
		initView();
		initListener();
	}

	private void getData() {
		TourPassengerListPresenter presenter = new TourPassengerListPresenterImpl(
				this);
		presenter.getPassengerList();
	}

	private void initView() {
		backPress = (PressView) findViewById(R.id.activity_tour_sel_passenger_layout_pv_back);
		tvAdd = (TextView) findViewById(R.id.activity_tour_sel_passenger_layout_tv_add_passenger);
		mLv = (ListView) findViewById(R.id.activity_tour_sel_passenger_layout_lv_passenger);
		tvPassengerCount = (TextView) findViewById(R.id.activity_tour_sel_passenger_layout_tv_p_count);
		tvFinish = (TextView) findViewById(R.id.activity_tour_sel_passenger_layout_tv_finish);

		// passengers may still be null at this point; the adapter gets the real list later through
		// updateDatas in success or addPassenger.
		commonAdapter = new CommonAdapter<TourPassenger>(this, passengers,
				R.layout.tour_sel_passenger_list_item_layout) {

			@Override
			public void convert(ViewHolder helper, final TourPassenger item) {
				// The row position is captured so that the selection check and the edit click both
				// refer to this row.
				final int position = helper.getPosition();
				
				if (isSelPassenger(position)) {
					helper.setImageResource(
							R.id.tour_sel_passenger_list_item_layout_iv,
							R.drawable.btn_radio_on);
				} else {
					helper.setImageResource(
							R.id.tour_sel_passenger_list_item_layout_iv,
							R.drawable.btn_radio_off);
				}
				
				helper.setText(
						R.id.tour_sel_passenger_list_item_layout_tv_name,
						item.getName());
				StringBuilder sbInfo = new StringBuilder();
				// The codes ADULT and CHILD become Chinese labels, and any other non-empty type
				// code is shown unchanged on its own line.
				if (NullU.isNotNull(item.getPsgType())) {
					String pType = item.getPsgType();
					if ("ADULT".equals(pType)) {
						pType = "成人";
					} else if ("CHILD".equals(pType)) {
						pType = "儿童";
					}
					if (NullU.isNotNull(pType)) {
						sbInfo.append(pType);
						sbInfo.append("\n");
					}
				}

				// Sex "0" and "1" become Chinese labels, and other non-empty values are shown as
				// they are.
				if (NullU.isNotNull(item.getSex())) {
					String sex = item.getSex();
					if ("0".equals(sex)) {
						sex = "男";
					} else if ("1".equals(sex)) {
						sex = "女";
					}
					if (NullU.isNotNull(sex)) {
						sbInfo.append(sex);
						sbInfo.append("\n");
					}
				}
				// The last line has no trailing newline; an adult male therefore shows three
				// lines: type label, sex label, then card type name with the masked id number in
				// parentheses.
				sbInfo.append(PassengerUtil.getTourCardTypeFromCode(item
						.getIdType())
						+ "("
						+ Util.getHideCardIdString(item.getIdNumber()) + ")");

				helper.setText(
						R.id.tour_sel_passenger_list_item_layout_tv_info,
						sbInfo.toString());
				// The listener is set again on every bind, so a recycled row view opens the editor
				// for the position it shows now. It is separate from the row's item click, which
				// toggles selection.
				helper.getView(
						R.id.tour_sel_passenger_list_item_layout_rl_editor)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								editorPassenger(position);
							}
						});

			}
		};
		mLv.setAdapter(commonAdapter);
	}

	/**
	 * editId must be set before the editor starts so that its result replaces this row instead of
	 * being appended.
	 */
	private void editorPassenger(int position) {
		editId = position;
		startTourEditorPassengerActivity(passengers.get(position));
	}

	private void startTourEditorPassengerActivity(TourPassenger passenger) {
		Intent intent = new Intent(TourSelPassengerActivity.this,
				TourAddPassengerActivity.class);
		intent.putExtra(PASSENGER, passenger);
		startActivityForResult(intent, TourAddPassengerActivity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * A row counts as selected when its position maps to a non-null passenger.
	 */
	private boolean isSelPassenger(int position) {
		if (NullU.isNull(selPassengers)) {
			return false;
		}

		return NullU.isNotNull(selPassengers.get(position));
	}

	/**
	 * Removing a key that is absent does nothing, so calling this on an unselected row is
	 * harmless.
	 */
	private void unSelPassenger(int position) {
		if (!NullU.isNull(selPassengers)) {
			selPassengers.remove(position);
		}
	}

	private void initListener() {
		mLv.setOnItemClickListener(this);
		tvFinish.setOnClickListener(this);
		tvAdd.setOnClickListener(this);
		backPress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Repeated taps that isFastClick reports as too quick are ignored.
		if(!MyApplication.isFastClick()){
			switch (v.getId()) {
				case R.id.activity_tour_sel_passenger_layout_pv_back:
					finishActivity();
					break;
				case R.id.activity_tour_sel_passenger_layout_tv_add_passenger:
					// The reset makes the editor's result go through the duplicate check and be
					// appended as a new passenger.
					editId = -1;
					startTourAddPassengerActivity();
					break;
				case R.id.activity_tour_sel_passenger_layout_tv_finish:
					// Finishing with nothing ticked shows a toast and keeps the screen open.
					if(NullU.isNull(selPassengers)||selPassengers.size()==0){
						showTaost("旅客未选择！");
						return;
					}else{
						// The result is set before finishing so the caller receives it.
						returnData();
						finishActivity();
					}
					break;
			}
		}
	}
	
	private void startTourAddPassengerActivity() {
		Intent intent = new Intent(TourSelPassengerActivity.this,
				TourAddPassengerActivity.class);

		startActivityForResult(intent, TourAddPassengerActivity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	

	/**
	 * SparseArray indexes run in ascending key order, so the returned list follows row order.
	 * Birthdays are rewritten on the same objects the list holds, so the converted value also
	 * stays in passengers.
	 */
	private void returnData() {
		Intent intent = new Intent();
		
		ArrayList<TourPassenger> ps = new ArrayList<TourPassenger>();
		for (int i = 0; i < selPassengers.size(); i++) {
			int key = selPassengers.keyAt(i);
			TourPassenger p = selPassengers.get(key);
			if(NullU.isNotNull(p.getBirthday())){
				String birthday = p.getBirthday();
				p.setBirthday(PassengerUtil.getTourBirthday(birthday));
			}
			ps.add(p);
		}
		
		intent.putExtra(PASSENGER, ps);
		
		setResult(RESULT_CODE_SUCCESS, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the passenger editor are handled, and only RESULT_CODE_SUCCESS changes
		// the list.
		switch (requestCode) {
		case TourAddPassengerActivity.REQUEST_CODE:
			// The passenger arrives under "tour.passenger".
			if (resultCode == TourAddPassengerActivity.RESULT_CODE_SUCCESS) {
				TourPassenger p = (TourPassenger) data
						.getSerializableExtra("tour.passenger");
				addPassenger(p);
			}
			break;
		}

	}

	/**
	 * If the list was never loaded, the passenger starts a new list without checks. Otherwise
	 * editId decides between add and replace, and the adapter is refreshed in every case.
	 */
	private void addPassenger(TourPassenger p) {
		if (NullU.isNull(passengers)) {
			passengers = new ArrayList<TourPassenger>();
			passengers.add(p);
		} else {
			// 当用户是要添加时，需要验证此旅客是否存在（与旅客名+证件类型+证件号唯一性验证）
			if (editId == -1) {
				// Each stored passenger's three fields are joined the same way. On the first equal
				// string the loop stops, and the new passenger is dropped without any message.
				String strP = p.getName() + p.getIdType() + p.getIdNumber();
				boolean exists = false;
				for (int i = 0; i < passengers.size(); i++) {
					TourPassenger po = passengers.get(i);
					StringBuffer sbO = new StringBuffer();
					sbO.append(po.getName());
					sbO.append(po.getIdType());
					sbO.append(po.getIdNumber());
					if (sbO.toString().equals(strP)) {
						exists = true;
						break;
					}
				}

				if (!exists) {
					passengers.add(p);
				}

			} else {
				// Replacing in place keeps every other row's position, and so every key in
				// selPassengers, unchanged. A ticked row's entry is also swapped so the returned
				// data holds the edited version.
				passengers.set(editId, p);
				if (isSelPassenger(editId)) {
					selPassengers.put(editId, p);
				}
			}

		}

		commonAdapter.updateDatas(passengers);
	}

	@Override
	public void success(List<TourPassenger> passengers) {
		// The whole list is replaced, while selPassengers keeps whatever position keys it already
		// had.
		this.passengers = passengers;
		commonAdapter.updateDatas(this.passengers);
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a row toggles its tick; notifyDataSetChanged redraws the radio images, then the
		// counter is refreshed.
		if (isSelPassenger(position)) {
			unSelPassenger(position);
		} else {
			addPassengerToSelList(position);
		}
		commonAdapter.notifyDataSetChanged();
		showSelPassengerCount();
	}

	private void addPassengerToSelList(int position) {
		if (NullU.isNull(selPassengers)) {
			selPassengers = new SparseArray<TourPassenger>();
		}
		// SparseArray.append is fastest for a key larger than every existing key; for a smaller
		// position it falls back to an ordinary put, so any tap order works.
		selPassengers.append(position, passengers.get(position));
	}
}
