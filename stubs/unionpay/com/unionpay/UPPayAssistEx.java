// Stand-in for the UnionPay payment plugin's launcher. Billing answers unpaid: it opens the
// plugin's PayActivity for a result, and that activity reports the payment cancelled.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    static final int REQUEST_PAY = 10;

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String orderInfo, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_PAY);
    }
}
