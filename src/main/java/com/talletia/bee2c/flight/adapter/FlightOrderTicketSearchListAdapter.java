/*
 * Lists flight orders in one of two modes and turns row and button taps into Handler messages. In
 * company mode rows come from a Pagination of MobileTicketOrderlistV, otherwise from a Pagination
 * of MobileAirBill; getCount, getItem, getView, updatePagination and addPagination all choose the
 * list by the isCompany field. getView fills each row and shows change/refund or pay/cancel
 * buttons by order status, tagging them with the row position. onClick then maps the tapped view's
 * id to a code, and sendItemClickMessage posts it with that position.
 */
package com.talletia.bee2c.flight.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Pagination;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Util;
import com.talletia.etc.model.mobile.MobileAirBill;
import com.talletia.etc.model.mobile.MobileAirBillFlight;
import com.talletia.etc.model.mobile.MobileOrderFlightV;
import com.talletia.etc.model.mobile.MobilePassenger;
import com.talletia.etc.model.mobile.MobileTicketOrderlistV;

import java.util.List;

public class FlightOrderTicketSearchListAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private Pagination<MobileTicketOrderlistV> pagination;

	private Pagination<MobileAirBill> personalPagination;
	/**
	 * Read once from MyApplication.isCompany at construction and used everywhere afterwards, while
	 * the constructor picks the field to fill from its own iscompany argument; both must agree, or
	 * the filled pagination is never read and the other stays null.
	 */
	private boolean isCompany;
	private boolean cashCount;//是否为报账人
	/**
	 * Receives every click message; it must be non-null once any listed view is tapped.
	 */
	private Handler handler;
	public FlightOrderTicketSearchListAdapter(Context context, Pagination<?> pagination, boolean iscompany,Handler handler){
		// A null argument becomes an empty Pagination, so the chosen field is never null after
		// construction; the unchecked cast only holds when the argument's items match the
		// iscompany flag.
		if (pagination == null){
			pagination = new Pagination<MobileTicketOrderlistV>();
		}
		this.context = context;
		this.isCompany = MyApplication.isCompany;
		if(iscompany){
			this.pagination = (Pagination<MobileTicketOrderlistV>) pagination;
		}else{
			this.personalPagination = (Pagination<MobileAirBill>) pagination;
		}
		this.handler = handler;
		L.i("cashcount:"+cashCount);
	}

	@Override
	public int getCount() {
		// Either a missing pagination or a null item list counts as zero rows.
		int count = 0;
		if(isCompany){
			if (pagination != null && pagination.getItems() != null) {
				count = pagination.getItems().size();
			}
		}else{
			if (personalPagination != null && personalPagination.getItems() != null) {
				count = personalPagination.getItems().size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the mode's pagination or its list is missing; otherwise an
		// out-of-range position throws from List.get.
		if (isCompany) {
			return (pagination == null || pagination.getItems() == null)? null : pagination.getItems().get(position);
		}else{
			return (personalPagination == null || personalPagination.getItems() == null)? null : personalPagination.getItems().get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the pagination of the current mode, substituting an empty one for null, then
	 * redraws; the other mode's field is left as it was.
	 */
	public void updatePagination(Pagination<?> pagination) {
		if(isCompany){
			if (pagination == null) {
				pagination = new Pagination<MobileTicketOrderlistV>();
			}
			this.pagination = (Pagination<MobileTicketOrderlistV>) pagination;
		}else{
			if (pagination == null) {
				pagination = new Pagination<MobileAirBill>();
			}
			this.personalPagination = (Pagination<MobileAirBill>) pagination;
		}
		notifyDataSetChanged();
	}

	public Pagination<MobileTicketOrderlistV> getPagination() {
		return pagination;
	}
	
	/**
	 * Reads the company list directly, so it throws a NullPointerException if the company
	 * pagination was never set, as in personal mode.
	 */
	public List<MobileTicketOrderlistV> getHotelList(){
		return pagination.getItems();
	}
	
	/**
	 * Likewise needs the personal pagination to be set.
	 */
	public List<MobileAirBill> getPersonalFlights(){
		return personalPagination.getItems();
	}

	public Pagination<MobileAirBill> getPersonalPagination() {
		return personalPagination;
	}
	
	/**
	 * Appends into the list of the pagination already held, which must exist with a non-null item
	 * list. It then recounts: pages = size / 15 rounded up, e.g. 40 items gives 3
	 * pages, and rows = size.
	 */
	public void addPagination(Pagination<?> pagination) {
		if(isCompany){
			if (pagination == null){
				pagination = new Pagination<MobileTicketOrderlistV>();
			}
			List<MobileTicketOrderlistV> tmp = pagination == null ? null : ((Pagination<MobileTicketOrderlistV>) pagination).getItems();
			
			// A null or empty incoming page changes nothing in the held list or its counts, yet
			// the list is still told to redraw.
			if (tmp != null && tmp.size() != 0) {
				this.pagination.getItems().addAll(tmp);
				Log.e("cc", String.valueOf(this.pagination.getItems().size()));
				this.pagination.setPagesCount((this.pagination.getItems().size() + 14)/15);
				this.pagination.setRowsCount(this.pagination.getItems().size());
			}
		}else{
			if (pagination == null){
				pagination = new Pagination<MobileAirBill>();
			}
			List<MobileAirBill> tmp = pagination == null ? null : ((Pagination<MobileAirBill>) pagination).getItems();
			
			if (tmp != null && tmp.size() != 0) {
				this.personalPagination.getItems().addAll(tmp);
				Log.e("cc", String.valueOf(this.personalPagination.getItems().size()));
				this.personalPagination.setPagesCount((this.personalPagination.getItems().size() + 14)/15);
				this.personalPagination.setRowsCount(this.personalPagination.getItems().size());
			}
		}
		
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.flight_orderticket_listview_item, null);

			holder.typeText = (TextView) convertView.findViewById(R.id.flight_orderticket_type_list_item_name_txt);
			holder.stateText = (TextView) convertView.findViewById(R.id.flight_orderticket_state_list_item_name_txt);
			holder.tvOrderNum = (TextView) convertView.findViewById(R.id.flight_orderticket_state_list_item_order_num);
			holder.takeoffPortNameText = (TextView) convertView.findViewById(R.id.flight_orderticket_start_name_txt);
			holder.landingPortNameText = (TextView) convertView.findViewById(R.id.flight_orderticket_arrive_name_txt);
			holder.priceText = (TextView) convertView.findViewById(R.id.flight_orderticket_price_txt);
			holder.startTimeText = (TextView) convertView.findViewById(R.id.flight_orderticket_start_time_txt);
			holder.arriveTimeText = (TextView) convertView.findViewById(R.id.flight_orderticket_arrive_time_txt);
			holder.FlightNameText = (TextView) convertView.findViewById(R.id.flight_orderticket_flight_name_txt);
			holder.btnChange = (Button) convertView.findViewById(R.id.flight_orderticket_flight_btn_change);
			holder.btnRefund = (Button) convertView.findViewById(R.id.flight_orderticket_flight_btn_refund);
			holder.btnCancel = (Button) convertView.findViewById(R.id.flight_orderticket_flight_btn_cancel_order);
			holder.btnPay = (Button) convertView.findViewById(R.id.flight_orderticket_flight_btn_pay);
			holder.v = convertView.findViewById(R.id.flight_orderticket_flight_v);
			holder.rlChange = (RelativeLayout) convertView.findViewById(R.id.flight_orderticket_flight_rl_change_or_refund);
			holder.rlPay = (RelativeLayout) convertView.findViewById(R.id.flight_orderticket_flight_rl_pay);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.flight_orderticket_type_list_item_ll);
			holder.tvType = (TextView) convertView.findViewById(R.id.flight_orderticket_type_list_item_type);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		
		// The first row hides its header divider and every later row shows it; this is set on
		// every call because views are recycled.
		if(position == 0){
			convertView.findViewById(R.id.item_header_divider).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.item_header_divider).setVisibility(View.VISIBLE);
		}
		
		MobileTicketOrderlistV mobileAirTicket = null;
		MobileAirBill personalTicket = null;
		String passengerName = null;
		// Company rows use the traveler name, personal rows the comma-joined employee names of all
		// passengers; a blank result shows "国内" instead.
		if(isCompany){
			// Only the current mode's list is read; it must hold at least position+1 items, which
			// getCount keeps true.
			mobileAirTicket = pagination.getItems().get(position);
			passengerName = mobileAirTicket.getTravelerName();
		}else{
			personalTicket = personalPagination.getItems().get(position);
			passengerName = getPersonalPassengerFromPassengers(personalTicket.getPassengers());
		}
		
		if(StringU.isBlank(passengerName)){
			passengerName = "国内";
		}
			holder.typeText.setText(Util.getShowPassengerNames(passengerName));

		String flightType;
		// More than one flight in the order marks it "往返", a single flight "单程".
		if (isCompany) {
			flightType = mobileAirTicket.getFlights().size() > 1 ? "往返" : "单程";
		}else{
			flightType = personalTicket.getFlights().size() > 1 ? "往返" : "单程";
		}
		holder.tvType.setText(flightType);
		
		boolean isShow = false;
		
		String tenantOrderStatus = null;
		String ticketStatus = null;
		
		if(isCompany){
			tenantOrderStatus = mobileAirTicket.getTenantOrderStatus();
			ticketStatus = mobileAirTicket.getTicketStatus();
		}
		
		// A personal bill with status "1000" shows the pay and cancel buttons and tags them with
		// this position for onClick; billStatus must be non-null since equals is called on it, and
		// the change row never appears in this mode.
		if(!isCompany){
			String billStatus = personalTicket.getBillStatus();
			if(billStatus.equals("1000")){
				holder.rlPay.setVisibility(View.VISIBLE);
				isShow = true;
				holder.btnPay.setOnClickListener(this);
				holder.btnCancel.setOnClickListener(this);
				holder.btnPay.setTag(position);
				holder.btnCancel.setTag(position);
			}else{
				holder.rlPay.setVisibility(View.GONE);
			}
			
			holder.rlChange.setVisibility(View.GONE);
		}else{
			boolean showOrder = false;
			boolean showTicket = false;
			
			// The change and refund buttons appear only when the order status equals "40000" and
			// either the order-level ticket status is null or blank or at least one flight has
			// status "_10_OPEN_FOR_USE".
			if(NullU.isNotNull(tenantOrderStatus) && tenantOrderStatus.equals("40000")){
				showOrder = true;
			}
			
			if(NullU.isNull(ticketStatus) || StringU.isBlank(ticketStatus)){
				showTicket = true;
			}else{
				for(MobileOrderFlightV mobileOrderFlightV : mobileAirTicket.getFlights()){
					String status = mobileOrderFlightV.getTicketStatus();
					if(NullU.isNotNull(status) && status.equals("_10_OPEN_FOR_USE")){
						showTicket = true;
						break;
					}
				}
			}
			
			if(showOrder && showTicket){
				holder.rlChange.setVisibility(View.VISIBLE);
				holder.btnChange.setOnClickListener(this);
				holder.btnRefund.setOnClickListener(this);
				holder.btnChange.setTag(position);
				holder.btnRefund.setTag(position);
				isShow = true;
			}else{
				holder.rlChange.setVisibility(View.GONE);
			}
			
			holder.rlPay.setVisibility(View.GONE);
		}
		
		// The view v is shown only when a button row was made visible for this row.
		if(isShow){
			holder.v.setVisibility(View.VISIBLE);
		}else{
			holder.v.setVisibility(View.GONE);
		}
	
		if(isCompany){
			/**
			 * 如果是团队机票
			 */
			holder.tvOrderNum.setText(mobileAirTicket.getOrderNum());
			holder.stateText.setText(mobileAirTicket.getTenantOrderStatusName());
			
			// All route and time fields come from the first flight, so getFlights must be
			// non-empty for company orders.
			holder.takeoffPortNameText.setText(mobileAirTicket.getFlights().get(0).getFromCityName() + mobileAirTicket.getFlights().get(0).getTakeoffPortName());
			holder.landingPortNameText.setText(mobileAirTicket.getFlights().get(0).getToCityName() + mobileAirTicket.getFlights().get(0).getLandingPortName());
			
			// Dates show characters 5 to 9 of DateU's date string, followed by the flight's own
			// time string.
			String startTime = DateU.dateToStr(mobileAirTicket.getFlights().get(0).getTakeoffDate()).substring(5,10) + " " + mobileAirTicket.getFlights().get(0).getTakeoffTimeStr();
			String arriveTime = DateU.dateToStr(mobileAirTicket.getFlights().get(0).getLandingDate()).substring(5,10) + " " + mobileAirTicket.getFlights().get(0).getLandingTimeStr();
			holder.startTimeText.setText(startTime);
			holder.arriveTimeText.setText(arriveTime);
			
			
			List<MobileOrderFlightV> mobileOrderFlightVs = mobileAirTicket.getFlights();
			MobileOrderFlightV goMobileOrderFlightV = mobileOrderFlightVs.get(0);
			// The shown price is recomputed from the first two flights, each as ticket plus fuel
			// plus airport charge; for example 800+50+50 out and 700+50+50 back gives 1700.0. Any
			// third flight is left out.
			double goTotalPrice = goMobileOrderFlightV.getTicketPrice() + goMobileOrderFlightV.getFuelPrice() + goMobileOrderFlightV.getAirportPrice();
			double backTotalPrice = 0;
			if(mobileOrderFlightVs.size() > 1){
				MobileOrderFlightV backMobileOrderFlightV = mobileOrderFlightVs.get(1);
				backTotalPrice = backMobileOrderFlightV.getTicketPrice() + backMobileOrderFlightV.getFuelPrice() + backMobileOrderFlightV.getAirportPrice();
			}
			double preTotalPrice = goTotalPrice + backTotalPrice;
			
			mobileAirTicket.getTotalPrice();
			
			holder.priceText.setText(String.valueOf(preTotalPrice));
			holder.FlightNameText.setText(mobileAirTicket.getFlights().get(0).getFlightNo());
		
		}else{
			holder.tvOrderNum.setText(personalTicket.getBillNum());
			holder.stateText.setText(personalTicket.getBillStatusName());
			
			MobileAirBillFlight ticket = personalTicket.getFlights().get(0);
			
			holder.takeoffPortNameText.setText(ticket.getFromCityName() + ticket.getTakeoffPortName());
			holder.landingPortNameText.setText(ticket.getToCityName() + ticket.getLandingPortName());
			
			// Personal takeoff and landing times are numbers read as yyyyMMddHHmmss and rewritten
			// as "MM-dd HH:mm".
			String startTime = DateU.format(DateU.parse("" + ticket.getTakeoffTime(), "yyyyMMddHHmmss"), "MM-dd HH:mm");
			String arriveTime = DateU.format(DateU.parse("" + ticket.getLandingTime(), "yyyyMMddHHmmss"), "MM-dd HH:mm");
			holder.startTimeText.setText(startTime);
			holder.arriveTimeText.setText(arriveTime);
			
			// Personal rows show the bill's total amount as given, not a sum over flights.
			holder.priceText.setText("" + personalTicket.getTotalAmount());
			holder.FlightNameText.setText(ticket.getFlightNo());
		}
		
		// Tapping the row body itself sends code 12 through onClick, with the position from this
		// tag.
		holder.ll.setOnClickListener(this);
		holder.ll.setTag(position);
		return convertView;
	}

	/**
	 * Built once per inflated row and kept as its tag, so recycled rows skip the id lookups.
	 */
	class ViewHolder {
		TextView cancelText;// 取消原因
		TextView stateText;// 机票状态
		TextView typeText;// 当前优先级下姓名和国内国际
		TextView takeoffPortNameText;// 出发地区
		TextView landingPortNameText;// 到达地区
		TextView startTimeText;// 出发时间
		TextView arriveTimeText;// 到达时间
		TextView priceText;// 机票价格
		TextView FlightNameText;// 航班号
		Button btnChange;//改签
		Button btnRefund;//退票
		Button btnPay;//付款
		Button btnCancel;//取消
		RelativeLayout rlChange;
		RelativeLayout rlPay;
		View v;
		TextView tvOrderNum;
		TextView tvType;
		LinearLayout ll;
	}

	@Override
	public void onClick(View v) {
		
		// Taps that MyApplication.isFastClick flags are dropped before any message is built.
		if(MyApplication.isFastClick()){
			/**
			 * 快速点击
			 */
			return;
		}
		
		// Every view given this listener carries its row position as an Integer tag, set in
		// getView.
		int position = (Integer) v.getTag();
		int click = 0;
		// Codes: 10 change, 11 refund, 12 whole row, 13 cancel order, 14 pay; any other id leaves
		// 0, which sendItemClickMessage ignores.
		switch (v.getId()) {
		case R.id.flight_orderticket_flight_btn_change:
			click = 10;
			break;
		case R.id.flight_orderticket_flight_btn_refund:
			click = 11;
			break;
		case R.id.flight_orderticket_type_list_item_ll:
			click = 12;
			break;
		case R.id.flight_orderticket_flight_btn_cancel_order:
			click = 13;
			break;
		case R.id.flight_orderticket_flight_btn_pay:
			click = 14;
			break;
		default:
			break;
		}
		sendItemClickMessage(click,position);
	}
	
	/**
	 * 把点击事件发给handler处理
	 * @param what
	 * @param position
	 */
	private void sendItemClickMessage(int what ,int position){
		L.i("点击了第几个：" + position + ",click:" + what);
		if(what == 0){
			return;
		}
		
		// obtainMessage takes a pooled Message; what carries the click code and arg1 the row
		// position.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.arg1 = position;
		handler.sendMessage(msg);
	}
	

	/**
	 * Returns an empty string for a null or empty list, otherwise employee names separated by
	 * commas, so passengers A and B give "A,B"; the first flag keeps a comma off the front.
	 */
	private String getPersonalPassengerFromPassengers(List<MobilePassenger> passengers){
		String passengerName = "";
		if(NullU.isNull(passengers) || passengers.size() == 0){
			return passengerName;
		}
		StringBuffer buffer = new StringBuffer();
		boolean first = true;
		for(MobilePassenger mobilePassenger : passengers){
			if(!first){
				buffer.append(",");
			}else{
				first = false;
			}
			buffer.append(mobilePassenger.getEmployeeName());
		}
		passengerName = buffer.toString();
		return passengerName;
	}
}
