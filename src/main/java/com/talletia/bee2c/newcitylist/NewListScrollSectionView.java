/*
 * Draws the section labels evenly down the view's height and maps a touch to the label under the
 * finger, reporting each newly entered label to the listener once. choose holds the touched index,
 * or -1 after release, and onDraw uses it to paint the pressed background.
 */
package com.talletia.bee2c.newcitylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的索引条：当前、历史、热门和A～Z，按下或滑过时回调所在的索引
 */
public class NewListScrollSectionView extends View {

	private static final String[] SECTIONS = { "当前", "历史", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnSectionItemClickListener onSectionItemClickListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int choose = -1;
	private int textColor = Color.parseColor("#3d8ee6");
	private int pressedBgColor = Color.parseColor("#40000000");

	public interface OnSectionItemClickListener {
		/**
		 * @param s 索引文字，如"热门"、"A"
		 */
		void onItemClick(String s);
	}

	public NewListScrollSectionView(Context context) {
		super(context);
		init();
	}

	public NewListScrollSectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NewListScrollSectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources()
				.getDisplayMetrics()));
		paint.setColor(textColor);
	}

	public void setOnSectionItemClickListener(OnSectionItemClickListener onSectionItemClickListener) {
		this.onSectionItemClickListener = onSectionItemClickListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (choose != -1) {
			canvas.drawColor(pressedBgColor);
		}
		float itemHeight = (float) getHeight() / SECTIONS.length;
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < SECTIONS.length; i++) {
			float centerY = itemHeight * i + itemHeight / 2;
			// Subtracting half of ascent plus descent (ascent is negative) centres the text
			// vertically on centerY.
			canvas.drawText(SECTIONS[i], getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, with a height of 580 each of the 29 labels gets 20px, so a touch at y = 100
		// gives index 5, which is "C". Touches above or below the view are clamped to the first or
		// last label.
		int index = (int) (event.getY() / getHeight() * SECTIONS.length);
		index = Math.max(0, Math.min(index, SECTIONS.length - 1));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Reported once per index the finger enters.
			if (index != choose) {
				choose = index;
				if (onSectionItemClickListener != null) {
					onSectionItemClickListener.onItemClick(SECTIONS[index]);
				}
				invalidate();
			}
			// Returning true keeps the rest of the gesture coming to this view.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			return true;
		}
		return true;
	}

}
