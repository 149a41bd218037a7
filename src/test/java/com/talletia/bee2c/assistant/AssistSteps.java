package com.talletia.bee2c.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;

import org.robolectric.shadows.ShadowDialog;

/** What the assistant tests share: the assistant tab from the start, following its screens, the app's dialogs. */
final class AssistSteps {

    private AssistSteps() {
    }

    /** Logs in from the launcher and opens the main screen's assistant tab once the user's configuration is in. */
    static Activity assistTab(boolean company, String user, String password) {
        Activity main = AppTests.login(company, user, password);
        AppTests.waitFor("configs", () -> MyApplication.configsBean != null);
        AppTests.tap(main.findViewById(company ? R.id.activity_business_main_layou_rb_assistant
                : R.id.comm_bottom_navigation_layout_rb_assistant));
        return main;
    }

    /** Taps the view with that id on from and returns the screen the app opens. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        AppTests.tap(from.findViewById(id));
        Activity next = AppTests.next(from);
        assertNotNull("nothing opened", next);
        assertEquals(type, next.getClass());
        return (T) next;
    }

    /** Waits until from starts an activity of type (skipping others) and returns the intent. */
    static Intent started(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        AppTests.waitFor(type.getSimpleName(), () -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The dialog showing now (TextDialog, EditDialog). */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** Taps a button of the dialog showing now. */
    static void tapDialog(int id) {
        AppTests.tap(dialog().findViewById(id));
    }
}
