/*
 * Drives the login screen through company and personal logins, remembered credentials, start
 * extras, an order start, a wrong password, the login button's enable rule and the unread badge.
 * Each test opens the launcher screen through LoginScreens, types and taps, then uses
 * LoginScreens.await to skip other started activities until the expected main screen appears.
 * Later starts within one test read the preferences the earlier login left, so the order of steps
 * inside each test matters.
 */
package com.talletia.bee2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.fragment.BusinessFragment;
import com.talletia.bee2c.fragment.PersonalFragment;
import com.talletia.bee2c.util.PreferenceUtil;
import com.talletia.bee2c.util.ScreenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /**
     * Casts to TextView, so it throws if the id belongs to another kind of view, and fails if the
     * id is absent.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Company login with the password remembered opens the business main screen and its home. */
    @Test
    public void companyLoginOpensBusinessHomeAndRemembersPassword() {
        Bee2cActivity login = LoginScreens.open();
        LoginScreens.type(login, "zhangwei", "zw123456");
        // Ticked before the login tap, so the remember choice is set when the login runs; the
        // second start below depends on it.
        AppTests.tap(login.findViewById(R.id.activity_login_layout_cb_remeber_password));
        AppTests.tap(login.findViewById(R.id.activity_login_layout_btn_login));
        // await skips the other activities the login starts, such as the progress page, until
        // BusinessMainActivity is started, then builds it.
        BusinessMainActivity main = LoginScreens.await(login, BusinessMainActivity.class);
        assertTrue(login.isFinishing());
        // The tab and banner checks below run only after MyApplication.configsBean is non-null,
        // not as soon as the main screen is built.
        AppTests.waitFor("configs", () -> MyApplication.configsBean != null);

        // the tabs, the home first
        RadioGroup tabs = main.findViewById(R.id.activity_business_main_layou_rg);
        assertEquals(4, tabs.getChildCount());
        assertEquals(R.id.activity_business_main_layou_rb_main, tabs.getCheckedRadioButtonId());
        assertEquals("审批", ((RadioButton) main.findViewById(R.id.activity_business_main_layou_rb_approve)).getText().toString());
        assertTrue(LoginScreens.shown(main) instanceof BusinessFragment);
        // the banner and the six entries
        ViewPager banner = main.findViewById(R.id.fragment_business_main_layout_viewpager);
        assertEquals(3, banner.getAdapter().getCount());
        for (int id : new int[] {R.id.fragment_business_main_layout_btn_flight, R.id.fragment_business_main_layout_btn_hotel,
                R.id.fragment_business_main_layout_btn_train, R.id.fragment_business_main_layout_btn_rent_car,
                R.id.fragment_business_main_layout_btn_travel, R.id.fragment_business_main_layout_btn_airport_park}) {
            // isShown is true only if the view and every ancestor are visible and attached, so
            // this proves each entry is actually on screen.
            assertTrue(main.findViewById(id).isShown());
        }
        // zhangwei has no unread messages: no badge
        assertEquals(View.GONE, main.findViewById(R.id.activity_business_main_layou_tv_msg_num).getVisibility());

        // the next start fills in the remembered user
        Bee2cActivity again = LoginScreens.open();
        // The fields come back from what the first login stored; LoginScreens.open has already
        // dropped the activity the screen started, so it cannot interfere.
        assertEquals("zhangwei", text(again, R.id.activity_login_layout_et_username));
        assertEquals("zw123456", text(again, R.id.activity_login_layout_et_password));
        // Enabled because both fields were filled on start, the same rule
        // loginButtonNeedsNameAndPassword checks by typing.
        assertTrue(again.findViewById(R.id.activity_login_layout_btn_login).isEnabled());
    }

    /** The personal button switches the form; personal login opens the personal main screen. */
    @Test
    public void personalLoginOpensPersonalMain() {
        Bee2cActivity login = LoginScreens.open();
        View pages = login.findViewById(R.id.activity_login_layout_my_viewgroup);
        Button personal = login.findViewById(R.id.activity_login_layout_btn_personal);
        // The form is a horizontally scrolled group: the company page sits at scrollX 0 and the
        // personal page one screen width to the right.
        assertEquals(0, pages.getScrollX());
        AppTests.tap(personal);
        // Lets the posted scroll run; then scrollX equals the screen width, for example 1080 on a
        // screen 1080 pixels wide.
        AppTests.later();
        assertEquals(ScreenUtils.getScreenWidth(login), pages.getScrollX());
        // The chosen button gets white text while the other takes the title colour, so both
        // colours are checked.
        assertEquals(Color.WHITE, personal.getCurrentTextColor());
        assertEquals(login.getResources().getColor(R.color.flight_new_title_bg_color),
                ((Button) login.findViewById(R.id.activity_login_layout_btn_company)).getCurrentTextColor());

        LoginScreens.type(login, "wangfang", "wf123456");
        AppTests.tap(login.findViewById(R.id.activity_login_layout_btn_login));
        PersonalMainActivity main = LoginScreens.await(login, PersonalMainActivity.class);
        AppTests.waitFor("configs", () -> MyApplication.configsBean != null);
        RadioGroup tabs = main.findViewById(R.id.activity_personal_main_layout_rg);
        assertEquals(4, tabs.getChildCount());
        assertEquals(R.id.comm_bottom_navigation_layout_rb_main, tabs.getCheckedRadioButtonId());
        assertTrue(LoginScreens.shown(main) instanceof PersonalFragment);
        assertTrue(main.findViewById(R.id.fragment_personal_layout_rl_flight).isShown());

        // the next start opens on the personal form
        Bee2cActivity again = LoginScreens.open();
        // The restored scroll is only applied after queued work runs, hence later() before reading
        // scrollX.
        AppTests.later();
        assertEquals(ScreenUtils.getScreenWidth(again), again.findViewById(R.id.activity_login_layout_my_viewgroup).getScrollX());
    }

    /** Started with a user name and password (as another app starts it) after a personal login: the login is a personal one. */
    @Test
    public void credentialsInTheStartKeepThePersonalMode() {
        // Stores the mode a personal login leaves; the username and password extras make the
        // screen log in by itself, with no typing or tapping.
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "iscompany", false);
        Intent start = AppTests.launcherIntent().putExtra("username", "wangfang").putExtra("password", "wf123456");
        Bee2cActivity login = Robolectric.buildActivity(Bee2cActivity.class, start).setup().get();
        LoginScreens.await(login, PersonalMainActivity.class);
        assertFalse(MyApplication.isCompany);
        // The default passed is true, so this passes only when false is actually stored, not when
        // the key is missing.
        assertEquals(false, PreferenceUtil.get(login, "iscompany", true));
    }

    /** Started for an order with the password remembered: one login, however often the window regains focus. */
    @Test
    public void orderStartLogsInOnce() {
        // A first company login with the password remembered, which the order start below needs to
        // log in by itself.
        Bee2cActivity first = LoginScreens.open();
        LoginScreens.type(first, "zhangwei", "zw123456");
        AppTests.tap(first.findViewById(R.id.activity_login_layout_cb_remeber_password));
        AppTests.tap(first.findViewById(R.id.activity_login_layout_btn_login));
        LoginScreens.await(first, BusinessMainActivity.class);

        Intent start = AppTests.launcherIntent().putExtra("module", "Train").putExtra("orderId", 80001L).putExtra("orderNum", "T2024070100001");
        ActivityController<Bee2cActivity> controller = Robolectric.buildActivity(Bee2cActivity.class, start).setup();
        Bee2cActivity login = controller.get();
        // Gaining window focus is what makes the order start log in, so the test fires it
        // explicitly after setup.
        controller.windowFocusChanged(true);
        LoginScreens.await(login, PageProgressActivity.class);
        // the progress page over the login screen, then back: the window loses and regains focus
        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);
        LoginScreens.await(login, BusinessMainActivity.class);
        // Drains queued work twice, so any login chained on a callback would have started its
        // activities before the check below.
        for (int i = 0; i < 2; i++) {
            AppTests.settle();
            AppTests.later();
        }
        Intent next;
        // Every activity still queued must be neither a progress page nor a main screen; either
        // would mean a second login.
        while ((next = shadowOf(login).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent().getClassName(), next.getComponent().getClassName().equals(PageProgressActivity.class.getName())
                    || next.getComponent().getClassName().equals(BusinessMainActivity.class.getName()));
        }
    }

    /** A wrong password: the server's reason is shown and the login form stays. */
    @Test
    public void wrongPasswordStaysOnLogin() {
        Bee2cActivity login = LoginScreens.open();
        LoginScreens.type(login, "zhangwei", "zw000000");
        AppTests.tap(login.findViewById(R.id.activity_login_layout_btn_login));
        // Waits for the exact toast text, so the refusal is the server's reason and not some other
        // message.
        AppTests.waitFor("the refusal", () -> "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        AppTests.later();
        assertFalse(login.isFinishing());
        Intent next;
        // Only progress pages may have been started; any other screen would mean the wrong
        // password got through.
        while ((next = shadowOf(login).getNextStartedActivity()) != null) {
            assertEquals(PageProgressActivity.class.getName(), next.getComponent().getClassName());
        }
        // The static instance being null shows no progress page is still held after the refusal.
        assertEquals(null, PageProgressActivity.instance);
    }

    /** The login button waits for both fields; another user name clears the password. */
    @Test
    public void loginButtonNeedsNameAndPassword() {
        Bee2cActivity login = LoginScreens.open();
        Button button = login.findViewById(R.id.activity_login_layout_btn_login);
        EditText name = login.findViewById(R.id.activity_login_layout_et_username);
        EditText password = login.findViewById(R.id.activity_login_layout_et_password);
        // With only a name typed the button stays disabled; it enables when the password is added.
        name.setText("zhangwei");
        assertFalse(button.isEnabled());
        password.setText("zw123456");
        assertTrue(button.isEnabled());
        // Changing the name clears the password field, so the button is disabled again until a new
        // password is typed.
        name.setText("lina");
        assertEquals("", password.getText().toString());
        assertFalse(button.isEnabled());
        password.setText("ln123456");
        assertTrue(button.isEnabled());
        // An empty name with a password still present disables the button: both fields are needed.
        name.setText("");
        assertFalse(button.isEnabled());
    }

    /** Unread messages show as a count on the approval tab. */
    @Test
    public void unreadMessagesShowOnApprovalTab() {
        // login(true, ...) logs in as a company user, so the returned screen is cast to
        // BusinessMainActivity.
        BusinessMainActivity main = (BusinessMainActivity) AppTests.login(true, "lina", "ln123456");
        AppTests.waitFor("the badge", () -> main.findViewById(R.id.activity_business_main_layou_tv_msg_num).getVisibility() == View.VISIBLE);
        // The badge shows the number of unread messages the server returns for this user, here 2.
        assertEquals("2", text(main, R.id.activity_business_main_layou_tv_msg_num));
        assertNotNull(main.findViewById(R.id.activity_business_main_layou_tv_msg_num).getBackground());
    }
}
