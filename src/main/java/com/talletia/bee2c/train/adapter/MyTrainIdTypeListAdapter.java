/*
 * Lists a fixed array of ID-type labels and marks one row, the one whose index is held in
 * selectId, with a visible image; setSelectId moves the mark and redraws.
 */
package com.talletia.bee2c.train.adapter;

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
 * 功能描述: 证件适配器
 */
public class MyTrainIdTypeListAdapter extends BaseAdapter {
    private Context context;
    private String[] types;
    /**
     * Index of the marked row. It starts at 0, so the first row is marked until setSelectId is
     * called, and an index outside the array marks no row.
     */
    private int selectId = 0;

    public MyTrainIdTypeListAdapter(Context context, String[] types) {
        // A null array becomes empty, so getCount returns 0 and no rows are requested.
        if (NullU.isNull(types)) {
            types = new String[0];
        }
        this.context = context;
        this.types = types;
    }

    /**
     * 设置选中
     */
    public void setSelectId(int id) {
        this.selectId = id;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return NullU.isNull(types) ? 0 : types.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns null when the array is empty; otherwise i must be within bounds.
        return !NullU.isNull(types) && types.length != 0 ? types[i] : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.train_id_type_list_item, null);
        TextView tvType = (TextView) view.findViewById(R.id.train_id_type_list_item_tv_type);
        ImageView iv = (ImageView) view.findViewById(R.id.train_id_type_list_item_iv);
        tvType.setText(types[position]);
        //设置选中标记
        if(selectId == position){
            iv.setVisibility(View.VISIBLE);
        }else {
            iv.setVisibility(View.GONE);
        }
        return view;
    }
}
