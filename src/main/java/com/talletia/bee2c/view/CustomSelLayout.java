/*
 * Builds in code a single-row selection field: a gray title at the left, an image from the
 * drawable resource id ivPath centred vertically at the right, and a single-line black text
 * between them that starts empty. A one-pixel divider along the bottom can be added. The content
 * text changes only through setContent, since it is a TextView rather than an input. As with the
 * XML constructors, only the constructors taking a title call init; the others leave tvTitle and
 * tvContent null. The getters return trimmed text from the child views.
 */
package com.talletia.bee2c.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DensityUtil;
import com.talletia.bee2c.util.DimenUtils;

public class CustomSelLayout extends RelativeLayout {
    /**
     * Starts as a dp value; init overwrites it in place with the pixel value from
     * DensityUtil.dip2px.
     */
    private int itemHeight = 45;

    private int textInfoColor;
    private int textContentColor;
    private TextView tvTitle;
    private TextView tvContent;
    private float textSize = 14;
    private int margin = 12;


    public CustomSelLayout(Context context) {
        super(context);
    }

    public CustomSelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public CustomSelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSelLayout(Context context, String title, int ivPath) {
        this(context);
        // -1 marks no divider, and -1 as a colour int is opaque white, so a white divider cannot
        // be requested this way.
        init(context, title, ivPath, -1);
    }

    public CustomSelLayout(Context context, String title, int ivPath, int lineColor) {
        this(context);
        init(context, title, ivPath, lineColor);
    }

    private void init(Context context, String title, int ivPath, int lineColor) {
        setGravity(Gravity.CENTER_VERTICAL);
        itemHeight = DensityUtil.dip2px(context, itemHeight);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        // RelativeLayout params make the row fill its parent's width at the converted item height.
        this.setLayoutParams(params);

        textInfoColor = context.getResources().getColor(R.color.gray);
        textContentColor = Color.BLACK;

        margin = DimenUtils.dip2px(context, margin);

        tvTitle = new TextView(context);
        // Fixed ids for the title (0x111) and image (0x110) let the content and divider rules
        // refer to them; they only need to differ from each other within this layout.
        int id = 0x111;
        tvTitle.setId(id);
        tvTitle.setTextColor(textInfoColor);
        tvTitle.setTextSize(textSize);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, itemHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvTitle.setLayoutParams(layoutParams);
        tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tvTitle.setText(title);
        addView(tvTitle, 0);

        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int ivId = 0x110;
        iv.setId(ivId);
        iv.setImageResource(ivPath);
        LayoutParams paramsIv = new LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsIv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The TRUE argument enables the verb rule; the image keeps its intrinsic size at the right
        // edge, centred in the row's height.
        paramsIv.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        iv.setLayoutParams(paramsIv);
        addView(iv, 1);

        tvContent = new TextView(context);
        tvContent.setTextColor(textContentColor);
        tvContent.setTextSize(textSize);
        LayoutParams paramsContent = new LayoutParams
                (LayoutParams.WRAP_CONTENT, itemHeight);
        // Anchored between the title and the image, the text spans the gap between them less the
        // margins on each side, and setSingleLine keeps long text to one line.
        paramsContent.addRule(RelativeLayout.LEFT_OF, iv.getId());
        paramsContent.addRule(RelativeLayout.RIGHT_OF, tvTitle.getId());
        paramsContent.leftMargin = margin;
        paramsContent.rightMargin = margin;
        tvContent.setLayoutParams(paramsContent);
        tvContent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tvContent.setSingleLine(true);
        // Starts empty, so getContent returns an empty string until setContent is called with a
        // non-null value.
        tvContent.setText("");
        addView(tvContent, 2);

        // The divider is one pixel tall and bottom-aligned with the full-height title, so it lies
        // on the row's bottom edge.
        if (lineColor != -1) {
            View v = new View(context);
            v.setBackgroundColor(lineColor);
            LayoutParams paramsV = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            paramsV.addRule(RelativeLayout.ALIGN_BOTTOM, tvTitle.getId());
            v.setLayoutParams(paramsV);
            addView(v, 3);
        }
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setContentColor(int color) {
        tvContent.setTextColor(color);
    }

    /**
     * Applies one size to the title and the content; the stored textSize field is not read again
     * after init.
     */
    public void setTextSize(int size) {
        textSize = size;
        tvTitle.setTextSize(size);
        tvContent.setTextSize(size);
    }

    /**
     * A null value is ignored and the current title stays.
     */
    public void setTitleInfo(String info) {
        if (info != null) {
            tvTitle.setText(info);
        }
    }

    public void setContent(String content) {
        if (content != null) {
            tvContent.setText(content);
        }
    }

    /**
     * Trimmed text, so a value made only of spaces reads as empty.
     */
    public String getContent() {
        return tvContent.getText().toString().trim();
    }

    public String getTitle() {
        return tvTitle.getText().toString().trim();
    }


}
