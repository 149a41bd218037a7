/*
 * Builds a vertical form from an array of comma-separated settings. Each entry becomes a
 * fixed-height row with a gray label and, chosen by its third field, either a right-aligned select
 * text with an arrow or a borderless input, followed by a 1px gray divider. Rows are kept in a
 * list so callers can read each row's tag to reach its content view. Only the settings constructor
 * builds anything; the other constructors leave the list unset until getListLieanrLayout creates
 * an empty one.
 */
package com.talletia.bee2c.flight.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DensityUtil;
import com.talletia.bee2c.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/** 自定义 选择和输入控件
 * 包含 选择 输入类型
 * */
public class CustomSelOrInputLayout extends LinearLayout {
    /**
     * Starts in dip and is overwritten with pixels in init. The margin field is converted the same
     * way.
     */
    private int itemHeight = 45;//dip 单个条目高度
    /**
     * Passed to setTextSize(float), which Android reads as sp.
     */
    private float textSize = 16;
    private String[] settings;//设置信息：key,显示名称,SEL/TXT
    private int textInfoColor;
    private int textContentColor;
    private int margin = 12;//dip 左右边距
    private Context context;

    private List<LinearLayout> listLl;//保存每个item的控件

    public CustomSelOrInputLayout(Context context) {
        super(context);
    }

    public CustomSelOrInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public CustomSelOrInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * context is stored before init runs because init reads it, and settings must not be null
     * since init iterates it.
     */
    public CustomSelOrInputLayout(Context context, String[] settings) {
        this(context);
        this.settings = settings;
        this.context = context;
        init();
    }

    private void init() {
        // Converting in place means init must run only once; a second call would scale the stored
        // pixel values again.
        itemHeight = DensityUtil.dip2px(context, itemHeight);
        textInfoColor = Color.GRAY;
        textContentColor = Color.BLACK;
        margin = DimenUtils.dip2px(context, margin);

        listLl = new ArrayList<LinearLayout>();

        this.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < settings.length; i++) {
            // Each entry needs at least three comma-separated parts, so "phone,电话,TXT" gives the
            // label 电话 and an input field. Fewer parts throw ArrayIndexOutOfBoundsException, and
            // the first part is not read here.
            String[] infos = settings[i].split(",");

            LinearLayout ll = new LinearLayout(context);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER_VERTICAL);

            TextView tvInfo = new TextView(context);
            tvInfo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            tvInfo.setTextSize(textSize);
            tvInfo.setTextColor(textInfoColor);
            tvInfo.setText(infos[1]);
            tvInfo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            ll.addView(tvInfo, 0);

            // A third field other than SEL or TXT yields a row with only the label and no tag.
            if (infos[2].equals("SEL")) {
                TextView tvContent = new TextView(context);
                tvContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                tvContent.setTextSize(textSize);
                tvContent.setTextColor(textContentColor);
                tvContent.setHint("请选择...");
                tvContent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                ll.addView(tvContent, 1);

                // The row's tag is its content view, so callers reach the value through listLl.
                // The select text also carries its index as the plain tag and the whole setting
                // string under R.id.tag_one.
                ll.setTag(tvContent);

                tvContent.setTag(i);
                tvContent.setTag(R.id.tag_one, settings[i]);

                ImageView iv = new ImageView(context);
                iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                iv.setImageResource(R.drawable.arrow_right);
                ll.addView(iv, 2);

            } else if (infos[2].equals("TXT")) {
                EditText etInput = new EditText(context);
                etInput.setBackgroundColor(Color.TRANSPARENT);
                etInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                etInput.setTextSize(textSize);
                etInput.setTextColor(textContentColor);
                etInput.setHint("请输入...");
                etInput.setTag(i);
                etInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                ll.addView(etInput, 1);

                // An input row's content carries only its index as a tag, with no setting string.
                ll.setTag(etInput);
            }

            this.addView(ll);
            listLl.add(ll);

            // A divider follows every row, including the last one.
            View vLine = new View(context);
            vLine.setBackgroundColor(Color.GRAY);
            vLine.setPadding(margin, 0, margin, 0);
            vLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            this.addView(vLine);
        }
    }

    /**
     * Lazy creation makes this return an empty list rather than null when the settings constructor
     * was not used.
     */
    public List<LinearLayout> getListLieanrLayout() {
        if (listLl == null)listLl = new ArrayList<LinearLayout>();
        return listLl;
    }
}
