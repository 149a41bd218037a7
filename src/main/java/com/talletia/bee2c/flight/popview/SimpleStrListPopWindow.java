/*
 * Shows a list of strings in a popup that drops down below an anchor view, fills the screen width
 * and the screen height minus a given height, marks one row with a check icon and reports the
 * tapped string to a callback. The constructor builds the window and wires the list adapter and
 * listeners. showPop displays the window, and upData swaps the data and the selected position
 * before showing it again. Tapping a row or the blank view closes the window.
 */
package com.talletia.bee2c.flight.popview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.ScreenUtils;

import java.util.List;

/**
 * 
 * @des 简易的列表PopWindow实现类
 */
public class SimpleStrListPopWindow extends PopupWindow implements View.OnClickListener {
	/* 设置 列表数据容器adpter */
	private CommonAdapter<String> mCommonAdapter;
	private ListView mListview;
	private List<String> mDatas;
	private View viewEmpty;
	/**
	 * Position of the row that shows the check icon; -1 matches no row because list positions
	 * start at 0.
	 */
	private int selId = -1;// 默认是无

	private View contentView;// 总的弹框布局view
	/**
	 * Anchor for showAsDropDown, kept so showPop can be called again with a null view.
	 */
	private View myView;// 依附的view

	private Activity activity;

	/**
	 * @param context
	 * @param datas
	 * @param myViewHeight
	 */
	public SimpleStrListPopWindow(Activity context, List<String> datas, int myViewHeight) {
		activity = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.simple_str_list_popwindow_layout, null);
		int w = ScreenUtils.getScreenWidth(context);
		// The window height leaves out myViewHeight, so with a 1920 px screen and 200 passed in,
		// the window is 1720 px tall.
		int h = ScreenUtils.getScreenHeight(context) - myViewHeight;

		this.setWidth(w);
		this.setHeight(h);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		/* 设置外部可点击 */
		this.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves each touch to the PopupWindow's own handling, so outside
				// taps still reach it.
				return false;
				/*
				 * 这里如果返回true的话，touch事件将被拦截 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无效
				 */
			}
		});
		this.setFocusable(true);

		// 设置弹出窗体的动画效果
		this.setAnimationStyle(R.style.flight_item_selectpopwin_anim_style);
		// Fully transparent color, so only the inflated layout is visible.
		ColorDrawable cd = new ColorDrawable(0x0000000);
		this.setBackgroundDrawable(cd);
		// 设置弹出窗体的布局
		this.setContentView(contentView);
		mDatas = datas;
		// initView must run before initListener, because initListener registers on the views that
		// initView looks up.
		initView();
		initListener();
	}

	/* 初始化监听 */
	private void initListener() {
		viewEmpty.setOnClickListener(this);// 空白view监听
		// 监听条目单击事件
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads from mDatas, which upData keeps in step with the adapter, so the position
				// maps to the string shown in that row. The callback is called directly, so a
				// listener is expected to be set before rows can be tapped.
				listener.itemSel(mDatas.get(position));
				dismissSelf();
			}
		});
	}

	private void initView() {
		mListview = (ListView) contentView.findViewById(R.id.simple_str_list_popup_window_layout_listview);
		viewEmpty = contentView.findViewById(R.id.simple_str_list_popup_window_layout_view);
		// 初始化conmanAdpter
		mCommonAdapter = new CommonAdapter<String>(activity, mDatas, R.layout.simple_list_item) {

			@Override
			public void convert(ViewHolder helper, String item) {
				// Sets the text and toggles the check icon on every bind, so a recycled row never
				// keeps the icon from another position; with selId 2, only the third row shows it.
				TextView tv = (TextView) helper.getView(R.id.simple_list_item_tv);
				tv.setTextColor(Color.BLACK);
				tv.setText(item);
				// 如果是当前选中位置，弹出对号
				if (selId == helper.getPosition())
					helper.getView(R.id.simple_list_item_iv).setVisibility(View.VISIBLE);
				else
					helper.getView(R.id.simple_list_item_iv).setVisibility(View.GONE);
			}
		};
		mListview.setAdapter(mCommonAdapter);
	}

	/**
	 * 显示popWindow
	 * 
	 * @param view
	 * @param x
	 * @param y
	 */
	public void showPop(View view, int x, int y) {
		// A null view keeps the anchor from the previous call.
		if (view != null) {
			myView = view;
		}
		this.showAsDropDown(myView, x, y);
	}

	// 更新数据
	public void upData(View view, List<String> datas, int id) {
		// Replaces the list, the selected row and the adapter data together, then shows the window
		// under view with no offset; for example, id 0 checks the first row.
		mDatas = datas;
		selId = id;
		mCommonAdapter.updateDatas(mDatas);// 更新下数据
		showPop(view, 0, 0);
	}

	public void dismissSelf() {
		this.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the blank view is registered for clicks, so a tap there closes the window.
		case R.id.simple_str_list_popup_window_layout_view:
			dismissSelf();
			break;
		default:
			break;
		}

	}

	// 该层的数据回调
	public interface SimpleStrListPopWindowInterface {
		void itemSel(String item);
	}

	/**
	 * Callback that receives the tapped string.
	 */
	private SimpleStrListPopWindowInterface listener;

	public void setSimpleStrListPopWindowInterface(SimpleStrListPopWindowInterface listener) {
		this.listener = listener;
	}

	public SimpleStrListPopWindowInterface getSimpleStrListPopWindowInterface() {
		return listener;
	}

}
