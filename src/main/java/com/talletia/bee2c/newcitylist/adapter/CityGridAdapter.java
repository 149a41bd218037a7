/*
 * Shows a list of cities, hotel cities or train stations as a grid of radio buttons with at most
 * one of them checked. getView sets each button's text through getText and its checked state
 * through isSelect, which matches the item against selectData by city code for flight cities and
 * by name for hotels and stations. When the user checks a button, choiceItem stores that item as
 * selectData, redraws the grid so the previous button unchecks, and reports the position to the
 * listener set by setCityGridAdapterInterface. Callers replace the list and the selection together
 * through upDatas, or the selection alone through upDataSelectData.
 */
package com.talletia.bee2c.newcitylist.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.fenretec.android.R;
import com.talletia.bee2c.newcitylist.entity.InlandFlightCity;
import com.talletia.bee2c.newcitylist.entity.OverseaFlightCity;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.view.MyOrderSearchRadioButton;
import com.talletia.etc.model.mobile.DomesticHotel;
import com.talletia.etc.model.mobile.MobileTrainStation;

import java.util.List;

public class CityGridAdapter<T> extends BaseAdapter {
	/**
	 * Backing list; null is allowed and gives an empty grid in getCount.
	 */
	private List<T> mDatas;
	/**
	 * Chosen item; it need not be the same object as any list element, because isSelect compares
	 * by code or name.
	 */
	private T selectData;
	private CityGridAdapterInterface adapterInterface;
    /**
     * Receives the position of a newly checked item after selectData has been updated and the grid
     * refreshed.
     */
    public interface CityGridAdapterInterface{
    	void onItemChecked(int p);
    }
    private Context context;
	public CityGridAdapter(Context context, List<T> l){
		mDatas = l;
		this.context = context;
	}

	/**
	 * Changes only the highlighted item; the refresh rebinds every button so the checked states
	 * follow the new value.
	 */
	public void upDataSelectData(T sel){
		selectData = sel;
		notifyDataSetChanged();
	}
	public void upDatas(List<T> l,T sel){
		mDatas = l;
		selectData = sel;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mDatas == null ? 0:mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list, otherwise the element at position with no range
		// check.
		return mDatas == null ? null : mDatas.size() == 0 ? null: mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself.
		return mDatas == null ? 0 :position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int mPosition = position;
		CityGridAdapterViewHolder gridViewHolder;
		if(convertView == null){
			gridViewHolder = new CityGridAdapterViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.city_grid_item_single_radiubutton, null);
			gridViewHolder.radioButton = (MyOrderSearchRadioButton) convertView.findViewById(R.id.city_single_radiubutton_rb);
			convertView.setTag(gridViewHolder);
		}else{
			gridViewHolder = (CityGridAdapterViewHolder) convertView.getTag();
		}
		gridViewHolder.radioButton.setClickable(true);
		gridViewHolder.radioButton.setFocusable(true);
		T data= mDatas.get(position);
		String showCity = getText(data);
		// Names that NullU.isNotNull rejects become an empty label, so the text checks below never
		// see null.
		if (!NullU.isNotNull(showCity)) {
			showCity = "";
		}
		gridViewHolder.radioButton.setText(showCity);
		// An empty label and the two fixed location-status texts leave the button disabled so it
		// cannot be chosen. Every other label enables it again, which matters because a recycled
		// view may have been disabled before.
		if ("".equals(showCity) || showCity.equals("定位中……") || showCity.equals("定位失败")) {
			gridViewHolder.radioButton.setEnabled(false);
		} else {
			gridViewHolder.radioButton.setEnabled(true);
		}
		// The old listener is removed before setChecked. Otherwise, restoring the checked state of
		// a recycled button would fire choiceItem for the row being bound and change the
		// selection.
		gridViewHolder.radioButton.setOnCheckedChangeListener(null);
		boolean isSelected = isSelect(data);
		if (isSelected) {
			gridViewHolder.radioButton.setChecked(true);
			gridViewHolder.radioButton.setTextColor(Color.WHITE);
		} else {
			gridViewHolder.radioButton.setChecked(false);
			gridViewHolder.radioButton.setTextColor(context.getResources().getColor(R.color.new_flight_text_black));
		}
		gridViewHolder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only checking reacts; a button unchecking as another is chosen does nothing.
				// mPosition is captured on each bind, so the listener reports the row this view
				// currently shows.
				if(isChecked){
					choiceItem(mPosition);
				}
			}
		});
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

	/**判断是否选中
	 * */
	private boolean isSelect(T showD){
		// With no selection nothing is checked. Both items must be of the same one of the four
		// types. Flight cities match on equal non-null city codes, hotels on city name, and train
		// stations on station name. For example, two InlandFlightCity objects with the same code
		// but different names still count as selected.
		boolean isSelect = false;
		if(selectData != null){
			if(showD instanceof InlandFlightCity && selectData instanceof InlandFlightCity){
				InlandFlightCity sCity = (InlandFlightCity) showD;
				InlandFlightCity selCity = (InlandFlightCity) selectData;
				if(sCity != null && selCity != null && sCity.getCityCode() != null && selCity.getCityCode() != null){
					if(sCity.getCityCode().equals(selCity.getCityCode())){
						isSelect = true;
					}
				}
			} else if (showD instanceof OverseaFlightCity
					&& selectData instanceof OverseaFlightCity) {
				OverseaFlightCity sCity = (OverseaFlightCity) showD;
				OverseaFlightCity selCity = (OverseaFlightCity) selectData;
				if(sCity != null && sCity.getCityCode() != null && selCity != null && selCity.getCityCode() != null){
					if (sCity.getCityCode().equals(selCity.getCityCode())) {
						isSelect = true;
					}
				}
			} else if (showD instanceof DomesticHotel
					&& selectData instanceof DomesticHotel) {
				DomesticHotel sHotel = (DomesticHotel) showD;
				DomesticHotel selHotel = (DomesticHotel) selectData;
				if (sHotel != null && sHotel.getCityName() != null
						&& selHotel != null && selHotel.getCityName() != null) {
					if (sHotel.getCityName().equals(selHotel.getCityName())) {
						isSelect = true;
					}
				}
			} else if (showD instanceof MobileTrainStation
					&& selectData instanceof MobileTrainStation) {
				MobileTrainStation sHotel = (MobileTrainStation) showD;
				MobileTrainStation selHotel = (MobileTrainStation) selectData;
				if (sHotel != null && sHotel.getStation_name() != null	&& selHotel != null && selHotel.getStation_name() != null) {
					if (sHotel.getStation_name().equals(selHotel.getStation_name())) {
						isSelect = true;
					}
				}
			}
		}
		return isSelect;
	}
	
	private void choiceItem(int position){
		// Positions at or beyond the list size are ignored, and no callback is sent for them.
		if(position < mDatas.size()){
			selectData = mDatas.get(position);
			notifyDataSetChanged();
			if(adapterInterface != null){
				adapterInterface.onItemChecked(position);
			}
		}
	}
	
	public void setCityGridAdapterInterface(CityGridAdapterInterface listener){
		this.adapterInterface = listener;
	}
	
	public CityGridAdapterInterface getCityGridAdapterInterface(){
		return adapterInterface;
	}
	/**
	 * Cached in the view tag, so findViewById runs only when a view is inflated.
	 */
	class CityGridAdapterViewHolder{
		MyOrderSearchRadioButton radioButton;
	}
}
