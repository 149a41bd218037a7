/*
 * Shows a full-screen popup where the user types text and picks one string from the lookup results
 * that come back. The constructor sets up the window, creates a presenter with this popup as its
 * view, and then wires the views. `showPop(View, int, int)` does four things: anchors the popup
 * below a view, sizes it to the space left under the anchor, raises the keyboard, and starts a
 * search. Each search writes the trimmed input into the stored request and hands it to the
 * presenter, which answers through `success` or `error`. Tapping a row passes that string to the
 * listener and closes the popup.
 */
package com.talletia.bee2c.view.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.mvpview.IConfigTextSearchView;
import com.talletia.bee2c.presenter.ConfigViewPresenter;
import com.talletia.bee2c.presenter.impl.ConfigViewPresenterImpl;
import com.talletia.bee2c.util.ConfigUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.Tools;
import com.talletia.etc.model.mobile.MobileCustomConfigDataReq;

import java.util.List;

public class ConfigSearchSelPopWindow extends PopupWindow implements OnClickListener,
		IConfigTextSearchView {
	private Activity activity;
	private View contentView;
	private ListView mListview;
	private View viewEmpty;
	/**
	 * Null until `upData` or `success` assigns it; it must stay the same list the adapter holds,
	 * because item clicks index into it.
	 */
	private List<String> mDatas;
	private CommonAdapter<String> mCommonAdapter;
	private ConfigSearchSelPopWindowInterface itemSelInterface;
	private EditText mEt;
	private Button btnSearch;
	private View myView;
	/**
	 * Each search writes its input into this same request object, so the object the caller passed
	 * in keeps the last input.
	 */
	private MobileCustomConfigDataReq searchPara;
	private ConfigViewPresenter configViewPresenter;

	/**
	 * `itemSel` receives the tapped string before the popup closes.
	 */
	public interface ConfigSearchSelPopWindowInterface {

		void itemSel(String itemText);

		void onSearching();

		void stopSearching();

	}

	public ConfigSearchSelPopWindow(Activity context,
			MobileCustomConfigDataReq para) {
		this.activity = context;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.config_search_sel_popwindow_layout, null);
		int w = ScreenUtils.getScreenWidth(context);
		int h = ScreenUtils.getScreenHeight(context);
		this.setWidth(w);
		this.setHeight(h);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		// Returning false lets every touch go on to the popup's normal handling.
		this.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setAnimationStyle(R.style.flight_item_selectpopwin_anim_style);
		// A non-null background lets outside touches and the back key close the popup; the colour
		// value is 0, which is fully transparent.
		ColorDrawable cd = new ColorDrawable(0x0000000);
		this.setBackgroundDrawable(cd);
		this.setContentView(contentView);
		this.searchPara = para;
		// The presenter reports back to this popup through `success` or `error`.
		configViewPresenter = new ConfigViewPresenterImpl(this);
		initView();
		initListener();
	}

	private void initListener() {
		viewEmpty.setOnClickListener(this);
		mListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener must be set before the first tap, or this call fails; the position
				// matches `mDatas` because every adapter update passes that same list.
				itemSelInterface.itemSel(mDatas.get(position));
				dismissSelf();
			}
		});
		btnSearch.setOnClickListener(this);
	}

	private void initView() {
		mEt = (EditText) contentView
				.findViewById(R.id.config_search_sel_popwindow_layout_et);
		mEt.setFocusable(true);
		mListview = (ListView) contentView
				.findViewById(R.id.config_search_sel_popwindow_layout_lv);
		btnSearch = (Button) contentView
				.findViewById(R.id.config_search_sel_popwindow_layout_btn_search);
		viewEmpty = contentView
				.findViewById(R.id.config_search_sel_popwindow_layout_view);
		// `mDatas` is still null here, so the list stays empty until `updateDatas` is called.
		mCommonAdapter = new CommonAdapter<String>(activity, mDatas,
				R.layout.config_search_sel_listview_item) {

			@Override
			public void convert(ViewHolder helper, String item) {
				TextView tv = helper
						.getView(R.id.config_search_sel_listview_item_tv);
				tv.setTextColor(Color.BLACK);

				// Each row shows the item's search name, formatted for display, and the row icon
				// is hidden.
				String showText = ConfigUtil.getSearchName(item);
				tv.setText(ConfigUtil.getShowConfigText(showText));
				helper.getView(R.id.config_search_sel_listview_item_iv)
						.setVisibility(View.GONE);

				L.i("po:" + helper.getPosition() + ",item:" + item);
			}
		};
		mListview.setAdapter(mCommonAdapter);
	}

	public void showPop(View view, int x, int y) {
		// A null view reuses the previous anchor, so the first call needs a real view.
		if (view != null) {
			this.myView = view;
		}
		int[] loc = new int[2];
		myView.getLocationOnScreen(loc);
		int locY = loc[1];
		// Sets the height from the screen height so the popup ends at the screen bottom below the
		// anchor on every show. For example, a screen height of 1920 with the anchor top at 300
		// gives 1620.
		this.setHeight(ScreenUtils.getScreenHeight(activity) - locY);
		this.showAsDropDown(myView, x, y);
		// The keyboard toggle and focus request run 500 ms later, once the popup is on screen;
		// `toggleSoftInput` shows the keyboard if it is hidden and hides it if it is shown.
		new Handler()
				.postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) activity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
						mEt.requestFocus();
					}
				}, 500);
		// Every show searches at once with the field's current text, which may be empty.
		startSearch();
	}

	/**
	 * Dims the activity to 40% opacity. dismiss puts it back to 1.
	 */
	public void showPop() {
		setBg(0.4f);
		this.showAtLocation(this.activity.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The alpha applies to the whole activity window and takes effect only once the changed
	 * attributes are set back.
	 */
	private void setBg(float alpha) {
		WindowManager.LayoutParams lp = this.activity.getWindow()
				.getAttributes();
		lp.alpha = alpha;
		this.activity.getWindow().setAttributes(lp);
	}

	/**
	 * Shows the given list at once; the search started by `showPop` then replaces it when
	 * `success` runs.
	 */
	public void upData(View view, List<String> datas) {
		this.mDatas = datas;
		this.mCommonAdapter.updateDatas(mDatas);
		showPop(view, 0, 0);
	}

	public void dismissSelf() {
		this.dismiss();
	}

	/**
	 * Overridden so every way of closing, including the back key and outside touches, restores
	 * full activity opacity.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		setBg(1f);
	}

	@Override
	public void onClick(View v) {
		// The empty area closes the popup, and the search button reruns the search with the
		// current text.
		switch (v.getId()) {
		case R.id.config_search_sel_popwindow_layout_view:
			dismissSelf();
			break;
		case R.id.config_search_sel_popwindow_layout_btn_search:
			startSearch();
			break;
		default:
			break;
		}
	}

	private void startSearch() {
		((Bee2cBaseActivity) activity).showDialog();
		// Surrounding spaces are dropped, so " ab " is sent as "ab".
		String input = mEt.getText().toString().trim();
		MobileCustomConfigDataReq search = this.searchPara;
		search.setInput(input);
		configViewPresenter.getMobileLookups(search);
	}

	public void setConfigSearchSelPopWindowInterface(
			ConfigSearchSelPopWindowInterface itemSelInterface) {
		this.itemSelInterface = itemSelInterface;
	}

	public ConfigSearchSelPopWindowInterface getConfigSelPopWindowInterface() {
		return this.itemSelInterface;
	}

	@Override
	public void success(List<String> lookups) {
		((Bee2cBaseActivity) activity).dismissDialog();
		// List and adapter are replaced together, so later clicks index the rows shown; an empty
		// result clears the list.
		mDatas = lookups;
		mCommonAdapter.updateDatas(mDatas);
	}

	@Override
	public void error(int code, String message) {
		((Bee2cBaseActivity) activity).dismissDialog();
		// On failure the message is shown and the earlier results stay in the list.
		Tools.showInfo(activity, message);
	}
}
