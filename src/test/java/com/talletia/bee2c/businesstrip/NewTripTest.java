/*
 * Tests the new business-trip form opened from the trips tab. The static helpers fill the form:
 * city and dates go through picker activities whose results are handed back, and choose picks a
 * company field's value from the popup list it opens. The tests check the form's own refusals in
 * order, the chains of dependent company fields, and the bills the server stores after a submit.
 * field adds company field definitions to the Store before the form loads them.
 */
package com.talletia.bee2c.businesstrip;

import static com.talletia.bee2c.businesstrip.TripSteps.row;
import static com.talletia.bee2c.businesstrip.TripSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.common.activity.SearchPassengerActivity;
import com.talletia.bee2c.flight.activity.AddNewTripActivity;
import com.talletia.bee2c.fragment.TravelFragment;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.newcitylist.PickerSteps;
import com.talletia.bee2c.newcitylist.activity.CityActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.view.config.ConfigLayout;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.data.ErrandBill;

@RunWith(AppTestRunner.class)
public class NewTripTest {

    @Before
    public void reset() {
        // Starts the test server before each test. field() calls come after this and before the
        // form opens, so the form loads the added fields.
        AppTests.server();
    }

    /** From the trips tab: the new-trip form, its company fields loaded. */
    public static AddNewTripActivity form(TravelFragment trips) {
        AppTests.tap(trips.getView().findViewById(R.id.fragment_travel_layout_titlebar_rl_add_trip));
        AddNewTripActivity form = TripSteps.started(trips.getActivity(), AddNewTripActivity.class);
        // The company fields arrive from the server after the form opens, so the form is returned
        // only once config finds them.
        AppTests.waitFor("the company's fields", () -> config(form) != null);
        return form;
    }

    static ConfigLayout config(Activity form) {
        RelativeLayout rl = form.findViewById(R.id.activity_add_new_trip_rl_config);
        // The ConfigLayout is added as the first child of this container once the fields load;
        // until then there is no child and this returns null.
        return rl.getChildCount() == 0 ? null : (ConfigLayout) rl.getChildAt(0);
    }

    static ListView journeys(Activity form) {
        return form.findViewById(R.id.activity_add_new_trip_listview);
    }

    /** Picks a journey's place in the trip city picker (it lists stations; the journey takes the station's city). */
    public static void city(Activity form, int view, String name) {
        // Always uses journey row 0; the form starts with that one journey and none of the tests
        // add another.
        AppTests.tap(row(journeys(form), 0).findViewById(view));
        CityActivity picker = TripSteps.started(form, CityActivity.class);
        AppTests.later();
        PickerSteps.tapRow(picker.findViewById(R.id.activity_city_layout_list_city), R.id.friends_item, name);
        // Hands the picker's result back to the form, which Robolectric does not do on its own.
        PickerSteps.returnTo(form, picker);
    }

    /** Picks a journey's dates in the calendar: the first day, then the last. */
    public static void dates(Activity form, Date from, Date to) {
        AppTests.tap(row(journeys(form), 0).findViewById(R.id.business_trip_list_item_layout_ll_date));
        NewCalendarActivity calendar = TripSteps.started(form, NewCalendarActivity.class);
        AppTests.later();
        ListView months = calendar.findViewById(R.id.activity_newcalendar_pi_head_lv);
        // Taps the first day and then the last, each in its own month list, so a range across a
        // month boundary also works.
        PickerSteps.tapDay(PickerSteps.month(months, from), from);
        PickerSteps.tapDay(PickerSteps.month(months, to), to);
        PickerSteps.returnTo(form, calendar);
    }

    /** Taps a company field and picks the value named in the list it pops. */
    public static void choose(Activity form, int field, int list, String name) {
        // Field 0 is a select-list field and the others are text-search fields, and the two kinds
        // name their value views differently.
        View value = config(form).getChildAt(field).findViewById(field == 0 ? R.id.config_layout_item_sel_tv_info
                : R.id.config_layout_item_text_search_tv_search);
        // Keeps the current popup so that the wait below can tell when a new popup has opened.
        PopupWindow before = latestPopup();
        AppTests.tap(value);
        // Waits for a new popup that is showing and whose list has values loaded, because the
        // values can come from the server.
        AppTests.waitFor("the values of field " + field, () -> latestPopup() != before && latestPopup().isShowing()
                && ((ListView) latestPopup().getContentView().findViewById(list)).getAdapter().getCount() > 0);
        ListView values = latestPopup().getContentView().findViewById(list);
        PickerSteps.tapRow(values, field == 0 ? R.id.config_sel_list_filter_listview_item_tv : R.id.config_search_sel_listview_item_tv, name);
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The new-trip form from the trips tab: places, dates, the reason and the company's
     * fields; the stand-in stores the bill waiting for the traveller's approver and the list shows it.
     */
    @Test
    public void newTripIsStoredPendingAndListed() {
        TravelFragment trips = TripSteps.tripsTab("zhangwei", "zw123456");
        AddNewTripActivity form = form(trips);
        assertEquals("张伟", text(form.findViewById(android.R.id.content), R.id.activity_add_new_trip_tv_passenger));
        assertEquals("国内", text(form.findViewById(android.R.id.content), R.id.activity_add_new_trip_tv_trip_type));
        // The logged-in company user's company defines three fields for a bill.
        assertEquals(3, config(form).getChildCount());

        city(form, R.id.business_trip_list_item_layout_tv_from_city, "北京南");
        city(form, R.id.business_trip_list_item_layout_tv_arrive_city, "上海虹桥");
        // The station picked was Shanghai Hongqiao, but the journey shows its city, Shanghai.
        assertEquals("上海", text(row(journeys(form), 0), R.id.business_trip_list_item_layout_tv_arrive_city));
        Date from = PickerSteps.today(3);
        Date to = PickerSteps.today(5);
        dates(form, from, to);
        assertEquals(DateU.format(to, "yyyy-MM-dd"), text(row(journeys(form), 0), R.id.business_trip_list_item_layout_tv_arrive_date));
        ((EditText) form.findViewById(R.id.activity_add_new_trip_et_remark)).setText("方案评审");
        choose(form, 0, R.id.config_list_sel_filter_layout_lv, "市场部");
        choose(form, 1, R.id.config_search_sel_popwindow_layout_lv, "华南市场推广");

        AppTests.tap(form.findViewById(R.id.activity_add_new_trip_btn_complete));
        AppTests.waitToast("新建出差成功");
        TripSteps.back(trips.getActivity(), form);
        // The title count rises to 7 once the new bill is listed, and it appears first.
        TripSteps.waitTitle(trips, "出差(7/7)");
        View mine = row(TripSteps.list(trips), 0);
        assertEquals("上海", text(mine, R.id.receipt_trip_list_layout_tv_trip_des_city_info));
        // The operations area shows on the new pending bill.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.receipt_trip_list_layout_ll_op).getVisibility());

        ErrandBill b = TripSteps.newest();
        assertEquals(ErrandBill.PENDING, b.status);
        // Approval waits on the traveller's single approver, 10002, who is also the next to act.
        assertEquals(Arrays.asList(10002L), b.approverIds);
        assertEquals(Long.valueOf(10002L), b.nextApproverId());
        assertEquals("方案评审", b.reason);
        assertEquals("INLAND", b.journeyType);
        assertEquals("北京-上海", b.journeyInfo);
        // No traffic tool is picked on the form, so "plane" is the value it stores by default.
        assertEquals("plane", b.journeys.get(0).trafficTool);
        assertEquals(DateU.format(from, "yyyy-MM-dd"), DateU.format(b.startDate, "yyyy-MM-dd"));
        // Picking the cost center stores its code, CC200, and the project is stored by name.
        assertEquals("CC200", b.extInfo.get("costCenterCode"));
        assertEquals("华南市场推广", b.extInfo.get("projectName"));
    }

    /** A bill whose only journey was deleted is refused by the form itself: nothing reaches the stand-in. */
    @Test
    public void aBillWithoutItineraryIsRefusedByTheForm() {
        TravelFragment trips = TripSteps.tripsTab("zhangwei", "zw123456");
        AddNewTripActivity form = form(trips);
        int bills = TripSteps.bills();
        AppTests.tap(row(journeys(form), 0).findViewById(R.id.business_trip_list_item_layout_btn_delete));
        // Deleting the only journey leaves the list empty.
        assertEquals(0, journeys(form).getAdapter().getCount());
        ((EditText) form.findViewById(R.id.activity_add_new_trip_et_remark)).setText("方案评审");
        AppTests.tap(form.findViewById(R.id.activity_add_new_trip_btn_complete));
        AppTests.waitToast("行程不能为空！");
        assertFalse(form.isFinishing());
        // The server's bill count is unchanged, so the refusal happened on the device.
        assertEquals(bills, TripSteps.bills());
    }

    /** The form checks in turn: the reason, the company's required field, then each journey's places. */
    @Test
    public void theFormChecksReasonRequiredFieldAndPlacesInTurn() {
        TravelFragment trips = TripSteps.tripsTab("zhangwei", "zw123456");
        AddNewTripActivity form = form(trips);
        int bills = TripSteps.bills();
        View complete = form.findViewById(R.id.activity_add_new_trip_btn_complete);
        // Each tap shows the first failing check only: the reason, then the cost center, then the
        // first journey's city.
        AppTests.tap(complete);
        AppTests.waitToast("请填写出差原因！");
        ((EditText) form.findViewById(R.id.activity_add_new_trip_et_remark)).setText("方案评审");
        AppTests.tap(complete);
        AppTests.waitToast("成本中心未选择!");
        choose(form, 0, R.id.config_list_sel_filter_layout_lv, "研发中心");
        AppTests.tap(complete);
        AppTests.waitToast("行程一城市未选择！");
        assertFalse(form.isFinishing());
        assertEquals(bills, TripSteps.bills());
    }

    /**
     * The company's fields are picked in order: the project waits for the cost center, offers only
     * that center's projects, and is cleared when another center is picked.
     */
    @Test
    public void dependentFieldFollowsItsCostCenter() {
        TravelFragment trips = TripSteps.tripsTab("zhangwei", "zw123456");
        AddNewTripActivity form = form(trips);
        // Child 1 is the project field, which depends on the cost center in child 0.
        View project = config(form).getChildAt(1).findViewById(R.id.config_layout_item_text_search_tv_search);
        AppTests.tap(project);
        // Tapping the project before a center is chosen gives the order message and opens no list.
        AppTests.waitToast("请按顺序选择！");
        choose(form, 0, R.id.config_list_sel_filter_layout_lv, "研发中心");
        choose(form, 1, R.id.config_search_sel_popwindow_layout_lv, "数据平台项目");
        ListView offered = latestPopup().getContentView().findViewById(R.id.config_search_sel_popwindow_layout_lv);
        // The popup still holds the last list shown, which is only the chosen center's two
        // projects.
        assertEquals(Arrays.asList("移动平台项目", "数据平台项目"), PickerSteps.rowTexts(offered, R.id.config_search_sel_listview_item_tv));
        assertEquals("数据平台项目", ((TextView) project).getText().toString());
        choose(form, 0, R.id.config_list_sel_filter_layout_lv, "市场部");
        // Picking another center empties the project already chosen.
        assertEquals("", ((TextView) project).getText().toString());
    }

    /**
     * Adds a BILL field of zhangwei's company to the stand-in, given as lenient JSON; the stand-in's
     * Gson (outside the sandbox) parses it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void field(String json) throws Exception {
        List fields = Store.get().customConfigs();
        // JsonParser is loaded through the class loader of an existing stored field, so the parsed
        // element has the same class as the Store's entries rather than the test sandbox's copy.
        // Replacing every "{" inserts tenantId and operationType into the object.
        fields.add(fields.get(0).getClass().getClassLoader().loadClass("com.google.gson.JsonParser")
                .getMethod("parseString", String.class).invoke(null, json.replace("{", "{tenantId:1001,operationType:BILL,")));
    }

    /** A field that its switch hides again after a check is not sent with the bill. */
    @Test
    public void aFieldHiddenAgainIsNotSent() throws Exception {
        // The checkbox at configIndex 5 shows the title field at 6 through showDependOnIndex. In
        // the layout they follow the three company fields, as children 3 and 4.
        field("{configIndex:5,label:发票,elementType:CHECKBOX,codeColumn:invoice}");
        field("{configIndex:6,label:抬头,elementType:TXT,codeColumn:invoiceTitle,showDependOnIndex:5}");
        AddNewTripActivity form = form(TripSteps.tripsTab("zhangwei", "zw123456"));
        ((EditText) form.findViewById(R.id.activity_add_new_trip_et_remark)).setText("方案评审");
        choose(form, 0, R.id.config_list_sel_filter_layout_lv, "研发中心");
        View invoice = config(form).getChildAt(3).findViewById(R.id.config_layout_item_checkbox_cb);
        AppTests.tap(invoice);
        ((EditText) config(form).getChildAt(4).findViewById(R.id.config_layout_item_text_et_info)).setText("某公司");
        View complete = form.findViewById(R.id.activity_add_new_trip_btn_complete);
        AppTests.tap(complete);
        // With the box checked and the title filled, the form gets past the company checks to the
        // city check. The box is then unchecked, hiding the title again.
        AppTests.waitToast("行程一城市未选择！");
        AppTests.tap(invoice);
        city(form, R.id.business_trip_list_item_layout_tv_from_city, "北京南");
        city(form, R.id.business_trip_list_item_layout_tv_arrive_city, "上海虹桥");
        dates(form, PickerSteps.today(3), PickerSteps.today(5));
        AppTests.tap(complete);
        AppTests.waitToast("新建出差成功");
        // An unchecked box is stored as "N", and the hidden title's key is missing entirely, not
        // sent empty.
        assertEquals("N", TripSteps.newest().extInfo.get("invoice"));
        assertFalse(TripSteps.newest().extInfo.containsKey("invoiceTitle"));
    }

    /** Another cost center clears the fields that hang on it, and the fields that hang on those. */
    @Test
    public void anotherCostCenterClearsTheWholeChain() throws Exception {
        // The chain is field 5 depending on index 1, the project, and field 7 depending on 5. They
        // appear as children 3 and 4.
        field("{configIndex:5,label:子项目,elementType:TXT_SEARCH,method:findProject,parameter:'costCenter=%',dependOnIndex:'1'}");
        field("{configIndex:7,label:任务,elementType:TXT_SEARCH,method:findProject,parameter:'',dependOnIndex:'5'}");
        AddNewTripActivity form = form(TripSteps.tripsTab("zhangwei", "zw123456"));
        choose(form, 0, R.id.config_list_sel_filter_layout_lv, "研发中心");
        choose(form, 3, R.id.config_search_sel_popwindow_layout_lv, "移动平台项目");
        // Field 7 has no parameter, so any project name can be picked for it.
        choose(form, 4, R.id.config_search_sel_popwindow_layout_lv, "华南市场推广");
        choose(form, 0, R.id.config_list_sel_filter_layout_lv, "市场部");
        // Changing the center clears the project, so child 4, two steps down the chain, is emptied
        // as well.
        assertEquals("", text(config(form).getChildAt(4), R.id.config_layout_item_text_search_tv_search));
    }

    /**
     * A colleague picked in the traveller search travels, another comes along; the bill waits on
     * the traveller's approvers, so for lina, who has none, it is approved at once.
     */
    @Test
    public void aColleagueTravelsWithACompanion() {
        TravelFragment trips = TripSteps.tripsTab("zhangwei", "zw123456");
        AddNewTripActivity form = form(trips);
        // The colleague picked becomes the traveller, replacing the logged-in user on the form.
        colleague(form, R.id.activity_add_new_trip_rl_add_people, "李");
        assertEquals("李娜", text(form.findViewById(android.R.id.content), R.id.activity_add_new_trip_tv_passenger));
        colleague(form, R.id.activity_add_new_trip_ll_travel_together, "张");
        city(form, R.id.business_trip_list_item_layout_tv_from_city, "杭州东");
        city(form, R.id.business_trip_list_item_layout_tv_arrive_city, "成都东");
        // The same day is picked twice, so the trip is one day long.
        dates(form, PickerSteps.today(2), PickerSteps.today(2));
        ((EditText) form.findViewById(R.id.activity_add_new_trip_et_remark)).setText("年度会议");
        choose(form, 0, R.id.config_list_sel_filter_layout_lv, "综合管理部");
        AppTests.tap(form.findViewById(R.id.activity_add_new_trip_btn_complete));
        AppTests.waitToast("新建出差成功");

        ErrandBill b = TripSteps.newest();
        assertEquals("李娜", b.employeeName);
        assertEquals("张伟", b.createdName);
        assertEquals("张伟", b.companions.get(0).name);
        // The traveller has no approvers, so the bill is approved when it is stored. The logged-in
        // user is recorded as its creator and companion.
        assertEquals(ErrandBill.APPROVED, b.status);
    }

    /** Opens the traveller search from field, types keyword and picks the first colleague found. */
    static void colleague(AddNewTripActivity form, int field, String keyword) {
        AppTests.tap(form.findViewById(field));
        SearchPassengerActivity search = TripSteps.started(form, SearchPassengerActivity.class);
        AppTests.later(); // its first search, of nothing, runs half a second after it opens
        ((EditText) search.findViewById(R.id.comm_search_title_et)).setText(keyword);
        ListView found = search.findViewById(R.id.activity_search_passenger_layout_lv);
        // Waits for results for the keyword; the first colleague found is taken.
        AppTests.waitFor("colleagues named " + keyword, () -> found.getAdapter().getCount() > 0);
        AppTests.tapRow(found, 0);
        // Passes the search's result back to the form, as city and dates do for their pickers.
        TripSteps.back(form, search);
    }
}
