package com.talletia.bee2c.citylist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 
 * 带字母索引条的列表：索引条由createScroller创建，字母取自adapter的SectionIndexer
 */
public class NewContactListView extends ListView {

	protected NewIndexScroller mScroller = null;
	/**
	 * Whether the index bar hides itself after a touch; read by createScroller.
	 */
	protected boolean autoHide = false;

	public NewContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createScroller();
	}

	/**
	 * 
	 * 创建索引条
	 */
	public void createScroller() {
		mScroller = new NewIndexScroller(getContext(), this);
		mScroller.setAutoHide(autoHide);
		if (autoHide) {
			mScroller.hide();
		} else {
			mScroller.show();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mScroller != null) {
			mScroller.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mScroller != null && mScroller.onTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A touch on the index bar is kept from the rows.
		if (mScroller != null && mScroller.contains(ev.getX(), ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (mScroller != null) {
			mScroller.setAdapter(adapter);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mScroller != null) {
			mScroller.onSizeChanged(w, h, oldw, oldh);
		}
	}

}
