/*
 * Shows one tour product's details and lets the user book it: initData reads the product id from
 * the intent and asks TourDetailPresenterImpl for the product, and the success callback stores it
 * in info, then fills the image banner, the price labels, the default trip date and the first
 * tab's fragment. Adult and child counts are changed with four buttons, and each change, like each
 * date returned from NewCalendarActivity, recomputes the per-person prices and the total through
 * TourUtil. The order button passes the product, the prices, the date and both counts to
 * TourFillOrderActivity. Banner auto-play runs through mHandler messages, gated by the isRun and
 * isDown flags on MyApplication.
 */
package com.talletia.bee2c.travel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenretec.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseFragmentActivity;
import com.talletia.bee2c.mvpview.ITourDetailView;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.presenter.TourDetailPresenter;
import com.talletia.bee2c.presenter.impl.TourDetailPresenterImpl;
import com.talletia.bee2c.travel.TourUtil;
import com.talletia.bee2c.travel.fragment.TourProductBookAttentionFragment;
import com.talletia.bee2c.travel.fragment.TourProductGraphicTripFragment;
import com.talletia.bee2c.travel.fragment.TourProductInfoRecomendFragment;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.view.autoscrollview.InfiniteLoopViewPager;
import com.talletia.bee2c.view.autoscrollview.InfiniteLoopViewPagerAdapter;
import com.talletia.bee2c.view.autoscrollview.MyPagerAdapter;
import com.talletia.bee2c.view.autoscrollview.MyViewPager;
import com.talletia.etc.model.mobile.TourProductInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * [团队详情]
 */
public class TourDetailActivity extends Bee2cBaseFragmentActivity implements ITourDetailView, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/** 参数常量 */
	public static final String PID = "pid";

	/** 出发地 */
	private TextView tvFromCity;
	/** 目的地 */
	private TextView tvToCity;
	/** 特价 */
	private TextView tvBookPrice;
	/** 团队市场价 */
	private TextView tvMarketPrice;
	/** 日期 */
	private LinearLayout llDate;

	/**
	 * Shows tripDate as yyyy-MM-dd, written only by showTripSelDate.
	 */
	private TextView tvDate;

	/** 大人*/
	private TextView tvAdultPrice;

	/** 小孩 */
	private TextView tvChildPrice;

	/** 大人计数 */
	private TextView tvAdultBookCount;

	/** 小孩数目 */
	private TextView tvChildBookCount;

	/** 增加 */
	private Button btnAdultInc;
	/** 减少 */
	private Button btnAdultDec;
	/** 孩子增加 */
	private Button btnChildInd;
	/** 孩子减少 */
	private Button btnChildDec;

	/** 产品推荐 行程 订购 */
	private RadioGroup mRg;
	/** 费用 */
	private TextView tvBookFeeCount;
	/** 订购按钮 */
	private TextView tvBook;
	/** 选中状态 指示类 */
	private LinearLayout llInd;
	/** 轮播组件 */
	private InfiniteLoopViewPager infiniteLoopViewPager;
	/** 指示 */
	private TextView tvBannerCount;
	/** 图片显示配置 */
	private DisplayImageOptions options;
	/** 自动播放图片时间 */
	private int sleepTime = 3000;
	/** 应用全局上下文对象 */
	private MyApplication mApplication;
	/** 轮播适配器 */
	private InfiniteLoopViewPagerAdapter infiniteLoopViewPagerAdapter;

	/** 后退按钮 */
	private Button btnBack;

	/**
	 * Starts as the product's earliest date and is replaced by the calendar result. It is used for
	 * price lookup and is sent to the calendar and order screens.
	 */
	private Date tripDate;

	/**
	 * Child price for tripDate, written by showBookFeeCount. Counts can only change through that
	 * method, so a booking always carries the value from the latest count or date change.
	 */
	private double childPrice;

	/**
	 * Adult price for tripDate, set together with childPrice from the same TourUtil lookup.
	 */
	private double adultPrice;

	/**
	 * Total fee last shown in tvBookFeeCount, sent on to the order screen as "price".
	 */
	private double price;

	/**
	 * Null until success() runs, so the methods reached from user input return early while it is
	 * null.
	 */
	private TourProductInfo info;

	/**
	 * setContentView must come before initView, because findViewById needs the inflated layout,
	 * and initListener must follow initView because it attaches to the views found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour_detail_layout);
		initData();
		initView();
		initListener();
	}

	/**
	 * A missing "pid" extra yields the default -1, which calls finishActivity without requesting
	 * data or building the image options.
	 */
	private void initData() {
		mApplication = (MyApplication) getApplicationContext();
		pid = getIntent().getLongExtra(PID, -1);
		if (pid == -1) {
			finishActivity();
		} else {
			TourDetailPresenter presenter = new TourDetailPresenterImpl(this);
			presenter.getTourDetailData(pid);

			// 初始化图片加载
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.downloading_b)
					.showImageForEmptyUri(R.drawable.downloading_b)
					.showImageOnFail(R.drawable.downloading_b)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
	}

	/**
	 * Caches every view the screen updates. The ids come from activity_tour_detail_layout, so a
	 * renamed id leaves its field null.
	 */
	private void initView() {
		btnBack = (Button) findViewById(R.id.activity_tour_detail_layout_btn_back);
		tvFromCity = (TextView)findViewById(R.id.activity_tour_detail_layout_tv_from_city);
		tvToCity = (TextView)findViewById(R.id.activity_tour_detail_layout_tv_to_city);
		tvBookPrice = (TextView)findViewById(R.id.activity_tour_detail_layout_tv_price);
		tvMarketPrice = (TextView)findViewById(R.id.activity_tour_detail_layout_tv_market_price);
		llDate = (LinearLayout)findViewById(R.id.activity_tour_detail_layout_ll_date);
		tvDate = (TextView)findViewById(R.id.activity_tour_detail_layout_tv_date);
		tvAdultPrice = (TextView)findViewById(R.id.activity_tour_detail_layout_tv_adult_product_price);
		tvChildPrice = (TextView)findViewById(R.id.activity_tour_detail_layout_tv_child_product_price);
		tvAdultBookCount = (TextView)findViewById(R.id.activity_tour_detail_layout_tv_adult_count);
		tvChildBookCount = (TextView)findViewById(R.id.activity_tour_detail_layout_tv_child_count);
		btnAdultInc = (Button)findViewById(R.id.activity_tour_detail_layout_btn_inc);
		btnAdultDec = (Button)findViewById(R.id.activity_tour_detail_layout_btn_dec);
		btnChildInd = (Button)findViewById(R.id.activity_tour_detail_layout_child_btn_inc);
		btnChildDec = (Button)findViewById(R.id.activity_tour_detail_layout_child_btn_dec);
		mRg = (RadioGroup)findViewById(R.id.activity_tour_detail_layout_rg);
		tvBookFeeCount = (TextView)findViewById(R.id.activity_tour_detail_layout_tv_price_count);
		tvBook = (TextView)findViewById(R.id.activity_tour_detail_layout_tv_order);
		llInd = (LinearLayout)findViewById(R.id.activity_tour_detail_layout_ll_rb_sel_ind);
		infiniteLoopViewPager = (InfiniteLoopViewPager)findViewById(R.id.activity_tour_detail_layout_loop_viewpager);

		tvBannerCount = (TextView)findViewById(R.id.activity_tour_detail_layout_tv_pic_count);

	}

    /**
     * 显示顶部轮播广告
     */
    private void showLoopViewPager() {
        // Wraps the real-count adapter in InfiniteLoopViewPagerAdapter and hands mHandler to the
        // pager along with it. It is called from success() because the adapter reads info.
        infiniteLoopViewPagerAdapter = new InfiniteLoopViewPagerAdapter(
                new MyLoopViewPagerAdatper());
        infiniteLoopViewPager.setInfinateAdapter(mHandler, infiniteLoopViewPagerAdapter);
        infiniteLoopViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

	/**
	 * Writes "id/count" into the banner label, with count 0 when the image list is null. For
	 * example, id 2 with five images shows "2/5".
	 */
	private void showPlayPicInd(int id) {
		int count = 0;
		if (NullU.isNotNull(info.getListImgs())) {
			count = info.getListImgs().size();
		}
		tvBannerCount.setText(id + "/" + count);
	}

	/**
	 * One listener object handles everything: clicks are dispatched by view id in onClick and tab
	 * changes in onCheckedChanged.
	 */
	private void initListener() {
		llDate.setOnClickListener(this);
		btnAdultDec.setOnClickListener(this);
		btnAdultInc.setOnClickListener(this);
		btnChildDec.setOnClickListener(this);
		btnChildInd.setOnClickListener(this);
		mRg.setOnCheckedChangeListener(this);
		btnBack.setOnClickListener(this);
		tvBook.setOnClickListener(this);
	}

	/**
	 * info must be assigned first because all three show methods read it. The indicator starts at
	 * 1 since the pager begins on the first image.
	 */
	@Override
	public void success(TourProductInfo info) {
		this.info = info;
		showLoopViewPager();
		showProductionInfo();
		showPlayPicInd(1);
	}

	/**
	 * Shows the earliest date's adult and child prices, but leaves the total label untouched until
	 * a count or the date changes.
	 */
	private void showProductionInfo() {
		tvFromCity.setText(info.getDepartCity());
		tvToCity.setText(info.getDestination());
		tvBookPrice.setText("￥" + info.getPreferentialPrice());
		tvMarketPrice.setText("￥" + info.getMarketPrice());

		// 默认出行日期为最小日期，下面显示该日期对应的价格
		tripDate = DateU.parse(info.getMindate(), "yyyy-MM-dd");
		showTripSelDate();

		// These per-person labels are set only here, from the minimum-date fields.
		tvAdultPrice.setText("￥" + info.getMindateadultprice());
		tvChildPrice.setText("￥" + info.getMindatechildPrice());

        // 显示产品推荐
		showProFragment(0);
	}

	/**
	 * The error code is ignored, and only the message is shown through showTaost.
	 */
	@Override
	public void error(int code, String msg) {
		showTaost(msg);
	}

	/**
	 * Delegates to the base activity's showDialog while the presenter is loading.
	 */
	@Override
	public void showProgress() {
		showDialog();
	}

	@Override
	public void hideProgress() {
		dismissDialog();
	}

	/**
	 * Each count case writes the new count into its label before recomputing the fee, and
	 * startFillOrderActivity later reads the counts back from these labels.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_tour_detail_layout_btn_back:// 后退
				finishActivity();
				break;
			case R.id.activity_tour_detail_layout_ll_date:// 打开日历
				startCalendarActivity();
				break;
			case R.id.activity_tour_detail_layout_btn_dec:// 成人减
				// The count is clamped at zero: pressing minus at 0 gives -1, which is reset to 0,
				// so the label never shows a negative.
				adultCount--;
				if (adultCount < 0) {
					adultCount = 0;
				}
				tvAdultBookCount.setText(adultCount + "");
				showBookFeeCount();
				break;
			case R.id.activity_tour_detail_layout_btn_inc:// 成人增加
				// The count has no upper bound.
				adultCount++;
				tvAdultBookCount.setText(adultCount + "");
				showBookFeeCount();
				break;
			case R.id.activity_tour_detail_layout_child_btn_dec:// 孩子变少
				childCount--;
				if (childCount < 0) {
					childCount = 0;
				}
				tvChildBookCount.setText(childCount + "");
				showBookFeeCount();
				break;
			case R.id.activity_tour_detail_layout_child_btn_inc:// 孩子增加
				childCount++;
				tvChildBookCount.setText(childCount + "");
				showBookFeeCount();
				break;
			case R.id.activity_tour_detail_layout_tv_order:// 预定
				// Booking requires at least one adult or child. Otherwise checkProIsSeled shows a
				// toast and nothing opens.
				if (checkProIsSeled()) {
					startFillOrderActivity();
				}
				break;
		}
	}

	/**
	 * 检查是否已经选择了出行人数
	 */
	private boolean checkProIsSeled() {
		// Returns false only when both counts are zero, so one child alone with no adult still
		// passes.
		boolean isSel = true;
		if (childCount == 0 && adultCount == 0) {
			isSel = false;
			showTaost("没有选人哦，怎么去旅游呢……");
		}
		return isSel;
	}

	/**
	 * 开始得填写订单
	 */
	private void startFillOrderActivity() {
		// Integer.parseInt on the count labels relies on onClick having written plain integers
		// there.
		if (info == null) {
			return;
		}
		Intent intent = new Intent(this, TourFillOrderActivity.class);
		intent.putExtra("product.info", info);
		intent.putExtra("child.price", childPrice);
		intent.putExtra("adult.price", adultPrice);
		intent.putExtra("price", price);
		intent.putExtra("date", tripDate);
		intent.putExtra("child.count", Integer.parseInt(tvChildBookCount.getText().toString()));
		intent.putExtra("adult.count", Integer.parseInt(tvAdultBookCount.getText().toString()));
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

    /**
     * Opens the calendar in mode 5, with the current trip date preselected. The months to show are
     * computed from today's date up to the product's end time, and the product's price list is
     * passed along.
     */
    private void startCalendarActivity() {
        if (info == null) {
            return;
        }
        Intent intent = new Intent(this, NewCalendarActivity.class);
        intent.putExtra("calendar.mode", 5);
        intent.putExtra("go.date", tripDate);
        // Today at midnight from DateU.getTodayZero, formatted as yyyy-MM-dd to match what
        // TourUtil.getMonthFromTourPrices receives.
        String nowDateStr = DateU.format(new Date(DateU.getTodayZero()),
                "yyyy-MM-dd");
        intent.putExtra("show.month", TourUtil.getMonthFromTourPrices(nowDateStr,
                info.getEndTime()));
        // The cast to ArrayList throws ClassCastException if getPrices returns a different List
        // implementation.
        intent.putExtra("tour.prices", (ArrayList) info.getPrices());
        startActivityForResult(intent, NewCalendarActivity.REQUEST_COD);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

	/**
	 * Only a success result for REQUEST_COD is handled. A cancelled or failed calendar leaves
	 * tripDate and the fee unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case NewCalendarActivity.REQUEST_COD:
				// The fee is recomputed because the prices depend on the date.
				if (resultCode == NewCalendarActivity.RESULT_CODE_SUCCESS) {
					// On success the returned intent is expected to carry a Date under "go.date",
					// since data is read without a null check.
					tripDate = (Date) data.getSerializableExtra("go.date");
					L.i("选择到的日期:" + DateU.format(tripDate, "yyyy-MM-dd"));
					showTripSelDate();
					showBookFeeCount();
				}
				break;
		}
	}

	/**
	 * Called both for the initial minimum date and after each calendar pick.
	 */
	private void showTripSelDate() {
		// 这个显示出来的日期，是选择的日期
		tvDate.setText(DateU.format(tripDate, "yyyy-MM-dd"));
	}

	/**
	 * 修订订购的费用
	 */
	private void showBookFeeCount() {
		// TourUtil.getProPriceFromSelDate returns {adult price, child price} for tripDate. For
		// example, 2 adults at 1000 and 1 child at 600 give 2600.0, shown as "费用:￥2600.0", because
		// a double is concatenated.
		if (info == null) {
			return;
		}
		// 找到对应的数据
		double[] ps = TourUtil.getProPriceFromSelDate(info, tripDate);
		adultPrice = ps[0];
		childPrice = ps[1];

		price = 0;
		if (adultCount > 0) {
			price += adultPrice * adultCount;
		}
		if (childCount > 0) {
			price += childPrice * childCount;
		}
		tvBookFeeCount.setText("费用:￥" + price);
	}

	/** 成人数目 */
	private int adultCount = 0;
	/** 孩子数目 */
	private int childCount = 0;

	/**
	 * 团队详情id
	 */
	private Long pid;

	/**
	 * The radio index and the fragment index match (0 recommendation, 1 trip, 2 booking notes), so
	 * the indicator bar and the content switch together. Any other id is ignored.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.activity_tour_detail_layout_rb_pro_recommond:// 产品推荐
				showIndView(0);
				showProFragment(0);
				break;
			case R.id.activity_tour_detail_layout_rb_journey:// 图文行程
				showIndView(1);
				showProFragment(1);
				break;
			case R.id.activity_tour_detail_layout_rb_book_attention:// 订购须知
				showIndView(2);
				showProFragment(2);
				break;
		}
	}

	/**
	 * 显示对应的Fragment
	 */
	private void showProFragment(int indId) {
		// A new fragment instance replaces the container on every call, so switching back to a tab
		// rebuilds it. An index outside 0–2 leaves fragment null and skips the transaction.
		Fragment fragment = null;
		switch (indId) {
			case 0:
				fragment = new TourProductInfoRecomendFragment();
				break;
			case 1:
				fragment = new TourProductGraphicTripFragment();
				break;
			case 2:
				fragment = new TourProductBookAttentionFragment();
				break;
		}
		if (NullU.isNotNull(fragment)) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.activity_tour_detail_layout_fl, fragment);
			transaction.commit();
		}
	}

	/**
	 * 显示被选中的按钮
	 */
	private void showIndView(int indId) {
		// Only child indId is shown. The others are INVISIBLE rather than GONE, so they keep their
		// space and the bar does not shift.
		if (NullU.isNotNull(llInd)) {
			for (int i = 0; i < llInd.getChildCount(); i++) {
				View child = llInd.getChildAt(i);
				if (indId == i) {
					child.setVisibility(View.VISIBLE);
				} else {
					child.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * One instance is shared by all banner images.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading. The list is static,
	 * so an image already shown in any instance appears without the fade.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Wrapped with Collections.synchronizedList so that each individual list call is
		 * synchronized.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

    /**
     * Message 0 advances the banner one page with animation, and message 1 restarts the loop
     * without moving. Both schedule message 0 after sleepTime (3000 ms) only while isRun is true
     * and isDown is false, so clearing isRun or setting isDown stops the cycle.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 自动播放
                    infiniteLoopViewPager.setCurrentItem(infiniteLoopViewPager
                            .getCurrentItem() + 1, true);
                    if (mApplication.isRun && !mApplication.isDown) {
                        mHandler.sendEmptyMessageDelayed(0, sleepTime);
                    }
                    break;
                case 1:
                    if (mApplication.isRun) {
                        if (!mApplication.isDown) {
                            mHandler.sendEmptyMessageDelayed(0, sleepTime);
                        }
                    }
                    break;
                case 4:
                    L.i("点击了...");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 轮播适配器
     */
    private class MyLoopViewPagerAdatper extends MyPagerAdapter {

        /**
         * Returns the real image count, 0 when the list is null. InfiniteLoopViewPagerAdapter
         * wraps this adapter.
         */
        @Override
        public int getCount() {
            return NullU.isNull(info.getListImgs()) ? 0 : info
                    .getListImgs().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews returned by instantiateItem, so identity comparison is
            // enough.
            return view == (View) object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Builds a full-size center-cropped ImageView, adds it to the container, and loads the
         * image at this position with the shared options and fade listener. It returns null when
         * the image list is null.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = null;
            if (NullU.isNotNull(info.getListImgs())) {
                view = new ImageView(getApplicationContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(params);
                container.addView(view);
                ImageLoader
                        .getInstance()
                        .displayImage(
                                info.getListImgs()
                                        .get(position)
                                        .getImgPath(),
                                view, options, animateFirstListener);
            }
            return view;
        }

    }

    /**
     * 轮播图片监听
     */
    private class MyOnPageChangeListener implements MyViewPager.OnPageChangeListener {
        public static final int SCROLL_STATE_IDLE = 0;
        public static final int SCROLL_STATE_DRAGGING = 1;
        public static final int SCROLL_STATE_SETTLING = 2;

        /**
         * Keeps the "n/total" indicator in step with the banner, converting the pager's position
         * into a 1-based index within the real image count.
         */
        @Override
        public void onPageSelected(int position) {
            int count = info.getListImgs().size();
            // Maps the pager's position to the 1-based indicator. With 4 images, position 4 gives
            // 5, which is over 4 and becomes (5 - 1) % 4 + 1 = 1, shown as "1/4". A result of 0 is raised to
            // 1.
            position = (position + 1) % (100000 * count);
            if (position > count) {
                position = (position - 1) % count + 1;
            }
            if (position == 0) {
                position = 1;
            }
            showPlayPicInd(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

    }

	/**
	 * Returns the loaded product, or null before success() has run.
	 */
	public TourProductInfo getProductInfo() {
		return info;
	}

}
