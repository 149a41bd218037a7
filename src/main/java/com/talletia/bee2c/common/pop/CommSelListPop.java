/*
 * Shows a list of strings in a full-screen popup anchored to the bottom of the activity, with a
 * button that closes it, and passes the tapped position to an optional CommSelListInterface. The
 * constructor inflates the layout, sizes the popup to the screen minus the status bar, and sets up
 * the adapter and listeners. showPop() sets the activity window alpha to 0.4 before showing, and
 * the overridden dismiss() sets it back to 1. The backdrop view and the button only close the
 * popup; an item tap calls the callback first, then closes it.
 */
package com.talletia.bee2c.common.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.ScreenUtils;

import java.util.List;

public class CommSelListPop extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

	
	private View contentView;
	private Activity context;
	/**
	 * Backdrop view from the layout; tapping it closes the popup like the button does.
	 */
	private View view;
	private ListView mLv;
	private Button btn;
	private List<String> texts;
	private CommSelListInterface commSelListInterface;
	
	public CommSelListInterface getCommSelListInterface() {
		return commSelListInterface;
	}

	public void setCommSelListInterface(CommSelListInterface commSelListInterface) {
		this.commSelListInterface = commSelListInterface;
	}

	public CommSelListPop(Activity context, List<String> strs) {
		this.context = context;
		texts = strs;
		contentView = LayoutInflater.from(context).inflate(R.layout.comm_sel_list_pop, null);
		int w = ScreenUtils.getScreenWidth(context);
		// The popup height leaves out the status bar so the popup fills the area below it.
		int h = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context);
		setContentView(contentView);
		setWidth(w);
		setHeight(h);
		setOutsideTouchable(true);
		setTouchable(true);
		setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		setAnimationStyle(R.style.popwin_anim_style2);
		ColorDrawable cd = new ColorDrawable(0x0000000);
		setBackgroundDrawable(cd);
		// initView must run before initListener, which attaches listeners to the views initView
		// looks up.
		initView();
		initListener();
		setFocusable(true);
	}

	@SuppressWarnings("deprecation")
	private void setBg(float f) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = f;
		context.getWindow().setAttributes(lp);
	}
	public void showPop() {
		setBg(0.4f);
		showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);
	}
	
	public void dismissSelf() {
		CommSelListPop.this.dismiss();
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

	private void initView() {
		view = contentView.findViewById(R.id.comm_sel_list_pop_view);
		mLv = (ListView) contentView.findViewById(R.id.comm_sel_list_pop_lv);
		btn = (Button) contentView.findViewById(R.id.comm_sel_list_pop_btn);
		CommonAdapter<String> adapter = new CommonAdapter<String>(context, texts, R.layout.comm_sel_list_pop_item) {
			@Override
			public void convert(ViewHolder helper, String item) {
				helper.setText(R.id.comm_sel_list_pop_item_tv, item);
			}
		};
		mLv.setAdapter(adapter);
	}
	private void initListener() {
		view.setOnClickListener(this);
		btn.setOnClickListener(this);
		mLv.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Clicks for which isFastClick() returns true are ignored.
		if (!MyApplication.isFastClick()) {
			switch (v.getId()) {
			case R.id.comm_sel_list_pop_view:
			// Both the backdrop and the button fall through to the same dismissal.
			case R.id.comm_sel_list_pop_btn:
				dismissSelf();
				break;

			default:
				break;
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		choiceItem(position);
	}
	/**
	 * The callback gets the position before the popup closes; without a callback, the tap only
	 * closes it.
	 */
	private void choiceItem(int position){
		if(commSelListInterface!=null){
			commSelListInterface.choiceItem(position);
		}
		dismissSelf();
	}
	/**
	 * Callback that receives the zero-based index of the tapped row in the list passed to the
	 * constructor.
	 */
	public interface CommSelListInterface{
		void choiceItem(int position);
	}
}
