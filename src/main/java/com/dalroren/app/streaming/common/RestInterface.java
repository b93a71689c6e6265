/*
 * Declares a Retrofit service in which each method POSTs a multipart body to a fixed script and
 * delivers the parsed response through its Callback. Because the response arrives asynchronously,
 * every method returns void.
 */
package com.dalroren.app.streaming.common;

import com.dalroren.app.streaming.bean.ConfirmationBean;
import com.dalroren.app.streaming.bean.FormResponse;
import com.dalroren.app.streaming.bean.SignINResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.mime.MultipartTypedOutput;

public interface RestInterface {

    /**
     * The leading "/" makes each path relative to the endpoint the adapter was built with. This
     * script has the same name as SIGN_API.
     */
    @POST("/send_data.php")
    void signUp(@Body MultipartTypedOutput typedOutput, Callback<SignINResponse> callback);

    @POST("/add_post.php")
    void submitData(@Body MultipartTypedOutput typedOutput, Callback<FormResponse> callback);

    @POST("/edit_post.php")
    void EditData(@Body MultipartTypedOutput typedOutput, Callback<FormResponse> callback);

    /**
     * Login and OTP confirmation both parse their reply as ConfirmationBean.
     */
    @POST("/login.php")
    void loginApi(@Body MultipartTypedOutput typedOutput, Callback<ConfirmationBean> callback);

    @POST("/confirm_otp.php")
    void confirmAPi(@Body MultipartTypedOutput typedOutput, Callback<ConfirmationBean> callback);

    @POST("/resend_otp.php")
    void resendOTPApi(@Body MultipartTypedOutput typedOutput, Callback<SignINResponse> callback);



}
