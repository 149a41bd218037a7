/*
 * Shows a paged list of hotels for a search passed in by intent, and lets the user narrow it with
 * four filters: sort order, star/price/radius, payment type, and district or business zone. Every
 * search goes through getHotels, which hands the shared queryParam and the current page to the
 * presenter and disables the filter controls. The presenter answers through success or error,
 * which merge or roll back pages, refresh the adapter and re-enable the controls. Each filter
 * callback first calls resetFilterSearchPara, so only one filter's criteria sit in queryParam at a
 * time, then records currentSearchType for showFilterSearchInd. A local broadcast from the map
 * screen can replace queryParam and rerun the search, and that result is pushed back to the map.
 */
package com.talletia.bee2c.hotel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.common.pop.CommBotSelListPop;
import com.talletia.bee2c.hotel.comm.HotelUtil;
import com.talletia.bee2c.hotel.popwindow.HotelAreaFilterPopWindow;
import com.talletia.bee2c.hotel.popwindow.HotelSortPriceAndRecommendFilterPopWindow;
import com.talletia.bee2c.hotel.popwindow.HotelStarAndPriceFilterPopWindow;
import com.talletia.bee2c.hotel.view.HotelFacilityLayout;
import com.talletia.bee2c.mvpview.IHotelListView;
import com.talletia.bee2c.presenter.HotelListPresenter;
import com.talletia.bee2c.presenter.impl.HotelListPresenterImpl;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.util.TVUtil;
import com.talletia.bee2c.util.ViewUtils;
import com.talletia.bee2c.view.PressView;
import com.talletia.bee2c.view.RoundImageView;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.model.mobile.MobileHotelInfo;
import com.talletia.etc.model.mobile.MobileHotelQueryParam;
import com.talletia.etc.model.mobile.MobileInternalArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 酒店非地图搜索
 */
public class HotelSearchListActivity extends Bee2cBaseActivity implements View.OnClickListener,
        XListView.IXListViewListener, AdapterView.OnItemClickListener,IHotelListView {

    //初始页码
    private int page = 1;
    /**
     * Sent with every request together with page; paging is by page number, so page 3 asks for the
     * third block of 15 hotels.
     */
    private static final int pageSize = 15;

    /**
     * One mutable query object shared by every search: filter callbacks, resets and the map
     * broadcast all write into it, and each request sends its current state.
     */
    private MobileHotelQueryParam queryParam;

    /**
     * 请求参数
     */
    private String sessionId;

    // 页面控件等
    private PressView backPress;
    private TextView tvCity;
    private ImageView ivMap;
    private XListView mListView;
    private RelativeLayout rlNoData;

    /**
     * A single listener shared by all rows; its URI list is static, so the fade-in runs only the
     * first time a given picture URL is shown.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;

    private CommonAdapter<MobileHotelInfo> hotelListAdapter;
    /**
     * Stamped at the start of each request and shown by onLoad as the list's refresh time.
     */
    private Date lastUpgradeDate;
    /**
     * Accumulated rows: replaced on page 1, appended for later pages, and set to null by
     * resetFilterSearchPara; null until the first successful response.
     */
    private List<MobileHotelInfo> hotelInfos;


    //-------推荐排序控件开始--------------------
    private TextView tvRecommendSort;
    private HotelSortPriceAndRecommendFilterPopWindow priceAndCommendPopWindow;
    private static final String SORT_RECOMMEND = "推荐排序";
    private static final String SORT_PRICE_LOW_TO_HIGH = "价低优先";
    private static final String SORT_PRICE_HIGH_TO_LOW = "价高优先";
    private static final String SORT_APPRAISE = "评价排序";
    private int sortTypeAndCommend = 0;//0:推荐排序,1:价低优先,2:价高优先,3:评价排序
    private CommBotSelListPop pricePop;
    private List<String> priceSorts;
    //-------推荐排序控件结束--------------------

    //-------地图显示控件开始------------------
    private boolean isMapSearching = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so map broadcasts reach this screen
     * only while it exists.
     */
    private MyHotelReceiver hotelReceiver;
    //-------地图显示控件结束------------------

    //-------星级价格排序控件开始--------------------
    private TextView tvStarAndPrice;
    /**
     * Selection indices last returned by the star/price pop, passed back to showPop so it reopens
     * with them selected; all three at 0 means no filter.
     */
    private int priceId;
    private int searchRadiusId;
    private int hotelGradeId;
    private HotelStarAndPriceFilterPopWindow starAndPriceFilterPopWindow;
    /**
     * Taken from the launching intent (0.0 when absent) and copied into queryParam only when a
     * positive search radius is chosen.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    //-------星级价格排序控件结束--------------------

    // --------支付排序
    private TextView tvPay;
    private int paySortId = 0; // 0:全部 1:酒店付 2:公司付
    private List<String> paySorts;
    private CommBotSelListPop payPop;
    //-------地区排序控件开始--------------------
    private List<MobileInternalArea> internalAreas;
    private HotelAreaFilterPopWindow areaFilterPopWindow;
    private TextView tvAreaFilter;
    /**
     * Declared with the area controls, but it is one of the values of currentSearchType, alongside
     * 16, 17 and 19.
     */
    private static final int SEARCH_AREA = 18;
    //--------地区排序控件结束------------------

    //查询类型0：无查询条件,16:酒店推荐17:星级价格18:地区19:支付
    private int currentSearchType = SEARCH_RECOMMEND;
    /**
     * Any other value, 0 in practice, leaves every filter button in the unselected style.
     */
    private static final int SEARCH_RECOMMEND = 16;
    private static final int SEARCH_PRICE_STAR = 17;
    private static final int SEARCH_PAY = 19;
    //---------酒店筛选控件结束---------------------

    private HotelListPresenter presenter;

    /**
     * Order matters: getData sets queryParam and the image options that initView uses. getData
     * also issues the first request before initView has looked up the views, which is why
     * getHotels and enableWidget check the views for null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_search_list_layout);
        getData();
        initView();
        initListener();
        registerHotelReceiver();
    }

    /**
     * 注册广播接收器
     */
    private void registerHotelReceiver() {
        // Only the "map.long.press.action" action is listened for, and LocalBroadcastManager
        // delivers it only from within this app's process.
        hotelReceiver = new MyHotelReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("map.long.press.action");
        LocalBroadcastManager.getInstance(this).registerReceiver(hotelReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(hotelReceiver);
    }

    /**
     * 初始化数据
     */
    private void getData() {
        Intent intent = getIntent();
        // This extra is required; queryParam is dereferenced a few lines below and by nearly every
        // method.
        queryParam = (MobileHotelQueryParam) intent.getSerializableExtra("hotel.query.message");
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        L.e("latitude:" + latitude + ",longitude:" + longitude);
        // Read from the application-wide login result, so login must have completed before this
        // screen opens.
        sessionId = MyApplication.loginNewResult.getMessage();
        // Starts loading page 1 with the incoming query.
        getHotels();
        L.i("酒店查询参数：" + queryParam.toString());
        // The same placeholder is used while loading, for an empty URI and on failure; images are
        // cached in memory and on disk, and RGB_565 uses two bytes per pixel.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_faileda)
                .showImageForEmptyUri(R.drawable.image_faileda).showImageOnFail(R.drawable.image_faileda)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvCity = (TextView) findViewById(R.id.activity_hotel_search_list_layout_city_hotel_num);
        backPress = (PressView) findViewById(R.id.activity_hotel_search_list_layout_pressview);
        ivMap = (ImageView) findViewById(R.id.activity_hotel_search_list_layout_hotel_map);

        tvRecommendSort = (TextView) findViewById(R.id.activity_hotel_search_list_layout_btn_recommend_sort);
        tvStarAndPrice = (TextView) findViewById(R.id.activity_hotel_search_list_layout_btn_price_sort);
        tvAreaFilter = (TextView) findViewById(R.id.activity_hotel_search_list_layout_btn_filter);
        tvPay = (TextView) findViewById(R.id.activity_hotel_search_list_layout_tv_pay_way);
        rlNoData = (RelativeLayout) findViewById(R.id.activity_hotel_search_list_layout_rl_nodata);

        rlNoData.setVisibility(View.GONE);

        mListView = (XListView) findViewById(R.id.activity_hotel_search_list_layout_listview);
        // Both pull gestures start disabled; success turns them on once the rows no longer fit on
        // screen.
        mListView.setPullLoadEnable(false);// 上拉加载关闭
        mListView.setPullRefreshEnable(false);// 下拉刷新关闭
        mListView.setXListViewListener(this);
        // hotelInfos is normally still null here; rows arrive later through updateDatas in
        // success.
        hotelListAdapter = new CommonAdapter<MobileHotelInfo>(this, hotelInfos, R.layout.new_hotel_listview_item) {
            @Override
            public void convert(ViewHolder helper, final MobileHotelInfo item) {
                ImageView ivXie = helper.getView(R.id.new_hotel_list_item_iv_xie);
                // The badge shows only when the class is exactly "PROTOCOL"; INVISIBLE rather than
                // GONE keeps its space, so row layout does not shift.
                if ("PROTOCOL".equals(item.getHotelClass())){
                    ivXie.setVisibility(View.VISIBLE);
                }else {
                    ivXie.setVisibility(View.INVISIBLE);
                }

                RoundImageView ivHotelLog = helper.getView(R.id.new_hotel_list_item_iv_hotel);
                ImageLoader.getInstance().displayImage(item.getPicture(), ivHotelLog, options, animateFirstListener);
                helper.setText(R.id.new_hotel_list_item_tv_hotel_name, item.getHotelName());
                helper.setText(R.id.new_hotel_list_item_tv_hotel_grade, HotelUtil.getInstance().getHotelGradeSimple(item.getCategories()));
                helper.setText(R.id.new_hotel_list_item_tv_hotel_add, item.getAddress());
                // getLowPrice turns the lowest price into whole-number text, with "0" when the
                // price is null.
                helper.setText(R.id.new_hotel_list_item_tv_price, getLowPrice(item.getLowPrice()));
                RelativeLayout rlFacility = helper.getView(R.id.new_hotel_list_item_rl_facility);
                // Row views are recycled, so the facility container is emptied before a fresh
                // HotelFacilityLayout is added; otherwise facilities from earlier hotels would
                // pile up.
                if (rlFacility.getChildCount() > 0) {
                    rlFacility.removeAllViews();
                }
                HotelFacilityLayout layout = new HotelFacilityLayout(HotelSearchListActivity.this);
                layout.setFacilitys(item.getFacilities(), DimenUtils.dip2px(HotelSearchListActivity.this, 8), true);
                rlFacility.addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

                ImageView ivPayInHotel = helper.getView(R.id.new_hotel_list_item_iv_pay_in_hotel);
                ImageView ivPayCompany = helper.getView(R.id.new_hotel_list_item_iv_pay_company);
                String[] pays = item.getPaymentTypes();
                String strPay = "";
                // The payment codes are concatenated, e.g. {"1","2"} gives "12" and shows both
                // icons; null or empty gives "" and hides both.
                if (pays != null && pays.length > 0) {
                    for (String pay : pays) {
                        strPay += pay;
                    }
                }
                L.e("price:" + item.getLowPrice() + ",pays:" + strPay);
                ivPayInHotel.setVisibility(strPay.contains("1") ? View.VISIBLE : View.GONE);
                ivPayCompany.setVisibility(strPay.contains("2") ? View.VISIBLE : View.GONE);
            }
        };
        mListView.setAdapter(hotelListAdapter);
        // The count is the adapter's, i.e. the rows loaded so far, not a server total.
        showHotelsCountAndCityName();
    }

    /**
     * 获取最底价
     */
    private String getLowPrice(Double lowPrice) {
        // A null price shows "0"; otherwise the value goes through NumberUtil.getCusDouble with 0
        // and the int cast drops any remaining fraction.
        return lowPrice == null ? "0" : (int) NumberUtil.getCusDouble(lowPrice, 0) + "";
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Every listener below routes through onClick, which switches on the view id; row taps go
        // to onItemClick.
        tvAreaFilter.setOnClickListener(this);
        ivMap.setOnClickListener(this);
        tvRecommendSort.setOnClickListener(this);
        tvStarAndPrice.setOnClickListener(this);
        backPress.setOnClickListener(this);
        rlNoData.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        tvPay.setOnClickListener(this);
    }

    /**
     *  获取酒店列表
     */
    @Override
    public void getHotels() {
        // Null-checked because the first call comes from getData, before initView has found the
        // views.
        if (rlNoData != null){
            rlNoData.setVisibility(View.GONE);
        }
        lastUpgradeDate = new Date();
        // The presenter is created lazily on the first request and reused afterwards; getAreas
        // relies on it already existing.
        if (null == presenter) {
            presenter = new HotelListPresenterImpl(HotelSearchListActivity.this);
        }
        // Callers set page before calling: 1 for a new search, incremented by onLoadMore.
        presenter.getHotels(queryParam, page, pageSize);
        // 重新查询时，地图和筛选不可用
        enableWidget(false);
    }

    @Override
    public void getAreas() {
        // 获取行政区和商圈
        presenter.getAreas(queryParam.getCityName());
    }

    @Override
    public void successAreas(List<MobileInternalArea> areas) {
        // Null means failure; internalAreas stays null, so the next tap on the area button tries
        // again.
        if (areas == null) {
            showTaost("获取区域信息失败");
            return;
        }
        internalAreas = areas;
        // false here creates and shows the pop on first use, or reopens an existing one.
        popupAreaWindow(false);
    }

    @Override
    public void success(Object ojb) {
        // Unchecked cast: the presenter must deliver a List of MobileHotelInfo.
        List<MobileHotelInfo> hotels = (List<MobileHotelInfo>) ojb;
        // Page 1 replaces the list; later pages append, except when a reset left the list null, in
        // which case the page is taken as is.
        if (page == 1) {
            hotelInfos = hotels;
        } else {
            if (null ==hotelInfos ) {
                hotelInfos=hotels;
            }else {
                hotelInfos.addAll(hotels);
            }

        }
        hotelListAdapter.updateDatas(hotelInfos);
        // Pull refresh and load-more are enabled only once the rows overflow the visible area.
        if (!ViewUtils.isShowListViewComplete(mListView)) {
            mListView.setPullLoadEnable(true);// 上拉加载
            mListView.setPullRefreshEnable(true);// 下拉刷新
        }
        showNoData();
        onLoad();
        showHotelsCountAndCityName();
        // Set by the map broadcast; the result is forwarded to the map screen if it is still
        // alive, and the flag is cleared so ordinary searches do not push to it.
        if (isMapSearching) {
            isMapSearching = false;
            if (null != HotelMapNewActivity.getInstance()) {
                HotelMapNewActivity.getInstance().loadHotelList(hotelInfos);
            }
        }
        enableWidget(true);
    }

    @Override
    public void error(int code, final String msg) {
        if (NullU.isNotNull(msg)) {
            showTaost(msg);
        }
        // Rolls back the page that failed so the next load-more asks for it again, e.g. a failed
        // page 3 leaves page at 2; page 1 is left as is.
        if (page > 1) {
            page -= 1;
        }
        // Code 1 is treated as "no data": the empty view is shown based on whatever hotelInfos
        // currently holds.
        if (code == 1) { // 无数据
            showNoData();
            enableWidget(true);
        }
        onLoad();
        enableWidget(true);
    }

    @Override
    public void showProgress() {
        // The blocking dialog appears only for page 1; load-more relies on the list's own footer.
        if (page == 1)
            showDialog();
    }

    @Override
    public void hideProgress() {
        dismissDialog();
    }

    /*
     * 返回键
	 */
    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * 显示城市和酒店数量，如北京(64222)
     */
    private void showHotelsCountAndCityName() {
        // Shows the city name followed by the loaded count, e.g. 15 rows after the first page.
        tvCity.setText(queryParam.getCityName() + "(" +hotelListAdapter.getCount()+ "家)");
    }

    /**
     * 如果列表数据为空就显示暂无信息
     */
    private void showNoData() {
        // Null and empty both show the empty view, which is itself clickable to run the search
        // again.
        if (null == hotelInfos || hotelInfos.size() == 0) {
            rlNoData.setVisibility(View.VISIBLE);
        } else {
            rlNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 事件点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_hotel_search_list_layout_pressview:
                finishActivity();
                // Outstanding HTTP requests tied to this activity are cancelled once it is
                // finishing.
                AsyncHttpUtil.getInstance().cancelRequest(this);
                break;
            case R.id.activity_hotel_search_list_layout_hotel_map:
                // The map opens only when at least one hotel is loaded, since startMapActivity
                // reads element 0.
                if (NullU.isNotNull(hotelInfos) && hotelInfos.size() > 0) {
                    startMapActivity();
                }
                break;
            case R.id.activity_hotel_search_list_layout_rl_nodata:
                getHotels();
                break;
            case R.id.activity_hotel_search_list_layout_btn_recommend_sort:// 推荐排序
                showSortPriceAndRecommendPopWindow();
                break;
            case R.id.activity_hotel_search_list_layout_btn_price_sort:// 星级价格
                showStarAndPriceSortPopWindow();
                break;
            case R.id.activity_hotel_search_list_layout_tv_pay_way: // 支付
                showPayTypePopWindow();
                break;
            case R.id.activity_hotel_search_list_layout_btn_filter: // 区域
                // On the first tap the areas are fetched and the pop opens when they arrive;
                // later, if another filter is active, the existing pop is shown in its reset
                // state, otherwise with its current selection.
                if (NullU.isNull(internalAreas)) { // 返回为空
                    getAreas();
                } else {
                    if (currentSearchType != SEARCH_AREA) {
                        popupAreaWindow(true);
                    } else {
                        popupAreaWindow(false);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 显示支付方式
     */
    private void showPayTypePopWindow() {
        // Built once; labels come from hotel_list_sort_pay and index 0 means all payment types.
        if (NullU.isNull(payPop)) {
            paySorts = Arrays.asList(getResources().getStringArray(R.array.hotel_list_sort_pay));
            payPop = new CommBotSelListPop(HotelSearchListActivity.this, paySorts);
            payPop.setCommSelListInterface(new CommBotSelListPop.CommBotSelListInterface() {
                @Override
                public void choiceItem(int itemId) {
                    // The reset also sets paySortId to 0, so the new choice must be assigned after
                    // it.
                    resetFilterSearchPara();
                    paySortId = itemId;
                    page = 1;
                    // Index 0 sends no payment filter; any other index is sent as its digit, e.g.
                    // 2 becomes "2".
                    queryParam.setPaymentType(paySortId == 0 ? null : String.valueOf(paySortId));
                    getHotels();
                    if (paySortId == 0) { // 当选择全部时恢复为无筛选条件
                        currentSearchType = 0;
                    } else {
                        currentSearchType = SEARCH_PAY;
                    }
                    showFilterSearchInd();
                }
            });
        }
        // Reopens with the current choice highlighted.
        payPop.showPop(paySortId);
    }

    /**
     * 方法作用：打开酒店地图页面
     */
    private void startMapActivity() {
        Intent intent = new Intent(this, HotelMapNewActivity.class);
        intent.putExtra("hotel.query.message", queryParam);
        intent.putExtra("hotel.list", (ArrayList<MobileHotelInfo>) hotelInfos);
        intent.putExtra("city", queryParam.getCityName());
        intent.putExtra("type","0");
        MobileHotelInfo hotel = hotelInfos.get(0);
        intent.putExtra("latitude", hotel.getLatitude());
        intent.putExtra("longitude", hotel.getLongitude());
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        // Labels the map with the searched hotel name when there is one, otherwise with the city.
        intent.putExtra("location.text", queryParam.getHotelName() == null ? queryParam.getCityName() : queryParam.getHotelName());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }


    /**
     * 方法作用：星级与价格筛选
     */

    private void showStarAndPriceSortPopWindow() {
        // The pop is created once, but its callback is set again on every open.
        if (NullU.isNull(starAndPriceFilterPopWindow)) {
            starAndPriceFilterPopWindow = new HotelStarAndPriceFilterPopWindow(HotelSearchListActivity.this);
        }

        starAndPriceFilterPopWindow.setHotleStarAndPriceFilterPopWindowInterface(new HotelStarAndPriceFilterPopWindow.HotelPriceFilterPopWindowInterface() {
            @Override
            public void onFilter(double[] priceDate, int searchRadius, String hotelGrade, int[] ids) {
                // Reset first, then the new indices from the pop: ids[0] is price, ids[1] is
                // radius, ids[2] is star grade.
                resetFilterSearchPara();
                page = 1;
                priceId = ids[0];
                searchRadiusId = ids[1];
                hotelGradeId = ids[2];
                requestStarAndPriceFilterHotels(priceDate, searchRadius, hotelGrade);
                // Only when all three indices are 0 does the screen drop back to no active filter.
                if (priceId == 0 && searchRadiusId == 0 && hotelGradeId == 0) { // 当选择全部时恢复为无筛选条件
                    currentSearchType = 0;
                } else {
                    currentSearchType = SEARCH_PRICE_STAR;
                }
                showFilterSearchInd();
            }
        });
        starAndPriceFilterPopWindow.showPop(priceId, searchRadiusId, hotelGradeId);
    }


    protected void requestStarAndPriceFilterHotels(double[] priceDate, int searchRadius, String hotelGrade) {
        // A null array clears both bounds, one element sets only a start (e.g. {500} gives start
        // 500 and no end), and two set start and end.
        if (NullU.isNull(priceDate)) {
            queryParam.setRoomPriceStart(null);
            queryParam.setRoomPriceEnd(null);
        } else if (priceDate.length == 1) {
            queryParam.setRoomPriceStart(priceDate[0]);
            queryParam.setRoomPriceEnd(null);
        } else {
            queryParam.setRoomPriceStart(priceDate[0]);
            queryParam.setRoomPriceEnd(priceDate[1]);
        }

        // The radius is always stored, but coordinates are set only for a positive radius; after
        // the reset they otherwise stay null.
        queryParam.setRadius(searchRadius);
        if(searchRadius > 0) {
            queryParam.setLatitude(latitude);
            queryParam.setLongitude(longitude);
        }
        queryParam.setStars(hotelGrade);
        getHotels();
    }

    /**
     * 显示推荐排序
     */
    private void showSortPriceAndRecommendPopWindow() {
        // Built once from hotel_list_right_layout_sort; the chosen index becomes
        // sortTypeAndCommend.
        if (NullU.isNull(pricePop)) {
            priceSorts = Arrays.asList(getResources().getStringArray(R.array.hotel_list_right_layout_sort));
            pricePop = new CommBotSelListPop(HotelSearchListActivity.this, priceSorts);
            pricePop.setCommSelListInterface(new CommBotSelListPop.CommBotSelListInterface() {
                @Override
                public void choiceItem(int itemId) {
                    resetFilterSearchPara();
                    sortTypeAndCommend = itemId;
                    // HotelUtil maps the index to a pair, element 0 the sort direction and element
                    // 1 the sort field, both copied into queryParam below.
                    String[] strs = HotelUtil.getInstance().getSortTypeAndContent(sortTypeAndCommend);
                    showRecommendBtnText(sortTypeAndCommend);
                    page = 1;
                    queryParam.setSortAscOrDesc(strs[0]);
                    queryParam.setSortField(strs[1]);
                    getHotels();
                    // Index 0 is plain recommended order, so no filter is marked active.
                    if (sortTypeAndCommend == 0) { // 当选择全部时恢复为无筛选条件
                        currentSearchType = 0;
                    } else {
                        currentSearchType = SEARCH_RECOMMEND;
                    }
                    showFilterSearchInd();
                }
            });
        }
        pricePop.showPop(sortTypeAndCommend);
    }

    /**
     * 显示推荐排序按钮文字
     */
    private void showRecommendBtnText(int id) {
        // Ids outside 0..3 leave the text unchanged; showFilterSearchInd can later overwrite it
        // for an active sort.
        switch (id) {
            case 0:
                tvRecommendSort.setText(SORT_RECOMMEND);
                break;
            case 1:
                tvRecommendSort.setText(SORT_PRICE_LOW_TO_HIGH);
                break;
            case 2:
                tvRecommendSort.setText(SORT_PRICE_HIGH_TO_LOW);
                break;
            case 3:
                tvRecommendSort.setText(SORT_APPRAISE);
                break;
            default:
                break;
        }
    }


    /**
     * 停止刷新和记录刷新时间
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Shows the time the last request started, formatted as year-month-day and 24-hour time.
        mListView.setRefreshTime(DateU.dateToStr(lastUpgradeDate, "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void onRefresh() { //刷新
        // Restarts at page 1 and empties the adapter at once, so old rows disappear until the
        // response arrives.
        page = 1;
        getHotels();
        hotelListAdapter.updateDatas(null);
    }

    @Override
    public void onLoadMore() { //加载更多
        // Incremented before the request; error rolls it back if the page fails.
        page += 1;
        getHotels();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startHotelDetailActivity(position);
    }

    /**
     * 点击Item启动详情activity
     */
    private void startHotelDetailActivity(int position) {
        // The list's positions include one leading row ahead of the adapter's items, so 1 is
        // subtracted to index the adapter.
        MobileHotelInfo item = hotelListAdapter.getItem(position - 1);
        long hotelId = item.getHotelInfoId();
        Intent intent = new Intent(this, HotelDetailActivity.class);
        intent.putExtra("hotel.query.message",queryParam);
        intent.putExtra("latitude",item.getLatitude());
        intent.putExtra("longitude",item.getLongitude());
        intent.putExtra("big.pic",item.getBigPicture());
        intent.putExtra("hotelId", hotelId);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 方法作用：参数重置
     */

    private void resetFilterSearchPara() {
        // 清除推荐排序
        showRecommendBtnText(0);
        // 清除价格星级
        priceId = 0;
        // With priceId these return the star/price pop to no selection when it next opens.
        searchRadiusId = 0;
        hotelGradeId = 0;
        // 置推荐排序类型
        sortTypeAndCommend = 0;
        // 置支付筛选
        paySortId = 0;
        // 推荐排序
        queryParam.setSortAscOrDesc(null);
        queryParam.setSortField(null);
        // 星级与价格
        queryParam.setRoomPriceStart(null);
        queryParam.setRoomPriceEnd(null);
        // Radius 0 together with the null coordinates below removes any distance search.
        queryParam.setRadius(0);
        queryParam.setStars(null);
        // 区域赛选
        queryParam.setDistrictZoneId(null);
        queryParam.setBusinessZoneId(null);
        // 位置
        queryParam.setLatitude(null);
        queryParam.setLongitude(null);
        // 支付
        queryParam.setPaymentType(null);

        // Clearing the rows here shows an empty list and a count of 0 until the new request
        // returns; currentSearchType is not touched and is set by each caller afterwards.
        hotelInfos = null;
        hotelListAdapter.updateDatas(hotelInfos);
        showHotelsCountAndCityName();
    }

        /**
     * 显示地区筛选
     */
    private void popupAreaWindow(boolean isReset) {
        // A reset request only re-shows an existing pop; with no pop yet, nothing appears.
        if (isReset) {// 重置
            if (NullU.isNotNull(areaFilterPopWindow)) {
                areaFilterPopWindow.showResetPop();
            }
        } else {
            // The pop is created once and given internalAreas; later opens reuse it unchanged.
            if (NullU.isNull(areaFilterPopWindow)) {
                areaFilterPopWindow = new HotelAreaFilterPopWindow(HotelSearchListActivity.this);
                areaFilterPopWindow.setHotelFilterPopWindowInterface(new HotelAreaFilterPopWindow.HotelFilterPopWindowInterface() {
                    @Override
                    public void onFilter(MobileInternalArea area) {
                        L.e("shopid:" + area.getAreaName() + ",orid:" + area.getAreaType() + ",areaid:" + area.getInternalAreaId());
                        // 搜索前清空相关条件
                        resetFilterSearchPara();
                        // 选择不限时清除行政区和商圈，其他按行政区、商圈id查询
                        if (area.getAreaName().equals("不限")) { // 选择为全部
                            // The "不限" choice clears both zone ids and returns to no active
                            // filter.
                            queryParam.setDistrictZoneId(null);
                            queryParam.setBusinessZoneId(null);
                            currentSearchType = 0;
                            page = 1;
                        } else {
                            currentSearchType = SEARCH_AREA;
                            page = 1;
                            // Type "300" sets the district id and "400" the business-zone id; any
                            // other type leaves both null while still marking the area filter
                            // active.
                            long id = area.getInternalAreaId();
                            String type = area.getAreaType();
                            if (type.equals("300")) { // 区域
                                queryParam.setDistrictZoneId(id);
                                queryParam.setBusinessZoneId(null);
                            } else if (type.equals("400")){ // 商圈
                                queryParam.setBusinessZoneId(id);
                                queryParam.setDistrictZoneId(null);
                            }
                        }
                        // Here the indicator is updated before the request, unlike the other
                        // filter callbacks.
                        showFilterSearchInd(); // 显示当前筛选
                        getHotels();
                    }
                });
                areaFilterPopWindow.showPop(internalAreas);
            } else {
                areaFilterPopWindow.showPop();
            }
        }
    }

    /**
     * 方法作用：显示当前筛选状态到底部按钮
     */


    private void showFilterSearchInd() {
        // Exactly one button, the one matching currentSearchType, gets the selected color and
        // icon; with type 0 none does.
        int selTextColor = getResources().getColor(R.color.flight_new_title_bg_color);
        int unselTextColor = getResources().getColor(R.color.chat);
        // -----推荐排序----------------
        tvRecommendSort.setTextColor(currentSearchType == SEARCH_RECOMMEND ? selTextColor : unselTextColor);
        TVUtil.setTextViewDrawbleTop(tvRecommendSort,
                currentSearchType == SEARCH_RECOMMEND ? R.drawable.icon_recommend_s
                        : R.drawable.icon_recommend, this);
        // -----星级价格-----------
        tvStarAndPrice.setTextColor(currentSearchType == SEARCH_PRICE_STAR ? selTextColor : unselTextColor);
        TVUtil.setTextViewDrawbleTop(tvStarAndPrice,
                currentSearchType == SEARCH_PRICE_STAR ? R.drawable.icon_money_s
                        : R.drawable.icon_money, this);
        // ----支付----------
        tvPay.setTextColor(currentSearchType == SEARCH_PAY ? selTextColor : unselTextColor);
        TVUtil.setTextViewDrawbleTop(tvPay,
                currentSearchType ==  SEARCH_PAY ? R.drawable.icon_atm_s
                        : R.drawable.icon_atm, this);
        // ---支付方式文字--------
        if (paySorts != null) {
            // The label updates only once the pay pop has loaded paySorts, e.g. paySortId 2 shows
            // paySorts.get(2) and 0 shows the default label.
            tvPay.setText(paySortId == 0 ? "支付方式" : paySorts.get(paySortId));
        }
        // ------地区-------
        tvAreaFilter.setTextColor(currentSearchType == SEARCH_AREA ? selTextColor : unselTextColor);
        TVUtil.setTextViewDrawbleTop(tvAreaFilter,
                currentSearchType == SEARCH_AREA ? R.drawable.icon_screen_s
                        : R.drawable.icon_screen, this);

        //列表筛选标题
        switch (currentSearchType) {
            // Only an active sort replaces the button text, with HotelUtil's label for the chosen
            // index.
            case SEARCH_RECOMMEND:
                tvRecommendSort.setText(HotelUtil.getInstance().getRecommandSortShow(sortTypeAndCommend));
                break;

            default:
                break;
        }

    }

    /**
     * 方法作用：改变控件是否可用
     */

    private void enableWidget(boolean enable){
        // Null checks are needed because the first call comes from getData, before initView has
        // assigned these views.
        if (ivMap != null) {
            ivMap.setEnabled(enable);
        }
        if (tvRecommendSort != null){
            tvRecommendSort.setEnabled(enable);
        }
        if (tvStarAndPrice != null){
            tvStarAndPrice.setEnabled(enable);
        }
        if (tvPay != null){
            tvPay.setEnabled(enable);
        }
        if (tvAreaFilter != null){
            tvAreaFilter.setEnabled(enable);
        }
    }

    // 显示酒店图片监听
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized: shared by every instance and by the image loader's callback
         * threads; the shown code never removes entries.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A URI fades in over 500 ms on its first display only; later displays show it
            // directly.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * 方法作用：广播接收器，接收地图长按事件
     */
    class MyHotelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Replaces the whole query with the map's, restarts at page 1 and marks the search so
            // success forwards the result back to the map.
            if ("map.long.press.action".equals(action)) {
                isMapSearching = true;
                page = 1;
                queryParam = (MobileHotelQueryParam) intent.getSerializableExtra("hotel.query.message");
                getHotels();
            }
        }
    }



}
