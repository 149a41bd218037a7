package com.talletia.bee2c.travel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.AppTests;
import com.talletia.bee2c.travel.activity.TourDetailActivity;
import com.talletia.bee2c.travel.activity.TravelMainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.robolectric.shadows.ShadowToast;

/** What the tour tests share: the way in from the launcher, list rows as the app binds them, toasts. */
final class TourTests {

    private TourTests() {
    }

    /** Launcher, login, then the main screen's tour entry (company: the home's tour button; personal: its tour row). */
    static TravelMainActivity tourHome(boolean company, String user, String password) {
        Activity main = AppTests.login(company, user, password);
        // the main screen asks for the user's configs; its entries wait for them
        AppTests.waitFor("the user's configs", () -> MyApplication.getConfiged);
        AppTests.tap(main.findViewById(company ? R.id.fragment_business_main_layout_btn_travel
                : R.id.fragment_personal_layout_rl_travel));
        AppTests.later();
        TravelMainActivity home = AppTests.next(main);
        assertNotNull("the tour entry opened nothing", home);
        return home;
    }

    /** From the tour home: the left tour of catalogue row catal (its best seller), its detail loaded. */
    static TourDetailActivity detail(TravelMainActivity home, int catal) {
        ListView catals = home.findViewById(R.id.activity_travel_main_layout_listview);
        waitRows("catalogues", catals, 2);
        AppTests.tap(shown(catals, catal).findViewById(R.id.travel_main_list_item_layout_ll_l));
        TourDetailActivity detail = AppTests.next(home);
        AppTests.waitFor("the tour's detail", () -> detail.getProductInfo() != null);
        return detail;
    }

    /** Hands the result the finished activity set back to the activity that started it for a result. */
    static void back(Activity caller, Intent started, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The day the tour's calendar starts: advance days after today. */
    static Date today(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c.getTime();
    }

    static boolean weekend(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    /** Waits until the list shows count rows. */
    static void waitRows(String what, AdapterView<?> list, int count) {
        AppTests.waitFor(what, () -> list.getAdapter() != null && rows(list) == count);
    }

    /** The rows the list's adapter holds (an XListView's header and footer left out). */
    static int rows(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        if (list instanceof ListView) {
            ListView l = (ListView) list;
            return a.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
        }
        return a.getCount();
    }

    /** Row i as the adapter binds it (its listeners set as on screen). */
    static View row(AdapterView<?> list, int i) {
        int offset = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        return list.getAdapter().getView(i + offset, null, list);
    }

    /** Row i as the list shows it, scrolled into sight: the row whose views a user taps. */
    static View shown(AdapterView<?> list, int i) {
        int offset = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        return AppTests.shownRow((AbsListView) list, i + offset);
    }

    /** Taps row i of the list as a user does. */
    static void tapRow(AdapterView<?> list, int i) {
        int offset = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        AppTests.tapRow((AbsListView) list, i + offset);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
