/*
 * Shows a bottom sheet with up to four wheel pickers, one per approval level, so the user can pick
 * one approver per level from a MobileApproveConfigBean. The constructor or showApprovePop loads
 * the data in a fixed order: initData splits approvers into per-level name and id lists, initView
 * shows or hides each level's row from those lists, and initListener records each wheel's settled
 * position. On confirm, onClick turns the recorded positions back into IdNameBean entries and
 * passes a new bean to the ApproveSelInterface callback. While the sheet is open the activity
 * window is dimmed, and dismiss restores it.
 */
package com.talletia.bee2c.flight.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenretec.android.R;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.view.WheelView;
import com.talletia.etc.model.mobile.IdNameBean;
import com.talletia.etc.model.mobile.MobileApproveConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批人选择弹窗
 */
public class ApproveSelPop extends PopupWindow implements View.OnClickListener {
    private Button btnCancel, btnConfirm;//取消，确认按钮
    private WheelView wvFirst, wvSecond, wvThird, wvFour;//每条轮询框
    /**
     * Positions currently chosen on each wheel. They index into the matching name and id lists, so
     * each must stay below its list's size when confirm is pressed.
     */
    private int fId = 0, sId = 0, tId = 0, foId = 0;//轮询框选中的ID，默认id为0
    private Activity context;
    private LinearLayout llFirst, llSecond, llThird, llFour;//每次轮询框的父控件
    /**
     * Per level, position i of a name list and position i of its id list describe the same
     * approver, which is what lets onClick rebuild an IdNameBean from one wheel position.
     */
    private ArrayList<String> fStrs, sStrs, tStrs, foStrs;//每次轮询框需显示的数据
    private ArrayList<Long> fStrsId, sStrsId, tStrsId, foStrsId;//每次轮询框需显示的数据id
    private ApproveSelInterface appInterface;
    private MobileApproveConfigBean appBean;

    /**
     * 弹出窗构造方法
     *
     * @param context 上下文对象
     * @param appros  待选择的审批流数据
     */
    public ApproveSelPop(Context context, MobileApproveConfigBean appros) {
        // The context must be an Activity, because its window is the show anchor and the target of
        // the dimming; any other Context fails this cast.
        this.context = (Activity) context;
        this.appBean = appros;
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.approve_sel_pop_layout, null);
        int w = ScreenUtils.getScreenWidth(context);
        ScreenUtils.getScreenHeight(context);
        // Measuring with UNSPECIFIED specs lets the inflated layout report its natural size. Only
        // the measured height is kept; the width is forced to the screen width so the sheet spans
        // the bottom edge.
        int width=View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height=View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        contentView.measure(width, height);
        height=contentView.getMeasuredHeight();
        width=contentView.getMeasuredWidth();
        L.i("width:" + width + ",height:" + height);
        setWidth(w);
        setHeight(height);

        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        // Returning false lets every touch continue to normal handling inside the popup.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        setAnimationStyle(R.style.popwin_anim_style2);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        setBackgroundDrawable(cd);
        setContentView(contentView);
        // initData must run before initView, because initView reads the level lists to decide
        // which rows to show. initListener comes last because it needs the views that initView
        // looks up.
        initData();
        initView(contentView);
        initListener();
    }

    /**
     * 显示弹窗
     */
    public void showPop() {
        // Dims the activity window to 40% alpha first, then anchors the sheet to the bottom of the
        // decor view.
        setBg(0.4f);
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 调整背景透明度
     */
    private void setBg(float alpha) {
        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // This alpha applies to the whole activity window, so everything behind the popup fades
        // until dismiss sets it back to 1.0.
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * 关闭弹窗
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Restoring full opacity here means every path that goes through dismiss, whether cancel
        // or confirm, undoes the dimming from showPop.
        setBg(1.0f);
    }

    /**
     * 准备每个层级需轮询显示的数据集合
     */
    private void initData() {
        // Fresh lists on each call keep a reopened popup from appending new approvers to those of
        // an earlier bean.
        fStrs = new ArrayList<>();
        sStrs = new ArrayList<>();
        tStrs = new ArrayList<>();
        foStrs = new ArrayList<>();

        fStrsId = new ArrayList<>();
        sStrsId = new ArrayList<>();
        tStrsId = new ArrayList<>();
        foStrsId = new ArrayList<>();

        if (appBean != null) {
            MobileApproveConfigBean app = appBean;
            // The outer grouping is ignored, and each entry is placed by its own approve level.
            // For example, groups [[A(1), B(1)], [C(2)]] give fStrs [A, B] and sStrs [C], leaving
            // levels 3 and 4 empty. Levels other than 1 to 4 match no case and are dropped.
            List<List<IdNameBean>> apps = app.getApprovers();
            for (int j = 0; j < apps.size(); j++) {
                List<IdNameBean> levelList = apps.get(j);
                for (int k = 0; k < levelList.size(); k++) {
                    IdNameBean bean = levelList.get(k);
                    String name = bean.getName();
                    Long id = bean.getId();
                    int level = bean.getApproveLevel();
                    switch (level) {
                        case 1:
                            fStrs.add(name);
                            fStrsId.add(id);
                            break;

                        case 2:
                            sStrs.add(name);
                            sStrsId.add(id);
                            break;

                        case 3:
                            tStrs.add(name);
                            tStrsId.add(id);
                            break;

                        case 4:
                            foStrs.add(name);
                            foStrsId.add(id);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 初始化布局控件
     */
    private void initView(View view) {
        btnCancel = (Button) view.findViewById(R.id.approve_sel_pop_layout_btn_cancel);
        btnConfirm = (Button) view
                .findViewById(R.id.approve_sel_pop_layout_btn_confirm);
        wvFirst = (WheelView) view.findViewById(R.id.approve_sel_pop_layout_wheelview_first);
        wvSecond = (WheelView) view
                .findViewById(R.id.approve_sel_pop_layout_wheelview_second);
        wvThird = (WheelView) view
                .findViewById(R.id.approve_sel_pop_layout_wheelview_third);
        wvFour = (WheelView) view.findViewById(R.id.approve_sel_pop_layout_wheelview_four);

        llFirst = (LinearLayout) view
                .findViewById(R.id.approve_sel_pop_layout_ll_first);
        llSecond = (LinearLayout) view
                .findViewById(R.id.approve_sel_pop_layout_ll_second);
        llThird = (LinearLayout) view
                .findViewById(R.id.approve_sel_pop_layout_ll_third);
        llFour = (LinearLayout) view.findViewById(R.id.approve_sel_pop_layout_ll_four);
        // A level with no approvers hides its row. Otherwise the wheel gets the names and starts
        // at position 0, which matches the default index of 0.
        if (fStrs.size() == 0) {
            llFirst.setVisibility(View.GONE);
        } else {
            llFirst.setVisibility(View.VISIBLE);
            wvFirst.setData(fStrs);
            wvFirst.setDefault(0);
        }
        if (sStrs.size() == 0) {
            llSecond.setVisibility(View.GONE);
        } else {
            llSecond.setVisibility(View.VISIBLE);
            wvSecond.setData(sStrs);
            wvSecond.setDefault(0);
        }
        if (tStrs.size() == 0) {
            llThird.setVisibility(View.GONE);
        } else {
            llThird.setVisibility(View.VISIBLE);
            wvThird.setData(tStrs);
            wvThird.setDefault(0);
        }
        if (foStrs.size() == 0) {
            llFour.setVisibility(View.GONE);
        } else {
            llFour.setVisibility(View.VISIBLE);
            wvFour.setData(foStrs);
            wvFour.setDefault(0);
        }
    }

    /**
     * 初始化监听对象
     */
    private void initListener() {
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // Only the settled selection from endSelect is stored; its id is used later as a position
        // in that level's name and id lists.
        wvFirst.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                fId = id;
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        wvSecond.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                sId = id;
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        wvThird.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                tId = id;
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        wvFour.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                foId = id;
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.approve_sel_pop_layout_btn_cancel:
                dismiss();
                break;
            case R.id.approve_sel_pop_layout_btn_confirm:
                // The result carries the original employee id and approve levels, plus a
                // one-element group for each non-empty level, added in order 1 to 4.
                MobileApproveConfigBean selBean = new MobileApproveConfigBean();
                if (appBean != null) {
                    selBean.setEmployeeId(appBean.getEmployeeId());
                    selBean.setApproveLevels(appBean.getApproveLevels());
                }

                List<List<IdNameBean>> list = new ArrayList<>();

                // For example, with fStrs [A, B] and fId 1, this adds [B] with B's id and level 1.
                // An empty level adds no group, so if only levels 1 and 3 have approvers the
                // result has two groups, not four.
                if (fStrs.size() > 0) {
                    IdNameBean bean = new IdNameBean(fStrsId.get(fId),
                            fStrs.get(fId), 1);
                    List<IdNameBean> firstList = new ArrayList<>();
                    firstList.add(bean);
                    list.add(firstList);
                }
                if (sStrs.size() > 0) {
                    IdNameBean bean = new IdNameBean(sStrsId.get(sId),
                            sStrs.get(sId), 2);
                    List<IdNameBean> secondList = new ArrayList<>();
                    secondList.add(bean);
                    list.add(secondList);
                }
                if (tStrs.size() > 0) {
                    IdNameBean bean = new IdNameBean(tStrsId.get(tId),
                            tStrs.get(tId), 3);
                    List<IdNameBean> thirdList = new ArrayList<>();
                    thirdList.add(bean);
                    list.add(thirdList);
                }
                if (foStrs.size() > 0) {
                    IdNameBean bean = new IdNameBean(
                            foStrsId.get(foId),
                            foStrs.get(foId), 4);
                    List<IdNameBean> fourList = new ArrayList<>();
                    fourList.add(bean);
                    list.add(fourList);
                }
                selBean.setApprovers(list);

                // setAppInterface must have been called before confirm is tapped. The callback
                // receives the bean before the popup closes.
                appInterface
                        .getApprove(selBean);
                dismiss();
                break;
        }
    }


    /**
     * 外部接口实例
     */
    public interface ApproveSelInterface {
        /**
         * Receives the bean holding one chosen approver per non-empty level.
         */
        void getApprove(MobileApproveConfigBean p);
    }

    /**
     * 外部调用显示弹窗重置选择器数据
     */
    public void showApprovePop(MobileApproveConfigBean appros) {
        // Reuses this popup for new data: the lists are rebuilt and the rows re-bound. The
        // positions are reset to 0 so that an index left over from a longer earlier list cannot
        // point past a shorter new one in onClick.
        this.appBean = appros;
        initData();
        initView(getContentView());
        fId = sId = tId = foId = 0;
        initListener();
        showPop();
    }

    public void setAppInterface(ApproveSelInterface appInterface) {
        this.appInterface = appInterface;
    }

    public ApproveSelInterface getAppInterface() {
        return appInterface;
    }
}
