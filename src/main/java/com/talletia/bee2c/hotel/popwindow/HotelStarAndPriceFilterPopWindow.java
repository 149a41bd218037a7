/*
 * Shows a full-screen popup for filtering hotels, with a left list of three categories (price,
 * distance, grade) and a right list of options for whichever category is highlighted. The chosen
 * option for each category is kept as a position in priceSelectId, distanceSelId and
 * hotelGradeSelId, and checkId decides which of these the right list shows and updates. On
 * confirm, those positions are turned into a price range, a radius in metres and a grade string,
 * and all of them are passed to the listener before the popup closes. The listener must be set
 * with setHotleStarAndPriceFilterPopWindowInterface before confirm is pressed, because the confirm
 * path calls it directly.
 */
package com.talletia.bee2c.hotel.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.Util;

import java.util.ArrayList;
import java.util.List;

public class HotelStarAndPriceFilterPopWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity context;
    private View contentView;
    private ListView lvLeft;
    private List<String> mCategories;  // 分类列表
    private CommonAdapter<String> leftAdapter;
    private ListView mListView;
    private CommonAdapter<String> mAdapter;
    private List<String> mPriceDatas;
    private List<String> mDistance;
    private List<String> mHotelGrades;
    /**
     * Each selection is a row position in its option list, 0 to 3, where 0 is the "unlimited"
     * first entry; clear resets all three to 0.
     */
    private int priceSelectId = 0;
    private int distanceSelId = 0;
    private int hotelGradeSelId = 0;
    private Button btnCancel;
    private Button btnConfirm;
    private Button btnClear;
    private View view;
    /**
     * Position of the highlighted category in the left list (0 price, 1 distance, 2 grade); both
     * adapters read it when binding rows, and the right list uses it to decide which selection
     * field a tap writes.
     */
    private int checkId = 0;
    private HotelPriceFilterPopWindowInterface filterPopWindowInterface;

    public HotelStarAndPriceFilterPopWindow(Activity context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.hotel_star_and_price_filter_layout, null);
        int w = ScreenUtils.getScreenWidth(context);
        int h = ScreenUtils.getScreenHeight(context);
        // 导入布局
        this.setContentView(contentView);
        // Width and height are the screen size, so the layout itself covers the whole screen,
        // including the backdrop view that dismisses on tap.
        this.setWidth(w);
        this.setHeight(h);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves every touch to the popup's normal handling instead of
                // consuming it here.
                return false;
            }
        });
        this.setAnimationStyle(R.style.popwin_anim_style);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(cd); // 背景透明
        // Data must be loaded before initView, because the adapters created there are built on
        // these lists.
        getData();
        initView();  // 初始化View
        initListener();  // 初始化监听器
        this.setFocusable(true);
    }

    /**
     * Sets the alpha of the whole host activity window, from 0 (invisible) to 1 (opaque); showPop
     * uses 0.4 to dim the screen behind the popup.
     */
    private void setBg(float bg) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bg; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }


    private void getData() {
        mCategories = new ArrayList<>(3);
        mPriceDatas = new ArrayList<>(4);
        mDistance = new ArrayList<>(4);
        mHotelGrades = new ArrayList<>(4);
        // The insertion order fixes each option's position, and the switches in getPrice,
        // getSeachRadius and getGrade map those same positions to values, so the two must be
        // reordered together.
        initCat();
        getPriceDatas();
        getDistances();
        getHotelGrades();
    }

    private void initCat() {
        mCategories.add("价格区间");
        mCategories.add("距离范围");
        mCategories.add("酒店级别");
    }

    private void getHotelGrades() {
        mHotelGrades.add(context.getString(R.string.flight_search_list_filter_unlimited));
        mHotelGrades.add(context.getString(R.string.str_economy));
        mHotelGrades.add(context.getString(R.string.str_star_3_4));
        mHotelGrades.add(context.getString(R.string.str_star_5));
    }

    private void getDistances() {
        mDistance.add(context.getString(R.string.flight_search_list_filter_unlimited));
        mDistance.add(context.getString(R.string.str_1km));
        mDistance.add(context.getString(R.string.str_3km));
        mDistance.add(context.getString(R.string.str_8km));
    }

    public void showPop() {
        // Dims the host activity on every show; dismiss() restores it to 1.
        setBg(0.4f);
        showFilterState();
        // Anchored to the decor view at the bottom with no offset; the adapters are refreshed
        // afterwards so rows rebind to selections that showPop(int, int, int) may just have
        // overwritten.
        this.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        this.leftAdapter.notifyDataSetChanged();
        this.mAdapter.notifyDataSetChanged();
    }

    public void dismissSelf() {
        this.dismiss();
    }

    // 当窗口消失后重置背景
    @Override
    public void dismiss() {
        // Every dismissal goes through this override, whether from cancel, confirm or the
        // backdrop, so the dimmed activity is always restored to full opacity.
        super.dismiss();
        setBg(1f);
    }

    private void initView() {
        lvLeft = (ListView) contentView.findViewById(R.id.hotel_star_and_price_layout_lv_left);
        mListView = (ListView) contentView.findViewById(R.id.hotel_star_and_price_layout_listview);
        btnCancel = (Button) contentView.findViewById(R.id.hotel_star_and_price_layout_btn_cancel);
        btnConfirm = (Button) contentView.findViewById(R.id.hotel_star_and_price_layout_btn_confirm);
        btnClear = (Button) contentView.findViewById(R.id.hotel_star_and_price_layout_btn_clear_all);
        view = contentView.findViewById(R.id.hotel_star_and_price_layout_view);
            leftAdapter = new CommonAdapter<String>(context, mCategories, R.layout.filter_item_tv) {
                @Override
                public void convert(ViewHolder helper, String item) {
                    TextView tv = helper.getView(R.id.filter_item_tv_textview);
                    View vLine = helper.getView(R.id.filter_item_v_line);
                    // The highlighted category hides its divider and gets a transparent
                    // background, which visually joins it to the option list beside it.
                    vLine.setVisibility(checkId == helper.getPosition() ? View.GONE : View.VISIBLE);
                    tv.setText(item);
                    tv.setBackgroundColor(context.getResources().getColor
                            (checkId == helper.getPosition() ? R.color.alltransparent_background :
                                    R.color.didi_bg_color));
                    // The left marker turns blue whenever that category's selection is not 0; for
                    // example, with distanceSelId at 2, row 1 gets cycle_blue while the other rows
                    // stay transparent.
                    int drawableRes = -1;
                    switch (helper.getPosition()) {
                        case 0:
                            drawableRes = priceSelectId == 0 ? R.drawable.cycle_transparent :
                                    R.drawable.cycle_blue;
                            break;
                        case 1:
                            drawableRes = distanceSelId == 0 ? R.drawable.cycle_transparent :
                                    R.drawable.cycle_blue;
                            break;
                        case 2:
                            drawableRes = hotelGradeSelId == 0 ? R.drawable.cycle_transparent :
                                    R.drawable.cycle_blue;
                    }
                    Util.setTextViewDrawbleLeft(tv, drawableRes, context);
                }
            };
        lvLeft.setAdapter(leftAdapter);

        int selColor = context.getResources().getColor(R.color.flight_new_title_bg_color);
        int unSelColor = context.getResources().getColor(R.color.black_3);
        mAdapter = new CommonAdapter<String>(context, mPriceDatas,
                R.layout.hotel_filter_list_item) {
            @Override
            public void convert(ViewHolder helper, String item) {
                TextView tv = helper.getView(R.id.hotel_filter_list_item_tv);
                tv.setText(item);
                ImageView iv = helper.getView(R.id.hotel_filter_list_item_iv);
                // One adapter serves all three option lists, so it re-reads checkId on each bind;
                // with checkId 1 and distanceSelId 3, only the fourth row gets icon_radio and
                // selColor.
                switch (checkId){
                    case 0:
                        iv.setImageResource(helper.getPosition() == priceSelectId ? R.drawable.icon_radio : R.drawable.icon_radio_no);
                        tv.setTextColor(helper.getPosition() == priceSelectId ? selColor : unSelColor);
                        break;
                    case 1:
                        iv.setImageResource(helper.getPosition() == distanceSelId ? R.drawable.icon_radio : R.drawable.icon_radio_no);
                        tv.setTextColor(helper.getPosition() == distanceSelId ? selColor : unSelColor);
                        break;
                    case 2:
                        iv.setImageResource(helper.getPosition() == hotelGradeSelId ? R.drawable.icon_radio : R.drawable.icon_radio_no);
                        tv.setTextColor(helper.getPosition() == hotelGradeSelId ? selColor : unSelColor);
                        break;
                }
            }
        };
        mListView.setAdapter(mAdapter);
    }

    private void initListener() {
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        lvLeft.setOnItemClickListener(this);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored whenever MyApplication.isFastClick() returns true, which guards
        // against repeated taps.
        if (!MyApplication.isFastClick()) {
            switch (v.getId()) {
                case R.id.hotel_star_and_price_layout_view:
                    // The backdrop and cancel both close without notifying the listener, but any
                    // selections already tapped remain in the fields and will still show if
                    // showPop() is called without arguments.
                    dismissSelf();
                    break;
                case R.id.hotel_star_and_price_layout_btn_cancel:
                    dismissSelf();
                    break;
                case R.id.hotel_star_and_price_layout_btn_clear_all:
                    // Clear only resets the three positions and refreshes both lists; it neither
                    // closes the popup nor reports anything to the listener.
                    clearAllFilter();
                    showFilterState();
                    leftAdapter.notifyDataSetChanged();
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.hotel_star_and_price_layout_btn_confirm:
                    dismissAndSendChoiceInfoToActivity();
                    break;
            }
        }
    }

    private void clearAllFilter() {
        priceSelectId = 0;
        distanceSelId = 0;
        hotelGradeSelId = 0;
    }

    /*
    关闭PopWindon并将最终选择的结果传递给Activity
     */
    private void dismissAndSendChoiceInfoToActivity() {
        // All four values are computed from the current fields before the listener call, and the
        // popup is dismissed only after the listener returns.
        int[] filterIds = getIds();
        double[] prices = getPrice();
        int radius = getSeachRadius();
        String grade = getGrade();
        filterPopWindowInterface.onFilter(prices, radius, grade, filterIds);
        dismissSelf();
    }

    /**
     * 根据所选择的酒店级别返回级别参数，多个类型使用逗号隔开。
     */
    private String getGrade() {
        String grade = null;
        // For example, hotelGradeSelId 2 gives "3,4"; a position outside 0 to 3 matches no case
        // and returns null.
        switch (hotelGradeSelId) {
            case 0:
                grade = "0,1,2,3,4,5";
                break;
            case 1:
                grade = "0,1,2";
                break;
            case 2:
                grade = "3,4";
                break;
            case 3:
                grade = "5";
                break;
        }
        return grade;
    }

    /*
    获得保存三种选择的数组
     */
    private int[] getIds() {
        // The order is price, distance, grade, matching the parameters of showPop(int, int, int),
        // so a caller can pass these back to restore the same selection.
        return new int[]{priceSelectId, distanceSelId, hotelGradeSelId};
    }

    /*
    根据所选择的数组位置返回相应的价格区间
     */
    private double[] getPrice() {
        double[] prices = null;
        // Position 0 returns null, which the listener treats as no price limit; position 3 returns
        // a one-element array holding only the lower bound 800, so receivers must check the array
        // length.
        switch (priceSelectId) {
            case 0:
                prices = null;
                break;
            case 1:
                prices = new double[]{200, 500};
                break;
            case 2:
                prices = new double[]{500, 800};
                break;
            case 3:
                prices = new double[]{800};
                break;
        }
        return prices;
    }

    /*
    根据所选择的数组，返回相应搜索半径(距离范围)
     */
    private int getSeachRadius() {
        int radius = 0;
        // The result is in metres, with 0 meaning unlimited; for example, distanceSelId 2 gives
        // 3000.
        switch (distanceSelId) {
            case 0:
                radius = 0;   // 不限
                break;
            case 1:
                radius = 1000;  // 1公里
                break;
            case 2:
                radius = 3000;  // 3公里
                break;
            case 3:
                radius = 8000;  // 8公里
                break;
        }
        return radius;
    }

    private void getPriceDatas() {
        mPriceDatas.add(context.getString(R.string.flight_search_list_filter_unlimited));
        mPriceDatas.add(context.getString(R.string.str_rmb_200_500));
        mPriceDatas.add(context.getString(R.string.str_rmb_500_800));
        mPriceDatas.add(context.getString(R.string.str_rmb_800));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this handler, and the parent's id tells them apart.
        switch (parent.getId()) {
            case R.id.hotel_star_and_price_layout_lv_left:
                // Switching category swaps the right list's data to that category's options and
                // refreshes the left list so the highlight and divider follow the tap.
                checkId = position;
                mAdapter.updateDatas(getShowList());
                leftAdapter.notifyDataSetChanged();
                break;
            case R.id.hotel_star_and_price_layout_listview:
                // The tapped position is stored in the field for the current category; because
                // each option list has four entries, positions 0 to 3 line up with the mapping
                // switches.
                switch (checkId) {
                    case 0:
                        this.priceSelectId = position;
                        break;
                    case 1:
                        this.distanceSelId = position;
                        break;
                    case 2:
                        this.hotelGradeSelId = position;
                        break;
                }
                showFilterState();
                mAdapter.notifyDataSetChanged();
                leftAdapter.notifyDataSetChanged();
                break;
        }
    }

    private List<String> getShowList() {
        List<String> list = null;
        // checkId comes only from left-list positions 0 to 2, so one of these cases always
        // matches; the null starting value is the result for any other value.
        switch (checkId) {
            case 0:
                list = mPriceDatas;
                break;
            case 1:
                list = mDistance;
                break;
            case 2:
                list = mHotelGrades;
                break;
        }
        return list;
    }

    private void showFilterState() {
    }

    public void setHotleStarAndPriceFilterPopWindowInterface(HotelPriceFilterPopWindowInterface filterInterface) {
        this.filterPopWindowInterface = filterInterface;
    }

    public HotelPriceFilterPopWindowInterface getFlightFilterPopWindowInterface() {
        return filterPopWindowInterface;
    }

    /**
     * Overwrites all three selections before showing, typically with the ids array from an earlier
     * onFilter call; checkId is left as it is, so the previously highlighted category stays
     * highlighted.
     */
    public void showPop(int pId, int dId, int gId) {
        this.priceSelectId = pId;
        this.distanceSelId = dId;
        this.hotelGradeSelId = gId;
        showPop();
    }

    /**
     * Called once per confirm, before the popup is dismissed, with the values derived from the
     * three selections at that moment.
     */
    public static interface HotelPriceFilterPopWindowInterface {
        /*
        确定筛选项之后，将一下信息返回给Activity
        @param prices  价格区间, 如果是null则表明全部价格
        @param radius   搜索半径（单位：米）0代表不限
        @param grade   酒店级别，多个类型使用逗号隔开。
        @param ids     三种筛选条件所选项的位置，取值范围：0，1，2，3；0代表不限
         */
        void onFilter(double[] prices, int radius, String grade, int[] ids);

    }
}
