/*
 * Shows a full-screen popup anchored at the top of the activity, offering two ways to search
 * flight orders on a two-page ViewPager. The first page is a grid of radio-button filters; the
 * second is an order-number field. The two tab labels switch pages through their index tags, and
 * an indicator image half the screen wide slides with the pager. Each confirm button reports
 * through OnSearchTaskStart and then dismisses the popup. Showing the popup dims the activity
 * window, and dismiss restores it.
 */
package com.talletia.bee2c.flight.popview;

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

public class FlightOrderTicketSearchPopupWindow extends PopupWindow implements
		View.OnClickListener {

	// 确认搜索条件后的回调
	public interface OnSearchTaskStart {
		/**
		 * num is either the trimmed order number, with type "id", or the selected grid position as
		 * a string, with type "type" ("-1" when nothing was picked).
		 */
		public void onSearch(String num, String type);
	}

	private List<String> mFilters;
	private CommonAdapter<String> mCommonAdapter;

	private Activity context;
	private View contentView;
	private OnSearchTaskStart mOnSearchTaskStart;
	private ImageView mImageView;
	private Button mButton;
	private int mScreenWidth;
	private int currentFragmentIndex = 0;
	private int item_width;
	private List<View> mViews;
	private MyPagerAdapter mFlightOrderticketSearchPagerAdapter;
	private TextView mSearchByTypeText;
	private TextView mSearchByOrderformIdText;
	private EditText mOrderIdEditText;
	private Button mSubmitBtm;
	private GridView mGridView;
	private ViewPager pager;
	/**
	 * Grid position of the checked filter, where -1 means none; showPopWithSelId can preset it
	 * before showing.
	 */
	private int selRb = -1;
	private View view2;
	private View emptyView1;
	private View emptyView2;
	public
	static String TYPE = "type",ORDERNUM = "orderNum";

	public FlightOrderTicketSearchPopupWindow(Activity context,List<String> status) {
		this.context = context;
		mFilters = status;
		this.contentView = LayoutInflater.from(context).inflate(
				R.layout.flight_order_ticket_search_pop_layout, null);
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
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

			}
		});
		this.setAnimationStyle(R.style.top_filter_style);
		ColorDrawable cd = new ColorDrawable(0x00);
		this.setBackgroundDrawable(cd);
		// The order matters: initData uses the pager and tab labels found by initView, and
		// initListener needs mGridView, which initData assigns.
		initView();
		initData();
		initListener();
		this.setFocusable(true);

	}

	private void setBg(float alpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = alpha;
		context.getWindow().setAttributes(lp);
	}

	public void showPop() {
		// Dims the whole activity window to 40% opacity while the popup is up; dismiss sets it
		// back to 1.
		setBg(0.4f);
		showAtLocation(context.getWindow().getDecorView(), Gravity.TOP, 0, 0);
	}
	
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
		setBg(1f);
	}

	private void initView() {

		mImageView = (ImageView) contentView.findViewById(R.id.scroll_img2);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// Half the screen width, rounded: 1080 gives 540, and 1081 gives 540.5 + 0.5, so 541. The
		// indicator image spans one tab.
		item_width = (int) (mScreenWidth / 2.0 + 0.5);
		mImageView.getLayoutParams().width = item_width;

		mSearchByTypeText = (TextView) contentView
				.findViewById(R.id.search_by_type_or_state_txt2);
		mSearchByTypeText.setOnClickListener(this);
		// Tags 0 and 1 are the pages these labels select; onClick moves the pager to a tagged
		// view's page before its switch runs.
		mSearchByTypeText.setTag(0);
		mSearchByOrderformIdText = (TextView) contentView
				.findViewById(R.id.search_by_orderformid_txt2);
		mSearchByOrderformIdText.setOnClickListener(this);
		mSearchByOrderformIdText.setTag(1);
		pager = (ViewPager) contentView
				.findViewById(R.id.flight_orderform_search_pop_pager);
	}

	private void initListener() {
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Only the clicked position is stored. Refreshing the adapter rebinds every row,
				// so the previously checked radio button is cleared.
				selRb = position;
				mCommonAdapter.notifyDataSetChanged();
			}
		});

	}

	private void initData() {

		mViews = new ArrayList<View>();
		mViews.add(LayoutInflater.from(context).inflate(
				R.layout.fragment_flight_orderticket_search_by_type_layout,
				null));
		mViews.add(LayoutInflater.from(context).inflate(
				R.layout.fragment_flight_orderticket_search_by_id_layout, null));
		mFlightOrderticketSearchPagerAdapter = new MyPagerAdapter(mViews);
		pager.setAdapter(mFlightOrderticketSearchPagerAdapter);
		pager.setOnPageChangeListener(new MyPagerChangeListener());
		pager.setCurrentItem(0);
		mSearchByTypeText.setTextColor(context.getResources().getColor(
				R.color.flight_new_title_bg_color));

		emptyView1 = mViews.get(1).findViewById(
				R.id.flight_order_search_by_id_pop_window_layout_view);
		emptyView2 = mViews.get(0).findViewById(
				R.id.flight_order_search_by_type_pop_window_layout_view);
		mSubmitBtm = (Button) mViews.get(0).findViewById(
				R.id.flight_orderform_search_by_type_confirm_btn);
		mOrderIdEditText = (EditText) mViews.get(1).findViewById(
				R.id.search_by_orderid_edt);
		mButton = (Button) mViews.get(1).findViewById(
				R.id.flight_orderform_search_by_id_confirm_btn);
		
		
		
		
		emptyView1.setOnClickListener(this);
		emptyView2.setOnClickListener(this);
		mSubmitBtm.setOnClickListener(this);
		mButton.setOnClickListener(this);

		mGridView = (GridView) mViews.get(0).findViewById(
				R.id.fragment_train_orderticekt_search_by_type_gridview);
		
		
		mCommonAdapter = new CommonAdapter<String>(context,
				mFilters, R.layout.single_radiubutton) {

			@Override
			public void convert(ViewHolder helper, String item) {
				
				RadioButton rb = helper
						.getView(R.id.single_radiubutton_rb);
				// Each filter entry shows only its text after the first comma, so "2,Issued" shows
				// Issued. An entry without a comma shows in full, since indexOf returns -1 and the
				// substring starts at 0.
				rb.setText(item.substring(item.indexOf(",")+1));
				if(helper.getPosition()==selRb){
					rb.setChecked(true);
				}else{
					rb.setChecked(false);
				}
			}
		};
		mGridView.setAdapter(mCommonAdapter);
		
	}

	@Override
	public void onClick(View v) {
		Log.e("robin", "click");
		if(v.getTag()!=null){
			pager.setCurrentItem((Integer) v.getTag());
		}
		switch (v.getId()) {
		case R.id.search_by_type_or_state_txt2:
			currentFragmentIndex = 0;
			mSearchByTypeText.setTextColor(context.getResources().getColor(
					R.color.flight_new_title_bg_color));
			break;
		case R.id.search_by_orderformid_txt2:
			currentFragmentIndex = 1;
			mSearchByOrderformIdText.setTextColor(context.getResources()
					.getColor(R.color.flight_new_title_bg_color));
			break;
		case R.id.flight_order_detail_policy_pop_window_layout_view:
			dismissSelf();
			
			break;
		case R.id.flight_orderform_search_by_id_confirm_btn:
			
			// mOnSearchTaskStart must have been set through setOnSearchTaskStart before either
			// confirm button is tapped.
			mOnSearchTaskStart.onSearch(mOrderIdEditText.getText().toString().trim(),"id");
			dismissSelf();
			break;
		case R.id.flight_order_search_by_id_pop_window_layout_view:
			dismissSelf();
			
			break;
		case R.id.flight_orderform_search_by_type_confirm_btn:
			
			// The type search sends the grid position rather than the filter text.
			mOnSearchTaskStart.onSearch(selRb+"","type");
			
			dismissSelf();
			break;
		case R.id.flight_order_search_by_type_pop_window_layout_view:
			dismissSelf();
			
			break;
		default:
			break;
		}
	}


	private void resetTextColor() {

		mSearchByTypeText.setTextColor(Color.BLACK);
		mSearchByOrderformIdText.setTextColor(Color.BLACK);
	}

	/**
	 * 为选项卡绑定监听器
	 */
	private class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float offset,
				int offsetPixels) {

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
			/**
			 * （0,(screenWidth/2)）左滑动 （1,screenWidth/2）右滑动
			 */
			if (currentFragmentIndex == 0 && position == 0) {// 0->1
				lp.leftMargin = (int) (offset * (mScreenWidth * 1.0 / 2) + currentFragmentIndex
						* (mScreenWidth / 2));
				Log.e("lp.leftMargin1", String.valueOf(lp.leftMargin));
			} else if (currentFragmentIndex == 1 && position == 0) {// 1->0
				lp.leftMargin = (int) (-(1 - offset)
						* (mScreenWidth * 1.0 / 2) + currentFragmentIndex
						* (mScreenWidth / 2));
				Log.e("lp.leftMargin2", String.valueOf(lp.leftMargin));
			}

			mImageView.setLayoutParams(lp);
		}

		@Override
		public void onPageSelected(int position) {

			// Both labels turn black first so that only the selected page's label stays
			// highlighted. Storing the index afterwards sets the base that onPageScrolled offsets
			// from.
			resetTextColor();
			switch (position) {
			case 0:
				mSearchByTypeText.setTextColor(context.getResources().getColor(
						R.color.flight_new_title_bg_color));
				break;
			case 1:
				mSearchByOrderformIdText.setTextColor(context.getResources()
						.getColor(R.color.flight_new_title_bg_color));
				break;
			}
			currentFragmentIndex = position;
		}

	}

	public void setOnSearchTaskStart(OnSearchTaskStart mOnSearchTaskStart) {

		this.mOnSearchTaskStart = mOnSearchTaskStart;
	}

}
