// Stand-in for Google Mobile Ads' MobileAds: initialising the SDK does nothing here.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
