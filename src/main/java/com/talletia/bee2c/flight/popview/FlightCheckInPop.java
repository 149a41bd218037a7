/*
 * Shows a bottom popup with two wheel pickers over two fixed label lists and reports the chosen
 * pair through FlightCheckInInterface. The constructor builds the lists, binds them to the wheels
 * and wires the listeners, in that order. lId and rId hold the chosen indices: a wheel updates its
 * index when it stops, and showPop presets both from the caller's current strings. While the popup
 * is shown the host activity window is dimmed to 0.4 alpha, and dismiss restores it to 1.0.
 * Confirm sends the labels at lId and rId, the current-time text asks the listener to clear, and
 * cancel only closes.
 */
package com.talletia.bee2c.flight.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.view.WheelView;

import java.util.ArrayList;

public class FlightCheckInPop extends PopupWindow implements View.OnClickListener{

	
	/**
	 * Cast from the constructor's Context, so the popup must be created with an Activity; its
	 * window is both dimmed and used as the anchor for showing.
	 */
	private Activity context;
	private Button btnCancel,btnConfirm;
	private WheelView wvLeft,wvRight;
	private TextView tvCurrentTime;
	private ArrayList<String> lefts,rights;
	/**
	 * Indices into lefts and rights that persist between shows, so each wheel reopens on the last
	 * value it was scrolled to, even if that value was never confirmed.
	 */
	private int lId=0,rId=0;
	private FlightCheckInInterface cInterface;
	
	@SuppressWarnings("deprecation")
	public FlightCheckInPop(Context context) {
		this.context = (Activity) context;
		View contentView = LayoutInflater.from(context).inflate(R.layout.flight_check_in_pop, null);
		int w = ScreenUtils.getScreenWidth(context);
		int h = ScreenUtils.getScreenHeight(context);
		// Measuring with UNSPECIFIED specs makes the layout report its natural size, so the popup
		// is as tall as its content rather than the screen height read above, while its width
		// stays the screen width.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
		int spec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); 
		contentView.measure(spec, spec1);
		h = contentView.getMeasuredHeight();
		int measuredWidth = contentView.getMeasuredWidth();
		L.i("width:"+measuredWidth+",height:"+h);
		
		this.setWidth(w);
		this.setHeight(h);
		
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		
		// Returning false passes every touch on to the popup's normal handling.
		this.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		this.setAnimationStyle(R.style.popwin_anim_style2);
		
		ColorDrawable cd = new ColorDrawable(0x0000000);
		this.setBackgroundDrawable(cd);
		
		this.setContentView(contentView);
		
		// The lists must exist before initView hands them to the wheels, and the views must exist
		// before initListener attaches to them.
		getData();
		initView(contentView);
		initListener();
	}

	
	/**
	 * Each loop runs to the end, so the last matching label sets the index, and a label not found
	 * leaves the previous index; when the check on l and r fails, neither index changes. Example:
	 * the second left label with an unknown right label sets lId to 1 and keeps rId.
	 */
	public void showPop(String l,String r){
		if (NullU.isNotNull(l)&&NullU.isNotNull(r)) {
			for (int i = 0; i < lefts.size(); i++) {
				String ls = lefts.get(i);
				if (ls.equals(l)) {
					lId = i;
				}
			}
			for (int i = 0; i < rights.size(); i++) {
				String rs = rights.get(i);
				if (rs.equals(r)) {
					rId = i;
				}
			}
		}
		// Reapplies lId and rId to the wheels, since showPop or a wheel scroll may have changed
		// them since the last show.
		setDefaultSel();
		setBg(0.4f);
		this.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	private void setBg(float alpha){
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = alpha;
		context.getWindow().setAttributes(lp);
	}
	
	/**
	 * Overridden so every path that closes through dismiss, including cancel and confirm, restores
	 * the activity window's full alpha.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		setBg(1.0f);
	}
	
	
	private void getData() {
		lefts= new ArrayList<String>(2);
		rights = new ArrayList<String>(3);
		lefts.add("靠窗");
		lefts.add("靠走道");
		rights.add("前排");
		rights.add("后排");
	}

	private void initView(View view){
		btnCancel = (Button) view.findViewById(R.id.flight_check_in_pop_btn_cancel);
		btnConfirm = (Button) view.findViewById(R.id.flight_check_in_pop_btn_confirm);
		tvCurrentTime = (TextView) view.findViewById(R.id.flight_check_in_pop_tv_current_time);
		wvLeft = (WheelView) view.findViewById(R.id.flight_check_in_pop_wv_left);
		wvRight = (WheelView) view.findViewById(R.id.flight_check_in_pop_wv_right);
		wvLeft.setData(lefts);
		wvRight.setData(rights);
		setDefaultSel();
	}
	
	private void setDefaultSel(){
		wvLeft.setDefault(lId);
		wvRight.setDefault(rId);
	}
	
	private void initListener() {
		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		wvLeft.setOnSelectListener(new WheelView.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
			}
			
			@Override
			public void endSelect(int id, String text) {
				lId = id;
			}
		});
		wvRight.setOnSelectListener(new WheelView.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
			}
			
			@Override
			public void endSelect(int id, String text) {
				rId = id;
			}
		});
		tvCurrentTime.setOnClickListener(this);
	}
	
	/**
	 * cInterface is used without a check, so setFlightCheckInInterface must be called before the
	 * current-time text or confirm can be clicked.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.flight_check_in_pop_btn_cancel:
			dismiss();
			break;
		case R.id.flight_check_in_pop_tv_current_time:
			cInterface.clearCheckIn();
			dismiss();
			break;
		case R.id.flight_check_in_pop_btn_confirm:
			// Turns the stored indices back into labels; for example, lId 0 and rId 1 send the
			// first left label and the second right label.
			cInterface.getCheckIn(lefts.get(lId), rights.get(rId));
			dismiss();
			break;
		}
	}
	
	
	public void setFlightCheckInInterface(FlightCheckInInterface face){
		this.cInterface = face;
	}
	public FlightCheckInInterface getFlightCheckInInterface(){
		return cInterface;
	}
	
	public interface FlightCheckInInterface{
		/**	返回左右的文字数据	*/
		public void getCheckIn(String left,String right);
		/**	清除当前选择	*/
		public void clearCheckIn();
	}
}
