/*
 * Lets the user pick one or several saved passengers and returns them to the caller. The list
 * either arrives in the launching intent, which makes it read-only, or is loaded through the
 * presenter and delivered to success. Chosen rows are kept in a SparseArray by instance. Confirm
 * puts the count and each passenger under "p0", "p1" and so on into the result. Row taps open one
 * of two editor screens, chosen by the international flag, and onActivityResult merges, removes or
 * reloads what comes back. Typing in the search box runs a background task that matches names,
 * pinyin and initials, shows the matches, and clears the selection.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.citylist.pinyin.PinYin;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.mvpview.ISelPassengerView;
import com.talletia.bee2c.presenter.SelPassengerPresenter;
import com.talletia.bee2c.presenter.impl.SelPassengerPresenterImpl;
import com.talletia.bee2c.util.InputUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.slidelistview.SlideListView;
import com.talletia.etc.model.mobile.MobileCommonPassenger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 常用乘客选择页 **/
public class SelPassengerActivity extends Bee2cBaseActivity implements View.OnClickListener, TextWatcher, ISelPassengerView {
	/**
	 * Intent extra key for the screen title; the title is shown only when it is not null.
	 */
	public static final String TITLE = "title";
	public static final int REQUEST_CODE = 10001;
	public static final int RESULT_SUCCESS_CODE = 10002;
	public static final int EDITOR = 10003;
	public static final int SELECT = 10004;
	public static final int DELETE = 10005;
	public static final String CHOICE_SINGLE = "choice.single";
	public static final String HOTEL_EDIT = "hotel.edit";
	// 是否国际机票模式
	public static final String OVERSEA = "oversea";
	/**
	 * Result extra key for the number of chosen passengers; the passengers themselves go under
	 * "p0", "p1" and so on, in key order.
	 */
	public static final String PASSENGER_COUNT = "count";
	/**
	 * Intent extra key for a number used only in the over-limit toast text; the limit that is
	 * actually enforced is capNum.
	 */
	public static final String MAX_NUM = "max";
	private PressImageView backPress;
	private Button btnConfirm;
	private SlideListView mLv;
	private CommonAdapter<MobileCommonPassenger> commonAdapter;
	private TextView tvAdd;
	/**
	 * Selected passengers, keyed by row position plus 1000 or the next free key above it. Lookups use indexOfValue, which
	 * compares by reference, so a row counts as selected only while this exact instance is stored
	 * here.
	 */
	private SparseArray<MobileCommonPassenger> array;
	private EditText etSearch;
	private TextView tvSearchBg;// 代替搜索框底层的背景
	private SearchNameTask nameTask;
	private List<MobileCommonPassenger> filterPassengers;
	private TextView tvPassengerCount;
	private List<MobileCommonPassenger> passengers;// 乘客
	private String title;
	private TextView tvTitle;
	private SelPassengerPresenter presenter;
	/**
	 * Holds the adapter index passed to startEditPassengerActivity. onActivityResult resolves it
	 * again with commonAdapter.getItem, so the adapter's list must not change while the editor is
	 * open.
	 */
	private int editId = -1;// 默认为添加//如果编辑的话，editId就为item的索引
	/**
	 * Selection limit read from the "capNum" extra. It defaults to 0, and at 0 every attempt to
	 * add a selection is refused with a toast. Single-choice mode forces it to 1.
	 */
	private int capNum = 0;// 容量
	private boolean isHotelPassengerEdit = false;// 是否酒店乘客编辑
	private boolean isTrainEdit;
	private boolean isOverseaFlightMode = false;// 是否国外机票编辑模式
	/**
	 * Monitor held by onPostExecute around clearing the selection and refilling filterPassengers.
	 */
	private Object searchLock = new Object();
	private boolean choiceSinglePassenger = false;// 是否多选还是单选模式
	private boolean canOrderCustomTicket = true;// 是否可以预订团队票,true可以
	private boolean canOrderChildTicket = false;//是否可以预订儿童和婴儿票
	private Date goDate;

	private int maxNum = 0;// 最多只容许编辑maxNum位乘客

	/**
	 * Set when passengers come from the intent; it hides the edit icon and disables tap-to-edit on
	 * each row.
	 */
	private boolean canNotEdit = false;

	/** 显示已选择的乘客人数 **/
	private void showSelPassengerCount() {
		tvPassengerCount.setText(array.size() + "");
	}

	/**
	 * id is -1 to add a passenger, otherwise an adapter index; the "mode" extra is true only for
	 * editing. The domestic editor also receives the hotel flag, the train flag and the departure
	 * date. The international editor receives only the mode, the two ticket flags and the
	 * passenger.
	 */
	private void startEditPassengerActivity(int id) {
		editId = id;
		if (!isOverseaFlightMode) {
			Intent i = new Intent(SelPassengerActivity.this, EditorPassengerAcitity.class);
			i.putExtra("mode", editId != -1 ? true : false);
			i.putExtra(HOTEL_EDIT, isHotelPassengerEdit);
			i.putExtra("train.edit", isTrainEdit);
			i.putExtra("canordercustomticket", canOrderCustomTicket);
			i.putExtra("canorderchildticket", canOrderChildTicket);
			if (null != goDate) {
				i.putExtra("takeof.date", goDate);
			}
			if (editId != -1) {
				// id must be -1 for a new passenger, or otherwise an index into the adapter's current list.
				i.putExtra("passenger", commonAdapter.getItem(id));
			}
			startActivityForResult(i, EditorPassengerAcitity.REQUEST_CODE);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else {
			Intent i = new Intent(SelPassengerActivity.this, EditorOrAddOverseaPassengerAcitity.class);
			i.putExtra("mode", editId != -1 ? true : false);
			i.putExtra("canordercustomticket", canOrderCustomTicket);
			if (editId != -1) {
				i.putExtra("passenger", commonAdapter.getItem(id));
			}
			i.putExtra("canorderchildticket", canOrderChildTicket);
			startActivityForResult(i, EditorOrAddOverseaPassengerAcitity.REQUEST_CODE);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getData must run before initView, because initView reads title, passengers and the mode
		// flags. initListener must come last, because it uses the views that initView finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_passenger_activity_layout);
		getData();
		initView();
		 initListener();
	}

	/**
	 * The presenter is created on first use and reused on later reloads; its answer comes back
	 * through success, error, showProgress and hideProgress.
	 */
	private void requestJsonPassenger() {
		if (null == presenter) {
			presenter = new SelPassengerPresenterImpl(this);
		}
		presenter.getCommPasssengers();
	}

	private void getData() {
		Intent i = getIntent();

		choiceSinglePassenger = i.getBooleanExtra(CHOICE_SINGLE, false);
		isHotelPassengerEdit = i.getBooleanExtra(HOTEL_EDIT, false);
		isTrainEdit = i.getBooleanExtra("train.edit", false);
		if (isTrainEdit) {
			passengers = (List<MobileCommonPassenger>) i.getSerializableExtra("passengers");
		}

		// capNum is read here but overwritten below when single choice is on.
		capNum = i.getIntExtra("capNum", 0);
		isOverseaFlightMode = i.getBooleanExtra(OVERSEA, false);
		goDate = (Date) i.getSerializableExtra("takeof.date");
		title = i.getStringExtra(TITLE);

		// Defaults to true when the extra is absent; the personal edition forces this flag and the
		// child-ticket flag to true just below.
		canOrderCustomTicket = i.getBooleanExtra("canordercustomticket", true);

		if (!MyApplication.isCompany) {
			canOrderCustomTicket = true;// 非企业版默认是都可以订团队票的
		}
		
		// 是否可以预订儿童和婴儿票
		canOrderChildTicket = i.getBooleanExtra("canorderchildticket", false);
		// 如果是个人版默认是可以预订团队票和儿童,婴幼儿票的
		if (!MyApplication.isCompany) {
			canOrderChildTicket = true;
		}

		// -1 means no maximum was passed, and the over-limit toast then uses the generic wording.
		maxNum = i.getIntExtra(MAX_NUM, -1);

		// 如果是选择单个乘客，容量只能是1
		if (choiceSinglePassenger) {
			capNum = 1;
		}

		// The selection must exist before requestJsonPassenger, because success and the callbacks
		// touch it.
		array = new SparseArray<MobileCommonPassenger>();

		// 未传入乘客时从服务端获取，传入时不允许编辑
		if (null == passengers) {
			requestJsonPassenger();
		} else {
			canNotEdit = true;
		}
	}

	private void initView() {
		backPress = (PressImageView) findViewById(R.id.sel_passenger_activity_layout_back_pressview);
		mLv = (SlideListView) findViewById(R.id.sel_passenger_activity_layout_listview);
		btnConfirm = (Button) findViewById(R.id.sel_passenger_activity_layout_btn_confirm);
		tvTitle = (TextView) findViewById(R.id.sel_passenger_activity_layout_tv_title);
		if (NullU.isNotNull(title)) {
			tvTitle.setText(title);
		}
		/* 如果传入值，设置tvAdd隐藏掉 */
		tvAdd = (TextView) findViewById(R.id.sel_passenger_activity_layout_tv_add);
		// Passengers passed in by the caller cannot be extended, so the add entry is hidden.
		if (null != passengers) {
			tvAdd.setVisibility(View.GONE);
		}
		etSearch = (EditText) findViewById(R.id.sel_passenger_activity_layout_et);
		tvSearchBg = (TextView) findViewById(R.id.sel_passenger_activity_layout_tv_filter);
		tvPassengerCount = (TextView) findViewById(R.id.sel_passenger_activity_layout_tv_passenger_count);
		if (isHotelPassengerEdit) {// 酒店编辑
			((TextView) findViewById(R.id.sel_passenger_activity_layout_tv_p_c_l)).setText("入住人数");
		} else if (isTrainEdit) {
			((TextView) findViewById(R.id.sel_passenger_activity_layout_tv_p_c_l)).setText("乘客人数");
		} else if (choiceSinglePassenger) {
			((TextView) findViewById(R.id.sel_passenger_activity_layout_tv_p_c_l)).setText("人数");
		}

		// Colours for the three ";"-separated parts of an international name line: the label in
		// gray, the surname/given name in black, and the owner name in gray.
		final int[] mColor = new int[] { getResources().getColor(R.color.new_flight_text_gray), getResources().getColor(R.color.new_flight_text_black), getResources().getColor(R.color.new_flight_text_gray) };

		// passengers may still be null here while the server request is pending; success fills the
		// adapter later through updateDatas.
		commonAdapter = new CommonAdapter<MobileCommonPassenger>(SelPassengerActivity.this, passengers, R.layout.sel_passenger_list_item_layout) {
			@Override
			public void convert(ViewHolder helper, MobileCommonPassenger item) {
				ImageView ivSel = helper.getView(R.id.sel_passenger_list_item_iv);
				ImageView ivEditor = helper.getView(R.id.sel_passenger_list_item_iv_editor);
				TextView tvName = helper.getView(R.id.sel_passenger_list_item_tv_name);
				TextView tvCardInfo = helper.getView(R.id.sel_passenger_list_item_tv_card_type_and_num);
				TextView tvPhone = helper.getView(R.id.sel_passenger_list_item_tv_phone);

				if (isHotelPassengerEdit) {// 如果是酒店，
					tvCardInfo.setVisibility(View.GONE);
				}

				// Captured per bind so the click listeners below act on this row's position; they
				// are set again on every bind because row views are reused.
				final int position = helper.getPosition();
				// 是否选中的条目,是:显示选中的图片.  否:显示未选中的图片
				if (!isSelPassenger(position)) {
					ivSel.setImageResource(choiceSinglePassenger ? R.drawable.icon_radio_no : R.drawable.btn_radio_off);
				} else {
					ivSel.setImageResource(choiceSinglePassenger ? R.drawable.icon_radio : R.drawable.btn_radio_on);
				}

				if (isOverseaFlightMode) {
					// 国际
					StringBuilder sbName = new StringBuilder();
					sbName.append("姓/名  ");
					sbName.append(";");
					// Both parts must be non-blank; otherwise the placeholder "--/--" is shown in
					// the middle segment.
					if (!StringU.isBlank(item.getLastName()) && !StringU.isBlank(item.getFirstName())) {
						sbName.append(item.getLastName());
						sbName.append("/");
						sbName.append(item.getFirstName());
					} else {
						sbName.append("--/--  ");
					}

					sbName.append(";");
					sbName.append("  ");
					sbName.append(StringU.isBlank(item.getOwnerName()) ? "" : item.getOwnerName());// 名

					Util.setColorText(tvName, sbName.toString().split(";"), mColor);
					tvCardInfo.setText(PassengerUtil.getCardStringFromCardId(item.getCardType()) + "  " + Util.getHideCardIdString(item.getCardNum()) + "  " + PassengerUtil.getSexZhongWenFromPy(item.getSex()));

				} else {
					// 国内
					tvName.setText(item.getOwnerName());
					tvCardInfo.setText(PassengerUtil.getCardStringFromCardId(item.getCardType()) + ":" + Util.getHideCardIdString(item.getCardNum()));
				}

				tvPhone.setText(item.getMobilePhone());

				// Tapping the radio icon toggles this row's selection. The tap also drops the
				// search focus, so the keyboard closes and the search overlay comes back.
				ivSel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectPassenger(position);
						clearEtSearchFocus();
					}
				});

				if (canNotEdit) {// 逻辑需要，不允许编辑
					ivEditor.setVisibility(View.GONE);
				} else {
					ivEditor.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startEditPassengerActivity(position);
							clearEtSearchFocus();
						}
					});

					helper.getView(R.id.sel_passenger_list_item_ll_center).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startEditPassengerActivity(position);
							clearEtSearchFocus();
						}
					});
				}
			}
		};
		mLv.setAdapter(commonAdapter);
	}

	/** 清理搜索框的焦点 */
	private void clearEtSearchFocus() {
		etSearch.clearFocus();
		btnConfirm.requestFocus();
		InputUtil.hideSoftInputForced(SelPassengerActivity.this, etSearch);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		clearEtSearchFocus();
	}
	
	/**
	 * Toggles the passenger at this adapter position. If its instance is already stored it is
	 * removed; otherwise it is added unless the selection already holds capNum entries. After any
	 * change the list is redrawn and the count is refreshed.
	 */
	private void selectPassenger(int position) {
		MobileCommonPassenger child = commonAdapter.getItem(position);
		// 查找array里面是否已经有该元素的value值
		int id = array.indexOfValue(child);
		if (id >= 0) {
			array.delete(array.keyAt(id));
		} else {
			// For example, with capNum 2 and two rows already chosen, a third tap shows a toast
			// and returns without changing the selection.
			if (array.size() >= capNum) {
				if (choiceSinglePassenger) {
					showTaost("只能选择一个人员！");
				} else {
					if (maxNum != -1) {
						showTaost("最多只能添加" + maxNum + "位乘客！超过" + maxNum + "人请分次预订");
					} else {
						showTaost("不能添加更多乘客！");
					}
				}
				return;
			}
			// Keys are the row position plus 1000, so position 3 gives key 1003, moving up to the
			// next free key when that one is taken. Keys stay sorted,
			// so the confirm result lists passengers by their row position at selection time, not
			// by the order they were tapped.
			int key = position + 1000;
			while (array.indexOfKey(key) >= 0) {
				key++;
			}
			array.append(key, child);
		}
		commonAdapter.notifyDataSetChanged();
		showSelPassengerCount();
	}

	// 是否是选中的
	protected boolean isSelPassenger(int position) {
		MobileCommonPassenger child = commonAdapter.getItem(position);
		int id = array.indexOfValue(child);
		return id >= 0;
	}

	private void initListener() {
		backPress.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		tvAdd.setOnClickListener(this);

		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		etSearch.addTextChangedListener(this);
		// The overlay that stands in for the search box background is hidden while the box has
		// focus and shown again when it loses focus.
		etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				tvSearchBg.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Clicks that MyApplication.isFastClick reports as too quick are ignored entirely.
		if (!MyApplication.isFastClick()) {
			switch (v.getId()) {
			case R.id.sel_passenger_activity_layout_back_pressview:
				finishActivity();
				break;
			case R.id.sel_passenger_activity_layout_tv_add:
				startEditPassengerActivity(-1);
				break;
			case R.id.sel_passenger_activity_layout_btn_confirm:
				Intent i = new Intent();
				// valueAt walks keys in ascending order. For example, if row 5 is selected and
				// then row 2, the keys are 1002 and 1005, so "p0" is the row-2 passenger.
				if (null != array) {
					i.putExtra(PASSENGER_COUNT, array.size());
					for (int j = 0; j < array.size(); j++) {
						i.putExtra("p" + j, array.valueAt(j));
					}
				}
				// Callers must check for RESULT_SUCCESS_CODE, not RESULT_OK.
				setResult(RESULT_SUCCESS_CODE, i);
				finishActivity();
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case EditorPassengerAcitity.REQUEST_CODE:
			if (resultCode == EditorPassengerAcitity.RESULT_SUCCESS_CODE) {
				boolean isDel = data.getBooleanExtra("del", false);
				boolean isSaved = data.getBooleanExtra("save", false);

				// After a save on the domestic editor, the selection is dropped and the whole list
				// is reloaded from the server.
				if (isSaved) {
					// 编辑保存的返回 ，更新列表
					array.clear();
					showSelPassengerCount();
					requestJsonPassenger();
					break;
				}

				// The screen counts as showing search results when the adapter holds exactly as
				// many rows as filterPassengers.
				if (isDel && editId != -1) {
					boolean isFilter = false;
					if (null != filterPassengers) {
						if (commonAdapter.getCount() == filterPassengers.size()) {
							// 当前停留在搜索结果的页面
							isFilter = true;
						}
					}

					// The deleted passenger is looked up by editId before any list changes. It is
					// then removed from the selection, from the full list and, when a search
					// result is showing, from the filtered list as well.
					MobileCommonPassenger delP = commonAdapter.getItem(editId);
					PassengerUtil.delPassenger(delP, array);
					PassengerUtil.delPassenger(delP, passengers);
					if (isFilter) {
						PassengerUtil.delPassenger(delP, filterPassengers);
					}

					commonAdapter.updateDatas(isFilter ? filterPassengers : passengers);
					break;
				}

				MobileCommonPassenger p = (MobileCommonPassenger) data.getSerializableExtra("passenger");
				L.e("新增加的乘客信息：" + new Gson().toJson(p).toString());

				if (null == passengers) {
					passengers = new ArrayList<MobileCommonPassenger>();
				}

				if (p != null) {
					// 如果是编辑，非酒店时需判断除自身外是否存在重复值
					if (editId != -1) {
						// index is the edited passenger's slot in the full list. Outside hotel
						// mode, a duplicate found anywhere except that slot aborts the merge and
						// skips the refresh.
						int index = passengers.indexOf(commonAdapter.getItem(editId));
						if (!isHotelPassengerEdit && PassengerUtil.containsPassengerExcept(passengers, p, index)) {
							break;
						}
						// Selection is by reference, so a selected old instance is replaced with
						// the returned one to keep the row selected.
						int sel = array.indexOfValue(passengers.get(index));
						if (sel >= 0) {
							array.setValueAt(sel, p);
						}
						passengers.set(index, p);
					} else {// 不是编辑模式
						// 如果是酒店，不去判断重复值，直接添加到最前面
						if (isHotelPassengerEdit) {
							passengers.add(0, p);
							array.clear();
						} else {// 如果不是酒店需要去判断是否存在重复值
							if (!PassengerUtil.containsPassenger(passengers, p)) {
								passengers.add(0, p);
								array.clear();
							}
						}
					}
				}
			}

			commonAdapter.updateDatas(passengers);
			showSelPassengerCount();
			break;

		case EditorOrAddOverseaPassengerAcitity.REQUEST_CODE:
			if (resultCode == EditorOrAddOverseaPassengerAcitity.RESULT_SUCCESS_CODE) {
				boolean isDel = data.getBooleanExtra(EditorOrAddOverseaPassengerAcitity.DEL, false);
				boolean isSaved = data.getBooleanExtra(EditorOrAddOverseaPassengerAcitity.SAVE, false);
				// For the international editor, both delete and save drop the selection and reload
				// from the server instead of merging locally.
				if (isDel || isSaved) {
					array.clear();
					showSelPassengerCount();
					requestJsonPassenger();
					break;
				}

				MobileCommonPassenger p = (MobileCommonPassenger) data.getSerializableExtra("passenger");
				L.e("新增加的乘客信息：" + new Gson().toJson(p).toString());
				if (null == passengers) {
					passengers = new ArrayList<MobileCommonPassenger>();
				}
				if (p != null) {
					if (editId != -1) {
						// Unlike the domestic branch, an edit here is applied without a duplicate
						// check. indexOf must find the adapter item in passengers for the set
						// below to succeed.
						int sel = array.indexOfValue(commonAdapter.getItem(editId));
						if (sel >= 0) {
							array.setValueAt(sel, p);
						}
						passengers.set(passengers.indexOf(commonAdapter.getItem(editId)), p);
					} else {// 不是编辑模式
						// 需要去判断是否存在重复值
						if (!PassengerUtil.containsPassenger(passengers, p)) {
							passengers.add(0, p);
							array.clear();
						}
					}
				}
			}

			commonAdapter.updateDatas(passengers);
			showSelPassengerCount();
			break;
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
		// Searching needs a loaded, non-empty list.
		if (NullU.isNull(passengers) || passengers.size() == 0) {
			return;
		}

		String input = etSearch.getText().toString().trim();
		// Clearing the query restores the full list and keeps the current selection.
		if (input.length() == 0) {
			commonAdapter.updateDatas((passengers));
		} else {
			// 创建任务
			stopTask(nameTask);
			// One list is reused by every task and refilled when each run finishes.
			if (NullU.isNull(filterPassengers)) {
				filterPassengers = new ArrayList<MobileCommonPassenger>();
			}
			nameTask = new SearchNameTask();
			nameTask.execute(input);
		}
	}

	@Override
	public void success(Object o) {
		List<MobileCommonPassenger> list = (List<MobileCommonPassenger>) o;
		if (!canOrderCustomTicket) {
			// 个人版是可以预订团队票的
			PassengerUtil.removeCustomPassengers(list);// 去掉团队票的乘客
		}
		L.e("查询到乘客数量：" + (list == null ? 0 : list.size()));

		// Non-adult passengers are dropped only when all three hold: company edition, child and
		// baby tickets disallowed by the app config, and a departure date passed in.
		if (MyApplication.isCompany && !AppConfigBiz.getInstance().allowOrderChildAndBabyTicket() && goDate != null) {
			PassengerUtil.removeUnAdultPassengers(list, goDate);
		}

		if (isTrainEdit) {
			PassengerUtil.removeUnTrainCard(list);
		}
		
		passengers = list;

		commonAdapter.updateDatas(passengers);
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

	/**
	 * Empties the shared filtered list so each search shows only its own matches.
	 */
	private void clearData() {
		if (NullU.isNotNull(filterPassengers) && filterPassengers.size() > 0) {
			filterPassengers.clear();
		}
	}

	/**
	 * Scans the full passenger list off the main thread. Each task collects matches in its own
	 * list, and only onPostExecute copies them into filterPassengers.
	 */
	private class SearchNameTask extends AsyncTask<String, Void, Void> {
		private final List<MobileCommonPassenger> found = new ArrayList<MobileCommonPassenger>();

		@Override
		protected Void doInBackground(String... params) {
			L.e("startime:" + System.currentTimeMillis());
			try {
				// Only the keyword and the first and last names are lowercased; the owner name,
				// its pinyin and its initials are compared as they are.
				String keyword = params[0].toLowerCase();
				L.i("keywor:" + keyword);// 国际机票选姓名后，查询和筛选的时候注意
				for (MobileCommonPassenger item : passengers) {
					if (isCancelled()) {
						return null;// 如果任务取消
					}
					String name = item.getOwnerName() == null ? "" : item.getOwnerName();
					String pinyin = PinYin.getPinYin(name);
					StringBuffer sbPinyinAbbr = new StringBuffer();// 字符串拼接
					String pinyinAbbr = "";
					String firstName = "";
					String lastName = "";
					
					if(NullU.isNotNull(item.getFirstName())) {
						firstName = item.getFirstName().toLowerCase();
					}
					if(NullU.isNotNull(item.getLastName())) {
						lastName = item.getLastName().toLowerCase();
					}
					
					// Initials are built one character at a time from the first letter of that
					// character's pinyin. A character whose conversion throws is skipped, so the
					// initials can be shorter than the name.
					if (NullU.isNotNull(name)) {
						for (int i = 0; i < name.length(); i++) {
							try {
								String s = name.substring(i, i+1);
								s = PinYin.getPinYin(s).substring(0, 1);
								sbPinyinAbbr.append(s);
							} catch (Exception e) {
								// 字符串转汉字的时候回挂掉，有特殊字符，先try cath 掉
								e.printStackTrace();
							}
						}
						if (sbPinyinAbbr.length() > 0) {
							pinyinAbbr = sbPinyinAbbr.toString();
						}
					}

					// The checks run in order and stop at the first hit, so each passenger is
					// added at most once. A passenger that matches several fields still appears
					// only once.
					if(NullU.isNotNull(firstName) && firstName.contains(keyword)) {
						found.add(item);
					} else if(NullU.isNotNull(lastName) && lastName.contains(keyword)) {
						found.add(item);
					} else if (NullU.isNotNull(name) && name.contains(keyword)) {
						found.add(item);
					} else if (NullU.isNotNull(pinyin) && pinyin.contains(keyword)) {
						found.add(item);
					} else if (NullU.isNotNull(pinyinAbbr) && pinyinAbbr.contains(keyword))
						found.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Row positions change with the filtered list, so any selection is cleared first. The
			// filtered list is then refilled with this task's matches and bound to the adapter.
			synchronized (searchLock) {
				if (array != null && array.size() > 0) {
					array.clear();
					showSelPassengerCount();
				}

				clearData();
				filterPassengers.addAll(found);
				commonAdapter.updateDatas(filterPassengers);// 界面更新，
			}
			L.e("endtime:" + System.currentTimeMillis());
		}
	}
}
