/*
 * Supplies rows for a list of train type strings. Each row shows its text and an icon that is
 * visible only on the row whose position equals selectId. A null array is replaced by an empty
 * one, and setSelectId redraws the rows after changing the selection.
 */
package com.talletia.bee2c.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.NullU;

/**
 * 车次种类选择，底部条弹出窗口的ListView的Adapter
 */
public class MyTrainIdTypeListAdapter extends BaseAdapter {

	public MyTrainIdTypeListAdapter(Context context, String[] types) {
		if (NullU.isNull(types)) {
			types = new String[0];
		}
		this.context = context;
		this.types = types;
	}

	
	private Context context;

	private String[] types;
	
	/**
	 * Defaults to the first row; an id outside the array shows no icon on any row.
	 */
	private int selectId = 0;

	public void setSelectId(int selectId) {
		this.selectId = selectId;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (NullU.isNull(types)) {
			return 0;
		} else {
			return types.length;
		}
	}

	@Override
	public Object getItem(int position) {

		// Returns null for an empty array. Otherwise position must be below getCount.
		if (NullU.isNull(types) || types.length == 0) {
			return null;
		} else {
			return types[position];
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView type;
		ImageView iv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated each time and convertView is ignored, so icon visibility is set
		// for every row.
		ViewHolder holder = new ViewHolder();

		convertView = LayoutInflater.from(context).inflate(R.layout.train_id_type_list_item, null);
		holder.type = (TextView) convertView.findViewById(R.id.train_id_type_list_item_tv_type);
		holder.iv = (ImageView) convertView.findViewById(R.id.train_id_type_list_item_iv);

		holder.type.setText(types[position]);
		if(selectId == position){
			holder.iv.setVisibility(View.VISIBLE);
		}else{
			holder.iv.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}

}
