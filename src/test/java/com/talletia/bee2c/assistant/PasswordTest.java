/*
 * Tests changing the password from the company settings screen. A dialog first verifies the
 * current password, and only then does ChangePassActivity take the new password twice. A
 * successful change updates the user in the server's Store and sends the app back to the login
 * screen. A mismatch, an empty entry or a wrong current password leaves the stored password alone
 * and starts no screen.
 */
package com.talletia.bee2c.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.Bee2cActivity;
import com.talletia.bee2c.BusinessMainActivity;
import com.talletia.bee2c.LoginScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(AppTestRunner.class)
public class PasswordTest {

    @Before
    public void setUp() {
        // Starts the test server before each test; every test here logs in as the same company
        // user.
        AppTests.server();
    }

    /** Settings, change password: the current password is checked, then the new one twice. */
    private static ChangePassActivity changePassScreen(String current) {
        Activity main = AssistSteps.assistTab(true, "zhangwei", "zw123456");
        SettingActivity settings = AssistSteps.open(main, R.id.fragment_assis_layout_rl_setting, SettingActivity.class);
        AppTests.tap(settings.findViewById(R.id.activity_setting_layout_tv_change_password));
        ((EditText) AssistSteps.dialog().findViewById(R.id.verify_pass_layout_et_input)).setText(current);
        AssistSteps.tapDialog(R.id.verify_pass_layout_btn_confirm);
        // Once verified, settings starts ChangePassActivity. Robolectric only records that start,
        // so the test takes the recorded intent from AssistSteps.started and builds and sets up
        // the activity itself.
        return org.robolectric.Robolectric.buildActivity(ChangePassActivity.class,
                AssistSteps.started(settings, ChangePassActivity.class)).setup().get();
    }

    /** The new password twice; the app logs out and the new password logs in, the old one no longer. */
    @Test
    public void changedPasswordLogsOutAndTheNewOneLogsIn() {
        ChangePassActivity change = changePassScreen("zw123456");
        AssistSteps.type(change, R.id.activity_change_pass_layout_et_input_one, "zw654321");
        AssistSteps.type(change, R.id.activity_change_pass_layout_et_input_two, "zw654321");
        // The title bar's right-hand text is the screen's submit action.
        AppTests.tap(change.findViewById(R.id.common_title_bar_layout_titlebar_tv_right));
        // Success starts the login screen and finishes the change screen, and the Store already
        // holds the new password.
        AssistSteps.started(change, Bee2cActivity.class);
        assertTrue(change.isFinishing());
        assertEquals("zw654321", Store.get().user("zhangwei").password);

        Bee2cActivity login = LoginScreens.open();
        // Signs in again with the old password, which the server must now refuse with its error
        // toast.
        LoginScreens.type(login, "zhangwei", "zw123456");
        AppTests.tap(login.findViewById(R.id.activity_login_layout_btn_login));
        AppTests.waitFor("the refusal", () -> "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        // The new password logs in, and the company flag leads to BusinessMainActivity.
        assertTrue(AppTests.login(true, "zhangwei", "zw654321") instanceof BusinessMainActivity);
    }

    /** The screen's own check: two different entries are refused and nothing is changed. */
    @Test
    public void mismatchIsRefusedByTheScreen() {
        ChangePassActivity change = changePassScreen("zw123456");
        AssistSteps.type(change, R.id.activity_change_pass_layout_et_input_one, "zw654321");
        AssistSteps.type(change, R.id.activity_change_pass_layout_et_input_two, "zw654322");
        AppTests.tap(change.findViewById(R.id.common_title_bar_layout_titlebar_tv_right));
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        // Clearing the second field shows that an empty entry gets its own message, separate from
        // the mismatch check.
        AssistSteps.type(change, R.id.activity_change_pass_layout_et_input_two, "");
        AppTests.tap(change.findViewById(R.id.common_title_bar_layout_titlebar_tv_right));
        assertEquals("密码未填写！", ShadowToast.getTextOfLatestToast());
        // Lets queued work run before asserting that the screen stayed open, started nothing and
        // left the stored password unchanged.
        AppTests.later();
        assertFalse(change.isFinishing());
        assertNull(shadowOf(change).getNextStartedActivity());
        assertEquals("zw123456", Store.get().user("zhangwei").password);
    }

    /** A wrong current password: the change screen does not open and the app explains why. */
    @Test
    public void wrongCurrentPasswordIsRefused() {
        Activity main = AssistSteps.assistTab(true, "zhangwei", "zw123456");
        SettingActivity settings = AssistSteps.open(main, R.id.fragment_assis_layout_rl_setting, SettingActivity.class);
        AppTests.tap(settings.findViewById(R.id.activity_setting_layout_tv_change_password));
        Dialog verify = AssistSteps.dialog();
        ((EditText) verify.findViewById(R.id.verify_pass_layout_et_input)).setText("zw000000");
        AssistSteps.tapDialog(R.id.verify_pass_layout_btn_confirm);
        // A refusal replaces the verify dialog with a new message dialog, so the wait is for a
        // different dialog instance, not for a toast.
        AppTests.waitFor("the refusal", () -> AssistSteps.dialog() != verify);
        assertFalse(verify.isShowing());
        // Only the start of the message is checked, so any text the app appends after it does not
        // matter.
        assertTrue(((TextView) AssistSteps.dialog().findViewById(R.id.text_dialog_layout_tv_msg)).getText().toString()
                .startsWith("密码错误，请重新输入密码！"));
        // No activity was started from settings, so the change screen never opened.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
