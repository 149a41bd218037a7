/*
 * Shows the tour products of one catalog. The catalog name from the Intent is both the screen
 * title and the query passed to a TourProductListPresenterImpl, whose success callback replaces
 * the product list given to a CommonAdapter. Each row loads its first image through Universal
 * Image Loader and shows the name, the preferential and market prices and the sales count. The
 * order button and the image both open TourDetailActivity for that product, but only when
 * AppConfigBiz reports tours as configured for the account.
 */
package com.talletia.bee2c.travel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.mvpview.ITourProductListView;
import com.talletia.bee2c.presenter.TourProductListPresenter;
import com.talletia.bee2c.presenter.impl.TourProductListPresenterImpl;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.view.PressView;
import com.talletia.etc.model.mobile.TourProductCatal;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TourProductListActivity extends Bee2cBaseActivity implements
		ITourProductListView, View.OnClickListener {

	public static final String CATAL_NAME = "catal.cName";
	private PressView backPress;
	private TextView tvTitle;
	private ListView mListView;
	private List<TourProductCatal> catals;
	private CommonAdapter<TourProductCatal> commonAdapter;
	private String catalName;
	private DisplayImageOptions options;
	/**
	 * One listener is shared by every row's image load, so the fade-in happens only on an image's
	 * first display.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour_product_list_layout);
		getData();
		initView();
		initListener();
	}

	private void getData() {
		// The same placeholder drawable covers loading, an empty URI and a failed load; images are
		// cached in memory and on disc, and RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.downloading_b)
				.showImageForEmptyUri(R.drawable.downloading_b)
				.showImageOnFail(R.drawable.downloading_b).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The name is logged and sent as the presenter query before initView sets it as the title.
		catalName = getIntent().getStringExtra(CATAL_NAME);
		L.i(catalName);
		TourProductListPresenter presenter = new TourProductListPresenterImpl(
				this);
		presenter.getTourProductList(catalName);

	}

	private void initView() {
		backPress = (PressView) findViewById(R.id.activity_tour_pro_list_layout_pv_back);
		tvTitle = (TextView) findViewById(R.id.activity_tour_pro_list_layout_tv_title);
		tvTitle.setText(catalName);
		mListView = (ListView) findViewById(R.id.activity_tour_pro_list_layout_lv_pro_list);
		commonAdapter = new CommonAdapter<TourProductCatal>(this, catals,
				R.layout.tour_product_list_item_layout) {

			@Override
			public void convert(ViewHolder helper, TourProductCatal item) {
				ImageView ivPic = (ImageView) helper
						.getView(R.id.tour_product_catal_list_item_layout_iv_l);
				ImageLoader.getInstance().displayImage(
						item.getFirstImgPath(), ivPic, options,
						animateFirstListener);
				helper.setText(
						R.id.tour_product_catal_list_item_layout_tv_l_detail,
						item.getProductName());
				helper.setText(
						R.id.tour_product_catal_list_item_layout_tv_l_final_price,
						"￥" + item.getPreferentialPrice());
				helper.setText(
						R.id.tour_product_catal_list_item_layout_tv_l_price,
						"￥" + item.getMarketPrice());
				helper.setText(
						R.id.tour_product_catal_list_item_layout_tv_l_sale_count,
						"已售" + item.getSales());
				Button btnOrder = helper
						.getView(R.id.tour_product_catal_list_item_layout_btn_order);
				// The row's position is captured once per bind and later indexes catals to find
				// the product to open.
				final int position = helper.getPosition();
				btnOrder.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startTourProDetailActivity(position);
					}
				});
				ivPic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startTourProDetailActivity(position);
					}
				});
			}
		};
		mListView.setAdapter(commonAdapter);
	}

	private void startTourProDetailActivity(int position) {
		// 权限判断
		if(!AppConfigBiz.getInstance().tourIsConfiged()){
			showTaost("该账号没有预订该产品权限！");
			return;
		}
		// Only the product id is passed, under "pid".
		Intent intent = new Intent(this, TourDetailActivity.class);
		intent.putExtra("pid",
				catals.get(position).getProductId());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void initListener() {
		backPress.setOnClickListener(this);
	}

	/**
	 * Each result replaces the whole list rather than appending, and catals is kept so row clicks
	 * can look up products by position.
	 */
	@Override
	public void success(List<TourProductCatal> infos) {
		catals = infos;
		commonAdapter.updateDatas(catals);
	}

	@Override
	public void error(int code, String msg) {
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_tour_pro_list_layout_pv_back:
			finishActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Fades an image in over 500 ms after it loads, but only the first time its URI completes;
	 * later loads of the same URI, such as rows scrolling back into view, appear at once.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Because the list is static and synchronized, all instances of the listener share it, and
		 * it lasts as long as the class stays loaded; it only grows, by one entry per distinct
		 * URI.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means nothing was loaded, so there is no animation and no record; a
			// later successful load of that URI still fades in.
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
