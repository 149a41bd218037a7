/*
 * Shows a full-screen notice anchored at the bottom of the activity's window. Its centre area is
 * filled at show time with either a plain message or a title, a divider and a message. The
 * constructor inflates the layout and wires two dismiss paths: a click reported by the scroll
 * view's click interface, and a click on the relative layout. Callers use a showPop overload with
 * text; each one adds views to llCenter and then calls the plain showPop.
 */
package com.talletia.bee2c.flight.popview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.TVUtil;
import com.talletia.bee2c.view.ClickScrollView;

public class CommNoticePopupWindow extends PopupWindow {
	private Activity context;
	private ClickScrollView clickSc;
	private RelativeLayout rl;
	private LinearLayout llCenter;
	public CommNoticePopupWindow(final Activity context) {
		this.context = context;
        View contentView =LayoutInflater.from(context).inflate(R.layout.comm_notice_popwindow_layout, null);
        clickSc=(ClickScrollView) contentView.findViewById(R.id.comm_notice_pop_layout_sc);
        llCenter=(LinearLayout) contentView.findViewById(R.id.comm_notice_pop_layout_ll_center);
        rl=(RelativeLayout) contentView.findViewById(R.id.comm_notice_pop_layout_rl);
        // The popup takes the full screen size, so its content and the tap targets cover the whole
        // screen.
        int w=ScreenUtils.getScreenWidth(context);
        int h=ScreenUtils.getScreenHeight(context);
        
        // 设置弹出窗体的View  
        this.setContentView(contentView);
        // 设置弹出窗体的宽  
        this.setWidth(w);  
        // 设置弹出窗体的高  
        this.setHeight(h);
        
        // 设置弹出窗体可点击  
        this.setOutsideTouchable(true);  
        this.setTouchable(true);  
        this.setTouchInterceptor(new View.OnTouchListener() {  
  
            @Override  
            public boolean onTouch(View view, MotionEvent event) {
            	return false;
            }  
        });  
            
        
        // 实例化一个ColorDrawable颜色为透明  
        ColorDrawable cd = new ColorDrawable(0x00000000);  
        // 设置弹出窗体的背景  
        this.setBackgroundDrawable(cd);
        // initListener needs clickSc and rl, so it can only run after those views have been looked
        // up above.
        initListener();
        this.setFocusable(true);
	}
	
	
	//调整背景透明度  
    private void setBg(float f){  
        // 设置背景颜色变暗  
        WindowManager.LayoutParams lp=context.getWindow().getAttributes();  
        lp.alpha=f;  
        context.getWindow().setAttributes(lp); 
    }

	public void showPop() {
		showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	
	public void dismissSelf(){
		this.dismiss();
	}

    @Override
    public void dismiss(){  
        super.dismiss();  
    }  

    private void initListener(){
    	 // Taps on the scroll view come through ClickScrollView's own click interface rather than
    	 // a standard click listener, and they also close the notice.
    	 clickSc.setClickInterface(new ClickScrollView.ClickInterface() {
 			@Override
 			public void onClick() {
 				dismissSelf();
 			}
 		});
    	 rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissSelf();
			}
		});
    }
    
    
    public void showPop(String info){
    	// The body text is built in code at 15sp with 1.2 times line spacing; the centre container
    	// gets 30dp of padding at top and bottom and 12dp at the sides.
    	TextView tv=new TextView(context);
    	tv.setTextColor(context.getResources().getColor(R.color.black_3));
    	tv.setTextSize(15);
    	tv.setLineSpacing(0, 1.2f);
    	tv.setText(info);
    	int ptop=DimenUtils.dip2px(context, 30);
    	int pleft=DimenUtils.dip2px(context, 12);
    	llCenter.setPadding(pleft, ptop, pleft, ptop);
    	// Views are added to llCenter and not removed here, so each call on the same instance
    	// appends to whatever earlier calls added.
    	llCenter.addView(tv);
    	showPop();
    }
    
    
    public void showPop(String title, String info) {
		// The title is 18sp, bold, 52dp tall and centered, above a divider and the body text.
		int color = context.getResources().getColor(R.color.black_3);
		TextView tvTitle = new TextView(context);
		tvTitle.setTextColor(color);
		tvTitle.setTextSize(18);
		TVUtil.setBoldTv(tvTitle);
		tvTitle.setHeight(DimenUtils.dip2px(context, 52));
		tvTitle.setGravity(Gravity.CENTER);

		tvTitle.setText(title);
		llCenter.addView(tvTitle);

		View line = new View(context);
		line.setBackgroundColor(context.getResources().getColor(
				R.color.didi_seekbar_bg));
		LinearLayout.LayoutParams pLine = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		pLine.bottomMargin = DimenUtils.dip2px(context, 13);
		llCenter.addView(line, pLine);

		TextView tv = new TextView(context);
		tv.setTextColor(context.getResources().getColor(R.color.black_3));
		tv.setTextSize(15);
		tv.setLineSpacing(0, 1.2f);
		tv.setText(info);

		int ptop = DimenUtils.dip2px(context, 30);
		int pleft = DimenUtils.dip2px(context, 12);
		// Top padding is 0 here because the 52dp title already provides the space; the bottom
		// keeps 30dp, as in the single-text variant.
		llCenter.setPadding(pleft, 0, pleft, ptop);
		llCenter.addView(tv);
		showPop();
	}
}
