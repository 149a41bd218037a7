/*
 * Lets the user look up a flight order by its number: tapping the search button reads the typed
 * text and trims it. If nothing is left, it shows a prompt; otherwise it opens the order search
 * list with the number under the ORDERNUM key that FlightTicketOrderSearchByTypeFragment defines.
 */
package com.talletia.bee2c.flight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fenretec.android.R;
import com.talletia.bee2c.flight.activity.FlightOrderTicketSearchListActivity;
import com.talletia.bee2c.util.Tools;

public class FlightTicketOrderSearchByIdFragment extends Fragment implements View.OnClickListener{
	private Button mButton;
	private EditText mOrderIdEditText;
	private String IdStr;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_flight_orderticket_search_by_id_layout, null);
		return view;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initListener();
		initData();
	}
	
	private void initView(View view) {
		mOrderIdEditText = (EditText) view.findViewById(R.id.search_by_orderid_edt);
		mButton = (Button) view.findViewById(R.id.flight_orderform_search_by_id_confirm_btn);
	}

	private void initListener() {		
		mButton.setOnClickListener(this);
	}
	
	private void initData() { 
		IdStr = mOrderIdEditText.getText().toString();
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Trimming first means input made only of spaces counts as empty and shows the prompt.
		String text = mOrderIdEditText.getText().toString().trim();
		if(TextUtils.isEmpty(text)){
			Tools.showInfo(getActivity(), "请输入后再查询！");
		}
		else{
			Intent intent=new Intent(getActivity(),FlightOrderTicketSearchListActivity.class);
			Bundle b = new Bundle();
			// The key constant is shared with the search-by-type fragment, so the list screen
			// receives both kinds of search under the same names.
			b.putString(FlightTicketOrderSearchByTypeFragment.ORDERNUM, text);
			intent.putExtras(b);
			startActivity(intent);
		}
		
	}
}
