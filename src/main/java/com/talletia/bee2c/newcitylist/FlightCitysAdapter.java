/*
 * Backs a PinnedHeaderListView of city names grouped into sections. mSections holds each section's
 * label, and mPositions holds the index of the first item in that section, in ascending order.
 * getView shows an inline header only on a section's first row. The pinned header at the top is
 * handled separately: onScroll asks the list to reconfigure it, and the list calls back into
 * getPinnedHeaderState and configurePinnedHeader. The marker labels #, $ and % are replaced with
 * fixed display titles.
 */
package com.talletia.bee2c.newcitylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.newcalendar.PinnedHeaderListView;

import java.util.Arrays;
import java.util.List;

public class FlightCitysAdapter extends BaseAdapter implements SectionIndexer,PinnedHeaderListView.PinnedHeaderAdapter,AbsListView.OnScrollListener {

	private List<String> mDatas;
	private List<String> mSections;
	private LayoutInflater inflater;
	private List<Integer> mPositions;
	/**
	 * Compared in getPinnedHeaderState; -1 means no position is set.
	 */
	private int mLocationPosition = -1;

	public FlightCitysAdapter(Context context, List<String> datas, List<String> sections, List<Integer> positions) {
		inflater = LayoutInflater.from(context);
		mDatas = datas;
		mSections = sections;
		mPositions = positions;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FlightCitysViewHolder vh = null;
		int section = getSectionForPosition(position);
		if (convertView == null) {
			vh = new FlightCitysViewHolder();
			convertView = inflater.inflate(R.layout.pinned_listview_item, null);
			vh.mHeaderParent = (LinearLayout) convertView
					.findViewById(R.id.pinned_listview_item_header_parent);
			vh.mHeadText = (TextView) convertView
					.findViewById(R.id.pinned_listview_item_header_text);
			vh.textView = (TextView) convertView
					.findViewById(R.id.friends_item);
			convertView.setTag(vh);

		} else {
			vh = (FlightCitysViewHolder) convertView.getTag();
		}
		// A row whose index equals its section's start shows the header. A section of -1 maps to
		// -1, so such a row never does.
		if (getPositionForSection(section) == position) {
			vh.mHeaderParent.setVisibility(View.VISIBLE);
			String title = getShowPinnnedInfo(mSections.get(section));
			vh.mHeadText.setText(title);
		} else {
			vh.mHeaderParent.setVisibility(View.GONE);
		}
		vh.textView.setText(mDatas.get(position));
		return convertView;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Lets the list move or redraw its pinned header whenever the first visible row changes.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}

	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Returns 0 for no pinned header, 2 on a section's last row so the next header can push it
		// up, and 1 otherwise. For example, with mPositions [0,5,9], position 4 gives 2, position
		// 3 gives 1, and position 10 gives 1 because there is no next section.
		int realPosition = position;
        if (realPosition < 0
                || (mLocationPosition != -1 && mLocationPosition == realPosition)) {
            return 0;
        }

        mLocationPosition = -1;
        int section = getSectionForPosition(realPosition);
        int nextSectionPosition = getPositionForSection(section + 1);
        // last item of a section: header is pushed up
        if (nextSectionPosition != -1
                && realPosition == nextSectionPosition - 1) {
            return 2;
        }

        return 1;
	}

	private String getShowPinnnedInfo(String title){
		if(title == null){
			return "";
		}
		else{
			if("#".equals(title)){
				// The three symbol labels are markers for special groups and get fixed titles
				// here; every other label is shown as it is.
				title = "定位";
			}
			else if("$".equals(title)){
				title = "历史";
			}
			else if("%".equals(title)){
				title = "热门";
			}
			return title;
		}
	}
	
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int realPosition = position;
        int section = getSectionForPosition(realPosition);
        // Looks up the label of the section containing the first visible row.
        String title = (String) getSections()[section];
        title = getShowPinnnedInfo(title);
        ((TextView) header.findViewById(R.id.pinned_list_header_text)).setText(title);
	}

	@Override
	public Object[] getSections() {
		return mSections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		// Returning -1 for an out-of-range section lets callers detect that there is no next
		// section.
		if (section < 0 || section >= mSections.size()) {
			return -1;
		}
		return mPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		if(position < 0 || position>=getCount()){
			return -1;
		}
        // Requires mPositions to be sorted ascending. On a miss, binarySearch returns -(insertion
        // point)-1, so -index-2 gives the section that starts before the position. With mPositions
        // [0,5,9], position 7 gives -3 and then section 1; position 5 gives section 1 directly.
        int index = Arrays.binarySearch(mPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
	}
	
	/**
	 * Caches the row's views in the convertView tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	class FlightCitysViewHolder{
		LinearLayout mHeaderParent;
    	TextView mHeadText;
    	TextView textView;
	}

	

}
