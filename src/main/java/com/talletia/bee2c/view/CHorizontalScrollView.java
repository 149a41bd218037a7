/*
 * Builds a horizontally scrolling row of text items, each followed by a right arrow and ending
 * with one trailing text, and adds it as the scroll view's content. The List overload makes each
 * item clickable and passes its index to the listener set through setCHorizontalInterface. The
 * height, text colour and text size fields are read only while showData builds views, so they must
 * be set before calling it.
 */
package com.talletia.bee2c.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DensityUtil;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;

import java.util.List;

public class CHorizontalScrollView extends HorizontalScrollView {
	private int DEFAULT_HEIGHT = 45;
	private int height ;
	/**
	 * A field initializer can call getResources here because it runs after the superclass
	 * constructor has set up the context.
	 */
	private int DEFAULT_TEXT_COLOR = getResources().getColor(R.color.new_flight_text_black);
	private int textColor;
	private int DEFAULT_TEXT_SIZE = 14;
	private int textSize;
	private CHorizontalInterface horizontalInterface;
	
	
	public CHorizontalScrollView(Context context) {
		super(context);
		init();
	}
	public CHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public CHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		// The 45 dp default is converted to pixels once; setHeight stores its argument as pixels
		// without conversion.
		height = DimenUtils.dip2px(getContext(), DEFAULT_HEIGHT);
		textSize = DEFAULT_TEXT_SIZE;
		textColor = DEFAULT_TEXT_COLOR;
	}
	
	/**
	 * postInvalidate does not rebuild views already added, so the new value only affects later
	 * showData calls.
	 */
	public void setHeight(int height){
		this.height = height;
		postInvalidate();
	}
	
	public void setTextColor(int color){
		this.textColor = color;
		postInvalidate();
	}
	
	public void setTextSize(int size){
		this.textSize = size;
		postInvalidate();
	}
	
	/**
	 * HorizontalScrollView accepts a single direct child and throws on a second, so showData can
	 * be called only once per instance.
	 */
	public void showData(String strs[],String nextShowText){
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < strs.length; i++) {
			TextView textView = new TextView(getContext());
			textView.setGravity(Gravity.CENTER);
			textView.setText(strs[i]);
			textView.setTextColor(textColor);
			textView.setTextSize(textSize);
			// Array items are 100 dp wide with weight 1 and have no click handling.
			LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(getContext(), 100), height, 1f);
			textView.setLayoutParams(paramsText);
			linearLayout.addView(textView);
			ImageView ivArrow = new ImageView(getContext());
			ivArrow.setScaleType(ScaleType.CENTER_INSIDE);
			ivArrow.setImageResource(R.drawable.arrow_right);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, height, 0.5f);
			ivArrow.setLayoutParams(params);
			linearLayout.addView(ivArrow);
		}
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER);
		textView.setText(nextShowText);
		// The trailing text here always uses the gray resource colour, whereas the List overload
		// uses textColor.
		textView.setTextColor(getContext().getResources().getColor(R.color.new_flight_text_gray));
		textView.setTextSize(textSize);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				height, 1.0f));
		linearLayout.addView(textView);
		addView(linearLayout);
	}
	
	public void showData(List<String> strs,String nextShowText){
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < strs.size(); i++) {
			TextView textView = new TextView(getContext());
			textView.setGravity(Gravity.CENTER);
			textView.setText(strs.get(i));
			textView.setTextColor(textColor);
			textView.setTextSize(textSize);
			// List items use MATCH_PARENT width with weight 1 instead of the fixed 100 dp of the
			// array overload.
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					height, 1.0f));
			linearLayout.addView(textView);
			// The boxed index stored as the tag is cast back to Integer in onClick and passed to
			// click.
			textView.setTag(i);
			textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					L.e("点击了第："+v.getTag());
					click((Integer) v.getTag());
				}
			});
			ImageView ivArrow = new ImageView(getContext());
			ivArrow.setScaleType(ScaleType.CENTER_INSIDE);
			ivArrow.setImageResource(R.drawable.arrow_right);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, height, 0.5f);
			ivArrow.setLayoutParams(params);
			linearLayout.addView(ivArrow);
		}
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER);
		textView.setText(nextShowText);
		textView.setTextColor(textColor);
		textView.setTextSize(textSize);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				height, 1.0f));
		linearLayout.addView(textView);
		addView(linearLayout);
	}
	  
	/**
	 * Does nothing when no listener has been set, so clicks before setCHorizontalInterface are
	 * dropped.
	 */
	protected void click(Integer position) {
		if(horizontalInterface!=null){
			horizontalInterface.onItemClick(position);
		}
	}
	
	public void setCHorizontalInterface(CHorizontalInterface listener){
		this.horizontalInterface = listener;
	}
	
	public CHorizontalInterface getCHorizontalInterface(){
		return horizontalInterface;
	}
	
	/**
	 * Receives the zero-based index of the tapped item from the List overload of showData.
	 */
	public interface CHorizontalInterface{
		void onItemClick(int position);
	}
}
