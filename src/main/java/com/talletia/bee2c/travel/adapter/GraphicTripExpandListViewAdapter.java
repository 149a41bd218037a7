/*
 * Feeds an ExpandableListView with a day-by-day itinerary. Each group is one TourGraphicTrip,
 * shown as a day label plus a row of text and icons built from its range list. Each child is one
 * description entry of that trip, built from plain views according to its journey class. The
 * adapter keeps the list it is given and reads it on every bind, so changes to that list appear
 * only after the list redraws. Recycled rows keep a view holder in their tag, and images load
 * asynchronously through the shared ImageLoader with the options set up in the constructor.
 */
package com.talletia.bee2c.travel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Util;
import com.talletia.etc.model.mobile.TourGraphicTrip;
import com.talletia.etc.model.mobile.TourGraphicTripDescription;
import com.talletia.etc.model.mobile.TourImageCommonItem;
import com.talletia.etc.model.mobile.TourTravelRange;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GraphicTripExpandListViewAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<TourGraphicTrip> trips;
	private Handler mHandler;
	private DisplayImageOptions options;
	/**
	 * One listener per adapter, but its record of already-shown image URIs is static, so it is
	 * shared by every adapter in the process.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public GraphicTripExpandListViewAdapter(Context context,
			List<TourGraphicTrip> graphicTrips, Handler handler) {
		this.trips = graphicTrips;
		this.context = context;
		this.mHandler = handler;
		// The same placeholder drawable covers loading, an empty URI and a failed load. RGB_565
		// stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory but
		// drops transparency.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.downloading_b)
				.showImageForEmptyUri(R.drawable.downloading_b)
				.showImageOnFail(R.drawable.downloading_b)
				// 设置图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置图片是否缓存于SD卡中(手机)
				.cacheOnDisc(true)
				// 设置图片的解码配置
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getGroupCount() {
		// A null list gives zero groups, so the list shows empty instead of throwing.
		return NullU.isNotNull(trips) ? trips.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Yields the size of the trip's description list, or 0 when the list, the trip or its
		// descriptions are null. An out-of-range groupPosition still throws from List.get.
		return (!NullU.isNull(trips)
				&& !NullU.isNull(trips.size() == 0)
				&& !NullU.isNull(trips
						.get(groupPosition))
				&& !NullU.isNull(trips.get(groupPosition).getTwxcDesc())) ? trips.get(groupPosition)
				.getTwxcDesc().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns null only when the whole list is null; a bad index throws
		// IndexOutOfBoundsException.
		return NullU.isNull(trips) ? null : trips.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return (!NullU.isNull(trips) && !NullU.isNull(trips.get(groupPosition)) && !NullU
				.isNull(trips.get(groupPosition).getTwxcDesc())
				&& !NullU.isNull(trips.get(groupPosition).getTwxcDesc()
						.get(childPosition)) ? trips.get(groupPosition)
				.getTwxcDesc().get(childPosition)
				: null);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GraphicGroupViweHolder vh;
		// Inflates only when no recycled row is offered; the holder caches the findViewById
		// lookups so reused rows skip them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tour_graphic_trip_expand_list_item, null);
			vh = new GraphicGroupViweHolder();
			vh.tvDayNum = (TextView) convertView
					.findViewById(R.id.tour_graphic_trip_expand_list_item_tv_day_num);
			vh.ll = (LinearLayout) convertView
					.findViewById(R.id.tour_graphic_trip_expand_list_item_ll);
			vh.ivExpand = (ImageView) convertView
					.findViewById(R.id.tour_graphic_trip_expand_list_item_iv_expand);
			convertView.setTag(vh);
		} else {
			vh = (GraphicGroupViweHolder) convertView.getTag();
		}
		int expResId;
		// The arrow is chosen on every bind because a recycled row may come from a group in the
		// opposite state.
		if (isExpanded) {
			expResId = R.drawable.arrow_close;
		} else {
			expResId = R.drawable.arrow_expand;
		}
		vh.ivExpand.setImageResource(expResId);
		// The day label is 1-based: group 0 shows "D1" and group 4 shows "D5".
		vh.tvDayNum.setText("D" + (groupPosition + 1));

		// No null check is needed here: this runs only when getGroupCount is above 0, and that
		// requires a non-null list.
		TourGraphicTrip trip = trips.get(groupPosition);
		List<TourTravelRange> xcqj = trip.getXcqj();
		addJourneiesView(vh.ll, xcqj);
		return convertView;
	}

	/**
	 * Appends one view per range entry, in list order. A "transport" entry becomes black 14sp text
	 * of getXcxx. A "place" entry becomes an icon chosen by getXcxx. Entries of any other type add
	 * nothing.
	 */
	private void addJourneiesView(LinearLayout ll, List<TourTravelRange> xcqj) {
		// The container may belong to a recycled row that still holds the previous group's views;
		// without clearing, views would pile up on each bind.
		ll.removeAllViews();
		if (!NullU.isNull(xcqj)) {
			for (int i = 0; i < xcqj.size(); i++) {
				TourTravelRange journey = xcqj.get(i);
				String type = journey.getType();
				L.i("type:" + type);
				if (type.equals("transport")) {
					TextView tvCity = new TextView(context);
					tvCity.setTextSize(14);
					tvCity.setTextColor(Color.BLACK);
					tvCity.setText(journey.getXcxx());
					LinearLayout.LayoutParams tvPara = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					ll.addView(tvCity, tvPara);
				} else if (type.equals("place")) {
					String imageType = journey.getXcxx();
					ImageView iv = new ImageView(context);
					LinearLayout.LayoutParams ivPara = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// For example, a "place" entry whose getXcxx is "bus" adds the bus drawable.
					if (imageType.equals("train")) {
						iv.setImageResource(R.drawable.train);
					} else if (imageType.equals("hight_rail")) {
						iv.setImageResource(R.drawable.hight_rail);
					} else if (imageType.equals("taxi")) {
						iv.setImageResource(R.drawable.taxi);
					} else if (imageType.equals("ship")) {
						iv.setImageResource(R.drawable.ship);
					} else if (imageType.equals("bus")) {
						iv.setImageResource(R.drawable.bus);
					}
					// Added even when no value matched, which leaves an ImageView with no drawable
					// in the row.
					ll.addView(iv, ivPara);
				}
			}
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		GraphicGroupChildViewHolder vh;
		// Only a reused row needs clearing further down; a freshly inflated container starts
		// empty.
		if (NullU.isNull(convertView)) {
			convertView = LayoutInflater
					.from(context)
					.inflate(
							R.layout.tour_graphic_trip_expand_list_item_child_layout,
							null);
			vh = new GraphicGroupChildViewHolder();
			vh.ll = (LinearLayout) convertView
					.findViewById(R.id.tour_graphic_trip_expand_list_item_child_layout_ll);
			convertView.setTag(vh);
		} else {
			vh = (GraphicGroupChildViewHolder) convertView.getTag();
			// Removes the previous child's dynamically added views before this child's content is
			// built.
			vh.ll.removeAllViews();
		}
		TourGraphicTripDescription desc = trips.get(groupPosition)
				.getTwxcDesc().get(childPosition);
		// Indent for the header text and for the pictures, converted from 20 through
		// DimenUtils.dip2px.
		int leftMargin = DimenUtils.dip2px(context, 20);
		// Only classes 2, 3 and 6 build content; any other number leaves the cleared row empty. A
		// null or non-numeric value makes parseInt throw NumberFormatException.
		switch (Integer.parseInt(desc.getJourneyClass())) {
		case 2:// 住宿
		{
			// Header block. RelativeLayout places both the icon and the text at its top-left, so
			// the text's left margin keeps it clear of the icon.
			RelativeLayout rlBed = new RelativeLayout(context);
			ImageView ivBed = new ImageView(context);
			ivBed.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			ivBed.setImageResource(R.drawable.chart);
			RelativeLayout.LayoutParams ivBedPara = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlBed.addView(ivBed, ivBedPara);

			TextView tvBed = new TextView(context);
			tvBed.setTextSize(14);
			// The label and the description are passed with a matching colour array, black then
			// gray.
			String[] strsBed = { "住宿：\n", desc.getJourneyDesc() };
			int[] colors = { Color.BLACK, Color.GRAY };
			Util.setColorText(tvBed, strsBed, colors);
			RelativeLayout.LayoutParams tBedPara = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tBedPara.setMargins(leftMargin, 0, 0, 0);
			rlBed.addView(tvBed, tBedPara);

			vh.ll.addView(rlBed);
			// Each image adds a 300×200 dp picture followed by a full-width, centred caption,
			// stacked in list order.
			if (NullU.isNotNull(desc.getListImgs())) {
				List<TourImageCommonItem> images = desc.getListImgs();
				for (int i = 0; i < images.size(); i++) {
					TourImageCommonItem im = images.get(i);
					ImageView ivPic = new ImageView(context);
					// FIT_XY stretches the bitmap to fill the view regardless of aspect ratio.
					ivPic.setScaleType(ImageView.ScaleType.FIT_XY);
					RelativeLayout.LayoutParams ivPara = new RelativeLayout.LayoutParams(
							DimenUtils.dip2px(context, 300),
							DimenUtils.dip2px(context, 200));
					// Padding rather than a margin: the 20 dp indent is taken from inside the 300
					// dp width, and the picture is stretched into what remains.
					ivPic.setPadding(leftMargin, 0, 0, 0);
					// Returns at once; the placeholder shows until the bitmap arrives, then the
					// listener may fade it in.
					ImageLoader.getInstance().displayImage(
							im.getImgPath(),
							ivPic, options, animateFirstListener);
					vh.ll.addView(ivPic, ivPara);

					String showText = im.getImgDesc();
					TextView tvPicDesc = new TextView(context);
					tvPicDesc.setTextSize(14);
					tvPicDesc.setTextColor(Color.BLACK);
					tvPicDesc.setText(showText);
					RelativeLayout.LayoutParams tPicDescPara = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					tvPicDesc.setGravity(Gravity.CENTER);
					vh.ll.addView(tvPicDesc, tPicDescPara);
				}
			}
		}
		break;
		// Meal entry: the same header layout with its own label, and no pictures.
		case 3:// 三餐
		{
			RelativeLayout rlEat = new RelativeLayout(context);
			ImageView ivEat = new ImageView(context);
			ivEat.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			ivEat.setImageResource(R.drawable.chart);
			RelativeLayout.LayoutParams ivEatPara = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlEat.addView(ivEat, ivEatPara);

			TextView tvEat = new TextView(context);
			tvEat.setTextSize(14);
			String[] strsEat = { "三餐：\n", desc.getJourneyDesc() };
			int[] colors = { Color.BLACK, Color.GRAY };
			Util.setColorText(tvEat, strsEat, colors);
			RelativeLayout.LayoutParams tEatPara = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tEatPara.setMargins(leftMargin, 0, 0, 0);
			rlEat.addView(tvEat, tEatPara);

			vh.ll.addView(rlEat);
		}
		break;
		// Itinerary description: the same header as case 2 followed by the same
		// picture-and-caption loop.
		case 6:// 行程描述
		{
			RelativeLayout rlDesc = new RelativeLayout(context);
			ImageView ivDes = new ImageView(context);
			ivDes.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			ivDes.setImageResource(R.drawable.chart);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlDesc.addView(ivDes, params);

			TextView tvDesc = new TextView(context);
			tvDesc.setTextSize(14);
			String[] strsDesc = { "行程描述：\n", desc.getJourneyDesc() };
			int[] colors = { Color.BLACK, Color.GRAY };
			Util.setColorText(tvDesc, strsDesc, colors);
			RelativeLayout.LayoutParams tPara = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tPara.setMargins(leftMargin, 0, 0, 0);
			rlDesc.addView(tvDesc, tPara);

			vh.ll.addView(rlDesc);
			if (NullU.isNotNull(desc.getListImgs())) {
				List<TourImageCommonItem> images = desc.getListImgs();
				for (int i = 0; i < images.size(); i++) {
					TourImageCommonItem im = images.get(i);
					ImageView ivPic = new ImageView(context);
					ivPic.setScaleType(ImageView.ScaleType.FIT_XY);
					RelativeLayout.LayoutParams ivPara = new RelativeLayout.LayoutParams(
							DimenUtils.dip2px(context, 300),
							DimenUtils.dip2px(context, 200));
					ivPic.setPadding(leftMargin, 0, 0, 0);
					ImageLoader.getInstance().displayImage(
							im.getImgPath(),
							ivPic, options, animateFirstListener);
					vh.ll.addView(ivPic, ivPara);

					String showText = im.getImgDesc();
					TextView tvPicDesc = new TextView(context);
					tvPicDesc.setTextSize(14);
					tvPicDesc.setTextColor(Color.BLACK);
					tvPicDesc.setText(showText);
					RelativeLayout.LayoutParams tPicDescPara = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					tvPicDesc.setGravity(Gravity.CENTER);
					vh.ll.addView(tvPicDesc, tPicDescPara);
				}
			}
		}
		break;
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Fades an image in only the first time its URI is displayed in this process; later displays
	 * of the same URI, for example after scrolling back, appear without animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * The synchronized wrapper guards concurrent contains/add calls. The list gains one entry
		 * per distinct URI, and the shown code never clears it.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means nothing was loaded, so there is nothing to animate.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// 500 ms fade. The URI is recorded right after, so the next completion for the
					// same URI skips the animation.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Caches the day label, the range container and the expand arrow of a group row.
	 */
	class GraphicGroupViweHolder {
		TextView tvDayNum;
		LinearLayout ll;
		ImageView ivExpand;
	}

	/**
	 * Caches the container that getChildView clears and refills on every bind.
	 */
	class GraphicGroupChildViewHolder {
		LinearLayout ll;

	}
}
