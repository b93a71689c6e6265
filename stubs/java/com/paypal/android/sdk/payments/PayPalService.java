// Stand-in for the PayPal Android SDK's PayPalService (billing service; no registry serves the SDK). It holds no state.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayPalService extends Service {
    public static final String EXTRA_PAYPAL_CONFIGURATION = "com.paypal.android.sdk.paypalConfiguration";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
