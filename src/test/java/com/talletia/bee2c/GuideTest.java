package com.talletia.bee2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class GuideTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** The page of the guide's pager that shows item position. */
    private static View page(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        AppTests.later();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == position * pager.getWidth()) {
                return child;
            }
        }
        throw new AssertionError("page " + position + " not laid out");
    }

    /** The first start shows the four-page guide over the login; its last page closes it for good. */
    @Test
    public void guideShowsOnFirstStartOnly() {
        Bee2cActivity login = Robolectric.buildActivity(Bee2cActivity.class, AppTests.launcherIntent()).setup().get();
        SplashActivity guide = AppTests.next(login);
        assertNotNull("no guide on the first start", guide);
        ViewPager pager = guide.findViewById(R.id.activity_splash_layout_viewpager);
        assertEquals(4, pager.getAdapter().getCount());

        // only the last page leads out
        AppTests.tap(page(pager, 0));
        assertFalse(guide.isFinishing());
        AppTests.tap(page(pager, 3));
        assertTrue(guide.isFinishing());
        assertFalse(login.isFinishing());

        // the next start goes straight to the login form
        Bee2cActivity again = Robolectric.buildActivity(Bee2cActivity.class, AppTests.launcherIntent()).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
