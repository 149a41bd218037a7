/*
 * Shows a full-screen filter popup with four categories on the left: train type, departure time,
 * departure station and arrival station. The right side holds a checkbox list of the options in
 * the category picked on the left. Option lists and selections arrive through the list-taking
 * showPop. Each checkbox tap edits the current category's SparseIntArray in place, using the
 * option position as both key and value. Confirm hands the four arrays to the
 * TrainFilterPopWindowInterface and closes the popup; cancel and the backdrop view close it
 * without a callback, and clear empties all four arrays. The host window is dimmed while the popup
 * is open and restored in dismiss.
 */
package com.talletia.bee2c.train.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class TrainFilterPopWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View contentView;
	private ListView mListView;
	private ListView lvLeft;
	private CommonAdapter<String> leftAdapter;
	private CommonAdapter<String> mAdapter;
	private Button btnCancel, btnConfirm, btnClear;
	/**
	 * Option lists for the four categories. They stay null until the list-taking showPop assigns
	 * them.
	 */
	private List<String> trainTypes, trainGoTimes, trainToStations, trainGoStations;
	private List<String> filterTypes;
	/**
	 * Index of the category chosen on the left, 0 to 3 in the order of filterTypes. It selects
	 * which list and which SparseIntArray the right pane uses.
	 */
	private int checkId = 0;
	/**
	 * Selected option positions per category. Key and value are both the position, so the -1
	 * default of get means the option is not selected.
	 */
	private SparseIntArray siTypes, siTimes, siToStations, siGoStations;
	private Activity context;
	private TrainFilterPopWindowInterface filterPopWindowInterface;
	private View view;

	public TrainFilterPopWindow(Activity context) {
		View contentView = null;
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.new_train_filter_layout, null);
		int w = ScreenUtils.getScreenWidth(context);
		int h = ScreenUtils.getScreenHeight(context);
		this.contentView = contentView;
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(w);
		// 设置弹出窗体的高
		this.setHeight(h);
		// 设置弹出窗体可点击
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;

			}
		});
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popwin_anim_style);
		ColorDrawable cd = new ColorDrawable(0x00000000);// 设置背景色
		this.setBackgroundDrawable(cd);
		// The host window is already dimmed to 0.4 here, before the popup is shown.
		setBg(0.4f);
		// initData has to run before initView, because the left adapter is built from filterTypes
		// and its rows read the four arrays.
		initData();
		initView();
		initListener();
		// 设置可以获得焦点
		this.setFocusable(true);
	}

	private void initData() {
		// The order of these labels fixes the checkId values: 0 train type, 1 departure time, 2
		// departure station, 3 arrival station.
		filterTypes = new ArrayList<String>();
		filterTypes.add("车次类型");
		filterTypes.add("发车时间");
		filterTypes.add("出发车站");
		filterTypes.add("到达车站");

		siGoStations = new SparseIntArray();
		siTimes = new SparseIntArray();
		siToStations = new SparseIntArray();
		siTypes = new SparseIntArray();

	}

	private void setBg(float alpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = alpha;
		context.getWindow().setAttributes(lp);
	}

	public void showPop() {
		setBg(0.4f);
		this.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		// Rebinding the right list after showing makes its checkboxes match the current arrays.
		mAdapter.notifyDataSetChanged();
	}

	public void dismissSelf() {
		this.dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		setBg(1f);
	}

	private void initView() {
		mListView = (ListView) contentView.findViewById(R.id.new_train_filter_layout_listview);
		lvLeft = (ListView) contentView.findViewById(R.id.new_train_filter_layout_lv_left);
		btnCancel = (Button) contentView.findViewById(R.id.new_train_filter_layout_btn_cancel);
		btnConfirm = (Button) contentView.findViewById(R.id.new_train_filter_layout_btn_confirm);
		btnClear = (Button) contentView.findViewById(R.id.new_train_filter_layout_btn_clear_all);
		view = contentView.findViewById(R.id.new_train_filter_layout_view);
		leftAdapter = new CommonAdapter<String>(context, filterTypes, R.layout.filter_item_tv) {

			@Override
			public void convert(ViewHolder helper, String item) {
				TextView tv = (TextView) helper.getView(R.id.filter_item_tv_textview);
				View vLine = helper.getView(R.id.filter_item_v_line);
				// The current category's row gets a transparent background and no divider line;
				// the other rows get the default background and a visible line.
				vLine.setVisibility(checkId == helper.getPosition() ? View.GONE : View.VISIBLE);
				tv.setText(item);
				tv.setBackgroundColor(context.getResources().getColor(
						checkId == helper.getPosition() ? R.color.alltransparent_background : R.color.didi_bg_color));
				// A category shows a blue circle when showSelLeft finds a selection other than
				// option 0, and a transparent circle otherwise.
				int drawableRes = -1;
				switch (helper.getPosition()) {
				case 0:
					drawableRes = showSelLeft(siTypes) ? R.drawable.cycle_blue : R.drawable.cycle_transparent;
					break;
				case 1:
					drawableRes = showSelLeft(siTimes) ? R.drawable.cycle_blue : R.drawable.cycle_transparent;
					break;
				case 2:
					drawableRes = showSelLeft(siGoStations) ? R.drawable.cycle_blue : R.drawable.cycle_transparent;
					break;
				case 3:
					drawableRes = showSelLeft(siToStations) ? R.drawable.cycle_blue : R.drawable.cycle_transparent;
					break;
				}
				Util.setTextViewDrawbleLeft(tv, drawableRes, context);
			}
		};
		lvLeft.setAdapter(leftAdapter);
		// Created with no data; updateDatas fills it with getShowList once the option lists have
		// been supplied.
		mAdapter = new CommonAdapter<String>(context, null, R.layout.train_list_filter_listview_item) {

			@Override
			public void convert(ViewHolder helper, String item) {
				TextView tv = (TextView) helper.getView(R.id.train_list_filter_listview_item_tv);
				tv.setText(item);
				CheckBox cb = (CheckBox) helper.getView(R.id.train_list_filter_listview_item_cb);
				final int postion = helper.getPosition();
				cb.setChecked(hasChecked(postion));
				L.i("checkId:" + checkId + ",p:" + helper.getPosition() + ",是否被 选中:"
						+ hasChecked(postion));
				// A tap goes through addOrRemoveSel and then rebinds the whole right list, because
				// selecting one option can clear others.
				cb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addOrRemoveSel(postion);
						notifyDataSetChanged();
					}
				});
				// Checked rows get the highlight text colour and unchecked rows the plain one.
				tv.setTextColor(context.getResources().getColor(
						cb.isChecked() ? R.color.flight_new_title_bg_color : R.color.black_3));
			}
		};
		mListView.setAdapter(mAdapter);

	}

	/**
	 * True only when the array holds at least one key and key 0 is absent. Key 0 maps to value 0,
	 * so get(0, -1) == 0 means option 0 is selected. Example: {0:0} gives false, while {2:2, 5:5}
	 * gives true.
	 */
	private boolean showSelLeft(SparseIntArray array) {
		// array不为null且有key值
		return array != null && array.size() != 0 && (array.get(0, -1) == 0 ? false : true) && array.size() > 0;
	}

	/**
	 * Looks the position up in the current category's array; a checkId outside 0 to 3 gives false.
	 */
	private boolean hasChecked(int position) {
		boolean result = false;
		switch (checkId) {
		case 0:
			if (-1 == siTypes.get(position, -1)) {
				result = false;
			} else {
				result = true;
			}
			break;
		case 1:
			if (-1 == siTimes.get(position, -1)) {
				result = false;
			} else {
				result = true;
			}
			break;
		case 2:
			if (-1 == siGoStations.get(position, -1)) {
				result = false;
			} else {
				result = true;
			}
			break;
		case 3:
			if (-1 == siToStations.get(position, -1)) {
				result = false;
			} else {
				result = true;
			}
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Option 0 excludes the rest of its category. Choosing 0 clears the array first, choosing any
	 * other option removes 0, and tapping an option that is already selected removes it. Example:
	 * with {1:1, 3:3}, tapping 0 leaves {0:0}, and tapping 2 next leaves {2:2}.
	 */
	private void addOrRemoveSel(int position) {
		switch (checkId) {
		case 0:
			if (-1 == siTypes.get(position, -1)) {
				if (position == 0) {
					siTypes.clear();
				} else {
					if (-1 != siTypes.get(0, -1)) {
						siTypes.delete(0);
					}
				}
				siTypes.append(position, position);
			} else {
				siTypes.delete(position);
			}
			break;
		case 1:
			if (-1 == siTimes.get(position, -1)) {
				if (position == 0) {
					siTimes.clear();
				} else {
					if (-1 != siTimes.get(0, -1)) {
						siTimes.delete(0);
					}
				}
				siTimes.append(position, position);
			} else {
				siTimes.delete(position);
			}
			break;
		case 2:
			if (-1 == siGoStations.get(position, -1)) {
				if (position == 0) {
					siGoStations.clear();
				} else {
					if (-1 != siGoStations.get(0, -1)) {
						siGoStations.delete(0);
					}
				}
				siGoStations.append(position, position);

			} else {
				siGoStations.delete(position);
			}
			break;
		case 3:
			if (-1 == siToStations.get(position, -1)) {
				if (position == 0) {
					siToStations.clear();
				} else {
					if (-1 != siToStations.get(0, -1)) {
						siToStations.delete(0);
					}
				}
				siToStations.append(position, position);
			} else {
				siToStations.delete(position);
			}
			break;
		}
		// The left list is rebound so its circle markers follow the new selection.
		leftAdapter.notifyDataSetChanged();
	}

	private void initListener() {
		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		lvLeft.setOnItemClickListener(this);
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps for which MyApplication.isFastClick returns true are ignored.
		if (!MyApplication.isFastClick()) {
			switch (v.getId()) {
			case R.id.new_train_filter_layout_view:
				dismissSelf();
				break;
			case R.id.new_train_filter_layout_btn_cancel:
				// Cancel closes without a callback, but option taps have already edited the arrays
				// in place, so those edits remain.
				dismissSelf();
				break;
			case R.id.new_train_filter_layout_btn_clear_all:
				clearAllFilter();
				mAdapter.notifyDataSetChanged();
				leftAdapter.notifyDataSetChanged();
				break;
			case R.id.new_train_filter_layout_btn_confirm:
				dismissAndSendChoiceInfoToActivity();
				break;

			}
		}
	}

	private void clearAllFilter() {
		siTimes.clear();
		siTypes.clear();
		siToStations.clear();
		siGoStations.clear();
	}

	private void dismissAndSendChoiceInfoToActivity() {
		// These are the same SparseIntArray objects that this popup edits.
		filterPopWindowInterface.onFilter(siTypes, siTimes, siGoStations, siToStations);
		dismissSelf();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.new_train_filter_layout_lv_left:
			// Switching category reloads the right list with that category's options and repaints
			// the highlight in the left list.
			checkId = position;
			mAdapter.updateDatas(getShowList());
			leftAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	private List<String> getShowList() {
		// Stays null for a checkId outside 0 to 3, or when the lists have not been supplied yet.
		List<String> list = null;
		switch (checkId) {
		case 0:
			list = trainTypes;
			break;
		case 1:
			list = trainGoTimes;
			break;
		case 2:
			list = trainGoStations;
			break;
		case 3:
			list = trainToStations;
			break;
		}
		return list;
	}

	public void setTrainFilterPopWindowInterface(TrainFilterPopWindowInterface filterInterface) {
		filterPopWindowInterface = filterInterface;
	}

	public TrainFilterPopWindowInterface getTrainFilterPopWindowInterface() {
		return filterPopWindowInterface;
	}

	/**
	 * The arrays are kept by reference, so later checkbox taps edit the caller's arrays directly.
	 * The right list is loaded for the current checkId before the popup is shown.
	 */
	public void showPop(List<String> types, List<String> times, List<String> goStations, List<String> toStations,
			SparseIntArray trainTypeIds, SparseIntArray timesIds, SparseIntArray goStationIds, SparseIntArray toStationsIds) {
		trainGoTimes = times;
		trainGoStations = goStations;
		trainTypes = types;
		trainToStations = toStations;
		siTypes = trainTypeIds;
		siTimes = timesIds;
		siGoStations = goStationIds;
		siToStations = toStationsIds;
		mAdapter.updateDatas(getShowList());
		showPop();

	}

	public interface TrainFilterPopWindowInterface {
		void onFilter(SparseIntArray tyeTypeIds, SparseIntArray timeIds, SparseIntArray goStationIds,
				SparseIntArray toStationIds);
	}

}
