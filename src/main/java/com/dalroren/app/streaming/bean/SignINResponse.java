/*
 * Sign-in reply whose Success and Message strings Gson fills from capitalized JSON keys.
 */
package com.dalroren.app.streaming.bean;

import com.google.gson.annotations.SerializedName;

public class SignINResponse {

    @SerializedName("Success")
    public String Success;

    @SerializedName("Message")
    public String Message;
}
