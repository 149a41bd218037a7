package com.talletia.bee2c.newcitylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.newcalendar.MonthView;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.LocationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;


/** Steps the picker and pay tests share: reaching the search forms, and tapping rows and days as a user does. */
public final class PickerSteps {

    private PickerSteps() {
    }

    /** From the start: zhangwei signs in, and the main screen's flight button opens the flight search form. */
    public static Activity flightForm() {
        return fromMain(R.id.fragment_business_main_layout_btn_flight);
    }

    /** From the start: zhangwei signs in, and the main screen's hotel button opens the hotel search form. */
    public static Activity hotelForm() {
        return fromMain(R.id.fragment_business_main_layout_btn_hotel);
    }

    private static Activity fromMain(int button) {
        AppTests.server();
        Activity main = AppTests.login(true, "zhangwei", "zw123456");
        // the entries open once the user's configs have come
        AppTests.waitFor("configs", () -> MyApplication.configsBean != null);
        AppTests.tap(main.findViewById(button));
        Activity form = AppTests.next(main);
        assertNotNull("the main screen opens the form", form);
        return form;
    }

    /**
     * The device's position for the AMap stand-in ("lat,lng", null for its default); the app's
     * location manager keeps a fix for the whole process, so it starts over here as a new process would.
     */
    public static void locateAt(String point) {
        if (point == null) {
            System.clearProperty("bee2c.location");
        } else {
            System.setProperty("bee2c.location", point);
        }
        try {
            Field instance = LocationManager.class.getDeclaredField("intance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text a row of the list shows in the view with id text (null when it has none). */
    public static String rowText(ListView list, int position, int text) {
        View row = list.getAdapter().getView(position, null, list);
        TextView tv = row.findViewById(text);
        return tv == null ? null : tv.getText().toString();
    }

    /** The texts the list's rows show in the view with id text, row by row (null for rows without it). */
    public static List<String> rowTexts(ListView list, int text) {
        List<String> texts = new ArrayList<String>();
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            texts.add(rowText(list, p, text));
        }
        return texts;
    }

    /** Scrolls the list to the row showing name and taps it. */
    public static void tapRow(ListView list, int text, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int p = 0; p < adapter.getCount(); p++) {
            if (name.equals(rowText(list, p, text))) {
                AppTests.tapRow(list, p);
                AppTests.later();
                return;
            }
        }
        fail("no row " + name);
    }

    /** The section titles of the city list, in order (当前, 历史, 热门, then letters). */
    public static List<String> sections(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (Object s : ((android.widget.SectionIndexer) list.getAdapter()).getSections()) {
            titles.add((String) s);
        }
        return titles;
    }

    /** The names in the grid (当前, 历史 or 热门 row) whose header is title, or null when the list has none. */
    public static List<String> grid(ListView list, String title) {
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            View row = list.getAdapter().getView(p, null, list);
            TextView header = row.findViewById(R.id.pinned_listview_item_gridview_header_text);
            if (header != null && title.equals(header.getText().toString())) {
                List<String> names = new ArrayList<String>();
                GridView gv = row.findViewById(R.id.pinned_listview_item_gridview_gv);
                for (int i = 0; i < gv.getAdapter().getCount(); i++) {
                    View cell = gv.getAdapter().getView(i, null, gv);
                    names.add(((TextView) cell.findViewById(R.id.city_single_radiubutton_rb)).getText().toString());
                }
                return names;
            }
        }
        return null;
    }

    /** Delivers the result a finished picker set to the form that opened it, as the system does. */
    public static void returnTo(Activity form, Activity picker) {
        assertEquals("the picker closes", true, picker.isFinishing());
        Intent data = shadowOf(picker).getResultIntent();
        assertNotNull("the picker returns its choice", data);
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), data);
        AppTests.later();
    }

    /** The calendar month (list row) that shows date's month, laid out on screen. */
    public static MonthView month(ListView list, Date date) {
        int row = (DateU.getYearOfDate(date) - DateU.getYearOfDate(new Date())) * 12
                + DateU.getMonthFromDate(date) - DateU.getMonthFromDate(new Date());
        list.setSelection(row);
        AppTests.later();
        View item = list.getChildAt(row - list.getFirstVisiblePosition());
        assertEquals(DateU.format(date, "yyyy年MM月"),
                ((TextView) item.findViewById(R.id.calendar_item_header_text)).getText().toString());
        return item.findViewById(R.id.simpleview);
    }

    /** Taps date's cell in its month (7 columns from Sunday, cells 1.5 times as high as wide). */
    public static void tapDay(MonthView month, Date date) {
        AppTests.inSight(month);
        drawn(month);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        int cell = c.get(Calendar.DAY_OF_WEEK) - 1 + DateU.getDayOfMonth(date) - 1;
        float w = month.getWidth() / 7;
        float x = (cell % 7) * w + w / 2;
        float y = (cell / 7) * w * 1.5f + w * 0.75f;
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        AppTests.later();
    }

    /** The texts a view draws, in drawing order. */
    public static List<String> drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent e = shadow.getDrawnTextEvent(i);
            texts.add(e.text);
        }
        return texts;
    }

    public static Date today(int plusDays) {
        return DateU.addDay(new Date(DateU.getTodayZero()), plusDays);
    }
}
