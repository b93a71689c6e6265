// Stand-in for the PayPal Android SDK's PaymentActivity (billing service; no registry serves the SDK).
// It answers at once: unpaid (RESULT_CANCELED), unless a test sets approveForTests, then an approved
// PaymentConfirmation (RESULT_OK).
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";

    /** Set only by tests, to check the paid branch. */
    public static boolean approveForTests;
    private static int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalPayment payment = getIntent().getParcelableExtra(EXTRA_PAYMENT);
        if (approveForTests && payment != null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation("PAY-STANDIN-" + (++count)));
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
