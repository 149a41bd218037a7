package com.talletia.bee2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.train.activity.TrainOrderTicketDetailActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notice about an order opens the order, logging in first when signed out. */
@RunWith(AppTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** Signed in, the notice opens the seed's issued train ticket. */
    @Test
    public void noticeOpensOrder() {
        Activity main = AppTests.login(true, "zhangwei", "zw123456");
        tapNotice();
        opened(main);
    }

    /** Signed out with the password remembered, the notice logs in and then opens the ticket. */
    @Test
    public void noticeLogsInAndOpensOrder() {
        // an earlier session with the password remembered, left with back twice
        Bee2cActivity login = LoginScreens.open();
        LoginScreens.type(login, "zhangwei", "zw123456");
        AppTests.tap(login.findViewById(R.id.activity_login_layout_cb_remeber_password));
        AppTests.tap(login.findViewById(R.id.activity_login_layout_btn_login));
        BusinessMainActivity main = LoginScreens.await(login, BusinessMainActivity.class);
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        LoginScreens.open();

        tapNotice();
        // the app starts the login screen with the notice (Robolectric keeps one list of started screens)
        Bee2cActivity pushed = LoginScreens.await(main, Bee2cActivity.class);
        opened(LoginScreens.await(pushed, BusinessMainActivity.class));
    }

    /** The push service's notice of ticket 80002 (order 80001), tapped. */
    private static void tapNotice() {
        UMessage msg = new UMessage();
        msg.custom = "{\"type\":\"notice\",\"mod\":\"Train\",\"dataId\":80002,\"dataType\":\"T\",\"unionOrderId\":80001}";
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).clickNotification(msg);
    }

    /** The ticket's detail is the next such screen started after from's: its seat is 05车12A. */
    private static void opened(Activity from) {
        TrainOrderTicketDetailActivity detail = LoginScreens.await(from, TrainOrderTicketDetailActivity.class);
        AppTests.waitFor("order detail", () -> detail.findViewById(R.id.activity_train_order_ticket_detail_sc).getVisibility() == View.VISIBLE);
        LinearLayout passenger = (LinearLayout) ((LinearLayout) detail.findViewById(R.id.activity_train_order_ticket_detail_ll_passengers)).getChildAt(0);
        assertEquals("二等座 05车12A号", ((TextView) passenger.getChildAt(1)).getText().toString());
    }
}
