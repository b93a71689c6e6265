// Stand-in for the PayPal Android SDK's PayPalPayment (billing service; no registry serves the SDK). Only the members the app calls.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class PayPalPayment implements Parcelable {
    public static final String PAYMENT_INTENT_SALE = "sale";

    private final String amount, currency, shortDescription, intent;

    public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String paymentIntent) {
        // The amount is kept as a plain string, so 1E+1 becomes "10" and comes back from a parcel
        // with scale 0. A null amount throws NullPointerException.
        this.amount = amount.toPlainString();
        this.currency = currencyCode;
        this.shortDescription = shortDescription;
        this.intent = paymentIntent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(amount);
        out.writeString(currency);
        out.writeString(shortDescription);
        out.writeString(intent);
    }

    public static final Creator<PayPalPayment> CREATOR = new Creator<PayPalPayment>() {
        @Override
        public PayPalPayment createFromParcel(Parcel in) {
            return new PayPalPayment(new BigDecimal(in.readString()), in.readString(), in.readString(), in.readString());
        }

        @Override
        public PayPalPayment[] newArray(int size) {
            return new PayPalPayment[size];
        }
    };
}
