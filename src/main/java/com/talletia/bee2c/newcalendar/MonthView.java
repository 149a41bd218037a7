/*
 * Draws one month as a seven-column grid of day cells and reports taps on days that can be chosen.
 * A caller first loads the month through one of the setMonthParas overloads, passing the selected
 * outbound and return dates and a price map. That call works out the first weekday, day count and
 * row count, and caches each day's Date and holiday text by day number; onMeasure then sizes the
 * view to those rows. On each draw, drawDays walks the days and stores the day differences to the
 * two selections in the go and end fields, which the per-cell helpers read to pick backgrounds,
 * labels and colors. Drawing also records where the first and last cells lie. getDayFromLocation
 * uses those positions, together with today's date, the sale window and the tour price map, to
 * turn an ACTION_UP position into a date for the OnDayClickListener.
 */
package com.talletia.bee2c.newcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.util.ScreenUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义日历控件，根据参数展示具体某一年某一月的日历。
 */
public class MonthView extends View {

    /**
     * 起始日期和结束日期的背景
     */
    private int mStartAndEndDayBgColor;


    /**
     * 起始日期和结束日期之间的日期之间的背景
     */
    private int mCenterDayBgColor;


    /**
     * 日期数字的颜色
     */
    private int mDayNumDefaultColor;

    /**
     * 日期周末的颜色
     */
    private int mWeekendColor;

    /**
     * 日期之前的颜色
     */
    private int mPreDayColor;

    /**
     * 日期的背景线条的颜色
     */
    private int mDayLineColor;

    /**
     * 被选中时日期数字的颜色
     */
    private int mDayNumSelColor;

    /**
     * 日期上边的标题原色
     */
    private int mDayTitleColor;

    /**
     * 被选中时日期上边的标题的颜色
     */
    private int mDayTitleSelColor;

    /**
     * 价格部分的颜色
     */
    private int mPriceColor;

    /**
     * Holiday text for each day, keyed by day number 1..numDays; setMonthParas fills it and
     * drawDayNum reads it while isShowHoliday is set.
     */
    private SparseArray<String> strDates;

    /**
     * 不可达的日期的标识
     */
    private static final int UN_REACHABLE_DATE = -10000;

    /**
     * 当月每一天对应的日期
     */
    private SparseArray<Date> dates;

    /**
     * X offset of day 1's cell in the first row, set by drawDays; getDayFromLocation treats
     * touches left of it in the first row as the blank leading cells.
     */
    private float preWidth;
    /**
     * Right edge of the last day's cell, set at the end of drawDays, so touch filtering follows
     * the most recent completed draw.
     */
    private float endWidth;
    /**
     * Top edge of the row that holds the last day, set together with endWidth.
     */
    private float endHeight;
    /**
     * 日历的日期字体大小
     */
    private float dayNumTextSize;

    /**
     * 日期提示信息和价格的字体大小
     */
    private float dayInfoTextSize;

    /**
     * 每一天的宽度
     */
    private float dayWidth;

    /**
     * 每一天的高度
     */
    private float dayHeight;

    /**
     * 画笔 --> 具体显示的日期。
     */
    private Paint mPaintDay;

    /**
     * 画笔 --> 日期的背景颜色。
     */
    private Paint mPaintDayBg;

    /**
     * 画笔 --> 价格文字。
     */
    private Paint mPaintPrice;

    /**
     * 画笔 --> 日期上方的提示文字。
     */
    private Paint mPaintDayInfo;

    /**
     * 画笔 --> 日期下方的条线
     */
    private Paint mPaintBgLine;

    /**
     * 正常显示时，每月第一个日期所在的礼拜数，从0开始，礼拜天数字是0
     */
    private int firstDayOfWeek;

    /**
     * 正常显示时，当前显示的是哪一年
     */
    private int year;

    /**
     * 正常显示时，当前显示的月份是哪一个月
     */
    private int month;

    /**
     * 当月第一天的日期，主要用来获取进行日历显示某一月有多少天，多少列
     */
    private Date firstDate;

    /**
     * 当前日历显示某一个月的总天数
     */
    private int numDays;

    /**
     * 第一个被选中的日期（去程）
     */
    private Date goDate;

    /**
     * 第二个被选中的日期（返程）
     */
    private Date endDate;

    /**
     * 显示的行数
     */
    private int mNumRows;

    /**
     * 日期（yyyy-MM-dd）对应的价格
     */
    private HashMap<String, Double> prices;

    /**
     * Only consulted when isShowHoliday is false; initView sets it to false.
     */
    private boolean isShowLunarCalendar;

    /**
     * When true, which is the initView default, a cell shows its cached strDates text instead of
     * the plain day number.
     */
    private boolean isShowHoliday;

    /**
     * Gives the holiday text for a year, month and day; used when caching strDates and by
     * getHolidayString.
     */
    private LunarCalendar lunarCalendar;

    /**
     * Inclusive range of blocked days, applied only when both bounds are non-null and showDays is
     * non-zero.
     */
    private Date notSaleStartDate;
    private Date notSaleEndDate;
    /**
     * Number of days from today that can be chosen; 0 turns off every sale-window check. Example:
     * with 30, today+29 is allowed, while today+30 is greyed and refused.
     */
    private int showDays = 0;
    /**
     * 日期点击的监听事件
     */
    public interface OnDayClickListener {
        /**
         * Called from onTouchEvent on ACTION_UP, and only for a date that getDayFromLocation
         * accepted.
         */
        void onDayClick(MonthView monthView, Date date);
    }

    /**
     * Sets the labels drawDayInfo shows on the outbound date, on the return date and on a day that
     * is both, at indexes 0, 1 and 2. choiceText starts out null, so this must run before a
     * selection is drawn.
     */
    public void setChoiceText(String[] choiceText) {
        // A null array, or one whose length is not exactly three, falls back to the default
        // labels, so indexes 0..2 always exist.
        if (NullU.isNull(choiceText) || choiceText.length != 3) {
            this.choiceText = new String[]{"去程", "返程", "往返"};
        } else {
            this.choiceText = choiceText;
        }
    }

    private String[] choiceText;

    private OnDayClickListener mOnDayClickListener;


    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs once per instance.
     */
    public MonthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Builds the paints and default colors, and sizes the cells from the screen width before any
     * layout has happened.
     */
    private void initView(Context context) {
        // Day numbers use 16sp and labels and prices use 12sp, converted to pixels for Paint.
        dayNumTextSize = DimenUtils.sp2px(getContext(), 16);
        dayInfoTextSize = DimenUtils.sp2px(getContext(), 12);

        mPaintDay = new Paint();
        mPaintDay.setTextSize(dayNumTextSize);
        mPaintDay.setAntiAlias(true);
        mPaintDay.setStyle(Paint.Style.FILL);
        // Center alignment lets every helper pass the cell's horizontal midpoint as the text x.
        mPaintDay.setTextAlign(Paint.Align.CENTER);
        mPaintDay.setFakeBoldText(false);

        mPaintDayBg = new Paint();
        mPaintDayBg.setAntiAlias(true);
        mPaintDayBg.setStyle(Paint.Style.FILL);

        mPaintPrice = new Paint();
        mPaintPrice.setAntiAlias(true);
        mPaintPrice.setStyle(Paint.Style.FILL);
        mPaintPrice.setTextAlign(Paint.Align.CENTER);
        mPaintPrice.setFakeBoldText(false);
        mPaintPrice.setTextSize(dayInfoTextSize);

        mPaintDayInfo = new Paint();
        mPaintDayInfo.setAntiAlias(true);
        mPaintDayInfo.setStyle(Paint.Style.FILL);
        mPaintDayInfo.setTextAlign(Paint.Align.CENTER);
        mPaintDayInfo.setFakeBoldText(false);
        mPaintDayInfo.setTextSize(dayInfoTextSize);


        // Paint for the line under each cell, colored mDayLineColor a few lines below.
        mPaintBgLine = new Paint();
        mPaintBgLine.setAntiAlias(true);
        mPaintBgLine.setStyle(Paint.Style.FILL);
        mPaintBgLine.setTextAlign(Paint.Align.CENTER);
        mPaintBgLine.setFakeBoldText(true);

        // Example: a 1080-pixel-wide screen gives cells about 154.29 pixels wide, and the next
        // line makes them about 231.43 pixels tall.
        dayWidth = ScreenUtils.getScreenWidth(context) / 7f;//每天的宽度计算,屏幕宽度/7

        dayHeight = dayWidth * 1.5f;//每天的高度,高度等于宽度的1.5倍;
        mDayNumDefaultColor = Color.BLACK;
        mDayNumSelColor = Color.WHITE;
        // The darker color fills the outbound and return cells, and the lighter color fills the
        // days between them.
        mStartAndEndDayBgColor = Color.parseColor("#2B9CEC");
        mCenterDayBgColor = Color.parseColor("#93D2FF");
        mDayTitleColor = Color.BLACK;
        mWeekendColor = Color.RED;
        mPreDayColor = Color.GRAY;
        mDayLineColor = Color.parseColor("#BBE3FF");
        mDayTitleSelColor = Color.WHITE;
        mPriceColor = Color.RED;

        mPaintBgLine.setColor(mDayLineColor);

        lunarCalendar = new LunarCalendar();
        // Holiday text is on by default and lunar text is off.
        isShowHoliday = true;
        isShowLunarCalendar = false;
    }

    /**
     * When set, only dates that have an entry in the price map keep their normal colors and accept
     * taps.
     */
    private boolean isTourMode = false;

    public void setTourMode(boolean isTourMode) {
        this.isTourMode = isTourMode;
    }

    /**
     * Loads one month without setting a sale window; showDays keeps its previous value, which is 0
     * unless the other overload set it. It must run before measuring or drawing, because onMeasure
     * and drawDays read what it computes.
     */
    public void setMonthParas(int year, int month, Date goDate, Date endDate, HashMap<String, Double> priceMap) {
        this.year = year;
        this.month = month;
        this.goDate = goDate;
        this.endDate = endDate;
        this.prices = priceMap;

        firstDate = DateU.getDateOfMonthFromYearAndMonth(year, month);
        // Turns getDayOfWeek's 1-based result into the 0-based column of day 1, with Sunday in
        // column 0.
        firstDayOfWeek = DateU.getDayOfWeek(firstDate) - 1;
        numDays = DateU.getMonthDays(firstDate);

        // Worked example: firstDayOfWeek 3 and numDays 30 give (33 + 6) / 7 = 5 rows. onMeasure
        // multiplies this row count by dayHeight to get the view height.
        mNumRows = (firstDayOfWeek + numDays + 6) / 7;

        // Days are keyed from 1, so callers look up by day of month directly; the keys arrive in
        // increasing order, which suits SparseArray.append.
        dates = new SparseArray<Date>(numDays);

        strDates = new SparseArray<String>(numDays);

        for (int day = 1; day <= numDays; day++) {
            // Day 1 is firstDate itself, and each later day adds day-1 days to it.
            Date date = DateU.addDay(firstDate, day - 1);
            dates.append(day, date);

            // The holiday lookup runs once per load here rather than on every draw.
            String strDate = lunarCalendar.getLunarHolidayDate(DateU.getYearOfDate(date), DateU.getMonthFromDate(date), DateU.getDayOfMonth(date));
            strDates.append(day, strDate);
        }


    }

    /**
     * Loads the month the same way as the five-argument overload and also stores the sale window.
     * isTrainNotSaleDate and getDayFromLocation apply that window.
     */
    public void setMonthParas(int year, int month, Date goDate, Date endDate, HashMap<String, Double> priceMap, int showDays, Date notSaleStartDate, Date notSaleEndDate) {
        this.year = year;
        this.month = month;
        this.goDate = goDate;
        this.endDate = endDate;
        this.prices = priceMap;

        firstDate = DateU.getDateOfMonthFromYearAndMonth(year, month);
        firstDayOfWeek = DateU.getDayOfWeek(firstDate) - 1;
        numDays = DateU.getMonthDays(firstDate);

        // Example: a month that starts in column 6 and has 31 days needs (6 + 31 + 6) / 7 = 6
        // rows.
        mNumRows = (firstDayOfWeek + numDays + 6) / 7;

        dates = new SparseArray<Date>(numDays);

        strDates = new SparseArray<String>(numDays);

        for (int day = 1; day <= numDays; day++) {
            Date date = DateU.addDay(firstDate, day - 1);
            dates.append(day, date);

            String strDate = lunarCalendar.getLunarHolidayDate(DateU.getYearOfDate(date), DateU.getMonthFromDate(date), DateU.getDayOfMonth(date));
            strDates.append(day, strDate);
        }
        this.showDays = showDays;
        this.notSaleStartDate = notSaleStartDate;
        this.notSaleEndDate = notSaleEndDate;
    }

    /**
     * The height is rows times cell height, so 5 rows of about 231.43 pixels give 1157. The width
     * is taken from the spec whatever its mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //此处就是用来计算日历有多高
        int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mCalendarHeight = (int)(dayHeight * mNumRows);
        setMeasuredDimension(screenWidth, mCalendarHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // From here on, the cell size follows the laid-out width, and both drawing and hit testing
        // use it.
        dayWidth = w / 7;
        dayHeight = dayWidth * 1.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All painting is done cell by cell in drawDays.
        drawDays(canvas);
    }

    /**
     * Day difference from goDate to the day being drawn, so 0 marks goDate itself, or
     * UN_REACHABLE_DATE when there is no outbound date. drawDays sets it for each day before
     * calling the helpers that read it.
     */
    private int go;
    /**
     * The same as go, measured from endDate.
     */
    private int end;

    /**
     * 根据Canvas绘制整个日历，主要绘制以下几种信息
     * 1、整个日期日期的背景颜色
     * 2、每天上方“今天”，“去程”的标示
     * 3、每天具体的第几号
     * 4、指定日期的最低价格
     *
     * @param canvas
     */
    private void drawDays(Canvas canvas) {
        long startTime = System.currentTimeMillis();
        int y = 0;
        int x = 0;
        int rawIndex = 1;
        // rawIndex is 1, so this is firstDayOfWeek cells from the left; firstDayOfWeek 3 gives 3 *
        // dayWidth.
        preWidth = ((firstDayOfWeek + rawIndex - 1) % 7) * dayWidth;
        for (int day = 1; day <= numDays; day++) {
            Date drawDate = dates.get(day);

            // Grid index firstDayOfWeek + day - 1 gives the column through modulo 7 and the row
            // through division. Example: firstDayOfWeek 3 and day 12 give index 14, column 0, row
            // 2.
            x = (int) (((firstDayOfWeek + day - 1) % 7) * dayWidth);
            y = (int) (((firstDayOfWeek + day - 1) / 7) * dayHeight);

            if (goDate != null) {
                go = DateU.getDiffDay(goDate, drawDate);
            } else {
                go = UN_REACHABLE_DATE;
            }

            if (endDate != null) {
                end = DateU.getDiffDay(endDate, drawDate);
            } else {
                end = UN_REACHABLE_DATE;
            }

            // The background must be drawn first so that the label, number and price paint over
            // it.
            drawBg(canvas, x, y);
            drawDayInfo(canvas, x, y, drawDate);
            drawDayNum(canvas, x, y, drawDate, day);
            if (prices != null)
                drawPrice(canvas, x, y, drawDate);

        }
        // After the loop, x and y still hold the last day's cell, which getDayFromLocation uses to
        // reject trailing blank cells.
        endWidth = x + dayWidth;
        endHeight = y;
        L.i("time :" + (System.currentTimeMillis() - startTime));
    }


    /**
     * 具体绘制每天的日期：
     * 1、今天之前的日期为灰色
     * 2、被选中的项字体是白色
     * 3、周末字体为红色
     *
     * 如果当前界面有两个日期被选中，在两个日期之间的日期均为白色
     * 不可售或非跟团游日期为灰色
     *
     * @param canvas
     * @param x
     * @param y
     * @param prevDate
     * @param day
     */
    private void drawDayNum(Canvas canvas, int x, int y, Date prevDate, int day) {
        // Days before today turn grey and skip the selection and weekend colors; the checks below
        // can only grey a day again.
        if (DateU.getDiffDay(prevDate, new Date(DateU.getTodayZero())) > 0) {
            mPaintDay.setColor(mPreDayColor);
        } else {

            boolean isWeekend = false;
            int dayOfWeek = DateU.getDayOfWeek(prevDate);
            // Values 7 and 1 are treated as Saturday and Sunday, which get the weekend color.
            if (dayOfWeek == 7 || dayOfWeek == 1) {
                isWeekend = true;
            }

            if (go == UN_REACHABLE_DATE && end == UN_REACHABLE_DATE) {
                if (isWeekend) {
                    mPaintDay.setColor(mWeekendColor);
                } else {
                    mPaintDay.setColor(mDayNumDefaultColor);
                }
            } else if (end == UN_REACHABLE_DATE) {
                // With only an outbound date, just that day gets the selected color.
                if (go == 0) {
                    mPaintDay.setColor(mDayNumSelColor);
                } else if (isWeekend) {
                    mPaintDay.setColor(mWeekendColor);
                } else {
                    mPaintDay.setColor(mDayNumDefaultColor);
                }

            } else if (go >= 0 && end <= 0) {
                // With both dates set, every day from go through end inclusive is white, matching
                // the filled backgrounds drawBg paints.
                mPaintDay.setColor(mDayNumSelColor);
            } else {
                if (isWeekend) {
                    mPaintDay.setColor(mWeekendColor);
                } else {
                    mPaintDay.setColor(mDayNumDefaultColor);
                }
            }
        }

        String dateNum = "";
        // Holiday text takes priority over lunar text and over the plain day number.
        if (isShowHoliday){
            dateNum = strDates.get(day);
        }else if (isShowLunarCalendar){
            dateNum = getLunarString(prevDate);
        }else{
            dateNum = "" + DateU.getDayOfMonth(prevDate);
        }

        // The sale-window and tour checks run last, so they grey a day whatever color the
        // selection gave it.
        if (showDays != 0 && isTrainNotSaleDate(prevDate)) {
            mPaintDay.setColor(mPreDayColor);
        }

        if (isTourMode && !isTourDate(prevDate)){
            mPaintDay.setColor(mPreDayColor);
        }
        float drawX = (x + (dayWidth / 2.0f));
        // The number's baseline sits at the vertical middle of the cell.
        float drawY = (y + (dayHeight / 2.0f));

        canvas.drawText(dateNum, drawX, drawY, mPaintDay);
    }

    //判断是不是跟团游可选的日期
    private boolean isTourDate(Date date){
        // Returns true only when the price map holds a non-null value under the date formatted
        // yyyy-MM-dd; the price itself, even zero, does not matter, and a null date gives false.
        boolean res = false;
        if (!NullU.isNull(date)){
            String dateStr = DateU.formatDate(date, "yyyy-MM-dd");
            if (NullU.isNotNull(prices.get(dateStr))){
                res = true;
            }
        }
        return res;
    }

    private boolean isTrainNotSaleDate(Date drawdate) {
        L.e("drawdate:"+DateU.format(drawdate, "yyyy-MM-dd")+",start:"+DateU.format(notSaleStartDate, "yyyy-MM-dd")+",end:"+DateU.format(notSaleEndDate, "yyyy-MM-dd"));
        // A day is unavailable when it lies in the inclusive notSale range with both bounds set,
        // or when it is showDays or more days after today. Example: a range from the 10th to the
        // 12th blocks the 10th, 11th and 12th.
        if ( (NullU.isNotNull(notSaleStartDate) && NullU.isNotNull(notSaleEndDate) && DateU.getDiffDay(notSaleStartDate, drawdate) >= 0 && DateU.getDiffDay(drawdate, notSaleEndDate) >= 0) || DateU.getDiffDay(new Date(DateU.getTodayZero()), drawdate) >= showDays) {
            return true;
        }
        return false;
    }

    private String getLunarString(Date showDate) {
        return null;
    }

    private String getHolidayString(Date showDate){
        // Uses the same lookup that fills strDates, for a single date.
        return lunarCalendar.getLunarHolidayDate(DateU.getYearOfDate(showDate),DateU.getMonthFromDate(showDate),DateU.getDayOfMonth(showDate));
    }

    /**
     * 绘制价格提示信息，其中根据时间的大小判断时候添加最低价格提示，如果时间大于当前时间绘制，否则不显示。
     *
     * @param canvas
     * @param x
     * @param y
     * @param date
     */
    private void drawPrice(Canvas canvas, int x, int y, Date date) {
        mPaintPrice.setColor(mPriceColor);
        String text = "";
        // Only days strictly after today get a price; today and earlier return without drawing
        // anything.
        if (DateU.getDiffDay(new Date(DateU.getTodayZero()), date) > 0) {
            String dateStr = DateU.format(date, "yyyy-MM-dd");
            boolean isExists = false;
            double price = 0;
            // Finds the entry whose key equals the yyyy-MM-dd string, and the first match wins; a
            // missing key or a price of zero or less draws nothing.
            for (Map.Entry<String, Double> entry : prices.entrySet()) {
                if (dateStr.equals(entry.getKey())) {
                    isExists = true;
                    price = entry.getValue();
                    break;
                }
            }
            if (isExists && price > 0) {
                text = NumberUtil.getCurrencyIgnorPoint(price);
                float drawX = (x + (dayWidth / 2.0f));
                // The price baseline sits at 85% of the cell height, below the day number, while
                // the label above sits at one fifth.
                float drawY = (y + (dayHeight * 0.85f));

                canvas.drawText(text, drawX, drawY, mPaintPrice);
            }
        } else {
            return;
        }
    }


    /**
     * 绘制每天的提示信息
     * 1、被指定位去程、返程、往返的不同时候进行提示的绘制
     * 2、假如某天就是当前的实际日期且未被选中，显示“今天”
     * 3、其他的相关信息不提示
     *
     * @param canvas
     * @param x
     * @param y
     * @param lastDate
     */
    private void drawDayInfo(Canvas canvas, int x, int y, Date lastDate) {
        String text = "";
        boolean isSel = false;
        // When nothing is selected, today is labeled 今天 in the normal title color.
        if (go == UN_REACHABLE_DATE && end == UN_REACHABLE_DATE) {
            if (DateU.isOneDay(new Date(DateU.getTodayZero()), lastDate)) {
                mPaintDayInfo.setColor(mDayTitleColor);
                text = "今天";
                isSel = true;
            }

        }
        // A day that is both outbound and return gets choiceText[2]; this case is checked first so
        // it wins over the single-selection cases.
        if (go == 0 && end == 0) {
            mPaintDayInfo.setColor(mDayTitleSelColor);
            text = choiceText[2];
            isSel = true;
        } else if (go == 0) {
            mPaintDayInfo.setColor(mDayTitleSelColor);
            text = choiceText[0];
            isSel = true;
        } else if (end == 0) {
            mPaintDayInfo.setColor(mDayTitleSelColor);
            text = choiceText[1];
            isSel = true;
        } else if (go > 0 && end < 0) {
            // Days between the selections get the selected color but no text, so they draw nothing
            // unless the day is today, which the next check labels in the title color.
            mPaintDayInfo.setColor(mDayTitleSelColor);
        }
        if (!isSel && DateU.isOneDay(new Date(DateU.getTodayZero()), lastDate)) {
            mPaintDayInfo.setColor(mDayTitleColor);
            text = "今天";
        }

        // In tour mode, the label of a date with no price entry turns grey.
        if ( isTourMode && !isTourDate(lastDate)){
            mPaintDayInfo.setColor(mPreDayColor);
        }

        // Empty text draws nothing; the baseline sits one fifth of the way down the cell.
        if (text.length() > 0) {
            float drawX = (x + (dayWidth / 2.0f));
            float drawY = y + (dayHeight / 5.0f);
            canvas.drawText(text, drawX, drawY, mPaintDayInfo);
        }
    }


    /**
     * 绘制日期的进本背景和列分隔符
     * 1、绘制每天的时候假如只有一个日期被选中，被选中的日期设置颜色，其他的日期均为透明背景
     * 2、绘制每天的时候假如有两个日期被选中，位于两者之间的日期进行背景显示，其他的情况还是全部透明是
     *
     * @param canvas
     * @param x
     * @param y
     */
    private void drawBg(Canvas canvas, int x, int y) {
        Rect dayRect = new Rect(x, y, (int) (x + dayWidth), (int) (y + dayHeight));

        // With no selection, every cell is transparent.
        if (go == UN_REACHABLE_DATE && end == UN_REACHABLE_DATE) {
            mPaintDayBg.setColor(0x00000000);
        } else if (end == UN_REACHABLE_DATE) {
            if (go == 0) {
                mPaintDayBg.setColor(mStartAndEndDayBgColor);
            } else {
                mPaintDayBg.setColor(0x00000000);
            }
        } else if (go >= 0 && end <= 0) {
            // Inside the closed range the two ends get the darker color and the days strictly
            // between get the lighter one. Example: go on the 3rd and end on the 6th fill the 3rd
            // and 6th dark, and the 4th and 5th light.
            if (go == 0 || end == 0) {
                mPaintDayBg.setColor(mStartAndEndDayBgColor);
            } else if (go > 0 && end < 0) { // the middle days
                mPaintDayBg.setColor(mCenterDayBgColor);
            }
        } else { // outside the selected range, don't draw background
            mPaintDayBg.setColor(0x00000000);
        }

        canvas.drawRect(dayRect, mPaintDayBg);

        int x1 = x;
        int x2 = (int) (dayWidth + x);
        // The separator runs across the cell's full width on its bottom pixel row.
        int y1 = (int) (y + dayHeight - 1);
        int y2 = y1;
        canvas.drawLine(x1, y1, x2, y2, mPaintBgLine);
    }

    public void setOnDayClickListener(OnDayClickListener l) {
        mOnDayClickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the following events coming to this view; only
        // ACTION_UP looks up a date, so a tap fires on release.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                Date date = getDayFromLocation(event.getX(), event.getY());

                if (date != null) {
                    onDayClick(date);
                }
                break;
        }
        return true;
    }

    private void onDayClick(Date date) {
        if (mOnDayClickListener != null) {
            mOnDayClickListener.onDayClick(MonthView.this, date);
        }
    }

    /**
     * Maps a touch to a day number, then returns null if that day is a blank cell, is before
     * today, is outside the sale window, is not a tour date, or falls outside 1..numDays.
     */
    private Date getDayFromLocation(float x, float y) {
        // Blank cells before day 1 in the first row.
        if (x < preWidth && y < dayHeight) {
            return null;
        }

        // Positions right of the last day's cell in the last row.
        if (x > endWidth && y > endHeight) {
            return null;
        }
        // Example: firstDayOfWeek 3 and a touch in the first column of the third row give 1 + 14 -
        // 3 = 12, the same cell drawDays used for day 12.
        int col = (int) (x / dayWidth) + 1;
        int row = (int) (y / dayHeight) + 1;
        int day = col + (row - 1) * 7;
        day -= firstDayOfWeek;

        // The date is built even for out-of-range day numbers; the check at the end rejects those.
        Date date = DateU.addDay(firstDate, day - 1);

        // A date before today is refused. When showDays is non-zero, the same rules as
        // isTrainNotSaleDate also apply.
        if (DateU.getDiffDay(new Date(DateU.getTodayZero()), date) >= 0) {
            if (showDays != 0) {
                if (DateU.getDiffDay(new Date(DateU.getTodayZero()), date) >= showDays) {
                    return null;
                } else if ( NullU.isNotNull(notSaleStartDate) && NullU.isNotNull(notSaleEndDate) && DateU.getDiffDay(notSaleStartDate, date) >= 0 && DateU.getDiffDay(date, notSaleEndDate) >= 0 ) {
                    return null;
                }
            }
        } else return null;

        // In tour mode, only dates with a price entry can be tapped.
        if (isTourMode){
            if (!isTourDate(date)){
                return null;
            }
        }

        // Day numbers of 0 or less, or past the month's last day, come from cells outside the
        // month.
        if (day < 0 || day > numDays) {
            return null;
        }

        return date;
    }
}
