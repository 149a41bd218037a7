/*
 * Title-bar layout with the same public methods as TitleBar, but its initView, initViewLeft,
 * initViewRight, initProgressBar and setBlackTitlebar bodies are empty, so no child view is looked
 * up or assigned in this class. Its four view fields therefore stay null. Methods that check for
 * null first, namely setTitle, hideProgressBar and setRightButtonEnable, have no effect.
 */
package com.talletia.bee2c.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonTitleBar extends RelativeLayout {

	private ImageView imgLeft;
	private TextView tvTitle;
	private ProgressBar pb;
	private Button imgRight;

	public CommonTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	
	/**
	 * initView runs after the layout's children have been inflated, which is the earliest point at
	 * which they could be found by id.
	 */
	@Override
	protected void onFinishInflate() {
		initView();
		super.onFinishInflate();

	}


	private void initView() {
	}


	public void initViewLeft(int visibility){
	}
	
	public void initViewRight(int visibility){
	}

	/**
	 * Does nothing while tvTitle is null.
	 */
	public void setTitle(CharSequence text) {
		if (tvTitle != null) {
			tvTitle.setText(text);
		}
	}
	
	public void setTitleImg(int imgId){
		tvTitle.setCompoundDrawablesWithIntrinsicBounds(imgId, 0, 0, 0);
	}
	
	public void showProgressBar() {
		initProgressBar();
		pb.setVisibility(VISIBLE);
	}
	
	public void hideProgressBar() {
		if (pb != null) {
			pb.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Has no body, so showProgressBar and getProgressBar work with pb exactly as it stands.
	 */
	private void initProgressBar() {
	}
	
	public ProgressBar getProgressBar() {
		initProgressBar();
		return pb;
	}
	
	public void setRightButtonName(CharSequence text){
		initRightButton();
		imgRight.setText(text);
	}
	
	
	
	public void initRightButton() {
		imgRight.setVisibility(VISIBLE);
	}



	public void setRightButtonListener(OnClickListener listener){
		initRightButton();
		imgRight.setOnClickListener(listener);
	}
	
	public void setRightButtonEnable(boolean enable){
		if(imgRight!=null){
			imgRight.setEnabled(enable);
		}
	}
	
	public void setLeftButtonListener(OnClickListener listener){
		imgLeft.setOnClickListener(listener);
	}

	public void setBlackTitlebar() {
	}
}
