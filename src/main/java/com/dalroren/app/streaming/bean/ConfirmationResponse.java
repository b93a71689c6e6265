package com.dalroren.app.streaming.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmationResponse {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("number")
    @Expose
    public String number;
    @SerializedName("user_email")
    @Expose
    public String userEmail;
    @SerializedName("user_image")
    @Expose
    public String userImage;
    @SerializedName("user_token")
    @Expose
    public String userToken;
    @SerializedName("user_active")
    @Expose
    public String userActive;
    @SerializedName("quickblox_id")
    @Expose
    public String quickbloxId;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("user_password")
    @Expose
    public String userPassword;
    @SerializedName("country_code")
    @Expose
    public String countryCode;
    /**
     * Reads exactly the key "frind_status", so the annotation value must match the JSON's
     * spelling.
     */
    @SerializedName("frind_status")
    @Expose
    public String frindStatus;

}
