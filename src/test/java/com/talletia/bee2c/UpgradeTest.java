package com.talletia.bee2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.Store;
import stubserver.data.AppRelease;

@RunWith(AppTestRunner.class)
public class UpgradeTest {

    @Before
    public void setUp() {
        AppTests.server();
        // a device with a mounted SD card and room for the download
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // as the platform does for an app that targets SDK 24 or later
        StrictMode.enableDeathOnFileUriExposure();
    }

    /** The stand-in server publishes a release of the app (the app is version 1). */
    private static void release(String platform, long versionNo, long minVersionNo) {
        AppRelease r = new AppRelease();
        r.platform = platform;
        r.appTypes.add("BEE2C");
        r.versionNo = versionNo;
        r.versionName = versionNo + ".0";
        r.minVersionNo = minVersionNo;
        r.apkUrl = "/download/bee2c.apk";
        r.upgradeInfo = "行程分享";
        Store.get().releases().add(r);
    }

    /** The release description inside a downloaded package. */
    private static String packageInfo(Intent install) throws IOException {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // handed through the app's file provider, whose "external" root is the external storage
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        String apk = install.getData().getPath().replaceFirst("^/external/", "");
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(Environment.getExternalStorageDirectory(), apk)))) {
            assertEquals("assets/release.properties", zip.getNextEntry().getName());
            return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A required newer version stops the login with the upgrade dialog; DownloadActivity shows the download. */
    @Test
    public void newerVersionIsOfferedAndDownloaded() throws IOException {
        release("ANDROID", 2, 2);
        Bee2cActivity login = LoginScreens.open();
        LoginScreens.type(login, "zhangwei", "zw123456");
        AppTests.tap(login.findViewById(R.id.activity_login_layout_btn_login));
        AppTests.waitFor("the upgrade dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("必须升级", shadowOf(dialog).getTitle().toString());
        assertEquals("新版本2.0：行程分享", shadowOf(dialog).getMessage().toString());

        // "立即升级": the click runs, the download starts and its screen opens (before the main
        // looper hands on the first progress)
        AppTests.inSight(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        Intent next;
        do {
            next = shadowOf(login).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(DownloadActivity.class.getName()));
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
        AppTests.waitFor("the download", () -> download.isFinishing());
        assertEquals("100%下载完成", ((TextView) download.findViewById(R.id.download_text)).getText().toString());

        // then the package is handed to the installer
        Intent install = shadowOf(login).getNextStartedActivity();
        assertTrue(packageInfo(install).contains("versionNo=2\n"));
        assertTrue(!login.isFinishing());
    }

    /** A newer version that is not required lets the login through; on Wi-Fi the main screen downloads it. */
    @Test
    public void optionalUpgradeDownloadsOnWifi() throws IOException {
        release("ANDROID", 3, 1);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        BusinessMainActivity main = (BusinessMainActivity) AppTests.login(true, "zhangwei", "zw123456");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent[] install = new Intent[1];
        AppTests.waitFor("the installer", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertTrue(packageInfo(install[0]).contains("versionNo=3\n"));
    }

    /** No dialog when the server has nothing newer for this app: a newer release for another platform does not count. */
    @Test
    public void noUpgradeWithoutNewerVersion() {
        release("IOS", 9, 9);
        AppTests.login(true, "zhangwei", "zw123456");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
