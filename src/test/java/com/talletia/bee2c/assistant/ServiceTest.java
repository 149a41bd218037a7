/*
 * Tests the assistant tab's other entries: the online-service chat with the user details it
 * receives, the directly built AssistantActivity, the message-record list, and the business home's
 * banner with its detail screen. Each test starts the test server, sometimes changes the Store
 * before logging in, and then checks the screens and the intents they start. The banner tests find
 * the visible page by comparing each child's left edge with the pager's scroll position, and then
 * tap it.
 */
package com.talletia.bee2c.assistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenretec.android.R;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.approve.activity.ApproveTravelActivity;
import com.talletia.bee2c.common.activity.BannerDetailActivity;
import com.talletia.bee2c.recorder.MessageRecorderMainActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;
import stubserver.data.MessageRecord;

@RunWith(AppTestRunner.class)
public class ServiceTest {

    @Before
    public void setUp() {
        // Starts the test server before each test; several tests change the Store after this and
        // before logging in.
        AppTests.server();
    }

    /** The assistant tab's online service opens the Meiqia conversation for the signed-in user. */
    @Test
    public void onlineServiceOpensTheConversation() {
        Activity main = AssistSteps.assistTab(true, "zhangwei", "zw123456");
        assertTrue(main.findViewById(R.id.fragment_assis_layout_tv_online_service).isShown());
        // The service phone number on the tab comes from the logged-in company's data on the
        // server.
        assertEquals("400-820-6688", AssistSteps.text(main, R.id.fragment_assis_layout_tv_service_tel_r));
        MQConversationActivity chat = AssistSteps.open(main, R.id.fragment_assis_layout_tv_online_service, MQConversationActivity.class);
        // The conversation receives the login name as CUSTOMIZED_ID and a serialized map with the
        // user's display name and company as CLIENT_INFO.
        assertEquals("zhangwei", chat.getIntent().getStringExtra(MQConversationActivity.CUSTOMIZED_ID));
        Map<?, ?> info = (Map<?, ?>) chat.getIntent().getSerializableExtra(MQConversationActivity.CLIENT_INFO);
        assertEquals("张伟", info.get("name"));
        assertEquals("云帆科技有限公司", info.get("comment"));
    }

    /** A company that has no online service configured: the entry is not offered. */
    @Test
    public void onlineServiceHiddenWithoutItsConfig() {
        // The config is changed before logging in, so the app reads "N" when it loads configs. The
        // entry and the view next to it are both hidden.
        Store.get().user("zhangwei").configs.put("onlineService", "N");
        Activity main = AssistSteps.assistTab(true, "zhangwei", "zw123456");
        assertEquals(View.GONE, main.findViewById(R.id.fragment_assis_layout_tv_online_service).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_assis_layout_v_online_service).getVisibility());
    }

    /** AssistantActivity, as the manifest declares it (nothing on the main screens starts it), with its own online service. */
    @Test
    public void assistantScreenOpensOnlineService() {
        AppTests.login(true, "lina", "ln123456");
        // The activity is built directly here, not through a tap, so the test first waits for the
        // configs that the login loads into MyApplication.configsBean.
        AppTests.waitFor("configs", () -> MyApplication.configsBean != null);
        AssistantActivity assistant = Robolectric.buildActivity(AssistantActivity.class,
                new Intent().putExtra("checkid", 3)).setup().get();
        // The name view shows the display name followed by the login name, with no separator.
        assertEquals("李娜lina", AssistSteps.text(assistant, R.id.activity_assistant_layout_tv_name));
        assertEquals(View.VISIBLE, assistant.findViewById(R.id.activity_assistant_layout_iv_vip).getVisibility());
        assertEquals("研发部", AssistSteps.text(assistant, R.id.activity_assistant_layout_tv_company_department));
        MQConversationActivity chat = AssistSteps.open(assistant, R.id.activity_assistant_layout_tv_online_service, MQConversationActivity.class);
        assertEquals("lina", chat.getIntent().getStringExtra(MQConversationActivity.CUSTOMIZED_ID));
        // The same screen's order entry opens OrderActivity.
        assertNotNull(AssistSteps.open(assistant, R.id.activity_assistant_layout_tv_order, OrderActivity.class));
    }

    /** The message records come from the stand-in, newest first, unread approvals marked; a record opens its bill. */
    @Test
    public void messageRecordsListAndOpen() {
        Activity main = AssistSteps.assistTab(true, "lina", "ln123456");
        MessageRecorderMainActivity records = AssistSteps.open(main, R.id.fragment_assis_layout_tv_contact, MessageRecorderMainActivity.class);
        ListView list = records.findViewById(R.id.activity_message_recorder_layout_listview);
        // The user has two message records. Row 0 must be the newer one, and only its unread
        // marker shows.
        AppTests.waitFor("the records", () -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("出差审批", ((android.widget.TextView) first.findViewById(R.id.message_recorder_list_item_tv_title)).getText().toString());
        assertEquals("2024/06/05 14:31", ((android.widget.TextView) first.findViewById(R.id.message_recorder_list_item_tv_date)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.message_recorder_list_item_view_point).getVisibility());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, second.findViewById(R.id.message_recorder_list_item_view_point).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.activity_message_recorder_layout_rl_nodata).getVisibility());

        // Tapping a record opens the approval screen, carrying the bill's id and bill number as
        // extras.
        AppTests.tapRow(list, 0);
        Intent approve = shadowOf(records).getNextStartedActivity();
        assertEquals(ApproveTravelActivity.class.getName(), approve.getComponent().getClassName());
        assertEquals(70006L, approve.getLongExtra("bill.id", 0));
        assertEquals("TB2406050002", approve.getStringExtra("bill.um"));
    }

    /** No records: the empty page shows. */
    @Test
    public void noMessageRecordsShowsEmptyPage() {
        // The records table is emptied before logging in, so the screen's first load already finds
        // nothing.
        Store.get().table("messageRecords", MessageRecord.class).clear();
        Activity main = AssistSteps.assistTab(true, "zhangwei", "zw123456");
        MessageRecorderMainActivity records = AssistSteps.open(main, R.id.fragment_assis_layout_tv_contact, MessageRecorderMainActivity.class);
        AppTests.waitFor("the empty page",
                () -> records.findViewById(R.id.activity_message_recorder_layout_rl_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) records.findViewById(R.id.activity_message_recorder_layout_listview)).getAdapter().getCount());
    }

    /** The home's banner down to one picture and back up to three: the first picture shows, is current and opens its detail. */
    @Test
    public void bannerGrownFromOnePictureShowsTheFirst() {
        Activity main = AppTests.login(true, "zhangwei", "zw123456");
        ViewPager banner = main.findViewById(R.id.fragment_business_main_layout_viewpager);
        // removeItem and addItem are called by reflection, since they are not on the adapter's
        // declared type. Two removals and two additions take the banner from three pages to one
        // and back to three.
        for (String change : new String[] {"removeItem", "removeItem", "addItem", "addItem"}) {
            ReflectionHelpers.callInstanceMethod(banner.getAdapter(), change);
        }
        // Idling the main looper lets the pager handle the adapter changes and lay out its pages
        // before its current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.getCurrentItem());
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen, and
            // only that page is tapped.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                AppTests.tap(banner.getChildAt(i));
            }
        }
        BannerDetailActivity detail = AppTests.next(main);
        assertArrayEquals(new int[] {R.drawable.banner_d_1_1, R.drawable.banner_d_1_2, R.drawable.banner_d_1_3},
                detail.getIntent().getIntArrayExtra(BannerDetailActivity.DATA));
    }

    /** A banner of the business home opens BannerDetailActivity with its three images. */
    @Test
    public void bannerDetailShowsItsImages() {
        Activity main = AppTests.login(true, "zhangwei", "zw123456");
        ViewPager banner = main.findViewById(R.id.fragment_business_main_layout_viewpager);
        View page = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The same on-screen test as above picks the visible page without changing the adapter
            // first.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                page = banner.getChildAt(i);
            }
        }
        AppTests.tap(page);
        BannerDetailActivity detail = AppTests.next(main);
        int[] images = detail.getIntent().getIntArrayExtra(BannerDetailActivity.DATA);
        assertArrayEquals(new int[] {R.drawable.banner_d_1_1, R.drawable.banner_d_1_2, R.drawable.banner_d_1_3}, images);
        ListView list = detail.findViewById(R.id.activity_banner_detail_lv);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        ImageView image = row.findViewById(R.id.banner_detail_list_item_iv);
        // the image loader decodes the first image into its memory cache and shows it
        String uri = "drawable://" + R.drawable.banner_d_1_1 + "_";
        // The wait passes only once the image is cached and the row's ImageView also has a
        // drawable.
        AppTests.waitFor("the image", () -> {
            for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
                if (key.startsWith(uri)) {
                    return image.getDrawable() != null;
                }
            }
            return false;
        });
    }
}
