/*
 * Full-screen bottom popup that lets the user pick one hotel area filter, either a business
 * district or an administrative district, and hands the pick to a registered callback. A left list
 * of two categories chooses which tab the right list shows, and each tab's list starts with a
 * shared unlimited entry followed by that type's areas from the data passed to showPop(List). The
 * current tab and each tab's selected position live in fields that both adapters read while
 * binding rows, so every selection change is followed by notifyDataSetChanged. Showing dims the
 * host activity window and dismissing restores it; confirm calls the listener, which must be set
 * first.
 */
package com.talletia.bee2c.hotel.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.Util;
import com.talletia.etc.model.mobile.MobileInternalArea;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店商业区/行政区域的筛选弹窗页面
 */
public class HotelAreaFilterPopWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

	// UI
	private View contentView;
	private ListView mListView;// 商业区，行政区域  右面的展示列表。
	private Button btnCancel;
	private Button btnConfirm;
	private Button btnClear;
	private ListView lvLeft;
	private CommonAdapter< String> leftAdapter;

	// data
	private int shopSelId = 0;
	private int organizationSelId = 0;
	/**
	 * 0 shows the business list and 1 the administrative list, following the order of mCategories.
	 */
	private int checkId = 0;// 当前选项卡位置
	private CommonAdapter<MobileInternalArea> mAdapter;
	private Activity context;
	private View view;// 上面半透明的view，点击后关闭窗口
	private List<String> mCategories;//左边的分类数组
	private List<MobileInternalArea> mShoppingArea;//右边显示的商业区数组
	private List<MobileInternalArea> mOrganizationArea;//右边显示的行政区数组

	/**
	 * 回调函数的接口
	 * 
	 *         选择商业区/行政区域后回调函数的接口，主要用于通知Activity选择后的筛选
	 */
	public interface HotelFilterPopWindowInterface {
		/**
		 * 回调确认并取消窗口
		 */
		public void onFilter(MobileInternalArea  area);

	
	}

	/**
	 * 构造器。
	 * 
	 * @param context
	 */
	public HotelAreaFilterPopWindow(Activity context) {
		// Order matters: getData builds mCategories before initView hands it to the left adapter,
		// and initView finds the buttons and lists before initListener attaches to them.
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.hotel_area_filter_layout, null);

		int w = ScreenUtils.getScreenWidth(context);
		int h = ScreenUtils.getScreenHeight(context);
		this.setContentView(contentView);
		this.setWidth(w);
		this.setHeight(h);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		// Returning false lets every touch go on to the popup's normal handling.
		this.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		this.setAnimationStyle(R.style.popwin_anim_style);
		ColorDrawable cd = new ColorDrawable(0);
		this.setBackgroundDrawable(cd);

		// 获取数据
		getData(null);
		// 初始化View
		initView();
		// 初始化监听器
		initListener();
		this.setFocusable(true);
	}

	/**
	 * Dims (0.4) or restores (1.0) the whole host activity window by changing its alpha.
	 */
	private void setBg(float alpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = alpha;
		context.getWindow().setAttributes(lp);
	}

	/**
	 * getData:根据区域数据生成商业区和行政区列表，首项为不限.
	 * 
	 * @param areas
	 */
	private void getData(List<MobileInternalArea> areas) {
		// The categories are built only once, and their order fixes checkId 0 as business and 1 as
		// administrative.
		if (mCategories == null) {
			mCategories = new ArrayList<String>();
			mCategories.add("商业区");
			mCategories.add("行政区");
		}

		// The old lists are emptied before new ones are made, so an adapter still bound to them
		// shows nothing until it is given the new lists.
		if (NullU.isNotNull(mShoppingArea)) {
			mShoppingArea.clear();
		}
		if (NullU.isNotNull(mOrganizationArea)) {
			mOrganizationArea.clear();
		}
		mShoppingArea = new ArrayList<MobileInternalArea>();
		mOrganizationArea = new ArrayList<MobileInternalArea>();
		// One placeholder object with only a name set sits at index 0 of both lists, which is why
		// position 0 means no area limit.
		MobileInternalArea noLimited = new MobileInternalArea();
		noLimited.setAreaName(context.getString(R.string.flight_search_list_filter_unlimited));
		mShoppingArea.add(noLimited);
		mOrganizationArea.add(noLimited);

		if (!NullU.isNotNull(areas)) {
			return;
		}

		for (int i = 0; i < areas.size(); i++) {
			MobileInternalArea area = areas.get(i);
			// Type "300" goes to the administrative list and "400" to the business list; other
			// types are dropped. getAreaType must not return null here.
			if (area.getAreaType().equals("300")) {
				mOrganizationArea.add(area);
			} else if (area.getAreaType().equals("400")) {
				mShoppingArea.add(area);
			}
		}
	}

	/**
	 * 在窗口底部显示弹窗。
	 */
	public void showPop(){
		// This overload does not rebind the right list, so it shows whichever list was bound last.
		setBg(0.4f);
		this.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		mAdapter.notifyDataSetChanged();
		leftAdapter.notifyDataSetChanged();
	}
	public void dismissSelf() {
		this.dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Restoring the dimming here rather than in dismissSelf covers every call to dismiss().
		setBg(1.0f);
	}

	/**
	 * 
	 * initView:初始化View.
	 */
	private void initView() {
		mListView = (ListView) contentView.findViewById(R.id.hotel_area_filter_layout_listview);
		btnCancel = (Button) contentView.findViewById(R.id.hotel_area_filter_layout_btn_cancel);
		btnConfirm = (Button) contentView.findViewById(R.id.hotel_area_filter_layout_btn_confirm);
		btnClear = (Button) contentView.findViewById(R.id.hotel_area_filter_layout_btn_clear_all);
		view = contentView.findViewById(R.id.hotel_area_filter_layout_view);
		lvLeft = (ListView) contentView.findViewById(R.id.hotel_area_filter_layout_lv_left);

		leftAdapter = new CommonAdapter<String>(context, mCategories, R.layout.filter_item_tv) {

			@Override
			public void convert(ViewHolder helper, String item) {
				TextView tv = (TextView) helper.getView(R.id.filter_item_tv_textview);
				View vLine = helper.getView(R.id.filter_item_v_line);
				// The checked category blends into the right panel: its divider is hidden and its
				// background is made transparent, while the other category keeps the grey color.
				vLine.setVisibility(checkId == helper.getPosition() ? View.GONE : View.VISIBLE);
				tv.setText(item);
				tv.setBackgroundColor(context.getResources().getColor(checkId == helper.getPosition() ? R.color.alltransparent_background : R.color.didi_bg_color));
				int drawableRes = -1;
				// A category shows a blue dot when its tab holds a choice other than unlimited;
				// for example, shopSelId 2 marks row 0 blue.
				switch (helper.getPosition()) {
				case 0:// 商业区
					drawableRes = (shopSelId == 0) ? R.drawable.cycle_transparent : R.drawable.cycle_blue;
					break;
				case 1:// 行政区域
					drawableRes = (organizationSelId == 0) ? R.drawable.cycle_transparent : R.drawable.cycle_blue;
					break;
				}
				Util.setTextViewDrawbleLeft(tv, drawableRes, context);
			}
		};
		lvLeft.setAdapter(leftAdapter);

		final int selColor = context.getResources().getColor(R.color.flight_new_title_bg_color);
		final int unSelColor = context.getResources().getColor(R.color.black_3);
		// 初始化时，加载数据源
		mAdapter = new CommonAdapter<MobileInternalArea>(context, null, R.layout.hotel_filter_list_item) {

			@Override
			public void convert(ViewHolder helper, MobileInternalArea item) {
				TextView tv = (TextView) helper.getView(R.id.hotel_filter_list_item_tv);
				tv.setText(item.getAreaName());
				ImageView iv = (ImageView) helper.getView(R.id.hotel_filter_list_item_iv);
				// Only the current tab's selection is highlighted, with the filled radio icon and
				// the title color.
				switch (checkId) {
				case 0:
					iv.setImageResource((helper.getPosition() == shopSelId ? R.drawable.icon_radio : R.drawable.icon_radio_no));
					tv.setTextColor((helper.getPosition() == shopSelId ? selColor : unSelColor));
					break;
				case 1:
					iv.setImageResource((helper.getPosition() == organizationSelId ? R.drawable.icon_radio : R.drawable.icon_radio_no));
					tv.setTextColor((helper.getPosition() == organizationSelId ? selColor : unSelColor));
					break;

				}
			}
		};
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 
	 * initListener:初始化监听器.
	 */
	private void initListener() {
		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		lvLeft.setOnItemClickListener(this);
		view.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Clicks that MyApplication.isFastClick judges too soon after the previous one are
		// ignored.
		if (MyApplication.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.hotel_area_filter_layout_view:
			dismissSelf();
			break;
		case R.id.hotel_area_filter_layout_btn_cancel:// 取消弹出窗口
			dismissSelf();
			break;
		case R.id.hotel_area_filter_layout_btn_clear_all:// 清空所有选择项，不影响其他筛选条件
			// This resets the selections only; the listener hears nothing until confirm.
			clearAllFilter();
			mAdapter.notifyDataSetChanged();
			leftAdapter.notifyDataSetChanged();
			break;
		case R.id.hotel_area_filter_layout_btn_confirm:// 确认所有操作，并关闭弹窗。
			dismissAndSendChoiceInfoToActivity();
			break;
		}
	}

	/**
	 * 
	 * clearAllFilter:清除所有的项目选择.
	 */
	private void clearAllFilter() {
		shopSelId = 0;
		organizationSelId = 0;
	}

	/**
	 * 
	 * dismissAndSendChoiceInfoToActivity:取消界面，并发送给Activity当前已选的信息
	 * .
	 */
	private void dismissAndSendChoiceInfoToActivity() {
		// A business pick wins when shopSelId is above 0; otherwise the administrative entry at
		// organizationSelId is sent, which is the unlimited placeholder when both are 0. For
		// example, shopSelId 0 and organizationSelId 3 sends mOrganizationArea.get(3).
		// filterPopWindowInterface must already be set.
		filterPopWindowInterface.onFilter(shopSelId>0?mShoppingArea.get(shopSelId):mOrganizationArea.get(organizationSelId));
		dismissSelf();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.hotel_area_filter_layout_lv_left:
			// Switching tabs keeps both selections and rebinds the right list to that tab's areas.
			checkId = position;
			leftAdapter.notifyDataSetChanged();
			mAdapter.updateDatas((checkId == 0) ? mShoppingArea : mOrganizationArea);
			break;
		case R.id.hotel_area_filter_layout_listview:
			switch (checkId) {
			case 0:
				// Picking in one tab clears the other, which keeps the single-choice rule the
				// confirm step relies on.
				shopSelId = position;
				organizationSelId=0;
				break;
			case 1:
				organizationSelId = position;
				shopSelId=0;
				break;
			}
			mAdapter.notifyDataSetChanged();
			leftAdapter.notifyDataSetChanged();
			break;
		}

	}

	public void setHotelFilterPopWindowInterface(HotelFilterPopWindowInterface filterInterface) {
		filterPopWindowInterface = filterInterface;
	}

	public HotelFilterPopWindowInterface getHotelFilterPopWindowInterface() {
		return filterPopWindowInterface;
	}

	private HotelFilterPopWindowInterface filterPopWindowInterface;

	public void showPop(List<MobileInternalArea> data) {
		getData(data);
		// Positions beyond the rebuilt lists fall back to unlimited; for example, shopSelId 5 with
		// a new list of 3 entries becomes 0.
		if (shopSelId >= mShoppingArea.size()) shopSelId = 0;
		if (organizationSelId >= mOrganizationArea.size()) organizationSelId = 0;
		showPop();
		// getData built new lists, so the list of the current tab is bound again here.
		mAdapter.updateDatas((checkId == 0) ? mShoppingArea : mOrganizationArea);
		leftAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears both selections without reloading the area data, then rebinds the current tab's
	 * existing list.
	 */
	public void showResetPop() {
		showPop();
		shopSelId = 0;
		organizationSelId = 0;
		mAdapter.updateDatas((checkId == 0) ? mShoppingArea : mOrganizationArea);
		leftAdapter.notifyDataSetChanged();
	}

}
