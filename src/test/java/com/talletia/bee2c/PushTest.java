package com.talletia.bee2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.train.activity.TrainOrderTicketDetailActivity;
import com.talletia.bee2c.util.PushUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** Job 6: a push about an order, arriving while signed out, logs in with the remembered user and opens the order. */
    @Test
    public void pushLogsInAndOpensOrder() {
        // an earlier session with the password remembered, left with back twice
        Bee2cActivity login = LoginScreens.open();
        LoginScreens.type(login, "zhangwei", "zw123456");
        ((CheckBox) login.findViewById(R.id.activity_login_layout_cb_remeber_password)).setChecked(true);
        AppTests.tap(login.findViewById(R.id.activity_login_layout_btn_login));
        BusinessMainActivity main = LoginScreens.await(login, BusinessMainActivity.class);
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        LoginScreens.open();

        // the push's custom content: a train ticket notice
        PushUtil.getInstance().handlerPushMessage(RuntimeEnvironment.getApplication(),
                "{\"type\":\"notice\",\"mod\":\"Train\",\"dataId\":880021,\"dataType\":\"T\",\"unionOrderId\":880020}");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Bee2cActivity.class.getName(), start.getComponent().getClassName());
        Bee2cActivity pushed = Robolectric.buildActivity(Bee2cActivity.class, start).setup().get();
        BusinessMainActivity signedIn = LoginScreens.await(pushed, BusinessMainActivity.class);

        Intent order = shadowOf(signedIn).getNextStartedActivity();
        assertEquals(TrainOrderTicketDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(880021L, order.getLongExtra("orderId", -1));
        assertEquals("T", order.getStringExtra("orderType"));
    }
}
