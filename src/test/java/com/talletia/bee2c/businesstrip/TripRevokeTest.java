/*
 * Exercises the urge and revoke buttons on zhangwei's pending bill, checking toasts, the bill
 * object in the store and the notices list. Both tests find that bill at list row 3 and in the
 * store by its number. The second test edits the store's bill after the list has loaded, so the
 * row still offers both buttons while the server refuses them.
 */
package com.talletia.bee2c.businesstrip;

import static com.talletia.bee2c.businesstrip.TripSteps.row;
import static com.talletia.bee2c.businesstrip.TripSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.fragment.TravelFragment;
import com.talletia.bee2c.view.customListview.XListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;
import stubserver.data.ErrandBill;
import stubserver.data.Notice;

@RunWith(AppTestRunner.class)
public class TripRevokeTest {

    /**
     * Number of the pending bill that the list shows at row 3.
     */
    private static final String PENDING = "EB2405200004";

    @Before
    public void reset() {
        AppTests.server();
    }

    /**
     * The pending bill's row offers urge and revoke; urging reminds its approver (an unread
     * message for lina), revoking cancels it on the stand-in and the reloaded list offers neither.
     */
    @Test
    public void urgeThenRevokeThePendingBill() {
        TravelFragment trips = TripSteps.tripsTab("zhangwei", "zw123456");
        XListView list = TripSteps.list(trips);
        View pending = row(list, 3);
        assertEquals("撤回", text(pending, R.id.receipt_trip_list_layout_btn_left));
        assertEquals("催审", text(pending, R.id.receipt_trip_list_layout_btn_right));

        AppTests.tap(pending.findViewById(R.id.receipt_trip_list_layout_btn_right));
        AppTests.waitToast("催审成功！");
        // This is the store's own object, so server changes such as the revoke show in b without
        // another lookup.
        ErrandBill b = TripSteps.bill(PENDING);
        assertEquals(1, b.urged);
        List<Notice> notices = Store.get().notices();
        // The reminder is the last notice added.
        Notice reminder = notices.get(notices.size() - 1);
        assertEquals(10002L, reminder.userId);
        assertEquals("张伟提醒您审批出差单" + PENDING, reminder.content);
        assertFalse(reminder.read);

        // The row is fetched again because the list may have been redrawn after the urge.
        AppTests.tap(row(list, 3).findViewById(R.id.receipt_trip_list_layout_btn_left));
        AppTests.waitToast("撤回出差单提交成功！");
        assertEquals(ErrandBill.REVOKED, b.status);
        // The revoke reloads the list, so this polls until row 3's operation bar is gone.
        AppTests.waitFor("the list reloaded", () -> row(list, 3).findViewById(R.id.receipt_trip_list_layout_ll_op).getVisibility() == View.GONE);
    }

    /** A bill approved after the list loaded: the stand-in refuses to urge or revoke it and says why; nothing changes. */
    @Test
    public void aBillApprovedMeanwhileIsNeitherUrgedNorRevoked() {
        TravelFragment trips = TripSteps.tripsTab("zhangwei", "zw123456");
        ErrandBill b = TripSteps.bill(PENDING);
        // The bill is changed only in the store, after the list has loaded, so its row still shows
        // both buttons.
        b.status = ErrandBill.APPROVED;
        b.approved = 1;
        // Counted now so the test can show that the refused urge adds no notice.
        int notices = Store.get().notices().size();

        AppTests.tap(row(TripSteps.list(trips), 3).findViewById(R.id.receipt_trip_list_layout_btn_right));
        AppTests.waitToast("出差单不在审批中，无需催审");
        AppTests.tap(row(TripSteps.list(trips), 3).findViewById(R.id.receipt_trip_list_layout_btn_left));
        AppTests.waitToast("出差单当前状态不能撤回");
        assertEquals(ErrandBill.APPROVED, b.status);
        assertEquals(0, b.urged);
        assertEquals(notices, Store.get().notices().size());
    }
}
