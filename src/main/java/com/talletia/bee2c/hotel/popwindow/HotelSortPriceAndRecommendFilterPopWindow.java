/*
 * Full-screen bottom popup that lists hotel sort options read from a string array resource and
 * puts a check mark on the selected row. Tapping a row only moves priceSelectId and redraws.
 * Confirm turns that position into a sort type and content pair, passes all three to the
 * registered callback and closes, so the callback must be set before confirm. Showing dims the
 * host activity window and dismissing restores it, and showPop(int) lets the caller preset the
 * choice each time the popup opens.
 */
package com.talletia.bee2c.hotel.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.ScreenUtils;

import java.util.Arrays;
import java.util.List;

public class HotelSortPriceAndRecommendFilterPopWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

	// UI
	private View contentView;
	private ListView mListView;// 排序选项的展示列表。
	private Button btnCancel;
	private Button btnConfirm;
	private Button btnClear;

	// data
	private Activity context;
	private View view;// 上面半透明的view，点击后关闭窗口

	/**
	 * 回调函数的接口
	 * 
	 *         选择排序方式后回调函数的接口，主要用于通知Activity选择后的排序
	 */
	public interface HotelPriceAndCommendPopWindowInterface {
		/**
		 * 回调确认并取消窗口
		 */
		public void onFilter(int selId, String type, String content);

	}

	/**
	 * 构造器。
	 * 
	 * @param context
	 */
	public HotelSortPriceAndRecommendFilterPopWindow(Activity context) {
		// Order matters: getData loads sortTypes before initView gives it to the adapter, and
		// initView finds the views before initListener attaches to them.
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.hotel_list_price_and_commends_filter_layout, null);

		int w = ScreenUtils.getScreenWidth(context);
		int h = ScreenUtils.getScreenHeight(context);
		this.setContentView(contentView);
		this.setWidth(w);
		this.setHeight(h);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false lets every touch go on to the popup's normal handling.
				return false;
			}
		});
		this.setAnimationStyle(R.style.popwin_anim_style);
		ColorDrawable cd = new ColorDrawable(0);
		this.setBackgroundDrawable(cd);

		// 获取数据
		getData();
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
	 * getData:从资源中读取排序选项.
	 */
	private void getData() {
		// The resource order defines positions: row n becomes the priceSelectId that
		// getSortTypeAndContent maps, so the array has to follow that table's 0 to 3 order.
		sortTypes = Arrays.asList(context.getResources().getStringArray(R.array.hotel_list_right_layout_sort));
	}

	/**
	 * 在窗口底部显示弹窗。
	 */
	public void showPop() {
		setBg(0.4f);
		this.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		// Rebinding on show makes the check mark follow a priceSelectId set by showPop(int).
		mAdapter.notifyDataSetChanged();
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
		mListView = (ListView) contentView.findViewById(R.id.hotel_list_price_and_commends_filter_layout_listview);
		btnCancel = (Button) contentView.findViewById(R.id.hotel_list_price_and_commends_filter_layout_btn_cancel);
		btnConfirm = (Button) contentView.findViewById(R.id.hotel_list_price_and_commends_filter_layout_btn_confirm);
		btnClear = (Button) contentView.findViewById(R.id.hotel_list_price_and_commends_filter_layout_btn_clear_all);
		view = contentView.findViewById(R.id.hotel_list_price_and_commends_filter_layout_view);

		// 初始化时，加载数据源
		mAdapter = new CommonAdapter<String>(context, sortTypes, R.layout.simple_list_item) {

			@SuppressWarnings("deprecation")
			@Override
			public void convert(ViewHolder helper, String item) {
				TextView v = (TextView) helper.getView(R.id.simple_list_item_tv);
				// Every row uses the same fixed blue text, so only the check icon marks the
				// selection.
				v.setTextColor(Color.parseColor("#69B2F0"));
				helper.setText(R.id.simple_list_item_tv, item);
				// Only the row whose position equals priceSelectId shows the check icon; a value
				// outside the list marks none.
				if (helper.getPosition() == priceSelectId) {
					helper.getView(R.id.simple_list_item_iv).setVisibility(View.VISIBLE);
				} else {
					helper.getView(R.id.simple_list_item_iv).setVisibility(View.GONE);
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
		case R.id.hotel_list_price_and_commends_filter_layout_view:
			dismissSelf();
			break;
		case R.id.hotel_list_price_and_commends_filter_layout_btn_cancel:// 取消弹出窗口
			dismissSelf();
			break;
		case R.id.hotel_list_price_and_commends_filter_layout_btn_clear_all:// 清空所有选择项，不影响其他筛选条件
			// This resets to the first option without telling the listener; confirm is still
			// needed.
			clearAllFilter();
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.hotel_list_price_and_commends_filter_layout_btn_confirm:// 确认所有操作，并关闭弹窗。
			dismissAndSendChoiceInfoToActivity();
			break;
		}
	}

	/**
	 * 
	 * clearAllFilter:清除所有的项目选择.
	 */
	private void clearAllFilter() {
		priceSelectId = 0;
	}

	/**
	 * 
	 * dismissAndSendChoiceInfoToActivity:取消界面，并发送给Activity当前已选的信息
	 * .
	 */
	private void dismissAndSendChoiceInfoToActivity() {
		String[] typeAndCommend = getSortTypeAndContent();
		// For example, priceSelectId 1 sends (1, "ASC", "PRICE"). filterPopWindowInterface must
		// have been set through setFlightFilterPopWindowInterface first.
		filterPopWindowInterface.onFilter(priceSelectId, typeAndCommend[0], typeAndCommend[1]);
		dismissSelf();
	}

	/**
	 * 排序的类型与排序内容
	 */
	private static String SORT_ASC = "ASC";
	private static String SORT_DESC = "DESC";
	private static String SORT_DEFAULT = "DEFAULT";
	private static String SORT_STARS = "STARS";
	private static String SORT_PRICE = "PRICE";

	private String[] getSortTypeAndContent() {
		String[] sortType_Content;
		// This is the same table as HotelUtil.getSortTypeAndContent: 0 and any unknown position
		// give a null type with DEFAULT, 1 and 2 sort PRICE ascending and descending, and 3 gives
		// DESC with STARS.
		switch (priceSelectId) {
		case 0:
			sortType_Content = new String[] { null, SORT_DEFAULT };
			break;
		case 1:
			sortType_Content = new String[] { SORT_ASC, SORT_PRICE };
			break;
		case 2:
			sortType_Content = new String[] { SORT_DESC, SORT_PRICE };
			break;
		case 3:
			sortType_Content = new String[] { SORT_DESC, SORT_STARS };
			break;
		default:
			sortType_Content = new String[] { null, SORT_DEFAULT };
			break;
		}
		return sortType_Content;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row's position becomes the selection directly, tying the choice to the
		// resource order.
		priceSelectId = position;
		mAdapter.notifyDataSetChanged();
	}

	public void setFlightFilterPopWindowInterface(HotelPriceAndCommendPopWindowInterface filterInterface) {
		filterPopWindowInterface = filterInterface;
	}

	public HotelPriceAndCommendPopWindowInterface getFlightFilterPopWindowInterface() {
		return filterPopWindowInterface;
	}

	private HotelPriceAndCommendPopWindowInterface filterPopWindowInterface;
	private CommonAdapter<String> mAdapter;
	List<String> sortTypes;
	private int priceSelectId = 0;

	/**
	 * Sets the selection before showing so the check mark reflects the caller's current sort. A
	 * value outside 0 to 3 marks no row and confirms as DEFAULT.
	 */
	public void showPop(int type) {
		priceSelectId = type;
		showPop();
	}

}
