package com.dalroren.app.streaming.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a reply with the capitalised keys "Response", "Success" and "Message"; the nested
 * "Response" object maps onto ConfirmationResponse.
 */
public class ConfirmationBean {

    @SerializedName("Response")
    @Expose
    public ConfirmationResponse Response;
    @SerializedName("Success")
    @Expose
    public String Success;
    @SerializedName("Message")
    @Expose
    public String Message;

}
