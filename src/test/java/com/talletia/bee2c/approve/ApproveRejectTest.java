/*
 * Checks that an approver's reject or agree on the approval detail screens reaches the stub
 * server's Store and changes the bill or order kept there. Each test gets something waiting on
 * lina, opens her approve tab through ApproveSteps, taps a row to start its detail screen, and
 * drives the reject form that screen starts for a result. The finished screens' results are handed
 * back one by one, innermost first. Assertions then read the Store's own objects and its approvals
 * table.
 */
package com.talletia.bee2c.approve;

import static com.talletia.bee2c.approve.ApproveSteps.list;
import static com.talletia.bee2c.approve.ApproveSteps.row;
import static com.talletia.bee2c.approve.ApproveSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.approve.activity.ApproveHotelActivity;
import com.talletia.bee2c.approve.activity.ApproveRevokeActivity;
import com.talletia.bee2c.approve.activity.ApproveTravelActivity;
import com.talletia.bee2c.approve.fragment.PendingApprovalTravelFragment;
import com.talletia.bee2c.approve.fragment.PendingApproveHotelFragment;
import com.talletia.bee2c.fragment.ApproveFragment;
import com.talletia.bee2c.util.BillUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.data.Approval;
import stubserver.data.ErrandBill;
import stubserver.data.HotelOrder;

/** Rejecting with a reason (ApproveRevokeActivity); the stand-in keeps it and the bill or order ends. */
@RunWith(AppTestRunner.class)
public class ApproveRejectTest {

    /**
     * Runs before each test; row positions and approval counts below depend on the data it sets
     * up.
     */
    @Before
    public void reset() {
        AppTests.server();
    }

    /** lina rejects 张伟's new trip bill for one of the listed reasons: the bill is rejected. */
    @Test
    public void rejectTravelBillForAListedReason() {
        // The test later reads this object's status and history, so it relies on it being the
        // Store's own bill.
        ErrandBill bill = ApproveSteps.newBill();
        ApproveFragment tab = ApproveSteps.approveTab("lina", "ln123456");
        PendingApprovalTravelFragment page = ApproveSteps.page(tab.getView(), 0, PendingApprovalTravelFragment.class);
        // The list is newest first, so row 0 is the bill just submitted.
        ApproveTravelActivity screen = ApproveSteps.open(page, 0, ApproveTravelActivity.class);
        // Details load in the background; tapping reject before the bill number shows could act on
        // an empty screen.
        AppTests.waitFor("the bill", () -> bill.billNum.equals(text(screen.findViewById(android.R.id.content), R.id.activity_approve_travel_layout_tv_travel_num)));
        AppTests.tap(screen.findViewById(R.id.activity_approve_travel_layout_btn_reject));
        ApproveRevokeActivity reject = ApproveSteps.started(screen, ApproveRevokeActivity.class);
        assertEquals("出差驳回", text(reject.findViewById(android.R.id.content), R.id.activity_approve_revoke_layout_tv_title));
        ListView reasons = reject.findViewById(R.id.activity_approve_revoke_layout_listview);
        assertEquals(4, reasons.getAdapter().getCount());
        // Row 1 of the four listed reasons; its text comes back below as the decision's comment.
        AppTests.tapRow(reasons, 1);
        AppTests.tap(reject.findViewById(R.id.activity_approve_revoke_layout_btn_confirm));
        // The rejection is sent in the background, so the form finishes only after the server
        // answers.
        AppTests.waitFor("the rejection", reject::isFinishing);
        // Results go back in the order the screens were stacked: the form's result to the detail
        // screen, then the detail screen's to the page, which makes the page load again.
        ApproveSteps.back(screen, reject);
        ApproveSteps.back(page.getActivity(), screen);
        ListView bills = list(page.getView());
        // Row 0 is still the same bill; its state icon turns to the one BillUtil gives for a
        // rejected bill once the reload is in.
        AppTests.waitFor("the page again", () -> ApproveTest.icon(row(bills, 0), R.id.approve_list_item_layout_iv_trip_state)
                == BillUtil.getBillStatusResIdFromCode(ErrandBill.REJECTED));
        assertEquals(ErrandBill.REJECTED, bill.status);
        assertEquals("REJECT", bill.history.get(bill.history.size() - 1).action);
        Approval decision = ApproveSteps.lastDecision();
        assertEquals(Approval.DISAGREE, decision.action);
        assertEquals("该时间有统一安排", decision.comment);
    }

    /** lina rejects 张伟's hotel booking in her own words (the form asks for them first); the booking fails. */
    @Test
    public void rejectHotelOrderInOwnWords() {
        HotelOrder order = ApproveSteps.bookHotel();
        ApproveFragment tab = ApproveSteps.approveTab("lina", "ln123456");
        PendingApproveHotelFragment page = ApproveSteps.page(tab.getView(), 3, PendingApproveHotelFragment.class);
        ApproveHotelActivity screen = ApproveSteps.open(page, 0, ApproveHotelActivity.class);
        AppTests.tap(screen.findViewById(R.id.activity_approve_hotel_layout_btn_reject));
        ApproveRevokeActivity reject = ApproveSteps.started(screen, ApproveRevokeActivity.class);
        EditText words = reject.findViewById(R.id.activity_approve_revoke_layout_et_other_reason);
        // Lets queued main-thread work run so the form has set up the free-text field before its
        // visibility is read.
        AppTests.later();
        assertEquals(View.VISIBLE, words.getVisibility());
        // Confirming with the field empty shows a toast and leaves the form open.
        AppTests.tap(reject.findViewById(R.id.activity_approve_revoke_layout_btn_confirm));
        assertEquals("请输入驳回原因！", ShadowToast.getTextOfLatestToast());
        assertFalse(reject.isFinishing());
        words.setText("超出差旅标准");
        AppTests.tap(reject.findViewById(R.id.activity_approve_revoke_layout_btn_confirm));
        AppTests.waitFor("the rejection", reject::isFinishing);
        ApproveSteps.back(screen, reject);
        // The order's status fields as the server left them after the rejection.
        assertEquals("4000", order.status);
        assertEquals("40101", order.approveStatus);
        assertEquals("超出差旅标准", ApproveSteps.lastDecision().comment);
    }

    /** A bill revoked by its applicant while lina looks at it: the stand-in refuses her agreement and nothing changes. */
    @Test
    public void aBillNoLongerWaitingIsNotDecided() {
        ApproveFragment tab = ApproveSteps.approveTab("lina", "ln123456");
        PendingApprovalTravelFragment page = ApproveSteps.page(tab.getView(), 0, PendingApprovalTravelFragment.class);
        // Row 1 is expected to be the seeded bill TB2406050002; the wait below checks this.
        ApproveTravelActivity screen = ApproveSteps.open(page, 1, ApproveTravelActivity.class);
        AppTests.waitFor("the bill", () -> "TB2406050002".equals(text(screen.findViewById(android.R.id.content), R.id.activity_approve_travel_layout_tv_travel_num)));
        ErrandBill bill = null;
        // Keeps the last bill with that number; with none, bill stays null and the next line
        // throws.
        for (ErrandBill b : stubserver.Store.get().table("errandBills", ErrandBill.class)) {
            bill = "TB2406050002".equals(b.billNum) ? b : bill;
        }
        // Revoked only after the screen has loaded, so the agree request is for a bill no longer
        // pending.
        bill.status = ErrandBill.REVOKED;
        // Counted first so the last assertion proves no decision was stored.
        int decisions = stubserver.Store.get().table("approvals", Approval.class).size();
        AppTests.tap(screen.findViewById(R.id.activity_approve_travel_layout_btn_agree));
        AppTests.waitToast("该单已处理或不需要您审批");
        assertFalse(screen.isFinishing());
        assertEquals(ErrandBill.REVOKED, bill.status);
        assertEquals(decisions, stubserver.Store.get().table("approvals", Approval.class).size());
    }
}
