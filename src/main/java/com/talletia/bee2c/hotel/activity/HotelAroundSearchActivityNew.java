/*
 * Shows a map centred on a hotel whose coordinates, name, address and score arrive as Intent
 * extras. From there the user can search nearby places by category, or plan a bus, drive or walk
 * route from the device's position to the hotel. A category tap calls doSearchQuery, which starts
 * findMapPoiAroundTask off the UI thread; its onPostExecute turns the returned MobileMapPoi page
 * into PoiItems that myPoiOverlay draws. Route planning runs on the flags isRouted and routeType:
 * location() or a radio choice sets them, a one-shot fix arrives in onLocationChanged and calls
 * searchRouteResult, and the RouteSearch callbacks draw the first path. Each redraw clears the
 * map, so the hotel marker is added again every time to keep locationMarker pointing at a marker
 * that is on the map.
 */
package com.talletia.bee2c.hotel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseFragmentActivity;
import com.talletia.base.service.util.Pagination;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileMapPoi;
import com.talletia.etc.model.mobile.MobileMapPoiPara;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the listener for markers, info windows, clicks, route results, location
 * fixes, the map's LocationSource, the radio group and camera changes, so every callback reads and
 * writes the same fields below.
 */
public class HotelAroundSearchActivityNew extends Bee2cBaseFragmentActivity implements
           AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, View.OnClickListener, AMap.OnInfoWindowClickListener, RouteSearch.OnRouteSearchListener, AMapLocationListener, LocationSource, RadioGroup.OnCheckedChangeListener, AMap.OnCameraChangeListener
{
    private PressImageView backPress;
    
    /**
     * Keys for the Intent extras read in init; if the hotel name extra is missing or empty, init
     * finishes the activity at once.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
	public static final String HOTEL_NAME = "hotel.cName";
	public static final String HOTEL_ADDRESS = "hotel.add";
	public static final String HOTEL_SCORE = "hotel.score";
    private SupportMapFragment mapFrag;
    private AMap aMap;
    /**
     * Hotel position, built in init from the extras. It is the centre of every POI search and the
     * end point of every route.
     */
    private LatLonPoint lp = null;
    private ImageView funBtn, foodBtn, shopBtn, travelBtn;
    private Marker locationMarker; // 选中点,周边搜索中心点
    private myPoiOverlay poiOverlay;// poi图层
    private List<PoiItem> poiItems;// poi数据
    private RadioGroup mGroup;
    /**
     * Read from MyApplication.loginNewResult in init and passed with every POI search.
     */
    private String sessionID;
    private Button btnLocation;

    private BusRouteResult busRouteResult;// 公交路径规划结果
    private DriveRouteResult driveRouteResult;// 汽车路径规划结果
    private WalkRouteResult walkRouteResult;// 步行路径规划结果
    private RouteSearch routeSearch;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private boolean locationing;// 是否正在定位
    private boolean isLocated = false;// 是否已定位
    private boolean isRouted = false;// 定位后是否需要规划路线
    private boolean isMoved;// 是否已记录第一次缩放级别
    /**
     * Both start at 11 but are overwritten by the first onCameraChangeFinish; after that
     * zoomBeforeTemp stays fixed as the threshold that isZoomBig is measured against.
     */
    private float zoomBefore = 11;// every time zoom before
    private float zoomBeforeTemp = 11;// every time zoom before
    private boolean isZoomBig = false;

    private TextView tvCity, tvHotelName;

    /**
     * Set from each successful location fix. It is shown in tvCity and passed as the city of bus
     * route queries.
     */
    private String CityName = "";
    
    private String locationText;
    private String hotelAdd, hotelScore;
    
    /**
     * True only until the first location() call or the first radio choice; it guards the one-time
     * route setup in location().
     */
    private boolean isFirstLocating = true;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view and the map
        // fragment by id.
        setContentView(R.layout.hotel_aroundsearch_new);
        init();
    }

    /** 退出 */
    @Override
    public void onBackPressed()
    {
        // The back key and the back view in onClick both leave through the base class's
        // finishActivity.
        finishActivity();
    }

    private void init()
    {
        // 从Intent获取传递值
        Intent intent = getIntent();
        // Missing extras default to 0 for each coordinate.
        double lat = intent.getDoubleExtra(LATITUDE, 0);
        double lng = intent.getDoubleExtra(LONGITUDE, 0);
        locationText = intent.getStringExtra(HOTEL_NAME);
        hotelAdd = intent.getStringExtra(HOTEL_ADDRESS);
        hotelScore = intent.getStringExtra(HOTEL_SCORE);
        // Assumes MyApplication.loginNewResult has already been filled in.
        sessionID = MyApplication.loginNewResult.getMessage();
        lp = new LatLonPoint(lat, lng);
        // lp was just constructed and cannot be null here, so only the hotel name decides whether
        // the screen is set up or closed.
        if (lp != null && locationText != null && locationText.length() != 0)
        {
            // 初始化按钮对象
            btnLocation = (Button) findViewById(R.id.activity_hotel_map_around_layout_btn_location);
            // 初始化地图对象
            if (aMap == null)
            {
                mapFrag = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_hotel_map_around_layout_map1));
                // The map is taken from the layout's SupportMapFragment; every later map call goes
                // through aMap.
                aMap = mapFrag.getMap();
                // 将地图移动到定位点
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lp.getLatitude(), lp.getLongitude()),15));
                // 设置放大缩小按钮不显示
                UiSettings uiSetting = aMap.getUiSettings();
                uiSetting.setZoomControlsEnabled(false);
                uiSetting.setCompassEnabled(true);

                //注册监听事件
                aMap.setOnMarkerClickListener(this);
                // getInfoWindow below supplies the custom window, and only for the hotel marker.
                aMap.setInfoWindowAdapter(this);
                aMap.setOnCameraChangeListener(this);
                // 初使化
                foodBtn = (ImageView) findViewById(R.id.activity_hotel_map_around_layout_food);
                funBtn = (ImageView) findViewById(R.id.activity_hotel_map_around_layout_fun);
                shopBtn = (ImageView) findViewById(R.id.activity_hotel_map_around_layout_shop);
                travelBtn = (ImageView) findViewById(R.id.activity_hotel_map_around_layout_travel);
                mGroup = (RadioGroup) findViewById(R.id.activity_hotel_map_around_layout_rg);
                backPress = (PressImageView) findViewById(R.id.activity_hotel_map_around_layout_pressview);
                tvHotelName = (TextView) findViewById(R.id.activity_hotel_map_around_layout_city);
                tvHotelName.setText(locationText);
                tvCity = (TextView) findViewById(R.id.activity_hotel_map_around_layout_count);
                tvCity.setText(CityName);
                //注册事件
                mGroup.setOnCheckedChangeListener(this);
                foodBtn.setOnClickListener(this);
                funBtn.setOnClickListener(this);
                shopBtn.setOnClickListener(this);
                travelBtn.setOnClickListener(this);
                backPress.setOnClickListener(this);
                // 标记当前定位点
                locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f).title(locationText).icon(BitmapDescriptorFactory.fromResource(R.drawable.smark_press)).position(new LatLng(lp.getLatitude(), lp.getLongitude())));
                locationMarker.showInfoWindow();// 显示标记
                //设置路径规划监听器
                routeSearch = new RouteSearch(this);
                routeSearch.setRouteSearchListener(this);
            }
        }
        else
        {
            // Without a hotel name there is nothing to show, so the activity closes.
            finish();
        }
    }

    /**
     * 周边搜索POI查询函数
     * @param ctgr POI种类
     */
    protected void doSearchQuery(String ctgr)
    {
        // clear() also removes the hotel marker, which is why the marker is added again straight
        // away.
        aMap.clear();
        // 标记当前定位点
        locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f).title(locationText).icon(BitmapDescriptorFactory.fromResource(R.drawable.smark_press)).position(new LatLng(lp.getLatitude(), lp.getLongitude())));
        locationMarker.showInfoWindow();// 显示标记
        // 发起搜索
        showDialog();
        MobileMapPoiPara mmpp = new MobileMapPoiPara();
        mmpp.setLat(lp.getLatitude());
        mmpp.setLon(lp.getLongitude());
        // The radius of 3000 matches the 3000-metre figure in the no-results message shown in
        // onPostExecute.
        mmpp.setRadius(3000);
        mmpp.setType(ctgr);
        // Requests page 1 with 50 items; no later pages are fetched, so at most one page of places
        // is drawn.
        new findMapPoiAroundTask(sessionID, mmpp, 1, 50).execute();
    }

	/**
	 * 标记点击触发动作
	 *
	 * @param marker
	 * @return
	 */
	@Override
	public boolean onMarkerClick(Marker marker)
    {
        // Returning false leaves the map's default marker handling in place as well.
        if (marker.equals(locationMarker))
        {
            marker.showInfoWindow();
        }
        return false;
    }

    @Override
    public View getInfoContents(Marker marker)
    {        
        // Always null; custom views come only from getInfoWindow.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker)
    {
        View infoWindow = null;
        L.e("getInfoWindow.....................");
        // Only the hotel pin gets a custom window; for any other marker this method returns null.
        if (marker.equals(locationMarker))
        {
            infoWindow = getLayoutInflater().inflate(R.layout.marker_view3_new, null);
            render(marker, infoWindow);
        }
        return infoWindow;
    }

    public void render(Marker marker, View view)
    {
        // The title comes from the marker, but score and address come from the activity's fields,
        // so this layout only fits the hotel marker.
        String title = marker.getTitle();
        L.e("render:" + title);
        // 酒店名称
        TextView titleUi = ((TextView) view.findViewById(R.id.marker_view3_new_title));
        // 评分
        TextView tvScore = ((TextView) view.findViewById(R.id.marker_view3_new_title_tv_score));
        // 地址
        TextView tvHotelAdd = ((TextView) view.findViewById(R.id.marker_view3_new_text));
        // With no title, all three text views are blanked.
        if (title != null)
        {
            titleUi.setText(title);
            tvScore.setText(hotelScore);
            tvHotelAdd.setText(hotelAdd);
        }
        else
        {
            titleUi.setText("");
            tvScore.setText("");
            tvHotelAdd.setText("");
        }
    }

    /** 设置选中状态背景图片 */
    private void showSearchViewBg(View v)
    {
        // At most one of the four category buttons is highlighted. Passing null, as
        // onCheckedChanged does, clears all four.
        if (v == foodBtn)
        {
            foodBtn.setBackgroundResource(R.drawable.icon_map_sel_bg);
            funBtn.setBackgroundColor(Color.TRANSPARENT);
            shopBtn.setBackgroundColor(Color.TRANSPARENT);
            travelBtn.setBackgroundColor(Color.TRANSPARENT);
        }
        else if (v == funBtn)
        {
            foodBtn.setBackgroundColor(Color.TRANSPARENT);
            funBtn.setBackgroundResource(R.drawable.icon_map_sel_bg);
            shopBtn.setBackgroundColor(Color.TRANSPARENT);
            travelBtn.setBackgroundColor(Color.TRANSPARENT);
        }
        else if (v == shopBtn)
        {
            foodBtn.setBackgroundColor(Color.TRANSPARENT);
            funBtn.setBackgroundColor(Color.TRANSPARENT);
            shopBtn.setBackgroundResource(R.drawable.icon_map_sel_bg);
            travelBtn.setBackgroundColor(Color.TRANSPARENT);
        }
        else if (v == travelBtn)
        {
            foodBtn.setBackgroundColor(Color.TRANSPARENT);
            funBtn.setBackgroundColor(Color.TRANSPARENT);
            shopBtn.setBackgroundColor(Color.TRANSPARENT);
            travelBtn.setBackgroundResource(R.drawable.icon_map_sel_bg);
        }
        else
        {
            foodBtn.setBackgroundColor(Color.TRANSPARENT);
            funBtn.setBackgroundColor(Color.TRANSPARENT);
            shopBtn.setBackgroundColor(Color.TRANSPARENT);
            travelBtn.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View v)
    {
        // 搜索种类为中文
        switch (v.getId())
        {
            case R.id.activity_hotel_map_around_layout_pressview:
                finishActivity();
                break;
            case R.id.activity_hotel_map_around_layout_food:
                // resetRout runs first so that a location fix still pending cannot draw a route
                // over the category results.
                resetRout();
                // The transport choices are hidden while category results are shown.
                mGroup.setVisibility(View.GONE);
                showSearchViewBg(v);
                // The Chinese category name is sent to the server as the search type.
                doSearchQuery("餐饮服务");
                break;
            case R.id.activity_hotel_map_around_layout_fun:
                resetRout();
                mGroup.setVisibility(View.GONE);
                showSearchViewBg(v);
                doSearchQuery("娱乐场所");
                break;
            case R.id.activity_hotel_map_around_layout_shop:
                resetRout();
                mGroup.setVisibility(View.GONE);
                showSearchViewBg(v);
                doSearchQuery("购物相关场所");
                break;
            case R.id.activity_hotel_map_around_layout_travel:
                resetRout();
                mGroup.setVisibility(View.GONE);
                showSearchViewBg(v);
                doSearchQuery("旅游景点");
                break;
            default:
                break;
        }
    }

    /** 重置Router */
    private void resetRout()
    {
        // 初始化路由标识,使得地图不会画线
        mGroup.clearCheck();
        // -1 matches no branch in searchRouteResult, and isRouted false stops onLocationChanged
        // from calling it at all. The clearCheck above reports -1 to onCheckedChanged, which falls
        // to default, so clearing the group does not request a fix.
        routeType = -1;
        isRouted = false;
    }

    /** 自定义一个图文布局，用作搜索信息提示窗口 */
    public View getView(String title)
    {
        // Builds the view that myPoiOverlay turns into each place marker's icon.
        View view = getLayoutInflater().inflate(R.layout.marker_view_arround, null);
        TextView text_title = (TextView) view.findViewById(R.id.marker_view_around_title);
        // Cuts the name at the first half-width or full-width opening parenthesis, so
        // "Cafe(North)" shows as "Cafe". title must not be null, or contains() throws.
        if (title.contains("("))
        {
            title = title.substring(0, title.indexOf("("));
        }
        text_title.setText(title.contains("（") ? title.substring(0, title.indexOf("（")) : title);
        return view;
    }

    /**
     * 监听信息框单击事件
     *
     * @param marker
     */
    @Override
    public void onInfoWindowClick(Marker marker)
    {
        L.e("onInfoWindowClick.................");
        // Only the hotel pin's window acts; clicks on other windows are ignored.
        if (marker.equals(locationMarker))
        {
            // 清除地图上的覆盖物
            aMap.clear();
            // 标记当前定位点
            locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f).title(locationText).icon(BitmapDescriptorFactory.fromResource(R.drawable.smark_press)).position(new LatLng(lp.getLatitude(), lp.getLongitude())));
            // The hotel marker is re-added because clear() above removed it.
            locationMarker.showInfoWindow();// 显示标记
            //点击后选择出行方式以显示线路
            if (mGroup.isShown())
            {
                // A second click hides the transport choices again.
                mGroup.setVisibility(View.GONE);
            }
            else
            {
                mGroup.setVisibility(View.VISIBLE);
                // Shows the choices with bus preselected and clears isLocated, so the next fix is
                // handled as a fresh first fix.
                isLocated = false;// 是否已定位
                routeType = 1;// 重置出行方式标识
            }
        }
    }
    /**
     * 公交 步行 开车 线路查询 参数：规划城市，起点，终点<br>
     * 注意：计算规划线路必须先获取到当前定位位置才能执行
     */
    public void searchRouteResult(LatLonPoint startPoint)
    {
        // Earlier routes and place markers are wiped before the new route is requested, and the
        // hotel marker is added back.
        aMap.clear();
        //初始化目标点
        locationMarker = aMap
                .addMarker(new MarkerOptions()
                        .anchor(0.5f, 1f)
                        .title(locationText)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.smark_press))
                        .position(new LatLng(lp.getLatitude(), lp.getLongitude())));
        locationMarker.showInfoWindow();// 显示标记
        // Routes always run from the given device position to the hotel.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, lp);
        // 1 means bus, 2 drive, 3 walk; any other value, such as -1 after resetRout, sends no
        // request.
        if (routeType == 1)
        {// 公交路线规划
            // CityName was set from the same fix just before this call in onLocationChanged.
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(
                    fromAndTo, 0, CityName, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        }
        else if (routeType == 2)
        {// 汽车的线路规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                    fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
        else if (routeType == 3)
        {// 步行的线路规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
                    fromAndTo, 0);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
        // Cleared so that later fixes do not plan again until a radio choice or location() sets
        // isRouted once more.
        isRouted = false;
    }

    /**
     * 公交路线查询回调
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode)
    {
        // Closes the dialog opened by the radio choice, whatever the outcome.
        dismissDialog();
        isRouted = false;
        // Only code 1000 is treated as success; any other code shows the network-failure message.
        if (rCode == 1000)
        {
            // A null result or an empty path list shows the no-bus-route message instead.
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0)
            {
                busRouteResult = result;
                // Only the first path returned is drawn.
                BusPath busPath = busRouteResult.getPaths().get(0);
                BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap, busPath, busRouteResult.getStartPos(), busRouteResult.getTargetPos());
                // The overlay is fresh, and the map was already cleared in searchRouteResult, so
                // addToMap starts on a clean map.
                routeOverlay.removeFromMap();
                routeOverlay.addToMap();
                // Moves the camera so the whole route fits on screen.
                routeOverlay.zoomToSpan();
            }
            else
            {
                Tools.showInfo(this, "对不起，没有搜索到公交前往相关数据！");
            }
        }
        else
        {
            Tools.showInfo(this, "搜索失败,请检查网络连接！");
        }
    }

    /**
     * 汽车线路查询回调
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode)
    {
        dismissDialog();
        isRouted = false;
        // Same result-code and empty-result handling as the bus callback, with its own no-data
        // message.
        if (rCode == 1000)
        {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0)
            {
                driveRouteResult = result;
                DrivePath drivePath = driveRouteResult.getPaths().get(0);
                // Draws only the first driving path between the positions the result reports.
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            }
            else
            {
                Tools.showInfo(this, "对不起，没有搜索到驾车前往相关数据！");
            }
        }
        else
        {
            Tools.showInfo(this, "搜索失败,请检查网络连接！");
        }
    }

    /**
     * 步行路线查询回调
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode)
    {
        dismissDialog();
        isRouted = false;
        // Same pattern as the bus and drive callbacks, for walking routes.
        if (rCode == 1000)
        {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0)
            {
                walkRouteResult = result;
                WalkPath walkPath = walkRouteResult.getPaths().get(0);
                // Draws only the first walking path, then fits the camera to it.
                WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
                walkRouteOverlay.removeFromMap();
                walkRouteOverlay.addToMap();
                walkRouteOverlay.zoomToSpan();
            }
            else
            {
                Tools.showInfo(this, "对不起，没有搜索到步行前往相关数据！");
            }
        }
        else
        {
            Tools.showInfo(this, "搜索失败,请检查网络连接！");
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Stops and releases the location client before the map is torn down, so no fix arrives
        // after aMap is set to null.
        deactivate();
        if (aMap != null)
        {
            aMap.clear();
            aMap = null;
        }
        if (mapFrag != null)
        {
            mapFrag.onDestroyView();
            mapFrag.onDestroy();
            mapFrag = null;
        }
        System.gc();
        super.onDestroy();
    }

    // 高德地图定位回调

    @Override
    public void onLocationChanged(AMapLocation location)
    {
        // An error code of 0 marks a successful fix; anything else goes to the failure branch
        // below.
        if (location != null && location.getErrorCode() == 0)
        { // 定位成功回调信息，设置相关消息
            L.e("isloated:" + isLocated + ",cityname:" + location.getCity() + ",locationing:" + locationing + ",isRouted:" + isRouted);
            // CityName is refreshed before planning, so the bus query below gets the city of this
            // fix.
            CityName = location.getCity();
            // 初始化起点
            LatLonPoint startPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());// 路径规划起点,定位获得到的
            // isRouted is set by location() or a radio choice and cleared inside
            // searchRouteResult, so each request plans a route once.
            if (isRouted)
            {// 开始规划路线
                searchRouteResult(startPoint);
            }
            // mListener is non-null only after the map has called activate, that is after
            // location() has enabled the map's location layer. A fix requested only by a radio
            // choice before that just closes the dialog here.
            if (null != mListener && location != null)
            {
                mListener.onLocationChanged(location);
                // Turns the location arrow to match the camera's current bearing.
                float bearing = aMap.getCameraPosition().bearing;
                aMap.setMyLocationRotateAngle(bearing);// 设置箭头
                // The camera moves only on the first fix after a request, and only if the locate
                // button set locationing.
                if (!isLocated)
                {
                    // 如果点击定位后，以后每次定位都在当前位置
                    if (locationing)
                    {
                        moveMapCameraToLocatedPostion(location);
                    }
                    isLocated = true;
                }
                showLocation(location);
            }
            else
            {
                // This fix was not for the map layer, so only the dialog is closed.
                dismissDialog();
            }
        }
        else
        {
            dismissDialog();
            // A null fix or a non-zero error code shows the location-failure message.
            Tools.showInfo(this, "对不起，未能获取到您的位置！");
        }
        // Runs on both paths: the city label is refreshed and the locate button returns to its
        // normal image.
        showCity();
        btnLocation.setBackgroundResource(R.drawable.icon_loction_normal);
    }

    /** 显示定位信息 */
    private void showLocation(AMapLocation location)
    {
        // Relies on mListener being non-null; it is only called from inside the mListener check in
        // onLocationChanged.
        mListener.onLocationChanged(location);
        // 显示之前先把这个角度删除，然后显示
        float bearing = aMap.getCameraPosition().bearing;
        aMap.setMyLocationRotateAngle(bearing);// 设置箭头
        if (!isLocated)
        {
            if (locationing)
            {// 如果点击定位后，以后每次定位都在当前位置
                moveMapCameraToLocatedPostion(location);
            }
            isLocated = true;
        }
    }

    /** 将地图移动到定位点 */
    private void moveMapCameraToLocatedPostion(AMapLocation location)
    {
        // Cleared so that later fixes leave the camera where the user put it.
        locationing = false;// 重置locationing标记为false
        // Zoom 14 here, against zoom 15 for the hotel view set in init.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()),14));
    }

    private void showCity()
    {
        tvCity.setText(CityName);
    }

    public void location(View v)
    {
        btnLocation.setBackgroundResource(R.drawable.icon_loction_pressed);
        // The first call also arms a bus route from the coming fix to the hotel and registers this
        // activity as the map's LocationSource.
        if (isFirstLocating)
        {
            isFirstLocating = false;
            isRouted = true;// 设置需要规划路线标识位true
            routeType = 1;// 设置默认路线规划方式公交
            isLocated = false;// 是否已定位
            // 初始化并注册定位监听器
            aMap.setLocationSource(this);// 设置定位监听
        }
        // Makes the next handled fix move the camera to the device position.
        locationing = true;// 设置locationing标记为true
        // 自定义地点类图标
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        // getIconFromResource finishes the activity if the icon cannot be loaded.
        myLocationStyle.myLocationIcon(getIconFromResource(R.drawable.point));
        myLocationStyle.strokeColor(0);// 设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(0);// 设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.strokeWidth(0.0f);// 设置定位蓝点精度圆圈的边框宽度的方法。
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        // The starting angle of 180 is replaced by the camera bearing on each fix.
        aMap.setMyLocationRotateAngle(180);
        aMap.setLocationSource(this);// 设置定位监听
        // With this activity as the LocationSource, enabling the layer makes the map call
        // activate, which starts a fix.
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        Tools.showInfo(this, "正在定位，请稍候....");
        // Shows the transport choices so the user can switch route type after the fix.
        mGroup.setVisibility(View.VISIBLE);
    }

    public BitmapDescriptor getIconFromResource(int v)
    {
        BitmapDescriptor t = null;
        // Only OutOfMemoryError is caught; the result then stays null.
        try
        {
            t = BitmapDescriptorFactory.fromResource(v);
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        // A null icon finishes the activity, but null is still returned to the caller.
        if (t == null)
        {
            finishActivity();
        }
        return t;
    }

    /** 定位激活回调函数 */
    @Override
    public void activate(OnLocationChangedListener listener)
    {
        // Stores the map's listener, which onLocationChanged forwards each fix to, then requests a
        // new fix.
        mListener = listener;
        isLocated = false;// 点击定位按钮能够调用本方法。每次定位后都把isloated设置为flase
        getLocation();// 都要getLocation
    }

    private void getLocation()
    {
        // The client is built once and reused. deactivate destroys it and sets it to null, so the
        // next call builds a new one.
        if (mlocationClient == null)
        {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Once mode gives a single fix per startLocation call, so each locate tap or radio
            // choice produces one onLocationChanged.
            mLocationOption.setOnceLocation(true);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        }
        mlocationClient.startLocation();
    }

    /** 定位停止 */
    @Override
    public void deactivate()
    {
        // Dropping mListener makes onLocationChanged skip the map-layer branch for any late fix.
        mListener = null;
        if (null != mlocationClient)
        {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /** 1.公交路径规划 2.汽车路径规划 3.步行路径规划 */
    private int routeType = 1;// 1.公交路径规划 2.汽车路径规划 3.步行路径规划

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Each choice clears the category highlight, opens the dialog, arms route planning with
        // its type and requests one fix. The route callback or a branch of onLocationChanged
        // closes the dialog.
        switch (checkedId)
        {
            case R.id.activity_hotel_map_around_layout_rb_bus:
                showSearchViewBg(null);
                // A radio choice also counts as the first locating, so a later location() tap
                // skips its one-time route setup.
                isFirstLocating = false;
                showDialog();
                isRouted = true;// 设置需要规划路线标识位true
                routeType = 1;// 设置路线规划方式公交
                isLocated = false;// 是否已定位
                getLocation();
                break;
            case R.id.activity_hotel_map_around_layout_rb_car:
                showSearchViewBg(null);
                isFirstLocating = false;
                showDialog();
                isRouted = true;// 设置需要规划路线标识位true
                routeType = 2;// 设置路线规划方式驾车
                isLocated = false;// 是否已定位
                getLocation();
                break;
            case R.id.activity_hotel_map_around_layout_rb_walk:
                showSearchViewBg(null);
                isFirstLocating = false;
                showDialog();
                isRouted = true;// 设置需要规划路线标识位true
                routeType = 3;// 设置路线规划方式步行
                isLocated = false;// 是否已定位
                getLocation();
                break;
            default:
                break;
        }
    }

    /**
     * Intentionally empty; zoom tracking happens only when the camera stops, in
     * onCameraChangeFinish.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition)
    {
    }

    /** 地图缩放结束时记录缩放级别的变化 */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition)
    {
        // 第一次缩放，初始化变量的值
        if (!isMoved)
        {
            // The first finish only records the baseline. Example: a first zoom of 15 sets
            // zoomBeforeTemp to 17, and that threshold never changes afterwards.
            isMoved = true;
            zoomBefore = aMap.getCameraPosition().zoom;
            zoomBeforeTemp = zoomBefore + 2;
        }
        else
        {
            boolean zoomFlag = isZoomBig;
            // isZoomBig flips only when the zoom crosses the threshold. With a threshold of 17,
            // going from 16 to 17.5 sets it true and going from 17.5 to 16.5 sets it false; moves
            // on one side of 17 leave it unchanged.
            if (aMap.getCameraPosition().zoom >= zoomBeforeTemp && zoomBefore < zoomBeforeTemp)
            {
                // 放大事件
                isZoomBig = true;
            }
            else if (aMap.getCameraPosition().zoom < zoomBeforeTemp && zoomBefore >= zoomBeforeTemp)
            {
                // 缩小事件
                isZoomBig = false;
            }
            // 每次结束缩放重新赋值zoomnBefore的值
            zoomBefore = aMap.getCameraPosition().zoom;
            // zoomFlag, the value before this update, is only logged.
            L.i("isZoomBig:" + isZoomBig + ",zoomFlag:" + zoomFlag + ",zoomBefore:" + zoomBefore + ",zoomBeforeTemp:" + zoomBeforeTemp);
        }
          

    }

    /**
     * Draws each place as its own marker, whose icon is the getView layout showing the trimmed
     * name, in place of the base overlay's drawing.
     */
    public class myPoiOverlay extends PoiOverlay
    {
        AMap amp = null;
        List<PoiItem> list = null;

        public myPoiOverlay(AMap amp, List<PoiItem> list)
        {
            super(amp, list);
            // Keeps its own references, because addToMap below draws from them.
            this.amp = amp;
            this.list = list;
        }

        @Override
        public void addToMap()
        {            
            // Reads the zoom from the activity's map field, not from amp.
            L.e("zoom:" + aMap.getCameraPosition().zoom);
            for (int i = 0; i < list.size(); i++)
            {
                PoiItem p = list.get(i);
                // Each marker is placed at the place's coordinate with the same bottom-centre
                // anchor as the hotel pin, and is draggable with perspective on.
                amp.addMarker(new MarkerOptions().position(new LatLng(p.getLatLonPoint().getLatitude(), p.getLatLonPoint().getLongitude())).anchor(0.5f, 1f).icon(BitmapDescriptorFactory.fromView(getView(p.getTitle()))).perspective(true).draggable(true));
            }
        }

    }

    /** 查询周边POI */
    class findMapPoiAroundTask extends AsyncTask<Void, Void, Pagination<MobileMapPoi>>
    {
        private String sessionID;
        private int pageIndex;
        private int pageSize;
        private MobileMapPoiPara queryParam;
        /**
         * Set only when the request throws; onPostExecute reads it to pick the message.
         */
        private boolean failed;

        public findMapPoiAroundTask(String sessionID, MobileMapPoiPara mmpp, int pageIndex, int pageSize)
        {
            this.sessionID = sessionID;
            this.queryParam = mmpp;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        @Override
        protected Pagination<MobileMapPoi> doInBackground(Void... params)
        {
            try
            {
                // Any exception becomes a null result, which onPostExecute reports as a failed
                // search rather than as an empty page.
                return AgentFactory.getAgent().findMapPoiAround(null, sessionID, queryParam, pageIndex, pageSize);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Pagination<MobileMapPoi> result)
        {
            // Closes the dialog opened in doSearchQuery before any message is shown.
            dismissDialog();
            if (result == null)
            {
                // A null page returned without an exception shows the same no-results message as
                // an empty page.
                Tools.showInfo(HotelAroundSearchActivityNew.this, failed ? "搜索失败,请检查网络连接！" : "对不起，周围3000米范围内没有搜索到相关数据！");
            }
            else
            {
                if (result.getItems() != null && result.getItems().size() > 0)
                {
                    // A new list on each search replaces the previous results.
                    poiItems = new ArrayList<PoiItem>();
                    for (int i = 0; i < result.getItems().size(); i++)
                    {
                        MobileMapPoi m = result.getItems().get(i);
                        // Coordinates arrive as strings and are parsed here; a non-numeric value
                        // makes parseDouble throw.
                        LatLonPoint ll = new LatLonPoint(Double.parseDouble(m.getLat()), Double.parseDouble(m.getLon()));
                        // The id is the item's index as text, and the name serves as both title
                        // and snippet.
                        PoiItem poiItem = new PoiItem("" + i, ll, m.getName(), m.getName());
                        poiItems.add(poiItem);
                    }
                    // The overlay is replaced on each search. doSearchQuery already cleared the
                    // map, so only this page's places are shown.
                    poiOverlay = new myPoiOverlay(aMap, poiItems);
                    poiOverlay.removeFromMap();
                    poiOverlay.addToMap();
                }
                else
                {
                    Tools.showInfo(HotelAroundSearchActivityNew.this, "对不起，周围3000米范围内没有搜索到相关数据！");
                }
            }
              

        }
    }
}
