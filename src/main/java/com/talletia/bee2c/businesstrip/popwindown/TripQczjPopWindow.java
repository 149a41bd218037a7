/*
 * A full-screen pick list of string entries, each shown only by the part after its last "|".
 * showPop() dims the activity, shows the window at the bottom and runs FindYsbmListTask. That task
 * queries AgentFactory's agent for budget departments, budget subjects or expenditure items,
 * chosen by type, with the typed keyword and, for the last two, condition parsed as a department
 * id. A non-empty result replaces mDatas and the shown rows, and each later text edit runs
 * MySearchTask to filter mDatas locally into filterDatas. selInterface must be set before
 * showPop() or any row tap, because startSearch, the task's completion and the item click all call
 * it directly.
 */
package com.talletia.bee2c.businesstrip.popwindown;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.etc.business.AgentFactory;

import java.util.ArrayList;
import java.util.List;

/**弹出框
 * 按关键字搜索并选择
 */
public class TripQczjPopWindow extends PopupWindow implements View.OnClickListener,TextWatcher{
	//预算部门
	public static final int TYPE_YSBM = 10;
	//预算科目
	public static final int TYPE_YSKM = 11;
	//支出明细
	public static final int TYPE_ZCMX = 12;
	
	/**
	 * Last non-blank value given to showPop(String); for TYPE_YSKM and TYPE_ZCMX it is parsed as a
	 * Long department id, and null is sent when parsing fails.
	 */
	private String condition;
	/**
	 * Picks the agent query in FindYsbmListTask; any value other than the three TYPE_ constants
	 * leaves the result null, which is reported as a connection error.
	 */
	private int type;
	/**
	 * Unfiltered entries; replaced by the constructor, upData or a non-empty server result, and
	 * read by MySearchTask as the source to filter.
	 */
	private List<String> mDatas;
	private Activity activity;
	private View contentView;
	private EditText mEt;
	private ListView mListview;
	private Button btnSearch;
	private View viewEmpty;
	private CommonAdapter<String> mCommonAdapter;
	/**
	 * Anchor for showPop(View,int,int), kept so a later call with a null view reuses it.
	 */
	private View myView;
	private Object lock = new Object();
	/**
	 * Output of the latest MySearchTask run, rebuilt on every run and then handed to the adapter.
	 */
	private List<String> filterDatas;
	
	private TripQczjSelPopWindowInterface selInterface;
	private String sessionId;

	/**
	 * 构造方法
	 * @param context
	 * @param datas 初始数据
	 * @param sessionId 
	 * @param type 预算部门(TYPE_YSBM)；预算科目(TYPE_YSKM)；支出明细(TYPE_ZCMX)
	 */
	public TripQczjPopWindow(Activity context, List<String> datas, String sessionId, int type) {
		super();
		activity = context;
		this.type = type;
		this.sessionId = sessionId;
		// Inflated with a null parent because the PopupWindow itself hosts the view.
		contentView = LayoutInflater.from(context).inflate(R.layout.receipt_or_cost_dep_search_popwindow_layout, null);
		int w = ScreenUtils.getScreenWidth(context);
		// Screen height minus the status bar, so the window fills the area below it.
		int h = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context);
		setWidth(w);
		setHeight(h);
		setOutsideTouchable(true);
		setTouchable(true);    
		// Returning false lets every touch go on to the normal PopupWindow handling, including
		// outside-touch dismissal.
		setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// Focusable so the EditText can receive keyboard input; ADJUST_RESIZE shrinks the content
		// above the keyboard instead of covering it.
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setAnimationStyle(R.style.flight_item_selectpopwin_anim_style);
		
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable cd = new ColorDrawable(0);
		// 设置弹出窗口的背景
		setBackgroundDrawable(cd);
		
		setContentView(contentView);
		this.mDatas = datas;
		
		// initView must run first, because initListener attaches listeners to the views it looks
		// up.
		initView();
		initListener();
	}
	
	private void initListener() {
		viewEmpty.setOnClickListener(this);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter may hold the filtered list, and position indexes the rows on screen.
				selInterface.itemSel(mCommonAdapter.getItem(position));
				dismissSelf();
			}
		});
		btnSearch.setOnClickListener(this);
		mEt.addTextChangedListener(this);
	}
	
	private void initView() {
		mEt = (EditText) contentView.findViewById(R.id.receipt_or_cost_dep_layout_et);
		mEt.setFocusable(true); 
		mEt.setHint("请输入你要过滤的条件");
		mListview = (ListView) contentView.findViewById(R.id.receipt_or_cost_dep_layout_lv);
		btnSearch = (Button) contentView.findViewById(R.id.receipt_or_cost_dep_layout_btn_search);
		// With the button hidden, server searches start only from showPop(), and typing only
		// filters locally.
		btnSearch.setVisibility(View.GONE);
		viewEmpty = contentView.findViewById(R.id.receipt_or_cost_dep_layout_view);
		mCommonAdapter = new CommonAdapter<String>(activity, mDatas, R.layout.train_list_filter_listview_item) {

			@Override
			public void convert(ViewHolder helper, String item) {
				TextView tv = (TextView) helper.getView(R.id.train_list_filter_listview_item_tv);
				tv.setTextColor(Color.BLACK);
				// For "12|Finance" this shows "Finance"; with no "|", lastIndexOf gives -1, so the
				// whole string is shown.
				tv.setText(item.substring(item.lastIndexOf("|")+1));
				helper.getView(R.id.train_list_filter_listview_item_cb).setVisibility(View.GONE);
			}
		};
		mListview.setAdapter(mCommonAdapter);
	}
	
	/**
	 * 
	 * @param view     为null时沿用上次的锚点View
	 * @param x
	 * @param y
	 */
	public void showPop(View view, int x, int y) {
		if (view != null) {
			myView = view;
		}
		showAsDropDown(myView, x,y);
		
		//让手机键盘弹起
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				mEt.requestFocus();
			}
		}, 500);
	}
	public void showPop() {
		// Dims the activity to 40% alpha. dismiss restores it to 1.0.
		setBg(0.4f);
		showAtLocation(activity.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
		startSearch();
	}
	
	/**
	 * 控制屏幕的透明度
	 * @param number
	 */
	private void setBg(float number) {
		WindowManager.LayoutParams lp = activity.getWindow()
				.getAttributes();
		// 0.4 dims the whole activity window behind the popup; 1.0 makes it fully opaque again.
		lp.alpha = number;
		activity.getWindow().setAttributes(lp);
	}
	
	/**
	 * Replaces the list and shows the popup at view with no offset; unlike showPop(), it neither
	 * dims the activity nor queries the server.
	 */
	public void upData(View view, List<String> datas) {
		this.mDatas = datas;
		mCommonAdapter.updateDatas(mDatas);
		showPop(view, 0,0);
	}
	
	/**
	 * @param condition  查询条件，预算科目和支出明细按它取部门id
	 */
	public void showPop(String condition) {
		// A blank condition keeps the previous one, so a later showPop("") still queries with the
		// old department id.
		if (!StringU.isBlank(condition)) {
			this.condition = condition;
		}
		showPop();
	}
	
	/**
	 *  关闭自己
	 */
	public void dismissSelf() {
		dismiss();
	}

	/**
	 * Every way of closing, including the back key and outside touches, ends here.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		/*恢复背景透明度*/
		setBg(1.0f);
	}

	@Override
	public void onClick(View v) {
		// Only the empty area and the hidden search button register this listener in this class.
		switch (v.getId()) {
		/*退出Popwindown*/
		case R.id.receipt_or_cost_dep_layout_view:
			//点击的是空白地方，就要退出
			dismissSelf();
			break;
		case R.id.new_flight_list_select_pop_window_layout_view:
			dismissSelf();
			break;
		case R.id.receipt_or_cost_dep_layout_btn_search:
			startSearch();		
			break;
		
		}
	}
	
	/**
	 * 开始搜索
	 */
	private void startSearch() {
		// The trimmed text at the moment of the call becomes the server keyword; it is empty on
		// first show unless text remains from earlier.
		String input = mEt.getText().toString().trim();
		new FindYsbmListTask(input).execute();
		// Paired with stopSearching, which FindYsbmListTask.onPostExecute calls in every branch.
		selInterface.onSearching();
	}
	
	public void setTripQczjPopWindowInterface(TripQczjSelPopWindowInterface listener) {
		selInterface = listener;
	}
	
	public TripQczjSelPopWindowInterface getTripQczjPopWindowInterface() {
		return selInterface;
	}
	
	private void showToast(String msg) {
		Tools.showInfo(activity, msg);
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
		String text = mEt.getText().toString().trim();
		// When NullU reports mDatas as null, the adapter is only given mDatas again and no filter
		// runs; otherwise every edit starts a new MySearchTask.
		if (NullU.isNull(mDatas)) {
			mCommonAdapter.updateDatas(mDatas);
		} else {
			startFilter(text);
		}
	}
	
	/*开始过滤*/
	private void startFilter(String text) {
		new MySearchTask().execute(text);
	}

	class MySearchTask extends AsyncTask<String, Void, Void> {

		protected Void doInBackground(String... params) {
			// A task cancelled before it starts leaves filterDatas as it was.
			if (!isCancelled()) {// 没被去掉
				try {
					String text = params[0];
					// Each search fills a new list, so the list the adapter already shows is never changed.
					filterDatas = new ArrayList<String>();
					for (int i = 0; i < mDatas.size(); i++) {
						if (isCancelled()) {
							break;
						}
						String data = mDatas.get(i);
						// Only the display part after the last "|" is matched; the full entry goes
						// into filterDatas, as in the unfiltered list.
						data = data.substring(data.lastIndexOf("|")+1);
						if (NullU.isNull(data)) {
							continue;
						}
						// The match is case-sensitive: "nan" matches "7|Finance" but "fin" does
						// not; empty text matches every entry, which restores the full list.
						if (data.contains(text)) {
							filterDatas.add(mDatas.get(i));
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Runs on the UI thread, so the adapter is changed only there.
		 */
		protected void onPostExecute(Void result) {
			synchronized (lock) {
				mCommonAdapter.updateDatas(filterDatas);
			}
		}
	}
	
	class FindYsbmListTask extends AsyncTask<Void, Void, List<String>> {

		private String input;
		
		public FindYsbmListTask(String input) {
			this.input = input;
		}

		@Override
		protected List<String> doInBackground(Void... params) {
			try {
				List<String> list = null;
				switch (type) {
					case TYPE_YSBM:
						list = AgentFactory.getAgent().mobile__findBudgetDept(null, sessionId, input);
						break;
					case TYPE_YSKM:
						Long depId = null;
						try {
							// Long.valueOf throws for a null or non-numeric condition such as
							// "abc", which leaves depId null for the query.
							depId = Long.valueOf(condition);
						} catch (Exception e) {
						}
						list = AgentFactory.getAgent().mobile__findBudgetSubject(null, sessionId, depId,input);
						break;
					case TYPE_ZCMX:
						Long depId2 = null;
						try {
							depId2 = Long.valueOf(condition);
						} catch (Exception e) {
						}
						list = AgentFactory.getAgent().mobile__findExpenditure(null, sessionId, depId2,input);
						break;						
				}
				// An unrecognised type reaches here with list still null.
				return list;
			} catch (Exception e) {
				// Any agent failure falls through to return null, which onPostExecute reports as a
				// connection error.
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(List<String> result) {
			// A null result shows an error toast and an empty one a no-results toast; in both
			// cases the current rows stay. Only a non-empty list replaces them.
			if (NullU.isNull(result)) {
				showToast("服务器连接出错!");
			} else if (result.size() == 0) {
				showToast("没有查询到相关信息!");
			} else {
				mDatas = result;
				mCommonAdapter.updateDatas(mDatas);
			}
			selInterface.stopSearching();
		}

	}
	
	
	public interface TripQczjSelPopWindowInterface{
		/**
		 * Receives the full entry, including the part before the last "|" that the list hides.
		 */
		public void itemSel(String result);
		/**开始搜索*/
		public void onSearching();
		/**结束搜索*/
		public void stopSearching();
	}
}
