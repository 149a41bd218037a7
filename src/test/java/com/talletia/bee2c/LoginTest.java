package com.talletia.bee2c;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.fragment.BusinessFragment;
import com.talletia.bee2c.fragment.PersonalFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** The home fragment the main screen shows first, with its view. */
    private static Fragment home(FragmentActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        assertNotNull("no home fragment shown", shown);
        return shown;
    }

    @Test
    public void companyLoginOpensBusinessMain() {
        BusinessMainActivity main = (BusinessMainActivity) AppTests.login(true, "zhangwei", "zw123456");
        // the main screen's start: base data update, then the user's configuration
        AppTests.waitFor("configs", () -> MyApplication.configsBean != null);
        assertTrue(home(main) instanceof BusinessFragment);
        assertNotNull(main.findViewById(R.id.fragment_business_main_layout_btn_flight));
    }

    @Test
    public void personalLoginOpensPersonalMain() {
        PersonalMainActivity main = (PersonalMainActivity) AppTests.login(false, "wangfang", "wf123456");
        AppTests.waitFor("configs", () -> MyApplication.configsBean != null);
        assertTrue(home(main) instanceof PersonalFragment);
    }
}
