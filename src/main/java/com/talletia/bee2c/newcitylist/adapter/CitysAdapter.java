/*
 * Builds a sectioned city or station picker list whose first rows are grids and whose other rows
 * each show a single name. Row 0 holds the location grid. Row 1 holds the history grid when
 * history is non-empty, or else the hot grid, and row 2 holds the hot grid when history is
 * non-empty. Plain rows map to mDatas with an offset of 2 or 3. mSections and mPositions give each
 * section's title code and first row. getSectionForPosition, getPositionForSection and
 * getPinnedHeaderState use them to show inline headers and, through onScroll, to drive the pinned
 * header of PinnedHeaderCityListView. Each grid row hosts its own CityGridAdapter, and choiceItem
 * turns that grid's checked index back into a bean and reports it through CityAdapterInterface.
 */
package com.talletia.bee2c.newcitylist.adapter;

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
import com.talletia.bee2c.newcitylist.PinnedHeaderCityListView;
import com.talletia.bee2c.newcitylist.entity.InlandFlightCity;
import com.talletia.bee2c.newcitylist.entity.OverseaFlightCity;
import com.talletia.bee2c.util.GridViewUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.view.MyGridView;
import com.talletia.etc.model.mobile.DomesticHotel;
import com.talletia.etc.model.mobile.MobileTrainStation;

import java.util.Arrays;
import java.util.List;

public class CitysAdapter<T> extends BaseAdapter implements SectionIndexer, PinnedHeaderCityListView.PinnedHeaderAdapter,AbsListView.OnScrollListener {
	private List<T> mDatas;
	/**
	 * Section title codes; "#", "$" and "%" mark the location, history and hot sections and are
	 * turned into display titles by getShowPinnnedInfo.
	 */
	private List<String> mSections;
	/**
	 * Adapter position of each section's first row, parallel to mSections. It must be ascending
	 * because getSectionForPosition binary-searches it.
	 */
	private List<Integer> mPositions;
	private LayoutInflater inflater;
	private Context context;
	private CityAdapterInterface adapterInterface;
	
	/**
	 * getItemViewType returns this value for grid rows and 1 for name rows.
	 */
	private static final int ITEM_TYPE_LOCTION = 0;
	private static final int ITEM_TYPE_HISTORY = 1;
	private static final int ITEM_TYPE_HOT = 2;
	private static final int ITEM_TYPE_NORMAL = 3;
	private TYPE type;
	
	public static enum TYPE{
		FLIGHT_INLAND,FLIGHT_OVERSEA,HOTEL,TRAIN
	}
	/**
	 * Display titles used in place of the "#", "$" and "%" section codes.
	 */
	public static final String LOCATION = "当前";
	public static final String HISTORY = "历史";
	public static final String HOT = "热门";
	private List<T> mLocation;
	private List<T> mHistories;
	private List<T> mHots;
	/**
	 * Bean last chosen in any grid; it is handed to every grid adapter on bind so that grid can
	 * check the matching item.
	 */
	private T selectBean;
	
	public CitysAdapter(Context context, List<T> datas,List<String> sections,List<Integer> pos,TYPE type,List<T> loc,List<T> his,List<T> hots){
		this.context = context;
		inflater = LayoutInflater.from(context);
		mDatas = datas;
		mSections = sections;
		mPositions = pos;
		this.type = type;
		mLocation = loc;
		mHistories = his;
		mHots = hots;
	}
	
	public void upDatas(List<T> datas,List<String> sections,List<Integer> pos,TYPE type,List<T> loc,List<T> his,List<T> hots){
		mDatas = datas;
		mSections = sections;
		mPositions = pos;
		this.type = type;
		mLocation = loc;
		mHistories = his;
		mHots = hots;
		L.i("his size:"+(mHistories == null ? "null":mHistories.size()));
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces only the list shown in row 0, then redraws.
	 */
	public void upDataLocations(List<T> locs){
		mLocation = locs;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Each non-empty location, history or hot list adds a single row, because each is drawn as
		// one grid. Example: 20 names, 1 location, no history and 8 hots give 22 rows.
		int count = 0;
		if(mDatas != null){
			count = count+mDatas.size();
		}
		if(mLocation != null){
			if(mLocation.size() >0){
				count ++;
			}
		}
		if(mHistories != null){
			if(mHistories.size() >0){
				count ++;
			}
		}
		if(mHots != null){
			if(mHots .size() >0){
				count ++;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		//先判断是否有热门、历史或者当前定位
		Object data= null;
		// For grid rows this returns the whole list, not one element. Name rows return the element
		// at position minus 2, or minus 3 when history is non-empty. Example: with history
		// present, position 5 returns mDatas.get(2).
		if(position == 0){
			data = mLocation;
		}else if(position == 1){
			if(mHistories != null && mHistories.size() > 0){
				data = mHistories;
			}else{
				data = mHots;
			}
		}else if(position == 2){
			if(mHistories != null && mHistories.size() > 0){
				data = mHots;
			}else if(mDatas != null){
				data = mDatas.get(position-2);
			}
		}else{
			if(mDatas != null){
				data = mDatas.get(mHistories != null && mHistories.size() != 0 ? position-3 : position-2);
			}
		}
		return data;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Grid rows get 0 and name rows get 1. Both values must stay below getViewTypeCount(),
		// which is 2, so the ListView reuses each kind of view only for rows of the same kind.
		// Grid rows are positions 0 to 2 when history is non-empty, otherwise 0 to 1.
		int type = 1;
		if(mHistories != null){
			if(mHistories.size() != 0){
				if(position == 0 || 1 == position || 2 ==position){
					type = ITEM_TYPE_LOCTION;
				}
			}else{
				if(position == 0 || 1 == position){
					type = ITEM_TYPE_LOCTION;
				}
			}
		}else{
			if(position == 0 || 1 == position){
				type = ITEM_TYPE_LOCTION;
			}
		}
		return  type;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	/**
	 * Chooses the list for a grid row by the same position rules as getItem; the type argument
	 * does not change the result. Case 2 returns mHots whenever mHistories is non-null.
	 */
	private List<T> getItems(int type,int position){
		List<T> mData = null;
		switch (position) {
		case 0:
			mData = mLocation;
			break;
		case 1:
			mData = mHistories != null && mHistories.size() != 0 ? mHistories : mHots;
			break;
		case 2:
			if(mHistories != null){
				mData = mHots;
			}
			break;
		default:
			break;
		}
		return mData;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder vh;
		CityGridViewHolder gridViewHolder;
		// Both branches use the section to decide whether this row starts a section and so shows
		// an inline header.
		int section = getSectionForPosition(position);
		int itemType = getItemViewType(position);
		switch (itemType) {
			case ITEM_TYPE_LOCTION:
				if(convertView == null){
					gridViewHolder = new CityGridViewHolder();
					convertView = inflater.inflate(R.layout.pinned_listview_item_gridview, null);
					gridViewHolder.mHeaderParent = (LinearLayout) convertView.findViewById(R.id.pinned_listview_item_gridview_header_parent);
					gridViewHolder.mHeadText = (TextView) convertView.findViewById(R.id.pinned_listview_item_gridview_header_text);
					gridViewHolder.mGridView = (MyGridView) convertView.findViewById(R.id.pinned_listview_item_gridview_gv);
					// A grid adapter is created only when the view is inflated. Recycled grid rows
					// keep their adapter and receive new data below.
					CityGridAdapter<T> adapter = new CityGridAdapter<T>(context, getItems(itemType, position));
					gridViewHolder.mGridView.setAdapter(adapter);
					convertView.setTag(gridViewHolder);
				} else {
					gridViewHolder = (CityGridViewHolder) convertView.getTag();
				}
				((CityGridAdapter<T>) gridViewHolder.mGridView.getAdapter()).upDatas(getItems(itemType, position), selectBean);
				GridViewUtils.updateGridViewLayoutParams(gridViewHolder.mGridView, 3);
				CityGridAdapter gridAdapter = (CityGridAdapter) gridViewHolder.mGridView.getAdapter();
				// The listener is replaced on every bind so the captured position is the row now
				// shown; otherwise a recycled grid would report its old row to choiceItem.
				gridAdapter.setCityGridAdapterInterface(new CityGridAdapter.CityGridAdapterInterface() {
					@Override
					public void onItemChecked(int p) {
						choiceItem(position, p);
					}
				});
				// Only the first row of a section shows the inline header. For example, with
				// mPositions [0, 1, 2, 5], rows 0, 1, 2 and 5 show one, and rows 3 and 4 hide it.
				if(getPositionForSection(section) ==position){
					L.i("header position:"+position+",section:"+section);
					gridViewHolder.mHeaderParent.setVisibility(View.VISIBLE);
					String title = getShowPinnnedInfo(mSections.get(section));
					gridViewHolder.mHeadText.setText(title);
				}else{
					gridViewHolder.mHeaderParent.setVisibility(View.GONE);
				}
				break;
			default:
				if(convertView == null){
					vh = new CityViewHolder();
					convertView = inflater.inflate(R.layout.pinned_listview_item, null);
					vh.mHeaderParent = (LinearLayout) convertView.findViewById(R.id.pinned_listview_item_header_parent);
					vh.mHeadText = (TextView) convertView.findViewById(R.id.pinned_listview_item_header_text);
					vh.textView = (TextView) convertView.findViewById(R.id.friends_item);
					convertView.setTag(vh);
				}else{
					vh = (CityViewHolder) convertView.getTag();
				}
				// Same offset as getItem: position minus 3 with history, minus 2 without.
				String cityName = getText(mDatas.get(mHistories != null && mHistories.size() != 0 ? position-3 : position-2));
				
				if(getPositionForSection(section) ==position){
					L.i("header position:"+position+",section:"+section+"cName:"+cityName);
					vh.mHeaderParent.setVisibility(View.VISIBLE);
					String title = getShowPinnnedInfo(mSections.get(section));
					vh.mHeadText.setText(title);
				}else{
					vh.mHeaderParent.setVisibility(View.GONE);
					L.i("cityname:"+cityName);
				}
				vh.textView.setText(getText(mDatas.get(mHistories != null && mHistories.size() != 0 ? position-3 : position-2)));
				break;
		}
		return convertView;
	}
	/**
	 * Picks the display name by runtime type. Null and any other type give an empty string.
	 */
	private String getText(T data) {
		String s;
		if (data == null) {
			s = "";
		} else if (data instanceof InlandFlightCity) {
			InlandFlightCity sCity = (InlandFlightCity) data;
			s = sCity.getCityName();
		} else if (data instanceof OverseaFlightCity) {
			OverseaFlightCity sCity = (OverseaFlightCity) data;
			s = sCity.getCityName();
		} else if (data instanceof DomesticHotel) {
			s = ((DomesticHotel) data).getCityName();
		} else if (data instanceof MobileTrainStation) {
			s = ((MobileTrainStation) data).getStation_name();
		} else {
			s = "";
		}
		return s;
	}
	private void saveCityGridAdapter(int position, CityGridAdapter gridAdapter) {
	}

	/**
	 * Maps a grid row and the index p inside it back to a bean, following the row layout of
	 * getItems. In the location row only index 0 is accepted. For any other combination selectBean
	 * keeps its previous value, yet the listener is still called. adapterInterface is called
	 * without a null check, so setCityAdapterInterface must run before the user can check a grid
	 * item.
	 */
	protected void choiceItem(int position, int p) {
		if(mHistories != null){
			if(mHistories.size() == 0){
				if(position == 0 && p == 0){
					this.selectBean = mLocation.get(p);
				}else if(position == 1){
					this.selectBean = mHots.get(p);
				}
			}else{
				if(position == 0 && p == 0){
					this.selectBean = mLocation.get(p);
				}else if(position == 1){
					this.selectBean = mHistories.get(p);
				}else if(position == 2){
					this.selectBean = mHots.get(p);
				}
			}
		}else{
			if(position == 0 && p == 0){
				this.selectBean = mLocation.get(p);
			}else if(position == 1){
				this.selectBean = mHots.get(p);
			}
				
		}
		adapterInterface.onItemSelect(selectBean);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Keeps the pinned header in step with the first visible row on every scroll.
		if(view instanceof PinnedHeaderCityListView){
			((PinnedHeaderCityListView)view).configureHeaderView(firstVisibleItem);
		}
	}

	/**
	 * -1 means no position is set; getPinnedHeaderState resets it to -1 after its early check.
	 */
	private int mLocationPosition=-1;
	/**
	 * Returns 0 for negative positions, 2 when the position is the last row before the next
	 * section begins, and 1 otherwise. Example with mPositions [0, 1, 2, 5]: position 4 lies in
	 * section 2 and the next section starts at 5, so 4 yields 2, while position 3 yields 1.
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		if(position<0  || (mLocationPosition!=-1&&mLocationPosition==position)){
			return 0; 
		}
		mLocationPosition=-1;
		int section=getSectionForPosition(position);
		// For the last section getPositionForSection returns -1, so rows in the last section never
		// yield 2.
		int nextSectionPosition=getPositionForSection(section+1);
		if(nextSectionPosition!=-1&&position==nextSectionPosition-1){
			return 2;
		}
		return 1;
	}
	
	
	/**
	 * 判断显示具体的title标题
	 * @param title
	 * @return
	 */
	private String getShowPinnnedInfo(String title) {
		// 为"#"时，表示当前定位地，改为当前区域
		String s;
		// Null titles become empty, and any code other than the three markers is shown unchanged.
		if (title == null) {
			s = "";
		}else{
			if("#".equals(title)){
				title = LOCATION;
			}else if("$".equals(title)){
				title = HISTORY;
			}else if("%".equals(title)){
				title = HOT;
			}
			s = title;
		}
		return s;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int section=getSectionForPosition(position);
		// The section comes from the first visible row. getSections builds a new array from
		// mSections on each call.
		String title = (String) getSections()[section];
		title = getShowPinnnedInfo(title);
		((TextView)header.findViewById(R.id.pinned_list_header_text)).setText(title);
	}

	@Override
	public Object[] getSections() {
		return mSections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		int pos = -1;
		// Out-of-range sections, including the one after the last, give -1.
		if(section>=0 && section<mSections.size()){
			pos = mPositions.get(section);
		}
		return pos;
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = -1;
		// 处理点击具体某一个小间隔内的显示等问题，比如C中，具体每一个C都有自己的位置
		if(position>=0 && position <getCount()){
			section = Arrays.binarySearch(mPositions.toArray(), position);
			section = section<0?-section-2:section;
		}
		return section;
	}
	
	/**
	 * Views for grid rows hold an inline header and the nested grid, cached in the view tag.
	 */
	class CityGridViewHolder{
		TextView mHeadText;
		LinearLayout mHeaderParent;
		MyGridView mGridView;
	}
	/**
	 * Views for name rows hold an inline header and the name text, cached in the view tag.
	 */
	class CityViewHolder{
		TextView mHeadText;
		LinearLayout mHeaderParent;
		TextView textView;
	}
	
	private void SelData(T d){
		if(adapterInterface != null){
			adapterInterface.onItemSelect(d);
		}
	}
	public void setCityAdapterInterface(CityAdapterInterface listener){
		this.adapterInterface = listener;
	}
	
	public CityAdapterInterface getCityAdapterInterface(){
		return adapterInterface;
	}
	
	/**
	 * Receives the bean chosen through choiceItem, which is the list element itself.
	 */
	public interface CityAdapterInterface{
		void onItemSelect(Object selectData);
	}
	

}
