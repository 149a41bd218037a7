package com.talletia.bee2c.common.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenretec.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.NullU;

import java.util.ArrayList;
import java.util.List;

public class BannerDetailActivity extends Bee2cBaseActivity {
	public static final String DATA = "data";

	private DisplayImageOptions options;

	private ListView mListview;

	private CommonAdapter<Integer> adapter;

	private List<Integer> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner_detail_layout);
		// The loading, empty-URI and failure states all show the same transparent drawable; images
		// are cached in memory and on disc and decoded as RGB_565, which uses two bytes per pixel.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.rect_transparent_bg)
				.showImageForEmptyUri(R.drawable.rect_transparent_bg).showImageOnFail(R.drawable.rect_transparent_bg)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		int[] ds = getIntent().getIntArrayExtra(DATA);
		if (NullU.isNull(ds) || ds.length == 0) {
			finishActivity();
			return;
		}

		// The adapter takes a List, so the array is copied in order and row i shows ds[i].
		datas = new ArrayList<Integer>();
		for (int i = 0; i < ds.length; i++) {
			datas.add(ds[i]);
		}

		mListview = (ListView) findViewById(R.id.activity_banner_detail_lv);
		adapter = new CommonAdapter<Integer>(this, datas, R.layout.banner_detail_list_item) {

			@Override
			public void convert(ViewHolder helper, Integer item) {
				ImageView iv = (ImageView) helper.getView(R.id.banner_detail_list_item_iv);
				// item is a drawable resource id
				String url = "drawable://" + item;
				ImageLoader.getInstance().displayImage(url, iv, options);
			}

		};
		mListview.setAdapter(adapter);

	}
}
