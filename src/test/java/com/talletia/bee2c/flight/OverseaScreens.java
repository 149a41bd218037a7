package com.talletia.bee2c.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.flight.activity.EditorOrAddOverseaPassengerAcitity;
import com.talletia.bee2c.flight.activity.FlightMainNewActivity;
import com.talletia.bee2c.flight.activity.FlightOverseaSearchListActivity;
import com.talletia.bee2c.flight.activity.NationSelActivity;
import com.talletia.bee2c.newcitylist.PickerSteps;
import com.talletia.bee2c.newcitylist.activity.CityActivity;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.data.IntlFlight;

/** What the international flight tests share: the search form from the main screen, and following the screens it opens. */
public final class OverseaScreens {

    private OverseaScreens() {
    }

    /** Logs in and opens the flight search form from the main screen's flight entry. */
    public static FlightMainNewActivity form(boolean company, String user, String password) {
        return form(AppTests.login(company, user, password), company);
    }

    /** The flight search form from a main screen's flight entry (once the configs are in). */
    static FlightMainNewActivity form(Activity main, boolean company) {
        AppTests.waitFor("the configs", () -> MyApplication.configsBean != null);
        AppTests.tap(main.findViewById(company ? R.id.fragment_business_main_layout_btn_flight
                : R.id.fragment_personal_layout_rl_flight));
        return open(started(main, FlightMainNewActivity.class));
    }

    /** Picks an international city for the form's departure or arrival in the city picker it opens. */
    static void pickCity(Activity form, int cityView, String name) {
        AppTests.tap(form.findViewById(cityView));
        Activity picker = open(started(form, CityActivity.class));
        AppTests.later();
        AppTests.tap(picker.findViewById(R.id.activity_city_layout_tv_oversea_city));
        PickerSteps.tapRow((ListView) picker.findViewById(R.id.activity_city_layout_list_city), R.id.friends_item, name);
        PickerSteps.returnTo(form, picker);
    }

    /** Searches from the form and waits until every provider has answered. */
    static FlightOverseaSearchListActivity search(FlightMainNewActivity form) {
        AppTests.tap(form.findViewById(R.id.flight_main_center_layout_btn_search));
        FlightOverseaSearchListActivity list = open(started(form, FlightOverseaSearchListActivity.class));
        AppTests.waitFor("the fares", () -> list.findViewById(
                R.id.activity_flight_oversea_search_list_layout_ll_sort_filter).getVisibility() == View.VISIBLE);
        return list;
    }

    /** The fares a list screen shows, in order. */
    static List<MobileIntairFlightFare> fares(Activity list) {
        ListView lv = list.findViewById(R.id.activity_flight_oversea_search_list_layout_listivew);
        List<MobileIntairFlightFare> fares = new ArrayList<MobileIntairFlightFare>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            fares.add((MobileIntairFlightFare) lv.getAdapter().getItem(i));
        }
        return fares;
    }

    /** Price with taxes, as the list shows it. */
    static double total(MobileIntairFlightFare fare) {
        return fare.getSearchTicketPrice() + fare.getTaxes();
    }

    /** The flight number of each segment, e.g. "CX347". */
    static String flightNo(MobileIntairFlightFare fare) {
        StringBuilder sb = new StringBuilder();
        for (com.talletia.etc.model.mobile.MobileIntairSegment s : fare.getFlight().getSegments()) {
            sb.append(sb.length() == 0 ? "" : "+").append(s.getAirline()).append(s.getFlightNum());
        }
        return sb.toString();
    }

    /** The stand-in's economy offer of an itinerary by a provider (changed in place to change the stand-in). */
    static IntlFlight.Offer offer(String id, String provider) {
        for (IntlFlight f : Store.get().table("intlFlights", IntlFlight.class)) {
            for (IntlFlight.Offer o : f.offers) {
                if (f.id.equals(id) && o.provider.equals(provider) && o.grade.equals("Y")) {
                    return o;
                }
            }
        }
        throw new AssertionError("no offer " + id + " " + provider);
    }

    /** Taps a row of a list screen. */
    static void tapFare(Activity list, int position) {
        ListView lv = list.findViewById(R.id.activity_flight_oversea_search_list_layout_listivew);
        AppTests.tapRow(lv, position);
    }

    /** Waits until from starts an activity of type (skipping others it starts, such as progress pages) and returns its intent. */
    static Intent started(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        AppTests.waitFor(type.getSimpleName(), () -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Creates and shows the activity the intent names, with that intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result child finished with back to the activity that started it for a result. */
    static void returnResult(Activity caller, Intent started, Activity child) {
        assertEquals(true, child.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup shown", p);
        return p;
    }

    /** Every text a view shows, its children's included. */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(texts(g.getChildAt(i))).append(' ');
            }
        }
        return sb.toString();
    }

    /** Picks a date in the date dialog the last tap opened and confirms it. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        AppTests.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Touches then fills an input, as typing into it does. */
    static void type(EditText et, String text) {
        AppTests.inSight(et);
        et.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        et.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        et.setText(text);
    }

    /** From the passport form, picks a nation in NationSelActivity by typing into its filter. */
    static void pickNation(EditorOrAddOverseaPassengerAcitity editor, int field, String filter, String name) {
        AppTests.tap(editor.findViewById(field));
        Intent started = started(editor, NationSelActivity.class);
        NationSelActivity nations = open(started);
        ListView lv = nations.findViewById(R.id.activity_nation_layout_listview);
        int all = lv.getAdapter().getCount();
        ((EditText) nations.findViewById(R.id.activity_nation_layout_et)).setText(filter);
        int[] at = new int[] {-1};
        // the filter runs in the background: its rows, not the full list's
        AppTests.waitFor("nation " + name, () -> {
            if (lv.getAdapter().getCount() >= all) {
                return false;
            }
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                if (name.equals(((com.talletia.etc.model.mobile.NationEntity) lv.getAdapter().getItem(i)).getNationName())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        AppTests.tapRow(lv, at[0]);
        returnResult(editor, started, nations);
    }
}
