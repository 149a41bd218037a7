/*
 * Shows an approval history in a full-screen popup anchored to the bottom of the activity window,
 * dimming the activity while it is open. The constructor builds a centered RelativeLayout root
 * holding one white, padded HorizontalScrollView. showPop(MobileApproveInfo) puts an
 * ApproveStateLayout into that scroll view when the history has entries, then calls showPop(),
 * which sets the window alpha to 0.4 before showing. Tapping the root or the scroll view calls
 * dismissSelf(), and the overridden dismiss() sets the alpha back to 1 once the popup has closed.
 */
package com.talletia.bee2c.common.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.view.ApproveStateLayout;
import com.talletia.etc.model.mobile.MobileApproveInfo;

public class CommApprovePop extends PopupWindow {

	/**
	 * Root of the popup, sized to the whole popup so taps on the empty area around the card reach
	 * its click listener.
	 */
	private RelativeLayout contentView;
	private Activity context;
	/**
	 * The card; it keeps at most one child, which showPop(MobileApproveInfo) replaces each time.
	 */
	private HorizontalScrollView horizontalScrollView;
	
	public CommApprovePop(Activity context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = new RelativeLayout(context);
		contentView.setGravity(Gravity.CENTER);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(lp);
		int w = ScreenUtils.getScreenWidth(context);
		// The popup height leaves out the status bar, so a 1920 px screen with a 72 px status bar
		// gives a 1848 px popup.
		int h = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context);
		setContentView(contentView);
		setWidth(w);
		setHeight(h);
		setOutsideTouchable(true);
		setTouchable(true);
		// Returning false lets every touch go on to the popup's normal handling, including the
		// outside-touch dismissal enabled above.
		setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// A fully transparent background; older Android versions only dismiss a PopupWindow on
		// outside touches or the back key when it has a background drawable.
		ColorDrawable cd = new ColorDrawable(0x0000000);
		setBackgroundDrawable(cd);
		// initView must run before initListener, because initListener attaches a click listener to
		// the scroll view that initView creates.
		initView();
		initListener();
		setFocusable(true);
	}

	private void initListener() {
		contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissSelf();
			}
		});
		horizontalScrollView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissSelf();
			}
		});
	}

	private void initView() {
		horizontalScrollView = new HorizontalScrollView(context);
		RelativeLayout.LayoutParams scParam = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		// One 12 dp value, converted to pixels, is used for the card's side margins and for its
		// inner padding on all four sides.
		int margin = DimenUtils.dip2px(context, 12);
		scParam.rightMargin = margin;
		scParam.leftMargin = margin;
		horizontalScrollView.setBackgroundResource(R.drawable.rect_white);
		horizontalScrollView.setPadding(margin, margin, margin, margin);
		contentView.addView(horizontalScrollView, scParam);
	}
	
	@SuppressWarnings("deprecation")
	private void setBg(float f) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = f;
		context.getWindow().setAttributes(lp);
	}
	/**
	 * The popup fills the screen below the status bar, so it is anchored at the bottom with no
	 * offset.
	 */
	public void showPop() {
		setBg(0.4f);
		showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);
	}
	
	public void dismissSelf() {
		CommApprovePop.this.dismiss();
	}
	
	/**
	 * Every close that goes through dismiss(), including dismissSelf(), restores the activity's
	 * full opacity.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		setBg(1f);
	}

	public void showPop(MobileApproveInfo approveHis) {
		// With a null or empty history, nothing is added and an empty card is shown.
		// HorizontalScrollView accepts only one direct child, so any previous content is removed
		// before new content is added.
		if(NullU.isNotNull(approveHis.getHistoryList()) && approveHis.getHistoryList().size() > 0){
			// The state layout is wrapped in a vertical LinearLayout so it can be given
			// MATCH_PARENT width inside the scroll view.
			ApproveStateLayout stateLayout = new ApproveStateLayout(context,approveHis);
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.addView(stateLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			horizontalScrollView.removeAllViews();
			horizontalScrollView.addView(ll);
		}
		showPop();
	}
}
