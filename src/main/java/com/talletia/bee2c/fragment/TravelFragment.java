/*
 * Shows a paged, filterable list of trip bills and lets the user withdraw or chase a pending bill.
 * Requests go through a lazily created presenter with a parameter object built from the page
 * number, page size and the current filter bean. Results come back through success(type, obj): 1
 * carries a page, 2 confirms a withdrawal and 3 confirms a chase. Page state lives in pageIndex
 * and loadingMore, which error and empty-page handling roll back. The filter, add-trip and detail
 * screens are opened for a result, and each matching success reloads from page 1.
 */
package com.talletia.bee2c.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.Pagination;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.approve.activity.ApproveTravelHistoryDetailActivity;
import com.talletia.bee2c.common.activity.CommFilterActivity;
import com.talletia.bee2c.flight.activity.AddNewTripActivity;
import com.talletia.bee2c.mvpview.ITravelListView;
import com.talletia.bee2c.presenter.TravelListPresenter;
import com.talletia.bee2c.presenter.impl.TravelListPresenterImpl;
import com.talletia.bee2c.util.ApproveParamsUtil;
import com.talletia.bee2c.util.BillUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.model.mobile.CommFilterBean;
import com.talletia.etc.model.mobile.MobileApproveListPara;
import com.talletia.etc.model.mobile.MobileErrandBill;

import java.util.Date;
import java.util.List;

public class TravelFragment extends Bee2cBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, ITravelListView {


    private XListView mListView;
    private PressImageView backPress;
    private TextView tvTitle;
    private TextView tvFilter;
    private FrameLayout flNoData;
    private RelativeLayout rlAddTrip;
    private CommFilterBean bean;
    private CommonAdapter<MobileErrandBill> adapter;
    private List<MobileErrandBill> errandBills;
    /**
     * Total row count reported by the server; it is set only from a non-empty first page and is
     * shown next to the loaded count in the title.
     */
    private long count;
    private TravelListPresenter presenter;
    /**
     * One-based page to request. It moves forward before a load-more request and is moved back
     * when that page comes back empty or fails.
     */
    private int pageIndex;
    private int pageSize;
    private Date lastUpgradeDate;
    /**
     * Reused across requests: created once, then given fresh paging values and filter fields on
     * each call.
     */
    private MobileApproveListPara para;
    /**
     * True only while a load-more request is pending, so error() knows whether pageIndex must be
     * stepped back.
     */
    private boolean loadingMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_travel_layout, null);
        // The first request starts before the views and adapter exist, and success() writes to
        // both, so its callback has to arrive after initView has run.
        getData();
        initView(v);
        initListener();
        return v;
    }

    private void getData() {
        pageIndex = 1;
        // Fifteen rows per page. For example, after three load-mores pageIndex is 4 and asks for
        // rows 46 to 60.
        pageSize = 15;
        lastUpgradeDate = new Date();
        requestTravelReceipts();
    }

    private void requestTravelReceipts() {
        if (para == null) {
            para = new MobileApproveListPara();
        }
        para.setCurrentPage(pageIndex);
        para.setPageSize(pageSize);
        if (bean == null) {
            bean = new CommFilterBean();
        }
        // The filter bean's choices are merged into para, and the returned object replaces it.
        para = ApproveParamsUtil.getApproveParaFromFilterBean(para, bean);
        if (presenter == null) {
            // Created with this fragment as its view, so every result and error comes back through
            // success, error and the progress methods.
            presenter = new TravelListPresenterImpl(this);
        }
        presenter.getTravelList(para);
    }

    private void showCount() {
        // For example, 30 rows loaded out of 42 gives the title text followed by "(30/42)".
        tvTitle.setText("出差(" + adapter.getCount() + "/" + count + ")");
    }

    private void initView(View v) {
        backPress = (PressImageView) v.findViewById(R.id.common_title_bar_layout_back_pressview);
        backPress.setVisibility(View.GONE);
        tvTitle = (TextView) v.findViewById(R.id.common_title_bar_layout_titlebar_tv);
        tvFilter = (TextView) v.findViewById(R.id.common_title_bar_layout_titlebar_tv_right);
        tvFilter.setText("");
        tvFilter.setVisibility(View.VISIBLE);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic size first, or the icon would not show.
        Drawable d = getResources().getDrawable(R.drawable.icon_shaixuan);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        tvFilter.setCompoundDrawables(d, null, null, null);
        mListView = (XListView) v.findViewById(R.id.fragment_travel_layout_list);
        flNoData = (FrameLayout) v.findViewById(R.id.fragment_travel_layout_fr_nodata);
        rlAddTrip = (RelativeLayout) v.findViewById(R.id.fragment_travel_layout_titlebar_rl_add_trip);
        adapter = new CommonAdapter<MobileErrandBill>(getActivity(), errandBills, R.layout.receipts_trip_list_item_layout) {

            @Override
            public void convert(ViewHolder helper, final MobileErrandBill item) {
                TextView tvName = (TextView) helper.getView(R.id.receipt_trip_list_layout_tv_trip_name);
                tvName.setText(item.getEmployeeName());
                // Cancelled bills ("130_CANCEL") get a different text color. The same test picks
                // the date and city icons below, so a cancelled row looks different throughout.
                int textColor = getResources().getColor(item.getCurrentStatus().equals("130_CANCEL") ? R.color.chat : R.color.black_3);
                tvName.setTextColor(textColor);


                View vJourneys = helper.getView(R.id.receipt_trip_list_layout_iv_has_journies);
                // The journeys marker appears only when journeyInfo is not null and contains a "|"
                // separator.
                if (NullU.isNotNull(item.getJourneyInfo()) && item.getJourneyInfo().contains("|")) {
                    vJourneys.setVisibility(View.VISIBLE);
                } else {
                    vJourneys.setVisibility(View.GONE);
                }
                TextView tvStartDate = helper.getView(R.id.receipt_trip_list_layout_tv_trip_go_date);
                tvStartDate.setTextColor(textColor);
                tvStartDate.setText(DateU.format(item.getStartDate(), "MM月dd日"));
                TextView tvEndDate = helper.getView(R.id.receipt_trip_list_layout_tv_trip_arrive_date);
                tvEndDate.setTextColor(textColor);
                tvEndDate.setText(DateU.format(item.getEndDate(), "MM月dd日"));
                String journeyInfo = item.getJourneyInfo();
                // The first two entries are used as the from and to cities, so this call must
                // return an array of at least two elements.
                final String[] cities = Util.getCitysFromString(journeyInfo);
                TextView tvFromCity = (TextView) helper.getView(R.id.receipt_trip_list_layout_tv_trip_city_info);
                tvFromCity.setTextColor(textColor);
                tvFromCity.setText(cities[0]);
                TextView tvToCity = (TextView) helper.getView(R.id.receipt_trip_list_layout_tv_trip_des_city_info);
                tvToCity.setTextColor(textColor);
                tvToCity.setText(cities[1]);
                helper.setImageResource(R.id.receipt_trip_list_layout_iv_trip_state, BillUtil.getBillStatusResIdFromCode(item.getCurrentStatus()));

                Drawable dDate = getResources().getDrawable(item.getCurrentStatus().equals("130_CANCEL") ? R.drawable.icon_riqi1 : R.drawable.icon_shengpi_rili);
                dDate.setBounds(0, 0, dDate.getIntrinsicWidth(), dDate.getIntrinsicHeight());
                tvStartDate.setCompoundDrawables(dDate, null, null, null);
                Drawable dCity = getResources().getDrawable(item.getCurrentStatus().equals("130_CANCEL") ? R.drawable.icon_chuchaiq1 : R.drawable.icon_shengpi_chuchai);
                dCity.setBounds(0, 0, dCity.getIntrinsicWidth(), dCity.getIntrinsicHeight());
                tvFromCity.setCompoundDrawables(dCity, null, null, null);
                LinearLayout llRevokde=helper.getView(R.id.receipt_trip_list_layout_ll_op);
                // Rows are recycled, so visibility and both click listeners are set again on every
                // bind. Each listener captures the final item of the row it was bound for.
                if(getCanRevoke(item)) {
                    llRevokde.setVisibility(View.VISIBLE);
                    Button btnRevoke= (Button) helper.getView(R.id.receipt_trip_list_layout_btn_left);
                    Button btnUrged= (Button) helper.getView(R.id.receipt_trip_list_layout_btn_right);
                    btnRevoke.setText("撤回");
                    btnUrged.setText("催审");
                    btnRevoke.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            revokeBill(item);

                        }
                    });

                    btnUrged.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            urgedBill(item);
                        }
                    });
                }else{
                    llRevokde.setVisibility(View.GONE);
                }
                // onItemClick is empty, so opening a bill's detail goes only through this tap on
                // the row's info area.
                helper.getView(R.id.receipt_trip_list_layout_ll_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startTravelHistoryDetailActivity(item);
                    }
                });
            }
        };
        mListView.setAdapter(adapter);
        // Pull-to-refresh and load-more stay off until the first page arrives in success().
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
    }

    private void urgedBill(MobileErrandBill item) {
        // The presenter reports back through success with type 3.
        presenter.urgedBill(item.getBillId());
    }

    private void revokeBill(MobileErrandBill item) {
        // The presenter reports back through success with type 2, which reloads the list.
        presenter.revokeTravelBill(item.getBillId());
    }

    private void initListener() {
        backPress.setOnClickListener(this);
        flNoData.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
        rlAddTrip.setOnClickListener(this);
        tvFilter.setOnClickListener(this);
    }


    @Override
    public void success(int type, Object obj) {
        switch (type){

            case 1:
                Pagination<MobileErrandBill> result = (Pagination<MobileErrandBill>) obj;
                // An empty page on page 1 clears the list. An empty later page keeps the rows
                // already loaded, shows a notice and takes the page number back.
                if (result.getItems() == null || result.getItems().size() == 0) {
                    String msg = "";
                    if (pageIndex == 1) {
                        msg = "没有相关数据";
                        errandBills = null;
                    } else {
                        msg = "没有更多数据了!";
                        pageIndex--;
                    }
                    Tools.showInfo(getActivity(), msg);
                } else {
                    // Page 1 replaces the list and total. Later pages append, so 15 rows plus a
                    // second page of 15 gives 30.
                    if (pageIndex == 1) {
                        errandBills = result.getItems();
                        count=result.getRowsCount();
                    } else {
                        errandBills.addAll(result.getItems());
                    }
                }
                // Runs after both an empty page and a filled one, so the adapter, title and pull
                // indicators always reflect the current errandBills.
                loadingMore = false;
                adapter.updateDatas(errandBills);
                showCount();
                onLoad();
                mListView.setPullLoadEnable(true);
                mListView.setPullRefreshEnable(true);
                break;
            case 2:
                showToast("撤回出差单提交成功！");
                // Reloads from page 1 so the withdrawn bill shows its new status and the revoke
                // buttons update.
                onRefresh();
                break;

            case 3:
                showToast("催审成功！");
                break;
            default:break;
        }


    }

    @Override
    public void success(Object ojb) {

    }

    @Override
    public void error(int code, String msg) {
        // The server message is shown only when NullU finds it non-empty. The list keeps whatever
        // it held before.
        if(NullU.isNotNull(msg)){
            showToast( msg);
        }
        // For example, load-more from page 2 sets pageIndex to 3; if that fails it goes back to 2,
        // so the next pull asks for page 3 again. A failed refresh leaves pageIndex at 1.
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
        }
        onLoad();

    }

    @Override
    public void showProgress() {
        showDialog();

    }

    @Override
    public void hideProgress() {
        dismissDialog();

    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped. The title and back arrow
        // have listeners but no case here, so tapping them does nothing.
        if (MyApplication.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.common_title_bar_layout_titlebar_tv_right:
                startCommFilterActivity();
                break;
            case R.id.fragment_travel_layout_titlebar_rl_add_trip:
                startAddNewTripActivity();
                break;
            case R.id.fragment_travel_layout_fr_nodata:
                // Asks again for the current page with the current filter. It does not reset
                // pageIndex.
                requestTravelReceipts();
                break;
            default:
                break;
        }
    }

    private void startCommFilterActivity() {
        Intent mintent = new Intent(getActivity(), CommFilterActivity.class);
        mintent.putExtra("mode", CommFilterActivity.MODE_TRIP);
        // The current filter is sent along so the filter screen opens with it. The edited bean
        // comes back on success and replaces it.
        mintent.putExtra("commfilterbean", bean);
        startActivityForResult(mintent, CommFilterActivity.REQUEST_CODE);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }


    private void startAddNewTripActivity() {
        Intent intent = new Intent(getActivity(), AddNewTripActivity.class);
        // Fixed mode value handed to the add-trip screen.
        intent.putExtra("mode", 0x055);
        startActivityForResult(intent, AddNewTripActivity.REQEUST_CODE);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base fragment sees every result before the request codes are matched here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CommFilterActivity.REQUEST_CODE:
                if (resultCode == CommFilterActivity.SUCCESS_CODE) {
                    // data is read only on SUCCESS_CODE.
                    CommFilterBean filterBean = (CommFilterBean) data.getSerializableExtra("commfilterbean");
                    if (filterBean != null) {
                        bean = filterBean;
                    }
                    onRefresh();
                }
                break;
            case AddNewTripActivity.REQEUST_CODE:
                // Each request code reloads only when its matching result code comes back.
                if (resultCode == AddNewTripActivity.RESULT_CODE_SUCCESS) {
                    onRefresh();
                }
                break;
            case ApproveTravelHistoryDetailActivity.REQUEST_CODE:
                if (resultCode == ApproveTravelHistoryDetailActivity.SUCCESS_CODE) {
                    onRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * 跳转到出差历史单详情页
     */
    private void startTravelHistoryDetailActivity(MobileErrandBill err) {
        Intent intent = new Intent(getActivity(), ApproveTravelHistoryDetailActivity.class);
        // The bill number, its status and two flags go to the detail screen. Its SUCCESS_CODE
        // result reloads this list.
        intent.putExtra("bill.um", err.getBillNum());
        intent.putExtra("receipt", true);
        intent.putExtra("trip", true);
        intent.putExtra("CurrentStatus", err.getCurrentStatus());
        startActivityForResult(intent, ApproveTravelHistoryDetailActivity.REQUEST_CODE);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onRefresh() {
           // A refresh always restarts at page 1 and cancels any pending load-more rollback. It
           // also stamps the time that onLoad later shows as the refresh time.
           pageIndex=1;
           loadingMore=false;
           lastUpgradeDate=new Date();
           requestTravelReceipts();
    }

    @Override
    public void onLoadMore() {
        // The page moves forward before the request goes out. success() steps it back on an empty
        // page, and error() steps it back on a failure.
        pageIndex++;
        loadingMore = true;
        requestTravelReceipts();
    }


    private void onLoad() {
        // Both indicators are stopped whichever one is running. The shown time is when the last
        // refresh started, not when the response came in.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(DateU.dateToStr(lastUpgradeDate, "yyyy-MM-dd HH:mm:ss"));
    }

    public boolean getCanRevoke(MobileErrandBill bill){
        // Six statuses turn off withdraw and chase: waiting for summary, finished, rejected,
        // cancelled, summary rejected and business approval. Any other code, including one not
        // listed here, returns true; "800_FINISH" gives false, while a status missing from the
        // list gives true.
        if(bill.getCurrentStatus().equals("300_WAIT_SUMMARY")||bill.getCurrentStatus().equals("800_FINISH")
                ||bill.getCurrentStatus().equals("120_REJECTED")||bill.getCurrentStatus().equals("130_CANCEL")
                ||bill.getCurrentStatus().equals("350_SUMMARY_REJECTED")||bill.getCurrentStatus().equals("400_BUSINESS_APPROVE")){
            return false;
        }else{
            return true;
        }

    }
}
