/*
 * Tests the common address screens reached from the assistant tab, checking both what the screens
 * show and the stub server's "commonAddresses" table. The addresses helper logs in, opens the list
 * and waits for rows. The pick helper walks the multi-stage region picker one level at a time
 * through whichever fragment currently fills its container. The activities here do not return
 * results by themselves, so each test passes a finished screen's result code and intent back to
 * its caller with receiveResult before checking what the caller shows.
 */
package com.talletia.bee2c.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.etc.model.mobile.CommonAddressEntity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.data.Address;

@RunWith(AppTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /**
     * The table is read afresh on every call, so assertions see what the server holds at that
     * moment.
     */
    private static List<Address> stored() {
        return Store.get().table("commonAddresses", Address.class);
    }

    private static CommonAddressActivity addresses() {
        Activity main = AssistSteps.assistTab(true, "zhangwei", "zw123456");
        CommonAddressActivity list = AssistSteps.open(main, R.id.fragment_assis_layout_tv_address, CommonAddressActivity.class);
        // The wait ends at the first loaded row, so callers can count rows without racing the
        // request.
        AppTests.waitFor("the addresses", () -> rows(list) > 0);
        return list;
    }

    private static int rows(CommonAddressActivity a) {
        return ((ListView) a.findViewById(R.id.activity_comm_address_layout_list)).getAdapter().getCount();
    }

    /**
     * The row view is built by the adapter with no recycled view, so it reflects the adapter's
     * data even when the row is not on screen.
     */
    private static View row(CommonAddressActivity a, int position) {
        ListView list = a.findViewById(R.id.activity_comm_address_layout_list);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the row named name in the list a level of the region picker shows. */
    private static void pick(MultiStageCityFragmentActivity picker, String name) {
        // Pending tasks are run first so the level replaced by the previous tap is attached before
        // it is searched.
        AppTests.later();
        Fragment level = picker.getSupportFragmentManager().findFragmentById(R.id.activity_multi_stage_fl);
        ListView list = find((ViewGroup) level.getView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // A level lists either CommonAddressEntity items, matched by city name, or plain
            // strings. Any other item type would fail the cast.
            String text = item instanceof CommonAddressEntity ? ((CommonAddressEntity) item).getCityName() : (String) item;
            if (name.equals(text)) {
                AppTests.tapRow(list, i);
                // Running pending work after the tap lets the next level, or the picker's finish
                // after the last one, take effect before the caller continues.
                AppTests.later();
                return;
            }
        }
        // If no row's text matches, the test fails and names the option that was missing.
        throw new AssertionError(name + " is not offered");
    }

    private static ListView find(ViewGroup group) {
        // The search runs depth-first from the last child backwards, so the last ListView in
        // layout order wins. It returns null when there is none.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View v = group.getChildAt(i);
            if (v instanceof ListView) {
                return (ListView) v;
            }
            if (v instanceof ViewGroup && find((ViewGroup) v) != null) {
                return find((ViewGroup) v);
            }
        }
        return null;
    }

    /** The list from the stand-in; a new address with province, city and district picked; a deleted one goes. */
    @Test
    public void listAddAndDelete() {
        CommonAddressActivity list = addresses();
        // The list opens with the user's two seeded addresses, and the first row shows province,
        // city, district and street joined together.
        assertEquals(2, rows(list));
        assertEquals("北京市北京市海淀区中关村大街27号云帆大厦8层",
                ((TextView) row(list, 0).findViewById(R.id.address_list_item_layout_tv_address)).getText().toString());

        // add: recipient, region from the picker, detail address
        AddCommonAddressActivity add = AssistSteps.open(list, R.id.activity_comm_address_layout_rl_add_passenger, AddCommonAddressActivity.class);
        AssistSteps.type(add, R.id.activity_add_common_address_layout_et_name, "王磊");
        AssistSteps.type(add, R.id.activity_add_common_address_layout_et_phone, "13600000007");
        MultiStageCityFragmentActivity picker = AssistSteps.open(add, R.id.activity_add_common_address_layout_tv_address,
                MultiStageCityFragmentActivity.class);
        pick(picker, "广东省");
        pick(picker, "广州市");
        pick(picker, "天河区");
        // Picking the district is the last level, so the picker is expected to close itself.
        assertTrue(picker.isFinishing());
        shadowOf(add).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("广东省广州市天河区", AssistSteps.text(add, R.id.activity_add_common_address_layout_tv_address));
        AssistSteps.type(add, R.id.activity_add_common_address_layout_et_detail_address, "天河路385号");
        AssistSteps.type(add, R.id.activity_add_common_address_layout_et_post_code, "510620");
        AppTests.tap(add.findViewById(R.id.activity_add_common_address_layout_tv_add));
        AppTests.waitFor("the saved address", add::isFinishing);
        assertEquals("保存常用地址成功", ShadowToast.getTextOfLatestToast());
        // The saved address is taken as the table's last row.
        Address saved = stored().get(stored().size() - 1);
        assertEquals("王磊", saved.recipientName);
        assertEquals("广东省", saved.province);
        assertEquals("天河区", saved.district);
        assertEquals("510620", saved.zip);
        // Passing the form's result back makes the list reload, and it then grows to three rows.
        shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppTests.waitFor("the new row", () -> rows(list) == 3);

        // delete the first after confirming
        AppTests.tap(AppTests.shownRow(list.findViewById(R.id.activity_comm_address_layout_list), 0)
                .findViewById(R.id.address_list_item_layout_btn_del));
        // Deleting asks for confirmation, and the row goes only after the confirm button of that
        // dialog is tapped.
        AssistSteps.tapDialog(R.id.text_dialog_layout_btn_confirm);
        AppTests.waitFor("the row gone", () -> rows(list) == 2);
        assertEquals("删除常用地址成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored().stream().filter(a -> a.userId == Store.get().user("zhangwei").id).count());
        // The seeded address with id 40001 must no longer be in the table.
        assertFalse(stored().stream().anyMatch(a -> a.id == 40001));
    }

    /** The region picker: back through the city crumb to pick another city, the province stays the one picked. */
    @Test
    public void cityCrumbKeepsTheProvince() {
        CommonAddressActivity list = addresses();
        AddCommonAddressActivity add = AssistSteps.open(list, R.id.activity_comm_address_layout_rl_add_passenger, AddCommonAddressActivity.class);
        MultiStageCityFragmentActivity picker = AssistSteps.open(add, R.id.activity_add_common_address_layout_tv_address,
                MultiStageCityFragmentActivity.class);
        pick(picker, "广东省");
        pick(picker, "广州市");
        // the district list's crumbs read 广东省 > 广州市 > 请选择城市; the city's goes back to the cities
        Fragment level = picker.getSupportFragmentManager().findFragmentById(R.id.activity_multi_stage_fl);
        // The breadcrumb bar is the first child of the level's first child, and at the district
        // level its third crumb holds the chosen city.
        ViewGroup crumbs = (ViewGroup) ((ViewGroup) ((ViewGroup) level.getView()).getChildAt(0)).getChildAt(0);
        assertEquals("广州市", ((TextView) crumbs.getChildAt(2)).getText().toString());
        // Tapping the city crumb goes back to the city list with the province kept, so only city
        // and district change.
        AppTests.tap(crumbs.getChildAt(2));
        pick(picker, "深圳市");
        pick(picker, "南山区");
        shadowOf(add).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("广东省深圳市南山区", AssistSteps.text(add, R.id.activity_add_common_address_layout_tv_address));
    }

    /** The form's own check: an address without its region is not sent. */
    @Test
    public void addressWithoutRegionIsRefused() {
        CommonAddressActivity list = addresses();
        AddCommonAddressActivity add = AssistSteps.open(list, R.id.activity_comm_address_layout_rl_add_passenger, AddCommonAddressActivity.class);
        AssistSteps.type(add, R.id.activity_add_common_address_layout_et_name, "王磊");
        AssistSteps.type(add, R.id.activity_add_common_address_layout_et_detail_address, "天河路385号");
        AppTests.tap(add.findViewById(R.id.activity_add_common_address_layout_tv_add));
        // The refusal is a toast raised straight from the tap, before any request is made.
        assertEquals("所在地区不能为空！", ShadowToast.getTextOfLatestToast());
        AppTests.later();
        // After pending work has run, the form is still open and the table still holds only the
        // two seeded addresses.
        assertFalse(add.isFinishing());
        assertEquals(2, stored().size());
    }
}
