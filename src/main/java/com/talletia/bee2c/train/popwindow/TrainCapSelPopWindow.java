/*
 * Shows a full-screen popup for one train, with a header and a grid that has one cell per seat
 * ticket. The header holds departure and arrival times, stations, train number, trip duration, a
 * price and a remaining count. The constructor fills both parts from the bean it is given. showPop
 * anchors the popup below a view, and upData loads a new bean's tickets and shows the popup again.
 * Tapping a seat cell that still has tickets reports that ticket to the registered
 * TrainCapSelPopWindowInterface and closes the popup; tapping viewEmpty closes it without a
 * callback.
 */
package com.talletia.bee2c.train.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.train.TicketEntity;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.Util;
import com.talletia.etc.model.mobile.MobileTrainsBean;

import java.util.List;

public class TrainCapSelPopWindow extends PopupWindow implements View.OnClickListener {

	private Activity activity;
	private View contentView;
	private View MyView;
	private TextView tvGoTime;
	private TextView tvArrivetime;
	private TextView tvTicketPrice;
	private TextView tvGoStation;
	private TextView tvArriveStation;
	private TextView tvDiscount;
	private TextView tvAirlineCompany;
	private TextView tvPlane;
	private GridView mGridView;
	private CommonAdapter<TicketEntity> mCommonAdapter;
	private View viewEmpty;
	private MobileTrainsBean trainsBean;
	/**
	 * Seat tickets that back the grid. The cell click handler reads this field when the tap
	 * happens, so after upData the callback receives the new list.
	 */
	private List<TicketEntity> tickets ;
	private TrainCapSelPopWindowInterface capSelPopWindowInterface;

	public TrainCapSelPopWindow(final Activity context,
			 MobileTrainsBean bean) {
		super();
		this.activity = context;
		this.contentView = LayoutInflater.from(context).inflate(
				R.layout.new_flight_list_item_select_pop_window_layout, null);
		// Width and height are taken from the screen size, so the popup's layout spans the whole
		// screen.
		int w = ScreenUtils.getScreenWidth(context);
		int h = ScreenUtils.getScreenHeight(context);
		this.setWidth(w);
		this.setHeight(h);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		// Returning false lets every touch go on to the popup's normal handling instead of being
		// consumed here.
		this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;

			}
		});
		// 设置可以获得焦点
		this.setFocusable(true);
		this.setAnimationStyle(R.style.flight_item_selectpopwin_anim_style);
		// A fully transparent background, so only the inflated layout is visible.
		ColorDrawable cd = new ColorDrawable(0x00000000);// 设置背景色
		this.setBackgroundDrawable(cd);
		this.setContentView(contentView);
		trainsBean = bean;
		// initView has to run before initListener because it assigns viewEmpty, which initListener
		// uses.
		initView();
		initListener();
	}

	private void initListener() {
		viewEmpty.setOnClickListener(this);
	}

	private void initView() {
		tvGoTime = (TextView) contentView
				.findViewById(R.id.new_flight_list_item_layout_go_time);
		tvArrivetime = (TextView) contentView
				.findViewById(R.id.new_flight_list_item_layout_tv_arrive_time);
		tvTicketPrice = (TextView) contentView
				.findViewById(R.id.new_flight_list_item_layout_tv_ticket_price);
		tvGoStation = (TextView) contentView
				.findViewById(R.id.new_flight_list_item_layout_tv_go_station);
		tvArriveStation = (TextView) contentView
				.findViewById(R.id.new_flight_list_item_layout_tv_arrive_station);
		tvDiscount = (TextView) contentView
				.findViewById(R.id.new_flight_list_item_layout_tv_ticket_discount);
		tvAirlineCompany = (TextView) contentView
				.findViewById(R.id.new_flight_list_item_layout_tv_flight_num);
		tvPlane = (TextView) contentView
				.findViewById(R.id.new_flight_list_item_layout_tv_flight_model);
		viewEmpty = contentView
				.findViewById(R.id.new_flight_list_select_pop_window_layout_view);
		mGridView = (GridView) contentView
				.findViewById(R.id.new_flight_list_item_layout_gridview);
		try {
			// result[0] is shown as the price, result[1] as the remaining ticket count, and
			// result[2] after the trip duration and a spacer string.
			String[] result = Util.getTrainShowSeatPriceAndSeatGradeAndTicketCount(activity, trainsBean);
			tvGoTime.setText(trainsBean.getStartTime());
			tvArrivetime.setText(trainsBean.getEndTime());
			tvTicketPrice.setText("￥"+result[0]);
			tvGoStation.setText(trainsBean.getFromStationName());
			tvArriveStation.setText(trainsBean.getToStationName());
			tvDiscount.setText("剩余"+result[1]+"张");
			tvAirlineCompany.setText(trainsBean.getTrainNum());
			tvPlane.setText("全程"+trainsBean.getListtimes()+activity.getString(R.string.space_key_4)+result[2]);
			tickets = Util.getTicketsFromMobileTrainsBean(activity, trainsBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mCommonAdapter = new CommonAdapter<TicketEntity>(activity, tickets,R.layout.new_flight_list_item_gridview_item) {

					@Override
					public void convert(ViewHolder helper,
							final TicketEntity item) {
						LinearLayout button = (LinearLayout) helper.getView(R.id.new_filght_list_item_gridview_item_btn);
						TextView tvPrice = (TextView) helper.getView(R.id.new_filght_list_item_gridview_item_tv_price);
						TextView tvSeat = (TextView) helper.getView(R.id.new_filght_list_item_gridview_item_tv_seat_type);
						button.setTag(R.id.tag_price,tvPrice);
						button.setTag(R.id.tag_seat_type, tvSeat);
						// Position and seat count are captured when the cell is bound, so the
						// click handler acts on the values shown in that cell.
						final int position = helper.getPosition();
						final int count = item.getSeatCount();
						button.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								// Cells with a zero or negative seat count ignore taps and leave
								// the popup open.
								if (count>0) {
									L.i("position:"+position);
									capSelPopWindowInterface.capSel(item, position,tickets);
									dismissSelf();
								}
							}
						});
						tvPrice.setText("￥"+item.getPrice());
						tvSeat.setText(item.getSeatType()+"("+item.getSeatCount()+"张)");
					}
				};
		mGridView.setAdapter(mCommonAdapter);
	}

	/**
	 * A null view reuses the last non-null anchor; x and y are passed to showAsDropDown as
	 * offsets.
	 */
	public void showPop(View view,int x,int y){
		if (view!=null) {
			MyView = view;
		}
		this.showAsDropDown(MyView, x, y);
	}
	
	/**
	 * Only the grid data is replaced here; the header text views keep the values set in the
	 * constructor. The popup is then shown at zero offset below view, or below the previous anchor
	 * when view is null.
	 */
	public void upData(View view,MobileTrainsBean bean){
		trainsBean = bean;
		tickets = Util.getTicketsFromMobileTrainsBean(activity, bean);
		mCommonAdapter.updateDatas(tickets);
		showPop(view, 0, 0);
	}
	

	public void dismissSelf() {
		this.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_flight_list_select_pop_window_layout_view:
			dismissSelf();
			break;
		}
	}
	
	public void setTrainCapSelPopWindowInterface(TrainCapSelPopWindowInterface capSelInterface){
		capSelPopWindowInterface = capSelInterface;
	}
	
	public TrainCapSelPopWindowInterface getTrainCapSelPopWindowInterface(){
		return capSelPopWindowInterface;
	}

	/**
	 * Implemented by the host to receive the chosen ticket, its grid position and the full ticket
	 * list.
	 */
	public interface TrainCapSelPopWindowInterface{
		void capSel(TicketEntity ticketBaseEntity,int position,List<TicketEntity> tickets);
	}
}
