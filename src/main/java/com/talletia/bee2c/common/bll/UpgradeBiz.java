/*
 * Decides whether the login result asks for an upgrade, then either installs an already downloaded
 * newer package or starts UpgradeTask to fetch it. needUpragde reads the flag, downloaded compares
 * the package file's version code with the installed one, and installApk hands the file to the
 * system installer. downloaded and installApk resolve a null or empty path to the same default
 * file through getApkFile. updateApp reads the shared MyApplication.loginNewResult and clears
 * MyApplication.updateDelayed once it has acted.
 */
package com.talletia.bee2c.common.bll;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.talletia.application.MyApplication;
import com.talletia.bee2c.util.AppUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.UpgradeTask;
import com.talletia.etc.model.mobile.MobileUpgradeResult;

import java.io.File;

/**
 * 版本升级：判断是否有新版本、下载（UpgradeTask）和安装。安装包默认下载到 SD 卡的
 * bee2c/bee2c.apk，与 UpgradeTask 一致。
 */
public class UpgradeBiz {

    private static UpgradeBiz instance;

    public static UpgradeBiz getInstance() {
        if (instance == null) {
            instance = new UpgradeBiz();
        }
        return instance;
    }

    /**
     * 升级标志为 100（可升级）或 200（必须升级）时需要升级
     */
    public boolean needUpragde(MobileUpgradeResult upgrade) {
        // A missing result or a missing flag means no upgrade.
        if (upgrade == null || upgrade.getUpgradeFlag() == null) {
            return false;
        }
        String flag = upgrade.getUpgradeFlag();
        return MobileUpgradeResult.NEW.equals(flag) || MobileUpgradeResult.REQ_NEW.equals(flag);
    }

    /**
     * apkPath（为 null 时取默认下载位置）已有安装包，且其版本高于当前安装的版本
     */
    public boolean downloaded(Context context, String apkPath) {
        File apk = getApkFile(apkPath);
        if (!apk.exists()) {
            return false;
        }
        // getPackageArchiveInfo returns null for a file it cannot parse as a package, so a partial
        // or broken download counts as not downloaded.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        // An equal or older version code also returns false, so a package left over from an
        // earlier upgrade is not installed again.
        return info != null && info.versionCode > AppUtils.getApkVersionCode(context);
    }

    /**
     * 打开系统安装界面安装 apkPath（为 null 时取默认下载位置）
     */
    public void installApk(Context context, String apkPath) {
        File apk = getApkFile(apkPath);
        if (!apk.exists()) {
            L.e("安装包不存在：" + apk.getAbsolutePath());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an activity start the installer, and the read grant
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // the installer reads a content URI from Android 7 on and only a file URI before
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, "com.fenretec.android.fileprovider", apk)
                : Uri.fromFile(apk), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 执行登录时推迟的升级：已下载则安装，否则按登录结果中的地址开始下载
     */
    public void updateApp(Context context) {
        if (MyApplication.loginNewResult == null
                || !needUpragde(MyApplication.loginNewResult.getUpgradeResult())) {
            return;
        }
        if (downloaded(context, null)) {
            installApk(context, null);
        } else {
            MobileUpgradeResult upgrade = MyApplication.loginNewResult.getUpgradeResult();
            // A missing size is passed to UpgradeTask as 0.
            long size = upgrade.getApkSize() == null ? 0 : upgrade.getApkSize();
            new UpgradeTask(upgrade.getApkUrl(), size, context).execute();
        }
        // 已开始，不再推迟
        MyApplication.updateDelayed = false;
    }

    private File getApkFile(String apkPath) {
        if (apkPath != null && apkPath.length() > 0) {
            return new File(apkPath);
        }
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/bee2c", "bee2c.apk");
    }
}
