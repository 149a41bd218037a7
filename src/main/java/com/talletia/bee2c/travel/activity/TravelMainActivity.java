/*
 * Builds the travel home screen: a looping banner of pictures at the top and a list of tour
 * categories, each row showing up to two products side by side. One presenter requests both data
 * sets, which arrive separately in onSuccess for banner pictures and onSuccessTours for
 * categories. The banner pager stays disabled until pictures arrive. showBannerData then wraps the
 * page adapter in InfiniteLoopViewPagerAdapter and hands mHandler to the pager. mHandler keeps
 * re-posting message 0 to advance a page every sleepTime milliseconds, for as long as the
 * application's isRun flag is set and isDown is not. Taps on products and on banner messages open
 * TourDetailActivity with a product id, and a category title opens the product list for that
 * category.
 */
package com.talletia.bee2c.travel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.mvpview.ITravelMainView;
import com.talletia.bee2c.presenter.TravelMainPresenter;
import com.talletia.bee2c.presenter.impl.TravelMainPresenterImpl;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.ViewUtils;
import com.talletia.bee2c.view.MyListView;
import com.talletia.bee2c.view.autoscrollview.InfiniteLoopViewPager;
import com.talletia.bee2c.view.autoscrollview.InfiniteLoopViewPagerAdapter;
import com.talletia.bee2c.view.autoscrollview.MyPagerAdapter;
import com.talletia.bee2c.view.autoscrollview.MyViewPager;
import com.talletia.etc.model.mobile.GroupTour;
import com.talletia.etc.model.mobile.Tour;
import com.talletia.etc.model.mobile.TravelPicEntity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TravelMainActivity extends Bee2cBaseActivity implements
		ITravelMainView, View.OnClickListener {
	private InfiniteLoopViewPager infiniteLoopViewPager;
	private InfiniteLoopViewPagerAdapter infiniteLoopViewPagerAdapter;
	private List<TravelPicEntity> bannerPics;
	private TextView tvBannerCount;
	/**
	 * Delay in milliseconds between automatic banner advances.
	 */
	private int sleepTime = 3000;
	private MyApplication mApplication;
	private MyListView mListview;
	private CommonAdapter<Tour> mAdatper;
	private List<Tour> tours;
	private DisplayImageOptions options;
	/**
	 * One listener shared by the list and the banner, so each image URI fades in only once.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private void startTourDetailActivity(long pid) {
		Intent intent = new Intent(TravelMainActivity.this,
				TourDetailActivity.class);
		// The product id travels as a long under the "pid" extra.
		intent.putExtra("pid", pid);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_main_layout);
		initData();
		initView();
		initListener();
	}

	private void initData() {
		// The application object must be MyApplication; its isRun and isDown flags gate the
		// banner's auto-scroll.
		mApplication = (MyApplication) getApplicationContext();
		TravelMainPresenter presenter = new TravelMainPresenterImpl(this);
		presenter.getBannerDatas();
		presenter.getCommonDatas();
		// The same placeholder covers loading, empty URI and failure; RGB_565 stores 2 bytes per
		// pixel instead of ARGB_8888's 4, which halves bitmap memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.downloading_b)
				.showImageForEmptyUri(R.drawable.downloading_b)
				.showImageOnFail(R.drawable.downloading_b)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void initView() {
		infiniteLoopViewPager = (InfiniteLoopViewPager) findViewById(R.id.activity_travel_main_layout_viewpager);
		// Kept inert until banner pictures exist; showBannerData enables it.
		infiniteLoopViewPager.setEnabled(false);
		infiniteLoopViewPager.setClickable(false);
		tvBannerCount = (TextView) findViewById(R.id.activity_travel_main_layout_tv_pic_count);
		mListview = (MyListView) findViewById(R.id.activity_travel_main_layout_listview);
		// tours is null at this point and is filled by onSuccessTours.
		mAdatper = new CommonAdapter<Tour>(this, tours,
				R.layout.travel_main_list_item_layout) {

			@Override
			public void convert(ViewHolder helper, Tour item) {
				final int position = helper.getPosition();
				TextView tvTitle = helper
						.getView(R.id.travel_main_list_item_layout_tv_title);

				final String catalName = item.getCatalName();
				tvTitle.setText(item.getCatalName());
				tvTitle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startTourProListActivity(catalName);
					}
				});

				// The first product fills the left half of the row; a category with no products
				// hides that half.
				if (item.getProductInfos().size() > 0) {
					GroupTour tourL = item.getProductInfos().get(0);
					helper.setText(
							R.id.travel_main_list_item_layout_tv_l_detail,
							tourL.getProductName());
					helper.setText(
							R.id.travel_main_list_item_layout_tv_l_final_price,
							"￥" + tourL.getPreferentialPrice());
					helper.setText(
							R.id.travel_main_list_item_layout_tv_l_price, "￥"
									+ tourL.getMarketPrice());
					helper.setText(
							R.id.travel_main_list_item_layout_tv_l_sale_count,
							"已售" + tourL.getSales());
					ImageView ivLeft = helper
							.getView(R.id.travel_main_list_item_layout_iv_l);
					ImageLoader.getInstance().displayImage(
							tourL.getFirstImgPath(), ivLeft, options,
							animateFirstListener);
					helper.getView(R.id.travel_main_list_item_layout_ll_l)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Type 0 selects the left product of this row's category.
									startTravelDetailActivity(0, position);
								}

							});
				} else {
					helper.getView(R.id.travel_main_list_item_layout_ll_l)
							.setVisibility(View.GONE);
				}

				if (item.getProductInfos().size() > 1) {
					GroupTour tourR = item.getProductInfos().get(1);
					helper.setText(
							R.id.travel_main_list_item_layout_tv_r_detail,
							tourR.getProductName());
					helper.setText(
							R.id.travel_main_list_item_layout_tv_r_final_price,
							"￥" + tourR.getPreferentialPrice());
					helper.setText(
							R.id.travel_main_list_item_layout_tv_r_price, "￥"
									+ tourR.getMarketPrice());
					helper.setText(
							R.id.travel_main_list_item_layout_tv_r_sale_count,
							"已售" + tourR.getSales());
					ImageView ivRight = helper
							.getView(R.id.travel_main_list_item_layout_iv_r);
					ImageLoader.getInstance().displayImage(
							tourR.getFirstImgPath(), ivRight, options,
							animateFirstListener);
					// Set back to visible because a recycled row may have had this half hidden by
					// a category with only one product.
					helper.getView(R.id.travel_main_list_item_layout_ll_r)
							.setVisibility(View.VISIBLE);
					helper.getView(R.id.travel_main_list_item_layout_ll_r)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									startTravelDetailActivity(1, position);
								}

							});
				} else {
					helper.getView(R.id.travel_main_list_item_layout_ll_r)
							.setVisibility(View.GONE);
				}
			}
		};
		mListview.setAdapter(mAdatper);
	}

	private void startTourProListActivity(String catalName) {
		Intent intent = new Intent(TravelMainActivity.this,
				TourProductListActivity.class);
		intent.putExtra("catal.cName", catalName);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * type 0 picks the first product and any other value the second; the boxed Long is unboxed
	 * when passed on.
	 */
	private void startTravelDetailActivity(int type, int position) {
		Long pid = tours.get(position).getProductInfos()
				.get(type == 0 ? 0 : 1).getProductId();
		startTourDetailActivity(pid);
	}

	/**
	 * Runs only after banner pictures arrive, so the pager has pages when it is enabled.
	 */
	private void showBannerData() {
		infiniteLoopViewPagerAdapter = new InfiniteLoopViewPagerAdapter(
				new MyLoopViewPagerAdatper());
		infiniteLoopViewPager.setInfinateAdapter(mHandler,
				infiniteLoopViewPagerAdapter);
		infiniteLoopViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		infiniteLoopViewPager.setEnabled(true);
		infiniteLoopViewPager.setClickable(true);
	}

	/**
	 * Message 0 advances one page with animation and schedules the next advance; clearing isRun or
	 * setting isDown stops the loop after the current step. Message 1 schedules an advance without
	 * moving now, and message 4 opens the detail of the banner at index arg1.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				infiniteLoopViewPager.setCurrentItem(infiniteLoopViewPager
						.getCurrentItem() + 1, true);
				if (mApplication.isRun && !mApplication.isDown) {
					sendEmptyMessageDelayed(0,
							sleepTime);
				}
				break;

			case 1:
				if (mApplication.isRun && !mApplication.isDown) {
					sendEmptyMessageDelayed(0,
							sleepTime);
				}
				break;
			case 4:
				startTourDetailActivity(bannerPics.get(msg.arg1)
						.getProductInfoId());
				break;
			}
		};
	};

	private class MyLoopViewPagerAdatper extends MyPagerAdapter {

		@Override
		public int getCount() {
			// Zero pages until onSuccess delivers pictures.
			return NullU.isNull(bannerPics) ? 0 : bannerPics.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The view is added to the container here because destroyItem removes it; with no
			// pictures the method returns null.
			ImageView view = null;
			if (NullU.isNotNull(bannerPics)) {
				view = new ImageView(
						TravelMainActivity.this.getApplicationContext());
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				view.setLayoutParams(params);
				container.addView(view);

				ImageLoader.getInstance().displayImage(
						bannerPics.get(position).getImgPath(), view, options,
						animateFirstListener);

				// The listener does nothing; it only makes the image view clickable.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}

			return view;
		}
	}

	private class MyOnPageChangeListener implements MyViewPager.OnPageChangeListener {

		/**
		 * These mirror the pager's scroll states, and every branch below is empty.
		 */
		public static final int SCROLL_STATE_IDLE = 0;
		public static final int SCROLL_STATE_DRAGGING = 1;
		public static final int SCROLL_STATE_SETTLING = 2;

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case SCROLL_STATE_IDLE:

				break;

			case SCROLL_STATE_DRAGGING:

				break;

			case SCROLL_STATE_SETTLING:

				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Trace with 3 pictures: position 0 gives p 1; position 2 gives 3; position 3 gives 4,
		 * which is above 3 and becomes 1; position 5 gives 6, then 0, then 3. Taking the remainder
		 * by count*100000 keeps very large positions in range.
		 */
		@Override
		public void onPageSelected(int position) {
			int count = bannerPics.size();
			// the infinite pager repeats the banner list, so map back to a 1-based index
			int p = (position + 1) % (count * 100000);
			if (p > count) {
				p %= count;
			}
			if (p == 0) {
				p = count;
			}

			showPlayPicInd(p);
		}

	}

	@Override
	public void onClick(View v) {
		// Only the back button is wired to this listener.
		switch (v.getId()) {
		case R.id.activity_travel_main_layout_btn_back:
			finishActivity();
			break;
		}
	}

	private void showPlayPicInd(int id) {
		int count = 0;
		if (NullU.isNotNull(bannerPics)) {
			count = bannerPics.size();
		}
		// With 5 pictures on the second page this reads "2/5".
		tvBannerCount.setText(id + "/" + count);
	}

	private void initListener() {
		findViewById(R.id.activity_travel_main_layout_btn_back)
				.setOnClickListener(this);
	}

	@Override
	public void onSuccess(List<TravelPicEntity> pics) {
		L.i("获取的顶部图片列表大小："
				+ (NullU.isNotNull(pics) ? pics.size() : "0"));

		bannerPics = pics;
		// A null or empty list leaves the banner disabled and the counter untouched.
		if (NullU.isNotNull(bannerPics) && bannerPics.size() > 0) {
			showBannerData();
			showPlayPicInd(1);
		}
	}

	@Override
	public void onError(int code, String msg) {
		showTaost(msg);
	}

	@Override
	public void showProgress() {
		showDialog();
	}

	@Override
	public void hideProgress() {
		dismissDialog();
	}

	@Override
	public void onSuccessTours(List<Tour> tours) {
		// The ViewUtils call comes after updateDatas so that it works on the new rows.
		this.tours = tours;
		mAdatper.updateDatas(tours);
		ViewUtils.setListViewHeightBasedOnChildren(mListview);
	}

	/**
	 * The URI list is static and synchronized, so it is shared by every instance for the life of
	 * the process. Each URI gets the 500 ms fade only on its first successful load, and later
	 * loads show at once.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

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
}
