package com.talletia.bee2c.flight;

import static com.talletia.bee2c.flight.FlightOrderSteps.row;
import static com.talletia.AppTests.tap;
import static com.talletia.bee2c.flight.FlightSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.assistant.OrderActivity;
import com.talletia.bee2c.flight.activity.FlightMainNewActivity;
import com.talletia.bee2c.flight.activity.FlightTicketRefundActivity;
import com.talletia.bee2c.flight.activity.OrderCompleteActivity;
import com.talletia.bee2c.fragment.FlightOrderListFragment;
import com.talletia.bee2c.view.customListview.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.Store;
import stubserver.data.FlightOrder;
import stubserver.data.FlightRefund;

/** Refunding a ticketed flight order: the reason, the certificate picture, the order's new state. */
@RunWith(AppTestRunner.class)
public class FlightRefundTest {

    @Before
    public void setUp() {
        AppTests.server();
        // as the platform does for an app that targets SDK 24 or later
        StrictMode.enableDeathOnFileUriExposure();
        // as on a device, the public folders (Pictures) lie on the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** The refund screen of the order list's newest order, once the agency ticketed it. */
    static FlightTicketRefundActivity refundScreen(OrderActivity orders, String groupNo) {
        FlightOrderSteps.ticket(groupNo);
        FlightOrderListFragment page = FlightOrderSteps.flightPage(orders);
        page.onRefresh();
        XListView list = FlightOrderSteps.rows(page, 1);
        AppTests.waitFor("ticketed", () -> "已出票".equals(FlightOrderSteps.text(row(list, 0), R.id.fragment_flight_order_list_item_tv_order_status)));
        tap(row(list, 0).findViewById(R.id.fragment_flight_order_list_item_btn_right));
        return FlightSteps.next(orders, FlightTicketRefundActivity.class);
    }

    /** Gives another reason than a voluntary refund, typed. */
    static void otherReason(FlightTicketRefundActivity refund, String reason) {
        tap(refund.findViewById(R.id.activity_flight_ticket_refund_layout_rb_other));
        ((EditText) refund.findViewById(R.id.activity_flight_ticket_refund_layout_et_other)).setText(reason);
    }

    /** Confirms the refund and the warning the screen shows first. */
    static void submit(FlightTicketRefundActivity refund) {
        tap(refund.findViewById(R.id.activity_flight_ticket_refund_layout_btn_confirm));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_layout_btn_confirm));
    }

    /**
     * A company booking, ticketed; refunded for another reason with a photo of the
     * certificate taken with the camera; the stand-in records the refund with its picture, the
     * order waits for it and the order list shows it so once the refund screen reports back.
     */
    @Test
    public void refundWithReasonAndCertificate() throws Exception {
        FlightMainNewActivity main = FlightSteps.flightMain(true, "zhangwei", "zw123456");
        OrderCompleteActivity booked = FlightOrderSteps.bookCompany(main, 5, "CA1501", "T");
        tap(booked.findViewById(R.id.activity_order_compelete_btn_confirm));
        OrderActivity orders = FlightSteps.next(booked, OrderActivity.class);
        FlightOrder order = FlightOrderSteps.orders().get(0);
        FlightTicketRefundActivity refund = refundScreen(orders, order.groupNo);
        assertEquals("北京-上海", text(refund, R.id.activity_flight_ticket_refund_layout_tv_title));

        otherReason(refund, "航班取消");
        GridView pictures = refund.findViewById(R.id.activity_flight_ticket_refund_layout_gv);
        assertEquals(android.view.View.VISIBLE, pictures.getVisibility());
        AppTests.tapRow(pictures, 0);
        ListView choices = FlightSteps.latestPopup().getContentView().findViewById(R.id.comm_sel_list_pop_lv);
        AppTests.tapRow(choices, 0);
        Intent camera = shadowOf(refund).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes through the app's file provider, whose "external" root is the external storage
        String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().replaceFirst("^/external/", "");
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), photo))) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(refund).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, pictures.getAdapter().getCount());

        submit(refund);
        OrderCompleteActivity done = FlightSteps.nextWhenStarted(refund, OrderCompleteActivity.class);
        assertEquals("您的机票退票申请已提交，具体结果请留意短信或者微信通知。", text(done, R.id.activity_order_compelete_tv_state));
        List<FlightRefund> refunds = Store.get().table("flightRefunds", FlightRefund.class);
        assertEquals(1, refunds.size());
        assertEquals(order.orderNo, refunds.get(0).orderNo);
        assertEquals("航班取消", refunds.get(0).reason);
        assertTrue(refunds.get(0).pictureSize > 0);
        assertEquals("退票中", order.statusName);

        assertEquals(FlightTicketRefundActivity.SUCCESS_CODE, shadowOf(refund).getResultCode());
        tap(done.findViewById(R.id.activity_order_compelete_btn_confirm));
        XListView list = FlightOrderSteps.rows(FlightOrderSteps.flightPage(FlightSteps.next(done, OrderActivity.class)), 1);
        assertEquals("退票中", FlightOrderSteps.text(row(list, 0), R.id.fragment_flight_order_list_item_tv_order_status));
    }

    /**
     * Another reason needs its text (the screen's check) and, at the stand-in, a certificate; a
     * voluntary refund needs neither.
     */
    @Test
    public void otherReasonNeedsTextAndCertificate() {
        FlightMainNewActivity main = FlightSteps.flightMain(true, "zhangwei", "zw123456");
        String no = FlightOrderSteps.bookByAgent("MU5138", "Y", 5, "张伟", "110101198503071234");
        tap(main.findViewById(R.id.activity_flight_main_layout_btn_ticket_order));
        OrderActivity orders = FlightSteps.next(main, OrderActivity.class);
        FlightTicketRefundActivity refund = refundScreen(orders, no);

        otherReason(refund, " ");
        tap(refund.findViewById(R.id.activity_flight_ticket_refund_layout_btn_confirm));
        assertEquals("请输入退票原因！", FlightSteps.lastToast());
        assertNull(AppTests.next(refund));

        otherReason(refund, "身体不适");
        submit(refund);
        AppTests.waitFor("refused", () -> "非自愿退票请上传退票凭证".equals(FlightSteps.lastToast()));
        assertEquals(FlightOrder.TICKETED, FlightOrderSteps.orders().get(0).status);

        tap(refund.findViewById(R.id.activity_flight_ticket_refund_layout_rb_change_self));
        submit(refund);
        FlightSteps.nextWhenStarted(refund, OrderCompleteActivity.class);
        assertEquals("自愿退票", Store.get().table("flightRefunds", FlightRefund.class).get(0).reason);
        assertEquals("退票中", FlightOrderSteps.orders().get(0).statusName);
    }
}
