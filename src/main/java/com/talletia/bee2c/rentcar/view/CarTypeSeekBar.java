/*
 * Draws a seek bar split into sectionNum equal sections, with a filled circle at each section
 * boundary and a line joining them, and snaps the thumb to the nearest boundary when a touch ends.
 * Once setSection runs, progress spans 0 to sectionNum*100. getSection rounds the current progress
 * to a section index, and that index picks both the thumb image from resIds and the target of a
 * 300 ms eased animation. The view's width is set through its LinearLayout parameters from
 * sectionNum and a width taken from the screen, so the view must sit inside a LinearLayout.
 * setThumbResIds has to be called before any touch reaches the view.
 */
package com.talletia.bee2c.rentcar.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DimenUtils;

/**
 * 车型选择SEEKBAR
 */
public class CarTypeSeekBar extends SeekBar {
    //圆圈(静止时)的资源文件ID
    private int resIds[];

    /**
     * Number of gaps between circles, so circles are drawn at sectionNum+1 points. The default 3
     * does not set the max, so until setSection runs the progress range stays the SeekBar's own.
     */
    private int sectionNum = 3;
    /**
     * Screen width less 24dp, worked out once in each constructor; reSizeLayout takes thirds of
     * it.
     */
    private int mWidth;
    /**
     * Width last applied by reSizeLayout. It is kept as it was when sectionNum is outside 0 to 4.
     */
    private int mResizeWidth;

    public CarTypeSeekBar(Context context) {
        super(context);
        mWidth = getScreenWidth(getContext()) - DimenUtils.dip2px(getContext(),24);
    }

    public CarTypeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWidth = getScreenWidth(getContext()) - DimenUtils.dip2px(getContext(),24);
    }

    public CarTypeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWidth = getScreenWidth(getContext()) - DimenUtils.dip2px(getContext(), 24);
    }

    @TargetApi(21)
    public CarTypeSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mWidth = getScreenWidth(getContext()) - DimenUtils.dip2px(getContext(),24);
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Circles and the connecting line are painted before the SeekBar's own drawing, so the track
     * and thumb appear on top of them.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        drawSectionCycle(canvas);
        super.onDraw(canvas);
    }

    /**
     * Each section spans 100 progress units, so setSection(3) gives a max of 300 with boundaries
     * at 0, 100, 200 and 300. The width is recomputed at once.
     */
    public void setSection(int sectionNum) {
        this.sectionNum = sectionNum;
        setMax(sectionNum*100);
        reSizeLayout();
    }

    //根据资源文件ID，生成seekbar上的圆圈
    public void setThumbResIds(int[] resIds) {
        // The array is indexed by section, so it needs sectionNum+1 entries. The thumb starts on
        // the first image and the bar animates back to progress 0.
        this.resIds = resIds;
        setThumb(resIds[0]);
        moveSeekBarToChoiceSection(0);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The section is taken from the progress before super handles this event, so the image
        // follows the progress as it was one event earlier. On release the bar animates to that
        // section's boundary. resIds is indexed on every action, so setThumbResIds must come
        // first.
        int section = getSection();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setThumb(resIds[section]);
                break;
            case MotionEvent.ACTION_MOVE:
                setThumb(resIds[section]);
                break;
            case MotionEvent.ACTION_UP:
                setThumb(resIds[section]);
                moveSeekBarToChoiceSection(section);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Rounds progress to the nearest boundary, with an exact half rounding down. With max 300 and
     * 3 sections, s is 100: progress 160 leaves 60 > 50 and gives section 2, while 150 gives
     * section 1. A max of 0 yields section 0 without dividing.
     */
    public int getSection() {
        int seekPosition = getProgress();
        int section;
        if(getMax() == 0) {
            section = 0;
        } else{
            int s = getMax()/ sectionNum;
            //该Section对应的progress
            int n = seekPosition % s;
            //该Section在对应到第几个车型选择块
            section = n  > s / 2 ? seekPosition / s + 1 : seekPosition / s;

        }
        return section;
    }

    /**
     * 根据资源文件ID，设置SeekBar的背景并同时设置SeekBar的padding值。
     * @param id
     */
    private void setThumb(int id) {
        //圆圈的半径
        int radius = 0;
        //SeekBark的padding
        Drawable drawable = getResources().getDrawable(id);
        // With radius 0 this is a fixed 66 px horizontal padding, the same as the circle size in
        // drawSectionCycle. The drawable then goes to SeekBar's own setThumb(Drawable).
        setPadding(radius + 66, 0, radius + 66, 0);
        setThumb(drawable);

    }

    /**
     * SeekBar滑动到指定Section的动画
     * 由(当前progress)以300ms的时长先加速后减速到(sectionSel所对应的progress)
     */
    private void moveSeekBarToChoiceSection(int sectionSel) {
        //当sectionSel==0时，end为0，计算过程为： 当sectionSel不等于0时，end为getMax()/sectionNum*sectionSel
        int end = sectionSel == 0 ? 0 : getMax() / sectionNum * sectionSel;
        //开始位置为当前progress
        int begin = getProgress();
        // The boundary is max/sectionNum*sectionSel, e.g. max 300, 3 sections and section 2 give
        // 200. Each animation frame writes its value through setProgress, so progress passes
        // through every value in between.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(begin, end);
        valueAnimator.setDuration(300).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setProgress(value);
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }



    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is reapplied on every measure pass, after the superclass has measured.
        reSizeLayout();
    }

    private void reSizeLayout(){
        // The parent must supply LinearLayout parameters, or this cast fails.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)getLayoutParams(); //取控件当前的布局参数
        if(sectionNum ==0 ){
            // With no sections the width is a fixed 132 px. One or two sections take that many
            // thirds of mWidth, e.g. mWidth 990 gives 330 or 660; three or four take the full
            // width.
            mResizeWidth = 4*33;
        }else if (sectionNum ==1 ){
            int sWith = mWidth /3 ;
            mResizeWidth = sWith * 1;
        }else if (sectionNum ==2 ){
            int sWith = mWidth /3 ;
            mResizeWidth = sWith * 2;
        }else if (sectionNum ==3 ){
            mResizeWidth = mWidth;
        }else if (sectionNum ==4 ){
            mResizeWidth = mWidth;
        }

        linearParams.width = mResizeWidth;// 控件的宽按Section数设置
        setLayoutParams(linearParams); //使设置好的布局参数应用到控件
    }


    /**
     * 画出背景大圆圈
     * @param canvas
     */
    private void drawSectionCycle(Canvas canvas) {

        // Circle positions are spread over the width less the height, so the last circle starts
        // height pixels short of the right edge.
        int width = getWidth();
        int height = getHeight();
        width -= height;
        Log.i("test","with:" + width + ",hei:" + height+",padLeft" + getPaddingLeft() + ",padRigth:"+ getPaddingRight());
        Paint p = new Paint();
        //圆圈的颜色
        p.setColor(getResources().getColor(R.color.didi_seekbar_bg));
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);


        //下面画线代码
        Paint pLine = new Paint();
        pLine.setColor(getResources().getColor(R.color.didi_seekbar_bg));
        pLine.setAntiAlias(true);
        pLine.setStyle(Paint.Style.FILL);
        // This 12 px stroke draws a line that runs between the paddings, inset 15 px at each end,
        // at half the height minus 3 plus the top padding.
        pLine.setStrokeWidth(12);
        //连接各圆圈的横线
        canvas.drawLine(getPaddingLeft()+15,getHeight()/2-6+3+getPaddingTop(),getWidth()-(getPaddingRight()+15),getHeight()/2-6+3+getPaddingTop(),pLine);
        //中间基准大圆圈
        for (int i = 0 ; i < sectionNum+1 ; i++){
            RectF rect = new RectF();
            int xStart = 0 ;
            if(i!=0){
                // With width 900 and 3 sections the step is 300, so circles start at 0, 300, 600
                // and 900, each shifted right by 11dp. The i != 0 guard lets sectionNum 0 draw one
                // circle without dividing.
                xStart = (width / sectionNum * i);
            }

            xStart = xStart + dip2px(getContext(),11);

            Log.i("test","xstart:" + xStart);

            int yStart = dip2px(getContext(),11);

            // Each circle fills a 66 px square placed 11dp from the top.
            rect.set(xStart,yStart,xStart + 66,yStart + 66);
            canvas.drawOval(rect,p);
        }

    }


    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating, e.g.
     * 11dp at density 3 gives 33.5 and then 33.
     */
    public static int dip2px(Context context, int dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dipValue * scale + 0.5f);

    }

    /**
     * Full width of the default display in pixels, read through the window manager.
     */
    public static int getScreenWidth(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

}
