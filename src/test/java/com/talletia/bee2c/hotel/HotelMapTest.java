/*
 * Exercises the map screens reached from the hotel list and the hotel detail, reading markers,
 * titles and snippets through reflective calls to the map's markers, tap and longPress methods.
 * setUp fixes the device location with the bee2c.location system property and tearDown clears it,
 * so the located point used by the route and camera checks is 39.9087, 116.3975 in 北京市. The list
 * map tests open the 朝阳区 results and bring the map view into sight before pressing on it.
 */
package com.talletia.bee2c.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.Marker;
import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.hotel.activity.HotelAroundSearchActivityNew;
import com.talletia.bee2c.hotel.activity.HotelDetailActivity;
import com.talletia.bee2c.hotel.activity.HotelMainActivity;
import com.talletia.bee2c.hotel.activity.HotelMapNewActivity;
import com.talletia.bee2c.hotel.activity.HotelSearchListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(AppTestRunner.class)
public class HotelMapTest {

    @Before
    public void setUp() {
        AppTests.server();
        // Latitude, longitude and city name separated by commas; the camera check later compares
        // against this same 116.3975.
        System.setProperty("bee2c.location", "39.9087,116.3975,北京市");
    }

    @After
    public void tearDown() {
        // Cleared after every test so the fixed location does not reach other tests in the same
        // JVM.
        System.clearProperty("bee2c.location");
    }

    /** Around a hotel, the stand-in's POIs of each kind within 3 km, then the route from the located point. */
    @Test
    public void aroundSearchPoisAndRoute() {
        HotelMainActivity main = HotelFlow.hotelMain(true, "zhangwei", "zw123456");
        HotelDetailActivity detail = HotelFlow.openHotel(HotelFlow.search(main, "国贸"), 0);
        AppTests.tap(detail.findViewById(R.id.activity_hotel_detail_layout_ll_map));
        HotelAroundSearchActivityNew around = AppTests.next(detail);
        AMap map = map(around, R.id.activity_hotel_map_around_layout_map1);
        // Before a category is chosen, only the hotel's own marker is on the map.
        assertEquals(titles("北京国贸商务酒店"), titles(map));

        AppTests.tap(around.findViewById(R.id.activity_hotel_map_around_layout_food));
        HotelFlow.waitIdle(around);
        // The hotel's own marker stays on the map, so one is subtracted to count the POIs.
        assertEquals(3, titles(map).size() - 1);   // 国贸大厦咖啡厅, 建外SOHO美食街, 大望路烤鸭店
        AppTests.tap(around.findViewById(R.id.activity_hotel_map_around_layout_travel));
        HotelFlow.waitIdle(around);
        // The count drops from three to one, so switching category replaces the food markers
        // instead of adding to them.
        assertEquals(1, titles(map).size() - 1);   // 日坛公园; 天安门广场 lies 5 km away

        // Locating draws the route from the fixed location to the hotel; its distance is read from
        // a marker snippet.
        AppTests.tap(around.findViewById(R.id.activity_hotel_map_around_layout_btn_location));
        HotelFlow.waitIdle(around);
        assertEquals("北京市", HotelFlow.text(around, R.id.activity_hotel_map_around_layout_count));
        // The rg view becomes visible once the route is shown.
        assertEquals(View.VISIBLE, around.findViewById(R.id.activity_hotel_map_around_layout_rg).getVisibility());
        assertTrue(snippets(map).contains("全程5.3公里"));  // Tian'anmen to Guomao
    }

    /** The listed hotels on the map, the located point, and a tapped hotel's detail. */
    @Test
    public void mapOfListedHotels() {
        HotelMainActivity main = HotelFlow.hotelMain(true, "zhangwei", "zw123456");
        HotelSearchListActivity list = HotelFlow.search(main, "朝阳区");
        // Counts data rows only, without the XListView header and footer, so it can be compared
        // with the marker count and the 家 label.
        int listed = HotelFlow.rows(list, R.id.activity_hotel_search_list_layout_listview).getCount();
        AppTests.tap(list.findViewById(R.id.activity_hotel_search_list_layout_hotel_map));
        HotelMapNewActivity hotelMap = AppTests.next(list);
        AMap map = map(hotelMap, R.id.activity_hotel_map_layout_map);
        // One marker per listed hotel plus one for the located point.
        assertEquals(listed + 1, markers(map).size());
        assertEquals(listed + "家", HotelFlow.text(hotelMap, R.id.activity_hotel_map_layout_hotel_count));

        AppTests.tap(hotelMap.findViewById(R.id.activity_hotel_map_layout_btn_location));
        // Polls until the camera has moved; the exact comparison holds because the target is the
        // property's longitude unchanged.
        AppTests.waitFor("the located point", () -> map.getCameraPosition().target.longitude == 116.3975);
        assertEquals(39.9087, map.getCameraPosition().target.latitude, 1e-9);

        Marker first = markers(map).get(0);
        mapInSight(hotelMap);
        // A tap on the first marker with zero offsets opens the hotel info panel.
        ReflectionHelpers.callInstanceMethod(map, "tap", ClassParameter.from(Marker.class, first),
                ClassParameter.from(float.class, 0f), ClassParameter.from(float.class, 0f));
        assertEquals(View.VISIBLE, hotelMap.findViewById(R.id.activity_hotel_map_layout_rl_choice_hotel_info).getVisibility());
        AppTests.tap(hotelMap.findViewById(R.id.activity_hotel_map_layout_rl_choice_hotel_info));
        HotelDetailActivity detail = AppTests.next(hotelMap);
        assertNotNull(detail);
        HotelFlow.waitIdle(detail);
        // The panel's name must equal the detail's title, so the tapped marker led to that same
        // hotel.
        assertEquals(HotelFlow.text(hotelMap, R.id.new_hotel_list_item_tv_hotel_name),
                HotelFlow.text(detail, R.id.activity_hotel_detail_layout_tv_hotel_name));
    }

    /** A long press searches the hotels around the pressed point and shows them with the point. */
    @Test
    public void longPressSearchesAroundThePoint() {
        HotelMapNewActivity hotelMap = chaoyangMap();
        AMap map = map(hotelMap, R.id.activity_hotel_map_layout_map);
        // Six markers: by the listed + 1 rule above, five listed hotels and the located point.
        assertEquals(6, markers(map).size());
        View ground = mapInSight(hotelMap);
        // the camera stands on 北京国贸商务酒店: within 2 km of it no other hotel of 朝阳区
        ReflectionHelpers.callInstanceMethod(map, "longPress", ClassParameter.from(float.class, ground.getWidth() / 2f),
                ClassParameter.from(float.class, ground.getHeight() / 2f));
        // Two markers after the press: the one hotel within reach and the pressed point, matching
        // 1家.
        AppTests.waitFor("the hotels around the point", () -> markers(map).size() == 2);
        assertEquals("1家", HotelFlow.text(hotelMap, R.id.activity_hotel_map_layout_hotel_count));
        assertEquals("北京市", HotelFlow.text(hotelMap, R.id.activity_hotel_map_layout_city));
    }

    /** Map and marker clicks redraw every marker's icon; the replaced icons are let go, not kept. */
    @Test
    public void redrawsKeepOnlyTheShownIcons() {
        HotelMapNewActivity hotelMap = chaoyangMap();
        AMap map = map(hotelMap, R.id.activity_hotel_map_layout_map);
        mapInSight(hotelMap);
        // The activity's own list of marker icons, read by field name; the same List object is
        // measured again after the clicks.
        List<?> kept = ReflectionHelpers.getField(hotelMap, "markerIconList");
        int before = kept.size();
        // Three rounds of a marker click followed by a map click, each of which redraws every
        // icon.
        for (int i = 0; i < 3; i++) {
            ReflectionHelpers.callInstanceMethod(map, "tap", ClassParameter.from(Marker.class, markers(map).get(i)),
                    ClassParameter.from(float.class, 0f), ClassParameter.from(float.class, 0f));
            // A null marker makes the tap a click on the map itself.
            ReflectionHelpers.callInstanceMethod(map, "tap", ClassParameter.from(Marker.class, null),
                    ClassParameter.from(float.class, 0f), ClassParameter.from(float.class, 0f));
        }
        // An unchanged size means each redraw let go of the icons it replaced.
        assertEquals(before, kept.size());
    }

    /** The map of 朝阳区's hotels, opened from their list. */
    private static HotelMapNewActivity chaoyangMap() {
        HotelMainActivity main = HotelFlow.hotelMain(true, "zhangwei", "zw123456");
        HotelSearchListActivity list = HotelFlow.search(main, "朝阳区");
        AppTests.tap(list.findViewById(R.id.activity_hotel_search_list_layout_hotel_map));
        return AppTests.next(list);
    }

    /** The map's view, brought into sight so that it can be tapped. */
    private static View mapInSight(HotelMapNewActivity hotelMap) {
        // The fragment's root view, not the AMap, is the view that gets laid out and measured.
        View ground = ((SupportMapFragment) hotelMap.getSupportFragmentManager()
                .findFragmentById(R.id.activity_hotel_map_layout_map)).getView();
        AppTests.inSight(ground);
        return ground;
    }

    static AMap map(android.support.v4.app.FragmentActivity a, int id) {
        return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(id)).getMap();
    }

    static List<Marker> markers(AMap map) {
        // Copies the result, so later map changes do not alter a list a test already holds.
        return new ArrayList<Marker>((List<Marker>) ReflectionHelpers.callInstanceMethod(map, "markers"));
    }

    static List<String> titles(AMap map) {
        List<String> t = new ArrayList<String>();
        for (Marker m : markers(map)) {
            t.add(m.getTitle());
        }
        return t;
    }

    static List<String> snippets(AMap map) {
        List<String> t = new ArrayList<String>();
        for (Marker m : markers(map)) {
            t.add(m.getSnippet());
        }
        return t;
    }

    /**
     * Wraps the names in an ArrayList so assertEquals compares them element by element with
     * titles(map).
     */
    static List<String> titles(String... t) {
        return new ArrayList<String>(java.util.Arrays.asList(t));
    }
}
