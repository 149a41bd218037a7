// Stand-in for the UnionPay payment plugin's screen. Billing answers unpaid: it pays nothing and
// finishes at once with "pay_result" = "cancel".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
