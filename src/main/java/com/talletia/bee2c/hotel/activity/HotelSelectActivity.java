/*
 * Lists hotel promotions fetched in the background and opens the detail screen for the one tapped.
 * onCreate reads the company flag and coordinates, builds thumbnail options and starts
 * HotelPromotionTask before initView creates the adapter. The task's onPostExecute runs on the
 * main thread after onCreate returns, so the adapter exists by then. The result goes to the
 * adapter and decides whether the empty-state layout shows, and tapping that layout fetches again.
 * An item tap builds a one-night query for that promotion's city and hotel name and sends it with
 * the coordinates to HotelDetailActivity.
 */
package com.talletia.bee2c.hotel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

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
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.PressView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileHotelPromotion;
import com.talletia.etc.model.mobile.MobileHotelQueryParam;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class HotelSelectActivity extends Bee2cBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private PressView backPress;
	private ListView listView;
	private CommonAdapter<MobileHotelPromotion> mAdapter;
	private DisplayImageOptions options;
    /**
     * One listener is shared by every row, so each thumbnail URL fades in only the first time it
     * loads.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private RelativeLayout rlNoData;
    private List<MobileHotelPromotion> promotions;
    
    private HotelPromotionTask hotelPromotionTask;
    private boolean isCompany;
    private MobileHotelQueryParam queryParam;
    /**
     * Both coordinates stay 0.0 when the intent has no extras and are only passed on to the next
     * screen.
     */
    private double latitude = 0.0;
	private double longitude = 0.0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_select_layout);
		getData();
		initView();
		initListener();
	}
	
	private void getData() {
		Intent intent = getIntent();
		// When the flag is absent, the screen treats the user as a company user.
		isCompany = intent.getBooleanExtra("iscompany", true);
		latitude = intent.getDoubleExtra("latitude", 0);
		longitude = intent.getDoubleExtra("longitude", longitude);
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.downloading_b) // resource or drawable
			.showImageForEmptyUri(R.drawable.downloading_b) // resource or drawable
			.showImageOnFail(R.drawable.downloading_b) // resource or drawable
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
		requestHotelPromotions();
	}
	
	/**
	 * Used both on start and when the empty-state layout is tapped to retry.
	 */
	private void requestHotelPromotions() {
		showDialog();
		// Cancels a task that is still running so two fetches can't both write promotions; a
		// cancelled AsyncTask does not reach onPostExecute.
		stopAsyncTask(hotelPromotionTask);
		// The session id comes from MyApplication.loginNewResult and is read now on the main
		// thread, not inside the task.
		hotelPromotionTask = new HotelPromotionTask(MyApplication.loginNewResult.getMessage());
		hotelPromotionTask.execute();
	}
	
	/**
	 * Only cancels a task that exists and has not finished; cancel(true) may also interrupt its
	 * background thread.
	 */
	private void stopAsyncTask(AsyncTask<?, ?, ?> task){
        if(task!=null&&task.getStatus()!=AsyncTask.Status.FINISHED){
            try {
                task.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	private void initView(){
		backPress = (PressView)findViewById(R.id.activity_hotel_select_layout_pressview);
		listView = (ListView)findViewById(R.id.activity_hotel_select_layout_listview);
		rlNoData = (RelativeLayout)findViewById(R.id.activity_hotel_select_layout_rl_nodata);
		
		mAdapter = new CommonAdapter<MobileHotelPromotion>(this, promotions, R.layout.hotel_select_list_item_layout) {

			@Override
			public void convert(ViewHolder helper, MobileHotelPromotion item) {
				ImageView ivBg = (ImageView) helper.getView(R.id.hotel_select_list_item_layout_iv_bg);
				ImageLoader.getInstance().displayImage(item.getPicture(),ivBg,options, animateFirstListener);
				// City and hotel name share one line, separated by four spaces.
				helper.setText(R.id.hotel_select_list_item_layout_tv_hotel_name,item.getCityName() + "    " + item.getHotelName());
				helper.setText(R.id.hotel_select_list_item_layout_tv_hotel_add,item.getAddress());
				// Appending an empty string turns the numeric price into the text the view shows.
				helper.setText(R.id.hotel_select_list_item_layout_tv_price,item.getPromotionPrice()+"");
				String star = item.getStars();
				// Float.parseFloat throws on null or non-numeric text, so such a value shows no
				// stars.
				float s = 0f;
				if (star != null) {
					try {
						s = Float.parseFloat(star);
					} catch (NumberFormatException e) {
						s = 0f;
					}
				}
				RatingBar ratingBar = (RatingBar) helper.getView(R.id.hotel_select_list_item_layout_ratingbar);
				// A stars value of "4.5" shows four and a half stars.
				ratingBar.setRating(s);
				// Makes the bar display only: a focusable or clickable child in a ListView row can
				// take the touch from the row and stop onItemClick from firing.
				ratingBar.setEnabled(false);
				ratingBar.setFocusable(false);
				ratingBar.setClickable(false);
				ratingBar.setFocusableInTouchMode(false);
				ratingBar.clearFocus();
			}
		};
		
		listView.setAdapter(mAdapter);
	}
	
	private void initListener(){
		backPress.setOnClickListener(this);
		rlNoData.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}
	
	private void showNoDataLayout(){
    	// A null list, for example after a failed fetch, counts as empty and shows the retry
    	// layout.
    	if(NullU.isNull(promotions)||promotions.size()==0){
    		rlNoData.setVisibility(View.VISIBLE);
    	}else{
    		rlNoData.setVisibility(View.GONE);
    	}
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activity_hotel_select_layout_pressview:
			finishActivity();
			break;
		case R.id.activity_hotel_select_layout_rl_nodata:
			requestHotelPromotions();
			break;	
		default:
			break;
		}

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Order matters: startHotelDetailActivity puts queryParam into the intent, so it must be
		// built first.
		preparedSearchParam(position);
		startHotelDetailActivity(position);
	}
	
	private void preparedSearchParam(int position) {
		queryParam = new MobileHotelQueryParam();
		
		Date checkInDate = new Date(DateU.getTodayZero());
		// The query covers one night, from the check-in date to one day later.
		Date checkOutDate = DateU.addDay(checkInDate, 1);
		
		queryParam.setCheckInDate(checkInDate);
		queryParam.setCheckOutDate(checkOutDate);
		// position indexes promotions, the same list the adapter was last given in onPostExecute.
		MobileHotelPromotion pro = promotions.get(position);
		queryParam.setCityName(pro.getCityName());
		queryParam.setKeyword(pro.getHotelName());
	}
	
	private void startHotelDetailActivity(int position) {
		MobileHotelPromotion pro = promotions.get(position);
		Intent intent = new Intent(this, HotelDetailActivity.class);
		// Passes the query, coordinates, hotel id and picture URL to the detail screen under these
		// keys.
		intent.putExtra("hotel.query.message", queryParam);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		intent.putExtra("hotelId",pro.getHotelInfoId());
		intent.putExtra("big.pic",pro.getPicture());
		
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	/**
	 * Sends queryParam with the company flag and coordinates to HotelSearchListActivity;
	 * queryParam must already be built, or a null query is sent.
	 */
	private void startHotelSearchActivity(int position) {
		Intent intent = new Intent(this, HotelSearchListActivity.class);
		intent.putExtra("hotel.query.message", queryParam);
		intent.putExtra("iscompany", isCompany);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	class HotelPromotionTask extends AsyncTask<Void, Void, List<MobileHotelPromotion>> {
		private String sessionID;
		
		public HotelPromotionTask(String sessionID) {
			super();
			this.sessionID = sessionID;
		}

		@Override
		protected List<MobileHotelPromotion> doInBackground(Void... params) {
			List<MobileHotelPromotion> list = null;
			try {
				// Any exception is printed and leaves list null, which onPostExecute reports as an
				// error.
				list = AgentFactory.getAgent().findHotelPromotion(null,sessionID);
			} catch (Exception e) {
				e.printStackTrace();
            }
			return list;
		}
		
		@Override
        protected void onPostExecute(List<MobileHotelPromotion> result) {
			// A null result shows an error message but still falls through, so the adapter gets
			// null and the retry layout appears.
			if (result == null) {
				Tools.showInfo(HotelSelectActivity.this, "网络错误或服务端接口异常");
			}
			promotions = result;
			mAdapter.updateDatas(promotions);
			showNoDataLayout();
			dismissDialog();
		}
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static and synchronized, so all listeners and image-loader threads share one record of
         * shown URLs for the life of the process.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The list only grows, so when a row scrolls back into view, its image shows
				// without the 500 ms fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
