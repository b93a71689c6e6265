// Stand-in for the PayPal Android SDK's PayPalConfiguration (billing service; no registry serves the SDK). Only the members the app calls.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

public class PayPalConfiguration implements Parcelable {
    public static final String ENVIRONMENT_NO_NETWORK = "mock";

    private String environment, clientId;

    public PayPalConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only these two values cross a parcel, and CREATOR reads them back in this order. The
        // SDK's configuration carries further settings.
        out.writeString(environment);
        out.writeString(clientId);
    }

    public static final Creator<PayPalConfiguration> CREATOR = new Creator<PayPalConfiguration>() {
        @Override
        public PayPalConfiguration createFromParcel(Parcel in) {
            return new PayPalConfiguration().environment(in.readString()).clientId(in.readString());
        }

        @Override
        public PayPalConfiguration[] newArray(int size) {
            return new PayPalConfiguration[size];
        }
    };
}
