/*
 * Shows a swipeable, full-screen gallery of hotel pictures passed in the launching intent, opening
 * at a chosen index and closing when a picture is tapped. onCreate calls initData to read the
 * "pics" list and start index and to build the image options, then sets the pager's adapter and
 * keeps an "n/total" counter in step through a page-change listener. If the list is null or empty,
 * finishActivity is called and setup stops early, so the adapter and listener only run with a
 * non-empty list.
 */
package com.talletia.bee2c.hotel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.etc.model.mobile.MobileHotelPic;

import java.util.ArrayList;

public class HotelPicsSingleShowActivity extends Bee2cBaseActivity{
	/**
	 * Intent extra key for the zero-based index of the first picture to show; it defaults to 0
	 * when absent.
	 */
	public static final String IND = "ind";
	private ViewPager mPager;
	private TextView tvInd;
	private ArrayList<MobileHotelPic> pics;
	private int defaultShowInd = 0;
	private DisplayImageOptions options;
	 
	 PagerAdapter pagerAdapter = new PagerAdapter() {
		 
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so an identity check
			// is enough.
			return view == object;
		}
		
		public int getCount() {
			return pics.size();
		}
		
		public void destroyItem(ViewGroup container,int position,Object object) {
			// Removes the page view the pager has dropped, so only the pages it keeps stay
			// attached.
			container.removeView((View)object);
		}
		
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		public Object instantiateItem(ViewGroup container,int position) {
			ImageView image = new ImageView(HotelPicsSingleShowActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// Loads the large picture into the new view off the main thread; the options built in
			// initData show a placeholder while loading, when the URL is empty and on failure.
			ImageLoader.getInstance().displayImage(pics.get(position).getBigPicUrl(), image, options);
			
			container.addView(image);
			image.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finishActivity();
				}
			});
			return image;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_pics_single_show);
		initData();
		// initData has already called finishActivity here, but returning also stops initView from
		// running with no pictures.
		if((pics == null) || (pics.size() == 0)) {
			return;
		}
		initView();
		initListener();
	}
	
	
	private void initData() {
		Intent intent = getIntent();
		pics = (ArrayList<MobileHotelPic>)intent.getSerializableExtra("pics");
		defaultShowInd = intent.getIntExtra(IND, 0);
		if((pics == null) || (pics.size() == 0)) {
			finishActivity();
		} else {
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_failedd) // resource or drawable
			.showImageForEmptyUri(R.drawable.image_failedd) // resource or drawable
			.showImageOnFail(R.drawable.image_failedd) // resource or drawable
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
	}
	
	private void initView() {
		mPager = (ViewPager)findViewById(R.id.activity_hotel_pics_single_show_vp);
		tvInd = (TextView)findViewById(R.id.activity_hotel_pics_single_show_tv_ind);
		
		mPager.setAdapter(pagerAdapter);
		// Page 0 is the pager's default, so only a non-zero index needs moving to.
		if(defaultShowInd != 0) {
			mPager.setCurrentItem(defaultShowInd);
		}
		// Integer addition runs before string concatenation, so index 2 of 5 pictures shows "3/5".
		tvInd.setText(defaultShowInd + 1 + "/" + pics.size());
	}
	
	private void initListener() {
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Same one-based counter as in initView, updated when the user swipes.
				tvInd.setText(position + 1 + "/" + pics.size());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
}
