/*
 * Server reply with a message and a success code, mapped from JSON by Gson and passable between
 * Android components as a Parcelable.
 */
package com.dalroren.app.streaming.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseBean implements Parcelable {

    /**
     * The Expose annotations take effect only when Gson is configured to exclude fields that lack
     * them.
     */
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("success")
    @Expose
    public Integer success;

    /**
     * No args constructor for use in serialization
     * 
     */
    public ResponseBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null success survives the trip; the Parcel
        // constructor must read success and then msg, in this same order.
        dest.writeValue(this.success);
        dest.writeString(this.msg);
    }

    protected ResponseBean(Parcel in) {
        this.success = (Integer) in.readValue(Integer.class.getClassLoader());
        this.msg = in.readString();
    }

    public static final Creator<ResponseBean> CREATOR = new Creator<ResponseBean>() {
        @Override
        public ResponseBean createFromParcel(Parcel source) {
            return new ResponseBean(source);
        }

        @Override
        public ResponseBean[] newArray(int size) {
            return new ResponseBean[size];
        }
    };
}
