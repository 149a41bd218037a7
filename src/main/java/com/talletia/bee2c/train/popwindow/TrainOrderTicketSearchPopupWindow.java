/*
 * Full-screen, top-anchored filter popup that searches orders either by one status picked from a
 * grid or by a typed order id, on two ViewPager pages switched by swiping or by tapping two tab
 * labels. The constructor runs initView, initData, initListener in that order because each step
 * uses views found by the one before. The picked grid position lives in selRb and is redrawn by
 * the adapter. A confirm button hands that position or the trimmed id to the OnSearchTaskStart
 * listener and closes the popup, and dismiss restores the dimmed host window.
 */
package com.talletia.bee2c.train.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.flight.adapter.MyPagerAdapter;
import com.talletia.bee2c.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainOrderTicketSearchPopupWindow extends PopupWindow implements View.OnClickListener {
	private Activity context;
	private ViewPager pager;
	private List<View> mViews;
	private MyPagerAdapter mFlightOrderticketSearchPagerAdapter;
	private View view;
	private View view2;
	private View emptyView1;
	private View emptyView2;
	private Button mSubmitBtm;

	private List<String> mFilters;
	/**
	 * Page the tabs and the sliding indicator treat as current; onPageSelected and the tab clicks
	 * keep it in step with the pager.
	 */
	private int currentFragmentIndex = 0;
	/**
	 * Grid position of the checked status, or -1 for none; it is sent as text on type confirm, so
	 * with nothing picked the keyword is "-1".
	 */
	private int selRb = -1;
	private CommonAdapter<String> mCommonAdapter;
	private GridView mGridView;
	private EditText mOrderIdEditText;
	private String IdStr;

	private Button mButton;
	private View contentView;
	private int item_width;// 图片的宽度
	private ImageView mImageView;
	private TextView mSearchByTypeText;
	private TextView mSearchByOrderformIdText;
	private int mScreenWidth;
	private OnSearchTaskStart mOnSearchTaskStart;
	public static String TYPE="type";
	public static String ORDERNUM="orderNum";


	public TrainOrderTicketSearchPopupWindow(Activity context, List<String> status) {
		this.context = context;
		this.mFilters = status;
		contentView = LayoutInflater.from(context).inflate(R.layout.flight_order_ticket_search_pop_layout, null);
		
		int h = ScreenUtils.getScreenHeight(context);
		int w = ScreenUtils.getScreenWidth(context);
		setContentView(contentView);
		setWidth(w);
		setHeight(h);
		setOutsideTouchable(true);
		setTouchable(true);
		// Returning false consumes no touch, so events go on to the popup's normal handling,
		// including outside-touch dismissal.
		this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		setAnimationStyle(R.style.top_filter_style);
		ColorDrawable cd = new ColorDrawable(0x000000);
		setBackgroundDrawable(cd);
		
		// The host window is dimmed as soon as the popup is built; showPop applies the same alpha
		// again on each show.
		setBg(0.4f);

		initView();
		initData();
		initListener();
		// Focusable so the order-id field can receive keyboard input and the back key reaches the
		// popup.
		setFocusable(true);
	}

	private void setBg(float a) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = a;
		context.getWindow().setAttributes(lp);
	}

	public void showPop() {
		setBg(0.4f);
		showAtLocation(context.getWindow().getDecorView(), Gravity.TOP, 0, 0);
	}

	/**
	 * Stores the grid position that convert draws as checked the next time rows are bound, then
	 * shows the popup.
	 */
	public void showPopWithSelId(int id) {
		selRb = id;
		showPop();
	}

	public void dismissSelf() {
		this.dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		setBg(1.0f);
	}

	private void initView() {
		mImageView = (ImageView) contentView.findViewById(R.id.scroll_img2);
		DisplayMetrics dm = new DisplayMetrics();

		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// The indicator is half the screen wide, rounded: a 1081 px screen gives (int)(540.5 +
		// 0.5) = 541.
		item_width = (int) (mScreenWidth / 2.0 + 0.5f);
		mImageView.getLayoutParams().width = item_width;

		mSearchByTypeText = (TextView) contentView.findViewById(R.id.search_by_type_or_state_txt2);
		mSearchByTypeText.setOnClickListener(this);
		// Tags 0 and 1 are page indexes; onClick reads them to move the pager when a tab label is
		// tapped.
		mSearchByTypeText.setTag(0);
		mSearchByOrderformIdText = (TextView) contentView.findViewById(R.id.search_by_orderformid_txt2);
		mSearchByOrderformIdText.setOnClickListener(this);
		mSearchByOrderformIdText.setTag(1);
		pager = (ViewPager) contentView.findViewById(R.id.flight_orderform_search_pop_pager);
	}

	private void initListener() {
		// Tapping a cell records its position and redraws the grid so only that cell's radio
		// button is checked; this must run after initData because mGridView is assigned there.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selRb = position;
				mCommonAdapter.notifyDataSetChanged();
			}
		});
	}

	private void initData() {
		mViews = new ArrayList<View>();
		mViews.add(LayoutInflater.from(context).inflate(R.layout.fragment_train_orderticket_search_by_type_layout, null));
		mViews.add(LayoutInflater.from(context).inflate(R.layout.fragment_flight_orderticket_search_by_id_layout, null));

		// 初始化Adapter
		mFlightOrderticketSearchPagerAdapter = new MyPagerAdapter(mViews);
		pager.setAdapter(mFlightOrderticketSearchPagerAdapter);
		pager.setOnPageChangeListener(new MyPagerChangeListener());
		pager.setCurrentItem(0);
		mSearchByTypeText.setTextColor(context.getResources().getColor(R.color.flight_new_title_bg_color));

		emptyView1 = mViews.get(1).findViewById(R.id.flight_order_search_by_id_pop_window_layout_view);
		emptyView2 = mViews.get(0).findViewById(R.id.flight_order_search_by_type_pop_window_layout_view);
		mSubmitBtm = (Button) mViews.get(0).findViewById(R.id.flight_orderform_search_by_type_confirm_btn);
		mOrderIdEditText = (EditText) mViews.get(1).findViewById(R.id.search_by_orderid_edt);
		mButton = (Button) mViews.get(1).findViewById(R.id.flight_orderform_search_by_id_confirm_btn);
		emptyView1.setOnClickListener(this);
		emptyView2.setOnClickListener(this);
		mSubmitBtm.setOnClickListener(this);
		mButton.setOnClickListener(this);
		mGridView = (GridView) mViews.get(0).findViewById(R.id.fragment_train_orderticekt_search_by_type_gridview);
		// Each status string becomes a radio button labelled with the text after its first comma;
		// the check state comes from selRb rather than from the button, so every redraw keeps a
		// single selection.
		mCommonAdapter = new CommonAdapter<String>(context, mFilters, R.layout.single_radiubutton) {

			@Override
			public void convert(ViewHolder helper, String item) {
				RadioButton rb = (RadioButton) helper.getView(R.id.single_radiubutton_rb);
				// "3,Paid" shows "Paid"; with no comma, indexOf gives -1, so the substring starts
				// at 0 and the whole string shows.
				rb.setText(item.substring(item.indexOf(",")+1));
				if (helper.getPosition() == selRb) {
					rb.setChecked(true);
				} else {
					rb.setChecked(false);
				}

			}
		};
		mGridView.setAdapter(mCommonAdapter);
	}

	@Override
	public void onClick(View v) {
		Log.e("james", "click");
		// Tab labels carry a page index tag, so tapping one moves the pager before the switch
		// below runs.
		if (v.getTag() != null) {
			pager.setCurrentItem((Integer) v.getTag());
		}
		switch (v.getId()) {
		case R.id.flight_order_detail_policy_pop_window_layout_view:
			dismissSelf();
			break;
		case R.id.flight_order_search_by_type_pop_window_layout_view:
			dismissSelf();
			break;
		case R.id.flight_order_search_by_id_pop_window_layout_view:
			dismissSelf();
			break;

		case R.id.flight_orderform_search_by_type_confirm_btn:
			// The keyword is the grid position, not the text before the comma; the listener must
			// be set before either confirm button is pressed.
			mOnSearchTaskStart.onSearch(""+selRb, "type");
			
			dismissSelf();
			break;
		case R.id.flight_orderform_search_by_id_confirm_btn:
			// Sends the trimmed order id, which may be empty, with type "id".
			mOnSearchTaskStart.onSearch(mOrderIdEditText.getText().toString().trim(), "id");
			dismissSelf();
			break;
		case R.id.search_by_type_or_state_txt2:
			currentFragmentIndex = 0;
			mSearchByTypeText.setTextColor(context.getResources().getColor(R.color.flight_new_title_bg_color));
			break;
		case R.id.search_by_orderformid_txt2:
			currentFragmentIndex = 1;
			mSearchByOrderformIdText.setTextColor(context.getResources().getColor(R.color.flight_new_title_bg_color));
			break;
		}
	}

	private void resetTextColor() {
		mSearchByTypeText.setTextColor(Color.BLACK);
		mSearchByOrderformIdText.setTextColor(Color.BLACK);
	}

	private class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {

			// 动画图片偏移量
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
			if (currentFragmentIndex == 0 && position == 0) {
				// Dragging from page 0 toward page 1 moves the indicator by offset times half the
				// width: on a 1080 px screen, offset 0.5 gives a margin of 270.
				lp.leftMargin = (int) (offset * (mScreenWidth * 1.0 / 2) + currentFragmentIndex * (mScreenWidth / 2));
				Log.e("lp.leftMargin1", String.valueOf(lp.leftMargin));
			} else if (currentFragmentIndex == 1 && position == 0) {
				// With page 1 current and position 0 reported, the drag is back toward page 0: on
				// 1080 px, offset 0.5 gives -270 + 540 = 270 and offset 0 gives 0. Other positions
				// leave the margin as it was.
				lp.leftMargin = (int) (-(1-offset) * (mScreenWidth * 1.0 / 2) + currentFragmentIndex * (mScreenWidth / 2));
				Log.e("lp.leftMargin2", String.valueOf(lp.leftMargin));
			}
			mImageView.setLayoutParams(lp);
		}

		@Override
		public void onPageSelected(int position) {
			// Both labels are reset first so only the selected tab stays colored.
			resetTextColor();
			switch (position) {
			case 0:
				mSearchByTypeText.setTextColor(context.getResources().getColor(R.color.flight_new_title_bg_color));
				break;
			case 1:
				mSearchByOrderformIdText.setTextColor(context.getResources().getColor(R.color.flight_new_title_bg_color));
				break;
			}
			currentFragmentIndex = position;
		}
	}

	public void setOnSearchTaskStart(OnSearchTaskStart l) {
		mOnSearchTaskStart = l;
	}

	/**
	 * For type "type" the keyword is a grid position as text; for type "id" it is the entered
	 * order id.
	 */
	public interface OnSearchTaskStart {
		public void onSearch(String keyword, String type);
	}
}
