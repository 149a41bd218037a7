package com.talletia.bee2c;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.fenretec.android.R;
import com.talletia.AppTests;

import org.robolectric.Robolectric;

/** What the login/main tests share: the login form from the launcher, and following the screens it opens. */
public final class LoginScreens {

    private LoginScreens() {
    }

    /** The launcher's login screen, shown (a first start's guide, if it opened, left aside). */
    public static Bee2cActivity open() {
        Bee2cActivity login = Robolectric.buildActivity(Bee2cActivity.class, AppTests.launcherIntent()).setup().get();
        shadowOf(login).getNextStartedActivity();
        return login;
    }

    public static void type(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.activity_login_layout_et_username)).setText(user);
        ((EditText) login.findViewById(R.id.activity_login_layout_et_password)).setText(password);
    }

    /** Waits until from starts an activity of type (skipping others it starts before), then creates and shows it. */
    public static <T extends Activity> T await(final Activity from, final Class<T> type) {
        final Intent[] found = new Intent[1];
        AppTests.waitFor(type.getSimpleName(), () -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** The fragment a main screen shows. */
    public static Fragment shown(FragmentActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        assertNotNull("no fragment shown", shown);
        return shown;
    }
}
