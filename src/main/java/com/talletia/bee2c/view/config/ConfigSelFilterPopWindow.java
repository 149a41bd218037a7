/*
 * Shows a popup that lists the strings passed in and filters them as the user types. Each text
 * change cancels any running filter task. It then either shows the full list or starts a
 * background task that keeps the entries whose search name contains the input directly, by pinyin
 * initials, or by full pinyin. When the task finishes on the UI thread, the adapter switches to
 * the filtered list. `filterDatas` and `isSearch` are written on the task's thread and read in
 * `onPostExecute`. Tapping a row passes the adapter's item to the listener and closes the popup.
 */
package com.talletia.bee2c.view.config;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.citylist.pinyin.PinYin;
import com.talletia.bee2c.util.ConfigUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.StringU;

import java.util.ArrayList;
import java.util.List;

public class ConfigSelFilterPopWindow extends PopupWindow implements
		OnClickListener, TextWatcher {
	private Activity activity;
	private View contentView;
	private ListView mLv;
	private View viewEmpty;
	private List<String> mDatas;
	/**
	 * Rebuilt by each task run; the adapter is switched to it only after the run finishes.
	 */
	private List<String> filterDatas;
	private CommonAdapter<String> mCommonAdapter;
	private ConfigSelFilterPopWindowInterface itemSelPopWindowInterface;
	private View myView;
	private EditText etSearch;
	/**
	 * Holds the latest task, the only one `stopAsyncTask` can cancel.
	 */
	private SearchConfigTask lookupTask;
	/**
	 * The row at this position shows the check icon; -1 matches no row.
	 */
	private int selId = -1;
	/**
	 * Set true by a task when the input is non-empty and false when it is cancelled;
	 * `onPostExecute` updates the adapter only when it is true.
	 */
	private boolean isSearch = false;

	private Object lockUpdate = new Object();

	public interface ConfigSelFilterPopWindowInterface {

		void itemSel(String itemText);

	}

	public ConfigSelFilterPopWindow(Activity context, List<String> datas,
			int height) {
		this.activity = context;
		this.mDatas = datas;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.config_list_sel_filter_layout, null);
		int w = ScreenUtils.getScreenWidth(context);
		int h = ScreenUtils.getScreenHeight(context);
		this.setWidth(w);
		// The popup fills the screen height minus the given height; for example, 1920 and 200 give
		// 1720.
		this.setHeight(h - height);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		this.setAnimationStyle(R.style.flight_item_selectpopwin_anim_style);
		ColorDrawable cd = new ColorDrawable(0x0000000);
		this.setBackgroundDrawable(cd);
		this.setFocusable(true);
		this.setContentView(contentView);
		initView();
		initListener();
	}

	private void initListener() {
		viewEmpty.setOnClickListener(this);
		mLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from the adapter, not `mDatas`, so after filtering the chosen string is
				// the one shown at that row.
				itemSelPopWindowInterface.itemSel(mCommonAdapter
						.getItem(position));
				dismissSelf();
			}
		});
		etSearch.addTextChangedListener(this);
	}

	private void initView() {
		mLv = (ListView) contentView
				.findViewById(R.id.config_list_sel_filter_layout_lv);
		mCommonAdapter = new CommonAdapter<String>(activity, mDatas,
				R.layout.config_sel_list_filter_listview_item) {

			@Override
			public void convert(ViewHolder helper, String item) {
				TextView tv = helper
						.getView(R.id.config_sel_list_filter_listview_item_tv);
				L.i("cName:" + item);
				tv.setTextColor(Color.BLACK);
				tv.setText(ConfigUtil.getShowConfigText(ConfigUtil
						.getSearchName(item)));
				// Both branches set the icon's visibility, so a row never keeps the icon state of
				// a different position.
				if (selId == helper.getPosition()) {
					helper.getView(R.id.config_sel_list_filter_listview_item_iv)
							.setVisibility(View.VISIBLE);
				} else {
					helper.getView(R.id.config_sel_list_filter_listview_item_iv)
							.setVisibility(View.GONE);
				}
			}

		};
		mLv.setAdapter(mCommonAdapter);
		viewEmpty = contentView
				.findViewById(R.id.config_list_sel_filter_layout_view_empty);
		etSearch = (EditText) contentView
				.findViewById(R.id.config_list_sel_filter_layout_et);

	}

	public void showPop(View view, int x, int y) {
		// A null view reuses the previous anchor.
		if (view != null) {
			this.myView = view;
		}
		this.showAsDropDown(myView, x, y);
	}

	/**
	 * Replaces the full list used for later filtering; the search text is left as it is.
	 */
	public void upData(View view, List<String> datas) {
		this.mDatas = datas;
		this.mCommonAdapter.updateDatas(mDatas);
		showPop(view, 0, 0);
	}

	public void showPop() {
		setBg(0.4f);
		this.showAtLocation(this.activity.getWindow().getDecorView(),
				Gravity.TOP, 0, 0);
	}

	private void setBg(float alpha) {
		WindowManager.LayoutParams lp = this.activity.getWindow()
				.getAttributes();
		lp.alpha = alpha;
		this.activity.getWindow().setAttributes(lp);
	}

	public void dismissSelf() {
		this.dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		setBg(1f);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.config_list_sel_filter_layout_view_empty:
			dismissSelf();
			break;

		default:
			break;
		}
	}

	public void setSelPopWindowInterface(
			ConfigSelFilterPopWindowInterface interface1) {
		this.itemSelPopWindowInterface = interface1;
	}

	public ConfigSelFilterPopWindowInterface getSelPopWindowInterface() {
		return this.itemSelPopWindowInterface;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String input = etSearch.getText().toString().trim();
		// The earlier task is cancelled first, so a slower old search cannot overwrite the result
		// for newer text.
		stopAsyncTask();
		// With no data or blank input the full list comes back; for example, deleting all text
		// shows every entry again.
		if (NullU.isNull(mDatas) || mDatas.size() == 0 || StringU.isBlank(input)) {
			mCommonAdapter.updateDatas(mDatas);
		} else {
			lookupTask = new SearchConfigTask();
			lookupTask.execute(input);
		}
	}

	/**
	 * Stop running task.
	 */
	private void stopAsyncTask() {
		if (lookupTask != null
				&& lookupTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				// The loops check `isCancelled` for each entry and each character, so a cancelled
				// task stops soon after.
				lookupTask.cancel(true);
			} catch (Exception e) {
				L.i("Fail to cancel running search task");
			}
		}
	}

	class SearchConfigTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try {
				// Only the input is lower-cased; search names and pinyin are compared as they come
				// back.
				String input = params[0].toLowerCase();
				isSearch = input.length() > 0;
				L.e("input:" + input);
				// Each search fills a new list, so the list the adapter already shows is never changed.
				filterDatas = new ArrayList<String>();
				for (int i = 0; i < mDatas.size(); i++) {
					if (isCancelled()) {
						isSearch = false;
						return null;
					}
					try {
						String lookInfo = mDatas.get(i);
						String look = ConfigUtil.getSearchName(lookInfo);
						L.i("look.cName:" + look);
						// A direct substring match keeps the entry; otherwise the name is turned
						// into pinyin for a second try.
						if (StringU.isBlank(look) || !look.contains(input)) {
							// match by pinyin initials or full pinyin
							StringBuilder sbPYD = new StringBuilder();
							StringBuilder sbPYQ = new StringBuilder();
							for (int j = 0; j < look.length(); j++) {
								if (isCancelled()) {
									isSearch = false;
									return null;
								}
								// For a two-character name whose pinyin is "bei" and "jing",
								// `sbPYQ` becomes "beijing" and `sbPYD` becomes "bj", so inputs
								// "bj" and "jing" both match.
								String p = PinYin.getPinYin(String.valueOf(look
										.charAt(j)));
								sbPYQ.append(p);
								// A character with empty pinyin adds nothing to the initials.
								if (p.length() > 0) {
									sbPYD.append(p.charAt(0));
								}
							}
							L.i("cName:" + look + ",sbPyd:" + sbPYD
									+ ",sbpyq:" + sbPYQ);
							if (!StringU.isBlank(sbPYD.toString())
									&& sbPYD.toString().contains(input)) {
								filterDatas.add(lookInfo);
							} else if (!StringU.isBlank(sbPYQ.toString())
									&& sbPYQ.toString().contains(input)) {
								filterDatas.add(lookInfo);
							}

						} else {
							filterDatas.add(lookInfo);
						}

					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A cancelled task never touches the adapter.
			if (!isCancelled()) {
				synchronized (lockUpdate) {
					L.e("size:" + filterDatas.size());
					// Empty input never reaches this point, because `afterTextChanged` handles it;
					// so after any completed search the adapter shows the filtered list, which may
					// be empty.
					if (isSearch) {
						mCommonAdapter.updateDatas(filterDatas);
					}
				}
			}

		}
	}

}
