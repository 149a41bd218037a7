/*
 * Installs a package bundled in assets by copying it to the root of external storage through
 * FileUtils and then opening the system package installer on the copy.
 */
package com.talletia.bee2c.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ApkInstaller {

    /**
     * 把 assets 中的安装包复制到 sd 卡，再打开系统的安装页面；复制失败时返回 false
     */
    public static boolean installFromAssets(Context context, String assetName) {
        File apk = new File(Environment.getExternalStorageDirectory(), assetName);
        if (!FileUtils.createFileFromAssertPath(context, apk.getAbsolutePath(), assetName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content URI it is handed on newer systems.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // the installer reads a content URI from Android 7 on and only a file URI before
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, "com.fenretec.android.fileprovider", apk)
                : Uri.fromFile(apk), "application/vnd.android.package-archive");
        context.startActivity(intent);
        return true;
    }
}
