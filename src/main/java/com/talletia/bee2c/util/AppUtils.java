/*
 * Reads this app's own version from the package manager and checks external storage before a
 * download. Both version getters share one lookup that yields null when the package can't be
 * found, and each then falls back to 0 or "". The storage check returns "" when a download may go
 * ahead and a ready-to-show message otherwise.
 */
package com.talletia.bee2c.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

/**
 * 应用版本和下载空间
 */
public class AppUtils {

    /**
     * 下载安装包至少需要的 SD 卡剩余空间（字节）
     */
    private static final long MIN_SDCARD_SPACE = 20L * 1024 * 1024;

    public static long getApkVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getApkVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return (info == null || info.versionName == null) ? "" : info.versionName;
    }

    /**
     * SD 卡可用于下载时返回 ""，否则返回提示文字
     */
    public static String sdcardSpaceCheck() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "未检测到SD卡，无法下载！";
        }
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Free space is available blocks times block size; the long getters keep the product
            // from overflowing int on large cards.
            long available = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            if (available < MIN_SDCARD_SPACE) {
                return "SD卡空间不足，无法下载！";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "SD卡不可用，无法下载！";
        }
        return "";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
