/*
 * Holds one post and payment record as public string fields plus an Integer favt, and can be
 * passed between components as Serializable or as Parcelable. Parcelable works through two halves:
 * writeToParcel flattens the fields, and the protected Parcel constructor, reached through
 * CREATOR, reads them back. A Parcel carries no field names, so both halves must list the fields
 * in the same order.
 */
package com.dalroren.app.streaming.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AccountBean implements Serializable, Parcelable {

public String p_id;
public String p_title;

public String p_description;
public String p_post_type;
public String p_post_sub_type;
public String p_created_on;
public String p_city_id;
public String p_price;
public String p_active;
public String pd_specific_location;
public String p_loc_id;
public String cty_name;
public String p_title_alt;
public String pt_name;
public String p_expired_on;
public String p_status;
public String p_paid_amount;
public String pay_amount;
public String pay_added_on;
public String pay_expire_on;
public String pay_post_id;
/**
 * Boxed so that it can be null; writeValue and readValue carry that null through the Parcel, which
 * writeInt could not.
 */
public Integer favt;

    @Override
    public int describeContents() {
        // Returns 0 because none of the contents are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reading order in the Parcel constructor exactly. Example: if
        // p_title and p_description were swapped only here, each text would arrive in the other
        // field. A new field must be added at the same position in both places.
        dest.writeString(this.p_id);
        dest.writeString(this.p_title);
        dest.writeString(this.p_description);
        dest.writeString(this.p_post_type);
        dest.writeString(this.p_post_sub_type);
        dest.writeString(this.p_created_on);
        dest.writeString(this.p_city_id);
        dest.writeString(this.p_price);
        dest.writeString(this.p_active);
        dest.writeString(this.pd_specific_location);
        dest.writeString(this.p_loc_id);
        dest.writeString(this.cty_name);
        dest.writeString(this.p_title_alt);
        dest.writeString(this.pt_name);
        dest.writeString(this.p_expired_on);
        dest.writeString(this.p_status);
        dest.writeString(this.p_paid_amount);
        dest.writeString(this.pay_amount);
        dest.writeString(this.pay_added_on);
        dest.writeString(this.pay_expire_on);
        dest.writeString(this.pay_post_id);
        dest.writeValue(this.favt);
    }

    /**
     * Android looks up this exact static name to rebuild AccountBean objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<AccountBean> CREATOR = new Parcelable.Creator<AccountBean>() {
        @Override
        public AccountBean createFromParcel(Parcel source) {
            return new AccountBean(source);
        }

        @Override
        public AccountBean[] newArray(int size) {
            return new AccountBean[size];
        }
    };

    /**
     * Used by code that creates the record and then fills the public fields directly.
     */
    public AccountBean(){

    }

    protected AccountBean(Parcel in) {
        this.p_id = in.readString();
        this.p_title = in.readString();
        this.p_description = in.readString();
        this.p_post_type = in.readString();
        this.p_post_sub_type = in.readString();
        this.p_created_on = in.readString();
        this.p_city_id = in.readString();
        this.p_price = in.readString();
        this.p_active = in.readString();
        this.pd_specific_location = in.readString();
        this.p_loc_id = in.readString();
        this.cty_name = in.readString();
        this.p_title_alt = in.readString();
        this.pt_name = in.readString();
        this.p_expired_on = in.readString();
        this.p_status = in.readString();
        this.p_paid_amount = in.readString();
        this.pay_amount = in.readString();
        this.pay_added_on = in.readString();
        this.pay_expire_on = in.readString();
        this.pay_post_id = in.readString();
        // readValue with Integer's class loader returns the boxed value, or null if null was
        // written.
        this.favt = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}
