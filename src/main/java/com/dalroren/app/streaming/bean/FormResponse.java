package com.dalroren.app.streaming.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a form submission reply, reading the keys p_id, Success and Response as strings.
 */
public class FormResponse {

    @SerializedName("p_id")
    public String p_id;
    @SerializedName("Success")
    public String Success;
    @SerializedName("Response")
    public String Response;


}
