package com.talletia.bee2c.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.travel.activity.TourOrderListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class TravelWebTest {

    @Before
    public void reset() {
        AppTests.server();
    }

    /** The web travel page loads its page; a paid "travel.pay" opens the tour orders, an unpaid one closes the page. */
    @Test
    public void travelPageLoadsAndAnswersThePayBroadcast() {
        AppTests.login(true, "zhangwei", "zw123456");
        TravelActivity web = open();
        assertEquals("https://static.tours.example/travel/index.html",
                shadowOf((WebView) web.findViewById(R.id.activity_travel_layout_webview)).getLastLoadedUrl());
        web.sendBroadcast(new Intent("travel.pay").putExtra("action", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
        assertEquals(TourOrderListActivity.class, paid(true).getClass());
    }

    /** Nothing in the app starts TravelActivity: it is opened as the manifest declares it, after login. */
    static TravelActivity open() {
        return Robolectric.buildActivity(TravelActivity.class,
                new Intent().setClassName("com.fenretec.android", TravelActivity.class.getName())).setup().get();
    }

    /** The travel page told that the payment succeeded: the tour order list it opens. */
    static TourOrderListActivity paid(boolean success) {
        TravelActivity web = open();
        web.sendBroadcast(new Intent("travel.pay").putExtra("action", success));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(web.isFinishing());
        return AppTests.next(web);
    }
}
