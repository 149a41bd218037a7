/*
 * Builds an order search by ticket status from a set of radio buttons. When the confirm button is
 * tapped, getBundleParams turns the checked button into one status code stored under the TYPE key.
 * The list screen then starts with that bundle. The constants are public and static so that
 * FlightTicketOrderSearchByIdFragment can share the ORDERNUM key.
 */
package com.talletia.bee2c.flight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenretec.android.R;
import com.talletia.bee2c.flight.activity.FlightOrderTicketSearchListActivity;

public class FlightTicketOrderSearchByTypeFragment extends Fragment implements View.OnClickListener{
		private RadioGroup mRadioGroup;
		private RadioButton mUnlimitedRb;
		private RadioGroup mRadioGroup1;
		private RadioButton mTicketOutingRb;
		private RadioButton mTicketOutedRb;
		private RadioGroup mRadioGroup2;
		private RadioButton mTicketReturnPartRb;
		private RadioButton mTicketReturnAllRb;
		private RadioGroup mRadioGroup3;
		private RadioButton mTicketCancellingRb;
		private RadioButton mTicketCancelledRb;
		private Button mSubmitBtm;
		/**
		 * Bundle keys read by the order list screen; the type search uses TYPE and the number
		 * search uses ORDERNUM.
		 */
		public static String TYPE="type";
		public static String ORDERNUM="orderNum";
		
		/**
		 * Status codes sent under TYPE, one for each radio button; getBundleParams maps each
		 * checked button to its constant.
		 */
		public static String UNLIMITED="";
		public static String OUTING="40100";
		public static String OUTED="40000";
		public static String RETURNPART="50203";
		public static String RETURNALL="50202";
		public static String CANCELLING="31000";
		public static String CANCELLED="30000";
		
		
		private int pageIndex;
		private int pageSize;
		private int firstFlag = 1;
		private int secondFlag = 2;
		private int thirdFlag = 3;
		private int temp = 1;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_flight_orderticket_search_by_type_layout, null);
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
			mSubmitBtm = (Button) view.findViewById(R.id.flight_orderform_search_by_type_confirm_btn); 
			mUnlimitedRb = (RadioButton) view.findViewById(R.id.fragment_flight_orderticket_search_by_type_layout_rb_unlimited);
			mTicketOutingRb = (RadioButton) view.findViewById(R.id.fragment_flight_orderticket_search_by_type_layout_rb_outing);
			mTicketOutedRb = (RadioButton) view.findViewById(R.id.fragment_flight_orderticket_search_by_type_layout_rb_outed);
			mTicketReturnPartRb = (RadioButton) view.findViewById(R.id.fragment_flight_orderticket_search_by_type_layout_rb_return_part);
			mTicketReturnAllRb = (RadioButton) view.findViewById(R.id.fragment_flight_orderticket_search_by_type_layout_rb_return_all);
			mTicketCancellingRb = (RadioButton) view.findViewById(R.id.fragment_flight_orderticket_search_by_type_layout_rb_cancelling);
			mTicketCancelledRb = (RadioButton) view.findViewById(R.id.fragment_flight_orderticket_search_by_type_layout_rb_cancelled);
		}

		private void initListener() {
			// All radio buttons send their clicks here, but onClick acts only on the confirm
			// button, so a click on a radio button simply changes its checked state.
			mUnlimitedRb.setOnClickListener(this);
			mTicketOutingRb.setOnClickListener(this);
			mTicketOutedRb.setOnClickListener(this);
			mTicketReturnPartRb.setOnClickListener(this);
			mTicketReturnAllRb.setOnClickListener(this);
			mTicketCancellingRb.setOnClickListener(this);
			mTicketCancelledRb.setOnClickListener(this);
			mSubmitBtm.setOnClickListener(this);
		}
		
	
		
		private void initData() {
		}
		
		/**
		 * The buttons are tested in a fixed order and the first one checked wins; e.g. if both the
		 * outing and cancelled buttons were checked, OUTING would be sent. If none is checked, the
		 * bundle comes back empty with no TYPE key.
		 */
		private Bundle getBundleParams() {
			Bundle b = new Bundle();
			if (mUnlimitedRb.isChecked()) {
				b.putString(TYPE, UNLIMITED);
			} else if(mTicketOutingRb.isChecked()){
				b.putString(TYPE, OUTING);
			}else if(mTicketOutedRb.isChecked()){
				b.putString(TYPE, OUTED);
			}else if(mTicketReturnPartRb.isChecked()){
				b.putString(TYPE, RETURNPART);
			}else if(mTicketReturnAllRb.isChecked()){
				b.putString(TYPE, RETURNALL);
			}else if(mTicketCancellingRb.isChecked()){
				b.putString(TYPE, CANCELLING);
			}else if(mTicketCancelledRb.isChecked()){
				b.putString(TYPE, CANCELLED);
			}
			return b;
		}	
			
		
		
		@Override
		public void onClick(View v) {
			
			int id = v.getId();
			switch(id){
			
				
				// A fresh bundle is built on each tap, so the search always uses whichever button
				// is checked at that moment.
				case  R.id.flight_orderform_search_by_type_confirm_btn: 
					Intent intent = new Intent(getActivity(),FlightOrderTicketSearchListActivity.class);
					intent.putExtras(getBundleParams());
					startActivity(intent);
					break;
					
			}
			
		}
		
		
	}
