/*
 * Robolectric tests of the passenger screens. Each test logs in against the test server that setUp
 * starts, then drives the passenger list and the editor through the AppTests and AssistSteps
 * helpers. It checks both what the screens show and what the server's Store holds afterwards.
 * Robolectric does not hand a finished activity's result back to its opener, so nameFromSearch and
 * back pass it on with shadowOf(...).receiveResult. Stored passengers are filtered by owner, and
 * the tests compare positions in the app's list with positions in that filtered Store list.
 */
package com.talletia.bee2c.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.common.activity.SearchPassengerActivity;
import com.talletia.bee2c.flight.activity.EditorPassengerAcitity;
import com.talletia.bee2c.fragment.PassengerFragment;
import com.talletia.bee2c.LoginScreens;
import com.talletia.bee2c.PersonalMainActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.data.Passenger;

@RunWith(AppTestRunner.class)
public class PassengerTest {

    @Before
    public void setUp() {
        // Runs before every test, so a server is up before any login. The counts asserted below
        // (three passengers) rely on the data it starts with.
        AppTests.server();
    }

    private static List<Passenger> stored(String owner) {
        // Resolves the owner's id first, then keeps the Store's passengers whose ownerId matches,
        // in Store order. Callers index this list (get(1), get(3)) on the assumption that it lines
        // up with the order of the app's list.
        long id = Store.get().user(owner).id;
        return Store.get().passengers().stream().filter(p -> p.ownerId == id).collect(Collectors.toList());
    }

    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String name(ListView list, int position) {
        // Builds a fresh row from the adapter instead of reading the ListView's children, so a row
        // that is off screen or not yet laid out can still be read. Passing null as convertView
        // forces a new inflation.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.passenger_list_item_layout_new_tv_name)).getText().toString();
    }

    /** Taps a view of a list row, the row as the list shows it. */
    private static void tapRow(ListView list, int position, int id) {
        // Unlike name, this taps the row the ListView really shows, because click listeners only
        // fire on the attached view, not on a freshly built copy.
        AppTests.tap(AppTests.shownRow(list, position).findViewById(id));
    }

    /** The editor's name row opens the passenger search; the typed name is taken as a new passenger. */
    private static void nameFromSearch(EditorPassengerAcitity editor, String name) {
        SearchPassengerActivity search = AssistSteps.open(editor, R.id.activity_editor_passenger_layout_rl_name, SearchPassengerActivity.class);
        AppTests.later(); // the screen's own first search, before the user types
        AssistSteps.type(search, R.id.comm_search_title_et, name);
        ListView found = search.findViewById(R.id.activity_search_passenger_layout_lv);
        // Waits until the first result is exactly the typed name, not just until the list is
        // non-empty. Otherwise a leftover row from the screen's initial search could be tapped.
        AppTests.waitFor("the search", () -> found.getAdapter().getCount() > 0
                && name.equals(((com.talletia.etc.model.mobile.MobileUserInfo) found.getAdapter().getItem(0)).getUserName()));
        AppTests.tapRow(found, 0);
        // The search's intent serves as the request, and its result code and intent go to the
        // editor as if the search had returned normally.
        shadowOf(editor).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** Hands the editor's result back to the screen that opened it. */
    private static void back(Activity opener, EditorPassengerAcitity editor) {
        // The editor sets its result before finishing, so waiting for isFinishing ensures the
        // result read next is not still null.
        AppTests.waitFor("the editor done", editor::isFinishing);
        shadowOf(opener).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** The personal passenger tab lists the stand-in's passengers; one is added, one edited, one deleted. */
    @Test
    public void passengerTabListsAddsEditsAndDeletes() {
        // Passing false logs in as a personal user, whose home is PersonalMainActivity. The
        // company login in the other test passes true.
        PersonalMainActivity main = (PersonalMainActivity) AppTests.login(false, "wangfang", "wf123456");
        AppTests.tap(main.findViewById(R.id.comm_bottom_navigation_layout_rb_passenger));
        assertTrue(LoginScreens.shown(main) instanceof PassengerFragment);
        ListView list = list(main, R.id.fragment_passenger_layout_list);
        // The logged-in user starts with three stored passengers, and positions 0 and 1 are
        // checked by name.
        AppTests.waitFor("the passengers", () -> list.getAdapter().getCount() == 3);
        assertEquals("王芳", name(list, 0));
        assertEquals("刘洋", name(list, 1));

        // add: the name from the search, a Chinese ID card and a phone
        EditorPassengerAcitity add = AssistSteps.open(main, R.id.fragment_passenger_layout_rl_add_passenger, EditorPassengerAcitity.class);
        nameFromSearch(add, "赵敏");
        assertEquals("赵敏", AssistSteps.text(add, R.id.activity_editor_passenger_layout_tv_name));
        AppTests.tap(add.findViewById(R.id.activity_editor_passenger_layout_et_card_num));
        AssistSteps.type(add, R.id.activity_editor_passenger_layout_et_card_num, "440106199208151235");
        AssistSteps.type(add, R.id.activity_editor_passenger_layout_et_phone_num, "13700000008");
        AppTests.tap(add.findViewById(R.id.activity_editor_passenger_layout_btn_confirm));
        back(main, add);
        // A new passenger is appended, so it appears at position 3 of 4, the same index it takes
        // in the owner's Store list at the next line.
        AppTests.waitFor("the new passenger", () -> list.getAdapter().getCount() == 4);
        assertEquals("赵敏", name(list, 3));
        Passenger added = stored("wangfang").get(3);
        // No card type is picked in the editor, so "0" is the code the editor sends for the ID
        // card it offers by default.
        assertEquals("0", added.cardType);
        assertEquals("440106199208151235", added.cardNo);
        assertEquals("13700000008", added.mobile);

        // edit 刘洋's phone
        tapRow(list, 1, R.id.passenger_list_item_layout_new_ll_center);
        // Tapping a row's center area opens the editor for that passenger; AppTests.next takes the
        // activity it started.
        EditorPassengerAcitity edit = AppTests.next(main);
        assertEquals("刘洋", AssistSteps.text(edit, R.id.activity_editor_passenger_layout_tv_name));
        // The editor is prefilled from the stored passenger, including its passport card type.
        // Only the phone is changed, so the card number checked below must come through unchanged.
        assertEquals("因私护照", AssistSteps.text(edit, R.id.activity_editor_passenger_layout_tv_card_type));
        AssistSteps.type(edit, R.id.activity_editor_passenger_layout_et_phone_num, "13900000016");
        AppTests.tap(edit.findViewById(R.id.activity_editor_passenger_layout_btn_confirm));
        back(main, edit);
        assertEquals("13900000016", stored("wangfang").get(1).mobile);
        assertEquals("E12345678", stored("wangfang").get(1).cardNo);

        // delete 刘小雨 after confirming
        AppTests.waitFor("the list again", () -> list.getAdapter().getCount() == 4);
        // Position 2 is still the third original passenger, because the add went to the end. The
        // row's delete button asks for confirmation first.
        tapRow(list, 2, R.id.passenger_list_item_layout_new_btn_del);
        AssistSteps.tapDialog(R.id.text_dialog_layout_btn_confirm);
        AppTests.waitFor("the row gone", () -> list.getAdapter().getCount() == 3);
        assertEquals("删除常用联系人成功！", ShadowToast.getTextOfLatestToast());
        // Checked by name rather than index, because the owner's stored list shifts once a row is
        // removed.
        assertFalse(stored("wangfang").stream().anyMatch(p -> "刘小雨".equals(p.name)));
    }

    /** The form's own check: a wrong ID number is refused with its message and nothing is saved (company assistant tab). */
    @Test
    public void wrongIdNumberIsRefused() {
        // Passing true logs in as a company user. There, passengers open as PassengerActivity from
        // the assistant tab, not as a tab fragment.
        Activity main = AssistSteps.assistTab(true, "zhangwei", "zw123456");
        PassengerActivity passengers = AssistSteps.open(main, R.id.fragment_assis_layout_tv_passenger, PassengerActivity.class);
        ListView list = list(passengers, R.id.activity_passenger_layout_list);
        AppTests.waitFor("the passengers", () -> list.getAdapter().getCount() == 3);
        EditorPassengerAcitity add = AssistSteps.open(passengers, R.id.activity_passenger_layout_rl_add_passenger, EditorPassengerAcitity.class);
        nameFromSearch(add, "赵敏");
        AppTests.tap(add.findViewById(R.id.activity_editor_passenger_layout_et_card_num));
        // This number differs only in its last digit from the one the first test saves, so the
        // refusal comes from the check on that final digit, not from length or format.
        AssistSteps.type(add, R.id.activity_editor_passenger_layout_et_card_num, "440106199208151234");
        AssistSteps.type(add, R.id.activity_editor_passenger_layout_et_phone_num, "13700000008");
        AppTests.tap(add.findViewById(R.id.activity_editor_passenger_layout_btn_confirm));
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        // Lets pending tasks run, so a late save or finish would already have happened before the
        // assertions.
        AppTests.later();
        assertFalse(add.isFinishing());
        assertNull(shadowOf(add).getResultIntent());
        // The count is still three, so nothing reached the server.
        assertEquals(3, stored("zhangwei").size());
    }
}
