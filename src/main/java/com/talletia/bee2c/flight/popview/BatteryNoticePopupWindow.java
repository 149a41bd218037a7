/*
 * Shows a full-screen notice inflated from a layout, centered over the activity's window, and
 * closes it when its linear layout is tapped. The constructor builds and configures the window,
 * and showPop is the separate call that displays it.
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

import com.fenretec.android.R;
import com.talletia.bee2c.util.ScreenUtils;

public class BatteryNoticePopupWindow extends PopupWindow {
	private LinearLayout ll;
	private Activity context;
	public BatteryNoticePopupWindow(final Activity context) {
		this.context = context;
        View contentView =LayoutInflater.from(context).inflate(R.layout.battery_pop_layout, null);
        ll=(LinearLayout) contentView.findViewById(R.id.battery_pop_layout_ll);
        ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissSelf();
			}
		});
        // Both width and height are set to the screen size, so the popup covers the whole screen.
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
        // Returning false lets touches go on to the views, so the layout's click listener still
        // fires.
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
        
        this.setFocusable(true);
	}
	
	
	//调整背景透明度  
    private void setBg(float f){  
        // 设置背景颜色变暗  
        WindowManager.LayoutParams lp=context.getWindow().getAttributes();  
        // The alpha applies to the activity window as a whole; a value below 1 fades everything
        // behind the popup.
        lp.alpha=f;  
        context.getWindow().setAttributes(lp); 
    }

	public void showPop() {
		showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	
	
	public void dismissSelf(){
		this.dismiss();
	}

    @Override
    public void dismiss(){  
        super.dismiss();  
    }  
}
