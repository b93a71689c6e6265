// Stand-in for the PayPal Android SDK's PaymentConfirmation (billing service; no registry serves the SDK). Only the members the app calls.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConfirmation implements Parcelable {
    private final String id;

    PaymentConfirmation(String id) {
        this.id = id;
    }

    /**
     * Always reports an approved sale with just the id. The SDK's confirmation also carries client
     * details and the payment's actual state and intent.
     */
    public JSONObject toJSONObject() {
        try {
            JSONObject response = new JSONObject();
            response.put("id", id);
            response.put("state", "approved");
            response.put("intent", PayPalPayment.PAYMENT_INTENT_SALE);
            JSONObject result = new JSONObject();
            result.put("response", response);
            result.put("response_type", "payment");
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel in) {
            return new PaymentConfirmation(in.readString());
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
