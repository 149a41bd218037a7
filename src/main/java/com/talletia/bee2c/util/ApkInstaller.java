package com.talletia.bee2c.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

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
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        context.startActivity(intent);
        return true;
    }
}
