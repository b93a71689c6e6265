/*
 * Listing record with post, location, contact and category fields, an image list and a favorites
 * list, usable as a map cluster item and passed between Android components by Parcel or Java
 * serialization. The cluster utility places it through getPosition, which returns mPosition. That
 * value is set only by the two-double constructor or read back from a parcel, so the string p_lat
 * and p_lng fields never feed it. The nested Images and Favs classes parcel their own fields the
 * same way.
 */
package com.dalroren.app.streaming.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchCraglistBean implements Serializable, ClusterItem, Parcelable {
    public String p_id;
    public String p_title;
    public String pt_name;
    public String pst_id;
    public String pt_id;
    public String pst_name;
    public String sat_name;
    public String p_price;
    public String co_currency;
    public String p_created_on;
    public String p_description;
    public String p_lat;
    public String p_lng;
    public String p_country_id;
    public String p_state_id;
    public String p_city_id;
    public String pd_specific_location;
    public String co_name;
    public String cty_name;
    public String pd_email;
    public String pd_show_real_mail;
    public String pd_reply_by_phone;
    public String pd_reply_by_text;
    public String pd_phone_number;
    public String pd_extension;
    public String pd_contact_name;
    public String p_title_alt;
    /**
     * Unlike the string fields around it, favs is an int and goes through writeInt and readInt.
     */
    public int favs;
    public String pd_cl_mail;
    public String p_rao_vat_email;
    public String pd_street;
    public String pd_cross_street;
    public String pd_post_id;
    public boolean isLoading;
    /**
     * Both lists start empty for objects built by either public constructor; the parcel
     * constructor replaces them with lists read from the parcel.
     */
    public ArrayList<Images> ImagesList = new ArrayList<>();
    public ArrayList<Favs> Favorites = new ArrayList<>();
    /**
     * Private and null until the two-double constructor or the parcel constructor sets it.
     */
    private LatLng mPosition;

    /**
     * Image entry for a listing, parceled as three strings in name, id, post id order.
     */
    public static class Images implements Serializable, Parcelable {
        public String pp_name;
        public String pp_id;
        public String pp_post_id;

        public Images() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pp_name);
            dest.writeString(this.pp_id);
            dest.writeString(this.pp_post_id);
        }

        /**
         * Reads the three strings in the order writeToParcel wrote them; swapping either side
         * mixes up the fields.
         */
        protected Images(Parcel in) {
            this.pp_name = in.readString();
            this.pp_id = in.readString();
            this.pp_post_id = in.readString();
        }

        /**
         * Lets createTypedArrayList in the outer parcel constructor rebuild the image list.
         */
        public static final Parcelable.Creator<Images> CREATOR = new Parcelable.Creator<Images>() {
            @Override
            public Images createFromParcel(Parcel source) {
                return new Images(source);
            }

            @Override
            public Images[] newArray(int size) {
                return new Images[size];
            }
        };
    }

    /**
     * Favorite entry with three string ids and an int action value, parceled in declaration order.
     */
    public static class Favs implements Serializable, Parcelable {
        public String fp_id;
        public String fp_post_id;
        public String fp_user_id;
        public int fp_act;


        public Favs() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fp_id);
            dest.writeString(this.fp_post_id);
            dest.writeString(this.fp_user_id);
            dest.writeInt(this.fp_act);
        }

        /**
         * Must mirror writeToParcel, three strings and then the int, or later reads pick up the
         * wrong values.
         */
        protected Favs(Parcel in) {
            this.fp_id = in.readString();
            this.fp_post_id = in.readString();
            this.fp_user_id = in.readString();
            this.fp_act = in.readInt();
        }

        /**
         * Used by createTypedArrayList to rebuild the Favorites list.
         */
        public static final Parcelable.Creator<Favs> CREATOR = new Parcelable.Creator<Favs>() {
            @Override
            public Favs createFromParcel(Parcel source) {
                return new Favs(source);
            }

            @Override
            public Favs[] newArray(int size) {
                return new Favs[size];
            }
        };
    }


    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    /**
     * The cluster item supplies no title or snippet text; both getters return null.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    /**
     * Builds a map point; for example, new SearchCraglistBean(10.5, 106.7) makes getPosition()
     * return a LatLng of 10.5, 106.7.
     */
    public SearchCraglistBean(double lat, double lng) {

        mPosition = new LatLng(lat, lng);
    }

    /**
     * Leaves mPosition null, so getPosition returns null for beans made this way.
     */
    public SearchCraglistBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings and int in declaration order, the flag as a byte, then both lists as
     * typed lists and the position as a Parcelable; the Parcel constructor must read back in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.p_id);
        dest.writeString(this.p_title);
        dest.writeString(this.pt_name);
        dest.writeString(this.pst_id);
        dest.writeString(this.pt_id);
        dest.writeString(this.pst_name);
        dest.writeString(this.sat_name);
        dest.writeString(this.p_price);
        dest.writeString(this.co_currency);
        dest.writeString(this.p_created_on);
        dest.writeString(this.p_description);
        dest.writeString(this.p_lat);
        dest.writeString(this.p_lng);
        dest.writeString(this.p_country_id);
        dest.writeString(this.p_state_id);
        dest.writeString(this.p_city_id);
        dest.writeString(this.pd_specific_location);
        dest.writeString(this.co_name);
        dest.writeString(this.cty_name);
        dest.writeString(this.pd_email);
        dest.writeString(this.pd_show_real_mail);
        dest.writeString(this.pd_reply_by_phone);
        dest.writeString(this.pd_reply_by_text);
        dest.writeString(this.pd_phone_number);
        dest.writeString(this.pd_extension);
        dest.writeString(this.pd_contact_name);
        dest.writeString(this.p_title_alt);
        dest.writeInt(this.favs);
        dest.writeString(this.pd_cl_mail);
        dest.writeString(this.p_rao_vat_email);
        dest.writeString(this.pd_street);
        dest.writeString(this.pd_cross_street);
        dest.writeString(this.pd_post_id);
        // The boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isLoading ? (byte) 1 : (byte) 0);
        // A null list is written as a length of -1, and createTypedArrayList then returns null for
        // it.
        dest.writeTypedList(this.ImagesList);
        dest.writeTypedList(this.Favorites);
        // A null mPosition is written as a null Parcelable and read back as null.
        dest.writeParcelable(this.mPosition, flags);
    }

    /**
     * Rebuilds a bean by reading each value in the order writeToParcel wrote it; adding a field
     * means adding it at the same position in both methods.
     */
    protected SearchCraglistBean(Parcel in) {
        this.p_id = in.readString();
        this.p_title = in.readString();
        this.pt_name = in.readString();
        this.pst_id = in.readString();
        this.pt_id = in.readString();
        this.pst_name = in.readString();
        this.sat_name = in.readString();
        this.p_price = in.readString();
        this.co_currency = in.readString();
        this.p_created_on = in.readString();
        this.p_description = in.readString();
        this.p_lat = in.readString();
        this.p_lng = in.readString();
        this.p_country_id = in.readString();
        this.p_state_id = in.readString();
        this.p_city_id = in.readString();
        this.pd_specific_location = in.readString();
        this.co_name = in.readString();
        this.cty_name = in.readString();
        this.pd_email = in.readString();
        this.pd_show_real_mail = in.readString();
        this.pd_reply_by_phone = in.readString();
        this.pd_reply_by_text = in.readString();
        this.pd_phone_number = in.readString();
        this.pd_extension = in.readString();
        this.pd_contact_name = in.readString();
        this.p_title_alt = in.readString();
        this.favs = in.readInt();
        this.pd_cl_mail = in.readString();
        this.p_rao_vat_email = in.readString();
        this.pd_street = in.readString();
        this.pd_cross_street = in.readString();
        this.pd_post_id = in.readString();
        this.isLoading = in.readByte() != 0;
        this.ImagesList = in.createTypedArrayList(Images.CREATOR);
        this.Favorites = in.createTypedArrayList(Favs.CREATOR);
        // LatLng's class loader is passed so the Parcelable can be instantiated.
        this.mPosition = in.readParcelable(LatLng.class.getClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild beans, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<SearchCraglistBean> CREATOR = new Parcelable.Creator<SearchCraglistBean>() {
        @Override
        public SearchCraglistBean createFromParcel(Parcel source) {
            return new SearchCraglistBean(source);
        }

        @Override
        public SearchCraglistBean[] newArray(int size) {
            return new SearchCraglistBean[size];
        }
    };
}
