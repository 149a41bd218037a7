/*
 * Walks the three-step password reset screen reached from the login screen's forgot-password link,
 * against the server started in setUp. Steps are told apart by which layout is visible, and the
 * SMS code is read from Store. One test resets the password and logs in with the new one. The
 * other checks that each rejection keeps the screen on its step and that the back view returns to
 * the previous step.
 */
package com.talletia.bee2c.forgetpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.Bee2cActivity;
import com.talletia.bee2c.BusinessMainActivity;
import com.talletia.bee2c.LoginScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;

@RunWith(AppTestRunner.class)
public class ForgetPasswordTest {

    /**
     * Set in setUp before each test; every helper below reads from it.
     */
    private ForgetPasswordActivity screen;

    @Before
    public void setUp() {
        AppTests.server();
        Bee2cActivity login = LoginScreens.open();
        AppTests.tap(login.findViewById(R.id.activity_login_layout_tv_forget_password));
        // The forgot-password tap starts the reset screen, which AppTests.next returns from the
        // login activity.
        screen = AppTests.next(login);
    }

    /**
     * Sets the text directly, without the touch events that OverseaScreens.type sends first.
     */
    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * step is a layout id, and that step counts as current while its layout is VISIBLE.
     */
    private boolean showing(int step) {
        return screen.findViewById(step).getVisibility() == View.VISIBLE;
    }

    /** The code the stand-in server "sent" to the user's phone. */
    private static String sentCode(String user) {
        // Goes from the user name to that user's record, then to the code Store holds for it.
        return Store.get().code(Store.get().user(user)).code;
    }

    /** A code by SMS, then a new password; the new password logs in. */
    @Test
    public void resetPasswordThenLogin() {
        type(R.id.activity_forgetpass_layout_et_username, "lina");
        AppTests.tap(screen.findViewById(R.id.activity_forgetpass_layout_btn_input_username));
        // Step 2 appears only after the server replies, so visibility is polled instead of checked
        // once.
        AppTests.waitFor("step 2", () -> showing(R.id.activity_forgetpass_layout_ll_input_sms));
        type(R.id.activity_forgetpass_layout_et_sms, sentCode("lina"));
        AppTests.tap(screen.findViewById(R.id.activity_forgetpass_layout_btn_input_sms));
        AppTests.waitFor("step 3", () -> showing(R.id.activity_forgetpass_layout_ll_reset_pass));
        type(R.id.activity_forgetpass_layout_et_password, "ln654321");
        type(R.id.activity_forgetpass_layout_et_password_confirm, "ln654321");
        AppTests.tap(screen.findViewById(R.id.activity_forgetpass_layout_btn_new_password));
        AppTests.waitToast("密码重置成功!");
        // A successful reset finishes the reset screen.
        assertTrue(screen.isFinishing());

        // A company login (true) with the new password that reaches BusinessMainActivity shows the
        // change was stored.
        assertTrue(AppTests.login(true, "lina", "ln654321") instanceof BusinessMainActivity);
    }

    /** The code checks: unknown user, missing and wrong code, passwords that differ; back steps back. */
    @Test
    public void codeAndPasswordChecks() {
        type(R.id.activity_forgetpass_layout_et_username, "nobody");
        AppTests.tap(screen.findViewById(R.id.activity_forgetpass_layout_btn_input_username));
        AppTests.waitToast("用户不存在");
        // An unknown user leaves the screen on step 1.
        assertTrue(showing(R.id.activity_forgetpass_layout_ll_input_username));

        type(R.id.activity_forgetpass_layout_et_username, "zhangwei");
        AppTests.tap(screen.findViewById(R.id.activity_forgetpass_layout_btn_input_username));
        AppTests.waitFor("step 2", () -> showing(R.id.activity_forgetpass_layout_ll_input_sms));
        // The title shows the current step out of 3.
        assertEquals("找回密码(2/3)", ((android.widget.TextView) screen.findViewById(R.id.activity_forgetpass_layout_titlebar_tv)).getText().toString());
        AppTests.tap(screen.findViewById(R.id.activity_forgetpass_layout_btn_input_sms));
        AppTests.waitToast("验证码未填写!");
        String code = sentCode("zhangwei");
        // Picks a code that always differs from the one sent: if the sent code is 000000 the test
        // types 111111, otherwise 000000.
        type(R.id.activity_forgetpass_layout_et_sms, code.equals("000000") ? "111111" : "000000");
        AppTests.tap(screen.findViewById(R.id.activity_forgetpass_layout_btn_input_sms));
        AppTests.waitToast("验证码不正确");
        assertTrue(showing(R.id.activity_forgetpass_layout_ll_input_sms));

        // The correct code is still accepted after a wrong attempt.
        type(R.id.activity_forgetpass_layout_et_sms, code);
        AppTests.tap(screen.findViewById(R.id.activity_forgetpass_layout_btn_input_sms));
        AppTests.waitFor("step 3", () -> showing(R.id.activity_forgetpass_layout_ll_reset_pass));
        type(R.id.activity_forgetpass_layout_et_password, "zw654321");
        type(R.id.activity_forgetpass_layout_et_password_confirm, "zw654320");
        AppTests.tap(screen.findViewById(R.id.activity_forgetpass_layout_btn_new_password));
        AppTests.waitToast("两次输入的密码不一致！");
        assertTrue(showing(R.id.activity_forgetpass_layout_ll_reset_pass));
        // Mismatched passwords leave the stored password at its old value.
        assertEquals("zw123456", Store.get().user("zhangwei").password);

        // The back view on step 3 returns to step 2 without finishing the activity.
        AppTests.tap(screen.findViewById(R.id.activity_forgetpass_layout_back_pressview));
        assertTrue(showing(R.id.activity_forgetpass_layout_ll_input_sms));
        assertFalse(screen.isFinishing());
    }
}
