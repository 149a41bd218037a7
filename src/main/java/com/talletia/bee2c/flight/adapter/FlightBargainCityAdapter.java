/*
 * Feeds a city list, drawing one text row per InlandFlightCity with its city name. The list passed
 * in, or one given later to upDate, is read through getItems, which swaps a null list for an empty
 * one so getCount and getItem never see null.
 */
package com.talletia.bee2c.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.citylist.NewContactsSectionIndexer;
import com.talletia.bee2c.newcitylist.entity.InlandFlightCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 特价机票城市列表的adapter
 */
public class FlightBargainCityAdapter extends ArrayAdapter<InlandFlightCity> {
	private Context context;
	private int resource;
	/**
	 * getCount and getItem read this field rather than ArrayAdapter's own list, so upDate can swap
	 * lists without going through the superclass.
	 */
	private List<InlandFlightCity> _items;
	private boolean inSearchMode = false;// 是否转入搜索模式
	private NewContactsSectionIndexer indexer = null;

	public FlightBargainCityAdapter(Context _context, int _resource,
			List<InlandFlightCity> _items) {
		super(_context, _resource, _items);
		context = _context;
		resource = _resource;
		this._items = _items;
	}

	/**
	 * notifyDataSetChanged makes the list redraw from the new items; passing null shows an empty
	 * list, because getItems then creates one.
	 */
	public void upDate(List<InlandFlightCity> items) {
		this._items = items;
		notifyDataSetChanged();
	}

	public List<InlandFlightCity> getItems() {
		if (_items == null) {
			_items = new ArrayList<InlandFlightCity>();
		}
		return _items;
	}

	@Override
	public int getCount() {
		return getItems().size();
	}

	@Override
	public InlandFlightCity getItem(int position) {
		return getItems().get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InlandFlightCity entity = getItem(position);
		BargainHolder holder = null;
		
		// A recycled row already carries its BargainHolder as tag, so only new rows inflate the
		// layout and look up the text view.
		if (convertView == null) {
			holder = new BargainHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.flight_bargain_city_list_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.flight_bargain_city_list_item_tv);
			convertView.setTag(holder);
		}else{
			holder = (BargainHolder) convertView.getTag();
		}
		
		holder.tv.setText(entity.getCityName());
		return convertView;
	}

	class BargainHolder {
		TextView tv;
		View v;
	}

	public boolean isInSearchMode() {
		return inSearchMode;
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	public NewContactsSectionIndexer getIndexer() {
		return indexer;
	}

	public void setIndexer(NewContactsSectionIndexer indexer) {
		this.indexer = indexer;
	}

}
