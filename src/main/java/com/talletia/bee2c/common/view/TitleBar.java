/*
 * Title bar that finds its inflated children by id: a left image that finishes the hosting
 * activity, a title text, a progress bar and a right button. onFinishInflate sets up the left
 * image and the title. The progress bar and the right button are looked up on first use by
 * initProgressBar and initRightButton, or directly by initViewRight. setTitle, hideProgressBar and
 * setRightButtonEnable check for null, so they do nothing until their view has been looked up.
 */
package com.talletia.bee2c.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;

public class TitleBar extends RelativeLayout {

	private ImageView imgLeft;
	private TextView tvTitle;
	private ProgressBar pb;
	private Button imgRight;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	
	@Override
	protected void onFinishInflate() {
		initView();
		super.onFinishInflate();

	}


	/**
	 * The layout must contain img_title_left, because its click listener is set here right after
	 * the lookup.
	 */
	private void initView() {
		imgLeft = (ImageView) findViewById(R.id.img_title_left);
		imgLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Context ctx = getContext();
				// The activity is finished only when the view's context is an Activity itself;
				// with any other context the tap does nothing.
				if (ctx instanceof Activity) {
					Activity act = (Activity)ctx;
					act.finish();
				}
			}
		});
		tvTitle = (TextView) findViewById(R.id.tv_title);

	}


	/**
	 * Looks the left image up again by id before changing its visibility.
	 */
	public void initViewLeft(int visibility){
		imgLeft = (ImageView) findViewById(R.id.img_title_left);
		imgLeft.setVisibility(visibility);
	}
	
	/**
	 * Assigns imgRight directly, so later calls to initRightButton skip the lookup and the
	 * visibility change.
	 */
	public void initViewRight(int visibility){
		imgRight = (Button) findViewById(R.id.btn_title_right);
		imgRight.setVisibility(visibility);
	}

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
	 * Looks the progress bar up once and caches it in pb for later calls.
	 */
	private void initProgressBar() {
		if(pb == null){
			pb = (ProgressBar) findViewById(R.id.pb_title_loading);
		}
	}
	
	public ProgressBar getProgressBar() {
		initProgressBar();
		return pb;
	}
	
	public void setRightButtonName(CharSequence text){
		initRightButton();
		imgRight.setText(text);
	}
	
	
	
	/**
	 * The visibility call sits inside the null check, so the button is made visible only on the
	 * call that first finds it; after initViewRight has assigned imgRight, this method leaves its
	 * visibility unchanged.
	 */
	public void initRightButton() {
		if (imgRight == null) {
			imgRight = (Button) findViewById(R.id.btn_title_right);
		
		imgRight.setVisibility(VISIBLE);
	}
	}


	public void setRightButtonListener(OnClickListener listener){
		initRightButton();
		imgRight.setOnClickListener(listener);
	}
	
	/**
	 * Has an effect only after the right button has been looked up by initRightButton,
	 * initViewRight or one of the setters that call them.
	 */
	public void setRightButtonEnable(boolean enable){
		if(imgRight!=null){
			imgRight.setEnabled(enable);
		}
	}
	
	/**
	 * Replaces the default listener set in initView, so the left image no longer finishes the
	 * activity by itself.
	 */
	public void setLeftButtonListener(OnClickListener listener){
		imgLeft.setOnClickListener(listener);
	}

	/**
	 * Switches to the dark style: dark left icon and background, opaque white title text and a
	 * black bar background.
	 */
	public void setBlackTitlebar() {
		imgLeft.setBackgroundResource(R.drawable.btn_title_left_black_selector);
		imgLeft.setImageResource(R.drawable.title_left_black_icon);
		tvTitle.setTextColor(0xffffffff);
		setBackgroundResource(R.drawable.title_bg_black);
	}
}
