/*
 * Tests the company settings screen: About, the upgrade check against releases in the server's
 * Store, the download to the installer, switching trip mode and logging out. release adds a newer
 * version whose minimum version decides whether the upgrade is optional or required. The download
 * test reports mounted external storage with free space before any download starts.
 */
package com.talletia.bee2c.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.Bee2cActivity;
import com.talletia.bee2c.PersonalMainActivity;
import com.talletia.bee2c.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.data.AppRelease;

@RunWith(AppTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() {
        // Starts the test server before each test; the release list begins without a newer
        // version.
        AppTests.server();
    }

    private static SettingActivity settings() {
        Activity main = AssistSteps.assistTab(true, "zhangwei", "zw123456");
        return AssistSteps.open(main, R.id.fragment_assis_layout_rl_setting, SettingActivity.class);
    }

    /** The stand-in server publishes version 2 of the app (the app is version 1). */
    private static void release(long minVersionNo) {
        // With versionNo 2 and the app at 1, a minVersionNo of 1 makes the upgrade optional and 2
        // makes it required, because the app is then below the minimum.
        AppRelease r = new AppRelease();
        r.platform = "ANDROID";
        r.appTypes.add("BEE2C");
        r.versionNo = 2;
        r.versionName = "2.0";
        r.minVersionNo = minVersionNo;
        r.apkUrl = "/download/bee2c.apk";
        r.upgradeInfo = "行程分享";
        Store.get().releases().add(r);
    }

    /** About shows the version and the logo; the upgrade check answers from the server's release. */
    @Test
    public void aboutAndUpgradeCheck() {
        SettingActivity settings = settings();
        assertEquals("设置", AssistSteps.text(settings, R.id.common_title_bar_layout_titlebar_tv));
        // The upgrade marker stays hidden while the server has nothing newer.
        assertEquals(View.GONE, settings.findViewById(R.id.activity_setting_layout_tv_upgrade).getVisibility());

        AboutUsActivity about = AssistSteps.open(settings, R.id.activity_setting_layout_tv_about_us, AboutUsActivity.class);
        assertEquals("Android版V1.0\n©2012-2015 Example Trip All Rights Reserved.",
                AssistSteps.text(about, R.id.activity_about_us_layout_tv_version_info));
        // The logo is loaded asynchronously, so the test waits for a drawable instead of asserting
        // at once.
        AppTests.waitFor("the logo", () -> ((ImageView) about.findViewById(R.id.activity_about_us_layout_iv_logo)).getDrawable() != null);

        // the server's release is the app's own version
        AppTests.tap(settings.findViewById(R.id.activity_setting_layout_ll_upgrade));
        // Before release() is called, the check finds only the app's own version, answers with a
        // toast and opens no dialog.
        AppTests.waitFor("the answer", () -> "已更新到最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // a newer optional version: the dialog offers it and can be put off
        release(1);
        AppTests.tap(settings.findViewById(R.id.activity_setting_layout_ll_upgrade));
        AppTests.waitFor("the upgrade dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("可选择更新", shadowOf(dialog).getTitle().toString());
        assertEquals("新版本2.0：行程分享", shadowOf(dialog).getMessage().toString());
        // The negative button of the optional dialog puts the upgrade off; the dialog closes and
        // settings stays open.
        AppTests.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(settings.isFinishing());
    }

    /** Below the server's minimum version the upgrade is required. */
    @Test
    public void requiredUpgradeIsOfferedAsRequired() {
        SettingActivity settings = settings();
        release(2);
        AppTests.tap(settings.findViewById(R.id.activity_setting_layout_ll_upgrade));
        AppTests.waitFor("the upgrade dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("必须升级", shadowOf(dialog).getTitle().toString());
        // For a required upgrade, the negative button exits the app instead of putting the upgrade
        // off.
        assertEquals("退出应用", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    /** The optional upgrade, downloaded from the settings, goes to the installer and leaves no download notice. */
    @Test
    public void upgradeDownloadLeavesNoNotice() {
        // Marks external storage as mounted and registers block counts for it, so the download
        // sees usable space.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        SettingActivity settings = settings();
        release(1);
        AppTests.tap(settings.findViewById(R.id.activity_setting_layout_ll_upgrade));
        AppTests.waitFor("the upgrade dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AppTests.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AppTests.waitFor("the installer", () -> {
            Intent next;
            // Skips the recorded starts that are not ACTION_VIEW. The empty loop body only
            // consumes them, and the wait ends once the installer's view intent is found.
            while ((next = shadowOf(settings).getNextStartedActivity()) != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
            }
            return next != null;
        });
        // No notification is left once the installer has been started.
        assertEquals(0, shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /** Change trip mode: confirmed, the company user goes on as a personal user; the choice is kept. */
    @Test
    public void tripModeSwitchesToPersonal() {
        SettingActivity settings = settings();
        assertEquals("切换到个人出行", AssistSteps.text(settings, R.id.activity_setting_layout_tv_change_trip_mode));
        AppTests.tap(settings.findViewById(R.id.activity_setting_layout_tv_change_trip_mode));
        AssistSteps.tapDialog(R.id.text_dialog_layout_btn_confirm);
        assertNotNull(AssistSteps.started(settings, PersonalMainActivity.class));
        assertFalse(MyApplication.isCompany);
        // The default of true means a missing "iscompany" key would fail; only a stored false
        // passes.
        assertEquals(false, PreferenceUtil.get(settings, "iscompany", true));
    }

    /** Logout goes back to the login screen. */
    @Test
    public void logoutReturnsToLogin() {
        SettingActivity settings = settings();
        AppTests.tap(settings.findViewById(R.id.activity_setting_layout_btn_logout));
        assertNotNull(AssistSteps.started(settings, Bee2cActivity.class));
        assertTrue(settings.isFinishing());
        // Logging out clears the configs held in MyApplication and finishes settings on its way to
        // the login screen.
        assertNull(MyApplication.configsBean);
    }
}
