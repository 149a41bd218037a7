/*
 * Presents a full-screen filter popup with a category list on the left and a checkbox list of that
 * category's options on the right, and returns the chosen options through
 * FlightFilterPopWindowInterface.onFilter on confirm. checkId names the open category and decides
 * both the option list shown on the right and which of five SparseIntArrays records the checked
 * positions. Callers pass their option lists and selection arrays to the ten-argument showPop.
 * Those arrays are edited in place, so the same instances come back in onFilter. Position 0 is
 * exclusive: checking it clears the category's other checks, and checking any other option removes
 * it.
 */
package com.talletia.bee2c.flight.popview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.Util;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;

import java.util.ArrayList;
import java.util.List;

public class FlightFilterPopWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Activity context;
    private View contentView;
    private ListView lvLeft, mListView;
    private CommonAdapter<String> leftAdapter, mAdapter;
    private Button btnCancel, btnConfirm, btnClear;
    /**
     * Index of the open category, 0 to 4 in the order of categories; it starts at 0 and returns to
     * 0 on reset.
     */
    private int checkId = 0;
    private List<String> categories;  //标签栏的标题
    private List<String> mTimeDatas, mAirports, mLandAirports, mAirCompany, mCaps;  //listview item的数据
    /**
     * Selections per category, each checked position p stored as key p with value p, so get(p, -1)
     * returning -1 means unchecked.
     */
    private SparseIntArray saTimes, saAirCompany, saCaps, saLandPorts, saTakeOffPorts;
    private View view;
    private FlightFilterPopWindowInterface filterPopWindowInterface;

    public FlightFilterPopWindow(Activity context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.new_flight_filter_layout, null);
        int w = ScreenUtils.getScreenWidth(context);
        int h = ScreenUtils.getScreenHeight(context);

        this.setContentView(contentView);

        this.setWidth(w);
        this.setHeight(h);

        // Outside touches don't dismiss; only the dim view, cancel and confirm close the popup.
        this.setOutsideTouchable(false);
        this.setTouchable(true);

        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        this.setAnimationStyle(R.style.popwin_anim_style);

        ColorDrawable cd = new ColorDrawable(0x0000000);
        this.setBackgroundDrawable(cd);

        // The lists and arrays must exist before initView builds the adapters over them.
        getData();
        initView();
        initListener();

        setFocusable(true);
    }

    private void setBg(float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Only fills in fields that are still null, so running it after showPop has stored caller data
     * keeps that data and turns any null argument into an empty list or array.
     */
    private void getData() {
        if (categories == null) {
            categories = new ArrayList<String>();
            categories.add("起飞时段");
            categories.add("出发机场");
            categories.add("到达机场");
            categories.add("航空公司");
            categories.add("舱位选择");
        }
        if (mTimeDatas == null) {
            mTimeDatas = new ArrayList<String>();
        }
        if (mAirCompany == null) {
            mAirCompany = new ArrayList<String>();
        }
        if (mAirports == null) {
            mAirports = new ArrayList<String>();
        }
        if (mLandAirports == null) {
            mLandAirports = new ArrayList<String>();
        }
        if (mCaps == null) {
            mCaps = new ArrayList<String>(3);
        }
        if (saTimes == null) {
            saTimes = new SparseIntArray(4);
        }
        if (saAirCompany == null) {
            saAirCompany = new SparseIntArray();
        }
        if (saCaps == null) {
            saCaps = new SparseIntArray(2);
        }
        if (saLandPorts == null) {
            saLandPorts = new SparseIntArray();
        }
        if (saTakeOffPorts == null) {
            saTakeOffPorts = new SparseIntArray();
        }
    }

    /**
     * Both adapters are refreshed after showing so the left markers and the check boxes reflect
     * selections the caller may have changed.
     */
    public void showPop() {
        setBg(0.4f);
        this.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        leftAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
    }

    public void dismissSelf() {
        this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBg(1.0f);
    }

    private void initView() {
        mListView = (ListView) contentView.findViewById(R.id.new_flight_filter_listview);
        lvLeft = (ListView) contentView.findViewById(R.id.new_flight_filter_lv_left);
        btnCancel = (Button) contentView.findViewById(R.id.new_flight_filter_layout_btn_cancel);
        btnConfirm = (Button) contentView.findViewById(R.id.new_flight_filter_layout_btn_confirm);
        btnClear = (Button) contentView.findViewById(R.id.new_flight_filter_layout_btn_clear_all);
        view = contentView.findViewById(R.id.new_flight_filter_layout_view);
        leftAdapter = new CommonAdapter<String>(context, categories, R.layout.filter_item_tv) {
            @Override
            public void convert(ViewHolder helper, String item) {
                TextView tv = helper.getView(R.id.filter_item_tv_textview);

                View vLine = helper.getView(R.id.filter_item_v_line);
                // The open category row hides its divider and takes the transparent background;
                // every other row keeps the divider and the other color.
                vLine.setVisibility(checkId == helper.getPosition() ? View.GONE : View.VISIBLE);
                tv.setText(item);
                tv.setBackgroundColor(context.getResources().getColor((checkId == helper.getPosition() ? R.color.alltransparent_background : R.color.didi_bg_color)));

                // Rows 0 to 4 map to saTimes, saTakeOffPorts, saLandPorts, saAirCompany and
                // saCaps, the same order used by addOrRemoveSel, hasChecked and onItemClick; the
                // blue marker appears when showSelLeft finds a choice other than position 0.
                int id = -1;
                switch (helper.getPosition()) {
                    case 0:
                        if (!showSelLeft(saTimes)) {
                            id = R.drawable.cycle_transparent;
                        } else {
                            id = R.drawable.cycle_blue;
                        }
                        break;
                    case 1:

                        if (!showSelLeft(saTakeOffPorts)) {
                            id = R.drawable.cycle_transparent;
                        } else {
                            id = R.drawable.cycle_blue;
                        }
                        break;
                    case 2:
                        if (!showSelLeft(saLandPorts)) {
                            id = R.drawable.cycle_transparent;
                        } else {
                            id = R.drawable.cycle_blue;
                        }
                        break;
                    case 3:
                        if (!showSelLeft(saAirCompany)) {
                            id = R.drawable.cycle_transparent;
                        } else {
                            id = R.drawable.cycle_blue;
                        }
                        break;
                    case 4:
                        if (!showSelLeft(saCaps)) {
                            id = R.drawable.cycle_transparent;
                        } else {
                            id = R.drawable.cycle_blue;
                        }
                        break;
                }
                Util.setTextViewDrawbleLeft(tv, id, context);
            }
        };
        lvLeft.setAdapter(leftAdapter);

        mAdapter = new CommonAdapter<String>(context, mTimeDatas, R.layout.flight_filter_item_layout) {

            @Override
            public void convert(ViewHolder helper, String item) {
                TextView tv = helper.getView(R.id.flight_filter_item_layout_tv);
                tv.setText(item);
                CheckBox cb = helper.getView(R.id.flight_filter_item_layout_iv);
                // Captured as final so the click listener toggles the row this view was bound to.
                final int postion = helper.getPosition();
                cb.setChecked(hasChecked(postion));
                L.i("checkId:" + checkId + ",p:" + helper.getPosition() + ",是否被 选中:" + hasChecked(postion));

                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole list is redrawn because checking one row can also uncheck
                        // position 0 or every other row.
                        addOrRemoveSel(postion);
                        notifyDataSetChanged();
                    }
                });
                tv.setTextColor(context.getResources().getColor(cb.isChecked() ? R.color.flight_new_title_bg_color : R.color.black_3));
            }
        };
        mListView.setAdapter(mAdapter);
    }

    private void addOrRemoveSel(int p){
		// Routes the toggle to the open category's array, then redraws the left list so its marker
		// follows the change.
		switch(checkId){
		case 0:
			addOrRemove(saTimes, p);
			break;
		case 1:
			addOrRemove(saTakeOffPorts,p);
			break;
		case 2:
			addOrRemove(saLandPorts,p);
			break;
		case 3:
			addOrRemove(saAirCompany,p);
			break;
		case 4:
			addOrRemove(saCaps,p);
			break;
		}
		leftAdapter.notifyDataSetChanged();
	}

    /**
     * Toggle rule with position 0 as the exclusive choice. Examples: {0} then tapping 2 deletes 0
     * and gives {2}; {2, 3} then tapping 0 clears and gives {0}; {2} then tapping 2 deletes it and
     * leaves {}.
     */
    private void addOrRemove(SparseIntArray array, int p) {
        if (-1 == array.get(p, -1)) {
            if (p == 0) {
                array.clear();
            } else {//如果没有选中 p=0 即选中“不限”
                if (-1 != array.get(0, -1)) {
                    array.delete(0);
                }
            }
            // append is fast when p is above every stored key and otherwise behaves like put, so
            // the order of taps doesn't affect the result.
            array.append(p, p);
        } else {
            array.delete(p);
        }
    }

    /**
     * Reads the open category's array; a checkId outside 0 to 4 reports every row as unchecked.
     */
    private boolean hasChecked(int p) {
        boolean s = false;
        switch (checkId) {
            case 0:
                s = -1 == saTimes.get(p, -1) ? false : true;
                break;
            case 1:
                s = -1 == saTakeOffPorts.get(p, -1) ? false : true;
                break;
            case 2:
                s = -1 == saLandPorts.get(p, -1) ? false : true;
                break;
            case 3:
                s = -1 == saAirCompany.get(p, -1) ? false : true;
                break;
            case 4:
                s = -1 == saCaps.get(p, -1) ? false : true;
                break;
        }
        return s;
    }

    /**
     * False for a null or empty array or for one holding key 0 with value 0, otherwise true.
     * Examples: {} and {0} give false, {3} gives true.
     */
    private boolean showSelLeft(SparseIntArray array) {
        return array == null || array.size() == 0 || array.get(0, -1) == 0 ? false : array.size() > 0;
    }

    private void initListener() {
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        view.setOnClickListener(this);
        lvLeft.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored whenever MyApplication.isFastClick() returns true.
        if (!MyApplication.isFastClick()) {
            switch (v.getId()) {
                case R.id.new_flight_filter_layout_view:
                    dismissSelf();
                    break;
                case R.id.new_flight_filter_layout_btn_cancel:
                    dismissSelf();
                    break;
                // Clearing resets the selections but keeps the popup open; nothing is sent until
                // confirm.
                case R.id.new_flight_filter_layout_btn_clear_all:
                    resetInd();
                    break;
                case R.id.new_flight_filter_layout_btn_confirm:
                    dismissAndSendChoiceInfoToActivity();
                    break;
            }
        }
    }

    /**
     * filterPopWindowInterface must be set before confirm is clicked; it receives the live arrays
     * held here, not copies.
     */
    private void dismissAndSendChoiceInfoToActivity() {
        filterPopWindowInterface.onFilter(saTimes, saTakeOffPorts, saLandPorts, saAirCompany, saCaps);
        dismissSelf();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.new_flight_filter_lv_left:
                // Changing checkId changes which array hasChecked and addOrRemoveSel use, so the
                // right list is swapped to the matching options and the left list is redrawn for
                // its highlight.
                checkId = position;
                switch (position) {
                    case 0:
                        mAdapter.updateDatas(mTimeDatas);
                        break;
                    case 1:
                        mAdapter.updateDatas(mAirports);
                        break;
                    case 2:
                        mAdapter.updateDatas(mLandAirports);
                        break;
                    case 3:
                        mAdapter.updateDatas(mAirCompany);
                        break;
                    case 4:
                        mAdapter.updateDatas(mCaps);
                        break;
                }
                leftAdapter.notifyDataSetChanged();
                break;
        }
    }

    public void setFlightFilterPopWindowInterface(FlightFilterPopWindowInterface face) {
        this.filterPopWindowInterface = face;
    }

    public FlightFilterPopWindowInterface getFlightFilterPopWindowInterface() {
        return this.filterPopWindowInterface;
    }

    public interface FlightFilterPopWindowInterface {

        /**
         * 点击确定后要做的事情
         */
        public void onFilter(SparseIntArray saTimes, SparseIntArray saTakeOffPorts, SparseIntArray saLandPorts, SparseIntArray saAirCompany, SparseIntArray saCaps);
    }

    /**
     * Shows with the lists and arrays already held, creating empty ones for any that are null.
     */
    public void showPop(List<MobileOsbAirInfo> datas) {
        getData();
        showPop();
    }

    /**
     * Keeps references to the caller's lists and arrays, so checks made in the popup change the
     * caller's arrays directly.
     */
    public void showPop(List<String> mTimeDatas, List<String> mAirports, List<String> mLandAirports, List<String> mAirCompany, List<String> mCaps, SparseIntArray saTimes, SparseIntArray saTakeOffPorts, SparseIntArray saLandPorts, SparseIntArray saAirCompany, SparseIntArray saCaps) {
        this.mTimeDatas = mTimeDatas;
        this.mAirports = mAirports;
        this.mLandAirports = mLandAirports;
        this.mAirCompany = mAirCompany;
        this.mCaps = mCaps;
        this.saTimes = saTimes;
        this.saTakeOffPorts = saTakeOffPorts;
        this.saLandPorts = saLandPorts;
        this.saAirCompany = saAirCompany;
        this.saCaps = saCaps;
        getData();
        // The right-hand list is refilled on every show with the new list of the open category.
        mAdapter.updateDatas(checkId == 1 ? mAirports : checkId == 2 ? mLandAirports
                : checkId == 3 ? mAirCompany : checkId == 4 ? mCaps : mTimeDatas);
        showPop();
    }

    /**
     * 重置筛选的数据
     */
    public void resetInd() {
        // Empties the arrays in place, which also clears the arrays the caller passed to showPop.
        saTimes.clear();
        saTakeOffPorts.clear();
        saLandPorts.clear();
        saAirCompany.clear();
        saCaps.clear();
        // Returns to the first category so the right list and the left highlight match the reset
        // state.
        checkId = 0;
        mAdapter.updateDatas(mTimeDatas);
        leftAdapter.notifyDataSetChanged();
        mAdapter.updateDatas(mTimeDatas);
    }

}
