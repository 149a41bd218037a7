package com.talletia.bee2c.businesstrip;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.LoginScreens;
import com.talletia.bee2c.fragment.TravelFragment;
import com.talletia.bee2c.view.customListview.XListView;

import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;
import stubserver.data.ErrandBill;

/** What the trip tests share: the company main screen's trips tab, its list rows, results handed back, the store's bills. */
public final class TripSteps {

    private TripSteps() {
    }

    /** Launcher, company login, then the main screen's trips tab; its first page loaded. */
    public static TravelFragment tripsTab(String user, String password) {
        FragmentActivity main = (FragmentActivity) AppTests.login(true, user, password);
        AppTests.waitFor("the user's configs", () -> MyApplication.configsBean != null);
        AppTests.tap(main.findViewById(R.id.activity_business_main_layou_rb_trip));
        TravelFragment trips = (TravelFragment) LoginScreens.shown(main);
        AppTests.waitFor("the first page", () -> title(trips).matches("出差\\(\\d+/\\d+\\)"));
        return trips;
    }

    static XListView list(TravelFragment trips) {
        return trips.getView().findViewById(R.id.fragment_travel_layout_list);
    }

    static String title(TravelFragment trips) {
        return ((TextView) trips.getView().findViewById(R.id.common_title_bar_layout_titlebar_tv)).getText().toString();
    }

    /** Waits until the trips tab's title reads text (the list reloaded). */
    static void waitTitle(TravelFragment trips, String text) {
        AppTests.waitFor(text, () -> text.equals(title(trips)));
    }

    /** Row i as the list shows it, scrolled to as a user would. */
    static View row(ListView list, int i) {
        return AppTests.shownRow(list, i + list.getHeaderViewsCount());
    }

    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The activity the fragment's screen started for a result, created and shown as the app would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T started(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
        assertNotNull("nothing started", next);
        assertTrue(next.intent.getComponent().getClassName(), next.intent.getComponent().getClassName().equals(type.getName()));
        return (T) AppTests.next(from);
    }

    /** Hands the result the finished activity set back to the activity that started it. */
    public static void back(Activity caller, Activity finished) {
        assertTrue("the screen closes", finished.isFinishing());
        Intent data = shadowOf(finished).getResultIntent();
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), data);
        AppTests.later();
    }

    static ErrandBill bill(String billNum) {
        for (ErrandBill b : Store.get().table("errandBills", ErrandBill.class)) {
            if (b.billNum.equals(billNum)) {
                return b;
            }
        }
        return null;
    }

    static int bills() {
        return Store.get().table("errandBills", ErrandBill.class).size();
    }

    /** The bill submitted last. */
    public static ErrandBill newest() {
        ErrandBill last = null;
        for (ErrandBill b : Store.get().table("errandBills", ErrandBill.class)) {
            last = last == null || b.submitDate.after(last.submitDate) ? b : last;
        }
        return last;
    }
}
