/*
 * Builds a horizontal, vertically centred row of facility icons from a code string. Each
 * setFacilitys overload searches the string for fixed code substrings. For each code it finds, it
 * calls addFacilityView, which appends a centred ImageView. The leftMargin field is set by the
 * three-argument overload and read when each icon is added. Icons always follow the fixed check
 * order, whatever order the codes take in the string. Each call appends to the children already
 * present and removes none.
 */
package com.talletia.bee2c.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenretec.android.R;
import com.talletia.bee2c.util.NullU;

public class HotelFacilityLayout extends LinearLayout {

	/**
	 * Each code is found by String.contains, so it may sit anywhere in the input, with or without
	 * separators.
	 */
	private static final String WIFI = "100";
	private static final String PARK = "102";
	private static final String GYM = "103";
	private static final String INTERNET = "101";
	private static final String RESTRUANT = "105";
	private static final String MEETING_ROOM = "106";

	/**
	 * Left margin, in pixels, given to each icon after the first; stays 0 until the three-argument
	 * setFacilitys sets it.
	 */
	private int leftMargin = 0;

	/**
	 * Holds the flag from the last three-argument setFacilitys call.
	 */
	private boolean isShowNetAndPark = false;

	public HotelFacilityLayout(Context context) {
		super(context);
		init();
	}

	public HotelFacilityLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	/**
	 * Adds an icon for every code found, spaced by whatever leftMargin is currently stored. It
	 * returns without adding anything when NullU.isNull holds for the string or the string is
	 * empty.
	 */
	public void setFacilitys(String facility) {
		if (NullU.isNull(facility) || facility.length() == 0) {
			return;
		}
		if (facility.contains(WIFI)) {
			addFacilityView(R.drawable.icon_freewifi);
		}

		if (facility.contains(PARK)) {
			addFacilityView(R.drawable.park);
		}

		if (facility.contains(GYM)) {
			addFacilityView(R.drawable.gym);
		}

		if (facility.contains(RESTRUANT)) {
			addFacilityView(R.drawable.restaurant);
		}

		if (facility.contains(MEETING_ROOM)) {
			addFacilityView(R.drawable.meeting_room);
		}
		if(facility.contains(INTERNET)){
			addFacilityView(R.drawable.internet);
		}

	}

	/**
	 * Stores the margin before any icon is added, so this call's icons use the new spacing. When
	 * isShowNetAndPark is true, only the wifi and parking icons can appear.
	 */
	public void setFacilitys(String facility, int leftMargin,
                             boolean isShowNetAndPark) {
		if (NullU.isNull(facility) || facility.length() == 0) {
			return;
		}
		
		this.isShowNetAndPark = isShowNetAndPark;
		this.leftMargin = leftMargin;

		if (facility.contains(WIFI)) {
			addFacilityView(R.drawable.icon_freewifi);
		}

		if (facility.contains(PARK)) {
			addFacilityView(R.drawable.park);
		}

		if(!isShowNetAndPark){
			if (facility.contains(GYM)) {
				addFacilityView(R.drawable.gym);
			}

			if (facility.contains(RESTRUANT)) {
				addFacilityView(R.drawable.restaurant);
			}

			if (facility.contains(MEETING_ROOM)) {
				addFacilityView(R.drawable.meeting_room);
			}
			if(facility.contains(INTERNET)){
				addFacilityView(R.drawable.internet);
			}
		}
	}

	private void addFacilityView(int imageid) {
		ImageView iv = new ImageView(getContext());
		
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centres the icon within its slot.
		params.gravity = Gravity.CENTER;
		
		// Only later children get the margin, so the space falls between icons: three icons with
		// leftMargin 10 get margins 0, 10 and 10.
		if(getChildCount()!=0){
			params.leftMargin = leftMargin;
		}
		
		iv.setImageResource(imageid);
		addView(iv, params);
	}

	/**
	 * Both constructors call this, so the row is horizontal and centred vertically however the
	 * view is created.
	 */
	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}
}
