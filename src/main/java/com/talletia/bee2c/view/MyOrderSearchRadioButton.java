package com.talletia.bee2c.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * Radio button drawn as a plain label (no round mark), used as a cell of the filter and city grids.
 * It takes no touches of its own until setClickable(true), so by default a tap goes to the grid's
 * OnItemClickListener.
 */
public class MyOrderSearchRadioButton extends RadioButton {

    public MyOrderSearchRadioButton(Context context) {
        this(context, null);
    }

    public MyOrderSearchRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public MyOrderSearchRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
        setClickable(false);
        setFocusable(false);
    }
}
