/*
 * Lets the user pick flight filters in a two-pane popup: a left list of categories and a right
 * list of the options for the category whose index is held in checkId. The constructor runs
 * getData, then initView, then initListener, because the adapters wrap the lists that getData
 * creates and the listeners need the views. Callers pass option lists and current selections
 * through showPop. Row taps update the shared SparseIntArrays and the two single-choice ids, and
 * Confirm hands them to the registered FlightOverseaFilterPopWindowInterface before dismissing.
 * Showing dims the activity to alpha 0.4 and dismissing restores alpha 1.
 */
package com.talletia.bee2c.flight.popview;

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

/**
 * 国际机票筛选框布局
 */
public class FlightOverseaFilterPopWindow extends PopupWindow implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener {
	private Activity context;
	private View contentView;
	private FlightOverseaFilterPopWindowInterface filterPopWindowInterface;

	private ListView lvLeft;
	private ListView mListView;
	private List<String> categories;
	private List<String> mTimeDatas;
	private List<String> mAirports;//出发机场
	private List<String> mLandAirports;//降落机场
	private List<String> mAirCompany;
	private List<String> mTransfers;//直转
	private List<String> mCabinGrades;//舱位等级

	/**
	 * For categories 0 to 3, each key is a selected row position in the matching option list and
	 * its value is the same position; key 0 is the whole-list choice, which addOrRemove keeps
	 * exclusive.
	 */
	private SparseIntArray saTimes;
	private SparseIntArray saTakeOffPorts;
	private SparseIntArray saLandPorts;
	private SparseIntArray saAirCompany;
	private int transferSelId = 0;//保留直转选择ID,0表示未选
	private int cabinSelId = 0;//保留舱位选择ID,0表示未选

	private Button btnCancel;
	private Button btnClear;
	private Button btnConfirm;
	private View view;

	private int checkId = 0;//记录左侧 所选项位置


	public FlightOverseaFilterPopWindow(Activity context) {
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.flight_oversea_filter_layout, null);

		int width = ScreenUtils.getScreenWidth(context);
		int height = ScreenUtils.getScreenHeight(context);

		setContentView(contentView);
		setWidth(width);
		setHeight(height);
		setOutsideTouchable(true);
		setTouchable(true);
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		setAnimationStyle(R.style.popwin_anim_style);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		// The activity stays undimmed until the window is shown; dismiss()
		// restores alpha 1.
		setBg(1f);

		getData();//初始化数据
		initView();
		initListener();
		setFocusable(true);
	}

	/** 设置弹窗时的背景透明度 */
	private void setBg(float bgAlpha) {
		// Changes the alpha of the whole activity window, so the content behind the popup shows at
		// 0.4 while the popup is open and at 1 otherwise.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().setAttributes(lp);
	}

	/** 如果没有构建数据源先构造数据源 */
	private void getData() {
		// categories is rebuilt only when it is missing or empty, so a list shortened by
		// setBackFilter keeps its four entries on later showPop calls.
		if(null == categories || categories.size() == 0) {
			categories = new ArrayList<>();
			categories.add("起飞时段");
			categories.add("出发机场");
			categories.add("到达机场");
			categories.add("航空公司");
			categories.add("直飞/中转");
			categories.add("舱位选择");
		}

		//list
		if(null == mTimeDatas) {
			mTimeDatas = new ArrayList<>();
		}
		if(null == mAirCompany) {
			mAirCompany = new ArrayList<>();
		}
		if(null == mLandAirports) {
			mLandAirports = new ArrayList<>();
		}
		if(null == mAirports) {
			mAirports = new ArrayList<>();
		}
		if(null == mTransfers) {
			mTransfers = new ArrayList<>(3);
		}
		if(null == mCabinGrades) {
			mCabinGrades = new ArrayList<>();
		}

		// SparseArray
		if(null == saTimes) {
			saTimes = new SparseIntArray();
		}
		if(null == saTakeOffPorts) {
			saTakeOffPorts = new SparseIntArray();
		}
		if(null == saLandPorts) {
			saLandPorts = new SparseIntArray();
		}
		if(null == saAirCompany) {
			saAirCompany = new SparseIntArray();
		}
	}

	public void showPop() {
		setBg(0.4f);
		showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

		// The right list is rebound to the current lists for the selected category.
		mAdapter.updateDatas(checkId == 1 ? mAirports : checkId == 2 ? mLandAirports
				: checkId == 3 ? mAirCompany : checkId == 4 ? mTransfers
				: checkId == 5 ? mCabinGrades : mTimeDatas);
		mAdapter.notifyDataSetChanged();
		leftAdapter.notifyDataSetChanged();
	}

	public void dismissSelf() {
		dismiss();
	}

	@Override
	public void dismiss() {
		// Alpha is restored here rather than in dismissSelf, because outside touches and back
		// presses also close the window through dismiss.
		super.dismiss();
		setBg(1f);
	}

	private void initView() {
		lvLeft = (ListView) contentView.findViewById(R.id.flight_oversea_filter_layout_lv_left);
		mListView = (ListView) contentView.findViewById(R.id.flight_oversea_filter_layout_listview);
		btnCancel = (Button)contentView.findViewById(R.id.flight_oversea_filter_layout_btn_cancel);
		btnConfirm = (Button)contentView.findViewById(R.id.flight_oversea_filter_layout_btn_confirm);
		btnClear = (Button)contentView.findViewById(R.id.flight_oversea_filter_layout_btn_clear_all);
		view = contentView.findViewById(R.id.flight_oversea_filter_layout_view);
		// left adapter and listview
		leftAdapter = new CommonAdapter<String>(context, categories, R.layout.filter_item_tv) {
			@Override
			public void convert(final ViewHolder helper, String item) {
				TextView tv = helper.getView(R.id.filter_item_tv_textview);
				View vLine = helper.getView(R.id.filter_item_v_line);
				vLine.setVisibility(checkId == helper.getPosition() ? View.GONE : View.VISIBLE);

				tv.setText(item);
				tv.setBackgroundColor(context.getResources().getColor(
						checkId == helper.getPosition() ?
								R.color.alltransparent_background:R.color.didi_bg_color ));

				// resId stays -1 for positions above 5.
				int resId = -1;
				switch (helper.getPosition()) {
					case 0:
						resId = showSelLeft(saTimes)?R.drawable.cycle_blue:R.drawable.cycle_transparent;
						break;
					case 1:
						resId = showSelLeft(saTakeOffPorts)?R.drawable.cycle_blue:R.drawable.cycle_transparent;
						break;
					case 2:
						resId = showSelLeft(saLandPorts)?R.drawable.cycle_blue:R.drawable.cycle_transparent;
						break;
					case 3:
						resId = showSelLeft(saAirCompany)?R.drawable.cycle_blue:R.drawable.cycle_transparent;
						break;
					case 4:
						resId = transferSelId==0?R.drawable.cycle_transparent:R.drawable.cycle_blue;
						break;
					case 5:
						resId = cabinSelId==0?R.drawable.cycle_transparent:R.drawable.cycle_blue;
						break;

				}
				Util.setTextViewDrawbleLeft(tv, resId, context);
			}
		};
		lvLeft.setAdapter(leftAdapter);

		// right adapter and listview
		mAdapter = new CommonAdapter<String>(context, mTimeDatas, R.layout.flight_filter_item_layout) {

			@Override
			public void convert(final ViewHolder helper, String item) {

				TextView tv = helper.getView(R.id.flight_filter_item_layout_tv);
				tv.setText(item);
				CheckBox iv = (CheckBox)helper.getView(R.id.flight_filter_item_layout_iv);
				// check时候背景
				iv.setBackgroundResource(checkId == 4 || checkId == 5 ? R.drawable.cb_change_selector : R.drawable.change_cb_selector);
				// The position is captured for the click listener, which updates the selection and
				// then rebinds every row, so a single-choice change also clears the old check.
				final int postion = helper.getPosition();
				iv.setChecked(hasChecked(postion));//设置CheckBox选择
				L.i("checkId:" + checkId + ",p:" + helper.getPosition() + ",是否被 选中:" + hasChecked(postion));
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						addOrRemoveSel(postion);
						notifyDataSetChanged();
					}

				});
				//根据check情况 设置文字颜色
				tv.setTextColor(context.getResources().getColor(iv.isChecked()?
						R.color.flight_new_title_bg_color:R.color.black_3));
			}
		};
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 点击时判断，是添加或删除 选项数据
	 * @param p 位置，ID
	 */
	private void addOrRemoveSel(int p) {
		// Sends the tapped position to the store of the current category: a toggle for 0 to 3 and
		// a plain overwrite for 4 and 5, so tapping an already checked single-choice row leaves it
		// checked.
		switch (checkId) {
			case 0:
				addOrRemove(saTimes, p);
				break;
			case 1:
				addOrRemove(saTakeOffPorts, p);
				break;
			case 2:
				addOrRemove(saLandPorts, p);
				break;
			case 3:
				addOrRemove(saAirCompany, p);
				break;
			case 4:
				transferSelId = p;//只限选一个
				mAdapter.notifyDataSetChanged();
				break;
			case 5:
				cabinSelId = p;//只限选一个
				mAdapter.notifyDataSetChanged();
				break;
		}

		leftAdapter.notifyDataSetChanged();//统一刷新一下
	}
	/** p=0,表示所有选项全选，取消其它选项，数据有变化刷新   */
	private void addOrRemove(SparseIntArray sa, int p) {
		// Example: with {0} stored, tapping 2 removes 0 and gives {2}; tapping 3 gives {2,3};
		// tapping 0 clears everything to {0}; tapping 0 again deletes it, leaving nothing
		// selected.
		if (-1 == sa.get(p, -1)) {// -1表示：无相对应的数据
			/** p=0,表示所有选项全选 */
			if (p == 0) {
				sa.clear();
			} else if (-1 != sa.get(0, -1)) {
				//已经选中，所有选项全选，需要取消
				sa.delete(0);
			}
			// p is stored as both key and value, so a stored value of 0 occurs only under key 0,
			// which showSelLeft relies on.
			sa.append(p, p);
		} else { // 1.已经被选中，再次点击表示取消。
			sa.delete(p);
		}

	}

	/** 判断该位置是否已经选中，再在UI上显示。  */
	private boolean hasChecked(int p) {
		// For categories 4 and 5, position 0 equals the default id 0, so that row shows as checked
		// while nothing else has been chosen.
		boolean isHasChecked = false;
		switch (checkId) {
			case 0:
				isHasChecked = -1 == saTimes.get(p, -1) ? false : true;
				break;
			case 1:
				isHasChecked = -1 == saTakeOffPorts.get(p, -1) ? false : true;
				break;
			case 2:
				isHasChecked = -1 == saLandPorts.get(p, -1) ? false : true;
				break;
			case 3:
				isHasChecked = -1 == saAirCompany.get(p, -1) ? false : true;
				break;
			case 4:
				isHasChecked = transferSelId == p ? true:false;
				break;
			case 5:
				isHasChecked = cabinSelId == p ? true:false;
				break;

		}
		return isHasChecked;
	}

	/**
	 *  判断将左边 item 前的 圆点变颜色
	 *
	 */
	private boolean showSelLeft(SparseIntArray sa) {
		// 当前没有选择 ||	该项下不存在选择 || 有选择并选中所有项
		return (null == sa || sa.size() == 0 || sa.get(0, -1) == 0 || sa.size() <= 0 ) ? false:true;
	}

	private void initListener() {
		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		view.setOnClickListener(this);
		lvLeft.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if(MyApplication.isFastClick()) {
			return ;
		}

		// Taps on the background view and Cancel close the window without reporting, so any edits
		// made since opening remain in the arrays but are not sent. Clear resets and refreshes
		// both panes but leaves the window open.
		switch (view.getId()) {
			case R.id.flight_oversea_filter_layout_view:
			case R.id.flight_oversea_filter_layout_btn_cancel://取消选项
				dismissSelf();
				break;
			case R.id.flight_oversea_filter_layout_btn_clear_all://重置
				clearAllFilter();
				leftAdapter.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
				break;
			case R.id.flight_oversea_filter_layout_btn_confirm://确定选择
				dismissAndSendChoiceInfoToActivity();
				break;

			default:
				break;
		}
	}

	/**
	 * Empties the four arrays in place, so arrays a caller passed to showPop are cleared too, and
	 * sets both single-choice ids back to 0.
	 */
	private void clearAllFilter() {
		// 多选项数据
		if (null != saTimes) {
			saTimes.clear();
		}
		if (null != saTakeOffPorts) {
			saTakeOffPorts.clear();
		}
		if (null != saLandPorts) {
			saLandPorts.clear();
		}
		if (null != saAirCompany) {
			saAirCompany.clear();
		}
		//单个选项数据
		transferSelId = 0;
		cabinSelId = 0;
	}

	private void dismissAndSendChoiceInfoToActivity() {
		// The listener must be registered before Confirm is tapped; it receives the very arrays
		// this window edits, not copies.
		filterPopWindowInterface.onFilter(saTimes, saTakeOffPorts, saLandPorts,
				saAirCompany, transferSelId, cabinSelId);//把回调在Act中实现就行了
		dismissSelf();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

		// Switching category only changes which list the right adapter shows and which row the
		// left adapter highlights; the selections of the other categories are kept.
		switch (adapterView.getId()) {
			case R.id.flight_oversea_filter_layout_lv_left:
				checkId = position;

				switch (position) {
					case 0:
						mAdapter.updateDatas(mTimeDatas);
						break;
					case 1:
						mAdapter.updateDatas(mAirports);
						break;
					case 2:
						mAdapter.updateDatas(mLandAirports);
						break;
					case 3:
						mAdapter.updateDatas(mAirCompany);
						break;
					case 4:
						mAdapter.updateDatas(mTransfers);
						break;
					case 5:
						mAdapter.updateDatas(mCabinGrades);
						break;

					default:
						break;
				}

				leftAdapter.notifyDataSetChanged();
				break;
		}
	}

	public void setFlightOverseaFilterPopWindowInterface(FlightOverseaFilterPopWindowInterface i) {
		filterPopWindowInterface = i;
	}

	public FlightOverseaFilterPopWindowInterface getFlightOverseaFilterPopWindowInterface() {
		return filterPopWindowInterface;
	}

	public void showPop(List<String> timeList, List<String> takeOffPorts,
	                    List<String> landPorts, List<String> airCompanies,
	                    List<String> transferList, List<String> cabinList, SparseIntArray timeIds,
	                    SparseIntArray takeOffPortsIds, SparseIntArray landPortsIds,
	                    SparseIntArray airCompanyIds) {
		// The caller's lists and arrays are stored by reference, so later row taps edit them
		// directly. This overload leaves transferSelId and cabinSelId as they were.
		mTimeDatas = timeList;// 起飞时段
		mAirports = takeOffPorts;// 出发机场
		mLandAirports = landPorts;// 降落机场
		mAirCompany = airCompanies;// 航空公司
		mTransfers = transferList; // 直转
		mCabinGrades = cabinList; // 舱位选择

		saTimes = timeIds;
		saTakeOffPorts = takeOffPortsIds;
		saLandPorts = landPortsIds;
		saAirCompany = airCompanyIds;

		getData();
		showPop();
	}

	public void showPop(List<String> timeList, List<String> takeOffPorts,
	                    List<String> landPorts, List<String> airCompanies,
	                    List<String> transferList, List<String> cabinList, SparseIntArray timeIds,
	                    SparseIntArray takeOffPortsIds, SparseIntArray landPortsIds,
	                    SparseIntArray airCompanyIds,
	                    int transferId, int cabinId) {
		mTimeDatas = timeList;// 起飞时段
		mAirports = takeOffPorts;// 出发机场
		mLandAirports = landPorts;// 降落机场
		mAirCompany = airCompanies;// 航空公司
		mTransfers = transferList; // 直转
		mCabinGrades = cabinList; // 舱位选择

		saTimes = timeIds;
		saTakeOffPorts = takeOffPortsIds;
		saLandPorts = landPortsIds;
		saAirCompany = airCompanyIds;

		/**直飞/中转选项选择ID*/
		transferSelId = transferId;

		/** 舱位选项选择ID */
		cabinSelId = cabinId;

		// The two ids are taken as given, and the rows of categories 4 and 5 that match them show
		// as checked.
		getData();
		showPop();
	}

	/** resetInd:重置类型 */
	public void resetInd() {
		// Resets the filters and returns both panes to category 0 without showing the window.
		clearAllFilter();//清空过滤条件

		checkId = 0;//记录左侧 所选项位置
		mAdapter.updateDatas(mTimeDatas);//初始显示起飞时段
	}

	/** 显示往返，去程 筛选信息  */
	public void setBackFilter() {
		// Drops the two single-choice categories, leaving four entries; the size check makes a
		// second call do nothing.
		if(categories.size() > 4) {
			categories.remove("直飞/中转");
			categories.remove("舱位选择");
		}
		leftAdapter.updateDatas(categories);
	}

	public interface FlightOverseaFilterPopWindowInterface {
		public void onFilter(SparseIntArray timeIds,
		                     SparseIntArray takeOffPorts, SparseIntArray landPorts,
		                     SparseIntArray airCompanies, int transfersId, int cabinGradeId);
	}

	/**
	 * leftAdapter lists categories and mAdapter lists the options of the checkId category; both
	 * are repointed with updateDatas rather than recreated.
	 */
	private CommonAdapter<String> leftAdapter;
	private CommonAdapter<String> mAdapter;
}
