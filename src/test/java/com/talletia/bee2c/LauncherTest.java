/*
 * Checks that the manifest's launcher intent names Bee2cActivity, and that this screen, once built
 * from that intent and set up, shows the login form with its login button visible but disabled
 * until both fields are filled.
 */
package com.talletia.bee2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() {
        // Runs before the test, so the activity built below is set up with AppTests.server()
        // already called.
        AppTests.server();
    }

    /** The manifest's launcher opens the login form: company/personal, user, password, remember, login, forgot. */
    @Test
    public void launcherShowsLoginForm() {
        Bee2cActivity login = Robolectric.buildActivity(Bee2cActivity.class, AppTests.launcherIntent()).setup().get();
        // Ties the built class to the manifest: if the launcher pointed at another activity, this
        // fails instead of the test checking a screen the app never opens first.
        assertEquals(Bee2cActivity.class.getName(), AppTests.launcherIntent().getComponent().getClassName());
        // instanceof is false for null, so each check proves both that the id is in the inflated
        // layout and that it has the expected widget type.
        assertTrue(login.findViewById(R.id.activity_login_layout_btn_company) instanceof Button);
        assertTrue(login.findViewById(R.id.activity_login_layout_btn_personal) instanceof Button);
        assertTrue(login.findViewById(R.id.activity_login_layout_et_username) instanceof EditText);
        assertTrue(login.findViewById(R.id.activity_login_layout_et_password) instanceof EditText);
        assertTrue(login.findViewById(R.id.activity_login_layout_cb_remeber_password) instanceof CheckBox);
        assertTrue(login.findViewById(R.id.activity_login_layout_tv_forget_password) instanceof TextView);
        Button btnLogin = login.findViewById(R.id.activity_login_layout_btn_login);
        assertEquals(View.VISIBLE, btnLogin.getVisibility());
        // nothing typed yet: the login button waits for a user name and a password
        assertFalse(btnLogin.isEnabled());
    }
}
