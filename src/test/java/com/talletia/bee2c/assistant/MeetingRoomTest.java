/*
 * Checks that the company user's two meeting room entries each ask the stub server's office
 * operations for a grant and then open the web screen on an office page. The URL checks use the
 * base address the server returns, the token from the newest grant and the user's details in the
 * query.
 */
package com.talletia.bee2c.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.WebViewActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.Store;
import stubserver.ops.OfficeOps;

@RunWith(AppTestRunner.class)
public class MeetingRoomTest {

    /**
     * The server's base address, used to build the full booking page URL.
     */
    private String base;

    @Before
    public void setUp() {
        base = AppTests.server();
    }

    /** Taps an entry in sight and returns the grant the office stand-in gave and the web screen's address. */
    private static Uri openPage(Activity main, int id, List<OfficeOps.Grant> grants) {
        View entry = main.findViewById(id);
        // The entry must really be on screen, not only present in the layout: shown, with a
        // visible rectangle and a non-zero height.
        assertTrue(entry.isShown() && entry.getGlobalVisibleRect(new Rect()) && entry.getHeight() > 0);
        int before = grants.size();
        AppTests.tap(entry);
        Intent web = AssistSteps.started(main, WebViewActivity.class);
        // Exactly one grant is expected per tap, added before the web screen is started.
        assertEquals(before + 1, grants.size());
        // The web activity is built from the captured intent, so it must be able to start with
        // that intent's extras.
        Robolectric.buildActivity(WebViewActivity.class, web).setup();
        // The page address travels in the "url" string extra.
        return Uri.parse(web.getStringExtra("url"));
    }

    /** Meeting rooms: a company user of tenant 1 books a meeting room on the office server's page, then opens the records. */
    @Test
    public void meetingRoomOpensTheOfficePage() {
        List<OfficeOps.Grant> grants = Store.get().table("officeGrants", OfficeOps.Grant.class);
        Activity main = AssistSteps.assistTab(true, "zhaolei", "zl123456");
        assertEquals("演示企业", ((TextView) main.findViewById(R.id.fragment_assis_layout_tv_company_name)).getText().toString());

        Uri book = openPage(main, R.id.fragment_assis_layout_tv_book_meeting_room, grants);
        OfficeOps.Grant g = grants.get(grants.size() - 1);
        // The booking entry's grant carries type "2", and the records entry below carries "3".
        assertEquals("2", g.type);
        // Only scheme, authority and path are compared here, and the query parameters are checked
        // one by one afterwards.
        assertEquals(base + OfficeOps.BOOK_PAGE, book.getScheme() + "://" + book.getAuthority() + book.getPath());
        assertEquals(g.token, book.getQueryParameter("token"));
        assertEquals("zhaolei", book.getQueryParameter("partner_id"));
        assertEquals("赵磊", book.getQueryParameter("partner"));
        assertEquals("演示企业", book.getQueryParameter("company"));

        Uri records = openPage(main, R.id.fragment_assis_layout_tv_book_record, grants);
        assertEquals("3", grants.get(grants.size() - 1).type);
        // For the records page only the path is checked.
        assertEquals(OfficeOps.RECORD_PAGE, records.getPath());
    }
}
