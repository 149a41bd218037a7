/*
 * Hides the soft keyboard for the window that holds a given view.
 */
package com.talletia.bee2c.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputUtil {

    /**
     * 强制收起 view 所在窗口的软键盘
     */
    public static void hideSoftInputForced(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Flags 0 hides the keyboard however it was shown; a null view does nothing.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
