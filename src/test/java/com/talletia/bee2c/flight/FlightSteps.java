package com.talletia.bee2c.flight;

import static com.talletia.AppTests.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.flight.activity.FlightMainNewActivity;
import com.talletia.bee2c.newcitylist.PickerSteps;
import com.talletia.bee2c.newcitylist.entity.InlandFlightCity;
import com.talletia.bee2c.util.DateU;

import java.util.Date;

import org.robolectric.shadows.ShadowToast;

/** The steps the flight tests share: the pickers as a user works them, and reading the app's lists. */
public final class FlightSteps {

    private FlightSteps() {
    }

    /**
     * From the start: the launcher's login as company or personal user, then the main screen's
     * flight entry; the flight search screen it opens.
     */
    public static FlightMainNewActivity flightMain(boolean company, String user, String password) {
        Activity main = AppTests.login(company, user, password);
        AppTests.waitFor("configs", () -> MyApplication.configsBean != null);
        tap(main.findViewById(company ? R.id.fragment_business_main_layout_btn_flight : R.id.fragment_personal_layout_rl_flight));
        Activity[] flight = new Activity[1];
        AppTests.waitFor("flight entry", () -> (flight[0] = AppTests.next(main)) != null);
        assertTrue(flight[0] instanceof FlightMainNewActivity);
        return (FlightMainNewActivity) flight[0];
    }

    /** The next screen the activity started, asserted. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Activity a = AppTests.next(from);
        assertNotNull(from.getClass().getSimpleName() + " started no screen", a);
        assertTrue("expected " + type.getSimpleName() + ", got " + a.getClass().getSimpleName(), type.isInstance(a));
        return type.cast(a);
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    static void returnResult(Activity caller, Activity callee) {
        assertTrue(callee.getClass().getSimpleName() + " did not finish", callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppTests.later();
    }

    /** In the city picker the caller opened, taps the city named name in its list. */
    static void pickCity(Activity caller, String name) {
        Activity picker = AppTests.next(caller);
        assertNotNull("no city picker (toast: " + lastToast() + ")", picker);
        ListView list = picker.findViewById(R.id.activity_city_layout_list_city);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof InlandFlightCity && name.equals(((InlandFlightCity) item).getCityName())) {
                AppTests.tapRow(list, i);
                returnResult(caller, picker);
                return;
            }
        }
        throw new AssertionError(name + " is not in the city list");
    }

    /** In the calendar the caller opened, taps the day (and for a round trip then the back day). */
    static void pickDates(Activity caller, Date... days) {
        Activity calendar = AppTests.next(caller);
        assertNotNull("no calendar", calendar);
        ListView list = calendar.findViewById(R.id.activity_newcalendar_pi_head_lv);
        for (Date d : days) {
            PickerSteps.tapDay(PickerSteps.month(list, d), d);
        }
        returnResult(caller, calendar);
    }

    /** today at midnight plus days. */
    static Date day(int days) {
        return DateU.addDay(new Date(DateU.getTodayZero()), days);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The rows of a list adapter's data as shown by the app (its getItem). */
    @SuppressWarnings("unchecked")
    static <T> java.util.List<T> items(AdapterView<?> list) {
        java.util.List<T> out = new java.util.ArrayList<T>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add((T) list.getAdapter().getItem(i));
        }
        return out;
    }

    /**
     * In the flight list's filter window (opened by its filter button), ticks the entry named
     * choice of the category at categoryPosition (0 time, 1 departure airport, 2 arrival airport,
     * 3 airline, 4 cabin) and confirms.
     */
    static void filter(Activity list, int filterButton, int categoryPosition, String choice) {
        tap(list.findViewById(filterButton));
        android.widget.PopupWindow pop = latestPopup();
        View content = pop.getContentView();
        ListView left = content.findViewById(R.id.new_flight_filter_lv_left);
        AppTests.tapRow(left, categoryPosition);
        ListView right = content.findViewById(R.id.new_flight_filter_listview);
        boolean found = false;
        for (int i = 0; i < right.getAdapter().getCount(); i++) {
            if (choice.equals(right.getAdapter().getItem(i))) {
                tap(AppTests.shownRow(right, i).findViewById(R.id.flight_filter_item_layout_iv));
                found = true;
            }
        }
        assertTrue(choice + " is not offered", found);
        tap(content.findViewById(R.id.new_flight_filter_layout_btn_confirm));
    }

    static android.widget.PopupWindow latestPopup() {
        android.widget.PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup window", p);
        return p;
    }

    /** In the cabin list of the flight detail screen, taps the booking button of the cabin. */
    static void chooseCabin(Activity detail, String cabin) {
        ListView caps = detail.findViewById(R.id.activity_flight_inland_detail_layout_list);
        for (int i = 0; i < caps.getAdapter().getCount(); i++) {
            if (cabin.equals(((com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo) caps.getAdapter().getItem(i)).getCabin())) {
                tap(AppTests.shownRow(caps, i).findViewById(R.id.flight_inland_detail_list_item_ll_order));
                return;
            }
        }
        throw new AssertionError("no cabin " + cabin);
    }

    /**
     * In the order form's custom fields (ConfigLayout), opens the select row labelled label and
     * picks the value whose text contains value from the list the server sends.
     */
    public static void chooseConfig(Activity form, int container, String label, String value) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) form.findViewById(container)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) layout.getChildAt(i);
            if (row.getChildAt(0) instanceof TextView && label.equals(((TextView) row.getChildAt(0)).getText().toString())) {
                android.widget.PopupWindow before = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                tap(row.getChildAt(1));
                AppTests.waitFor(label + " values", () -> {
                    android.widget.PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                    return p != null && p != before && p.isShowing();
                });
                View content = latestPopup().getContentView();
                ListView values = content.findViewById(R.id.config_list_sel_filter_layout_lv);
                for (int j = 0; j < values.getAdapter().getCount(); j++) {
                    if (String.valueOf(values.getAdapter().getItem(j)).contains(value)) {
                        AppTests.tapRow(values, j);
                        return;
                    }
                }
                throw new AssertionError(value + " is not offered for " + label);
            }
        }
        throw new AssertionError("no custom field " + label);
    }

    /** The flight list of a search list screen, once the stand-in's answer is shown. */
    static ListView flights(Activity list) {
        ListView lv = list.findViewById(R.id.activity_new_flight_search_list_layout_listivew);
        AppTests.waitFor("flights", () -> lv.getAdapter().getCount() > 0);
        return lv;
    }

    static java.util.List<String> flightNos(ListView lv) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        for (Object o : items(lv)) {
            out.add(((com.talletia.etc.model.mobile.MobileOsbAirInfo) o).getFltno());
        }
        return out;
    }

    /** The rows of the bargain list (its first row is the pull-to-refresh header). */
    static java.util.List<com.talletia.etc.model.mobile.MobileMinPriceRecord> bargains(ListView lv) {
        java.util.List<com.talletia.etc.model.mobile.MobileMinPriceRecord> out = new java.util.ArrayList<>();
        for (Object o : items(lv)) {
            if (o instanceof com.talletia.etc.model.mobile.MobileMinPriceRecord) {
                out.add((com.talletia.etc.model.mobile.MobileMinPriceRecord) o);
            }
        }
        return out;
    }

    static int indexOfCity(ListView cities, String name) {
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if (name.equals(((InlandFlightCity) cities.getAdapter().getItem(i)).getCityName())) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The insurance products the order form shows. */
    static int insurances(Activity order) {
        ListView lv = order.findViewById(R.id.flight_inland_order_activity_layout_lv_insure);
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    /** The view in the tree under v that shows text, or null. */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen the activity starts from its background work, once started. */
    static <T extends Activity> T nextWhenStarted(Activity from, Class<T> type) {
        AppTests.waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }
}
