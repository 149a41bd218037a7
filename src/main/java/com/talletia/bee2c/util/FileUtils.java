/*
 * Checks whether a path exists and copies a bundled asset to a file path. The copy creates missing
 * parent directories, streams the asset in 4 KB chunks and reports the outcome as a boolean,
 * logging rather than throwing on I/O failure.
 */
package com.talletia.bee2c.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean checkFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 把 assets 中的 assetName 复制到 path（覆盖已有文件），需要时先建目录
     */
    public static boolean createFileFromAssertPath(Context context, String path, String assetName) {
        File file = new File(path);
        File dir = file.getParentFile();
        // A missing parent that can't be created ends the copy before any stream is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            L.e("无法创建目录：" + dir);
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            // false means the target is truncated and overwritten, not appended to.
            out = new FileOutputStream(file, false);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
