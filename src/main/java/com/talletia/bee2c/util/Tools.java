/*
 * Shows a short toast; a null context or message is silently ignored.
 */
package com.talletia.bee2c.util;

import android.content.Context;
import android.widget.Toast;

public class Tools {

    /**
     * 短时提示
     */
    public static void showInfo(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
