/*
 * Shows a full-screen dark overlay with white instructions for entering an English name, built
 * entirely in code rather than from a layout and centered on the activity's window. A blank notice
 * is replaced by built-in default instructions. A tap on the overlay goes to onClick, which
 * dismisses it. The constructor only prepares the window; showPop displays it.
 */
package com.talletia.bee2c.flight.popview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.bee2c.util.DensityUtil;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.StringU;

@SuppressLint("ViewConstructor")
public class FillEnglishNameNoticePopupWindow extends PopupWindow implements View.OnClickListener{
	private Activity context;
	public FillEnglishNameNoticePopupWindow(final Activity context, String notice) {
		this.context = context;

		RelativeLayout rl = new RelativeLayout(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rl.setLayoutParams(params);
		// Alpha 178 out of 255 is about 0.70, so the black background is 70% opaque and the screen
		// behind still shows through.
		int color = Color.argb(178, 0, 0, 0);//不透明度70%
		rl.setBackgroundColor(color);
		int padding = DensityUtil.dip2px(context, 20f);
		// The sides and bottom use 20dp converted to pixels, but the top uses 100 raw pixels, so
		// the top gap changes with screen density.
		rl.setPadding(padding, 100, padding, padding);

		TextView tvNoticeInfo = new TextView(context);
		// When StringU.isBlank reports the notice blank, the built-in three-point example text is
		// shown; otherwise the caller's text is used as given.
		if (StringU.isBlank(notice))
			notice = "1.必须用英文字母填写，并确保与登机所持证件一致。\n" +
					"2.请以姓在前名在后的方式填写，姓和名之间须用\"/\"隔开，如有中间名则空一格紧随名之后（last/first middle）。\n" +
					"3.例：WANG/XIAOJUN（王小军）； SMITH（姓）/JAMES（名）ROBERT（中间名）。";
		tvNoticeInfo.setTextColor(0xFFFFFFFF);//白色 不透明 100%
		tvNoticeInfo.setTextSize(16);
		tvNoticeInfo.setText(notice);
		rl.addView(tvNoticeInfo);

		// The overlay itself is the click target; because it fills the popup, a tap anywhere on it
		// dismisses.
		rl.setOnClickListener(this);
        int w=ScreenUtils.getScreenWidth(context);
        int h=ScreenUtils.getScreenHeight(context);
        
        // 设置弹出窗体的View  
        this.setContentView(rl);
        // 设置弹出窗体的宽  
        this.setWidth(w);  
        // 设置弹出窗体的高  
        this.setHeight(h);
        
        // 设置弹出窗体可点击  
        this.setOutsideTouchable(true);
        this.setTouchable(true);
		this.setFocusable(true);
        this.setTouchInterceptor(new View.OnTouchListener() {  
            @SuppressLint("ClickableViewAccessibility")
			@Override  
            public boolean onTouch(View view, MotionEvent event) {  
                return false;  
            }  
        });  
            
        
        // 实例化一个ColorDrawable颜色为透明  
        ColorDrawable cd = new ColorDrawable(0x00000000);  
        // 设置弹出窗体的背景  
        this.setBackgroundDrawable(cd);
	}
	
	
	//调整背景透明度  
    private void setBg(float f){  
        // 设置背景颜色变暗  
        WindowManager.LayoutParams lp=context.getWindow().getAttributes();  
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

	@Override
	public void onClick(View v) {
		dismissSelf();
	}
}
